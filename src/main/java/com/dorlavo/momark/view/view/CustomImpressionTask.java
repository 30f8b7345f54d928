package com.dorlavo.momark.view.view;

import com.dorlavo.momark.data.AdPayload;
import com.dorlavo.momark.util.Config;
import com.dorlavo.momark.http.HttpCommandSender;

/**
 * 报告广告已经被点击到服务器
 */
final class CustomImpressionTask implements Runnable {
	final AdvertiseCustomView owner;

	CustomImpressionTask(AdvertiseCustomView view) {
		this.owner = view;
	}

	/**
	 * This sends the click payload for the custom banner's ad, with no ad or log batch. It runs
	 * on its own thread.
	 */
	@Override
	public final void run() {
		String content = AdPayload
				.adPayload(this.owner.context, this.owner.ad);
		// 如果已经点击了-做点击计算
		HttpCommandSender.send(this.owner.context, Config.clickKey, content, null, null);
	}
}
