/*
 * Per-ad container with public fields: message metadata, parsed views, the config returned by
 * init, a display flag and view state. Every object field is created eagerly, so none starts null,
 * and enabled starts false.
 */
package com.dorlavo.momark.data;

import com.dorlavo.momark.core.AdViews;
import com.dorlavo.momark.model.AdInfo;
import com.dorlavo.momark.model.ImageInfo;
import com.dorlavo.momark.model.StatusCode;

/**
 * 广告所有的数据相关存放类
 */
public final class AdData {

	public AdInfo adMeta = new AdInfo();//广告消息
	public AdViews views = new AdViews();//解析出的图片和控件
	public ImageInfo initInfo = new ImageInfo();//init返回的配置
	public boolean enabled;//广告是否可以显示
	public StatusCode viewState = new StatusCode();

}
