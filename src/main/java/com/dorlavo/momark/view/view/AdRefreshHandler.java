package com.dorlavo.momark.view.view;

import android.os.Handler;
import android.os.Message;

final class AdRefreshHandler extends Handler {
	final AdView owner;

	AdRefreshHandler(AdView adView) {
		this.owner = adView;
	}

	/**
	 * Rebuilds the banner from the ad that the refresh thread has just parsed.
	 */
	@Override
	public final void handleMessage(Message arg0) {
		this.owner.viewManager.refreshPic(this.owner.ad, this.owner.ad);
		super.handleMessage(arg0);
	}
}
