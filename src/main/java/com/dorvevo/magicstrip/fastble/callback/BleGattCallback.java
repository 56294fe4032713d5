/*
 * Connection states of BleManager.connect, on the main thread. onConnectFail comes once all retries
 * have failed; onDisConnected comes after a connection was made, isActiveDisConnected telling a
 * disconnect asked by the app from a lost link.
 */
package com.dorvevo.magicstrip.fastble.callback;

import android.bluetooth.BluetoothGatt;

import com.dorvevo.magicstrip.fastble.data.BleDevice;
import com.dorvevo.magicstrip.fastble.exception.BleException;

public abstract class BleGattCallback {

    public abstract void onStartConnect();

    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
