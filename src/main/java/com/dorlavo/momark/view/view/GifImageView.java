/*
 * View that draws an ad image stretched to the screen width and 50 dp high, and can cycle GIF
 * frames. setImage, or loadImage which fetches the bitmap first, stores the static bitmap and
 * resets state to 0. The next onDraw starts GifLoadThread, sets state 1 and keeps redrawing. In
 * state 2 with playMode 2, each draw moves to the next decoder frame once its delay has passed.
 * Other cases show the static bitmap. A null bitmap is reported with code 40020 and nothing is
 * drawn.
 */
package com.dorlavo.momark.view.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlavo.momark.ad.LogBatch;
import com.dorlavo.momark.model.AdError;
import com.dorlavo.momark.util.BitmapDownloader;
import com.dorlavo.momark.util.GifDecoder;
import com.dorlavo.momark.util.DensityUtil;

public class GifImageView extends View {

	public int playMode = 0; // 2：循环播放动画，其他值：只显示第一帧
	public int state = 0; // 0：初始化状态，1：正在加载动画，2：显示状态

	/**
	 * Time base for frame changes. It advances by each frame's delay rather than jumping to the
	 * current time, so a late redraw catches up one frame per draw.
	 */
	long lastFrameTime;
	private int bitmapWidth;
	private int bitmapHeight;

	private int frameIndex;
	private int imageId;
	private int counter;
	private int slot;

	private Rect drawRect = null;

	GifDecoder decoder;

	private Bitmap bitmap; // 第一帧---也就是读取到的图图片
	private Context context;
	private boolean ready = false;

	String filePath; // 文件路径
	private String cacheKey;

	LogBatch errorReporter;

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public GifImageView(Context context, int slot) {
		super(context);
		this.context = context;
		this.slot = slot;
	}

	public void loadImage(int id, String path, LogBatch errorReporter) {
		filePath = path;
		this.errorReporter = errorReporter;
		Bitmap bm = BitmapDownloader.getInstance().loadBitmap(path, 6, errorReporter);
		setImage(id, path, bm);
	}

	/**
	 * Resetting state to 0 makes the next draw start loading again. A null image is reported
	 * through errorReporter, which loadImage sets.
	 */
	public void setImage(int id, String path, Bitmap image) {
		counter = 0;
		imageId = id;
		cacheKey = path;
		playMode = 0;
		state = 0;
		bitmap = image;
		if (bitmap == null) {
			AdError errorInfo = new AdError(imageId, 40020);
			errorReporter.add(errorInfo);
			return;
		}
		bitmapHeight = bitmap.getHeight();
		bitmapWidth = bitmap.getWidth();
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(bitmapWidth, bitmapHeight);
		setLayoutParams(imageParams);
		
		
	}

	/**
	 * Dropping the old decoder and setting state 1 before starting the thread keeps later draws
	 * from starting a second load.
	 */
	private void startLoading() {
		releaseDecoder();
		frameIndex = 0;
		state = 1;
		GifLoadThread loadThread = new GifLoadThread(this);
		loadThread.start();
	}

	public void releaseDecoder() {
		decoder = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawRect = new Rect();

		drawRect.left = 0;
		drawRect.top = 0;
		DisplayMetrics metrics = new DisplayMetrics();
		// The view's context must be an Activity to reach the window manager for the screen width.
		Activity context = (Activity) this.context;
		context
				.getWindowManager()
				.getDefaultDisplay()
				.getMetrics(metrics);
		
        if (bitmap == null){
            AdError errorInfo = new AdError(imageId, 40020);
            errorReporter.add(errorInfo);
        	return;
        }
        
		drawRect.right = metrics.widthPixels;
		drawRect.bottom = DensityUtil.dipToPx(this.context, 50);

		if (state == 0) {
			canvas.drawBitmap(bitmap, null, drawRect, null);
			startLoading();
			invalidate();
		}

		else if (state == 1) {
			canvas.drawBitmap(bitmap, null, drawRect, null);
			invalidate();
		} else if (state == 2) {
			if (playMode == 1) {
				canvas.drawBitmap(bitmap, null, drawRect, null);
			} else if (playMode == 2) {
				long milisecond = System.currentTimeMillis();
				// Example: lastFrameTime 1000, delay 100 and current time 1150 move to the next
				// frame and set lastFrameTime to 1100.
				if (lastFrameTime + decoder.getDelay(frameIndex) < milisecond) {
					lastFrameTime += decoder.getDelay(frameIndex);
					nextFrame();
				}

				Bitmap newBitmap = decoder.getFrame(frameIndex);
				if (newBitmap != null)
					canvas.drawBitmap(newBitmap, null, drawRect, null);

				invalidate();
			} else {

				canvas.drawBitmap(bitmap, null, drawRect, null);
			}
		}
	}

	/**
	 * Wraps back to frame 0 after the last frame.
	 */
	private void nextFrame() {
		frameIndex++;
		if (frameIndex >= decoder.getFrameCount())
			frameIndex = 0;
	}
}
