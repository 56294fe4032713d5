/*
 * Runs for two strip names that have their own microphone, opening MainActivity's microphone page
 * through MicPages and the device-mic pane on its second tab. One test walks through mode, speed,
 * start and stop and checks that the frames built by LightUtils reach the strip; the other takes
 * the page's view away right after start and posts events to it, checking that the strip is
 * switched off and never on. expect() matches a run of consecutive frames anywhere in what the
 * strip has received, waiting up to 5 s.
 */
package com.dorvevo.magicstrip.mic;

import static com.dorvevo.magicstrip.mic.MicPages.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.StripTestSupport;
import com.dorvevo.magicstrip.main.MainActivity;
import com.dorvevo.magicstrip.main.MainService;
import com.dorvevo.magicstrip.music.DeviceMicFragment;
import com.dorvevo.magicstrip.music.MicFragment;
import com.dorvevo.magicstrip.utils.LightUtils;
import com.dorvevo.strip.LedStripStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** On a strip with its own microphone the device-mic pane sends mode, speed and on/off. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class DeviceMicTest {
    private final String name;

    public DeviceMicTest(String name) {
        this.name = name;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> names() {
        return Arrays.asList(new Object[][]{{"CoolStripMic-1"}, {"CRGB-1"}});
    }

    @After
    public void tearDown() {
        MicPages.finish();
    }

    private static String hex(List<String> frame) {
        return String.join("", frame).toUpperCase();
    }

    private static void expect(LedStripStandIn strip, String... frames) {
        List<String> want = Arrays.asList(frames);
        try {
            StripTestSupport.waitUntil(() -> {
                List<String> got = strip.frames();
                // Finds the first occurrence of the first wanted frame and compares the run that
                // follows it: got [A, X, B, C] with want [B, C] gives at 2 and subList(2, 4) equal
                // to [B, C].
                int at = got.indexOf(want.get(0));
                // Math.min keeps subList in bounds while the run has only partly arrived; a
                // shorter sublist just fails the comparison until more frames come.
                return at >= 0 && Arrays.asList(frames).equals(got.subList(at, Math.min(got.size(), at + frames.length)));
            }, 5000);
        } catch (AssertionError e) {
            // Rethrown with the wanted and received frames so a failure shows what did arrive.
            throw new AssertionError("no " + want + " in " + strip.frames());
        }
    }

    @Test
    public void devicePaneSendsModeSpeedAndOnOff() {
        LedStripStandIn[] strip = new LedStripStandIn[1];
        MainActivity activity = MicPages.start(name, strip);
        MicFragment mic = (MicFragment) MicPages.page(activity, R.id.micro_phone_btn, MicFragment.class);
        ViewGroup tabs = mic.getView().findViewById(R.id.tab_layout);
        // For a strip with its own mic the page shows tabs in place of a title.
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(View.GONE, mic.getView().findViewById(R.id.title_tv).getVisibility());

        // The pane opens on the stored type (normal at first) and sends it.
        tap(tabs.getChildAt(1));
        View pane = MicPages.find(mic.getChildFragmentManager(), DeviceMicFragment.class).getView();
        expect(strip[0], hex(LightUtils.getMicMode(1)));
        tap(pane.findViewById(R.id.dynamic_btn));
        // The dynamic button picks mic mode 3.
        expect(strip[0], hex(LightUtils.getMicMode(3)));
        ((SeekBar) pane.findViewById(R.id.seek_bar)).setProgress(100);
        // setProgress from code still fires the bar's listener, so the speed frame for 100 is
        // sent.
        expect(strip[0], hex(LightUtils.getMicSpeed(100)));

        // Start re-sends the chosen type, then switches the mic on after 500 ms.
        strip[0].clearFrames();
        tap(pane.findViewById(R.id.device_mic_start_btn));
        StripTestSupport.waitUntil(() -> pane.findViewById(R.id.device_mic_stop_btn).getVisibility() == View.VISIBLE, 5000);
        // Both frames must arrive back to back, mode first.
        expect(strip[0], hex(LightUtils.getMicMode(3)), hex(LightUtils.getMicSwitch(1)));
        assertEquals(View.GONE, pane.findViewById(R.id.device_mic_start_btn).getVisibility());

        tap(pane.findViewById(R.id.device_mic_stop_btn));
        expect(strip[0], hex(LightUtils.getMicSwitch(0)));
        // isShown also needs every parent to be visible, not just the button.
        assertTrue(pane.findViewById(R.id.device_mic_start_btn).isShown());
    }

    /** The mic page loses its view (e.g. it goes onto the back stack) right after start, and gets it again. */
    @Test
    public void pageWithoutItsViewTakesEventsAndComesBack() {
        LedStripStandIn[] strip = new LedStripStandIn[1];
        MainActivity activity = MicPages.start(name, strip);
        MicFragment mic = (MicFragment) MicPages.page(activity, R.id.micro_phone_btn, MicFragment.class);
        tap(((ViewGroup) mic.getView().findViewById(R.id.tab_layout)).getChildAt(1));
        // Start is tapped here, so the switch-on is due 500 ms later.
        tap(MicPages.find(mic.getChildFragmentManager(), DeviceMicFragment.class).getView().findViewById(R.id.device_mic_start_btn));

        // The view goes within the 500 ms before the switch-on: nothing is switched on.
        MicPages.dropView(mic);
        // The looper clock runs through the whole 500 ms while the page has no view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A takeover and the service's type reply reach the page without its view.
        MicPages.post(new DeviceMicFragment.StopDeviceMicEvent());
        // Posted with the service's current type, standing for the service's reply.
        MicPages.post(new MainService.DeviceTypeEvent(MainService.mDeviceType));
        expect(strip[0], hex(LightUtils.getMicSwitch(0)));
        // The pending switch-on must never reach the strip.
        assertFalse(strip[0].frames().contains(hex(LightUtils.getMicSwitch(1))));

        MicPages.restoreView(mic);
        // With its view back the page shows its tabs again.
        assertEquals(View.VISIBLE, mic.getView().findViewById(R.id.tab_layout).getVisibility());
    }
}
