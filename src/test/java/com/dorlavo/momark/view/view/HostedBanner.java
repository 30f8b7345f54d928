package com.dorlavo.momark.view.view;

import android.view.ViewGroup;

import com.dorlavo.example.ExampleRun;
import com.dorlavo.example.HostActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;

import adservice.AdService;

/**
 * The host app with its banner on the ad service stand-in; every ad reply is the line a test pins.
 */
public abstract class HostedBanner {
	AdService service;
	HostActivity activity;
	AdView adView;

	@Before
	public void startService() throws Exception {
		service = new AdService(new File("stubs/adservice"), 30).start(0);
		ExampleRun.network(true);
	}

	@After
	public void stopService() {
		service.stop();
	}

	/** Starts the host with ad line {@code index} of the stand-in as its first banner. */
	void show(int index) throws Exception {
		service.pin(index);
		activity = ExampleRun.startHost(service);
		adView = ExampleRun.findAdView(activity.getWindow().getDecorView());
		long end = System.currentTimeMillis() + 10000;
		while (ExampleRun.banner(activity) instanceof LoadingView && System.currentTimeMillis() < end) {
			ExampleRun.idle(20);
		}
	}

	/** The refresh thread's step: the next ad from the stand-in, shown on the UI thread. */
	void next(int index) throws Exception {
		service.pin(index);
		adView.sendCommand();
		adView.refreshView();
		ExampleRun.idle(20);
	}

	/** A tap on the banner lands on the view manager's overlay. */
	void tap() {
		((ViewGroup) adView.getChildAt(0)).getChildAt(1).performClick();
	}

	int clicksAfterASecond() throws Exception {
		ExampleRun.idle(1000);
		return service.received("click.php").size();
	}
}
