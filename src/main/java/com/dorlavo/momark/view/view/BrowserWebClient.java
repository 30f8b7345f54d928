/*
 * Keeps followed links inside the same WebView: it loads each URL itself and returns true, so the
 * system does not open the link elsewhere.
 */
package com.dorlavo.momark.view.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 链接在浏览器控件内打开
 */
final class BrowserWebClient extends WebViewClient {
	final BrowserView view;

	BrowserWebClient(BrowserView view) {
		this.view = view;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		webView.loadUrl(url);
		return true;
	}
}
