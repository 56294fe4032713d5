/*
 * Stand-in for an LED strip, for Robolectric runs only (not the app's code). On Robolectric's
 * Bluetooth shadows it advertises a name and address with service fff0, accepts GATT connections
 * with characteristic fff1 (write + notify), keeps every frame written to fff1 as upper-case hex,
 * answers the 0F probe and can notify its power state (06 00|01). Bluetooth must be on. Each test
 * gets a new adapter from Robolectric, so no strip outlives its test.
 */
package com.dorvevo.strip;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class LedStripStandIn {
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** GATT_ERROR, what a stack reports when a device does not answer a connect. */
    private static final int GATT_ERROR = 133;

    private final String name;
    private final String mac;
    private final List<String> frames = new ArrayList<>();
    private volatile String probeReply = "0F01000000";
    private volatile boolean refusing;
    private volatile boolean notifying;
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCharacteristic characteristic;

    private LedStripStandIn(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    /**
     * A strip within reach: found by every scan from now on (and by the scan running now).
     */
    public static LedStripStandIn inRange(String name, String mac) {
        LedStripStandIn strip = new LedStripStandIn(name, mac);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(strip::accept);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(strip.advertisement()), -50,
                SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        scanner.addScanResult(result);
        for (ShadowBluetoothLeScanner.ScanParams scan : scanner.getActiveScans()) {
            ScanCallback callback = scan.scanCallback();
            if (callback != null && (scan.scanFilters().isEmpty() || scan.scanFilters().stream().anyMatch(f -> f.matches(result)))) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
        return strip;
    }

    /**
     * Takes every strip of this test out of reach: later scans find none.
     */
    public static void reset() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || adapter.getBluetoothLeScanner() == null) return;
        try {
            Field results = ShadowBluetoothLeScanner.class.getDeclaredField("scanResults");
            results.setAccessible(true);
            ((Collection<?>) results.get(shadowOf(adapter.getBluetoothLeScanner()))).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Flags, the 16-bit service fff0 and the complete local name, as a strip advertises them. */
    private byte[] advertisement() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        out.write(3);
        out.write(0x03);
        out.write(0xF0);
        out.write(0xFF);
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        out.write(n.length + 1);
        out.write(0x09);
        out.write(n, 0, n.length);
        return out.toByteArray();
    }

    /** A connect from the app: the strip offers its service and answers a moment later. */
    private void accept(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattCallback app = shadow.getGattCallback();
        if (refusing) {
            post(() -> app.onConnectionStateChange(newGatt, GATT_ERROR, BluetoothProfile.STATE_DISCONNECTED));
            return;
        }
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        ch.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(ch);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(ch);
        shadow.setGattCallback(new Link(app));
        notifying = false;
        characteristic = ch;
        gatt = newGatt;
        post(() -> shadow.notifyConnection(mac));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Sits between the shadow and the app's callback and sees what the app does. */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            String frame = hex(ch.getValue());
            synchronized (frames) {
                frames.add(frame);
                frames.notifyAll();
            }
            app.onCharacteristicWrite(g, ch, status);
            String reply = probeReply;
            if (frame.equals("0F") && reply != null) {
                send(reply);
            }
        }
    }

    public List<String> frames() {
        synchronized (frames) {
            return new ArrayList<>(frames);
        }
    }

    public String lastFrame() {
        synchronized (frames) {
            return frames.isEmpty() ? null : frames.get(frames.size() - 1);
        }
    }

    public void clearFrames() {
        synchronized (frames) {
            frames.clear();
        }
    }

    /**
     * Waits until a kept frame starts with hexPrefix. On the main thread its looper runs meanwhile.
     */
    public boolean waitForFrame(String hexPrefix, long timeoutMs) {
        String prefix = hexPrefix.toUpperCase();
        long end = System.currentTimeMillis() + timeoutMs;
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        while (true) {
            synchronized (frames) {
                for (String f : frames) {
                    if (f.startsWith(prefix)) return true;
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) return false;
                try {
                    frames.wait(onMain ? Math.min(left, 10) : left);
                } catch (InterruptedException e) {
                    return false;
                }
            }
            if (onMain) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Notifies 06 01 (on) or 06 00 (off), as the strip does when switched on its own remote. */
    public void notifyPower(boolean on) {
        send(on ? "0601" : "0600");
    }

    /** The answer to the 0F probe, as hex (new strips: 0F 01 …); null: no answer (old strips). */
    public void setProbeReply(String hex) {
        probeReply = hex;
    }

    /** Further connects fail as if the strip were switched off. */
    public void refuseConnections() {
        refusing = true;
    }

    /** The link breaks, as when the strip is carried away. */
    public void dropConnection() {
        BluetoothGatt g = gatt;
        if (g != null) shadowOf(g).notifyDisconnection(mac);
    }

    public String name() {
        return name;
    }

    public String mac() {
        return mac;
    }

    public boolean isConnected() {
        BluetoothGatt g = gatt;
        return g != null && shadowOf(g).isConnected() && !shadowOf(g).isClosed();
    }

    /** True once the app has turned on notifications of fff1. */
    public boolean isNotifying() {
        return isConnected() && notifying;
    }

    private void send(String hex) {
        BluetoothGatt g = gatt;
        BluetoothGattCharacteristic ch = characteristic;
        if (g == null || ch == null || !notifying) return;
        byte[] value = new byte[hex.length() / 2];
        for (int i = 0; i < value.length; i++) {
            value[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        ch.setValue(value);
        ((Link) shadowOf(g).getGattCallback()).app.onCharacteristicChanged(g, ch, value);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02X", b & 0xff));
        return sb.toString();
    }
}
