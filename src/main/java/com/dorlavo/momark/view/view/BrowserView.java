/*
 * An in-app browser: a WebView above a bottom toolbar of five image buttons for back, forward,
 * refresh, download and exit. The constructor builds the tree, loads the URL when it is a network
 * URL, and wires one ToolbarClickListener to all buttons, which tells them apart by view id. It
 * also starts a timer running NavRefreshTask every second, and NavImageHandler swaps the back and
 * forward icons. Callers take the built tree from getRoot(); release() stops the timer and drops
 * the views, on the exit button or Back.
 */
package com.dorlavo.momark.view.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.dorlavo.momark.util.BitmapLoader;
import com.dorlavo.momark.util.DensityUtil;

import java.util.Timer;
import java.util.TimerTask;

public final class BrowserView extends RelativeLayout {

	WebView browser;
	Context context;
	private RelativeLayout root;
	private TimerTask timerTask;
	private Timer timer;
	ImageView previewButton;
	ImageView nextButton;
	private ImageView refreshButton;
	private ImageView downButton;
	private ImageView exitButton;
	String url;
	WebViewClient webClient = new BrowserWebClient(this);
	private OnClickListener buttonClick = new ToolbarClickListener(this);
	/**
	 * A Handler made with no looper argument binds to the thread that builds this view, so its
	 * messages are handled there rather than on the timer thread.
	 */
	Handler navHandler = new NavImageHandler(this);

	public BrowserView(Context context, String url) {
		super(context);
		this.context = context;
		this.url = url;
		((Activity) context).getWindow().requestFeature(
				Window.FEATURE_PROGRESS);
		// The context was cast to Activity above to request the progress feature, which only works
		// before the activity sets its content view, so this view must be built before
		// setContentView.
		this.browser = new WebView(context);
		// --------------------实现网页放大
		WebSettings settings = this.browser.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		// A scale of 25 opens pages at 25 percent; the built-in zoom controls let the user enlarge
		// them.
		browser.setInitialScale(25);
		// ----------------------
		RelativeLayout relativeLayout = new RelativeLayout(context);

		// Id 100 is what the browser's ABOVE rule names further down, so the two values must stay
		// equal.
		LinearLayout toolbarLayout;
		(toolbarLayout = new LinearLayout(context)).setId(100);
		toolbarLayout.setBackgroundDrawable(new BitmapDrawable(BitmapLoader
				.loadAssetBitmap(context, "banner.png")));
		toolbarLayout.setOrientation(LinearLayout.HORIZONTAL);
		toolbarLayout.setGravity(Gravity.CENTER);
		// The five buttons share one params object with weight 1, so they split the toolbar width
		// evenly.
		LinearLayout.LayoutParams buttonParams;
		(buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)).weight = 1F;

		toolbarLayout.addView(
				previewButton = new ImageView(context), buttonParams);
		// ToolbarClickListener switches on these ids: 2 is back (preview) and 1 is forward (next),
		// then 3 refresh, 4 download and 5 exit.
		this.previewButton.setId(2);
		// Back and forward start with their "2" images, the ones NavImageHandler shows when the
		// browser can't go that way.
		this.previewButton.setImageBitmap(BitmapLoader.loadAssetBitmap(context,
				"preview2.png"));

		toolbarLayout.addView(
				this.nextButton = new ImageView(context), buttonParams);
		this.nextButton.setId(1);
		this.nextButton.setImageBitmap(BitmapLoader.loadAssetBitmap(context,
				"next2.png"));

		toolbarLayout.addView(
				this.refreshButton = new ImageView(context), buttonParams);
		this.refreshButton.setId(3);
		this.refreshButton.setImageBitmap(BitmapLoader.loadAssetBitmap(context,
				"refresh.png"));

		toolbarLayout.addView(
				this.downButton = new ImageView(context), buttonParams);
		this.downButton.setId(4);
		this.downButton.setImageBitmap(BitmapLoader.loadAssetBitmap(context,
				"down.png"));

		toolbarLayout.addView(
				this.exitButton = new ImageView(context), buttonParams);
		this.exitButton.setId(5);
		this.exitButton.setImageBitmap(BitmapLoader.loadAssetBitmap(context,
				"exit.png"));
		// The height is 50 dp, which is 75 px at density 1.5.
		RelativeLayout.LayoutParams toolbarParams;
		(toolbarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(
				context, 50))).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relativeLayout
				.addView(toolbarLayout, toolbarParams);
		// getHeight() is 0 before layout, so the height is -1 - 0 = -1, which is MATCH_PARENT.
		RelativeLayout.LayoutParams browserParams;
		(browserParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, -1
				- toolbarLayout.getHeight())).addRule(RelativeLayout.ABOVE, 100);
		relativeLayout.addView(this.browser, browserParams);

		this.root = relativeLayout;
		// URLUtil.isNetworkUrl accepts http and https URLs; anything else leaves the page empty.
		if (URLUtil.isNetworkUrl(this.url)) {
			this.browser.loadUrl(this.url);
		}
		this.browser.setWebChromeClient(new BrowserChromeClient(this));
		this.browser.setWebViewClient(new BrowserWebClient(this));
		this.nextButton.setOnClickListener(this.buttonClick);
		this.previewButton.setOnClickListener(this.buttonClick);
		this.refreshButton.setOnClickListener(this.buttonClick);
		this.downButton.setOnClickListener(this.buttonClick);
		this.exitButton.setOnClickListener(this.buttonClick);

		// -------------定时发送前进后退的状态消息，更改图像-------------------------------
		this.timer = new Timer();
		this.timerTask = new NavRefreshTask(this);
		// Runs NavRefreshTask at once and then every 1000 ms on the timer's own thread until
		// release cancels it.
		this.timer.schedule(this.timerTask, 0L, 1000L);
	}

	/**
	 * Returns the layout holding the browser and toolbar, or null after release.
	 */
	public final RelativeLayout getRoot() {
		return this.root;
	}

	/**
	 * purge and cancel stop future runs, and nulling the timer makes a second call skip this
	 * block. The view fields are dropped too, so nothing may touch the browser or buttons after
	 * this.
	 */
	protected final void release() {
		if (this.timer != null) {
			this.timer.purge();
			this.timer.cancel();
			this.timer = null;
		}
		this.browser = null;
		this.root = null;
		this.previewButton = null;
		this.nextButton = null;
		this.refreshButton = null;
		this.downButton = null;
		this.exitButton = null;
	}

	@Override
	public final boolean onKeyDown(int arg0, KeyEvent event) {
		// The timer is stopped before the activity closes.
		if (arg0 == KeyEvent.KEYCODE_BACK)
			this.release();
		// Back and every other key still go on to the default handling.
		return super.onKeyDown(arg0, event);
	}
}
