/*
 * Result of BleManager.notify and then every value the device notifies, on the main thread.
 */
package com.dorvevo.magicstrip.fastble.callback;

import com.dorvevo.magicstrip.fastble.exception.BleException;

public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
