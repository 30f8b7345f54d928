package com.dorlavo.momark.view.view;

import com.dorlavo.momark.data.SubmitPayload;
import com.dorlavo.momark.util.Config;
import com.dorlavo.momark.http.HttpCommandSender;
import com.dorlavo.momark.http.NetworkUtil;

/**
 * 请求广告数据
 */
final class AdRequestThread extends Thread {
	final AdView host;

	AdRequestThread(AdView adView) {
		this.host = adView;
	}

	/**
	 * This does nothing offline. Otherwise it sends the request params to the message key, with
	 * the ad and log batch that take the response.
	 */
	@Override
	public final void run() {
		if (NetworkUtil.isNetworkConnected(host.context)) {
			String content = SubmitPayload.submitPayload(this.host.context,
					this.host.ad.initInfo.getRequestParams());
			HttpCommandSender.send(this.host.context, Config.messKey, content,
					this.host.ad, this.host.logBatch);
		}
	}
}
