/*
 * Shows an ad GIF in a view. setGif fetches a still bitmap through BitmapDownloader, sizes the
 * view to it, and reports error 40020 to the callback if none came back. onDraw then steps through
 * phase: 0 draws the still and starts a GifLoadThread on this view, 1 keeps drawing the still, and
 * 2 animates gifData frames once state is 2. This class sets phase only to 0 or 1 and state only
 * to 0, so moving on to 2 happens elsewhere. setGif must run before the first draw, because onDraw
 * uses the bitmap and the callback it stores.
 */
package com.dorlavo.momark.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlavo.momark.ad.LogBatch;
import com.dorlavo.momark.model.AdError;

public final class GifView extends View {
	public int state = 0;
	public int phase = 0;

	GifDecoder gifData;
	private Bitmap bitmap;
	private Context context;

	String url;

	private int width;
	private int height;
	private int adId;
	private String name;
	private Rect bounds = null;
	private boolean started = false;
	private int frameIndex;
	private int loopCount;
	LogBatch callback;
	long lastFrameTime;

	public GifView(Context context) {
		super(context);
		this.context = context;

	}

	public final void setGif(int adId, String url, LogBatch callback) {
		this.url = url;
		this.callback = callback;
		// type tag 7: the bitmap is not written to the sd card cache
		Bitmap bitmap = BitmapDownloader.getInstance().getBitmap(adId, url,
				7, callback);
		this.loopCount = 0;
		this.adId = adId;
		name = url;
		state = 0;
		phase = 0;

		this.bitmap = bitmap;
		if (bitmap == null) {
			Logger.log("acme.adsdk", " NewGifView.setGif 40020：advertise gif bitmap java.net.SocketException: Connection reset by peer error.");
			AdError error = new AdError(adId, 40020);
			callback.add(error);
			return;
		}
		height = bitmap.getHeight();
		width = bitmap.getWidth();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		setLayoutParams(params);

	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);


		bounds = new Rect();
		bounds.left = 0;
		bounds.top = 0;

		// The cast needs the view to be built with an Activity context. The screen width read here
		// sets the drawn width.
		Activity activity = (Activity) context;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (bitmap == null) {
			Logger.log("acme.adsdk", " NewGifView.setGif 40020：advertise gif bitmap java.net.SocketException: Connection reset by peer error.");
			AdError error = new AdError(adId, 40020);
			callback.add(error);
			return;
		}
		// Every phase draws into the full screen width and a height of 50 dp, scaling the bitmap
		// to that size. The layout size set in setGif does not affect this.
		bounds.right = dm.widthPixels;
		bounds.bottom = DensityUtil.dipToPx(context, 50);

		if (phase == 0) {
			canvas.drawBitmap(bitmap, null, bounds, null);
			gifData = null;
			frameIndex = 0;
			// phase goes to 1 at once so later redraws do not start a second loader thread.
			phase = 1;
			GifLoadThread loaderThread = new GifLoadThread(this);
			loaderThread.start();
			// Requesting another draw keeps onDraw running, so it notices when phase changes.
			invalidate();
		} else if (phase == 1) {
			canvas.drawBitmap(bitmap, null, bounds, null);
			invalidate();
		} else if (phase == 2) {
			// state 2: the gif frames were decoded, animate them
			if (state == 2) {
				long now = System.currentTimeMillis();
				// lastFrameTime moves forward by the frame's delay, not to now, so timing does not
				// drift. Example with 100 ms delays: at lastFrameTime 1000 and now 1150 the frame
				// advances once and lastFrameTime becomes 1100. At most one frame advances per
				// draw, and after the last frame it wraps to 0, looping forever.
				if (lastFrameTime + gifData.getDelay(frameIndex) < now) {
					lastFrameTime += gifData.getDelay(frameIndex);
					frameIndex++;
					if (frameIndex >= gifData.getFrameCount())
						frameIndex = 0;
				}
				Bitmap bmp = gifData.getFrame(frameIndex);
				if (bmp != null) {
					canvas.drawBitmap(bmp, null, bounds, null);
				}
				invalidate();
			} else {
				// This branch asks for no redraw, so the still image stays until something else
				// invalidates the view.
				canvas.drawBitmap(bitmap, null, bounds, null);
			}
		}


	}

}
