/*
 * Any message, whatever its content, makes this refresh BrowserView's forward and back icons. Each
 * icon gets its active image when the WebView can move that way and its "2" variant when it can't.
 */
package com.dorlavo.momark.view.view;

import android.os.Handler;
import android.os.Message;

import com.dorlavo.momark.util.BitmapLoader;

/**
 * 显示预览或者前进按钮是否被选中的图像
 */
final class NavImageHandler extends Handler {
	final BrowserView view;

	NavImageHandler(BrowserView browserView) {
		this.view = browserView;
	}

	@Override
	public final void handleMessage(Message arg0) {
		// Both icons are reloaded from assets on every message, even when their state hasn't
		// changed.
		if (this.view.browser.canGoForward()) {
			this.view.nextButton.setImageBitmap(BitmapLoader.loadAssetBitmap(
					this.view.context, "next.png"));
		} else {
			this.view.nextButton.setImageBitmap(BitmapLoader.loadAssetBitmap(
					this.view.context, "next2.png"));
		}
		if (view.browser.canGoBack()) {
			this.view.previewButton.setImageBitmap(BitmapLoader.loadAssetBitmap(
					this.view.context, "preview.png"));
		} else {
			this.view.previewButton.setImageBitmap(BitmapLoader.loadAssetBitmap(
					this.view.context, "preview2.png"));
		}
		super.handleMessage(arg0);
	}
}
