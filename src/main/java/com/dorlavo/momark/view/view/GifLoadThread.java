/*
 * Decodes the owner's GIF off the UI thread, then sets its play mode and state and calls
 * postInvalidate, since invalidate may only run on the UI thread.
 */
package com.dorlavo.momark.view.view;

import com.dorlavo.momark.util.BitmapDownloader;
import com.dorlavo.momark.util.GifDecoder;

import java.io.InputStream;

class GifLoadThread extends Thread {
	final GifImageView owner;

	GifLoadThread(GifImageView owner) {
		this.owner = owner;
	}

	public void run() {
		owner.decoder = new GifDecoder();
		InputStream is = BitmapDownloader.getInstance().openStream(owner.filePath, owner.errorReporter);
		owner.decoder.read(is);
		// 2：帧已解码，循环播放；1：只显示第一帧
		owner.playMode = owner.decoder.getFrameCount() > 0 ? 2 : 1;
		owner.state = 2;
		owner.lastFrameTime = System.currentTimeMillis();
		owner.postInvalidate();
	}
}
