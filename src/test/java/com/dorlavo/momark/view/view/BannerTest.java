/*
 * Runs a host activity with a real AdView against the stub. The first test samples the banner
 * every 20 ms for up to 20 seconds and keeps each change of view class and texts, expecting the
 * loading view, three ads in turn, then an empty slot. The second checks that interrupting the
 * refresh thread ends it.
 */
package com.dorlavo.momark.view.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dorlavo.example.ExampleRun;
import com.dorlavo.example.HostActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adservice.AdService;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

	@Test
	public void theBannerShowsLoadingThenEachAdInTurnAndAnErrReplyClearsIt() throws Exception {
		AdService service = new AdService(new File("stubs/adservice"), 1).start(0);
		ExampleRun.network(false);
		HostActivity activity = ExampleRun.startHost(service);
		ExampleRun.idle(1500);
		// offline the init loop waits, and the loading view stays until the first ad
		ExampleRun.network(true);
		List<String> shown = new ArrayList<String>();
		long end = System.currentTimeMillis() + 20000;
		while (shown.size() < 5 && System.currentTimeMillis() < end) {
			View banner = ExampleRun.banner(activity);
			// No banner counts as cleared; otherwise the label is the class name plus its texts.
			String now = banner == null ? "cleared" : banner.getClass().getSimpleName() + ExampleRun.texts(banner);
			// Only changes are kept, so many samples of one banner make one entry.
			if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(now)) {
				shown.add(now);
			}
			ExampleRun.idle(20);
		}
		service.stop();
		assertEquals(Arrays.asList("LoadingView[Loading…]",
				"AdvertiseTextImageView[Momark Shoes, Half price this week only]",
				"AdvertiseImageView[]", "AdvertiseCustomView[]", "cleared"), shown);
		// The offline tries never reach the stub, so exactly one init arrives.
		assertEquals(1, service.received("init.php").size());
		assertFalse(service.received("mess.php").isEmpty());
		assertEquals(4, service.received("ad.php").size());
	}

	@Test
	public void anInterruptEndsTheRefreshThread() throws Exception {
		AdService service = new AdService(new File("stubs/adservice"), 30).start(0);
		ExampleRun.network(true);
		HostActivity activity = ExampleRun.startHost(service);
		AdView adView = ExampleRun.findAdView(activity.getWindow().getDecorView());
		long end = System.currentTimeMillis() + 10000;
		// The refresh thread starts only after the init reply parses, so the test waits up to 10
		// seconds for it.
		while (!adView.refreshThread.isAlive() && System.currentTimeMillis() < end) {
			ExampleRun.idle(20);
		}
		assertTrue(adView.refreshThread.isAlive());
		adView.refreshThread.interrupt();
		// A bounded join, so a thread that ignored the interrupt fails the assert instead of
		// hanging the test.
		adView.refreshThread.join(5000);
		service.stop();
		assertFalse(adView.refreshThread.isAlive());
	}
}
