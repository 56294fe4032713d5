/*
 * Scans for Bluetooth LE light devices, connects to them, listens for their notifications and
 * writes command frames to every connected device. Event-bus subscribers turn UI events into
 * frames, lists of hex strings that are queued on dataStrings. DataSendingThread takes each frame
 * and starts one executor task per entry in mBleDeviceMap to write it. Device replies arrive in
 * onCharacteristicChanged and pass through BleHandler to processMessage, which posts switch-state
 * or device-check events. The connection callbacks keep mBleDeviceMap, mSendDataEnableMap,
 * mDeviceType and the persisted address list in step. Building an instance registers it on the bus
 * and starts the sending thread; release stops both.
 */
package com.dorvevo.music.device;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dorvevo.infrastructure.commom.cache.CacheManager;
import com.dorvevo.infrastructure.commom.logger.CLog;
import com.dorvevo.infrastructure.infrastructure.eventbus.EventAgent;
import com.dorvevo.music.MagicStrip;
import com.dorvevo.music.fastble.BleManager;
import com.dorvevo.music.fastble.callback.BleGattCallback;
import com.dorvevo.music.fastble.callback.BleNotifyCallback;
import com.dorvevo.music.fastble.callback.BleScanCallback;
import com.dorvevo.music.fastble.callback.BleWriteCallback;
import com.dorvevo.music.fastble.data.BleDevice;
import com.dorvevo.music.fastble.exception.BleException;
import com.dorvevo.music.fastble.scan.BleScanRuleConfig;
import com.dorvevo.music.mode.DefaultFragment;
import com.dorvevo.music.mode.DefaultNewFragment;
import com.dorvevo.music.mode.DefaultOldFragment;
import com.dorvevo.music.mode.DefaultSubFragment;
import com.dorvevo.music.mode.LcfModeFragment;
import com.dorvevo.music.mode.LcfSubModeFragment;
import com.dorvevo.music.utils.LightAUtils;
import com.dorvevo.music.utils.LightBUtils;
import com.dorvevo.music.utils.LightLcfUtils;
import com.dorvevo.music.utils.LightUtils;
import com.dorvevo.music.utils.Utils;
import com.umeng.analytics.MobclickAgent;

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
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The constructor is public and each construction registers another bus subscriber and starts
 * another sending thread, so getInstance is the path that keeps one shared instance.
 */
public class DeviceManager {
    private static final String TAG = DeviceManager.class.getSimpleName();

    /**
     * These advertised names make up the scan name filter in initBleManager, and HTZM is also
     * matched as a prefix in onNotifySuccess to decide whether to send the "0F" probe.
     * connectDevice matches names against DeviceType values, not against these constants.
     */
    public static final String MAGIC_SHOE = "MAGIC_SHOE";//魔术灯鞋 音乐灯带设备
    public static final String MAGIC_LAMP = "MAGIC_LAMP";//魔术灯箱 音乐灯带设备
    public static final String JMC_A = "JMC-A";//A类型 音乐灯带设备
    public static final String JMC_B = "JMC-B";//B类型 音乐灯带设备
    public static final String HTZM = "HTZM";
    public static final String LCF = "LCF"; // LCF 音乐灯带设备
    public static final String COOL_STRIP_MIC = "CoolStripMic";
    public static final String CRGB = "CRGB";

    /**
     * Preference key under which setDeviceType stores the numeric DeviceType index of the last
     * device that connected.
     */
    public static final String DEVICE_TYPE = "device_type"; // 设备类型 设备种类
    /**
     * Preference key for the device name stored by saveDeviceName after a successful connection.
     */
    public static final String CONNECTED_DEVICE_INFO = "CONNECTED_DEVICE_INFO"; // 保存正在连接的设备名称

    /**
     * The scan filter, the notify subscription in setBleResponse and every write in
     * DataSendingThread use this service, so a device without it is neither found nor driven.
     */
    public static final String UUID_SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
    /**
     * The same characteristic carries both directions: notifications are read from it and frames
     * are written to it.
     */
    private static final String UUID_CHARACTER = "0000fff1-0000-1000-8000-00805f9b34fb";

    /**
     * Cache key for the serialized ConnectSuccessAddress, read in init and rewritten after every
     * add or remove.
     */
    public static final String CONNECT_SUCCESS_ADDRESS_KEY = "CONNECT_SUCCESS_ADDRESS_KEY";


