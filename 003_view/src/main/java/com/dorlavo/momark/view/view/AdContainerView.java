package com.dorlavo.momark.view.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.dorlavo.momark.ad.AdConfig;
import com.dorlavo.momark.activity.AdActivity;
import com.dorlavo.momark.net.NetworkUtil;
import com.dorlavo.momark.view.AdAttacher;

import java.util.List;

public class AdContainerView extends AdBaseView {

	private boolean downloadShown = false;
	private boolean clicked = false;
	private AdAttacher downloadDialog;

	Context context;
	AdConfig adData;
	private List itemList;

	LayoutParams fillParams;
	private GifImageView gifView;

	private Runnable clickRunnable = new ContainerClickTask(this);

	public AdContainerView(Context context, AdConfig adData) {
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
		if (gifView.getParent() != null)
			((RelativeLayout) gifView.getParent()).removeView(gifView);
		addView(gifView, fillParams);
	}

	@Override
	public void bindData(Object... objects) {
		gifView = (GifImageView) objects[0];
		removeAllViews();
		attachGifView();
	}

	public void handleClick() {
		switch (adData.action.getActionType()) {
		case 0:// 点击浏览网页
		{
			if (!NetworkUtil.isNetworkAvailable(context))
				return;
			String launchUrl = adData.action.getUrl();
			new AdActivity().statWebActivity(context, launchUrl);
			clicked = true;
			break;
		}
		case 1:// 点击执行文件
		{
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
			itemList = adData.circle.getItems();
			new AdActivity().startCirclViewactivity(context, itemList);
			clicked = true;
			break;
		}
		case 3:// 打电话。
		{
			if (adData.action.getText().equals("")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + adData.action.getUrl()));
				context.startActivity(intent);
				this.clicked = true;
			} else {
				if (!adData.action.getText().equals("")) {
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
							.parse("smsto:" + adData.action.getUrl()));
					intent.putExtra("sms_body", adData.action.getText());
					context.startActivity(intent);
					this.clicked = true;
				}

			}
			break;
		}
		default:
			break;
		}
		if (this.clicked && adData.action.getFlag() == 0) {
			this.clicked = false;
			new Thread(clickRunnable).start();
		}
	}

	public void hideDownloadButton() {
		if (downloadShown) {
			((RelativeLayout) getParent()).removeView(downloadDialog
					.getContainer());
			downloadShown = false;
		}
	}

	@Override
	public void setDownloadShown(boolean show) {
		downloadShown = show;
	}

}
