/*
 * Sends the download button's ad payload to the click key, with null for the ad and the log batch;
 * DownloadButtonView.onClick runs it on a new thread for each press.
 */
package com.dorlavo.momark.view.view;

import com.dorlavo.momark.data.AdPayload;
import com.dorlavo.momark.util.Config;
import com.dorlavo.momark.http.HttpCommandSender;

final class DownloadImpressionTask implements Runnable {

	final DownloadButtonView owner;

	DownloadImpressionTask(DownloadButtonView view) {
		this.owner = view;
	}

	@Override
	public final void run() {
		String content = AdPayload.adPayload(owner.context, owner.ad);
		// 如果已经点击了-做点击计算
		HttpCommandSender.send(owner.context, Config.clickKey, content, null, null);
	}
}
