/*
 * Scan results of BleManager.scan, on the main thread: started, every matching advertisement
 * (onLeScan), each device the first time it is seen (onScanning), and the list when the scan ends.
 */
package com.dorvevo.magicstrip.fastble.callback;

import com.dorvevo.magicstrip.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    public void onLeScan(BleDevice bleDevice) {
    }

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
