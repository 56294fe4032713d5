/*
 * Passes code 100 and a fixed timeout message to BleException's constructor.
 */
package com.dorvevo.magicstrip.fastble.exception;

public class TimeoutException extends BleException {
    public TimeoutException() {
        super(100, "Timeout Exception Occurred!");
    }
}
