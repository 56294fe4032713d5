/*
 * Exercises MainActivity's start-up chain: a request to turn Bluetooth on when it is off, tip
 * dialogs when a permission's rationale should be shown, a denied tip after refusal, and a new
 * enable request when Bluetooth goes off later. Robolectric shadows play the system: setEnabled
 * flips the adapter, setShouldShowRequestPermissionRationale forces the tips, and permission
 * answers are delivered by calling onRequestPermissionsResult directly. No request is ever
 * answered with a grant; permissions are granted only beforehand, by bluetoothReady or
 * grantPermissions. Dialog text is compared with string resources read from the test Application.
 */
package com.dorvevo.magicstrip.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.StripTestSupport;
import com.dorvevo.magicstrip.main.MainActivity;
import com.dorvevo.magicstrip.main.MainService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The readiness chain of the main screen (Bluetooth on, permissions) and MainService in the
 * foreground with the device list in the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        // Harmless in tests that never start the service.
        StripTestSupport.stopService();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void bluetoothOffIsAskedForThenServiceRunsInForeground() {
        Application app = RuntimeEnvironment.getApplication();
        // bluetoothReady grants every permission first; turning the adapter off then leaves
        // Bluetooth as the only missing step.
        StripTestSupport.bluetoothReady();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shadow records the startActivityForResult call instead of showing a system screen.
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
        // While Bluetooth is off the chain stops before the service is started.
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(adapter).setEnabled(true);
        // The adapter is turned on before the result arrives, so the activity's next readiness
        // check passes.
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, null);
        // The shadow only records the start; no MainService exists until startService builds one
        // below.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), started.getComponent().getClassName());

        // Built and started by the support code as the system would, so its foreground
        // notification can be read from the shadow.
        MainService service = StripTestSupport.startService();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(text(R.string.app_is_running), notification.extras.getString(Notification.EXTRA_TEXT));
        // The drawer's device list appears only once the service is running.
        StripTestSupport.waitUntil(() -> activity.getSupportFragmentManager()
                .findFragmentByTag(DeviceFragment.class.getSimpleName()) != null);
    }

    @Test
    public void refusedBluetoothPermissionShowsItsTip() {
        Application app = RuntimeEnvironment.getApplication();
        // Like bluetoothReady but without granting permissions, and with the rationale flag on
        // BLUETOOTH_CONNECT so the activity shows its tip first.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_CONNECT, true);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(text(R.string.ask_to_open_ble_permissions), dialogText());
        confirmAndDeny(activity);

        assertEquals(text(R.string.ask_to_open_ble_permissions_denied), dialogText());
        // After the denial the chain stops, so no service start is recorded.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void confirmAfterRefusedLocationAsksAgain() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Bluetooth permissions are granted but location is not, so the chain can pass Bluetooth
        // and stop at location.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Below Android 12 the chain asks for location here; this SDK skips the step, so it is called.
        activity.getLocationPermission();
        // The first request is kept so the later one can be told apart by identity.
        ShadowActivity.PermissionsRequest request = confirmAndDeny(activity);

        assertEquals(text(R.string.location_permission_denied_tips), dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the denied tip must record a new permission request, a different object from
        // the denied one.
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void bluetoothTurnedOffLaterIsAskedForAgain() {
        StripTestSupport.bluetoothReady();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With everything ready no enable request is made at start.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        // The test sends the state-change broadcast itself, with EXTRA_STATE set to STATE_OFF.
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        // Delivers the broadcast to the activity's receiver on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    private static String dialogText() {
        // Tips and denied tips share one dialog layout, read through its content_tv.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_tv)).getText().toString();
    }

    /** Taps OK on the shown tip and denies the permission request that follows. */
    private static ShadowActivity.PermissionsRequest confirmAndDeny(MainActivity activity) {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // One DENIED value per requested permission, so the results array matches the permissions
        // array in length.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The shadow records requests but never answers them, so the answer is handed to the
        // activity directly.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        // Runs what the denial posts, so the dialog it shows is the latest one when the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }
}
