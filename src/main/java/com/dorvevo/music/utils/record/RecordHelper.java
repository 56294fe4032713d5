/*
 * Static helpers report whether external storage is mounted and build a timestamp string used in
 * recording file names.
 */
package com.dorvevo.music.utils.record;

import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordHelper {

    public static boolean checkExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();

        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public static String generateRoomIdentity() {
        // hh is the 12-hour clock and the pattern has no AM/PM field. The result is 17 digits long
        // in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        return format.format(new Date());
    }
}
