package com.dorlavo.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlavo.momark.view.view.AdView;
import com.dorlavo.momark.view.view.LoadingView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import adservice.AdService;

/**
 * Runs the host app under Robolectric against the ad service stand-in for about 20 s, printing
 * each ad the banner shows, then what the stand-in received, and writing the window to
 * target/example-window.png. Start: mvn -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

	/** Mobile data and Wi-Fi connected, as on a phone that is online, or both disconnected. */
	public static void network(boolean connected) {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
					connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		}
	}

	/** Starts the host activity on the stand-in; Android reports it as the running task in front. */
	public static HostActivity startHost(AdService service) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HostActivity.class)
				.putExtra("initUrl", service.baseUrl() + "init.php");
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = intent.getComponent();
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(task));
		return Robolectric.buildActivity(HostActivity.class, intent).setup().get();
	}

	/** Lets real time pass while the main looper runs what the SDK's threads post to it. */
	public static void idle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The banner's content view: the first child of the AdView's view manager. */
	public static View banner(Activity activity) {
		ViewGroup manager = (ViewGroup) findAdView(activity.getWindow().getDecorView()).getChildAt(0);
		return manager.getChildCount() == 0 ? null : manager.getChildAt(0);
	}

	public static AdView findAdView(View view) {
		if (view instanceof AdView) {
			return (AdView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				AdView found = findAdView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** Taps the banner as a user would and prints what it did. */
	static void tap(Activity activity, ViewGroup manager) {
		manager.getChildAt(1).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		System.out.println("  tap: " + (started != null ? started + " " + started.getExtras()
				: manager.getChildCount() > 2 ? "attached " + manager.getChildAt(2).getClass().getSimpleName() : "nothing"));
	}

	@Test
	public void run() throws Exception {
		AdService service = new AdService(new File("stubs/adservice"), 3).start(0);
		System.out.println("ad service stand-in at " + service.baseUrl());
		network(true);
		// external storage mounted, as on a phone: the SDK caches the ad images on the SD card
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HostActivity activity = startHost(service);
		AdView adView = findAdView(activity.getWindow().getDecorView());
		View shown = null;
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			View now = banner(activity);
			if (now != shown) {
				shown = now;
				System.out.println("banner shows: " + (now == null ? "nothing (cleared)"
						: now.getClass().getSimpleName() + " " + texts(now) + (now instanceof LoadingView ? ""
								: " target=" + adView.ad.adMeta.getTarget() + " action=" + adView.ad.adMeta.getActionType())));
				if (now != null && !(now instanceof LoadingView)) {
					tap(activity, (ViewGroup) now.getParent());
				}
			}
			idle(100);
		}
		for (String command : new String[] {"init.php", "mess.php", "ad.php", "click.php", "logs.php"}) {
			System.out.println("stand-in received " + service.received(command).size() + " x " + command);
		}
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		new File("target").mkdirs();
		FileOutputStream out = new FileOutputStream("target/example-window.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("window written to target/example-window.png");
		service.stop();
	}
}
