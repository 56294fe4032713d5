package com.dorvevo.magicstrip;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.fastble.BleManager;
import com.dorvevo.magicstrip.fastble.data.BleDevice;
import com.dorvevo.magicstrip.main.MainService;
import com.dorvevo.strip.LedStripStandIn;

import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * Test support: a phone whose Bluetooth is on with the app's permissions granted, MainService
 * started as MainActivity starts it (and bindable), and strips connected through
 * MainService.mInstance. Call stopService() after each test that started it (its sending thread
 * runs until the service is destroyed).
 */
public final class StripTestSupport {

    public static final long WAIT_MS = 30000;

    private static ServiceController<MainService> service;

    private StripTestSupport() {
    }

    /** BLE supported, Bluetooth on, the Bluetooth and location permissions granted. */
    public static void bluetoothReady() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Creates and starts MainService (onStartCommand: foreground, ServiceStartedEvent), listed as
     * running and bindable, as the system does after MainActivity's startForegroundService.
     */
    public static MainService startService() {
        bluetoothReady();
        stopService();
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(MainService.class).create();
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, MainService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        shadowOf(app).setComponentNameAndServiceForBindService(info.service,
                service.get().onBind(new Intent(app, MainService.class)));
        service.startCommand(0, 1);
        idle();
        return service.get();
    }

    public static void stopService() {
        if (service != null) {
            service.destroy();
            service = null;
        }
        BleManager.getInstance().destroy();
    }

    /**
     * A strip in reach, found by a scan of MainService and connected through it; returns once the
     * app listens to it (and, for HTZM, once it got the 0F probe).
     */
    public static LedStripStandIn connect(String name, String mac) {
        // A service left from an earlier test belongs to another Application.
        if (service == null || service.get().getApplication() != RuntimeEnvironment.getApplication()) startService();
        return connect(LedStripStandIn.inRange(name, mac));
    }

    /** The same for a strip already in reach (MainService started). */
    public static LedStripStandIn connect(LedStripStandIn strip) {
        BleDevice device = find(strip.mac());
        MainService.mInstance.connectDevice(device);
        waitUntil(() -> strip.isNotifying() && MainService.mInstance.isDeviceConnectedSuccess());
        if (strip.name().startsWith(MainService.HTZM)) {
            if (!strip.waitForFrame("0F", WAIT_MS)) throw new AssertionError("no 0F probe");
        }
        idle();
        return strip;
    }

    /** Scans through MainService until the device with this address is reported. */
    public static BleDevice find(String mac) {
        Finder finder = new Finder();
        EventAgent.register(finder);
        try {
            MainService.mInstance.startSearchDevice();
            waitUntil(() -> finder.found.containsKey(mac));
            return finder.found.get(mac);
        } finally {
            EventAgent.unregister(finder);
        }
    }

    public static class Finder {
        final Map<String, BleDevice> found = new ConcurrentHashMap<>();

        @Subscribe
        public void onEvent(MainService.SearchDeviceEvent event) {
            if (event.bleDevice != null) found.put(event.bleDevice.getMac(), event.bleDevice);
        }
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, 10 ms of its clock at a time, until the condition holds (at most
     * WAIT_MS of real time: Robolectric is slow on a busy machine).
     */
    public static void waitUntil(BooleanSupplier condition) {
        waitUntil(condition, WAIT_MS);
    }

    /** The same with a time limit of its own. */
    public static void waitUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in " + timeoutMs + " ms");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
