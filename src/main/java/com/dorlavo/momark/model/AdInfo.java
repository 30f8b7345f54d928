/*
 * Holds the parsed fields of one ad message: title, state, id, count, type, target link, text and
 * URL lists, display time, GIF flag and click behaviour. ReturnInfoParser fills it through
 * setters. The page URL and image link lists have setters but no getters, so they cannot be read
 * back through this class.
 */
package com.dorlavo.momark.model;

import java.util.ArrayList;
import java.util.List;

/**
 *         广告实体
 */
public final class AdInfo {

	private String title;//广告标题
	/**
	 * state is 1 until setState replaces it.
	 */
	private int state = 1;//广告状态
	private int pageIndex;//广告消息的Id
	private int pageCount;//广告消息队列中条数
	private int adType;//广告消息类型
	private String link;//广告消息返回的广告链接，图文和图片一个
	private List images;//图文消息的文本数据保存
	/**
	 * pageUrls starts as an empty list, so it is not null before setPageUrls, which stores the
	 * given list reference itself.
	 */
	private List pageUrls = new ArrayList();//图文和图片消息广告滚动数据保存
	private List links;//图文和图片消息的图片链接
	private int duration;//图片广告显示的时间
	private boolean gif;//是否gif广告
	private int actionType;//点击动作：0网页，1下载，2内容中心，3电话或短信
	private String smsBody;//短信内容，空则拨打电话
	private int reportMode;//0：动作完成后上报点击

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getState() {
		return state;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final int getPageIndex() {
		return pageIndex;
	}

	public final void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public final int getPageCount() {
		return pageCount;
	}

	public final void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public final int getAdType() {
		return adType;
	}

	public final void setAdType(int adType) {
		this.adType = adType;
	}

	/**
	 * Returns the value stored by setLink.
	 */
	public final String getTarget() {
		return link;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final List getImages() {
		return images;
	}

	/**
	 * For text-and-picture ads this list holds the title and description strings, not image data.
	 */
	public final void setImages(List images) {
		this.images = images;
	}

	public final void setPageUrls(List pageUrls) {
		this.pageUrls = pageUrls;
	}

	public final void setLinks(List links) {
		this.links = links;
	}

	public final int getDuration() {
		return duration;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}

	public final boolean isGif() {
		return gif;
	}

	public final void setGif(boolean gif) {
		this.gif = gif;
	}

	public final int getActionType() {
		return actionType;
	}

	public final void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public final String getSmsBody() {
		return smsBody;
	}

	public final void setSmsBody(String smsBody) {
		this.smsBody = smsBody;
	}

	public final int getReportMode() {
		return reportMode;
	}

	public final void setReportMode(int reportMode) {
		this.reportMode = reportMode;
	}

}
