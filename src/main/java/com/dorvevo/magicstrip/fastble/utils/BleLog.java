/*
 * Static wrapper over android.util.Log that logs every message under one fixed tag, and drops it
 * when printing is off or the text is null.
 */
package com.dorvevo.magicstrip.fastble.utils;

import android.util.Log;

public final class BleLog {

    private static String defaultTag = "FastBle";

    /**
     * Public and mutable, so any caller can silence all four methods at once by setting it false.
     */
    public static boolean isPrint = true;

    public static void d(String text) {
        if (isPrint && text != null)
            Log.d(defaultTag, text);
    }

    public static void i(String text) {
        if (isPrint && text != null)
            Log.i(defaultTag, text);
    }

    public static void w(String text) {
        if (isPrint && text != null)
            Log.w(defaultTag, text);
    }

    public static void e(String text) {
        if (isPrint && text != null)
            Log.e(defaultTag, text);
    }
}