    //是否为声音模式
    public static boolean isMusic = false;

    /**
     * MAC addresses that connected successfully and were not actively disconnected afterwards. It
     * is loaded from cache in init, grown on connect success, shrunk on active disconnect and read
     * by isNeedAutoConnect.
     */
    private ConnectSuccessAddress mConnectSuccessAddress;
    /**
     * Most recent value from a NoiseEvent, combined with the colors of each MusicColorEvent. It
     * stays 0 until the first NoiseEvent arrives.
     */
    private int mNoiseValue;

    /**
     * Built with the no-argument Handler constructor when the field initialises, so it binds to
     * the Looper of the thread that constructs the manager, and that thread needs a Looper.
     * processMessage and the delayed notify setup run on that thread.
     */
    private BleHandler mHandler = new BleHandler(this);

    /**
     * Loop condition of DataSendingThread. Once exitToClearData sets it, the loop ends, and
     * nothing in this class sets it back.
     */
    private boolean isExit = false;
    /**
     * Unbounded FIFO of frames. Each element is one complete list of hex strings, converted to
     * bytes and written in a single write call per device.
     */
    private BlockingQueue<List<String>> dataStrings = new LinkedBlockingQueue<>();

    // Changed on the callback thread while the sending thread iterates, so concurrent maps.
    private Map<String, BleDevice> mBleDeviceMap = new ConcurrentHashMap<>();
    /**
     * Per-MAC send permission. It is set to true on connect success and removed on failure or
     * disconnect. Each write task reads it just before writing.
     */
    private Map<String, Boolean> mSendDataEnableMap = new ConcurrentHashMap<>();
    private Map<String, Boolean> mConnectSuccessMap = new HashMap<>();


    private int mDeviceType = 0;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    public volatile static DeviceManager mInstance;

    /**
     * Only code handled by processMessage. Every device notification is wrapped in a message with
     * this code.
     */
    private static final int MSG_CHECK_RESPONSE = 3;

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * class lock, keeps two racing callers from both constructing one.
     */
    public static DeviceManager getInstance() {
        if (mInstance == null) {
            synchronized (DeviceManager.class) {
                if (mInstance == null) {
                    mInstance = new DeviceManager();
                }
            }
        }
        return mInstance;
    }

    public DeviceManager() {
        init();
    }


    /**
     * Runs in a fixed order: bus registration, BLE configuration, loading the saved address list,
     * then starting the sending thread. The thread therefore starts with an empty queue and empty
     * device maps.
     */
    private void init() {
        CLog.i(TAG, "init");
        EventAgent.register(this);
        initBleManager();
        // readObject's result is cast directly. A cached object of another type would throw
        // ClassCastException out of the constructor, while a null result falls through to the
        // empty list below.
        mConnectSuccessAddress = (ConnectSuccessAddress) CacheManager.
                readObject(CONNECT_SUCCESS_ADDRESS_KEY);
        if (mConnectSuccessAddress == null) {
            mConnectSuccessAddress = new ConnectSuccessAddress(new ArrayList<String>());
        }
        CLog.i(TAG, "mConnectSuccessAddress>>>" + mConnectSuccessAddress);
        new DataSendingThread().start();
    }

