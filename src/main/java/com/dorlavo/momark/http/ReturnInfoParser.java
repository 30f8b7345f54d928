/*
 * Turns a server response string into ad data held in AdData and records failures as AdError
 * entries in a LogBatch. parseReturnInfo parses the JSON, then dispatches on the command sender:
 * the init response goes to parseInitInfo, and an ad response goes to parseAdInfo, which picks
 * parsePic or parseTextPic by "st". The parsers overwrite AdData's parts in place and also keep
 * them in static fields. Each error record takes the page index the ad meta holds at the moment of
 * failure.
 */
package com.dorlavo.momark.http;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.momark.data.AdData;
import com.dorlavo.momark.core.AdViews;
import com.dorlavo.momark.ad.LogBatch;
import com.dorlavo.momark.model.AdError;
import com.dorlavo.momark.model.AdInfo;
import com.dorlavo.momark.model.ImageInfo;
import com.dorlavo.momark.util.BitmapDownloader;
import com.dorlavo.momark.util.Config;
import com.dorlavo.momark.util.GifView;
import com.dorlavo.momark.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReturnInfoParser {

	/**
	 * These two fields point at the AdData parts from the latest picture or text-picture parse and
	 * stay set between calls.
	 */
	private static AdViews adViewState;
	private static AdInfo adInfo;

	/**
	 * 
	 * @param json
	 *            接口返回数据data
	 * @param adData
	 *            广告所有的数据相关存放类
	 * @param batch
	 *            收集解析错误
	 */
	public static void parseReturnInfo(Context context, String json,
			String commandsender, AdData adData, LogBatch batch) {
		// A null batch ends the call before parsing, so nothing is filled and no error is
		// recorded.
		if (batch == null) {
			return;
		}
		JSONObject jsonObject = null;
		try {
			// The string's default-charset bytes are decoded as UTF-8. A null json is not checked
			// and throws here, outside the catches.
			json = new String(json.getBytes(), "UTF-8");
			Logger.log(
					"dorlavo.momark",
					"----------------ReturnInfoParser.parseReturnInfo---------"
							+ json);
			// Only text starting with "{" is parsed, so leading whitespace or a JSON array is
			// rejected just like an empty body. Both init and ad log the rejection, but only the
			// ad command records 40014.
			if (json.equals("") || json.startsWith("{") == false) {
				if (commandsender.equals(Config.initPath)
						|| commandsender.equals(Config.adKey)) {
					Logger.log("dorlavo.momark",
							" ReturnInfoParser.parseReturnInfo "
									+ commandsender + " 40014:init "
									+ "interface,back data is empty or not json format.");
				}
				if (commandsender.equals(Config.adKey)) {
					batch.add(new AdError(adData.adMeta.getPageIndex(),
							40014));
				}
				return;
			}
			// Neither catch returns. A failure leaves jsonObject null, and the check below ends
			// the call after the error is already in the batch.
			jsonObject = new JSONObject(json);
		} catch (UnsupportedEncodingException e) {
			Logger.logException("dorlavo.momark",
					" ReturnInfoParser.parseReturnInfo 40002:Characters converter is not available.", e);
			batch.add(new AdError(adData.adMeta.getPageIndex(),
					40002));
		} catch (JSONException e) {
			Logger.logException("dorlavo.momark",
					" ReturnInfoParser.parseReturnInfo 40005:init interface data format error.", e);
			batch.add(new AdError(adData.adMeta.getPageIndex(), 40005));
		}
		if (jsonObject == null || jsonObject.toString().length() == 0) {
			return;
		}
		// The dispatch below compares references, so commandsender must be the Config constant
		// itself. An equal but separate string matches no branch and nothing is parsed.
		if (commandsender == Config.initPath) {
			parseInitInfo(batch, adData, context, jsonObject);
			return;
		}
		if (commandsender == Config.clientKey) {
			return;
		}
		if (commandsender == Config.adKey) {
			parseAdInfo(batch, adData, context, jsonObject);
			return;
		}
		if (commandsender == Config.clickKey) {
			return;
		}
		if (commandsender == Config.infoKey) {
		}
		if (commandsender == Config.logsKey) {
		}
	}

	private static void parseAdInfo(LogBatch batch, AdData adData,
			Context context, JSONObject jsonObject) {
		try {
			// st: 0 图文, 1 图片, 2 不处理
			switch (Integer.valueOf(jsonObject.getInt("st"))) {
			default:
				return;
			case 1:
				parsePic(jsonObject, context, adData, batch);
				return;
			case 0:
				parseTextPic(jsonObject, context, adData, batch);
			case 2:

			}
		} catch (JSONException e) {
			Logger.logException("dorlavo.momark",
					" ReturnInfoParser.parseAdInfo 40005:init interface data format error.", e);
			batch.add(new AdError(adData.adMeta.getPageIndex(), 40005));
		}
	}

	/**
	 * parseInitInfo 解析初始payload
	 * 
	 * @param adData
	 *            广告所有的数据相关存放类
	 * @param jsonObject
	 *            init接口返回数据data
	 */
	private static void parseInitInfo(LogBatch batch, AdData adData,
			Context context, JSONObject jsonObject) {
		// Fills the ad data's init info in place.
		ImageInfo imageInfo = adData.initInfo;
		// The four command URLs are written to Config before "bl", "err" and "cp" are read. If one
		// of those later keys is missing, Config is already changed, imageInfo is untouched, and
		// 40005 is recorded.
		try {
			int width = jsonObject.getInt("mt");
			int height = jsonObject.getInt("it");
			int radius = jsonObject.getInt("iu");
			String adCommandUrl = jsonObject.getString("rurl");
			String clickCommandUrl = jsonObject.getString("burl");
			String logCommandUrl = jsonObject.getString("lurl");
			String messCommandUrl = jsonObject.getString("murl");
			Config.adCommandUrl = adCommandUrl;
			Config.clickCommandUrl = clickCommandUrl;
			Config.logCommandUrl = logCommandUrl;
			Config.messCommandUrl = messCommandUrl;
			String name = jsonObject.getString("bl");
			int scaleType = jsonObject.getInt("err");
			int retryCount = jsonObject.getInt("cp");
			// The "cp" value is stored twice: as Config.cacheLimitMb and, below, as the retry
			// count.
			Config.cacheLimitMb = retryCount;
			// The setters receive the values by position: mt, it and iu fill width, height and
			// radius, and rurl, burl, lurl and murl fill url, local path, md5 and name.
			imageInfo.setWidth(width);
			imageInfo.setHeight(height);
			imageInfo.setRadius(radius);
			imageInfo.setUrl(adCommandUrl);
			imageInfo.setLocalPath(clickCommandUrl);
			imageInfo.setMd5(logCommandUrl);
			imageInfo.setName(messCommandUrl);
			imageInfo.setScaleType(scaleType);
			imageInfo.setRetryCount(retryCount);
			imageInfo.setImageView(new ImageView(context));
			imageInfo.setBitmap(new BitmapDownloader().getBitmap(
					Config.defaultAdId, name, 7, batch));
		} catch (JSONException e) {
			Logger.logException("dorlavo.momark",
					" ReturnInfoParser.parseInitInfo 40005:init interface data format error.", e);
			batch.add(new AdError(adData.adMeta.getPageIndex(), 40005));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * parsePic 解析图片广告
	 * 
	 * @param adData
	 *            广告所有的数据相关存放类
	 * @param jsonObject
	 *            接口返回数据data
	 */
	private static void parsePic(JSONObject jsonObject, Context context,
			AdData adData, LogBatch batch) {
		// Both static fields are set before parsing, so they change even when the parse fails.
		adInfo = adData.adMeta;
		adViewState = adData.views;
		try {
			Logger.log("ReturnInfoParser.parsePic",
					"===========================================parsePic");
			JSONArray jsonArrayPic = jsonObject.getJSONArray("pic");
			List pics = new ArrayList();
			// Only the first "pic" entry is used, and an empty array records 40006.
			JSONObject jsonPic = jsonArrayPic.getJSONObject(0);
			String picUrl = jsonPic.getString("a");
			String pathGif = picUrl;
			// The text after the last dot decides GIF handling, ignoring case: "a/b.GIF" gives
			// "GIF", so gif is true. A URL with no dot yields the whole URL, so it is not treated
			// as GIF.
			String suffixGif = pathGif.substring(pathGif.lastIndexOf(".") + 1,
					pathGif.length());
			int id = jsonObject.getInt("id");
			if (suffixGif.equalsIgnoreCase("gif")) {
				adData.adMeta.setGif(true);
			} else {
				adData.adMeta.setGif(false);
			}
			pics.add(picUrl);
			JSONArray jsonArrayCon = jsonObject.getJSONArray("con");
			List adPageData = new ArrayList();
			List items = new ArrayList();
			Map extras = new HashMap();
			// Each "con" entry gets its own ImageView with a bitmap fetched under the ad id. items
			// keeps the views in response order, while extras maps each img string to its view, so
			// a repeated img keeps only its last view in the map.
			for (int i = 0; i < jsonArrayCon.length(); i++) {
				String jsonItem = jsonArrayCon.getJSONObject(i).getString(
						"img");
				ImageView imageView = new ImageView(context);
				imageView.setImageBitmap(new BitmapDownloader().getBitmap(id,
						jsonItem, 6, batch));
				adPageData.add(jsonItem);
				items.add(imageView);
				Logger.log(
						"dorlavo.momark",
						"--------------------imgStr="
								+ jsonItem);
				extras.put(jsonItem, imageView);
			}
			List imageViewList = new ArrayList();
			for (int i = 0; i < jsonArrayCon.length(); i++) {
				imageViewList.add(new ImageView(context));
			}
			adViewState.setBannerView(new ImageView(context));
			adViewState.setGifView(new GifView(context));
			if (!adData.adMeta.isGif()) {
				adViewState.setBannerBitmap(new BitmapDownloader().getBitmap(
						id, (String) pics.get(0), 6, batch));
			} else {
				adViewState.getGifView().setGif(id, (String) pics.get(0), batch);
			}
			// These keys are read after the downloads, so a missing one throws after the views and
			// the gif flag were already replaced. The 40006 record then carries the old page
			// index, because setPageIndex runs only when every key is present.
			int code = jsonObject.getInt("err");
			int adType = jsonObject.getInt("st");
			int pageCount = jsonObject.getInt("nx");
			int duration = jsonObject.getInt("t");
			String link = jsonObject.getString("link");
			String title = jsonObject.getString("s");
			int actionType = jsonObject.getInt("ac");
			String smsBody = jsonObject.getString("sms");
			int reportMode = jsonObject.getInt("rp");
			adData.enabled = false;
			adInfo.setState(code);
			adInfo.setPageIndex(id);
			adInfo.setAdType(adType);
			adInfo.setPageCount(pageCount);
			adInfo.setDuration(duration);
			adInfo.setTitle(title);
			adInfo.setLinks(pics);
			adInfo.setPageUrls(adPageData);
			adInfo.setLink(link);
			adInfo.setActionType(actionType);
			adInfo.setSmsBody(smsBody);
			adInfo.setReportMode(reportMode);
			adViewState.setItems(items);
			adViewState.setExtras(extras);
		} catch (Exception e) {
			Logger.logException("dorlavo.momark",
					" ReturnInfoParser.parsePic 40006:advertise type is pic, data parse error.", e);
			batch.add(new AdError(adData.adMeta.getPageIndex(), 40006));
		}

	}

	/**
	 * parseTextPic 解析图文广告
	 * 
	 * @param jsonObject
	 *            接口返回数据data
	 * @param adData
	 *            广告所有的数据相关存放类
	 */
	private static void parseTextPic(JSONObject jsonObject, Context context,
			AdData adData, LogBatch batch) {
		adInfo = adData.adMeta;
		adViewState = adData.views;
		try {
			Logger.log("ReturnInfoParser.parseTextPic",
					"===========================================parseTextPic");
			// Only the first "at" entry is used. Its "a" and "b" become labels 0 and 1, which the
			// title and description TextViews below read by index.
			JSONArray jsonArrayAt = jsonObject.getJSONArray("at");
			List labels = new ArrayList();
			JSONObject jsonAt = jsonArrayAt.getJSONObject(0);
			String text1 = jsonAt.getString("a");
			String text2 = jsonArrayAt.getJSONObject(0).getString("b");
			labels.add(text1);
			labels.add(text2);
			JSONArray jsonArrayPic = jsonObject.getJSONArray("pic");
			List logos = new ArrayList();
			// From the first "pic" entry, "l" goes to the icon, "r" to the close image and "b" to
			// the banner, and logos keeps them in that order.
			JSONObject jsonPic = jsonArrayPic.getJSONObject(0);
			String picUrl1 = jsonPic.getString("l");
			String picUrl2 = jsonPic.getString("r");
			String picUrl3 = jsonPic.getString("b");
			JSONArray jsonArrayCon = jsonObject.getJSONArray("con");
			List adPageData = new ArrayList();
			List items = new ArrayList();
			Map extras = new HashMap();
			int id = jsonObject.getInt("id");
			for (int i = 0; i < jsonArrayCon.length(); i++) {
				String jsonItem = jsonArrayCon.getJSONObject(i).getString(
						"img");
				ImageView imageView = new ImageView(context);
				imageView.setImageBitmap(BitmapDownloader.getInstance()
						.getBitmap(id, jsonItem, 6, batch));
				adPageData.add(jsonItem);
				items.add(imageView);
				extras.put(jsonItem, imageView);
			}
			logos.add(picUrl1);
			logos.add(picUrl2);
			logos.add(picUrl3);
			adViewState.setIconView(new ImageView(context));
			adViewState.setCloseView(new ImageView(context));
			adViewState.setBannerView(new ImageView(context));
			adViewState.setIconBitmap(new BitmapDownloader().getBitmap(id,
					picUrl1, 7, batch));
			adViewState.setBannerBitmap(new BitmapDownloader().getBitmap(id,
					picUrl3, 6, batch));
			adViewState.setCloseBitmap(new BitmapDownloader().getBitmap(id,
					picUrl2, 7, batch));
			int code = jsonObject.getInt("err");
			int pageCount = jsonObject.getInt("nx");
			int adType = jsonObject.getInt("st");
			int duration = jsonObject.getInt("t");
			String displayText = jsonObject.getString("s");
			String link = jsonObject.getString("link");
			int actionType = jsonObject.getInt("ac");
			String smsBody = jsonObject.getString("sms");
			int reportMode = jsonObject.getInt("rp");
			TextView titleLabel = new TextView(context);
			titleLabel.setText((CharSequence) labels.get(0));
			TextView descLabel = new TextView(context);
			descLabel.setText((CharSequence) labels.get(1));
			adData.enabled = false;
			adInfo.setState(code);
			adInfo.setPageIndex(id);
			adInfo.setPageCount(pageCount);
			adInfo.setAdType(adType);
			// The two label strings are stored through setImages, and the three image URLs through
			// setLinks.
			adInfo.setImages(labels);
			adInfo.setLinks(logos);
			adInfo.setLink(link);
			adInfo.setActionType(actionType);
			adInfo.setSmsBody(smsBody);
			adInfo.setReportMode(reportMode);
			adInfo.setDuration(duration);
			adInfo.setTitle(displayText);
			adInfo.setPageUrls(adPageData);
			adViewState.setTitleView(titleLabel);
			adViewState.setDescView(descLabel);
			adViewState.setItems(items);
			adViewState.setExtras(extras);
		} catch (Exception e) {
			Logger.logException("dorlavo.momark",
					" ReturnInfoParser.parseTextPic 40007\uff1aadvertise type is textpic, data parse error.",
					e);
			batch.add(new AdError(adData.adMeta.getPageIndex(),
					40007));
		}
	}

}
