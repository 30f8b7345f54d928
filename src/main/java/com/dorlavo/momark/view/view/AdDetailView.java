/*
 * Ad view with an image, a scrolling content text, a caption and a right-aligned badge, with the
 * same click handling as AdContainerView. bindViews takes the children and a ParamsApplier, lets
 * the applier fill in the four LayoutParams made by initParams, then adds the children.
 * handleClick chooses a web page, download overlay, content list, dial or SMS by action type. For
 * actions 0, 2 and 3, when report mode is 0, it reports the click through DetailClickTask on a new
 * thread.
 */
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

import com.dorlavo.momark.data.AdData;
import com.dorlavo.momark.activity.AdActivity;
import com.dorlavo.momark.http.NetworkUtil;
import com.dorlavo.momark.util.FocusedTextView;
import com.dorlavo.momark.view.AdAttacher;
import com.dorlavo.momark.view.ParamsApplier;

import java.util.List;

public class AdDetailView extends BaseAdView {

	/**
	 * Whether the download overlay is attached; it is toggled by action 1 and cleared by
	 * hideDownloadButton.
	 */
	private boolean downloadShown = false;
	private boolean clicked = false;
	private AdAttacher downloadDialog;
	Context context;
	AdData adData;
	private List itemList;

	LayoutParams imageParams;
	LayoutParams contentParams;
	LayoutParams textParams;
	LayoutParams badgeParams;

	private ImageView imageView;
	private FocusedTextView contentView;
	private TextView textView;
	private ImageView badgeView;

	/**
	 * Supplies positions for the four children by filling in their LayoutParams.
	 */
	ParamsApplier adLayout;

	private Runnable clickRunnable = new DetailClickTask(this);

	public AdDetailView(Context context, AdData adData) {
		super(context);

		this.adData = adData;
		this.context = context;
		initParams();
	}

	/**
	 * Expects exactly this order: image, FocusedTextView content, caption TextView, badge
	 * ImageView, ParamsApplier. The params must be filled before layoutViews adds the children.
	 */
	@Override
	public void bindViews(Object... objects) {
		ImageView image = (ImageView) objects[0];
		FocusedTextView adContentView = (FocusedTextView) objects[1];
		TextView text = (TextView) objects[2];
		ImageView badge = (ImageView) objects[3];
		ParamsApplier layout = (ParamsApplier) objects[4];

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

	/**
	 * Runs from the constructor, so the params exist before bindViews hands them to the applier.
	 */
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

	/**
	 * Detaches each child from any old parent, then adds them in order: image, content, caption,
	 * badge. Views added later draw on top, so the badge is drawn last.
	 */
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
		switch (adData.adMeta.getActionType()) {
		case 0:// 点击浏览网页
		{
			// With no network, it returns before clicked is set, so no report is sent.
			if (!NetworkUtil.isNetworkConnected(context))
				return;
			String launchUrl = adData.adMeta.getTarget();
			new AdActivity().startWebActivity(context, launchUrl);
			clicked = true;
			break;
		}
		case 1:// 点击执行文件
		{
			// Toggles the overlay on this view's parent. Action 1 never sets clicked, so it is
			// never reported.
			if (!downloadShown) {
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
			itemList = adData.views.getItems();
			new AdActivity().startCircleViewActivity(context, itemList);
			clicked = true;
			break;
		}
		case 3:// 打电话。
		{
			// An empty SMS body dials the target; otherwise an SMS to the target is prepared with
			// the body.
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
		// Clearing clicked first means each click starts at most one report thread.
		if (this.clicked && adData.adMeta.getReportMode() == 0) {
			this.clicked = false;
			new Thread(clickRunnable).start();
		}
	}

	/**
	 * Assumes the parent is a RelativeLayout that contains the overlay container.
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
