/*
 * Turns accelerometer readings into shake strength and colour callbacks for registered listeners.
 * start registers this object with the SensorManager at game rate and throws
 * UnsupportedOperationException when there is no manager, no accelerometer or registration fails;
 * stop unregisters it. Each reading at least UPDATE_INTERVAL ms after the last accepted one is
 * compared with that earlier reading. The resulting delta, kept in a field, decides whether
 * listeners get a colour plus delta or only a zero.
 */
package com.dorvevo.music.sports;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.dorvevo.infrastructure.commom.logger.CLog;

import java.util.ArrayList;
import java.util.List;

public class ShakeColorCreator implements SensorEventListener {

    private static final String TAG = "ShakeColorCreator";
    Context mContext;
    SensorManager mSensorManager;
    /**
     * Listeners are called in registration order, and each appears at most once.
     */
    List<OnShakeListener> mListeners;
    int UPDATE_INTERVAL = 100;
    /**
     * Starts at zero, so the first reading's interval is the whole clock value: delta comes out
     * near zero, listeners get 0, and that reading only seeds mLastX, mLastY and mLastZ.
     */
    long mLastUpdateTime;
    float mLastX, mLastY, mLastZ;

    public int shakeThreshold = 500;
    float delta;

    public ShakeColorCreator(Context context) {
        mContext = context;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mListeners = new ArrayList<>();
    }

    public void registerOnShakeListener(OnShakeListener listener) {

        if (mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
    }

    public void unregisterOnShakeListener(OnShakeListener listener) {

        mListeners.remove(listener);
    }

    public void start() {

        if (mSensorManager == null) {
            throw new UnsupportedOperationException();
        }

        Sensor accelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometerSensor == null) {
            throw new UnsupportedOperationException();
        }
        if (!mSensorManager
                .registerListener(
                        this,
                        accelerometerSensor,
                        SensorManager.SENSOR_DELAY_GAME)) {
            throw new UnsupportedOperationException();
        }
    }

    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - mLastUpdateTime;
        // Readings within 100 ms of the last accepted one are dropped without updating the stored
        // values.
        if (timeInterval < UPDATE_INTERVAL) {
            return;
        }
        mLastUpdateTime = currentUpdateTime;

        float x = sensorEvent.values[0];
        float y = sensorEvent.values[1];
        float z = sensorEvent.values[2];

        float deltaX = Math.abs(x - mLastX);
        float deltaY = Math.abs(y - mLastY);
        float deltaZ = Math.abs(z - mLastZ);

        mLastX = x;
        mLastY = y;
        mLastZ = z;

        double deltaS = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);
        // Change magnitude per millisecond, times 10000. Example: axis changes 3, 4 and 0 give
        // deltaS 5; over 100 ms that is 5 / 100 * 10000 = 500, which meets the default threshold.
        delta = (float) ((deltaS / timeInterval) * 10000);

        if (delta >= shakeThreshold) {
            CLog.i(TAG, "result>>>" + delta);
            CLog.i(TAG, "second deltaX>>>" + deltaX + ">>>deltaY>>>" + deltaY + ">>>deltaZ>>>" + deltaZ);
            CLog.i(TAG, "first x>>>" + x + ">>>Y>>>" + y + ">>>Z>>>" + z);

            // Each channel is its axis change times 1.5, truncated, and capped at 255 below; abs
            // keeps it from going negative. With the changes above: r 4, g 6, b 0.
            int r = (int) (deltaX * 1.5);
            int g = (int) (deltaY * 1.5);
            int b = (int) (deltaZ * 1.5);

            g = g > 255 ? 255 : g;
            r = r > 255 ? 255 : r;
            b = b > 255 ? 255 : b;


            CLog.i(TAG, "color>>>red>>>" + r + ">>>green>>>" + g + ">>>blue>>>" + b);

            notifyColorCreated(r, g, b);


        } else {
            // Below the threshold, listeners get 0 rather than the computed delta.
            notifyShakeChanged(0f);
        }
    }

    private void notifyColorCreated(int red, int green, int blue) {

        for (OnShakeListener listener : mListeners) {
            listener.onShakeColorCreated(red, green, blue);
            // Reads the delta field set just before in onSensorChanged, so each listener gets the
            // colour and then the strength that produced it.
            listener.onShakeChanged(delta);
        }
    }

    private void notifyShakeChanged(float delta) {

        for (OnShakeListener listener : mListeners) {
            listener.onShakeChanged(delta);
        }
    }

    public interface OnShakeListener {
        void onShakeColorCreated(int r, int g, int b);

        void onShakeChanged(float delta);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
