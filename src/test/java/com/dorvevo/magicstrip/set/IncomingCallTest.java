/*
 * Connects a strip through StripTestSupport and sets the settings phone switch by clicking it. It
 * then makes the phone ring through the TelephonyManager shadow and the phone-state broadcast, and
 * checks whether the strip received the flash frame.
 */
package com.dorvevo.magicstrip.set;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.StripTestSupport;
import com.dorvevo.magicstrip.utils.LightUtils;
import com.dorvevo.strip.LedStripStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A ringing phone flashes a connected strip when the settings switch is on. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {
    /**
     * The frame expected for a flash: the strings from LightUtils.getMode(1, 8) joined into one
     * string and upper-cased, the form waitForFrame is given.
     */
    private static final String FLASH = String.join("", LightUtils.getMode(1, 8)).toUpperCase();

    @After
    public void tearDown() {
        StripTestSupport.stopService();
    }

    /** Connects a strip and sets the settings switch as a user would; then the phone rings. */
    private LedStripStandIn ringWithSwitch(boolean on) {
        LedStripStandIn strip = StripTestSupport.connect("HTZM-S1", "C0:FF:EE:00:00:19");
        CheckBox phone = Robolectric.buildActivity(SetActivity.class).setup().get().findViewById(R.id.phone_check_box);
        // Clicking only when the state differs sets the switch through its own listener, as a user
        // would, and leaves it alone when it already matches.
        if (phone.isChecked() != on) phone.performClick();
        // Frames from connecting and from the switch are dropped, so only frames sent after the
        // ring are counted.
        strip.clearFrames();
        Application app = RuntimeEnvironment.getApplication();
        // Both the call state and the broadcast's extra say ringing, so they agree whichever one
        // the receiver reads.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        // The receiver sends the flash mode one second after stopping the other sources.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return strip;
    }

    @Test
    public void ringingWithSwitchOnFlashesTheStrip() {
        LedStripStandIn strip = ringWithSwitch(true);
        // With the switch on, the flash frame must arrive within 5000 ms.
        assertTrue(strip.waitForFrame(FLASH, 5000));
    }

    @Test
    public void ringingWithSwitchOffSendsNothing() {
        LedStripStandIn strip = ringWithSwitch(false);
        // With the switch off, no frame arrives within 1500 ms and the frame list stays empty.
        assertFalse(strip.waitForFrame("", 1500));
        assertTrue(strip.frames().isEmpty());
    }
}
