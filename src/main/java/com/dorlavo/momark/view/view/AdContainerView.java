/*
 * Ad view holding one GifImageView that fills the container, with click behavior chosen by the
 * ad's action type. bindViews sets gifView, so it must come before attachGifView. handleClick
 * opens a web page, toggles a download overlay, opens a content list, or starts a dial or SMS
 * intent. For actions 0, 2 and 3, when the report mode is 0, it sends a click report on a new
 * thread through ContainerClickTask.
 */
package com.dorlavo.momark.view.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.dorlavo.momark.data.AdData;
import com.dorlavo.momark.activity.AdActivity;
import com.dorlavo.momark.http.NetworkUtil;
import com.dorlavo.momark.view.AdAttacher;

import java.util.List;

public class AdContainerView extends BaseAdView {

	/**
	 * Whether the download overlay is attached. handleClick action 1 toggles it,
	 * hideDownloadButton clears it, and setDownloadShown lets outside code keep it in step.
	 */
	private boolean downloadShown = false;
	private boolean clicked = false;
	private AdAttacher downloadDialog;

	Context context;
	AdData adData;
	private List itemList;

	LayoutParams fillParams;
	private GifImageView gifView;

	private Runnable clickRunnable = new ContainerClickTask(this);

	public AdContainerView(Context context, AdData adData) {
		super(context);
		this.adData = adData;
		this.context = context;
		initParams();
	}

	private void initParams() {
		fillParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
	}

	public void attachGifView() {
		// A view can have only one parent, so it is detached first; the cast assumes that parent
		// is a RelativeLayout.
		if (gifView.getParent() != null)
			((RelativeLayout) gifView.getParent()).removeView(gifView);
		addView(gifView, fillParams);
	}

	@Override
	public void bindViews(Object... objects) {
		gifView = (GifImageView) objects[0];
		removeAllViews();
		attachGifView();
	}

	public void handleClick() {
		switch (adData.adMeta.getActionType()) {
		case 0:// 点击浏览网页
		{
			// With no network, it returns before clicked is set, so no click is reported.
			if (!NetworkUtil.isNetworkConnected(context))
				return;
			String launchUrl = adData.adMeta.getTarget();
			new AdActivity().startWebActivity(context, launchUrl);
			clicked = true;
			break;
		}
		case 1:// 点击执行文件
		{
			// The first click attaches the overlay to this view's parent and the next click
			// removes it. clicked stays false, so action 1 never sends a click report.
			if (!downloadShown) {
				this.downloadDialog = new AdAttacher();
				downloadDialog.attach(context, getParent(), this, adData);

				downloadDialog.getContainer().setDismissed(true);
				downloadShown = true;
				this.clicked = false;

			} else {
				clicked = false;
				Log.i("AdvertiseView.onClick",
						"user onclick advertiseView again to hidden downloakButton");
				hideDownloadButton();
			}
			break;
		}
		case 2:// 点开内容中心。
		{
			itemList = adData.views.getItems();
			new AdActivity().startCircleViewActivity(context, itemList);
			clicked = true;
			break;
		}
		case 3:// 打电话。
		{
			// An empty SMS body opens the dialer for the target; otherwise it opens an SMS compose
			// screen with the body filled in.
			if (adData.adMeta.getSmsBody().equals("")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + adData.adMeta.getTarget()));
				context.startActivity(intent);
				this.clicked = true;
			} else {
				if (!adData.adMeta.getSmsBody().equals("")) {
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
							.parse("smsto:" + adData.adMeta.getTarget()));
					intent.putExtra("sms_body", adData.adMeta.getSmsBody());
					context.startActivity(intent);
					this.clicked = true;
				}

			}
			break;
		}
		default:
			break;
		}
		// clicked is cleared before the thread starts, so each click sends at most one report.
		if (this.clicked && adData.adMeta.getReportMode() == 0) {
			this.clicked = false;
			new Thread(clickRunnable).start();
		}
	}

	/**
	 * Assumes the parent is the RelativeLayout that received the overlay in handleClick.
	 */
	public void hideDownloadButton() {
		if (downloadShown) {
			((RelativeLayout) getParent()).removeView(downloadDialog
					.getContainer());
			downloadShown = false;
		}
	}

	public void setDownloadShown(boolean show) {
		downloadShown = show;
	}

}
