/*
 * Turns accelerometer readings into a shake strength and, for strong shakes, an RGB colour, and
 * hands both to registered listeners. start registers this object with the sensor service. After
 * that, onSensorChanged samples at most once per UPDATE_INTERVAL, compares each reading with the
 * previous one, and calls either notifyColorCreated or notifyShakeChanged with zero. The last
 * reading, the last sample time and delta persist in fields between events, so notifyColorCreated
 * reads the delta set just before it. Listeners are added and removed independently of start and
 * stop; with none registered, samples are still computed but reach nobody.
 */
package com.dorvevo.magicstrip.sports;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.dorvevo.infrastructure.commom.logger.CLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据加速度传感器的摇动幅度生成颜色，并通知监听者。
 */
public class ShakeColorCreator implements SensorEventListener {
    private static final String TAG = "ShakeColorCreator";

    //上下文------------摇一摇----------
    Context mContext;

    //传感器管理器----------摇一摇-------
    SensorManager mSensorManager;

    //sensor监听接口----------摇一摇---------
    List<ShakeColorCreator.OnShakeListener> mListeners;

    /**
     * Measured in milliseconds and compared against wall-clock time from System.currentTimeMillis.
     */
    int UPDATE_INTERVAL = 100; //MS
    /**
     * These previous readings start at zero. mLastUpdateTime also starts at zero, so the first
     * sample's diffTime is the whole current epoch time, which makes its delta tiny and below
     * threshold.
     */
    float mLastX = 0, mLastY = 0, mLastZ = 0;
    /**
     * A strength at or above this value produces a colour; the field is public so callers can tune
     * it.
     */
    public int shakeThreshold = 500;
    long mLastUpdateTime;
    float delta;

    public ShakeColorCreator(Context context) {
        mContext = context;
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        mListeners = new ArrayList<ShakeColorCreator.OnShakeListener>();
    }

    /**
     * Duplicate registration is ignored, so each listener is notified once per sample.
     */
    public void registerOnShakeListener(ShakeColorCreator.OnShakeListener listener) {
        if (mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
    }

    public void unregisterOnShakeListener(ShakeColorCreator.OnShakeListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Throws UnsupportedOperationException when there is no sensor service, no default
     * accelerometer, or registration fails, so callers must catch it.
     */
    public void start() {
        if (mSensorManager == null) {
            throw new UnsupportedOperationException();
        }
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            throw new UnsupportedOperationException();
        }
        boolean success = mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        if (!success) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Detaches from every sensor but keeps the listener list, so a later start resumes notifying
     * the same listeners.
     */
    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    /**
     * Both callbacks come from onSensorChanged. onShakeChanged gets zero for a weak sample or the
     * strength for a strong one. onShakeColorCreated gets components from 0 to 255 and always
     * arrives just before the matching onShakeChanged.
     */
    public interface OnShakeListener {
        void onShakeChanged(float delta);

        void onShakeColorCreated(int r, int g, int b);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // ignore
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        long diffTime = (currentTime - mLastUpdateTime);
        // Events closer together than UPDATE_INTERVAL are dropped before any field changes, so
        // each accepted sample is compared with the last accepted one, not with a dropped one.
        if (diffTime < UPDATE_INTERVAL) {
            return;
        }

        mLastUpdateTime = currentTime;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float deltaX = Math.abs(x - mLastX);
        float deltaY = Math.abs(y - mLastY);
        float deltaZ = Math.abs(z - mLastZ);

        mLastX = x;
        mLastY = y;
        mLastZ = z;

        // 变化量除以时间间隔，得到摇动强度
        delta = (float) ((Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / diffTime) * 10000);
        // Strength is the length of the change vector divided by the elapsed milliseconds, times
        // 10000. For axis changes of 3, 4 and 0 over 100 ms, that is 5 / 100 * 10000 = 500, which
        // just reaches the default threshold.
        if (delta >= shakeThreshold) {
            CLog.i(TAG, "result>>>" + delta);
            CLog.i(TAG, "second deltaX>>>" + deltaX + ">>>deltaY>>>" + deltaY + ">>>deltaZ>>>" + deltaZ);
            CLog.i(TAG, "first x>>>" + x + ">>>Y>>>" + y + ">>>Z>>>" + z);
            // Each component is 1.5 times its axis change, truncated, so the example above gives r
            // = 4, g = 6, b = 0. The changes are absolute values, so only the upper bound of 255
            // needs clamping.
            int r = (int) (deltaX * 1.5);
            int g = (int) (deltaY * 1.5);
            int b = (int) (deltaZ * 1.5);
            if (g > 255) {
                g = 255;
            }
            if (r > 255) {
                r = 255;
            }
            if (b > 255) {
                b = 255;
            }
            CLog.i(TAG, "color>>>red>>>" + r + ">>>green>>>" + g + ">>>blue>>>" + b);
            notifyColorCreated(r, g, b);
        } else {
            notifyShakeChanged(0.0f);
        }
    }

    /**
     * Sends the colour first and then the delta field, which onSensorChanged has just set for this
     * same sample.
     */
    private void notifyColorCreated(int r, int g, int b) {
        for (ShakeColorCreator.OnShakeListener listener : mListeners) {
            listener.onShakeColorCreated(r, g, b);
            listener.onShakeChanged(delta);
        }
    }

    private void notifyShakeChanged(float delta) {
        for (ShakeColorCreator.OnShakeListener listener : mListeners) {
            listener.onShakeChanged(delta);
        }
    }
}
