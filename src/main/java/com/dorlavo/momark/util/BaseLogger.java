/*
 * Sends messages to Android logcat behind one static switch shared by all callers; log uses the
 * shared tag and an integer level, while logInfo uses a tag the caller gives.
 */
package com.dorlavo.momark.util;

import android.util.Log;

public class BaseLogger {
    protected static String tag = "samplecorp.adkit";
    protected static boolean enabled = true;
     
    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void logInfo(String tag, String value) {
        if(enabled) {
            Log.i(tag, value);
        }
    }
     
    public static void log(int level, String message) {
        if(enabled) {
            // 0 is verbose, 1 debug, 2 info with a dashed prefix, 3 warning and 4 error; any other
            // level logs nothing.
            switch(level) {
                case 0:
                    Log.v(tag, message);
                    break;
                case 1:
                    Log.d(tag, message);
                    break;
                case 3:
                    Log.w(tag, message);
                    break;
                case 2:
                    Log.i(tag, "----------" + message);
                    break;
                case 4:
                    Log.e(tag, message);
                    break;
            }
        }
    }
}
