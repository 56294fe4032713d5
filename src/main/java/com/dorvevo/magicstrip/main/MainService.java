/*
 * Runs the app's Bluetooth LE link to LED devices as a long-lived, sticky service. It scans with a
 * name and service filter, connects, enables notifications on one characteristic and writes
 * command packets to that same characteristic. Commands arrive as event-bus events; each
 * @Subscribe handler turns one into a list of hex strings, often through an encoder chosen by the
 * static mDeviceType, and offers it to the dataStrings queue. The single DataSendingThread drains
 * that queue and writes each packet to every connected device whose send flag is set, while device
 * replies go through BleHandler to processMessage. onCreate must run first: init registers the
 * bus, configures BleManager, restores the saved device type and auto-reconnect MAC list, and
 * starts the sender thread; onDestroy unregisters, stops the loop and clears that state.
 */
package com.dorvevo.magicstrip.main;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.dorvevo.infrastructure.commom.cache.CacheManager;
import com.dorvevo.infrastructure.commom.logger.CLog;
import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.device.DeviceType;
import com.dorvevo.magicstrip.device.HelpService;
import com.dorvevo.magicstrip.fastble.BleManager;
import com.dorvevo.magicstrip.fastble.callback.BleGattCallback;
import com.dorvevo.magicstrip.fastble.callback.BleNotifyCallback;
import com.dorvevo.magicstrip.fastble.callback.BleScanCallback;
import com.dorvevo.magicstrip.fastble.callback.BleWriteCallback;
import com.dorvevo.magicstrip.fastble.data.BleDevice;
import com.dorvevo.magicstrip.fastble.exception.BleException;
import com.dorvevo.magicstrip.fastble.scan.BleScanRuleConfig;
import com.dorvevo.magicstrip.mode.DefaultNewFragment;
import com.dorvevo.magicstrip.mode.DefaultOldFragment;
import com.dorvevo.magicstrip.mode.DefaultSubFragment;
import com.dorvevo.magicstrip.mode.LcfModeFragment;
import com.dorvevo.magicstrip.mode.LcfSubModeFragment;
import com.dorvevo.magicstrip.utils.Fs0001Utils;
import com.dorvevo.magicstrip.utils.Fs0002Utils;
import com.dorvevo.magicstrip.utils.LightAUtils;
import com.dorvevo.magicstrip.utils.LightBUtils;
import com.dorvevo.magicstrip.utils.LightLcfUtils;
import com.dorvevo.magicstrip.utils.LightUtils;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainService extends Service {

    /**
     * Device-name prefixes. All ten feed the scan name filter in initBleManager, and
     * setBleResponse uses HTZM and FS0002 to pick extra setup steps once notifications are
     * enabled.
     */
    public static final String MAGIC_SHOE = "MAGIC_SHOE";
    public static final String MAGIC_LAMP = "MAGIC_LAMP";
    public static final String JMC_A = "JMC-A";
    public static final String JMC_B = "JMC-B";
    public static final String HTZM = "HTZM";
    public static final String LCF = "LCF";
    public static final String COOL_STRIP_MIC = "CoolStripMic";
    public static final String CRGB = "CRGB";
    public static final String FS0001 = "FS0001";
    public static final String FS0002 = "FS0002";
    /**
     * Preference key under which saveDeviceName keeps the name of the most recently connected
     * device.
     */
    public static final String CONNECTED_DEVICE_INFO = "CONNECTED_DEVICE_INFO";
    private static final String TAG = MainService.class.getSimpleName();
    /**
     * Used twice: as the scan filter service in initBleManager, and as the GATT service for both
     * notify and write.
     */
    public static final String UUID_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
    /**
     * The same characteristic carries both directions: setBleResponse subscribes to it for
     * replies, and DataSendingThread writes every command packet to it.
     */
    private static final String UUID_CHARACTER = "0000fff1-0000-1000-8000-00805f9b34fb";
    /**
     * Created during construction with the no-argument Handler constructor, so it binds to the
     * constructing thread's Looper, the main thread for a Service. processMessage and the delayed
     * notify setup therefore run there.
     */
    private BleHandler mHandler = new BleHandler(this);
    /**
     * Assigned in onCreate; volatile so that a thread reading the static reference sees the
     * assigned instance.
     */
    public static volatile MainService mInstance;
    /**
     * CacheManager key for the serialized ConnectSuccessAddress object.
     */
    public static final String CONNECT_SUCCESS_ADDRESS_KEY = "CONNECT_SUCCESS_ADDRESS_KEY";
    /**
     * In-memory copy of the MACs eligible for auto-reconnect. It is loaded once in init, and each
     * change is written back whole on an executor thread.
     */
    private ConnectSuccessAddress mConnectSuccessAddress;
    /**
     * Notification id passed to startForeground in both foreground branches of onStartCommand.
     */
    public static final int GRAY_SERVICE_ID = 1001;

    private ServiceBinder mBinder = new ServiceBinder();
    /**
     * Message.what used for notification payloads; processMessage handles only this value.
     */
    private static final int MSG_CHECK_RESPONSE = 1003;

    /**
     * Loop condition for DataSendingThread; only exitToClearData sets it, and nothing sets it
     * back, so the thread cannot be restarted within this instance.
     */
    private boolean isExit = false;

    /**
     * FIFO of outgoing packets, each a list of hex strings. The event handlers are the producers
     * and DataSendingThread is the only consumer. LinkedBlockingQueue is unbounded here, so offer
     * never rejects a packet. Any handler that finds no device connected clears it, dropping
     * everything still pending.
     */
    private BlockingQueue<List<String>> dataStrings = new LinkedBlockingQueue<>();

    /**
     * Connected devices keyed by MAC. Entries are added in onConnectSuccess and removed on failure
     * or disconnect; non-empty means "connected" for every event handler. Concurrent, as
     * DataSendingThread iterates it while the BLE callbacks change it.
     */
    private Map<String, BleDevice> mBleDeviceMap = new ConcurrentHashMap<>();
    /**
     * Per-MAC send switch: set to true in onConnectSuccess and removed on failure or disconnect.
     * The sender writes only to MACs whose value is Boolean.TRUE.
     */
    private Map<String, Boolean> mSendDataEnableMap = new ConcurrentHashMap<>();
    private Map<String, Boolean> mConnectSuccessMap = new HashMap<>();
    /**
     * Preference key for the persisted mDeviceType, restored in init and written in setDeviceType.
     */
    public static final String DEVICE_TYPE = "device_type";
    /**
     * Index of the current device type. It starts as HTZM, is replaced by the saved preference in
     * init, and is set on each successful connection. The color, switch, mode and param handlers
     * branch on it to pick an encoder, so all connected devices get packets in the format of the
     * last type connected.
     */
    public static int mDeviceType = DeviceType.HTZM.getIndex();
    /**
     * Last value from a NoiseEvent; only onEvent(MusicColorEvent) reads it, passing it to
     * LightUtils.getMusicColor.
     */
    private int mNoiseValue;
    /**
     * Static gate for the three music-color handlers: while false they return before doing
     * anything, including the queue clearing the other handlers do.
     */
    public static boolean isMusic = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Published before init so the static reference is in place by the time bus subscriptions
        // and the sender thread go live.
        mInstance = this;
        init();
    }

    private void init() {
        CLog.i(TAG, "init");
        // Registration enables every @Subscribe method below. Handlers may fire from here on, but
        // they only queue data once mBleDeviceMap is non-empty.
        EventAgent.register(this);
        initBleManager();
        // Restores the type of the last connected device, so type-dependent handlers encode for it
        // even before a new connection sets the type again.
        mDeviceType = MagicStrip.getInstance().readInt(DEVICE_TYPE, DeviceType.HTZM.getIndex());
        // readObject yields null when nothing is cached; replacing that with an empty list lets
        // contains, add and remove run later without null checks.
        mConnectSuccessAddress = (ConnectSuccessAddress) CacheManager.readObject(CONNECT_SUCCESS_ADDRESS_KEY);
        if (mConnectSuccessAddress == null) {
            mConnectSuccessAddress = new ConnectSuccessAddress(new ArrayList<String>());
        }
        CLog.i(TAG, "mConnectSuccessAddress>>>" + mConnectSuccessAddress);
        //start sending data thread
        new DataSendingThread().start();
    }

    private void initBleManager() {
        // One-time configuration of the shared BleManager: logging off, reconnect count and
        // interval, connect timeout and operation timeout.
        BleManager.getInstance()
                .enableLog(false)
                .setReConnectCount(5, 1000)
                .setConnectOverTime(5000)
                .setOperateTimeout(5000);
        // Scan filter: a device must advertise UUID_SERVICE and have a name matching one of the
        // ten names below.
        UUID[] services = {UUID.fromString(UUID_SERVICE)};
        String[] names = {JMC_A, JMC_B, HTZM, MAGIC_SHOE, MAGIC_LAMP, LCF, COOL_STRIP_MIC, CRGB, FS0001, FS0002};
        // With the 5000 timeout, each scan ends on its own, and onScanFinished in
        // startSearchDevice then posts SCAN_FINISHED.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setServiceUuids(services)
                .setDeviceName(true, names)
                .setAutoConnect(false)
                .setScanTimeOut(5000)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    @Override
    public IBinder onBind(Intent intent) {
        CLog.i(TAG, "onBind");
        return mBinder;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        CLog.i(TAG, "onStart");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Posts ServiceStartedEvent in all three branches; only the way the service stays in the
        // foreground differs by API level.
        CLog.i(TAG, "onStartCommand");

        // Below API 18, startForeground runs with a bare Notification. API 18 up to N (24) instead
        // start HelpService. From API 25 on, getNotification builds a real notification. For
        // example, an API 24 device takes the middle branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            EventAgent.post(new MainService.ServiceStartedEvent());
            startForeground(GRAY_SERVICE_ID, new Notification());
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            EventAgent.post(new MainService.ServiceStartedEvent());
            startService(new Intent(this, HelpService.class));
        } else {
            EventAgent.post(new MainService.ServiceStartedEvent());
            startForeground(GRAY_SERVICE_ID, getNotification());
        }
        // START_STICKY asks the system to recreate the service after it is killed for memory,
        // which reruns onCreate and init.
        return START_STICKY;
    }

    private Notification getNotification() {
        // Builds the foreground notification; tapping it opens MainActivity through the
        // PendingIntent below.
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        PendingIntent pendingIntent;
        // From Android 12 (S) on, a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
        // is passed; older versions get no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
        }
        Notification notification;
        // From Android O on, a notification needs a channel. The "default" channel is created here
        // on every call, and recreating an existing channel id does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("default", "default", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification.Builder nb = new Notification.Builder(getApplicationContext(), notificationChannel.getId());
            notification = nb.setContentTitle(MagicStrip.getInstance().string(R.string.app_name))
                    .setContentText(MagicStrip.getInstance().string(R.string.app_is_running))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .build();  // 获取构建好的Notification
        } else {
            // Pre-O builder: no channel argument exists, and the content is the same as in the O
            // branch.
            Notification.Builder nb = new Notification.Builder(getApplicationContext());
            notification = nb.setContentTitle(MagicStrip.getInstance().string(R.string.app_name))
                    .setContentText(MagicStrip.getInstance().string(R.string.app_is_running))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .build();  // 获取构建好的Notification
        }
        return notification;
    }

    /**
     * This and the other lifecycle overrides through attachBaseContext only log after the
     * framework default runs.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        CLog.i(TAG, "onLowMemory");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CLog.i(TAG, "onConfigurationChanged");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        CLog.i(TAG, "onTrimMemory");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        CLog.i(TAG, "onTaskRemoved");
    }

    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(fd, writer, args);
        CLog.i(TAG, "dump");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        CLog.i(TAG, "attachBaseContext");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        CLog.i(TAG, "onUnbind");
        EventAgent.post(new ServiceUnBindEvent());
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        CLog.i(TAG, "onRebind");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CLog.i(TAG, "onDestroy");
        EventAgent.unregister(this);
        stopForeground(true);
        exitToClearData();
        mHandler.removeCallbacksAndMessages(null);
        BleManager.getInstance().destroy();
    }

    /**
     * Clearing mBleDeviceMap makes isDeviceConnectedSuccess false, and clearing the queue drops
     * unsent packets. The sender thread leaves its loop at its next isExit check.
     */
    private void exitToClearData() {
        isExit = true;
        mConnectSuccessMap.clear();
        mSendDataEnableMap.clear();
        mBleDeviceMap.clear();
        dataStrings.clear();
    }

    /**
     * Decodes a notification payload: a list of hex strings built in onCharacteristicChanged. Only
     * two shapes are recognised: two entries starting with 06, or five entries starting with 0F.
     * Every other length or first entry is ignored. A malformed hex entry makes parseInt throw,
     * and the catch reports it.
     */
    private void processMessage(Message msg) {
        switch (msg.what) {
            case MSG_CHECK_RESPONSE: {
                try {
                    ArrayList<String> strings = (ArrayList<String>) msg.obj;
                    if (strings != null && strings.size() > 0) {
                        if (strings.size() == 2) { //device switch
                            // Both sides are parsed as base 16, so "06" and "6" both give 6. For
                            // the entries "06","01", the state check passes, switchValue is 1 and
                            // SetSwitchEvent(true) is posted. For "06","00", SetSwitchEvent(false)
                            // is posted.
                            boolean isSwitchState = Integer.parseInt(strings.get(0), 16) == Integer.parseInt("06", 16);
                            if (isSwitchState) {
                                int switchValue = Integer.parseInt(strings.get(1), 16);
                                // Any second entry other than 0 or 1, for example "02", posts
                                // nothing.
                                if (switchValue == 1 || switchValue == 0) {
                                    boolean isDeviceOn = switchValue == 1;
                                    CLog.i(TAG, "device switch >>>>>>>>>>" + isDeviceOn);
                                    EventBus.getDefault().post(new SetSwitchEvent(isDeviceOn));
                                }
                            }
                        } else if (strings.size() == 5) { //new or old device check

                            // parseInt ignores case, so "0F" and "0f" both give 15. For the
                            // entries "0F","01",x,y,z, moduleType is 1 and
                            // CheckOldNewDeviceEvent(2) is posted. The last three entries are
                            // never read.
                            boolean isNewOrOldDevice = Integer.parseInt(strings.get(0), 16) == Integer.parseInt("0f", 16);
                            if (isNewOrOldDevice) {
                                int moduleType = Integer.parseInt(strings.get(1), 16);
                                if (moduleType == 1 || moduleType == 0) {
                                    CLog.i(TAG, "new  device checked");
                                    EventAgent.post(new CheckOldNewDeviceEvent(2));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including the unchecked cast of msg.obj failing, is reported
                    // and the message is dropped.
                    MagicStrip.reportError(e);
                }
            }
        }
    }

    /**
     * Static and holding only a WeakReference, so queued or delayed messages do not keep a
     * destroyed service alive. Messages that arrive after the service is collected are silently
     * dropped.
     */
    private static class BleHandler extends Handler {

        WeakReference<MainService> mService;

        public BleHandler(MainService service) {
            mService = new WeakReference<MainService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainService service = mService.get();
            if (service != null) {
                service.processMessage(msg);
            }
        }
    }

    /**
     * Handed out by onBind; getService returns the enclosing instance, so bound clients can call
     * connectDevice, startSearchDevice and the other public methods directly.
     */
    public class ServiceBinder extends Binder {
        public MainService getService() {
            return MainService.this;
        }
    }

    /**
     * Marker posted from onUnbind; it carries no data.
     */
    public static class ServiceUnBindEvent {

    }

    /**
     * Marker posted from every branch of onStartCommand.
     */
    public static class ServiceStartedEvent {

    }

    /**
     * Posted once for each scan callback, with status naming the callback. bleDevice is null for
     * START_SEARCH and SCAN_FINISHED, which is why toString checks for null.
     */
    public static class SearchDeviceEvent {
        public static final int START_SEARCH = 1;
        public static final int ON_LE_SCAN = 2;
        public static final int SCANNING = 3;
        public static final int SCAN_FINISHED = 4;

        public BleDevice bleDevice;

        public int status;

        public SearchDeviceEvent(BleDevice bleDevice, int status) {
            this.bleDevice = bleDevice;
            this.status = status;
        }

        @Override
        public String toString() {
            if (bleDevice != null) {
                return "SearchDeviceEvent{" +
                        "bleDevice=" + bleDevice.getName() + ">>>>"
                        + bleDevice.getMac() + ">>>" + bleDevice.getRssi() + ">>>>" +
                        bleDevice.getScanRecord() +
                        "status>>>" + status +
                        '}';
            } else {
                return "SearchDeviceEvent{" + "status>>>" + status + '}';
            }
        }
    }

    /**
     * Connection progress for one device. CONNECT_FAILURE is posted both when connecting fails and
     * on any later disconnect.
     */
    public static class BleDeviceConnectEvent {
        public static final int START_CONNECT = 1;
        public static final int CONNECT_SUCCESS = 2;
        public static final int CONNECT_FAILURE = 3;

        public BleDevice bleDevice;

        public int status;

        public BleDeviceConnectEvent(BleDevice bleDevice, int status) {
            this.bleDevice = bleDevice;
            this.status = status;
        }

        @Override
        public String toString() {
            if (bleDevice != null) {
                return "SearchDeviceEvent{" +
                        "bleDevice=" + bleDevice.getName() + ">>>>"
                        + bleDevice.getMac() + ">>>" + bleDevice.getRssi() + ">>>>" +
                        bleDevice.getScanRecord() +
                        "status>>>" + status +
                        '}';
            } else {
                return "SearchDeviceEvent{" + "status>>>" + status + '}';
            }
        }
    }

    /**
     * Marker posted on every connect failure, success and disconnect; it carries no device or
     * status.
     */
    public static class CheckDeviceEvent {

    }

    /**
     * Wraps one hex string into a one-element list, which onEvent queues as a single packet.
     * checkNewOrOldDevice posts it with "0F".
     */
    public static class CheckOldNewDeviceDataEvent {
        public List<String> datas;

        public CheckOldNewDeviceDataEvent(String data) {
            this.datas = new ArrayList<>();
            datas.add(data);
        }

        @Override
        public String toString() {
            return "CheckOldNewDeviceDataEvent{" +
                    "datas=" + datas +
                    '}';
        }
    }

    /**
     * Carries the result of the probe reply decoded in processMessage, which always posts it with
     * 2.
     */
    public static class CheckOldNewDeviceEvent {
        public int deviceType;

        public CheckOldNewDeviceEvent(int deviceType) {
            this.deviceType = deviceType;
        }

        @Override
        public String toString() {
            return "CheckOldNewDeviceEvent{" +
                    "deviceType=" + deviceType +
                    '}';
        }
    }

    public void connectDevice(BleDevice bleDevice) {
        // Picks the device type from the name prefix: prefixes are tried in this order and the
        // first match wins. For example, a device named "JMC-B01" gives JMC_B. An empty name or no
        // match leaves the HTZM default.
        int deviceType = DeviceType.HTZM.getIndex();
        if (!TextUtils.isEmpty(bleDevice.getName())) {
            if (bleDevice.getName().startsWith(DeviceType.JMC_A.getValue())) {
                deviceType = DeviceType.JMC_A.getIndex();
            } else if (bleDevice.getName().startsWith(DeviceType.JMC_B.getValue())) {
                deviceType = DeviceType.JMC_B.getIndex();
            } else if (bleDevice.getName().startsWith(DeviceType.HTZM.getValue())) {
                deviceType = DeviceType.HTZM.getIndex();
            } else if (bleDevice.getName().startsWith(DeviceType.MAGIC_SHOE.getValue())) {
                deviceType = DeviceType.MAGIC_SHOE.getIndex();
            } else if (bleDevice.getName().startsWith(DeviceType.MAGIC_LAMP.getValue())) {
                deviceType = DeviceType.MAGIC_LAMP.getIndex();
            } else if (bleDevice.getName().startsWith(DeviceType.LCF.getValue())) {
                deviceType = DeviceType.LCF.getIndex();
            } else if (bleDevice.getName().startsWith(DeviceType.COOL_STRIP_MIC.getValue())) {
                deviceType = DeviceType.COOL_STRIP_MIC.getIndex();
            } else if (bleDevice.getName().startsWith(DeviceType.CRGB.getValue())) {
                deviceType = DeviceType.CRGB.getIndex();
            } else if (bleDevice.getName().startsWith(DeviceType.FS0001.getValue())) {
                deviceType = DeviceType.FS0001.getIndex();
            } else if (bleDevice.getName().startsWith(DeviceType.FS0002.getValue())) {
                deviceType = DeviceType.FS0002.getIndex();
            }
        }
        // Effectively final copy for the anonymous callback. The type is applied only in
        // onConnectSuccess, so a failed attempt leaves mDeviceType unchanged.
        int finalDeviceType = deviceType;
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                // Uses the outer method's bleDevice. The other callbacks take their own bleDevice
                // parameter, which hides the outer one.
                CLog.i(TAG, "onStartConnect>>addresses>>" + bleDevice.getMac());
                EventAgent.post(new BleDeviceConnectEvent(bleDevice, BleDeviceConnectEvent.START_CONNECT));
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                EventAgent.post(new CheckDeviceEvent());
                CLog.i(TAG, "onConnectFail>>addresses>>" + bleDevice.getMac());
                if (mBleDeviceMap.containsKey(bleDevice.getMac())) {
                    mBleDeviceMap.remove(bleDevice.getMac());
                }

                if (mSendDataEnableMap.containsKey(bleDevice.getMac())) {
                    mSendDataEnableMap.remove(bleDevice.getMac());
                }

                EventAgent.post(new BleDeviceConnectEvent(bleDevice, BleDeviceConnectEvent.CONNECT_FAILURE));
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                saveDeviceName(bleDevice);
                EventAgent.post(new CheckDeviceEvent());
                CLog.i(TAG, "onConnectSuccess>>addresses>>" + bleDevice.getMac());
                EventAgent.post(new BleDeviceConnectEvent(bleDevice, BleDeviceConnectEvent.CONNECT_SUCCESS));
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setBleResponse(bleDevice, UUID_SERVICE, UUID_CHARACTER);
                    }
                }, 100);

                mBleDeviceMap.put(bleDevice.getMac(), bleDevice);
                mSendDataEnableMap.put(bleDevice.getMac(), true);

                saveConnectSuccessAddress(bleDevice.getMac());
                setDeviceType(finalDeviceType);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                EventAgent.post(new CheckDeviceEvent());
                CLog.i(TAG, "onDisConnected>>addresses>>" + bleDevice.getMac() + ">>isActiveDisConnected>>>" + isActiveDisConnected);
                if (mBleDeviceMap.containsKey(bleDevice.getMac())) {
                    mBleDeviceMap.remove(bleDevice.getMac());
                }

                if (mSendDataEnableMap.containsKey(bleDevice.getMac())) {
                    mSendDataEnableMap.remove(bleDevice.getMac());
                }

                EventAgent.post(new BleDeviceConnectEvent(bleDevice, BleDeviceConnectEvent.CONNECT_FAILURE));
                if (isActiveDisConnected) {
                    removeDisConnectedAddress(bleDevice.getMac());
                }
            }
        });
    }

    /**
     * A null or empty name is not saved, so the previously stored name stays.
     */
    private void saveDeviceName(BleDevice bleDevice) {
        String deviceName = bleDevice.getName();
        if (!TextUtils.isEmpty(deviceName)) {
            MagicStrip.getInstance().savePreference(CONNECTED_DEVICE_INFO, deviceName);
        }
    }

    /**
     * Sends the probe through the normal event path, so it is queued and written to every
     * connected device. Its reply is decoded by the five-entry branch of processMessage.
     */
    private void checkNewOrOldDevice() {
        EventAgent.post(new CheckOldNewDeviceDataEvent("0F"));
    }

    public void startSearchDevice() {
        // The scan starts from an executor task, and each callback maps to one SearchDeviceEvent
        // status. The result list passed to onScanFinished is not used; subscribers build their
        // own list from the per-device events.
        CLog.i(TAG, "startSearchDevice");
        ExecutorService executorService = MagicStrip.getInstance().getExecutorService();
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                BleManager.getInstance().scan(new BleScanCallback() {
                    @Override
                    public void onScanStarted(boolean success) {
                        CLog.i(TAG, "onScanStarted>>>>>" + success);
                        EventAgent.post(new SearchDeviceEvent(null, SearchDeviceEvent.START_SEARCH));
                    }

                    @Override
                    public void onLeScan(BleDevice bleDevice) {
                        super.onLeScan(bleDevice);
                        SearchDeviceEvent event = new SearchDeviceEvent(bleDevice, SearchDeviceEvent.ON_LE_SCAN);
                        CLog.i(TAG, "onLeScan>>>>>" + event.toString());
                        EventAgent.post(event);
                    }

                    @Override
                    public void onScanning(BleDevice result) {
                        SearchDeviceEvent event = new SearchDeviceEvent(result, SearchDeviceEvent.SCANNING);
                        CLog.i(TAG, "onScanning>>>>>" + event.toString());
                        EventAgent.post(event);
                    }

                    @Override
                    public void onScanFinished(List<BleDevice> scanResultList) {
                        SearchDeviceEvent event = new SearchDeviceEvent(null, SearchDeviceEvent.SCAN_FINISHED);
                        CLog.i(TAG, "onScanFinished>>>>>" + event.toString());
                        EventAgent.post(event);
                    }
                });
            }
        });
    }

    /**
     * 回应信息通知。
     */
    private void setBleResponse(BleDevice bleDevice, String service, String character) {
        // Enables notifications from an executor thread. Once they succeed, the name prefix
        // decides the extra setup: HTZM devices get the new/old probe, and FS0002 devices get
        // their saved settings resent.
        ExecutorService executorService = MagicStrip.getInstance().getExecutorService();
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                BleManager.getInstance().notify(
                        bleDevice,
                        service,
                        character,
                        new BleNotifyCallback() {
                            @Override
                            public void onNotifySuccess() {
                                CLog.i(TAG, "onNotifySuccess>>>" + bleDevice.getMac());
                                if (bleDevice.getName().startsWith(HTZM)) {
                                    checkNewOrOldDevice();
                                }
                                if (bleDevice.getName().startsWith(FS0002)) {
                                    initSettingsForFs0002();
                                }
                            }

                            @Override
                            public void onNotifyFailure(final BleException exception) {
                                // A failure is only reported and logged, with no retry. The device
                                // stays connected and can be written to, but its replies never
                                // reach processMessage.
                                MagicStrip.reportError(exception.toString());
                                CLog.i(TAG, "onNotifyFailure>>>" + exception.toString());
                            }

                            @Override
                            public void onCharacteristicChanged(byte[] data) {
                                CLog.i(TAG, "onCharacteristicChanged>>> " + bleDevice.getMac() + "Data>>>" + Fs0001Utils.bytesToHexString(data));
                                // Empty payloads give an empty hex string and are skipped, so
                                // processMessage only sees non-empty lists.
                                if (!TextUtils.isEmpty(Fs0001Utils.bytesToHexString(data))) {
                                    List<String> dataString = Arrays.asList(Fs0001Utils.bytesToHexStringArray(data));
                                    CLog.i(TAG, "onCharacteristicChanged>>> " + bleDevice.getMac() + "DataString>>>" + dataString.toString());
                                    // processMessage casts msg.obj to java.util.ArrayList. The
                                    // list from Arrays.asList is a different class and would fail
                                    // that cast, so it is copied first.
                                    List<String> dataStringNew = new ArrayList<>();
                                    for (String s : dataString) {
                                        dataStringNew.add(s);
                                    }

                                    // Handing the payload to mHandler moves decoding off the BLE
                                    // callback thread onto the handler's thread.
                                    Message message = new Message();
                                    message.obj = dataStringNew;
                                    message.what = MSG_CHECK_RESPONSE;
                                    mHandler.sendMessage(message);
                                }
                            }
                        });
            }
        });
    }

    private void initSettingsForFs0002() {
        // The stored LED count and RGB mode use -1 to mean "never saved". The count is resent only
        // when positive, and the mode when zero or more, so mode 0 is valid. For example, with no
        // LED_NUMBER saved and RGB_MODE 0, only the mode packet is queued.
        int ledNum = MagicStrip.getInstance().readInt("LED_NUMBER", -1);
        if (ledNum > 0) {
            // Goes through FS0002DataEvent, so the packet takes the same queue path as UI commands
            // and reaches every connected device.
            EventAgent.post(new FS0002DataEvent(Fs0002Utils.getSetRGBDotNumber(ledNum)));
        }

        int rgbMode = MagicStrip.getInstance().readInt("RGB_MODE", -1);
        if (rgbMode >= 0) {
            EventAgent.post(new FS0002DataEvent(Fs0002Utils.getSetRGBData(rgbMode)));
        }
    }

    /**
     * 断开已连接设的备
     */
    public void disConnectDevice(BleDevice bleDevice) {
        // Asks the library to disconnect only when it reports the device connected; otherwise this
        // only logs.
        if (BleManager.getInstance().isConnected(bleDevice)) {
            BleManager.getInstance().disconnect(bleDevice);
        }
        CLog.i(TAG, "disConnectDevice>>addresses>>" + bleDevice.getMac());
    }

    private void saveConnectSuccessAddress(final String address) {
        // Runs on the executor. A MAC is added only when absent, so the list holds each address at
        // most once. For example, connecting the same device twice leaves one entry. The whole
        // object is rewritten to the cache each time.
        ExecutorService executorService = MagicStrip.getInstance().getExecutorService();
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                if (!mConnectSuccessAddress.addresses.contains(address)) {
                    mConnectSuccessAddress.addresses.add(address);
                }
                CacheManager.writeObject(mConnectSuccessAddress, CONNECT_SUCCESS_ADDRESS_KEY);
            }
        });
    }

    private synchronized void removeDisConnectedAddress(final String address) {
        // The synchronized keyword covers only the submit call; the list change runs later on the
        // executor. List.remove(Object) drops one occurrence, which is enough because saves never
        // add duplicates.
        ExecutorService executorService = MagicStrip.getInstance().getExecutorService();
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                if (mConnectSuccessAddress.addresses.contains(address)) {
                    mConnectSuccessAddress.addresses.remove(address);
                }
                CacheManager.writeObject(mConnectSuccessAddress, CONNECT_SUCCESS_ADDRESS_KEY);
            }
        });
    }

    /**
     * 判断该地址是否需要重连。
     *
     * @return true 需要连接 false 不需要连接。
     */
    public boolean isNeedAutoConnect(BleDevice bleDevice) {
        // True only for MACs still in the persisted list. Callers decide what to do with the
        // result; this method connects nothing itself.
        return mConnectSuccessAddress != null && mConnectSuccessAddress.addresses.contains(bleDevice.getMac());
    }


    /**
     * Serialized through CacheManager under CONNECT_SUCCESS_ADDRESS_KEY. The fixed
     * serialVersionUID keeps earlier cached objects readable after recompiles, as long as the
     * fields stay compatible. The public list is changed in place by the save and remove helpers.
     */
    public static class ConnectSuccessAddress implements Serializable {
        private static final long serialVersionUID = -9093659738957119312L;
        public List<String> addresses;

        public ConnectSuccessAddress(List<String> addresses) {
            this.addresses = addresses;
        }
    }

    /**
     * Broadcasts the current type index; posted by setDeviceType and in answer to
     * GetDeviceTypeEvent.
     */
    public static class DeviceTypeEvent {
        public int deviceType;

        public DeviceTypeEvent(int deviceType) {
            this.deviceType = deviceType;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }
    }

    /**
     * Request marker. Its handler answers with a DeviceTypeEvent holding mDeviceType.
     */
    public static class GetDeviceTypeEvent {

    }

    /**
     * Only stored by its handler; the value takes effect with the next MusicColorEvent.
     */
    public static class NoiseEvent {
        public int value;

        public NoiseEvent(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "NoiseEvent{" +
                    "value=" + value +
                    '}';
        }
    }

    /**
     * Raw color values for music mode. Its handler encodes them with LightUtils.getMusicColor only
     * while isMusic is true.
     */
    public static class MusicColorEvent {
        public int[] data;

        public MusicColorEvent(int[] data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "MusicColorEvent [data=" + Arrays.toString(data) + "]";
        }
    }

    /**
     * Raw music colors for FS0001 devices, encoded by Fs0001Utils.getMusicColorData while isMusic
     * is true.
     */
    public static class MusicFs0001ColorEvent {
        public int[] data;

        public MusicFs0001ColorEvent(int[] data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "MusicFs0001ColorEvent [data=" + Arrays.toString(data) + "]";
        }
    }

    /**
     * Raw music colors for FS0002 devices, encoded by Fs0002Utils.getMusicColorData while isMusic
     * is true.
     */
    public static class MusicFs0002ColorEvent {
        public int[] data;

        public MusicFs0002ColorEvent(int[] data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "MusicFs0002ColorEvent [data=" + Arrays.toString(data) + "]";
        }
    }

    /**
     * Only JMC_A uses flag; for JMC_B and every other type the handler queues a fixed packet
     * whatever the flag holds.
     */
    public static class SwitchEvent {
        boolean flag;

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public SwitchEvent(boolean flag) {
            this.flag = flag;
        }
    }

    /**
     * type and typeParam are encoded by the type-specific helper in onEvent(ModeEvent). For types
     * that have no branch there, nothing is queued.
     */
    public static class ModeEvent {
        public int type;
        public int typeParam;

        public ModeEvent(int type, int typeParam) {
            this.type = type;
            this.typeParam = typeParam;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getTypeParam() {
            return typeParam;
        }

        public void setTypeParam(int typeParam) {
            this.typeParam = typeParam;
        }

        @Override
        public String toString() {
            return "ModeEvent [mType=" + type + ", mTypeParam=" + typeParam + "]";
        }
    }

    /**
     * The field is private, but the enclosing service reads it directly, which nested-class access
     * allows. It is encoded with LightUtils.getBright for every device type.
     */
    public static class BrightEvent {
        private int bright;


        public BrightEvent(int bright) {
            this.bright = bright;
        }

        @Override
        public String toString() {
            return "BrightEvent{" +
                    "bright=" + bright +
                    '}';
        }
    }

    /**
     * Posted by processMessage when a device reports its switch state, with true for 1 and false
     * for 0.
     */
    public static class SetSwitchEvent {
        public SetSwitchEvent(boolean flag) {
            this.flag = flag;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public boolean flag;
    }

    /**
     * A ready-made packet; its handler queues it only when the current type is JMC_B.
     */
    public static class ParamDataEvent {
        public List<String> data;

        public ParamDataEvent(List<String> data) {
            this.data = data;
        }

        public List<String> getData() {
            return data;
        }

        public void setData(List<String> data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "ParamDataEvent{" +
                    "data=" + data +
                    '}';
        }
    }

    /**
     * Raw color values; the handler encodes them with the JMC_A, JMC_B or default LightUtils
     * encoder.
     */
    public static class ColorEvent {
        public int[] data;

        public int[] getData() {
            return data;
        }

        public void setData(int[] data) {
            this.data = data;
        }

        public ColorEvent(int[] data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "ColorEvent [data=" + Arrays.toString(data) + "]";
        }
    }

    /**
     * A ready-made hex packet queued unchanged when a device is connected.
     */
    public static class FS0001DataEvent {
        List<String> data;

        public FS0001DataEvent(List<String> data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "FS0001DataEvent{" +
                    "data=" + data +
                    '}';
        }
    }

    /**
     * A ready-made hex packet queued unchanged; initSettingsForFs0002 also uses it internally.
     */
    public static class FS0002DataEvent {
        List<String> data;

        public FS0002DataEvent(List<String> data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "FS0002DataEvent{" +
                    "data=" + data +
                    '}';
        }
    }

    private void setDeviceType(int deviceType) {
        // The static field, the persisted preference and the broadcast stay in step. The
        // preference is what init restores on the next start.
        MainService.mDeviceType = deviceType;
        MagicStrip.getInstance().savePreference(DEVICE_TYPE, MainService.mDeviceType);
        //notify the new device type
        EventBus.getDefault().post(new DeviceTypeEvent(MainService.mDeviceType));
    }

    /**
     * The single consumer of dataStrings. Each packet is converted with
     * Fs0001Utils.fromListStringToByteArray whatever the device type, then written to every device
     * in mBleDeviceMap whose send flag is TRUE. Two connected devices therefore each get the same
     * packet.
     */
    class DataSendingThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (!isExit) {
                // Checks that the queue is non-empty before calling take, which would otherwise
                // wait for a packet.
                if (dataStrings != null && dataStrings.size() > 0) {
                    try {
                        // take removes the oldest packet, so packets go out in the order they were
                        // offered.
                        List<String> datas = dataStrings.take();
                        for (Map.Entry<String, BleDevice> deviceEntry : mBleDeviceMap.entrySet()) {
                            // The connect callbacks fill the two maps one after the other, so a
                            // device may be here a moment before its flag; it is skipped until then.
                            if (Boolean.TRUE.equals(mSendDataEnableMap.get(deviceEntry.getKey()))) {
                                CLog.i(TAG, "sending data to blueAddress>>>" + deviceEntry.getKey() + "data>>" + datas.toString());
                                BleManager.getInstance().write(
                                        deviceEntry.getValue(),
                                        UUID_SERVICE,
                                        UUID_CHARACTER,
                                        Fs0001Utils.fromListStringToByteArray(datas),
                                        true,
                                        true,
                                        0,
                                        new BleWriteCallback() {

                                            @Override
                                            public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                                                // 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
                                                CLog.i(TAG, "onWriteSuccess>>>>address" + deviceEntry.getKey() + "write success, current: " + current
                                                        + " total: " + total);
                                            }

                                            @Override
                                            public void onWriteFailure(final BleException exception) {
                                                // 发送数据到设备失败
                                                CLog.i(TAG, "onWriteFailure>>>>address" + deviceEntry.getKey() + "exception>>>" + exception.toString());
                                                // A failed write is reported only; the packet is
                                                // neither retried nor put back in the queue.
                                                MagicStrip.reportError(exception.toString());
                                            }
                                        });
                            }
                        }
                    } catch (InterruptedException e) {
                        // The interrupt is reported and then swallowed, so the loop keeps running
                        // until isExit is set.
                        MagicStrip.reportError(e.toString());
                    }
                }
            }
        }
    }

    /**
     * offer stores the list reference itself, so a caller that changes the list after posting
     * changes the queued packet too.
     */
    private void addDataStrings(List<String> data) {
        dataStrings.offer(data);
    }

    /**
     * Connected means at least one MAC is in mBleDeviceMap, as kept by the connect callbacks.
     */
    public boolean isDeviceConnectedSuccess() {
        return !mBleDeviceMap.isEmpty();
    }

    /**
     * Every handler from here on is delivered on an EventBus background thread, so several may run
     * at once; queue order follows the order of the offer calls. The shared pattern: with no
     * device connected, the whole queue is cleared and the event is dropped; otherwise the packet
     * is queued.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(final CheckOldNewDeviceDataEvent event) {
        CLog.i(TAG, "CheckOldNewDeviceDataEvent>>>" + event.toString());
        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        addDataStrings(event.datas);
    }

    /**
     * Queues the ready-made FS0002 packet, for example the LED count and mode resent by
     * initSettingsForFs0002.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(final FS0002DataEvent event) {
        CLog.i(TAG, "onEvent(FS0001DataEvent event)>>>" + event.toString());
        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        addDataStrings(event.data);
    }

    /**
     * Queues the ready-made FS0001 packet unchanged.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(final FS0001DataEvent event) {
        CLog.i(TAG, "onEvent(FS0001DataEvent event)>>>" + event.toString());
        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        addDataStrings(event.data);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(final GetDeviceTypeEvent event) {
        CLog.i(TAG, "onEvent(GetDeviceTypeEvent event)>>>" + event.toString());
        EventBus.getDefault().post(new DeviceTypeEvent(mDeviceType));
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(final NoiseEvent event) {
        CLog.i(TAG, "onEvent(NoiseEvent event)>>>" + event.toString());
        mNoiseValue = event.value;
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(final MusicColorEvent event) {
        CLog.i(TAG, "isMusic>>>" + isMusic);
        if (!isMusic) return;

        CLog.i(TAG, "onEvent(MusicColorEvent event)>>>" + event.toString());
        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        List<String> data = LightUtils.getMusicColor(event.data, mNoiseValue);
        CLog.i(TAG, "MusicColorEvent received>>>" + data.toString());
        addDataStrings(data);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(final MusicFs0002ColorEvent event) {
        CLog.i(TAG, "onEvent(MusicFs0002ColorEvent event)>>>" + event.toString());
        CLog.i(TAG, "isMusic>>>" + isMusic);
        if (!isMusic) return;

        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        List<String> data = Fs0002Utils.getMusicColorData(event.data);
        CLog.i(TAG, "MusicFs0002ColorEvent received>>>" + data.toString());
        addDataStrings(data);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(final MusicFs0001ColorEvent event) {
        CLog.i(TAG, "onEvent(MusicFs0001ColorEvent event)>>>" + event.toString());
        CLog.i(TAG, "isMusic>>>" + isMusic);
        if (!isMusic) return;

        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        List<String> data = Fs0001Utils.getMusicColorData(event.data);
        CLog.i(TAG, "MusicFs0001ColorEvent received>>>" + data.toString());
        addDataStrings(data);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(final ColorEvent event) {
        CLog.i(TAG, "ColorEvent>>>" + event.toString());

        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        int[] colors = event.getData();
        if (mDeviceType == DeviceType.JMC_A.getIndex()) {
            addDataStrings(LightAUtils.getColor(colors));
        } else if (mDeviceType == DeviceType.JMC_B.getIndex()) {
            addDataStrings(LightBUtils.getColor(colors));
        } else {
            addDataStrings(LightUtils.getColor(colors));
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(final BrightEvent event) {
        CLog.i(TAG, "BrightEvent>>>" + event.toString());
        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        addDataStrings(LightUtils.getBright(event.bright));
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(final SwitchEvent event) {
        CLog.i(TAG, "SwitchEvent>>>" + event.toString());
        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        if (mDeviceType == DeviceType.JMC_A.getIndex()) {
            addDataStrings(LightAUtils.getSwitch(event.isFlag()));
        } else if (mDeviceType == DeviceType.JMC_B.getIndex()) {
            addDataStrings(LightBUtils.switchForBStrs);
        } else {
            addDataStrings(LightUtils.switchHeadStrings);
        }

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(ModeEvent event) {
        CLog.i(TAG, "modeEvent>>>" + event.toString());
        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        if (mDeviceType == DeviceType.JMC_A.getIndex()) {
            MagicStrip.getInstance().onClickEvent("chooseModeForJMCA");
            addDataStrings(LightAUtils.getStrsWithTypeAndParams(event.getType(), event.getTypeParam()));
        } else if (mDeviceType == DeviceType.JMC_B.getIndex()) {
            MagicStrip.getInstance().onClickEvent("chooseModeForJMCB");
            addDataStrings(LightBUtils.getDataWithTypeAndParam(event.getType(), event.getTypeParam()));
        } else if (mDeviceType == DeviceType.HTZM.getIndex()) {
            MagicStrip.getInstance().onClickEvent("ChooseModeForHTZM");
            addDataStrings(LightUtils.getMode(event.getType(), event.getTypeParam()));
        } else if (mDeviceType == DeviceType.COOL_STRIP_MIC.getIndex()) {
            MagicStrip.getInstance().onClickEvent("ChooseModeForCOOL_STRIP_MIC");
            addDataStrings(LightUtils.getMode(event.getType(), event.getTypeParam()));
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(ParamDataEvent event) {
        CLog.i(TAG, "ParamDataEvent>>>" + event.toString());
        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        if (mDeviceType == DeviceType.JMC_A.getIndex()) {

        } else if (mDeviceType == DeviceType.JMC_B.getIndex()) {
            MagicStrip.getInstance().onClickEvent("clickParamAndSendData");
            addDataStrings(event.getData());
        } else if (mDeviceType == DeviceType.HTZM.getIndex()) {

        }

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(DefaultNewFragment.SpeedEvent event) {
        CLog.i(TAG, "DefaultOldFragment.DefaultSpeedEvent>>>" + event.toString());
        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        addDataStrings(LightAUtils.getSpeed("09", event.value));
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(DefaultOldFragment.SpeedEvent event) {
        CLog.i(TAG, "DefaultOldFragment.DefaultSpeedEvent>>>" + event.toString());
        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        addDataStrings(LightAUtils.getSpeed("09", event.value));
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(final DefaultSubFragment.DefaultModeDataEvent event) {
        CLog.i(TAG, "DefaultSubFragment.DefaultModeDataEvent>>>" + event.toString());
        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        addDataStrings(event.data.modeData);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(LcfModeFragment.LcfSpeedEvent event) {
        CLog.i(TAG, "LcfModeFragment.LcfSpeedEvent>>>" + event.toString());
        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        addDataStrings(LightLcfUtils.getSpeed(event.speed));
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(final LcfSubModeFragment.DefaultModeDataEvent event) {
        CLog.i(TAG, "LcfSubModeFragment.DefaultModeDataEvent>>>" + event.toString());
        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        addDataStrings(event.data.modeData);
    }

    public static class MicModeEvent {
        /**
         * The initializer list is replaced by the constructor argument, so datas holds exactly
         * what the caller passed.
         */
        public List<String> datas = new ArrayList<>();

        public MicModeEvent(List<String> datas) {
            this.datas = datas;
        }

        @Override
        public String toString() {
            return "MicModeEvent{" +
                    "datas=" + datas +
                    '}';
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(MicModeEvent event) {
        CLog.i(TAG, "MicModeEvent>>>" + event.toString());
        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        addDataStrings(event.datas);
    }

    public static class MicSpeedEvent {
        /**
         * As with MicModeEvent, the constructor argument replaces the initial empty list.
         */
        public List<String> datas = new ArrayList<>();

        public MicSpeedEvent(List<String> datas) {
            this.datas = datas;
        }

        @Override
        public String toString() {
            return "MicSpeedEvent{" +
                    "datas=" + datas +
                    '}';
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(MicSpeedEvent event) {
        CLog.i(TAG, "MicSpeedEvent>>>" + event.toString());
        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        addDataStrings(event.datas);
    }

    public static class MicSwitchEvent {
        /**
         * The constructor argument replaces the initial empty list.
         */
        public List<String> datas = new ArrayList<>();

        public MicSwitchEvent(List<String> datas) {
            this.datas = datas;
        }

        @Override
        public String toString() {
            return "MicSwitchEvent{" +
                    "datas=" + datas +
                    '}';
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(MicSwitchEvent event) {
        CLog.i(TAG, "MicSwitchEvent>>>" + event.toString());
        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        addDataStrings(event.datas);
    }

    /**
     * A ready-made CRGB mode packet; its handler queues it unchanged.
     */
    public static class CRGBModeEvent {
        public List<String> datas;

        public CRGBModeEvent(List<String> datas) {
            this.datas = datas;
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(CRGBModeEvent event) {
        CLog.i(TAG, "CRGBModeEvent>>>" + event.toString());
        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        addDataStrings(event.datas);
    }

    /**
     * A ready-made CRGB color packet, queued unchanged.
     */
    public static class CRGBColorEvent {
        public List<String> datas;

        public CRGBColorEvent(List<String> datas) {
            this.datas = datas;
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(CRGBColorEvent event) {
        CLog.i(TAG, "CRGBColorEvent>>>" + event.toString());
        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        addDataStrings(event.datas);
    }

    /**
     * A ready-made CRGB switch packet, queued unchanged.
     */
    public static class CRGBSwitchEvent {
        public List<String> datas;

        public CRGBSwitchEvent(List<String> datas) {
            this.datas = datas;
        }
    }

    /**
     * A ready-made CRGB speed packet, queued unchanged.
     */
    public static class CRGBSpeedEvent {
        public List<String> datas;

        public CRGBSpeedEvent(List<String> datas) {
            this.datas = datas;
        }
    }

    /**
     * A ready-made on/off packet, queued unchanged; unlike SwitchEvent, it does not depend on
     * mDeviceType.
     */
    public static class OnOffEvent {
        public List<String> datas;

        public OnOffEvent(List<String> datas) {
            this.datas = datas;
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(CRGBSwitchEvent event) {
        CLog.i(TAG, "CRGBSwitchEvent>>>" + event.toString());
        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        addDataStrings(event.datas);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(CRGBSpeedEvent event) {
        CLog.i(TAG, "CRGBSpeedEvent>>>" + event.toString());
        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        addDataStrings(event.datas);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(OnOffEvent event) {
        CLog.i(TAG, "OnOffEvent>>>" + event.toString());
        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        addDataStrings(event.datas);
    }

    /**
     * A ready-made CRGB brightness packet, unlike BrightEvent, which carries a raw value for
     * LightUtils.
     */
    public static class CRGBrightEvent {
        public List<String> datas;

        public CRGBrightEvent(List<String> datas) {
            this.datas = datas;
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(CRGBrightEvent event) {
        CLog.i(TAG, "CRGBrightEvent>>>" + event.toString());
        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        addDataStrings(event.datas);
    }

}
