package com.dorlavo.momark.view.view;

import com.dorlavo.momark.ad.DeviceInfo;
import com.dorlavo.momark.net.NetworkUtil;
import com.dorlavo.momark.net.SendCommand;
import com.dorlavo.momark.util.Config;

class ReportLoopThread extends Thread {
	final AdView adView;

	ReportLoopThread(AdView adView) {
		super();

		this.adView = adView;
	}

	public void run() {
		while (true) {
			if (NetworkUtil.isNetworkAvailable(adView.context)
					&& !adView.keyguardManager.inKeyguardRestrictedInputMode()) {
				String deviceId = DeviceInfo.getDeviceId(adView.context);
				SendCommand.sendHttpCommand(adView.context, Config.initPath,
						deviceId, AdView.config, adView.callback);
			}
			if (AdView.config.status.getStatus() == 0) {
				if (adView.callback.getPendingCount() > 0) {
					adView.callback.load(adView.context);
					adView.callback.refresh();
				} else {
					if (!adView.loader.isAlive())
						adView.loader.start();
					if (!AdView.viewHost.isAlive())
						AdView.viewHost.start();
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
