package com.dorlavo.momark.view.view;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

final class WebViewResetHandler extends Handler {
	final AdView owner;

	WebViewResetHandler(AdView adView) {
		this.owner = adView;
	}

	/**
	 * This clears the banner's children and makes its background fully transparent.
	 */
	@Override
	public final void handleMessage(Message arg0) {
		this.owner.viewManager.removeAllViews();
		this.owner.viewManager.setBackgroundColor(Color.TRANSPARENT);
		super.handleMessage(arg0);
	}
}
