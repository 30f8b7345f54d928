/*
 * Holds what one parsed ad produced: the banner image or GIF view, the icon, the close button, the
 * title and description text views, their bitmaps, a list of items and a map of extras. Accessors
 * store and return references as given, with no checks. The close, title, description and extras
 * fields have setters only, so nothing outside can read them back through this class.
 */
package com.dorlavo.momark.core;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.momark.util.GifView;

import java.util.List;
import java.util.Map;

/**
 *         广告解析出的控件和图片
 */
public final class AdViews {

	private ImageView bannerView;//图片广告或图文背景
	/**
	 * Decoded bitmap kept next to bannerView; setting one does not update the other.
	 */
	private Bitmap bannerBitmap;
	private GifView gifView;//gif广告
	private ImageView iconView;//图文图标
	private Bitmap iconBitmap;
	private ImageView closeView;
	private Bitmap closeBitmap;
	private TextView titleView;
	private TextView descView;
	/**
	 * Raw List, so its element type is whatever the code that fills it puts in.
	 */
	private List items;//内容中心的图片
	private Map extras;

	public final ImageView getBannerView() {
		return bannerView;
	}

	public final void setBannerView(ImageView bannerView) {
		this.bannerView = bannerView;
	}

	public final Bitmap getBannerBitmap() {
		return bannerBitmap;
	}

	public final void setBannerBitmap(Bitmap bannerBitmap) {
		this.bannerBitmap = bannerBitmap;
	}

	public final GifView getGifView() {
		return gifView;
	}

	public final void setGifView(GifView gifView) {
		this.gifView = gifView;
	}

	public final ImageView getIconView() {
		return iconView;
	}

	public final void setIconView(ImageView iconView) {
		this.iconView = iconView;
	}

	public final Bitmap getIconBitmap() {
		return iconBitmap;
	}

	public final void setIconBitmap(Bitmap iconBitmap) {
		this.iconBitmap = iconBitmap;
	}

	public final void setCloseView(ImageView closeView) {
		this.closeView = closeView;
	}

	public final void setCloseBitmap(Bitmap closeBitmap) {
		this.closeBitmap = closeBitmap;
	}

	public final void setTitleView(TextView titleView) {
		this.titleView = titleView;
	}

	public final void setDescView(TextView descView) {
		this.descView = descView;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes a caller makes are seen by every
	 * other holder.
	 */
	public final List getItems() {
		return items;
	}

	/**
	 * Keeps the caller's list reference; null is accepted and then returned by getItems.
	 */
	public final void setItems(List items) {
		this.items = items;
	}

	public final void setExtras(Map extras) {
		this.extras = extras;
	}

}
