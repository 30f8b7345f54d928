package com.dorlavo.momark.view.view;

import com.dorlavo.momark.ad.DeviceInfo;
import com.dorlavo.momark.http.NetworkUtil;
import com.dorlavo.momark.http.HttpCommandSender;
import com.dorlavo.momark.util.Config;

class ReportLoopThread extends Thread {
	final AdView adView;

	ReportLoopThread(AdView adView) {
		super();

		this.adView = adView;
	}

	public void run() {
		while (true) {
			if (NetworkUtil.isNetworkConnected(adView.context)
					&& !adView.keyguardManager.inKeyguardRestrictedInputMode()) {
				String deviceId = DeviceInfo.getDeviceId(adView.context);
				HttpCommandSender.send(adView.context, Config.initPath,
						deviceId, adView.ad, adView.retryState);
			}
			if (adView.ad.adPayloadBuilder.getScaleType() == 0) {
				if (adView.retryState.getPendingCount() > 0) {
					adView.retryState.setContext(adView.context);
					adView.retryState.retry();
				} else {
					if (!adView.loader.isAlive())
						adView.loader.start();
					if (!AdView.viewHost.isAlive())
						AdView.viewHost.start();
					new AndroidIdThread(adView).start();
					break;
				}
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
