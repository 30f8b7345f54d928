package com.dorlavo.momark.view.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.dorlavo.momark.ad.AdConfig;
import com.dorlavo.momark.activity.AdActivity;
import com.dorlavo.momark.net.NetworkUtil;
import com.dorlavo.momark.util.AdContentView;
import com.dorlavo.momark.view.AdAttacher;
import com.dorlavo.momark.view.AdLayoutHelper;

import java.util.List;

public class AdDetailView extends AdBaseView {

	private boolean downloadShown = false;
	private boolean clicked = false;
	private AdAttacher downloadDialog;
	Context context;
	AdConfig adData;
	private List itemList;

	LayoutParams imageParams;
	LayoutParams contentParams;
	LayoutParams textParams;
	LayoutParams badgeParams;

	private ImageView imageView;
	private AdContentView contentView;
	private TextView textView;
	private ImageView badgeView;

	AdLayoutHelper adLayout;

	private Runnable clickRunnable = new DetailClickTask(this);

	public AdDetailView(Context context, AdConfig adData) {
		super(context);

		this.adData = adData;
		this.context = context;
		initParams();
	}

	@Override
	public void bindData(Object... objects) {
		ImageView image = (ImageView) objects[0];
		AdContentView adContentView = (AdContentView) objects[1];
		TextView text = (TextView) objects[2];
		ImageView badge = (ImageView) objects[3];
		AdLayoutHelper layout = (AdLayoutHelper) objects[4];

		imageView = image;
		contentView = adContentView;
		textView = text;

		text.setTextColor(Color.WHITE);
		text.setTextSize(13);
		badgeView = badge;

		adLayout = layout;

		this.removeAllViews();

		layout.applyParams(imageParams, contentParams, textParams, badgeParams);
		layoutViews();
	}

	public void initParams() {
		imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	public void layoutViews() {
		if (imageView.getParent() != null)
			((RelativeLayout) imageView.getParent()).removeView(imageView);
		if (contentView.getParent() != null)
			((RelativeLayout) contentView.getParent()).removeView(contentView);
		if (textView.getParent() != null)
			((RelativeLayout) textView.getParent()).removeView(textView);
		if (badgeView.getParent() != null)
			((RelativeLayout) badgeView.getParent()).removeView(badgeView);

		addView(imageView, imageParams);
		addView(contentView, contentParams);
		addView(textView, textParams);

		badgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(badgeView, badgeParams);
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
				String url = adData.action.getUrl();

				this.downloadDialog = new AdAttacher();
				downloadDialog.attach(context, getParent(), this, adData);

				downloadDialog.getContainer().setDismissed(true);
				downloadShown = true;
				this.clicked = false;

			} else {
				Log.i("AdvertiseView.onClick",
						"user onclick advertiseView again to hidden downloakButton");
				hideDownloadButton();
				clicked = false;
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
