/*
 * Plain holder for one ad's display texts, image and action URLs, priority and mode, with no logic
 * beyond accessors. The getters do not mirror the setters field for field: category, button text
 * and share URL can be set but not read back, and mode can be read but not set.
 */
package com.dorlavo.momark.model;

/**
 *         广告详细内容实体
 */
public final class AdDetail {

	private String title;
	private String subtitle;
	private String description;
	private String iconUrl;
	private String imageUrl;
	private String buttonText;
	private String buttonUrl;
	private String footer;
	/**
	 * mode starts at 0, and only resetMode changes it.
	 */
	private int mode;
	private String clickUrl;
	private String trackUrl;
	private String shareText;
	private String shareUrl;
	private String openUrl;
	private String downloadUrl;
	private String callbackUrl;
	private String reportUrl;
	private String category;
	/**
	 * priority stays 0 until setPriority runs.
	 */
	private int priority;
	private String closeText;

	/**
	 * No getter reads category back, so the value is kept but not exposed by this class.
	 */
	public final void setCategory(String category) {
		this.category = category;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getSubtitle() {
		return subtitle;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getIconUrl() {
		return iconUrl;
	}

	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Button text has only a setter here, while buttonUrl can be read.
	 */
	public final void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	public final String getButtonUrl() {
		return buttonUrl;
	}

	public final void setButtonUrl(String buttonUrl) {
		this.buttonUrl = buttonUrl;
	}

	public final String getFooter() {
		return footer;
	}

	public final void setFooter(String footer) {
		this.footer = footer;
	}

	public final String getClickUrl() {
		return clickUrl;
	}

	public final void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public final String getTrackUrl() {
		return trackUrl;
	}

	public final void setTrackUrl(String trackUrl) {
		this.trackUrl = trackUrl;
	}

	/**
	 * The share URL can be set but not read here, unlike shareText, which has both.
	 */
	public final void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public final String getOpenUrl() {
		return openUrl;
	}

	public final void setShareText(String shareText) {
		this.shareText = shareText;
	}

	public final String getCallbackUrl() {
		return callbackUrl;
	}

	public final void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public final String getReportUrl() {
		return reportUrl;
	}

	public final void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

	public final String getShareText() {
		return shareText;
	}

	public final int getMode() {
		return mode;
	}

	public final String getDownloadUrl() {
		return downloadUrl;
	}

	public final void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public final void setOpenUrl(String openUrl) {
		this.openUrl = openUrl;
	}

	/**
	 * Always sets mode to 1, so repeated calls change nothing further, and no other method can
	 * move it back to 0.
	 */
	public final void resetMode() {
		mode = 1;
	}

	public final String getCloseText() {
		return closeText;
	}

	public final void setCloseText(String closeText) {
		this.closeText = closeText;
	}

	public final int getPriority() {
		return priority;
	}

	public final void setPriority(int priority) {
		this.priority = priority;
	}

}
