/*
 * Checks the JMC-B param page in three ways. Entering an LED count, choosing items in the three
 * spinners and ticking the segment box each send their own frame, and the choices return after a
 * restart. Empty or out-of-range LED counts show a toast and send nothing. When the page opens
 * with saved settings while sports mode is on, it sends no frame. The helpers open the page
 * through its button, choose a spinner item and wait, or type a count and press OK.
 */
package com.dorvevo.magicstrip.mode;

import static com.dorvevo.magicstrip.mode.ModePages.expect;
import static com.dorvevo.magicstrip.mode.ModePages.hex;
import static com.dorvevo.magicstrip.mode.ModePages.settle;
import static com.dorvevo.magicstrip.mode.ModePages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.StripTestSupport;
import com.dorvevo.magicstrip.main.MainActivity;
import com.dorvevo.magicstrip.sports.SportsFragment;
import com.dorvevo.magicstrip.utils.LightBUtils;
import com.dorvevo.strip.LedStripStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The JMC-B param page sends each setting's frame and keeps the settings across a restart. */
@RunWith(RobolectricTestRunner.class)
public class ParamPageTest {

    @Before
    public void setUp() {
        // A spinner reports its selection at layout only, as on a phone; Robolectric's shadow
        // otherwise also reports it straight from setSelection.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /**
     * This clears the spinner property again so later test classes get Robolectric's default
     * spinner behaviour.
     */
    @After
    public void tearDown() {
        ModePages.finish();
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * The page is found by a tag equal to ParamFragment's simple class name, so it must be added
     * under that tag when the button is tapped.
     */
    private static View paramPage(MainActivity activity) {
        tap(activity.findViewById(R.id.param_btn));
        return ModePages.find(activity.getSupportFragmentManager(), ParamFragment.class.getSimpleName()).getView();
    }

    private static void select(View page, int spinner, int position) {
        ((Spinner) page.findViewById(spinner)).setSelection(position);
        // With real spinner selection the listener fires only when the view is laid out, so the
        // wait is what lets the frame go out.
        settle();
    }

    /**
     * The count is typed first and only pressing OK submits it, so each call tests one submission.
     */
    private static void ledCount(View page, String text) {
        ((EditText) page.findViewById(R.id.led_number_input_txt)).setText(text);
        tap(page.findViewById(R.id.set_led_number_ok_tv));
    }

    @Test
    public void settingsSentAndKeptAcrossRestart() {
        LedStripStandIn[] strip = new LedStripStandIn[1];
        View page = paramPage(ModePages.start("JMC-B01", strip));
        ledCount(page, "300");
        // 300 is inside the accepted range, so one LED-number frame for 300 is expected.
        expect(strip[0], LightBUtils.getSetLEDNumberStrsWithValue(300));
        select(page, R.id.device_type_spinner, 2);
        expect(strip[0], LightBUtils.getSetLightTypeStrsWithValue(2));
        select(page, R.id.rgb_queue_spinner, 3);
        expect(strip[0], LightBUtils.getSetRGBQueueStrsWithValue(3));
        // The music list starts with a prompt, so position 2 is music type 1.
        select(page, R.id.music_type_spinner, 2);
        expect(strip[0], LightBUtils.getMusicTypeStrsWithValue(1));
        // Ticking the box makes it checked, and the segment frame is expected with value 1.
        tap(page.findViewById(R.id.segment_cb));
        expect(strip[0], LightBUtils.getSetSegmentStrsWithValue(1));

        // The restart returns a new activity, so the page is opened again on it and the values
        // below can only come from what was saved.
        View again = paramPage(ModePages.restart());
        assertEquals("300", ((EditText) again.findViewById(R.id.led_number_input_txt)).getText().toString());
        assertEquals(2, ((Spinner) again.findViewById(R.id.device_type_spinner)).getSelectedItemPosition());
        assertEquals(3, ((Spinner) again.findViewById(R.id.rgb_queue_spinner)).getSelectedItemPosition());
        // The music spinner is checked by position, 2, rather than by the music type value 1 that
        // was sent.
        assertEquals(2, ((Spinner) again.findViewById(R.id.music_type_spinner)).getSelectedItemPosition());
        assertTrue(((CheckBox) again.findViewById(R.id.segment_cb)).isChecked());
    }

    @Test
    public void emptyOrOutOfRangeLedCountOnlyShowsHint() {
        LedStripStandIn[] strip = new LedStripStandIn[1];
        View page = paramPage(ModePages.start("JMC-B01", strip));
        // The wait and clear drop any frames sent while starting and opening the page, so only the
        // frames entered below are counted.
        settle();
        strip[0].clearFrames();

        ledCount(page, "");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.input_empty_strs), ShadowToast.getTextOfLatestToast());
        // 1025 is rejected as too large and gets a different toast from the empty case.
        ledCount(page, "1025");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.input_value_tips), ShadowToast.getTextOfLatestToast());
        // 31 is below the range and 32 is accepted; the single-frame check further down shows that
        // "", "1025" and "31" sent nothing.
        ledCount(page, "31");
        ledCount(page, "32");
        expect(strip[0], LightBUtils.getSetLEDNumberStrsWithValue(32));
        // The strip's whole frame list must be exactly the 32 frame, so any frame from a rejected
        // input would fail this.
        assertEquals(Collections.singletonList(hex(LightBUtils.getSetLEDNumberStrsWithValue(32))), strip[0].frames());
    }

    @Test
    public void openingThePageWithSavedSettingsLeavesSportsRunningAndSendsNothing() {
        // The device type and segment settings are saved before the activity starts, so the page
        // will load them rather than the user choosing them.
        MagicStrip.getInstance().savePreference(ParamFragment.DEVICE_TYPE_STR, 2);
        MagicStrip.getInstance().savePreference(ParamFragment.SEGMENT_KEY_STR, 1);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The sports page is given an accelerometer so its checkbox can start sports mode in this
        // test.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // The screen starts with no strip; the strip connects only after sports mode is on.
        MainActivity activity = ModePages.start(null, null);
        tap(activity.findViewById(R.id.sports_btn));
        CheckBox sports = ModePages.find(activity.getSupportFragmentManager(), SportsFragment.class.getSimpleName())
                .getView().findViewById(R.id.cb);
        tap(sports);
        LedStripStandIn strip = StripTestSupport.connect("JMC-B01", "C0:FF:EE:00:00:06");
        // Frames from connecting while sports runs are cleared, so only what the param page sends
        // is checked.
        settle();
        strip.clearFrames();

        View page = paramPage(activity);
        assertEquals(2, ((Spinner) page.findViewById(R.id.device_type_spinner)).getSelectedItemPosition());
        assertTrue(((CheckBox) page.findViewById(R.id.segment_cb)).isChecked());
        // Sports stays checked after the page restored device type 2 and the segment box from the
        // saved settings.
        assertTrue(sports.isChecked());
        // The first frame the strip gets is the one the user sends next.
        ledCount(page, "300");
        expect(strip, LightBUtils.getSetLEDNumberStrsWithValue(300));
        // Only the LED frame is present, so restoring the saved settings sent no frames.
        assertEquals(Collections.singletonList(hex(LightBUtils.getSetLEDNumberStrsWithValue(300))), strip.frames());
    }
}
