package com.dorlavo.momark.view.view;

import android.os.Handler;
import android.os.Message;

final class WebViewResetHandler extends Handler {
	final AdView owner;

	WebViewResetHandler(AdView adView) {
		this.owner = adView;
	}

	/**
	 * This clears the web view's children, and background color 0 makes it fully transparent.
	 */
	@Override
	public final void handleMessage(Message arg0) {
		this.owner.viewManager.removeAllViews();
		this.owner.viewManager.setBackgroundColor(0);
		super.handleMessage(arg0);
	}
}
