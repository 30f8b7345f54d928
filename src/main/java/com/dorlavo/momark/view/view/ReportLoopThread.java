/*
 * Thread that runs a once-a-second loop. While the network is connected and the screen is not
 * locked, it sends the device ID to the init path. When the ad's init info has scale type 0, it
 * first retries pending log entries; once none remain, it starts the refresh and request threads
 * if they are not alive, launches an AndroidIdThread and exits. With any other scale type it keeps
 * looping and resends the init each second.
 */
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
						deviceId, adView.ad, adView.logBatch);
			}
			// The loop exits only in this branch, and only when no log entries are pending.
			if (adView.ad.initInfo.getScaleType() == 0) {
				if (adView.logBatch.getPendingCount() > 0) {
					adView.logBatch.setContext(adView.context);
					adView.logBatch.retry();
				} else {
					if (!adView.refreshThread.isAlive())
						adView.refreshThread.start();
					if (!AdView.requestThread.isAlive())
						AdView.requestThread.start();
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
