/*
 * Converts dp to pixels using the display density and rounds to the nearest pixel: 3 dp at density
 * 1.5 gives (int)(4.5 + 0.5) = 5.
 */
package com.dorlavo.momark.util;

import android.content.Context;

/**
 * dp转换为像素
 */
public final class DensityUtil {
	public static int dipToPx(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
