/*
 * Result of BleManager.write, on the main thread: one onWriteSuccess per packet written (current of
 * total), or onWriteFailure, after which the rest of the frame is dropped.
 */
package com.dorvevo.magicstrip.fastble.callback;

import com.dorvevo.magicstrip.fastble.exception.BleException;

public abstract class BleWriteCallback {

    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
