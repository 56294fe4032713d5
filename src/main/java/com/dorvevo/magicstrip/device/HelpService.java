package com.dorvevo.magicstrip.device;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorvevo.infrastructure.commom.logger.CLog;
import com.dorvevo.magicstrip.main.MainService;

/**
 * Helper that MainService starts on API 18 to 24: MainService and this service both go to the
 * foreground under GRAY_SERVICE_ID, then this one stops and takes the shared blank notification
 * with it, while MainService stays in the foreground.
 */
public class HelpService extends Service {
    private static final String TAG = HelpService.class.getSimpleName();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CLog.i(TAG, "onStartCommand");
        if (MainService.mInstance != null) {
            MainService.mInstance.startForeground(MainService.GRAY_SERVICE_ID, new Notification());
        }
        startForeground(MainService.GRAY_SERVICE_ID, new Notification());
        stopForeground(true);
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
