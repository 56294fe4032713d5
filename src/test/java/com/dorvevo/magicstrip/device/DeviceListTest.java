package com.dorvevo.magicstrip.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.StripTestSupport;
import com.dorvevo.magicstrip.main.MainActivity;
import com.dorvevo.magicstrip.main.MainService;
import com.dorvevo.strip.LedStripStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The drawer's device list scans, connects on tap, reconnects remembered strips,
 * disconnects and renames, with a strip stand-in in reach.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
    /**
     * One fixed address, so the list is expected to hold exactly one row, at position 0.
     */
    private static final String MAC = "C0:FF:EE:00:00:01";

    /**
     * Set by launchWithStrip and null until it runs; fragment and list are read from this
     * activity.
     */
    private MainActivity activity;
    private DeviceFragment fragment;
    private ListView list;

    @After
    public void tearDown() {
        // Harmless when a test never started the service, since stopService checks for null first.
        StripTestSupport.stopService();
    }

    /** The app as a user starts it with a strip near: MainService bound, the drawer's list filled. */
    private LedStripStandIn launchWithStrip(String name) {
        StripTestSupport.bluetoothReady();
        // Put in reach before the activity and service exist, so the first scan can report it.
        LedStripStandIn strip = LedStripStandIn.inRange(name, MAC);
        // setup() takes the activity through create, start and resume, which runs its Bluetooth
        // and permission checks.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StripTestSupport.startService();
        // The fragment arrives later, so this polls the fragment manager under the tag the
        // activity uses: the class's simple name.
        StripTestSupport.waitUntil(() -> activity.getSupportFragmentManager()
                .findFragmentByTag(DeviceFragment.class.getSimpleName()) != null);
        fragment = (DeviceFragment) activity.getSupportFragmentManager().findFragmentByTag(DeviceFragment.class.getSimpleName());
        // mAdapter is null until the fragment creates it; a count of 1 means the scan has reported
        // the one strip in reach.
        StripTestSupport.waitUntil(() -> fragment.mAdapter != null && fragment.mAdapter.getCount() == 1);
        list = fragment.mLv;
        // The first scan runs its 5 s before anything else happens.
        StripTestSupport.waitUntil(() -> !fragment.mPullRefreshLayout.isRefreshing());
        return strip;
    }

    private View row() {
        // Passing no recycled view builds a new row, so its icons reflect the adapter's current
        // item.
        return list.getAdapter().getView(0, null, list);
    }

    private void tap() {
        // Goes through the list's item click listener as a user tap would; position 0 and id 0
        // match the only row.
        list.performItemClick(row(), 0, 0);
    }

    private boolean rowShowsConnected() {
        // Connected is read from the tick image on the row, not from the service.
        return row().findViewById(R.id.connect_success_img).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listsStripAndConnectsOnTap() {
        LedStripStandIn strip = launchWithStrip("HTZM-A1");
        assertEquals("HTZM-A1", ((TextView) row().findViewById(R.id.device_name_tv)).getText().toString());
        assertFalse(rowShowsConnected());

        tap();
        StripTestSupport.waitUntil(() -> strip.isNotifying() && rowShowsConnected());
        assertTrue(MainService.mInstance.isDeviceConnectedSuccess());
    }

    @Test
    public void droppedStripIsShownLostAndReconnectsWhenFoundAgain() {
        LedStripStandIn strip = launchWithStrip("HTZM-A1");
        tap();
        StripTestSupport.waitUntil(strip::isNotifying);

        strip.dropConnection();
        StripTestSupport.waitUntil(() -> !rowShowsConnected());
        assertFalse(MainService.mInstance.isDeviceConnectedSuccess());

        // The address stays remembered, so the next scan connects it without a tap.
        fragment.onRefresh();
        // No tap this time: the reconnect comes from the scan alone.
        StripTestSupport.waitUntil(() -> strip.isNotifying() && rowShowsConnected());
    }

    @Test
    public void disconnectFreesStripAndForgetsIt() {
        LedStripStandIn strip = launchWithStrip("JMC-B01");
        tap();
        StripTestSupport.waitUntil(strip::isNotifying);

        // The click listener is set when the row is built, so clicking it on a fresh row still
        // reaches the adapter's handler.
        row().findViewById(R.id.disconnect_img).performClick();
        StripTestSupport.waitUntil(() -> !strip.isConnected() && !rowShowsConnected());
        // isNeedAutoConnect turning false for the row's device means its address is no longer
        // remembered.
        StripTestSupport.waitUntil(() -> !MainService.mInstance.isNeedAutoConnect(fragment.mAdapter.getItem(0)));

        // A new scan with the strip still in reach must end without connecting it, which shows the
        // address was forgotten.
        fragment.onRefresh();
        StripTestSupport.waitUntil(() -> !fragment.mPullRefreshLayout.isRefreshing());
        assertFalse(strip.isConnected());
    }

    @Test
    public void stripThatDoesNotAnswerEndsAsNotConnected() {
        LedStripStandIn strip = launchWithStrip("HTZM-A1");
        strip.refuseConnections();
        tap();
        // The connecting icon shows right after the tap, before any attempt has failed.
        assertEquals(View.VISIBLE, row().findViewById(R.id.connecting_img).getVisibility());

        // Five retries a second apart, then the row gives up.
        StripTestSupport.waitUntil(() -> row().findViewById(R.id.connecting_img).getVisibility() != View.VISIBLE);
        assertFalse(rowShowsConnected());
        assertFalse(MainService.mInstance.isDeviceConnectedSuccess());
        // Giving up also leaves the address out of auto-connect, unlike a link dropped after
        // success.
        assertFalse(MainService.mInstance.isNeedAutoConnect(fragment.mAdapter.getItem(0)));
    }

    /** A finger held on the first row past the long-press time, then lifted. */
    private void longPress() {
        // Idling first lets the list lay out its children; getChildAt(0) has no view before
        // layout.
        StripTestSupport.idle();
        View child = list.getChildAt(0);
        // Touch point at the centre of the first child, in the list's coordinates.
        float x = child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moving the looper clock past twice the long-press timeout lets the list's delayed
        // long-press check fire while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
        // Reuses the down time so the up event ends the same gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        StripTestSupport.idle();
    }

    @Test
    public void longPressRenamesStrip() {
        LedStripStandIn strip = launchWithStrip("HTZM-A1");
        longPress();
        // The long press opens the rename dialog only; it does not connect as a tap would.
        assertNotEquals(View.VISIBLE, row().findViewById(R.id.connecting_img).getVisibility());
        assertFalse(strip.isConnected());
        // The most recently shown dialog, which the long press is expected to have opened.
        RenameDialog dialog = (RenameDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.name_et)).setText("Kitchen");
        dialog.findViewById(R.id.confirm_btn).performClick();
        // Runs the dismissal and the list refresh posted by the confirm button.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals("Kitchen", ((TextView) row().findViewById(R.id.device_name_tv)).getText().toString());
        // Only the name changes; the address shown on the row stays the same.
        assertEquals(MAC, ((TextView) row().findViewById(R.id.device_address_tv)).getText().toString());
    }
}
