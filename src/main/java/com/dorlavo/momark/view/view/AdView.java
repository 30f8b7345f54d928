/*
 * A banner layout that the host app places in its screen. Construction builds one AdData, one
 * LogBatch and an AdViewManager, shows the loading view at full width and a 50 dip height, and
 * starts the background threads. Those threads reach the views only through refreshView and
 * ConnectFailedWakeUp, which post empty messages to handlers created with the view. sendCommand
 * fills the same AdData instance in place, so the handlers and the threads all read one shared
 * object.
 */
package com.dorlavo.momark.view.view;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dorlavo.momark.ad.LogBatch;
import com.dorlavo.momark.data.AdData;
import com.dorlavo.momark.data.LaunchPayload;
import com.dorlavo.momark.http.HttpCommandSender;
import com.dorlavo.momark.util.Config;
import com.dorlavo.momark.util.DensityUtil;
import com.dorlavo.momark.view.AdViewManager;

/**
 * 宿主应用放在布局中的广告条
 */
public class AdView extends RelativeLayout {
	Context context;
	public AdData ad;
	LogBatch logBatch;
	AdViewManager viewManager;
	KeyguardManager keyguardManager;
	TaskWatchThread refreshThread;
	/**
	 * Static, so each new AdView reassigns it and the last banner built holds it.
	 */
	static AdRequestThread requestThread;
	private Handler resetHandler = new WebViewResetHandler(this);
	private Handler refreshHandler = new AdRefreshHandler(this);

	public AdView(Context context) {
		super(context);
		init(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Shows the loading view, then starts the init loop, which starts the refresh, request and
	 * device id threads once the init reply parses.
	 */
	private void init(Context context) {
		this.context = context;
		this.ad = new AdData();
		this.logBatch = new LogBatch();
		this.keyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		this.viewManager = new AdViewManager(context, this);
		this.viewManager.showLoadingView();
		addView(this.viewManager, new LayoutParams(LayoutParams.MATCH_PARENT,
				getAdHeight()));
		this.refreshThread = new TaskWatchThread(this).init(context, this);
		requestThread = new AdRequestThread(this);
		new ReportLoopThread(this).start();
	}

	public int getAdWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getAdHeight() {
		return DensityUtil.dipToPx(this.context, 50);
	}

	/**
	 * 在UI线程显示新广告
	 */
	void refreshView() {
		// The message carries nothing. AdRefreshHandler reads ad when it runs, so it shows
		// whatever the field holds at that moment.
		this.refreshHandler.sendEmptyMessage(0);
	}

	/**
	 * 广告开关关闭或请求失败时清空广告
	 */
	void ConnectFailedWakeUp() {
		this.resetHandler.sendEmptyMessage(0);
	}

	public AdData sendCommand() {
		HttpCommandSender.send(this.context, Config.adKey,
				LaunchPayload.launchPayload(this.context, this.ad), this.ad,
				this.logBatch);
		return this.ad;
	}
}
