/*
 * A transparent overlay with one button in its top-right corner. Pressing the button hides the
 * banner's download panel, reports the click and starts the download of the ad's target. bind must
 * run once after construction, since it stores the ad and the target banner and builds the button
 * that onClick relies on.
 */
package com.dorlavo.momark.view.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.dorlavo.momark.data.AdData;
import com.dorlavo.momark.activity.AdActivity;
import com.dorlavo.momark.util.BitmapLoader;
import com.dorlavo.momark.util.DensityUtil;
import com.dorlavo.momark.util.Logger;

/**
 * 下载view
 */
public final class DownloadButtonView extends RelativeLayout implements
		OnClickListener {
	Context context;
	private boolean closed;
	AdData ad;
	private String apkUrl;
	private RelativeLayout anchor;
	private RelativeLayout target;
	private ImageButton button;
	private Runnable reportTask = new DownloadImpressionTask(this);

	public final void close() {
		this.closed = true;
	}

	public DownloadButtonView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 下载窗口控件初始化
	 */
	public final DownloadButtonView bind(RelativeLayout anchor,
			RelativeLayout target, AdData ad) {
		this.anchor = anchor;
		this.target = target;
		this.ad = ad;
		// The ad's target is taken as the APK URL that onClick later hands to the download
		// activity.
		this.apkUrl = ad.adMeta.getTarget();
		this.setBackgroundDrawable(new BitmapDrawable(BitmapLoader
				.loadAssetBitmap(this.context, "transparent.png")));
		this.button = new ImageButton(this.context);
		this.button.setBackgroundDrawable(new BitmapDrawable(BitmapLoader
				.loadAssetBitmap(this.context, "rightdown.png")));
		// The button is 150 by 40 dp with a 5 dp top and a 15 dp right margin, all converted with
		// DensityUtil; at density 1.5 the button is 225 by 60 px.
		LayoutParams params;
		(params = new LayoutParams(DensityUtil.dipToPx(this.context, 150),
				DensityUtil.dipToPx(this.context, 40))).topMargin = DensityUtil.dipToPx(
				this.context, 5);
		params.rightMargin = DensityUtil.dipToPx(this.context, 15);
		params.addRule(ALIGN_PARENT_RIGHT);

		this.addView(this.button, params);
		this.button.setOnClickListener(this);
		return this;
	}

	@Override
	public final void onClick(View v) {
		// target is the banner that attached this panel; the matching type's hideDownloadPanel
		// removes this view from the banner's parent, and any other type is left as is.
		if (target instanceof AdvertiseTextImageView) {
			AdvertiseTextImageView bannerView = ((AdvertiseTextImageView) target);
			bannerView.hideDownloadPanel();
		} else if (target instanceof AdvertiseImageView) {
			AdvertiseImageView bannerView = ((AdvertiseImageView) target);
			bannerView.hideDownloadPanel();
		} else if (target instanceof AdvertiseCustomView) {
			AdvertiseCustomView bannerView = ((AdvertiseCustomView) target);
			bannerView.hideDownloadPanel();
		}
		// The report runs on its own thread and is sent on every press, before the download
		// activity starts.
		new Thread(this.reportTask).start();
		Logger.log("momark", "-----------------------apkUrl=" + this.apkUrl);
		new AdActivity().startDownActivity(context, true, apkUrl);
	}
}
