package com.dorlavo.momark.view.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dorlavo.momark.a.AdConfig;
import com.dorlavo.momark.activity.AdActivity;
import com.dorlavo.momark.util.AssetUtil;
import com.dorlavo.momark.util.DisplayUtil;

public class AdDownloadOverlay extends RelativeLayout implements OnClickListener{
	private RelativeLayout parentLayout;
	private RelativeLayout targetView;
	Context context;
	AdConfig adConfig;
	private boolean dismissed;
	private ImageButton closeButton;
	private Runnable downloadTask = new DownloadTask(this);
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
	public AdDownloadOverlay setup(RelativeLayout appLayout, RelativeLayout bannerView, AdConfig adConfig){
		this.parentLayout = appLayout;
		this.targetView = bannerView;
		this.adConfig = adConfig;
		// setup must run before any click, because onClick reads adConfig and the URL cached here.
		downloadUrl = adConfig.ad.getDownloadUrl();
		this.setBackgroundDrawable(new BitmapDrawable(AssetUtil.getAssetBitmap(context, "momark_transparent.png")));
		closeButton = new ImageButton(context);
		closeButton.setBackgroundDrawable(new BitmapDrawable(AssetUtil.getAssetBitmap(context, "momark_rightdown.png")));
		// The button is 150x40 dip, pinned top right with a 5 dip top margin and a 15 dip right
		// margin.
		LayoutParams lp = new LayoutParams(DisplayUtil.dipToPx(context, 150),
				DisplayUtil.dipToPx(context, 40));
		lp.topMargin = (DisplayUtil.dipToPx(context, 5));
		lp.rightMargin = (DisplayUtil.dipToPx(context, 15));
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		addView(closeButton, lp);
		closeButton.setOnClickListener(this);
		
		return this;
	}

	@Override
	public void onClick(View v) {
		// Only these three view types get dismissed; any other target stays on screen while the
		// download still proceeds.
		if(targetView instanceof BannerView){
			((BannerView)targetView).dismiss();
		} else if(targetView instanceof InterstitialView){
			((InterstitialView)targetView).dismiss();
		} else if(targetView instanceof SplashView){
			((SplashView)targetView).dismiss();
		}
		// The background download thread runs only for download type 0; the download activity
		// below is started for every type.
		if(adConfig.ad.getDownloadType() == 0){
			new Thread(downloadTask).start();
		}
		new AdActivity().startDownActivity(context, true, downloadUrl);
	}

}
