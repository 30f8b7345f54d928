/*
 * Runnable that builds the click payload from the owning AdvertiseImageView's context and ad and
 * sends it with the click key, passing no ad or log batch to the sender.
 */
package com.dorlavo.momark.view.view;

import com.dorlavo.momark.data.AdPayload;
import com.dorlavo.momark.http.HttpCommandSender;
import com.dorlavo.momark.util.Config;

class ImageReportTask implements Runnable {
	final AdvertiseImageView owner;
	
	ImageReportTask(AdvertiseImageView owner) {
		this.owner = owner;
	}
	public void run() {
        String postContent = AdPayload.adPayload(owner.context, owner.ad);
        HttpCommandSender.send(owner.context, Config.clickKey, postContent, null, null);
	}
}
