/*
 * A failed Bluetooth LE operation reported to a callback: a code (100 timeout, 102 other) and a
 * description.
 */
package com.dorvevo.magicstrip.fastble.exception;

public class BleException {

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "BleException { code=" + code + ", description='" + description + "' }";
    }
}
