/*
 * Holds one integer constant, DATA_WRITE_SINGLE, with the value 1.
 */
package com.dorvevo.magicstrip.fastble.data;

public class BleWriteState {

    public static final int DATA_WRITE_SINGLE = 1;

}
