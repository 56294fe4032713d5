/*
 * Checks what the app derives from a strip once it is connected: whether the HTZM probe is
 * answered switches the default-modes page between its old and new child pages, and the name
 * prefix chooses which bottom tabs MainActivity shows and which DeviceType index is stored. The
 * first two tests host DefaultFragment in a bare FragmentActivity, so only that page reacts to the
 * service's events; the third builds the full MainActivity. Strips connect through
 * StripTestSupport, which returns once the strip is notifying and, for HTZM names, has received
 * the 0F frame.
 */
package com.dorvevo.magicstrip.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.StripTestSupport;
import com.dorvevo.magicstrip.main.MainActivity;
import com.dorvevo.magicstrip.main.MainService;
import com.dorvevo.magicstrip.mode.DefaultFragment;
import com.dorvevo.magicstrip.mode.ParamFragment;
import com.dorvevo.magicstrip.sports.SportsFragment;
import com.dorvevo.strip.LedStripStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

/**
 * What the app learns from a connected strip: its type from the name, old or new HTZM from
 * the 0F probe.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTypeTest {
    /**
     * The third test adds a second strip at another address, so the scan reports it as a separate
     * device.
     */
    private static final String MAC = "C0:FF:EE:00:00:04";

    @After
    public void tearDown() {
        StripTestSupport.stopService();
    }

    /** The default modes page in a plain host, started on the given kind. */
    private static Fragment defaultPage(int kind) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = DefaultFragment.newInstance(kind);
        // commitNow adds the page at once, so its child pages exist when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    private static boolean shows(Fragment page, String tag) {
        Fragment child = page.getChildFragmentManager().findFragmentByTag(tag);
        // A child page counts as shown only if it exists and is not hidden, since the old and new
        // pages can both be added with one of them hidden.
        return child != null && !child.isHidden();
    }

    @Test
    public void htzmReplyToProbeSwitchesDefaultModesToNewKind() {
        StripTestSupport.startService();
        Fragment page = defaultPage(DefaultFragment.OLD_PAGE);
        // Precondition: the page starts on the old kind it was given.
        assertTrue(shows(page, "OLD_PAGE_STRING"));

        LedStripStandIn strip = StripTestSupport.connect("HTZM-N1", MAC);
        // The probe is the first frame the strip receives after connecting.
        assertEquals("0F", strip.frames().get(0));
        StripTestSupport.waitUntil(() -> shows(page, "NEW_PAGE_STRING"));
        assertFalse(shows(page, "OLD_PAGE_STRING"));
    }

    @Test
    public void htzmWithoutReplyKeepsOldKind() {
        StripTestSupport.startService();
        Fragment page = defaultPage(DefaultFragment.OLD_PAGE);
        LedStripStandIn strip = LedStripStandIn.inRange("HTZM-O1", MAC);
        strip.setProbeReply(null);

        StripTestSupport.connect(strip);
        // Lets any late event run, so a switch to the new page would have happened before the
        // check.
        StripTestSupport.idle();
        assertTrue(shows(page, "OLD_PAGE_STRING"));
    }

    /** The tab a user was on moves to the revealed one when its own is hidden. */
    @Test
    public void jmcbShowsParamTabAndHidesSports() {
        // The sports page needs an accelerometer.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        StripTestSupport.bluetoothReady();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StripTestSupport.startService();
        RadioButton param = activity.findViewById(R.id.param_btn);
        RadioButton sports = activity.findViewById(R.id.sports_btn);
        // Sports is selected first, so hiding it for JMC-B has to move the check to the param tab.
        sports.performClick();
        StripTestSupport.idle();

        // Reuses the service started above, because it belongs to the current Application.
        StripTestSupport.connect("JMC-B01", MAC);
        assertEquals(View.VISIBLE, param.getVisibility());
        assertEquals(View.GONE, sports.getVisibility());
        // The type index is stored in preferences through MagicStrip; -1 as default makes a
        // missing value fail.
        assertEquals(DeviceType.JMC_B.getIndex(), MagicStrip.getInstance().readInt(MainService.DEVICE_TYPE, -1));
        assertTrue(param.isChecked());
        assertTrue(page(activity, SportsFragment.class).isHidden());

        // A second strip with an HTZM name reverses which tab is visible.
        StripTestSupport.connect("HTZM-N2", "C0:FF:EE:00:00:14");
        assertEquals(View.GONE, param.getVisibility());
        assertEquals(View.VISIBLE, sports.getVisibility());
        assertEquals(DeviceType.HTZM.getIndex(), MagicStrip.getInstance().readInt(MainService.DEVICE_TYPE, -1));
        // The check moves back to sports because param, the tab in use, is now hidden.
        assertTrue(sports.isChecked());
        assertTrue(page(activity, ParamFragment.class).isHidden());
    }

    private static Fragment page(FragmentActivity activity, Class<?> type) {
        return activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }
}
