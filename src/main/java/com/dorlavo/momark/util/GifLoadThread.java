/*
 * Background thread that loads its GifView's image: it opens the view's URL through
 * BitmapDownloader.openStream and feeds the stream to a new GifDecoder. It then sets the owner's
 * state, asks for a redraw, and records the frame time and phase. postInvalidate is used because
 * this runs off the main thread.
 */
package com.dorlavo.momark.util;

import java.io.InputStream;

final class GifLoadThread extends Thread {
	final GifView owner;

	GifLoadThread(GifView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.gifData = new GifDecoder();
		InputStream is = BitmapDownloader.getInstance().openStream(owner.url, owner.callback);
		owner.gifData.read(is);
		// 1: decoding failed, 2: frames are ready
		owner.state = owner.gifData.frameWidth == 0 || owner.gifData.frameHeight == 0 ? 1 : 2;
		owner.postInvalidate();
		owner.lastFrameTime = System.currentTimeMillis();
		owner.phase = 2;
	}
}
