/*
 * Asks the system vibrator to buzz for the given time, and does nothing when there is no vibrator
 * service.
 */
package com.dorvevo.infrastructure.commom.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {

    /** Vibrates once for the given time. */
    public static void Vibrate(Activity activity, long milliseconds) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }
}
