/*
 * Reports whether the display is on, using the PowerManager system service.
 */
package com.dorlavo.momark.device;

import android.content.Context;
import android.os.PowerManager;

/**
 * 屏幕是否点亮
 */
public final class ScreenStateChecker {
	public static boolean isScreenOn(Context context) {
		PowerManager powerManager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		return powerManager.isScreenOn();
	}
}
