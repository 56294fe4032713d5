/*
 * Lazily builds one instance over the preferences file that BaseApplication.preferences opens and
 * reads and writes boolean flags there, so a key saved through BaseApplication is the same stored
 * value here.
 */
package com.dorvevo.infrastructure.commom.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvevo.infrastructure.infrastructure.base.BaseApplication;

/**
 * Flags kept in the same preferences file as BaseApplication.savePreference.
 */
public class PreferencesManager {
    private static PreferencesManager sInstance;
    private final SharedPreferences mPreferences;

    private PreferencesManager(Context context) {
        // The application context is used so the singleton keeps no activity alive.
        mPreferences = BaseApplication.preferences(context.getApplicationContext());
    }

    public static synchronized PreferencesManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreferencesManager(context);
        }
        return sInstance;
    }

    public boolean get(String key, boolean def) {
        return mPreferences.getBoolean(key, def);
    }

    public void put(String key, boolean value) {
        // apply updates memory at once and writes the file in the background.
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
