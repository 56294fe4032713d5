/*
 * A device found by a scan: the system's BluetoothDevice with the advertised name, signal strength
 * and raw advertisement.
 */
package com.dorvevo.magicstrip.fastble.data;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

public class BleDevice {

    private final BluetoothDevice mDevice;
    private final String mName;
    private final int mRssi;
    private final byte[] mScanRecord;

    public BleDevice(ScanResult result) {
        mDevice = result.getDevice();
        mRssi = result.getRssi();
        ScanRecord record = result.getScanRecord();
        mScanRecord = record == null ? null : record.getBytes();
        // The advertised name first; the name the system has cached otherwise.
        String name = record == null ? null : record.getDeviceName();
        mName = name != null ? name : mDevice.getName();
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public String getName() {
        return mName;
    }

    public String getMac() {
        return mDevice.getAddress();
    }

    public int getRssi() {
        return mRssi;
    }

    public byte[] getScanRecord() {
        return mScanRecord;
    }
}
