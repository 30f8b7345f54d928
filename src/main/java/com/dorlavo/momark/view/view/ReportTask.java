/*
 * Runnable that builds the click payload from the owning download overlay's context and ad config
 * and sends it with the click key, passing no ad or log batch to the sender.
 */
package com.dorlavo.momark.view.view;

import com.dorlavo.momark.data.AdPayload;
import com.dorlavo.momark.http.HttpCommandSender;
import com.dorlavo.momark.util.Config;

class ReportTask implements Runnable {
	final AdDownloadOverlay owner;

	ReportTask(AdDownloadOverlay owner) {
		this.owner = owner;
	}

	public void run() {
		String postContent = AdPayload.adPayload(owner.context,
				owner.adConfig);
		HttpCommandSender.send(owner.context, Config.clickKey,
				postContent, null, null);
	}
}
