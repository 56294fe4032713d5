/*
 * Runs once per strip name from names(), each name's prefix standing for one device type. The test
 * connects that strip, clicks the main switch off and then on, and compares the two frames the
 * strip received with those frame() builds from the type's encoder. It then has the strip report
 * power off and on, and checks that the checkbox follows without anything being sent back. Frames
 * are compared as one upper-case string joined from each encoder's pieces.
 */
package com.dorvevo.magicstrip.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.CheckBox;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.StripTestSupport;
import com.dorvevo.magicstrip.main.MainActivity;
import com.dorvevo.magicstrip.utils.Fs0001Utils;
import com.dorvevo.magicstrip.utils.Fs0002Utils;
import com.dorvevo.magicstrip.utils.LightAUtils;
import com.dorvevo.magicstrip.utils.LightBUtils;
import com.dorvevo.magicstrip.utils.LightUtils;
import com.dorvevo.strip.LedStripStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main on/off switch makes a connected strip receive the switch frame of its type, and
 * follows the power state the strip reports.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class SwitchTest {
    private final String name;

    public SwitchTest(String name) {
        this.name = name;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> names() {
        // One name for each branch of frame(); the same name decides the type the app assigns on
        // connect.
        return Arrays.asList(new Object[][]{{"HTZM-S1"}, {"JMC-A01"}, {"JMC-B01"}, {"FS0001-1"}, {"FS0002-1"}});
    }

    /** The frame each type's encoder gives for on or off. */
    private String frame(boolean on) {
        List<String> frame;
        // The first six characters pick the branch: "JMC-A01" gives "JMC-A0", and "FS0002-1" gives
        // "FS0002", which falls to default.
        switch (name.substring(0, 6)) {
            // HTZM and JMC-B expect the same frame for on as for off.
            case "HTZM-S": frame = LightUtils.switchHeadStrings; break;
            // JMC-A switches on with a colour head followed by a mix body, and off with a close
            // frame.
            case "JMC-A0": frame = on ? join(LightAUtils.colorHeadModeAStrs, LightAUtils.mixOneSrs) : LightAUtils.closeSrs; break;
            case "JMC-B0": frame = LightBUtils.switchForBStrs; break;
            case "FS0001": frame = Fs0001Utils.getSwitchWithValueData(on ? 1 : 0); break;
            default: frame = Fs0002Utils.getSwitchWithValueData(on ? 1 : 0);
        }
        return String.join("", frame).toUpperCase();
    }

    private static List<String> join(List<String> head, List<String> body) {
        // Copies the head so addAll leaves the encoder's list unchanged.
        List<String> frame = new ArrayList<>(head);
        frame.addAll(body);
        return frame;
    }

    @After
    public void tearDown() {
        StripTestSupport.stopService();
    }

    @Test
    public void switchSendsFrameOfStripType() {
        StripTestSupport.bluetoothReady();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StripTestSupport.startService();
        LedStripStandIn strip = StripTestSupport.connect(name, "C0:FF:EE:00:00:05");
        // Cleared so frames sent while connecting, such as the HTZM 0F probe, are not counted.
        strip.clearFrames();

        // The switch starts on: off first, then on again.
        View power = activity.findViewById(R.id.switch_cb);
        power.performClick();
        // Waiting for each frame before the next click keeps the recorded order known.
        StripTestSupport.waitUntil(() -> strip.frames().size() == 1);
        power.performClick();
        StripTestSupport.waitUntil(() -> strip.frames().size() == 2);
        assertEquals(Arrays.asList(frame(false), frame(true)), strip.frames());

        // The strip switched on its own remote: the box follows it and sends nothing back.
        CheckBox box = (CheckBox) power;
        strip.clearFrames();
        strip.notifyPower(false);
        StripTestSupport.waitUntil(() -> !box.isChecked());
        strip.notifyPower(true);
        StripTestSupport.waitUntil(box::isChecked);
        // A false result after 500 ms shows that following the reported power sent no frame back.
        assertFalse(strip.waitForFrame("", 500));
    }
}
