package com.dorvevo.music.microphone.record;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordHelper {

    /**
     * Whether the Media Storage is available
     *
     * @return {@code true} if storage is available, {@code false} otherwise
     */
    public static boolean checkExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }


    /**
     * Create a timestamp-based identity used in recording file names
     *
     * @return the current time formatted as a String
     */
    public static String generateRoomIdentity() {
        // hh is the 12-hour clock with no AM/PM marker, so 01:00 and 13:00 produce the same hour
        // digits. Two calls in the same millisecond also return the same value.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        // Gives 17 digits, for example 20240102010203004 for 01:02:03.004.
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }
}
