/*
 * Mirrors a WebView's load progress into the title bar of the activity that is the BrowserView's
 * context, scaling percent by 100 so that 45 becomes 4500; that context must be an Activity or the
 * cast fails.
 */
package com.dorlavo.momark.view.view;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页加载进度显示在标题栏进度条
 */
final class BrowserChromeClient extends WebChromeClient {
	final BrowserView view;

	BrowserChromeClient(BrowserView view) {
		this.view = view;
	}

	@Override
	public final void onProgressChanged(WebView webView, int newProgress) {
		// The activity's progress runs from 0 to 10000.
		((Activity) this.view.context).setProgress(newProgress * 100);
		super.onProgressChanged(webView, newProgress);
	}
}
