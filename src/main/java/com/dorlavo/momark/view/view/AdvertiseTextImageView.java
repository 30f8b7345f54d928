/*
 * A banner made of a background image, a scrolling text box, a caption and an icon, laid out by a
 * ParamsApplier. bindViews takes those five objects in a fixed order and adds the views, and
 * handleClick maps a tap to the ad's action type. Type 0 opens the web target, 1 toggles a
 * download panel, 2 opens an item carousel, and 3 dials or texts. Completed actions with report
 * mode 0 are reported by AdvertiseImpressionTask on a new thread. The downloadShown flag is shared
 * with hideDownloadPanel, resetFlags and, through hideDownloadPanel, DownloadButtonView.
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
import com.dorlavo.momark.util.FocusedTextView;
import com.dorlavo.momark.http.NetworkUtil;
import com.dorlavo.momark.view.ParamsApplier;
import com.dorlavo.momark.view.ViewAttacher;

import java.util.List;

public final class AdvertiseTextImageView extends BaseAdView {
	/**
	 * Marks that a tap completed an action worth reporting; it is reset before the report thread
	 * starts.
	 */
	private boolean actionDone = false;
	private ViewAttacher downloadPanel;
	private ImageView icon;
	private ImageView image;
	private TextView caption;
	Context context;
	/**
	 * True while the download panel is attached to the parent.
	 */
	private boolean downloadShown = false;
	LayoutParams imageParams;
	LayoutParams boxParams;
	LayoutParams captionParams;
	LayoutParams iconParams;
	ParamsApplier adapter;
	AdData ad;
	private FocusedTextView textHolder;
	private Runnable reportTask = new AdvertiseImpressionTask(this);
	private List items;

	public AdvertiseTextImageView(Context context, AdData ad) {
		super(context);
		this.ad = ad;
		this.context = context;
		// The four params objects start as WRAP_CONTENT and get their rules from the ParamsApplier
		// in bindViews.
		this.imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.boxParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.captionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 处理广告点击事件
	 */
	public final void handleClick() {
		Intent intent;
		// Taps while offline are ignored entirely.
		if (!NetworkUtil.isNetworkConnected(this.context)) {
			return;
		}
		switch (this.ad.adMeta.getActionType()) {
		case 0:
			String webUrl = this.ad.adMeta.getTarget();
			new AdActivity().startWebActivity(this.context, webUrl);
			this.actionDone = true;
			break;
		case 1:
			// The first type-1 tap attaches a ViewAttacher panel to the parent and the next one
			// removes it. Neither counts as a reported action, since DownloadButtonView reports
			// the download itself.
			if (!this.downloadShown) {
				Log.i("AdvertiseView.onClick",
						"user onclick advertiseView to show downloakButton");
				this.downloadPanel = new ViewAttacher();
				this.downloadPanel.attach(this.context, this.getParent(), this,
						this.ad);
				this.downloadPanel.getView().close();
				this.downloadShown = true;
				this.actionDone = false;
			} else {
				Log.i("AdvertiseView.onClick",
						"user onclick advertiseView again to hidden downloakButton");
				this.hideDownloadPanel();
				this.actionDone = false;
			}
			break;
		case 2:
			this.items = this.ad.views.getItems();
			new AdActivity().startCircleViewActivity(this.context, this.items);
			this.actionDone = true;
			break;
		case 3:
			// For type 3 an empty SMS body dials "tel:" plus the target, and a non-empty one opens
			// an SMS screen to "smsto:" plus the target with that body.
			if (this.ad.adMeta.getSmsBody().equals("")) {
				intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse(new StringBuffer().append("tel:").append(
								this.ad.adMeta.getTarget()).toString()));
				this.context.startActivity(intent);
				this.actionDone = true;
			} else if (!this.ad.adMeta.getSmsBody().equals("")) {
				intent = new Intent(
						Intent.ACTION_SENDTO,
						Uri.parse((new StringBuffer().append("smsto:").append(
								this.ad.adMeta.getTarget()).toString())));
				intent.putExtra("sms_body", this.ad.adMeta.getSmsBody());
				this.context.startActivity(intent);
				this.actionDone = true;
			}
			break;
		default:
			break;
		}
		// Only report mode 0 sends a click report from here.
		if ((this.actionDone) && (this.ad.adMeta.getReportMode() == 0)) {
			this.actionDone = false;
			new Thread(this.reportTask).start();
		}
	}

	public final void hideDownloadPanel() {
		// Guarded by the flag so repeated calls are harmless; it needs the parent to be a
		// RelativeLayout.
		if (this.downloadShown) {
			((RelativeLayout) this.getParent())
					.removeView(this.downloadPanel.getView());
			this.downloadShown = false;
		}
	}

	@Override
	public final void resetFlags() {
		// Only the flag is reset; any attached panel stays in place.
		this.downloadShown = false;
	}

	@Override
	public final void bindViews(Object... args) {
		// The arguments must come in this order: background ImageView, FocusedTextView, caption
		// TextView, icon ImageView and ParamsApplier, or a cast fails.
		ImageView backgroundImage = (ImageView) args[0];
		FocusedTextView textHolder = (FocusedTextView) args[1];
		TextView caption = (TextView) args[2];
		ImageView icon = (ImageView) args[3];
		ParamsApplier adapter = (ParamsApplier) args[4];
		this.image = backgroundImage;
		this.textHolder = textHolder;
		this.caption = caption;
		// setTextSize(float) is in scaled pixels, so the caption is white at 13 sp.
		caption.setTextColor(Color.WHITE);
		caption.setTextSize(13F);
		this.icon = icon;
		this.adapter = adapter;
		this.removeAllViews();
		// The applier sets the layout rules before any view is added, so each child is laid out
		// with them from the start.
		adapter.applyParams(this.imageParams, this.boxParams,
				this.captionParams, this.iconParams);
		// Children are drawn in the order added: image at the back, then text box and caption,
		// with the icon on top.
		this.addView(this.image, this.imageParams);
		this.addView(this.textHolder, this.boxParams);
		this.addView(this.caption, this.captionParams);
		// Added after the applier runs, so the icon is pinned to the right edge whatever the
		// applier set.
		this.iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.addView(this.icon, this.iconParams);
	}
}
