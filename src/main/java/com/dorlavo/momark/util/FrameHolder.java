/*
 * Pairs one frame bitmap with the delay it is shown for.
 */
package com.dorlavo.momark.util;

import android.graphics.Bitmap;

final class FrameHolder {
	public Bitmap bitmap;
	public int delay;

	public FrameHolder(Bitmap bitmap, int delay) {
		this.bitmap = bitmap;
		this.delay = delay;
	}

}
