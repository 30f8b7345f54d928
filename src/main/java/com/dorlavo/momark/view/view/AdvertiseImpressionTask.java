package com.dorlavo.momark.view.view;

import com.dorlavo.momark.data.AdPayload;
import com.dorlavo.momark.util.Config;
import com.dorlavo.momark.http.HttpCommandSender;

/**
 * 报告广告已经被点击到服务器
 */
final class AdvertiseImpressionTask implements Runnable {

	final AdvertiseTextImageView view;

	AdvertiseImpressionTask(AdvertiseTextImageView view) {
		this.view = view;
	}

	/**
	 * This posts the click payload for the banner's ad to the click key, with no ad or log
	 * batch. It runs off the UI thread.
	 */
	@Override
	public final void run() {
		// 如果已经点击了-做点击计算
		String content = AdPayload.adPayload(view.context, view.ad);
		HttpCommandSender.send(view.context, Config.clickKey, content, null, null);
	}
}
