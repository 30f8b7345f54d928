/*
 * Shows a clickable download overlay on top of an ad view. setup stores the ad view and ad config,
 * paints a transparent background and places a download button near the top right. Clicking the
 * button hides the matching download control on the ad view, may start a background report, and
 * then opens the download activity with the ad's target URL. setup must run before any click,
 * because onClick reads the fields that setup assigns.
 */
package com.dorlavo.momark.view.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dorlavo.momark.data.AdData;
import com.dorlavo.momark.activity.AdActivity;
import com.dorlavo.momark.util.BitmapLoader;
import com.dorlavo.momark.util.DensityUtil;

public class AdDownloadOverlay extends RelativeLayout implements OnClickListener{
	private RelativeLayout parentLayout;
	private RelativeLayout targetView;
	Context context;
	AdData adConfig;
	private boolean dismissed;
	private ImageButton downloadButton;
	/**
	 * Created once per overlay; each qualifying click starts this same task on a new Thread.
	 */
	private Runnable reportTask = new ReportTask(this);
	private String downloadUrl;
	
	public void setDismissed(boolean dismissed){
		this.dismissed = dismissed;
	}

	public AdDownloadOverlay(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Builds the overlay: transparent background with a button in the top right corner.
	 */
	public AdDownloadOverlay setup(RelativeLayout appLayout, RelativeLayout bannerView, AdData adConfig){
		this.parentLayout = appLayout;
		this.targetView = bannerView;
		this.adConfig = adConfig;
		// Copied once at setup, so a later change to the ad's target does not reach the click
		// handler.
		downloadUrl = adConfig.adMeta.getTarget();
		this.setBackgroundDrawable(new BitmapDrawable(BitmapLoader.loadAssetBitmap(context, "momark_transparent.png")));
		downloadButton = new ImageButton(context);
		downloadButton.setBackgroundDrawable(new BitmapDrawable(BitmapLoader.loadAssetBitmap(context, "momark_rightdown.png")));
		// The button is 150 by 40 dp, converted to pixels for the screen density.
		LayoutParams lp = new LayoutParams(DensityUtil.dipToPx(context, 150),
				DensityUtil.dipToPx(context, 40));
		lp.topMargin = (DensityUtil.dipToPx(context, 5));
		lp.rightMargin = (DensityUtil.dipToPx(context, 15));
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		addView(downloadButton, lp);
		downloadButton.setOnClickListener(this);
		
		return this;
	}

	@Override
	public void onClick(View v) {
		// Only the first matching type is handled; a target of any other type is left unchanged,
		// and the click still proceeds to the report and the download.
		if(targetView instanceof AdDetailView){
			((AdDetailView)targetView).hideDownloadButton();
		} else if(targetView instanceof AdContainerView){
			((AdContainerView)targetView).hideDownloadButton();
		} else if(targetView instanceof AdvertiseImageView){
			((AdvertiseImageView)targetView).hideDownloadPanel();
		}
		// The click report runs only for report mode 0; the download activity
		// below is started for every type.
		if(adConfig.adMeta.getReportMode() == 0){
			new Thread(reportTask).start();
		}
		new AdActivity().startDownActivity(context, true, downloadUrl);
	}

}
