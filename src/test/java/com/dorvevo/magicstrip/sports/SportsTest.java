package com.dorvevo.magicstrip.sports;

import static com.dorvevo.magicstrip.mic.MicPages.lines;
import static com.dorvevo.magicstrip.mic.MicPages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.CheckBox;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.StripTestSupport;
import com.dorvevo.magicstrip.main.MainActivity;
import com.dorvevo.magicstrip.mic.MicPages;
import com.dorvevo.magicstrip.utils.LightUtils;
import com.dorvevo.strip.LedStripStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.Arrays;

/** Shaking the phone colours the strip and moves the wave, until another source takes over. */
@RunWith(RobolectricTestRunner.class)
public class SportsTest {

    @After
    public void tearDown() {
        MicPages.finish();
    }

    /** The accelerometer reads x, y, z, 150 ms or more after the last reading. */
    private static void accelerate(MainActivity activity, float x, float y, float z) {
        SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(manager);
        Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        try {
            Thread.sleep(150); // ShakeColorCreator times readings by the wall clock
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{x, y, z}).build());
        MicPages.settle();
    }

    /** Whether the drawn waves leave the middle line. */
    private static boolean waving(View view) {
        float[] pts = lines(view);
        for (int i = 1; i < pts.length; i += 2) {
            if (Math.abs(pts[i] - view.getHeight() / 2f) > 0.01f) return true;
        }
        return false;
    }

    @Test
    public void shakingSendsColoursAndMovesTheWave() {
        LedStripStandIn[] strip = new LedStripStandIn[1];
        MainActivity activity = MicPages.start("HTZM-S1", strip);
        View page = MicPages.page(activity, R.id.sports_btn, SportsFragment.class).getView();
        View wave = page.findViewById(R.id.siriView);
        assertEquals(View.INVISIBLE, wave.getVisibility());

        tap(page.findViewById(R.id.cb));
        assertEquals(View.VISIBLE, wave.getVisibility());
        accelerate(activity, 100, 50, 20); // first reading: the change is spread over the time since 0
        assertFalse(waving(wave));

        // A change of (100, 50, 20) within 100-2000 ms is a shake: colour 1.5 x the change per axis.
        accelerate(activity, 0, 0, 0);
        assertTrue(strip[0].waitForFrame(String.join("", LightUtils.getColor(new int[]{150, 75, 30})).toUpperCase(), 5000));
        assertTrue(waving(wave));
        float[] before = lines(wave);
        MicPages.settle();
        assertFalse(Arrays.equals(before, lines(wave)));

        // A gentle move (below the threshold) sends nothing and flattens the wave.
        strip[0].clearFrames();
        accelerate(activity, 1, 0, 0);
        assertFalse(waving(wave));
        assertTrue(strip[0].frames().isEmpty());

        // Another source takes over (the Power box): the box unticks, the wave hides and shaking
        // sends no colour.
        tap(activity.findViewById(R.id.switch_cb));
        assertFalse(((CheckBox) page.findViewById(R.id.cb)).isChecked());
        assertEquals(View.INVISIBLE, wave.getVisibility());
        accelerate(activity, 100, 50, 20);
        assertFalse(strip[0].waitForFrame(String.join("", LightUtils.getColor(new int[]{148, 75, 30})).toUpperCase(), 1000));
    }

    /** A phone without an accelerometer still opens the sports page. */
    @Test
    public void withoutAccelerometerThePageStillOpens() {
        StripTestSupport.bluetoothReady();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(MicPages.page(activity, R.id.sports_btn, SportsFragment.class).getView().isShown());
    }

    /** The page loses its view (e.g. it goes onto the back stack) with sports on, and gets it again. */
    @Test
    public void shakingPausesWithoutThePageViewAndResumesWithIt() {
        LedStripStandIn[] strip = new LedStripStandIn[1];
        MainActivity activity = MicPages.start("HTZM-S1", strip);
        SportsFragment sports = (SportsFragment) MicPages.page(activity, R.id.sports_btn, SportsFragment.class);
        tap(sports.getView().findViewById(R.id.cb));
        String colour = String.join("", LightUtils.getColor(new int[]{150, 75, 30})).toUpperCase();

        MicPages.dropView(sports);
        accelerate(activity, 100, 50, 20);
        accelerate(activity, 0, 0, 0);
        assertFalse(strip[0].waitForFrame(colour, 500));

        // The new view restores the ticked box and the wave, and shakes colour the strip again.
        MicPages.restoreView(sports);
        View page = sports.getView();
        assertTrue(((CheckBox) page.findViewById(R.id.cb)).isChecked());
        assertEquals(View.VISIBLE, page.findViewById(R.id.siriView).getVisibility());
        accelerate(activity, 100, 50, 20);
        assertTrue(strip[0].waitForFrame(colour, 5000));
    }
}
