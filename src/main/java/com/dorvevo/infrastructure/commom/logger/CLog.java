/*
 * Writes info messages to Logcat only while the switch is on, which it is until setIsDebug(false).
 */
package com.dorvevo.infrastructure.commom.logger;

import android.util.Log;

/**
 * Logger with one switch for all output.
 */
public class CLog {
    private static volatile boolean sIsDebug = true;

    public static void setIsDebug(boolean isDebug) {
        sIsDebug = isDebug;
    }

    public static void i(String tag, String msg) {
        if (sIsDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
