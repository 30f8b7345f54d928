package com.dorlavo.momark.view.view;

import com.dorlavo.momark.ad.AdParamBuilder;
import com.dorlavo.momark.net.SendCommand;
import com.dorlavo.momark.util.Config;

class ReportTask implements Runnable {
	final AdDownloadOverlay owner;

	ReportTask(AdDownloadOverlay owner) {
		this.owner = owner;
	}

	public void run() {
		String postContent = AdParamBuilder.build(owner.context,
				owner.adConfig);
		SendCommand.sendHttpCommand(owner.context, Config.clickPath,
				postContent, null, null);
	}
}
