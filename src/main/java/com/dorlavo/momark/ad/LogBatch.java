/*
 * Queues AdError records and, when the network is connected, drains all of them into one JSON
 * payload sent under Config.logsKey. add and getPendingCount lock on the instance, and retry locks
 * only while it takes the queue. retry uses the context given to setContext for both the
 * connectivity check and the send.
 */
package com.dorlavo.momark.ad;

import android.content.Context;

import com.dorlavo.momark.http.HttpCommandSender;
import com.dorlavo.momark.http.NetworkUtil;
import com.dorlavo.momark.model.AdError;
import com.dorlavo.momark.util.Config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收集错误，一次上报到logs接口
 */
public final class LogBatch {

	private List errors = new ArrayList();
	private Context context;

	public final synchronized void add(AdError error) {
		this.errors.add(error);
	}

	public final synchronized int getPendingCount() {
		return this.errors.size();
	}

	public final void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Posts every pending error as one payload and clears them; offline they stay pending.
	 */
	public final void retry() {
		if (!NetworkUtil.isNetworkConnected(this.context)) {
			return;
		}
		List pending;
		synchronized (this) {
			// The copy and the clear happen under one lock, so an error added while the payload is
			// being built stays queued for the next retry and is not sent twice.
			pending = new ArrayList(this.errors);
			this.errors.clear();
		}
		JSONArray logs = new JSONArray();
		String payload = "";
		try {
			for (int i = 0; i < pending.size(); i++) {
				AdError error = (AdError) pending.get(i);
				JSONObject log = new JSONObject();
				log.put("code", error.getCode());
				log.put("extra", error.getExtra());
				log.put("time", error.getTimestamp());
				log.put("tag", error.getLogTag());
				log.put("level", error.getLevel());
				logs.put(log);
			}
			JSONObject data = new JSONObject();
			data.put("logs", logs);
			// Resulting shape: {"data":{"logs":[{code,extra,time,tag,level},...]}}; with nothing
			// pending, logs is an empty array and the request is still sent.
			payload = new JSONObject().put("data", data).toString();
		} catch (JSONException e) {
			// The drained errors have already left the queue at this point and are not put back.
			e.printStackTrace();
		}
		HttpCommandSender.send(this.context, Config.logsKey, payload, null, null);
	}
}
