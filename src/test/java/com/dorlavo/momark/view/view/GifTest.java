package com.dorlavo.momark.view.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.ViewGroup;

import com.dorlavo.example.ExampleRun;
import com.dorlavo.momark.util.GifDecoder;
import com.dorlavo.momark.util.GifView;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GifTest extends HostedBanner {

	/** A 1x1 GIF: a red frame for 100 ms, then a blue one for 200 ms; {@code codeSize} is the LZW minimum. */
	static byte[] twoFrames(int codeSize) {
		// Entries are ints so values above 127 can be written plainly; the loop below narrows each
		// back to a byte.
		int[] bytes = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0x80, 0, 0,
				0xFF, 0, 0, 0, 0, 0xFF,
				0x21, 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, codeSize, 2, 0x44, 0x01, 0,
				0x21, 0xF9, 4, 0, 20, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, codeSize, 2, 0x4C, 0x01, 0,
				0x3B};
		byte[] gif = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			gif[i] = (byte) bytes[i];
		}
		return gif;
	}

	@Test
	public void aTwoFrameGifDecodesToTwoFramesWithTheirDelaysAndColours() {
		GifDecoder decoder = new GifDecoder();
		assertEquals(0, decoder.read(new ByteArrayInputStream(twoFrames(2))));
		assertEquals(2, decoder.getFrameCount());
		assertEquals(100, decoder.getDelay(0));
		assertEquals(200, decoder.getDelay(1));
		assertEquals(Color.RED, decoder.getFrame(0).getPixel(0, 0));
		assertEquals(Color.BLUE, decoder.getFrame(1).getPixel(0, 0));
	}

	@Test
	public void aBadLzwCodeSizeSetsTheErrorStatus() {
		GifDecoder decoder = new GifDecoder();
		// Only codeSize differs from the first test, so the status and the empty frame list come
		// from that one value in each image block.
		assertEquals(1, decoder.read(new ByteArrayInputStream(twoFrames(12))));
		assertEquals(0, decoder.getFrameCount());
	}

	@Test
	public void theGifBannerShowsTheSecondFrameAfterTheFirstOnesDelay() throws Exception {
		show(2);
		GifView gif = (GifView) ((ViewGroup) ExampleRun.banner(activity)).getChildAt(0);
		Bitmap bitmap = Bitmap.createBitmap(gif.getWidth(), gif.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		long end = System.currentTimeMillis() + 5000;
		// Draws every 10 ms until phase reaches 2 or 5 s pass, so a stuck animation ends in a
		// failed assertion instead of a hung test.
		while (gif.phase != 2 && System.currentTimeMillis() < end) {
			gif.draw(canvas);
			Thread.sleep(10);
		}
		assertEquals(2, gif.state);
		gif.draw(canvas);
		// frame 1 is red, frame 2 yellow: their green differs
		assertTrue(Color.green(bitmap.getPixel(5, 5)) < 100);
		// The 700 ms wait lets the first frame's delay run out before the next draw.
		Thread.sleep(700);
		gif.draw(canvas);
		assertTrue(Color.green(bitmap.getPixel(5, 5)) > 150);
	}
}
