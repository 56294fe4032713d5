/*
 * The app's Bluetooth LE layer on Android's own API: scans with the rule set by initScanRule,
 * connects with retries and a timeout, turns on notifications and writes frames split into
 * packets. State lives on the main thread, and every callback is called there.
 */
package com.dorvevo.magicstrip.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.dorvevo.magicstrip.fastble.callback.BleGattCallback;
import com.dorvevo.magicstrip.fastble.callback.BleNotifyCallback;
import com.dorvevo.magicstrip.fastble.callback.BleScanCallback;
import com.dorvevo.magicstrip.fastble.callback.BleWriteCallback;
import com.dorvevo.magicstrip.fastble.data.BleDevice;
import com.dorvevo.magicstrip.fastble.data.BleScanState;
import com.dorvevo.magicstrip.fastble.exception.BleException;
import com.dorvevo.magicstrip.fastble.exception.OtherException;
import com.dorvevo.magicstrip.fastble.exception.TimeoutException;
import com.dorvevo.magicstrip.fastble.scan.BleScanRuleConfig;
import com.dorvevo.magicstrip.fastble.utils.BleLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A single instance reached through getInstance. init must set it up with the Application before
 * any other call, since the handler, adapter and context come from there. The setters only change
 * values that later scans, connects and operations read.
 */
public class BleManager {

    /**
     * The standard Client Characteristic Configuration descriptor; writing it is what makes the
     * device send notifications.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    // What one write carries at the default MTU of 23.
    private static final int PACKET_SIZE = 20;
    /**
     * Built eagerly when the class loads; its fields stay empty until init.
     */
    private static final BleManager INSTANCE = new BleManager();

    private Context mContext;
    private BluetoothAdapter mAdapter;
    private Handler mHandler;
    /**
     * Default rule used until initScanRule is called.
     */
    private BleScanRuleConfig mScanRule = new BleScanRuleConfig.Builder().build();
    /**
     * Zero by default, so a failed connect is reported at once with no further attempt.
     */
    private int mReConnectCount;
    private long mReConnectInterval;
    /**
     * Milliseconds from connectGatt until services must have been discovered, or the attempt
     * counts as failed.
     */
    private long mConnectOverTime = 10000;
    /**
     * Milliseconds to wait for the descriptor write answer in notify and, when asked for, for each
     * packet's write answer.
     */
    private long mOperateTimeout = 5000;

    /**
     * Only STATE_SCANNING blocks a new scan; stopScan puts it back to idle.
     */
    private BleScanState mScanState = BleScanState.STATE_IDLE;
    /**
     * The live scan's system callback, replaced by each scan and nulled by stopScan, so results
     * posted from an older scan can be recognised and dropped.
     */
    private ScanCallback mScanCallback;
    /**
     * Ends the current scan; posted with the scan time as delay, and posted at once when the
     * system reports a scan failure.
     */
    private Runnable mScanTimeout;
    /**
     * Connections by MAC, from connect until they fail for good or are lost.
     */
    private final Map<String, Connection> mConnections = new ConcurrentHashMap<>();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Must run before any scan, connect or state query, since mHandler and mContext stay null
     * until then; the adapter is null on hardware without Bluetooth.
     */
    public void init(Application app) {
        mContext = app;
        mHandler = new Handler(Looper.getMainLooper());
        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        mAdapter = manager == null ? null : manager.getAdapter();
    }

