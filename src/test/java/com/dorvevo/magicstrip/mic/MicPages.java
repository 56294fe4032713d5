package com.dorvevo.magicstrip.mic;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.StripTestSupport;
import com.dorvevo.magicstrip.main.MainActivity;
import com.dorvevo.magicstrip.utils.record.MicManager;
import com.dorvevo.strip.LedStripStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.Arrays;

/**
 * Test support for the mic and sports tabs: a phone with an accelerometer and the app up with a
 * strip connected; a tone for the recorder; the lines a view draws.
 */
public final class MicPages {
    private static ActivityController<MainActivity> current;

    /** 16-bit samples of a sine with amplitude 16000 that makes 8 cycles per 1024 samples. */
    public static final ShadowAudioRecord.AudioRecordSource TONE = new ShadowAudioRecord.AudioRecordSource() {
        @Override
        public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
            for (int i = 0; i < size; i++) {
                data[offset + i] = (short) (16000 * Math.sin(2 * Math.PI * 8 * i / 1024));
            }
            try {
                Thread.sleep(20); // a real read blocks until the buffer is full
            } catch (InterruptedException e) {
                return 0;
            }
            return size;
        }
    };

    private MicPages() {
    }

    public static MainActivity start(String name, LedStripStandIn[] strip) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        StripTestSupport.bluetoothReady();
        current = Robolectric.buildActivity(MainActivity.class).setup();
        StripTestSupport.startService();
        strip[0] = StripTestSupport.connect(name, "C0:FF:EE:00:00:07");
        settle();
        strip[0].clearFrames();
        return current.get();
    }

    public static void finish() {
        MicManager.getInstance().setMicListener(null);
        MicManager.getInstance().stopRecording();
        ShadowAudioRecord.clearSource();
        if (current != null) {
            current.pause().stop().destroy();
            current = null;
        }
        StripTestSupport.stopService();
    }

    /** Destroys a page's view while it stays attached (as when it goes onto the back stack). */
    public static void dropView(Fragment page) {
        page.getParentFragmentManager().beginTransaction().detach(page).commitNow();
    }

    /** Makes the page's view again, restoring what the old view saved. */
    public static void restoreView(Fragment page) {
        page.getParentFragmentManager().beginTransaction().attach(page).commitNow();
        settle();
    }

    /** Posts an event as another page would; fails if a handler threw on it (EventBus logs it and goes on). */
    public static void post(Object event) {
        ShadowLog.clear();
        EventAgent.post(event);
        settle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus")) {
            if (item.type == Log.ERROR) throw new AssertionError(item.msg, item.throwable);
        }
    }

    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static void tap(View view) {
        view.performClick();
        settle();
    }

    /** Taps a bottom tab and returns the page it shows. */
    public static Fragment page(MainActivity activity, int tabId, Class<?> type) {
        tap(activity.findViewById(tabId));
        return find(activity.getSupportFragmentManager(), type);
    }

    public static Fragment find(FragmentManager manager, Class<?> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && !f.isHidden()) return f;
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown in " + manager.getFragments());
    }

    public static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_tv)).getText().toString();
    }

    public static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Every point the view draws with drawLines in one draw, as x, y pairs. */
    public static float[] lines(View view) {
        float[][] all = {new float[0]};
        view.draw(new Canvas() {
            @Override
            public void drawLines(float[] pts, Paint paint) {
                float[] joined = Arrays.copyOf(all[0], all[0].length + pts.length);
                System.arraycopy(pts, 0, joined, all[0].length, pts.length);
                all[0] = joined;
            }
        });
        return all[0];
    }
}
