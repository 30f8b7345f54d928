/*
 * Covers the download path end to end. The banner's panel opens the download screen, which starts
 * a task, saves the stub's APK under /sdcard/momark and enables the open button; that button then
 * asks the system to view the file as an APK. Other tests check the failure status for a missing
 * file and for a reply without a length, and the percentage shown for a large file. They also
 * check that one URL keeps one task, and that the browser's download button opens the task list
 * without downloading.
 */
package com.dorlavo.momark.view.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlavo.example.ExampleRun;
import com.dorlavo.momark.activity.AdActivity;
import com.dorlavo.momark.util.download.DownloadManager;
import com.dorlavo.momark.util.download.DownloadTask;
import com.dorlavo.momark.util.download.ProgressView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends HostedBanner {
	File saved = new File("/sdcard/momark/app.apk");

	/**
	 * DownloadManager is a singleton shared by every test, so its tasks and any saved or partial
	 * files are removed before each one.
	 */
	@Before
	public void noTasksNorFiles() {
		DownloadManager.getInstance().tasks.clear();
		saved.delete();
		new File("/sdcard/adkit/app.apk.samplecorpadkit").delete();
		new File("/sdcard/adkit").delete();
	}

	Activity screen(Intent intent) {
		return Robolectric.buildActivity(AdActivity.class, intent).setup().get();
	}

	@Test
	public void thePanelsButtonDownloadsTheFileAndTheOpenButtonOpensIt() throws Exception {
		show(2);
		tap();
		// The panel is the manager's third child, and its first child is the download button.
		ViewGroup panel = (ViewGroup) ((ViewGroup) adView.getChildAt(0)).getChildAt(2);
		panel.getChildAt(0).performClick();
		assertEquals(2, ((ViewGroup) adView.getChildAt(0)).getChildCount());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("true", intent.getStringExtra("isDowFile"));
		Activity download = screen(intent);
		ViewGroup layout = (ViewGroup) ((ViewGroup) download.findViewById(android.R.id.content)).getChildAt(0);
		// The DownloadView column holds name, progress, status and open button in that order, so
		// child 3 is the open button.
		ViewGroup screen = (ViewGroup) layout.getChildAt(0);
		View open = screen.getChildAt(3);
		long end = System.currentTimeMillis() + 10000;
		// onFileDownloaded enables the button, so the test polls for it for up to 10 seconds.
		while (!open.isEnabled() && System.currentTimeMillis() < end) {
			ExampleRun.idle(50);
		}
		assertArrayEquals(Files.readAllBytes(new File("stubs/adservice/app.apk").toPath()),
				Files.readAllBytes(saved.toPath()));
		ViewGroup segments = (ViewGroup) ((ViewGroup) screen.getChildAt(1)).getChildAt(0);
		assertEquals(View.VISIBLE, segments.getChildAt(24).getVisibility());
		assertEquals(1, clicksAfterASecond());

		open.performClick();
		Intent view = shadowOf(download).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/vnd.android.package-archive", view.getType());
		assertEquals("file:///sdcard/momark/app.apk", view.getDataString());
	}

	/** The download screen's status line once the download of {@code url} has run. */
	String statusAfterDownloading(String url) throws Exception {
		// Builds the screen directly with isDowFile "true", so getView starts the task. After two
		// seconds it removes the partial file and reads the status line, child 2.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewGroup screen = (ViewGroup) new DownloadView(activity, "true", false, url).getView();
		ExampleRun.idle(2000);
		new File("/sdcard/adkit/" + url.substring(url.lastIndexOf("/") + 1) + ".samplecorpadkit").delete();
		return ((TextView) screen.getChildAt(2)).getText().toString();
	}

	@Test
	public void aDownloadThatFailsSaysSo() throws Exception {
		assertEquals("下载失败", statusAfterDownloading(service.baseUrl() + "files/missing.apk"));
	}

	@Test
	public void aDownloadWithoutALengthSaysItFailed() throws Exception {
		HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		chunked.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				// A length of 0 makes HttpServer send the body chunked, so the reply carries no
				// Content-Length.
				exchange.sendResponseHeaders(200, 0);
				exchange.getResponseBody().write(new byte[1000]);
				exchange.close();
			}
		});
		chunked.start();
		String status = statusAfterDownloading("http://127.0.0.1:" + chunked.getAddress().getPort() + "/chunked.apk");
		chunked.stop(0);
		assertEquals("下载失败", status);
	}

	@Test
	public void progressOfAFileOverTwentyOneMegabytesIsItsPercentage() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TextView status = new TextView(activity);
		DownloadTask task = new DownloadTask("big.apk", null, new ProgressView(activity), status);
		// 24,000,000 of 30,000,000 bytes is 0.8, shown as 80%.
		task.setTotal(30000000);
		task.setDownloaded(24000000);
		task.notifyProgress();
		// Lets queued main-looper work run before the status is read.
		ExampleRun.idle(0);
		assertEquals("80%", status.getText().toString());
	}

	@Test
	public void theSameUrlTwiceKeepsOneTask() {
		String url = service.baseUrl() + "files/app.apk";
		Activity first = Robolectric.buildActivity(Activity.class).setup().get();
		new DownloadView(first, "true", false, url).getView();
		Object task = DownloadManager.getInstance().tasks.get(url);
		// The second view finds the task through hasTask and neither replaces nor restarts it.
		new DownloadView(first, "true", false, url).getView();
		assertEquals(1, DownloadManager.getInstance().getTaskCount());
		assertSame(task, DownloadManager.getInstance().tasks.get(url));
	}

	@Test
	public void theBrowsersDownloadButtonOpensTheScreenWithoutStartingATask() {
		String page = service.baseUrl() + "files/page.html";
		Activity browser = screen(new Intent().putExtra("myActivity", "WebActivity").putExtra("url", page));
		// Id 4 closes the browser and opens the download screen in list mode, with isDowFile
		// "false", so no task or file appears.
		browser.findViewById(4).performClick();
		assertTrue(browser.isFinishing());
		Intent intent = shadowOf(browser).getNextStartedActivity();
		assertEquals("false", intent.getStringExtra("isDowFile"));
		Activity download = screen(intent);
		assertEquals(0, DownloadManager.getInstance().getTaskCount());
		assertFalse(saved.exists());
		ViewGroup layout = (ViewGroup) ((ViewGroup) download.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) layout.getChildAt(0)).getChildAt(4).performClick();
		// The back button, present only when isBack is set, reopens the page URL through
		// DownloadView.onClick.
		assertEquals(page, shadowOf(download).getNextStartedActivity().getStringExtra("url"));
	}
}
