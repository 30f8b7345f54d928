/*
 * Exercises HttpCommandSender and ReturnInfoParser against a local AdService stub that serves
 * stubs/adservice. Each test starts its own stub and points Config.baseUrl at its init.php. It
 * then checks the fields that replies set on AdData and Config, and what the stub received per
 * path. Queued errors are read back by letting the batch retry to logs.php and cutting the extra
 * codes out of that post.
 */
package com.dorlavo.momark.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dorlavo.example.ExampleRun;
import com.dorlavo.momark.ad.LogBatch;
import com.dorlavo.momark.data.AdData;
import com.dorlavo.momark.model.AdError;
import com.dorlavo.momark.util.Config;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adservice.AdService;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
	private AdService service;
	private Context context = RuntimeEnvironment.getApplication();
	private AdData ad = new AdData();
	private LogBatch batch = new LogBatch();

	@Before
	public void startService() throws Exception {
		service = new AdService(new File("stubs/adservice"), 1).start(0);
		// Config holds statics shared by all tests, so each test sets the URL for its own stub.
		Config.baseUrl = service.baseUrl() + "init.php";
	}

	@After
	public void stopService() {
		service.stop();
	}

	/**
	 * The init reply supplies the ad, click, logs and mess URLs that later commands and retry use.
	 * The network must be on, since offline a send only queues 40012.
	 */
	private void init() {
		ExampleRun.network(true);
		HttpCommandSender.send(context, Config.initPath, "device", ad, batch);
	}

	@Test
	public void initReplySetsCommandUrlsRefreshIntervalAndCacheLimit() {
		init();
		assertEquals(service.baseUrl() + "ad.php", Config.adCommandUrl);
		assertEquals(service.baseUrl() + "click.php", Config.clickCommandUrl);
		assertEquals(service.baseUrl() + "logs.php", Config.logCommandUrl);
		assertEquals(service.baseUrl() + "mess.php", Config.messCommandUrl);
		assertEquals(1, ad.initInfo.getRefreshInterval());
		assertEquals(5, Config.cacheLimitMb);
		assertEquals(0, ad.initInfo.getScaleType());
		assertEquals(Arrays.asList("device"), service.received("init.php"));
	}

	@Test
	public void adRepliesFillTheAdDataAsTheViewManagerReadsIt() {
		init();
		// Successive ad requests get different stub replies. The first is a text-and-image ad with
		// action 0, the second an image ad with three carousel items and action 2, and the third a
		// GIF with action 1.
		HttpCommandSender.send(context, Config.adKey, "{}", ad, batch);
		assertEquals(0, ad.adMeta.getAdType());
		assertEquals(Arrays.asList("Momark Shoes", "Half price this week only"), ad.adMeta.getImages());
		assertNotNull(ad.views.getIconView());
		assertEquals(80, ad.views.getIconBitmap().getWidth());
		assertEquals(640, ad.views.getBannerBitmap().getWidth());
		assertEquals(0, ad.adMeta.getActionType());
		assertEquals(service.baseUrl() + "files/page.html", ad.adMeta.getTarget());

		HttpCommandSender.send(context, Config.adKey, "{}", ad, batch);
		assertEquals(1, ad.adMeta.getAdType());
		assertFalse(ad.adMeta.isGif());
		assertNotNull(ad.views.getBannerBitmap());
		assertEquals(3, ad.views.getItems().size());
		assertEquals(2, ad.adMeta.getActionType());

		HttpCommandSender.send(context, Config.adKey, "{}", ad, batch);
		assertTrue(ad.adMeta.isGif());
		assertNotNull(ad.views.getGifView());
		assertEquals(1, ad.adMeta.getActionType());
		assertEquals(103, ad.adMeta.getPageIndex());
		// None of the three replies queued an error.
		assertEquals(0, batch.getPendingCount());
	}

	@Test
	public void badRepliesRecordTheirErrorCodes() {
		// One error per bad reply, in order: text that is not JSON, status 1, and status 0 with
		// nothing else.
		ReturnInfoParser.parseReturnInfo(context, "not json", Config.adKey, ad, batch);
		ReturnInfoParser.parseReturnInfo(context, "{\"st\":1}", Config.adKey, ad, batch);
		ReturnInfoParser.parseReturnInfo(context, "{\"st\":0}", Config.adKey, ad, batch);
		assertEquals(Arrays.asList(40014, 40006, 40007), extras());
	}

	@Test
	public void aDeviceWithoutAMobileRadioSendsOverWifi() {
		ExampleRun.network(true);
		// With no mobile network info, the send still reaches the stub.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		HttpCommandSender.send(context, Config.initPath, "device", ad, batch);
		assertEquals(Arrays.asList("device"), service.received("init.php"));
	}

	@Test
	public void offlineACommandRecords40012AndSendsNothing() {
		ExampleRun.network(false);
		HttpCommandSender.send(context, Config.initPath, "device", ad, batch);
		assertTrue(service.received("init.php").isEmpty());
		assertEquals(Arrays.asList(40012), extras());
	}

	@Test
	public void retryDeliversThePendingErrorsToTheLogsUrlAndEmptiesTheBatch() {
		init();
		batch.add(new AdError(101, 40020));
		batch.add(new AdError(102, 40006));
		batch.setContext(context);
		batch.retry();
		// Both errors go out in one logs post, and the batch is left empty.
		assertEquals(0, batch.getPendingCount());
		List<String> logs = service.received("logs.php");
		assertEquals(1, logs.size());
		assertTrue(logs.get(0), logs.get(0).contains("\"code\":101,\"extra\":40020"));
		assertTrue(logs.get(0), logs.get(0).contains("\"code\":102,\"extra\":40006"));
	}

	private List<Integer> extras() {
		// Sized before retry, which empties the batch. init also gives the batch a logs URL when
		// the test has not sent init itself.
		Integer[] extras = new Integer[batch.getPendingCount()];
		batch.setContext(context);
		// the batch only gives its errors away through retry; read them back from the logs post
		init();
		batch.retry();
		String logs = service.received("logs.php").get(0);
		for (int i = 0; i < extras.length; i++) {
			// 8 is the length of "extra":, and each code is read up to the next comma, so
			// "extra":40014,... gives 40014, in the order the errors were added.
			logs = logs.substring(logs.indexOf("\"extra\":") + 8);
			extras[i] = Integer.parseInt(logs.substring(0, logs.indexOf(',')));
		}
		return Arrays.asList(extras);
	}
}
