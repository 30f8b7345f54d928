/*
 * A full-size banner that shows one GifView and turns a tap into the ad's action. Depending on
 * ad.adMeta it opens a web page, toggles a download panel over the banner, opens an item carousel,
 * or dials or texts the target number. When an action completes and the report mode is 0,
 * handleClick starts CustomImpressionTask on a new thread to send the click to the server. The
 * panelShown flag links handleClick, hideDownloadPanel and resetFlags, and DownloadButtonView
 * calls hideDownloadPanel back when its own button is pressed.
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
import com.dorlavo.momark.util.GifView;
import com.dorlavo.momark.http.NetworkUtil;
import com.dorlavo.momark.view.ViewAttacher;

import java.util.List;

public final class AdvertiseCustomView extends BaseAdView {
	/**
	 * Set by a completed action and cleared as soon as the click report starts, so each report
	 * needs its own completed action.
	 */
	private boolean actionDone = false;
	/**
	 * True while a panel from ViewAttacher is attached to the parent; it keeps hideDownloadPanel
	 * from removing a view that isn't there.
	 */
	private boolean panelShown = false;
	private ViewAttacher downloadPanel;
	private GifView content;
	Context context;
	LayoutParams contentParams;
	private Runnable reportTask = new CustomImpressionTask(this);
	AdData ad;
	private List items;

	public AdvertiseCustomView(Context context, AdData ad) {
		super(context);
		this.ad = ad;
		this.context = context;
		this.contentParams = new LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
	}

	@Override
	public final void bindViews(Object... args) {
		// args[0] must be a GifView or the cast throws ClassCastException; clearing the children
		// first makes a repeat bind replace the content instead of stacking it.
		GifView content = (GifView) args[0];
		this.content = content;
		this.removeAllViews();
		this.addView(this.content, this.contentParams);
	}

	/**
	 * 处理广告的点击事件
	 */
	public final void handleClick() {
		Intent intent;
		// When offline a tap does nothing at all, not even the report.
		if (!NetworkUtil.isNetworkConnected(this.context))
			return;
		switch (this.ad.adMeta.getActionType()) {
		case 0:
			String webUrl = this.ad.adMeta.getTarget();
			new AdActivity().startWebActivity(this.context, webUrl);
			this.actionDone = true;
			break;
		case 1:
			// Type 1 toggles: the first tap attaches the panel and the next removes it. Neither
			// sets actionDone, so download taps are reported by DownloadButtonView instead.
			if (!this.panelShown) {
				Log.i("AdvertiseView.onClick",
						"user onclick advertiseView to show downloakButton");
				this.downloadPanel = new ViewAttacher();
				this.downloadPanel.attach(this.context, this.getParent(), this,
						this.ad);
				this.downloadPanel.getView().close();
				this.panelShown = true;
				this.actionDone = false;
			} else {
				this.actionDone = false;
				Log.i("AdvertiseView.onClick",
						"user onclick advertiseView again to hidden downloakButton");
				this.hideDownloadPanel();
			}
			break;
		case 2:
			this.items = this.ad.views.getItems();
			new AdActivity().startCircleViewActivity(this.context, this.items);
			this.actionDone = true;
			break;
		case 3:
			// An empty SMS body picks the dialer with "tel:" plus the target; any other body opens
			// an SMS screen to "smsto:" plus the target with the body filled in.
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
		// A report mode other than 0 leaves every click unreported here.
		if ((this.actionDone) && (this.ad.adMeta.getReportMode() == 0)) {
			this.actionDone = false;
			new Thread(this.reportTask).start();
		}
	}

	/**
	 * 隐藏下载窗口
	 */
	public final void hideDownloadPanel() {
		// The cast means the banner's parent must be a RelativeLayout; the flag makes extra calls
		// no-ops.
		if (this.panelShown) {
			((RelativeLayout) this.getParent())
					.removeView(this.downloadPanel.getView());
			this.panelShown = false;
		}
	}

	@Override
	public final void resetFlags() {
		// Only the flag is cleared: a panel that is still attached stays in the parent, and the
		// next type-1 tap attaches a new one.
		this.panelShown = false;
	}
}
