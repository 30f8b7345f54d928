/*
 * Runnable that builds the click payload from the owning detail view's context and ad data and
 * sends it with the click key and no ad or log batch. AdDetailView starts it on a new thread after
 * a reportable click.
 */
package com.dorlavo.momark.view.view;

import com.dorlavo.momark.data.AdPayload;
import com.dorlavo.momark.http.HttpCommandSender;
import com.dorlavo.momark.util.Config;

class DetailClickTask implements Runnable {
	final AdDetailView owner;

	DetailClickTask(AdDetailView owner) {
		this.owner = owner;
	}

	public void run() {
		String postContent = AdPayload.adPayload(owner.context, owner.adData);
		HttpCommandSender.send(owner.context, Config.clickKey,
				postContent, null, null);
	}
}
