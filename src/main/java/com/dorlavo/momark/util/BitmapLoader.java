/*
 * Decodes a bitmap from an app asset by file name and returns null if opening or decoding fails,
 * because every exception is swallowed.
 */
package com.dorlavo.momark.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public final class BitmapLoader {
	public static Bitmap loadAssetBitmap(Context context, String name) {
		InputStream in = null;
		Bitmap bitmap = null;
		try {
			AssetManager assets = context.getAssets();
			bitmap = BitmapFactory.decodeStream(in = assets.open(name));
			in.close();
		} catch (Exception e) {
		}
		return bitmap;
	}

}
