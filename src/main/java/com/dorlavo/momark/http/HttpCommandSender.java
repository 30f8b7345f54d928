/*
 * Posts one command to a server URL picked by its command key, with the payload in a single form
 * field, and hands a 200 response body to ReturnInfoParser together with adData and the callback.
 * Failures become AdError entries added to the callback: a missing network is reported for every
 * command, while bad status and exceptions are reported only for the ad command. Each call builds
 * its own client and shuts it down, so calls share no connection state. The call blocks until the
 * response arrives or a timeout fires.
 */
package com.dorlavo.momark.http;

import android.content.Context;

import com.dorlavo.momark.ad.LogBatch;
import com.dorlavo.momark.data.AdData;
import com.dorlavo.momark.util.Config;
import com.dorlavo.momark.util.Logger;
import com.dorlavo.momark.model.AdError;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class HttpCommandSender {
	public static void send(Context context, String command,
			String param, AdData adData, LogBatch callback) {
		// 检测连接网络
		if (!NetworkUtil.isNetworkConnected(context)) {
			Logger.log("acme.adsdk",
					" sendcommand.sendHttpCommand 40012:not wifi or net,send command to host.");
			// With no network no request is made, and the error is added whatever the command is.
			callback.add(new AdError(Config.defaultAdId, 40012));
			return;
		}
		Logger.log("acme.adsdk", "----------------sendCommand.sendHttpCommand---------"
				+ param);
		StringBuffer url = new StringBuffer();
		// command is compared with equals, so it must not be null.
		if (command.equals(Config.initPath)) {
			url.append(Config.baseUrl);
		} else if (command.equals(Config.adKey)) {
			url.append(Config.adCommandUrl);
		} else if (command.equals(Config.clickKey)) {
			url.append(Config.clickCommandUrl);
		} else if (command.equals(Config.logsKey)) {
			url.append(Config.logCommandUrl);
		} else if (command.equals(Config.messKey)) {
			url.append(Config.messCommandUrl);
		}
		String sendURL = url.toString();
		HttpPost post = new HttpPost(sendURL);
		Logger.log("acme.adsdk", "----------------sendCommand.sendHttpCommand---------"
				+ sendURL);
		HttpParams httpParams = new BasicHttpParams();
		// Stale checking is off since the client is new for each call and never reuses a pooled
		// connection. The limits are 6 s to connect, 30 s of silence while reading, and a 40 *
		// 1024 = 40960 byte socket buffer.
		HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
		HttpConnectionParams.setConnectionTimeout(httpParams, 6000);
		HttpConnectionParams.setSoTimeout(httpParams, 30000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 40 * 1024);
		post.setParams(httpParams);

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// The whole payload travels as the one form field "d", URL-encoded as UTF-8 by the entity
		// below.
		params.add(new BasicNameValuePair("d", param));
		HttpClient httpClient = new DefaultHttpClient();
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
					"UTF-8");
			post.setEntity(entity);
			HttpResponse response = httpClient.execute(post);

			// Only exactly 200 counts as success; any other code, other 2xx codes included, goes
			// to the error branch.
			if (response.getStatusLine().getStatusCode() == 200) {
				String info = EntityUtils.toString(response.getEntity(), "UTF-8");
				ReturnInfoParser.parseReturnInfo(context, info, command,
						adData, callback);
			} else {
				Logger.log("acme.adsdk",
						" sendcommand.sendHttpCommand 40010:request fail，state not 200.");
				// For other commands a failed request is only logged.
				if (command.equals(Config.adKey)) {
					callback.add(new AdError(Config.defaultAdId, 40010));
				}
			}
		} catch (UnsupportedEncodingException e) {
			Logger.logException("acme.adsdk",
					" sendcommand.sendHttpCommand 40002:Characters converter is not available.", e);
			if (command.equals(Config.adKey)) {
				callback.add(new AdError(Config.defaultAdId, 40002));
			}
		} catch (UnknownHostException e) {
			Logger.logException("acme.adsdk",
					" sendcommand.sendHttpCommand 40001:host not find.", e);
			if (command.equals(Config.adKey)) {
				callback.add(new AdError(Config.defaultAdId, 40001));
			}
		} catch (ParseException e) {
			Logger.logException("acme.adsdk",
					" sendcommand.sendHttpCommand 40003:Characters parse error.", e);
			if (command.equals(Config.adKey)) {
				callback.add(new AdError(Config.defaultAdId, 40003));
			}
		} catch (IOException e) {
			Logger.logException("acme.adsdk",
					" sendcommand.sendHttpCommand 40004:IOException.", e);
			if (command.equals(Config.adKey)) {
				callback.add(new AdError(Config.defaultAdId, 40004));
			}
		} finally {
			// each send has its own client: close its connections
			httpClient.getConnectionManager().shutdown();
		}

	}
}
