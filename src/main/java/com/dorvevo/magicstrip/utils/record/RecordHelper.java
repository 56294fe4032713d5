package com.dorvevo.magicstrip.utils.record;

import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordHelper {

    /**
     * Returns true only when the external storage state is MEDIA_MOUNTED.
     */
    public static boolean checkExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String generateRoomIdentity() {
        // Gives 17 digits: year, month, day, 12-hour hour, minute, second, milliseconds.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }
}
