/*
 * Checks that BitmapDownloader keeps a fetched image on the sd card. After one fetch from the
 * stub, both cache directories hold the file. With the stub stopped, getBitmap and loadBitmap
 * still return an image of the same width, with no error queued.
 */
package com.dorlavo.momark.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.dorlavo.momark.ad.LogBatch;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import adservice.AdService;

@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {
	/**
	 * Both directories are cleared around each test, and both must hold the file.
	 */
	static final String[] CACHES = {"/sdcard/adsdk/cache/", "/sdcard/adkit/cache/"};

	/** The caches outlive a run: no earlier run's files, nor this test's, decide a result. */
	@Before
	@After
	public void clearCaches() {
		for (String cache : CACHES) {
			File[] files = new File(cache).listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				files[i].delete();
			}
		}
	}

	@Test
	public void anImageFetchedOnceIsReadBackFromTheSdCardWithoutTheNetwork() throws Exception {
		// Reported mounted before any fetch, as the test depends on files under /sdcard.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AdService service = new AdService(new File("stubs/adservice"), 1).start(0);
		String url = service.baseUrl() + "files/page1.png";
		LogBatch batch = new LogBatch();
		BitmapDownloader downloader = BitmapDownloader.getInstance();
		int width = downloader.getBitmap(101, url, 6, batch).getWidth();
		assertEquals(width, downloader.loadBitmap(url, 6, batch).getWidth());
		// Stopped here, so the next two calls can only be answered from the cache.
		service.stop();
		for (String cache : CACHES) {
			assertTrue(cache, new File(cache + "page1.png").exists());
		}
		// the stand-in is gone: only the cache can answer
		assertEquals(width, downloader.getBitmap(101, url, 6, batch).getWidth());
		assertEquals(width, downloader.loadBitmap(url, 6, batch).getWidth());
		assertEquals(0, batch.getPendingCount());
	}
}
