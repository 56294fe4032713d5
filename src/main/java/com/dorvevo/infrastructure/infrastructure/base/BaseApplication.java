/*
 * Gives the app static access to its Application once onCreate has run. toast and toastSafe show
 * messages on the main thread through one handler. Preferences go through the package's default
 * file, which PreferencesManager opens as well. getExecutorService creates one cached pool on
 * first use. versionCode is read once at start-up and falls back to 0 if the package lookup fails.
 */
package com.dorvevo.infrastructure.infrastructure.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Application base: preferences in the app's default SharedPreferences file, resource lookups,
 * one shared background pool, and main-thread toast/post helpers.
 */
public class BaseApplication extends Application {

    /** The installed versionCode, read in onCreate. */
    public static int versionCode;

    /**
     * Set in onCreate; until then toast shows nothing, because it checks this field for null.
     */
    private static BaseApplication sApp;
    /**
     * Bound to the main looper when the class loads, so post runs work on the UI thread whatever
     * thread calls it.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private ExecutorService mExecutorService;

    public BaseApplication() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }
    }

    /** The file PreferenceManager.getDefaultSharedPreferences uses. */
    public static SharedPreferences preferences(Context context) {
        // MODE_PRIVATE keeps the file to this app; a key must be read back with the same type it
        // was saved with.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    private SharedPreferences preferences() {
        return preferences(this);
    }

    public void savePreference(String key, int value) {
        // Each savePreference applies at once in memory and writes the file in the background.
        preferences().edit().putInt(key, value).apply();
    }

    public void savePreference(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public void savePreference(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public void savePreference(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public int readInt(String key, int def) {
        // The read methods return def when the key is absent; a key stored with another type makes
        // the SharedPreferences getter throw ClassCastException.
        return preferences().getInt(key, def);
    }

    public long readLong(String key, long def) {
        return preferences().getLong(key, def);
    }

    public String readString(String key, String def) {
        return preferences().getString(key, def);
    }

    public String string(int resId) {
        return getResources().getString(resId);
    }

    public int color(int resId) {
        return ContextCompat.getColor(this, resId);
    }

    public int dimen(int resId) {
        // Returns whole pixels, rounded, and at least 1 for any non-zero size.
        return getResources().getDimensionPixelSize(resId);
    }

    /**
     * synchronized so two threads asking at once share one pool; a cached pool reuses idle threads
     * and adds new ones without bound.
     */
    public synchronized ExecutorService getExecutorService() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        return mExecutorService;
    }

    /** Shows a short toast (none for null); call on the main thread. */
    public static void toast(String msg) {
        if (sApp != null && msg != null) {
            Toast.makeText(sApp, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows a short toast from any thread. */
    public static void toastSafe(final String msg) {
        // A toast must be shown from a looper thread, so calls from other threads are posted to
        // the main one.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast(msg);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    toast(msg);
                }
            });
        }
    }

    /** Runs r on the main thread. */
    public static void post(Runnable r) {
        sHandler.post(r);
    }
}
