/*
 * Checks the carousel screen that CircleFlowView builds. One test taps an action-2 ad and expects
 * three pages as wide as the screen. The other opens the carousel with three ImageViews and drags
 * it: a move past half a page lands on the next page and lights the second dot, and a shorter move
 * springs back.
 */
package com.dorlavo.momark.view.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlavo.momark.activity.AdActivity;
import com.dorlavo.momark.view.pager.DotIndicatorView;
import com.dorlavo.momark.view.pager.PagerGallery;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarouselTest extends HostedBanner {

	/**
	 * The carousel layout is the first child of the content view's first child; in it, the gallery
	 * is child 0 and the dots child 1.
	 */
	static ViewGroup carousel(Activity screen) {
		ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
		return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	@Test
	public void actionTwoOpensTheCarouselWithTheAdsThreeImages() throws Exception {
		show(1);
		tap();
		Activity screen = Robolectric.buildActivity(AdActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		PagerGallery gallery = (PagerGallery) carousel(screen).getChildAt(0);
		assertEquals(3, gallery.getPageCount());
		assertEquals(3, gallery.getChildCount());
		assertEquals(screen.getWindow().getDecorView().getWidth(), gallery.getChildAt(2).getWidth());
	}

	@Test
	public void aDragPastHalfAPageLandsOnTheNextPageAndMovesTheDotAShortOneSpringsBack() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		List items = new ArrayList();
		for (int i = 0; i < 3; i++) {
			items.add(new ImageView(host));
		}
		new AdActivity().startCircleViewActivity(host, items);
		Activity screen = Robolectric.buildActivity(AdActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		PagerGallery gallery = (PagerGallery) carousel(screen).getChildAt(0);
		DotIndicatorView dots = (DotIndicatorView) carousel(screen).getChildAt(1);
		int width = gallery.getWidth();

		// A leftward drag of 0.6 of a page. At width 480, 384 to 96 is 288 px, over half of 480,
		// so the gallery settles on page two at scrollX 480.
		drag(gallery, width * 0.8f, width * 0.2f);
		assertEquals(width, gallery.getScrollX());
		// the lit dot sits on the second of the dots, 24 px right of the first
		assertEquals(-1, pixel(dots, 32, 8));
		// -1 is opaque white as an ARGB int, so the first dot is no longer lit.
		assertEquals(true, pixel(dots, 8, 8) != -1);

		// Only 0.2 of a page (240 to 144 at width 480), so the gallery springs back and scrollX
		// stays at one page.
		drag(gallery, width * 0.5f, width * 0.3f);
		assertEquals(width, gallery.getScrollX());
	}

	/**
	 * Sends a down, two moves at the midpoint and the end, and an up, 50 ms apart at a fixed y.
	 */
	static void drag(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	static int pixel(View view, int x, int y) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y);
	}
}
