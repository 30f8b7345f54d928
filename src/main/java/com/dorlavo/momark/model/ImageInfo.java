/*
 * Holds the numbers and strings from the init response, plus the ImageView and Bitmap built for
 * them. It also turns four of its numbers back into KeyValue request parameters. The height field
 * doubles as the refresh interval.
 */
package com.dorlavo.momark.model;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 *         图片基本信息实体
 */

public final class ImageInfo {

	private int width;//图片宽
	private int height;//图片高
	private int radius;//圆角
	private String url;//网络路径
	private String localPath;//本地路径
	private String md5;//图片校验码
	/**
	 * scaleType starts at 1 and retryCount at 3 until their setters run, while the other ints
	 * start at 0.
	 */
	private int scaleType = 1;//图片显示样式
	private ImageView imageView;//ImageView更新图片
	private Bitmap bitmap;//Bitmap更新图片
	private int retryCount = 3;//当图片下载失败重试次数
	private String name;

	public final int getWidth() {
		return width;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final int getHeight() {
		return height;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final void setRadius(int radius) {
		this.radius = radius;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public final int getScaleType() {
		return scaleType;
	}

	public final void setScaleType(int scaleType) {
		this.scaleType = scaleType;
	}

	public final ImageView getImageView() {
		return imageView;
	}

	public final void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public final void setMd5(String md5) {
		this.md5 = md5;
	}

	public final void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final Bitmap getBitmap() {
		return bitmap;
	}

	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * 广告刷新间隔（秒），即init返回的it
	 */
	public final int getRefreshInterval() {
		// Reads the same field as getHeight, which the init parse fills from "it".
		return height;
	}

	/**
	 * init返回的mt、it、iu、cp，作为请求参数提交
	 */
	public final List getRequestParams() {
		// Builds a new list on each call in the fixed order mt, it, iu, cp, with values as decimal
		// strings. With width 320, the first entry is key "mt" with value "320".
		List params = new ArrayList();
		params.add(keyValue("mt", width));
		params.add(keyValue("it", height));
		params.add(keyValue("iu", radius));
		params.add(keyValue("cp", retryCount));
		return params;
	}

	private static KeyValue keyValue(String key, int value) {
		KeyValue keyValue = new KeyValue();
		keyValue.setKey(key);
		keyValue.setValue(String.valueOf(value));
		return keyValue;
	}

}