    /**
     * Configures the shared BleManager: logging off, reconnect count 5 with 1000 as the second
     * argument, and 5000 for both the connect and the operation timeouts. It also installs the
     * scan filter used by startSearchDevice.
     */
    private void initBleManager() {
        BleManager.getInstance().enableLog(false)
                .setReConnectCount(5, 1000)
                .setConnectOverTime(5000)
                .setOperateTimeout(5000);

        UUID[] serviceUuids = {UUID.fromString(UUID_SERVICE)};
        // The name filter is called with true and this array. Only devices that also advertise
        // UUID_SERVICE pass the rule.
        String[] names = {JMC_A, JMC_B, HTZM,
                MAGIC_SHOE, MAGIC_LAMP, LCF, COOL_STRIP_MIC, CRGB};
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setServiceUuids(serviceUuids)      // 只扫描指定的服务的设备
                .setDeviceName(true, names)         // 只扫描指定广播名的设备
                .setAutoConnect(false)      // 连接时的autoConnect参数
                .setScanTimeOut(5000)              // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }


    /**
     * Tears down in order. The exit flag and cleared maps stop the sender and make later events
     * drop their frames. Unregistering stops new events. Removing handler messages cancels pending
     * replies and the delayed notify setup. mInstance is not reset, so getInstance still returns
     * this released object afterwards.
     */
    public void release() {
        CLog.i(TAG, "release");
        exitToClearData();
        EventAgent.unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        BleManager.getInstance().destroy();
    }

    /**
     * Emptying mBleDeviceMap makes isDeviceConnectedSuccess false, so any event that still arrives
     * clears the queue instead of adding to it.
     */
    private void exitToClearData() {
        isExit = true;
        mConnectSuccessMap.clear();
        mSendDataEnableMap.clear();
        mBleDeviceMap.clear();
        dataStrings.clear();
    }


    /**
     * Holds the manager through a WeakReference, so pending messages do not keep it reachable. A
     * message that arrives after the manager is collected is ignored.
     */
    private static class BleHandler extends Handler {
        WeakReference<DeviceManager> mManager;

        public BleHandler(DeviceManager deviceManager) {
            mManager = new WeakReference<>(deviceManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceManager manager = mManager.get();
            if (manager != null) {
                manager.processMessage(msg);
            }
        }
    }


    /**
     * Interprets one notification, a list of hex byte strings. Two values with 06 first: a second
     * value of 01 posts SetSwitchEvent(true) and 00 posts SetSwitchEvent(false). For example
     * ["06","01"] becomes flag true, and ["06","02"] is ignored. Five values are handled by the
     * branch below. Other lengths do nothing.
     */
    private void processMessage(Message msg) {
        switch (msg.what) {
            case MSG_CHECK_RESPONSE:
                try {
                    // Unchecked cast. It holds because onCharacteristicChanged always places an
                    // ArrayList in msg.obj for this message code.
                    ArrayList<String> values = (ArrayList<String>) msg.obj;
                    if (values != null && values.size() > 0) {
                        if (values.size() == 2) {
                            // Both sides are parsed as base 16, so "06" and "6" both match. A
                            // non-hex value throws NumberFormatException, which the catch below
                            // absorbs.
                            if (Integer.parseInt(values.get(0), 16) == Integer.parseInt("06", 16)) {
                                int i = Integer.parseInt(values.get(1), 16);
                                // Only 0 and 1 are accepted, and flag ends up equal to i == 1.
                                if (i == 1 || i == 0) {
                                    boolean flag = false;
                                    if (i == 1) {
                                        flag = true;
                                    } else if (i == 0) {
                                        flag = false;
                                    }
                                    CLog.i(TAG, "device switch >>>>>>>>>>" + flag);
                                    // Posted through EventBus.getDefault() directly rather than
                                    // through EventAgent, which the other posts in this class use.
                                    EventBus.getDefault().post(new SetSwitchEvent(flag));
                                }
                            }
                        } else if (values.size() == 5) {
                            // A five-value notification whose first value is 0f and second is 00
                            // or 01 is the reply to the "0F" probe. It marks the device as new and
                            // posts CheckOldNewDeviceEvent(NEW_PAGE). Other lengths and headers are
                            // dropped.
                            if (Integer.parseInt(values.get(0), 16) == Integer.parseInt("0f", 16)) {
                                int i = Integer.parseInt(values.get(1), 16);
                                if (i == 1 || i == 0) {
                                    CLog.i(TAG, "new  device checked");
                                    EventAgent.post(new CheckOldNewDeviceEvent(DefaultFragment.NEW_PAGE));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Every exception, whether from parsing or the cast, is reported and
                    // swallowed, so one malformed notification does not stop later messages from
                    // being handled.
                    MagicStrip.reportError(e);
                }
                break;
        }
    }


    //------------------event bus-----------------------------------

    public static class BindBleServiceEvent {

    }

    public static class UnBindServiceEvent {

    }

    /**
     * Scan progress sent by startSearchDevice. bleDevice is null for START_SEARCH and
     * SCAN_FINISHED and holds the found device for ON_LE_SCAN and SCANNING.
     */
    public static class SearchDeviceEvent {
        public static final int START_SEARCH = 1;
        public static final int ON_LE_SCAN = 2;
        public static final int SCANNING = 3;
        public static final int SCAN_FINISHED = 4;

        /**
         * status is one of the four constants above. The code does not check that it is.
         */
        public SearchDeviceEvent(BleDevice bleDevice, int status) {
            this.bleDevice = bleDevice;
            this.status = status;
        }

        public int status;
        public BleDevice bleDevice;

        @Override
        public String toString() {
            if (bleDevice != null) {
                return "SearchDeviceEvent{" +
                        "bleDevice=" + bleDevice.getName() + ">>>>" + bleDevice.getMac() +
                        ">>>" + bleDevice.getRssi() + ">>>>" + bleDevice.getScanRecord() +
                        "status>>>" + status + "}";
            } else {
                return "SearchDeviceEvent{" +
                        "status>>>" + status + "}";
            }
        }


    }


    /**
     * Connection progress for one device. CONNECT_FAILURE is posted both when a connect attempt
     * fails and when an established connection drops.
     */
    public static class BleDeviceConnectEvent {
        public static final int START_CONNECT = 1;
        public static final int CONNECT_SUCCESS = 2;
        public static final int CONNECT_FAILURE = 3;

        public BleDeviceConnectEvent(BleDevice bleDevice, int status) {
            this.bleDevice = bleDevice;
            this.status = status;
        }

        public int status;
        public BleDevice bleDevice;

        @Override
        public String toString() {
            if (bleDevice != null) {
                return "SearchDeviceEvent{" +
                        "bleDevice=" + bleDevice.getName() + ">>>>" + bleDevice.getMac() +
                        ">>>" + bleDevice.getRssi() + ">>>>" + bleDevice.getScanRecord() +
                        "status>>>" + status + "}";
            } else {
                return "SearchDeviceEvent{" +
                        "status>>>" + status + "}";
            }
        }

    }


    /**
     * Carries a DeviceType index. It is posted by setDeviceType after each successful connection
     * and in reply to GetDeviceTypeEvent.
     */
    public static class DeviceTypeEvent {
        public int deviceType;

        public int getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public DeviceTypeEvent(int deviceType) {
            this.deviceType = deviceType;
        }
    }

    /**
     * Empty request. The subscriber in this class answers it by posting a DeviceTypeEvent with the
     * current mDeviceType.
     */
    public static class GetDeviceTypeEvent {
    }

    /**
     * Its value replaces mNoiseValue and so affects every later music color frame until the next
     * NoiseEvent.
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
     * Raw color data for music mode. It is turned into a frame only while the static isMusic flag
     * is true.
     */
    public static class MusicColorEvent {
        public int[] data;

        public MusicColorEvent(int[] value) {
            this.data = value;
        }

        @Override
        public String toString() {
            return "MusicColorEvent [data=" + Arrays.toString(data) + "]";
        }
    }

    /**
     * Only for JMC_A devices does the flag choose the frame. JMC_B and every other type send a
     * fixed frame whatever the flag is.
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
     * type and typeParam pass unchanged to the command builder that matches the current device
     * type.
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
     * bright goes to LightUtils.getBright for every device type, with no per-type builder.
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
     * Serialized by CacheManager under CONNECT_SUCCESS_ADDRESS_KEY. The fixed serialVersionUID
     * must stay as it is, or Java deserialization of previously written objects fails with
     * InvalidClassException.
     */
    public static class ConnectSuccessAddress implements Serializable {
        private static final long serialVersionUID = -9093659738957119312L;
        public List<String> addresses;

        public ConnectSuccessAddress(List<String> addresses) {
            this.addresses = addresses;
        }
    }


    /**
     * Frame already built by the sender. It is queued only when the connected type is JMC_B.
     */
    public static class ParamDataEvent {
        public List<String> data;

        public ParamDataEvent(List<String> values) {
            this.data = values;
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
     * Sent out of this class when a two-value reply reports the device's switch state.
     */
    public static class SetSwitchEvent {
        public boolean flag;

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public SetSwitchEvent(boolean flag) {
            super();
            this.flag = flag;
        }
    }

    /**
     * Colors that become a frame through LightAUtils, LightBUtils or LightUtils, depending on
     * mDeviceType.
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
            super();
            this.data = data;
        }

        @Override
        public String toString() {
            return "ColorEvent [data=" + Arrays.toString(data) + "]";
        }
    }


    /**
     * Posted by processMessage with DefaultFragment.NEW_PAGE when the five-value reply to the "0F"
     * probe arrives.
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

    /**
     * Wraps one string in a new single-element list, so the frame it produces is one value long.
     * checkNewOrOldDevice uses it to queue "0F".
     */
    public static class CheckOldNewDeviceDataEvent {
        public List<String> datas;

        public CheckOldNewDeviceDataEvent(String data) {
            datas = new ArrayList<>();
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
     * Carries no data. It is posted at the start of the connect-failure, connect-success and
     * disconnect callbacks, before the matching BleDeviceConnectEvent.
     */
    public static class CheckDeviceEvent {

    }


    /**
     * The Mic events carry finished frames. Their subscribers queue the list unchanged whatever
     * mDeviceType is, and a null list replaces the default empty one.
     */
    public static class MicModeEvent {
        public List<String> datas = new ArrayList<>();

        public MicModeEvent(List<String> data) {
            datas = data;
        }

        @Override
        public String toString() {
            return "MicModeEvent{" +
                    "datas=" + datas +
                    '}';
        }
    }

    public static class MicSpeedEvent {
        public List<String> datas = new ArrayList<>();

        public MicSpeedEvent(List<String> data) {
            datas = data;
        }

        @Override
        public String toString() {
            return "MicSpeedEvent{" +
                    "datas=" + datas +
                    '}';
        }
    }

    public static class MicSwitchEvent {
        public List<String> datas = new ArrayList<>();

        public MicSwitchEvent(List<String> data) {
            datas = data;
        }

        @Override
        public String toString() {
            return "MicSwitchEvent{" +
                    "datas=" + datas +
                    '}';
        }
    }

    /**
     * The CRGB events, OnOffEvent and CRGBrightEvent also carry finished frames that are queued as
     * given, with no check of device type.
     */
    public static class CRGBModeEvent {
        public List<String> datas;

        public CRGBModeEvent(List<String> data) {
            datas = data;
        }
    }

    public static class CRGBColorEvent {
        public List<String> datas;

        public CRGBColorEvent(List<String> data) {
            datas = data;
        }
    }

    public static class CRGBSwitchEvent {
        public List<String> datas;

        public CRGBSwitchEvent(List<String> data) {
            datas = data;
        }
    }

    public static class CRGBSpeedEvent {
        public List<String> datas;

        public CRGBSpeedEvent(List<String> data) {
            datas = data;
        }
    }

    public static class OnOffEvent {
        public List<String> datas;

        public OnOffEvent(List<String> data) {
            datas = data;
        }
    }

    public static class CRGBrightEvent {
        public List<String> datas;

        public CRGBrightEvent(List<String> data) {
            datas = data;
        }
    }


    //----------------------------------蓝牙操作---------------------------------
    public void startSearchDevice() {
        CLog.i(TAG, "startSearchDevice");
        // The scan call runs on the shared executor. Each callback only logs and posts a
        // SearchDeviceEvent, and this class keeps no scan results.
        MagicStrip.getInstance().getExecutorService().submit(new Runnable() {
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
                        // The result list handed to onScanFinished is not forwarded. Listeners
                        // must collect devices from the ON_LE_SCAN and SCANNING events.
                        SearchDeviceEvent event = new SearchDeviceEvent(null, SearchDeviceEvent.SCAN_FINISHED);
                        CLog.i(TAG, "onScanFinished>>>>>" + event.toString());
                        EventAgent.post(event);
                    }
                });

            }
        });
    }

    /**
     * Works out the device type from the advertised name before connecting. The first matching
     * prefix wins, and an empty, null or unmatched name falls back to HTZM. For example "LCF01"
     * gives the LCF index and "XYZ" gives the HTZM index. The value is captured by the callback
     * and applied only in onConnectSuccess.
     */
    public void connectDevice(BleDevice bleDevice) {
        final int finalDeviceType;
        if (TextUtils.isEmpty(bleDevice.getName())) {
            finalDeviceType = DeviceType.HTZM.getIndex();
        } else if (bleDevice.getName().startsWith(DeviceType.JMC_A.getValue())) {
            finalDeviceType = DeviceType.JMC_A.getIndex();
        } else if (bleDevice.getName().startsWith(DeviceType.JMC_B.getValue())) {
            finalDeviceType = DeviceType.JMC_B.getIndex();
        } else if (bleDevice.getName().startsWith(DeviceType.HTZM.getValue())) {
            finalDeviceType = DeviceType.HTZM.getIndex();
        } else if (bleDevice.getName().startsWith(DeviceType.MAGIC_SHOE.getValue())) {
            finalDeviceType = DeviceType.MAGIC_SHOE.getIndex();
        } else if (bleDevice.getName().startsWith(DeviceType.MAGIC_LAMP.getValue())) {
            finalDeviceType = DeviceType.MAGIC_LAMP.getIndex();
        } else if (bleDevice.getName().startsWith(DeviceType.LCF.getValue())) {
            finalDeviceType = DeviceType.LCF.getIndex();
        } else if (bleDevice.getName().startsWith(DeviceType.COOL_STRIP_MIC.getValue())) {
            finalDeviceType = DeviceType.COOL_STRIP_MIC.getIndex();
        } else if (bleDevice.getName().startsWith(DeviceType.CRGB.getValue())) {
            finalDeviceType = DeviceType.CRGB.getIndex();
        } else {
            finalDeviceType = DeviceType.HTZM.getIndex();
        }
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                CLog.i(TAG, "onStartConnect>>" + "addresses>>" + bleDevice.getMac());
                EventAgent.post(new BleDeviceConnectEvent(bleDevice, BleDeviceConnectEvent.START_CONNECT));
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                EventAgent.post(new CheckDeviceEvent());

                CLog.i(TAG, "onConnectFail>>" + "addresses>>" + bleDevice.getMac());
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

                CLog.i(TAG, "onConnectSuccess>>" + "addresses>>" + bleDevice.getMac());
                EventAgent.post(new BleDeviceConnectEvent(bleDevice, BleDeviceConnectEvent.CONNECT_SUCCESS));
                // setBleResponse runs 100 ms later on the handler's thread and then hands the
                // notify call to the executor. release cancels it if it has not run yet.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setBleResponse(bleDevice, UUID_SERVICE, UUID_CHARACTER);
                    }
                }, 100);
                mBleDeviceMap.put(bleDevice.getMac(), bleDevice);
                mSendDataEnableMap.put(bleDevice.getMac(), true);
                saveConnectSuccessAddress(bleDevice.getMac());
                // mDeviceType changes only here, so with several devices connected the most recent
                // success chooses the command builder used for all of them.
                setDeviceType(finalDeviceType);
            }


            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {

                EventAgent.post(new CheckDeviceEvent());

                CLog.i(TAG, "onDisConnected>>" + "addresses>>" + bleDevice.getMac()
                        + ">>isActiveDisConnected>>>" + isActiveDisConnected);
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
     * Reads the name from the platform BluetoothDevice rather than from the scan data, and keeps
     * the previous stored name when this one is empty or null.
     */
    private void saveDeviceName(BleDevice bleDevice) {
        String deviceName = bleDevice.getDevice().getName();
        if (!TextUtils.isEmpty(deviceName)) {
            MagicStrip.getInstance().savePreference(CONNECTED_DEVICE_INFO, deviceName);
        }
    }

    /**
     * The probe does not write directly. It posts an event that this class's own subscriber
     * queues, so it goes through the normal sending path and reaches every connected device. The
     * reply is handled by the five-value branch of processMessage.
     */
    private void checkNewOrOldDevice() {
        EventAgent.post(new CheckOldNewDeviceDataEvent("0F"));
    }


    /**
     * Subscribes to notifications on the given characteristic. Only devices whose name starts with
     * HTZM get the new-or-old probe after a successful subscription. Incoming data is handed to
     * BleHandler for parsing.
     */
    private void setBleResponse(final BleDevice bleDevice, final String serviceUuid, final String characteristicUuid) {

        MagicStrip.getInstance().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                BleManager.getInstance().notify(bleDevice, serviceUuid, characteristicUuid,
                        new BleNotifyCallback() {

                            @Override
                            public void onNotifySuccess() {
                                CLog.i(TAG, "onNotifySuccess>>>" + bleDevice.getMac());
                                if (bleDevice.getName().startsWith(DeviceManager.HTZM)) {
                                    checkNewOrOldDevice();
                                }
                            }

                            @Override
                            public void onNotifyFailure(BleException exception) {
                                MagicStrip.reportError(exception.toString());
                                CLog.i(TAG, "onNotifyFailure>>>" + exception.toString());
                            }

                            @Override
                            public void onCharacteristicChanged(final byte[] data) {
                                CLog.i(TAG, "onCharacteristicChanged>>> " + bleDevice.getMac() + "Data>>>" + Utils.bytesToHexString(data));
                                // Notifications whose hex form is empty are dropped before any
                                // message is built.
                                if (!TextUtils.isEmpty(Utils.bytesToHexString(data))) {
                                    List<String> hexStrings = Arrays.asList(Utils.newBtesToHexString(data));
                                    CLog.i(TAG, "onCharacteristicChanged>>> " + bleDevice.getMac() + "DataString>>>" + hexStrings.toString());
                                    // Copies into a java.util.ArrayList because processMessage
                                    // casts msg.obj to ArrayList, and the fixed-size list from
                                    // Arrays.asList is a different class that would make that cast
                                    // fail.
                                    ArrayList<String> values = new ArrayList<>();
                                    for (String item : hexStrings) {
                                        values.add(item);
                                    }
                                    Message msg = new Message();
                                    msg.obj = values;
                                    msg.what = MSG_CHECK_RESPONSE;
                                    // Sending through the handler moves parsing off the BLE
                                    // callback thread and onto the handler's Looper thread.
                                    mHandler.sendMessage(msg);

                                }
                            }
                        });
            }
        });
    }

    /**
     * Disconnects only when BleManager reports the device as connected. Map and list cleanup
     * happens later in onDisConnected, not here.
     */
    public void disConnectDevice(BleDevice bleDevice) {
        if (BleManager.getInstance().isConnected(bleDevice)) {
            BleManager.getInstance().disconnect(bleDevice);
        }
        CLog.i(TAG, "disConnectDevice>>" + "addresses>>" + bleDevice.getMac());
    }

    /**
     * Single consumer of dataStrings. When the queue is non-empty it takes one frame and starts
     * one executor task per device in mBleDeviceMap at that moment, so every connected device gets
     * every frame. When the queue is empty the loop keeps checking without pausing.
     */
    class DataSendingThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (!isExit) {
                if (dataStrings != null && dataStrings.size() > 0) {
                    try {
                        // If the queue was cleared between the size check and this call, take
                        // waits for the next frame and does not return early.
                        final List<String> finalStrings = dataStrings.take();
                        // Iterating a ConcurrentHashMap does not throw when devices are added or
                        // removed meanwhile, but such changes may or may not be seen by this pass.
                        for (final Map.Entry<String, BleDevice> tempEntry : mBleDeviceMap.entrySet()) {
                            MagicStrip.getInstance().getExecutorService().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // A device gets the frame only while its send flag is true.
                                    // The flag is set on connect success and removed together with
                                    // the map entry on failure or disconnect, so a missing flag
                                    // means the device is gone.
                                    if (Boolean.TRUE.equals(mSendDataEnableMap.get(tempEntry.getKey()))) {
                                        CLog.i(TAG, "sending data to blueAddress>>>"
                                                + tempEntry.getKey() + "data>>" + finalStrings.toString());
                                        BleManager.getInstance().write(tempEntry.getValue(),
                                                UUID_SERVICE, UUID_CHARACTER,
                                                Utils.fromListStringToByteArray(finalStrings),
                                                true, true, 0, new BleWriteCallback() {
                                                    @Override
                                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                                        CLog.i(TAG, "onWriteSuccess>>>>" + "address"
                                                                + tempEntry.getKey() + "write success, current: "
                                                                + current + " total: " + total);
                                                    }

                                                    @Override
                                                    public void onWriteFailure(BleException exception) {
                                                        CLog.i(TAG, "onWriteFailure>>>>" + "address"
                                                                + tempEntry.getKey() + "exception>>>" + exception.toString());
                                                        MagicStrip.reportError(exception.toString());
                                                    }
                                                });
                                    }
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        // The interruption is reported and the loop carries on, ending only when
                        // isExit becomes true.
                        MobclickAgent.reportError(MagicStrip.getInstance(), e);
                    }
                }
            }
        }
    }

    /**
     * Runs on the executor. It adds the MAC only if it is not already present, so repeated
     * connections leave one entry, then rewrites the whole object to cache.
     */
    private void saveConnectSuccessAddress(final String address) {
        MagicStrip.getInstance().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                if (!mConnectSuccessAddress.addresses.contains(address)) {
                    mConnectSuccessAddress.addresses.add(address);
                }
                CacheManager.writeObject(mConnectSuccessAddress, CONNECT_SUCCESS_ADDRESS_KEY);
            }
        });
    }

    /**
     * synchronized covers only the submission. The list change and the cache write run later on an
     * executor thread, like saveConnectSuccessAddress.
     */
    private synchronized void removeDisConnectedAddress(final String address) {
        MagicStrip.getInstance().getExecutorService().submit(new Runnable() {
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
     * Returns true when the MAC is in the persisted list, meaning it connected at some point and
     * has not been actively disconnected since. Changes queued on the executor only show up once
     * their task has run.
     */
    public boolean isNeedAutoConnect(BleDevice bleDevice) {
        return mConnectSuccessAddress != null && mConnectSuccessAddress
                .addresses.contains(bleDevice.getMac());
    }


    /**
     * Keeps the field, the stored preference and a posted DeviceTypeEvent in step, so
     * later-started screens and current listeners see the same type.
     */
    private void setDeviceType(int value) {
        mDeviceType = value;
        MagicStrip.getInstance().savePreference(DEVICE_TYPE, mDeviceType);
        EventBus.getDefault().post(new DeviceTypeEvent(mDeviceType));
    }


    /**
     * ThreadMode.ASYNC means EventBus delivers this and every other subscriber in this class on a
     * thread from its pool, away from the poster's thread. The reply is 0 before any device has
     * connected.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(GetDeviceTypeEvent event) {
        CLog.i(TAG, "onEvent(GetDeviceTypeEvent event)>>>" + event.toString());
        EventBus.getDefault().post(new DeviceTypeEvent(mDeviceType));
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(NoiseEvent event) {
        CLog.i(TAG, "onEvent(NoiseEvent event)>>>" + event.toString());
        mNoiseValue = event.value;
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(MusicColorEvent event) {
        CLog.i(TAG, "isMusic>>>" + isMusic);
        if (!isMusic) {
            return;
        }
        CLog.i(TAG, "onEvent(MusicColorEvent event)>>>" + event.toString());
        // Same guard in every command subscriber. With no connected device, pending frames are
        // thrown away rather than kept for a later connection.
        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        final List<String> musicColor = LightUtils.getMusicColor(event.data, mNoiseValue);
        CLog.i(TAG, "MusicColorEvent received>>>" + musicColor.toString());
        addDataStrings(musicColor);
    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(ColorEvent event) {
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
    public void onEvent(BrightEvent event) {
        CLog.i(TAG, "BrightEvent>>>" + event.toString());
        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        addDataStrings(LightUtils.getBright(event.bright));
    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(SwitchEvent event) {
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
    public void onEvent(DefaultSubFragment.DefaultModeDataEvent event) {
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
    public void onEvent(LcfSubModeFragment.DefaultModeDataEvent event) {
        CLog.i(TAG, "LcfSubModeFragment.DefaultModeDataEvent>>>" + event.toString());
        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        addDataStrings(event.data.modeData);
    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(CheckOldNewDeviceDataEvent event) {
        CLog.i(TAG, "CheckOldNewDeviceDataEvent>>>" + event.toString());
        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        addDataStrings(event.datas);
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

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(MicSpeedEvent event) {
        CLog.i(TAG, "MicSpeedEvent>>>" + event.toString());
        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        addDataStrings(event.datas);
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

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(CRGBModeEvent event) {
        CLog.i(TAG, "CRGBModeEvent>>>" + event.toString());
        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        addDataStrings(event.datas);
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

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(CRGBrightEvent event) {
        CLog.i(TAG, "CRGBrightEvent>>>" + event.toString());
        if (!isDeviceConnectedSuccess()) {
            dataStrings.clear();
            return;
        }
        addDataStrings(event.datas);
    }

    /**
     * offer on an unbounded LinkedBlockingQueue does not refuse an element, but a null list throws
     * NullPointerException. The list is queued by reference, so changing it before the sender
     * takes it changes what gets written.
     */
    private void addDataStrings(final List<String> datas) {
        dataStrings.offer(datas);
    }

    /**
     * True while at least one device is in mBleDeviceMap, that is, between a connect success and
     * the matching failure or disconnect. The per-device send flag is not consulted here.
     */
    private boolean isDeviceConnectedSuccess() {
        return !mBleDeviceMap.isEmpty();
    }


}
