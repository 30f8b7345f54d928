/*
 * Taps the hosted banner for each action type and checks what follows: the started intent, an
 * attached download panel, or nothing when offline, plus how many clicks reach the stub. The last
 * test drives the browser screen's toolbar by view id.
 */
package com.dorlavo.momark.view.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorlavo.example.ExampleRun;
import com.dorlavo.momark.activity.AdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClickTest extends HostedBanner {
	@Test
	public void actionZeroOpensTheLinkInTheBrowserScreenAndReportsTheClick() throws Exception {
		show(0);
		tap();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), started.getComponent().getClassName());
		// The myActivity extra tells AdActivity which screen to build.
		assertEquals("WebActivity", started.getStringExtra("myActivity"));
		assertEquals(service.baseUrl() + "files/page.html", started.getStringExtra("url"));
		assertEquals(1, clicksAfterASecond());
	}

	@Test
	public void actionOneAttachesTheDownloadPanelAndASecondTapRemovesIt() throws Exception {
		show(2);
		// The AdViewManager that AdView adds as its first child; the panel becomes its third
		// child.
		ViewGroup manager = (ViewGroup) adView.getChildAt(0);
		tap();
		assertTrue(manager.getChildAt(2) instanceof DownloadButtonView);
		tap();
		assertEquals(2, manager.getChildCount());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(0, clicksAfterASecond());
	}

	@Test
	public void actionThreeDialsWithoutSmsBodyAndDraftsAnSmsWithOne() throws Exception {
		show(4);
		tap();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
		assertEquals(1, clicksAfterASecond());

		next(5);
		tap();
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:10086", sms.getDataString());
		assertEquals("Send me the offer", sms.getStringExtra("sms_body"));
		// report mode 1: no click report
		assertEquals(1, clicksAfterASecond());
	}

	@Test
	public void offlineATapDoesNothing() throws Exception {
		show(0);
		// The network goes off after the ad is shown, so only the tap itself is offline.
		ExampleRun.network(false);
		tap();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(0, clicksAfterASecond());
	}

	@Test
	public void theBrowserToolbarRefreshesBacksOffAndExits() throws Exception {
		String page = service.baseUrl() + "files/page.html";
		Intent intent = new Intent().putExtra("myActivity", "WebActivity").putExtra("url", page);
		Activity browser = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
		WebView webView = findWebView((ViewGroup) browser.getWindow().getDecorView());
		String link = service.baseUrl() + "files/app.apk";
		// BrowserWebClient loads the link in the same WebView and claims it by returning true.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
		assertEquals(link, shadowOf(webView).getLastLoadedUrl());

		// Id 3 reloads, so the last loaded URL is unchanged. Id 1 toasts that there is no forward
		// page. Id 5 finishes the screen.
		browser.findViewById(3).performClick();
		assertEquals(link, shadowOf(webView).getLastLoadedUrl());
		browser.findViewById(1).performClick();
		assertEquals("对不起， 您现在不能前进。", ShadowToast.getTextOfLatestToast());
		browser.findViewById(5).performClick();
		assertTrue(browser.isFinishing());
	}

	/**
	 * Depth-first: returns the first WebView met in child order, searching each nested group
	 * before its later siblings, or null if there is none.
	 */
	static WebView findWebView(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof WebView) {
				return (WebView) group.getChildAt(i);
			}
			if (group.getChildAt(i) instanceof ViewGroup) {
				WebView found = findWebView((ViewGroup) group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
