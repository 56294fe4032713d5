/*
 * Application subclass that, when the system creates it, records itself as the process-wide
 * instance, turns debug logging off, initialises the BLE manager with itself as context and points
 * the cache manager at the app's internal files directory. Other code reaches it through
 * getInstance.
 */
package com.dorvevo.magicstrip;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.dorvevo.infrastructure.commom.cache.CacheManager;
import com.dorvevo.infrastructure.commom.logger.CLog;
import com.dorvevo.infrastructure.infrastructure.base.BaseApplication;
import com.dorvevo.magicstrip.fastble.BleManager;

public class MagicStrip extends BaseApplication {
    private static final String TAG = MagicStrip.class.getSimpleName();

    /**
     * Volatile so the unlocked null check in getInstance sees a fully published reference.
     */
    private static volatile MagicStrip mInstance = null;

    public static MagicStrip getInstance() {
        if (mInstance == null){
            synchronized (MagicStrip.class){
                if (mInstance == null)
                mInstance = new MagicStrip();
            }
        }
        return mInstance;
    }

    public MagicStrip() {
        super();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Configuration config = getResources().getConfiguration();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        getResources().updateConfiguration(config, dm);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Recorded first so getInstance returns this system-created object instead of building a
        // new one.
        mInstance = this;
        CLog.setIsDebug(false);

        BleManager.getInstance().init(this);

        CacheManager.setSysCachePath(getFilesDir().getPath());
    }
    public static void reportError(Throwable throwable) {
    }

    public static void reportError(String message) {
    }

    public void onClickEvent(String eventName) {

    }
}
