package com.dorlavo.momark.view.view;

import com.dorlavo.momark.ad.AdParamBuilder;
import com.dorlavo.momark.net.SendCommand;
import com.dorlavo.momark.util.Config;

class ContainerClickTask implements Runnable {
	final AdContainerView owner;

	ContainerClickTask(AdContainerView owner) {
		this.owner = owner;
	}

	public void run() {
		String postContent = AdParamBuilder.build(owner.context, owner.adData);
		SendCommand.sendHttpCommand(owner.context, Config.clickPath,
				postContent, null, null);
	}
}