    public boolean isSupportBle() {
        // Needs both an adapter and the LE feature, because classic Bluetooth alone cannot run
        // these scans or connections.
        return mAdapter != null && mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public BleManager enableLog(boolean enable) {
        // Sets a static switch, so it affects all logging through BleLog.
        BleLog.isPrint = enable;
        return this;
    }

    /**
     * A failed connect is tried again up to count times, interval ms apart.
     */
    public BleManager setReConnectCount(int count, long interval) {
        mReConnectCount = count;
        mReConnectInterval = interval;
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        mConnectOverTime = time;
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        mOperateTimeout = timeout;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        // Read when a scan starts and, for isAutoConnect, at each connect attempt, so a change
        // applies to the next of these and not to ones in progress.
        mScanRule = config;
    }

    /**
     * Scans for the rule's scan time. A scan asked for while one runs, or with Bluetooth off,
     * reports onScanStarted(false) and nothing else.
     */
    public void scan(final BleScanCallback callback) {
        // Posted so checks and changes of scan state happen on the main thread; the callback
        // therefore fires after scan returns.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                startScan(callback);
            }
        });
    }

    private void startScan(final BleScanCallback callback) {
        // getBluetoothLeScanner gives null while Bluetooth is off, so one null test covers a
        // missing adapter, Bluetooth off and no scanner.
        final BluetoothLeScanner scanner = mAdapter != null && mAdapter.isEnabled() ? mAdapter.getBluetoothLeScanner() : null;
        if (scanner == null || mScanState == BleScanState.STATE_SCANNING) {
            BleLog.w("scan not started, state " + mScanState);
            callback.onScanStarted(false);
            return;
        }
        // One filter per service UUID of the rule; an empty list lets the system report every
        // advertiser, and names are checked later in onFound.
        List<ScanFilter> filters = new ArrayList<>();
        for (UUID uuid : mScanRule.getServiceUuids()) {
            filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
        }
        // Devices already reported in this scan, shared by the result handler and the timeout,
        // which hands the list to onScanFinished.
        final List<BleDevice> found = new ArrayList<>();
        mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                // Kept so the posted work can tell whether this scan is still the current one.
                final ScanCallback self = this;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Results queued before the scan stopped, or from an older scan, fail this
                        // test and are dropped.
                        if (mScanCallback == self) {
                            onFound(callback, found, new BleDevice(result));
                        }
                    }
                });
            }

            @Override
            public void onScanFailed(int errorCode) {
                BleLog.e("scan failed " + errorCode);
                // Ends the scan at once by the timeout's own path, so onScanFinished still gets
                // what was found so far.
                mHandler.post(mScanTimeout);
            }
        };
        mScanTimeout = new Runnable() {
            @Override
            public void run() {
                // Nothing to end once the scan is idle, as when a failure report arrives after the
                // scan has already stopped.
                if (mScanState == BleScanState.STATE_IDLE) return;
                // When run early after a failure this removes its own delayed copy, so the scan is
                // not finished twice.
                mHandler.removeCallbacks(this);
                stopScan();
                callback.onScanFinished(found);
            }
        };
        // State is set and onScanStarted(true) sent before the system scan begins, so no result is
        // reported ahead of the start.
        mScanState = BleScanState.STATE_SCANNING;
        callback.onScanStarted(true);
        scanner.startScan(filters, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), mScanCallback);
        // postDelayed treats the rule's scan time as milliseconds; the scan runs until then even
        // after the wanted device was found.
        mHandler.postDelayed(mScanTimeout, mScanRule.getScanTimeOut());
    }

    private void onFound(BleScanCallback callback, List<BleDevice> found, BleDevice device) {
        // Names the rule does not accept are dropped before any callback.
        if (!mScanRule.matchesName(device.getName())) return;
        // onLeScan gets every matching advertisement, repeats included; the loop below lets
        // onScanning get only the first one per MAC.
        callback.onLeScan(device);
        for (BleDevice d : found) {
            if (d.getMac().equals(device.getMac())) return;
        }
        found.add(device);
        callback.onScanning(device);
    }

    private void stopScan() {
        mScanState = BleScanState.STATE_IDLE;
        // Stopping needs the scanner, which cannot be had while Bluetooth is off.
        if (mScanCallback != null && mAdapter != null && mAdapter.isEnabled() && mAdapter.getBluetoothLeScanner() != null) {
            mAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
        }
        mScanCallback = null;
    }

    /**
     * A connect for a device already connecting or connected is ignored.
     */
    public void connect(final BleDevice bleDevice, final BleGattCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Keyed by MAC, so a device already connecting or connected keeps its first
                // callback and this one gets nothing at all.
                if (mConnections.containsKey(bleDevice.getMac())) {
                    BleLog.w("already connecting " + bleDevice.getMac());
                    return;
                }
                Connection connection = new Connection(bleDevice, callback);
                // Entered before the attempt starts, so a second connect for the same MAC that is
                // already queued is turned away.
                mConnections.put(bleDevice.getMac(), connection);
                callback.onStartConnect();
                connection.attempt();
            }
        });
    }

    public boolean isConnected(BleDevice bleDevice) {
        return isConnected(bleDevice.getMac());
    }

    public boolean isConnected(String mac) {
        Connection connection = mConnections.get(mac);
        // False while still connecting, since connected turns true only after services are
        // discovered.
        return connection != null && connection.connected;
    }

    /**
     * Ends a connection; its callback then gets onDisConnected with isActiveDisConnected true.
     */
    public void disconnect(final BleDevice bleDevice) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Connection connection = mConnections.get(bleDevice.getMac());
                // Only an established link is ended here; a device still connecting is left to its
                // retries or its timeout.
                if (connection != null && connection.connected) {
                    // Marks the disconnect as asked for, so lost reports it with
                    // isActiveDisConnected true.
                    connection.active = true;
                    // Only disconnect is called; the GATT is closed in lost once the system
                    // reports the link down.
                    connection.gatt.disconnect();
                }
            }
        });
    }

    /**
     * Turns on notifications of a characteristic (its client configuration descriptor is written).
     */
    public void notify(final BleDevice bleDevice, final String uuidService, final String uuidNotify, final BleNotifyCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Connection c = mConnections.get(bleDevice.getMac());
                BluetoothGattCharacteristic ch = c == null ? null : c.characteristic(uuidService, uuidNotify);
                BluetoothGattDescriptor descriptor = ch == null ? null : ch.getDescriptor(CLIENT_CONFIG);
                // Fails at once when the device is not connected, the service or characteristic is
                // missing, it has no configuration descriptor, or the system refuses to turn on
                // local notifications.
                if (descriptor == null || !c.gatt.setCharacteristicNotification(ch, true)) {
                    callback.onNotifyFailure(new OtherException("notify characteristic not available"));
                    return;
                }
                // One notify request can wait per connection; a second call before the answer
                // takes over this slot.
                c.pendingNotify = callback;
                // Set now, so notifications are matched by this UUID in changed once
                // notifyCallback is set on success.
                c.notifyUuid = ch.getUuid();
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                if (!c.gatt.writeDescriptor(descriptor)) {
                    c.pendingNotify = null;
                    callback.onNotifyFailure(new OtherException("descriptor write refused"));
                    return;
                }
                // If onDescriptorWrite has not answered within the operate timeout, notifyTimeout
                // reports failure.
                mHandler.postDelayed(c.notifyTimeout, mOperateTimeout);
            }
        });
    }

    /**
     * Writes data on the calling thread, split into packets of 20 bytes when split is set. With
     * sendNextWhenLastSuccess each packet waits for the device's answer (operate timeout), and
     * interval ms pass between packets.
     */
    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, boolean split,
                      boolean sendNextWhenLastSuccess, long interval, final BleWriteCallback callback) {
        // Blocks the calling thread while it waits for answers and sleeps between packets; results
        // reach the callback through the main thread.
        Connection c = mConnections.get(bleDevice.getMac());
        BluetoothGattCharacteristic ch = c == null ? null : c.characteristic(uuidService, uuidWrite);
        if (ch == null) {
            writeFailed(callback, new OtherException("device not connected"));
            return;
        }
        // Without split the whole array is one packet; max with 1 keeps the divisor above zero for
        // empty data.
        int size = split ? PACKET_SIZE : Math.max(data.length, 1);
        // Ceiling division: 45 bytes split by 20 give 3 packets of 20, 20 and 5 bytes; empty data
        // gives 0 packets, so nothing is sent and no callback fires.
        final int total = (data.length + size - 1) / size;
        // One frame at a time per device, so packets of two frames never mix.
        synchronized (c) {
            for (int i = 0; i < total; i++) {
                final byte[] packet = Arrays.copyOfRange(data, i * size, Math.min(data.length, (i + 1) * size));
                // Read again for each packet, since close or lost can null gatt on the main thread
                // in between.
                BluetoothGatt gatt = c.gatt;
                // Drops answers left from earlier writes, so the wait below sees only this
                // packet's answer.
                c.writeResults.clear();
                ch.setValue(packet);
                BleException error = null;
                try {
                    // writeCharacteristic returns false when the system refuses the write, for
                    // example while another GATT operation is still in progress.
                    if (gatt == null || !gatt.writeCharacteristic(ch)) {
                        error = new OtherException("write refused");
                    } else if (sendNextWhenLastSuccess) {
                        // onCharacteristicWrite offers to this queue from the system's thread, so
                        // the wait works on any thread that called write.
                        Integer status = c.writeResults.poll(mOperateTimeout, TimeUnit.MILLISECONDS);
                        if (status == null) {
                            error = new TimeoutException();
                        } else if (status != BluetoothGatt.GATT_SUCCESS) {
                            error = new OtherException("write status " + status);
                        }
                    }
                    // No sleep after the last packet or after an error.
                    if (error == null && interval > 0 && i < total - 1) {
                        Thread.sleep(interval);
                    }
                } catch (InterruptedException e) {
                    // An interrupt while waiting or sleeping ends the frame as a failure.
                    error = new OtherException("write interrupted");
                }
                // The first failure stops the frame; packets already sent stay sent, each with its
                // onWriteSuccess already posted.
                if (error != null) {
                    writeFailed(callback, error);
                    return;
                }
                // Counts from 1: for 3 packets the callbacks get 1 of 3, 2 of 3, then 3 of 3.
                final int current = i + 1;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // packet is the part sent in this step, not the whole frame.
                        callback.onWriteSuccess(current, total, packet);
                    }
                });
            }
        }
    }

    /**
     * Posted so failures, like successes, reach the callback on the main thread.
     */
    private void writeFailed(final BleWriteCallback callback, final BleException exception) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onWriteFailure(exception);
            }
        });
    }

    /**
     * Stops the scan and closes every connection without calling back.
     */
    public void destroy() {
        // Before init there is nothing to stop.
        if (mHandler == null) return;
        // Drops every runnable this handler holds, including scan timeouts, retries and queued
        // GATT results.
        mHandler.removeCallbacksAndMessages(null);
        stopScan();
        // close removes each connection's timeouts and drops its GATT without a report to its
        // callback.
        for (Connection connection : mConnections.values()) {
            connection.close();
        }
        mConnections.clear();
    }

    /**
     * One device's link: the attempts to connect, then the open GATT client. The system calls the
     * GATT methods on its own thread; they hand over to the main thread.
     */
    private class Connection extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        /**
         * Null before an attempt, between retries and after close or lost; each system event
         * compares its GATT with this to ignore events from an attempt already dropped.
         */
        volatile BluetoothGatt gatt;
        /**
         * True only from service discovery until the link is lost or closed; it decides whether a
         * disconnect is a failed attempt or a lost link.
         */
        volatile boolean connected;
        /**
         * Set by disconnect and handed to onDisConnected.
         */
        boolean active;
        /**
         * Retries used so far, counted against mReConnectCount over the whole connect.
         */
        int retries;
        /**
         * A notify request waiting for its descriptor write answer; cleared by that answer or by
         * the timeout, whichever comes first.
         */
        BleNotifyCallback pendingNotify;
        /**
         * Gets notifications once a descriptor write succeeded; only one characteristic per
         * connection is forwarded.
         */
        BleNotifyCallback notifyCallback;
        UUID notifyUuid;
        /**
         * Status of each characteristic write, filled from the system thread and taken by write.
         */
        final BlockingQueue<Integer> writeResults = new LinkedBlockingQueue<>();

        final Runnable connectTimeout = new Runnable() {
            @Override
            public void run() {
                failed(new TimeoutException());
            }
        };

        final Runnable notifyTimeout = new Runnable() {
            @Override
            public void run() {
                BleNotifyCallback cb = pendingNotify;
                pendingNotify = null;
                if (cb != null) cb.onNotifyFailure(new TimeoutException());
            }
        };

        Connection(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        void attempt() {
            // A scheduled retry does nothing once this connection is no longer the map's entry for
            // its MAC.
            if (mConnections.get(device.getMac()) != this) return;
            BluetoothDevice remote = device.getDevice();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // TRANSPORT_LE, available from Android 6, keeps a dual-mode device from being
                // reached over classic Bluetooth.
                gatt = remote.connectGatt(mContext, mScanRule.isAutoConnect(), this, BluetoothDevice.TRANSPORT_LE);
            } else {
                gatt = remote.connectGatt(mContext, mScanRule.isAutoConnect(), this);
            }
            // connectGatt can return null; that counts as a failed attempt and may be retried.
            if (gatt == null) {
                failed(new OtherException("connectGatt failed"));
                return;
            }
            // If services are not found within mConnectOverTime, connectTimeout fails this
            // attempt.
            mHandler.postDelayed(connectTimeout, mConnectOverTime);
        }

        /**
         * Before a connection was made: try again, or report the failure once retries run out.
         */
        void failed(BleException exception) {
            BleLog.w("connect " + device.getMac() + " failed " + exception);
            // Closed before any retry, so each attempt starts with a new GATT and the old one's
            // late events fail the gatt check.
            close();
            // With a count of 2 the first and second failures each retry and the third reports
            // onConnectFail, so three attempts in all.
            if (retries < mReConnectCount) {
                retries++;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        attempt();
                    }
                }, mReConnectInterval);
            } else {
                // The two-argument remove only takes out this connection, never one that replaced
                // it for the same MAC.
                mConnections.remove(device.getMac(), this);
                // After this report the device can be connected again.
                callback.onConnectFail(device, exception);
            }
        }

        void close() {
            mHandler.removeCallbacks(connectTimeout);
            mHandler.removeCallbacks(notifyTimeout);
            // gatt is cleared before disconnect and close, so events from the old GATT fail the g
            // != gatt test.
            BluetoothGatt old = gatt;
            gatt = null;
            connected = false;
            if (old != null) {
                old.disconnect();
                old.close();
            }
        }

        BluetoothGattCharacteristic characteristic(String uuidService, String uuidCharacteristic) {
            BluetoothGatt g = gatt;
            // Null unless services were discovered; UUID.fromString throws
            // IllegalArgumentException on a malformed string.
            BluetoothGattService service = g == null || !connected ? null : g.getService(UUID.fromString(uuidService));
            return service == null ? null : service.getCharacteristic(UUID.fromString(uuidCharacteristic));
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Events from a GATT already replaced or closed are ignored.
                    if (g != gatt) return;
                    // A connected report with an error status does nothing here and is left to
                    // connectTimeout.
                    if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS && !connected) {
                        // Services are found before success is reported; onServicesDiscovered
                        // finishes the connect.
                        if (!g.discoverServices()) failed(new OtherException("discoverServices refused"));
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        // A drop after discovery is a lost link; one before it is a failed attempt
                        // that may be retried.
                        if (connected) {
                            lost(g, status);
                        } else {
                            failed(new OtherException("gatt status " + status));
                        }
                    }
                }
            });
        }

        void lost(BluetoothGatt g, int status) {
            // Unlike failed, no retry: a lost link is reported once and the caller must connect
            // again.
            gatt = null;
            connected = false;
            mHandler.removeCallbacks(notifyTimeout);
            // Frees the system's GATT client; the link is already down, so no disconnect call is
            // needed.
            g.close();
            mConnections.remove(device.getMac(), this);
            callback.onDisConnected(active, device, g, status);
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // connected skips a repeated discovery result.
                    if (g != gatt || connected) return;
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        failed(new OtherException("service discovery status " + status));
                        return;
                    }
                    // Removed only here, so the timeout covers discovery as well as the link.
                    mHandler.removeCallbacks(connectTimeout);
                    connected = true;
                    callback.onConnectSuccess(device, g, status);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // An answer with no waiting request, as after the timeout, is dropped.
                    BleNotifyCallback cb = pendingNotify;
                    if (cb == null) return;
                    pendingNotify = null;
                    mHandler.removeCallbacks(notifyTimeout);
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        notifyCallback = cb;
                        cb.onNotifySuccess();
                    } else {
                        cb.onNotifyFailure(new OtherException("descriptor write status " + status));
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // Queued straight from the system thread, not through the handler, so a write waiting
            // on any thread still receives it.
            writeResults.offer(status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // Older form of the event; the value is cloned because the characteristic object is
            // shared and can change before the posted work runs.
            changed(characteristic.getUuid(), characteristic.getValue().clone());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            // This form passes its own array, so no copy is made.
            changed(characteristic.getUuid(), value);
        }

        private void changed(final UUID uuid, final byte[] value) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only the characteristic of the last successful notify request is forwarded;
                    // changes of others are dropped.
                    if (notifyCallback != null && uuid.equals(notifyUuid)) {
                        notifyCallback.onCharacteristicChanged(value);
                    }
                }
            });
        }
    }
}
