/*
 * Passes code 102 and the caller's description to BleException's constructor.
 */
package com.dorvevo.magicstrip.fastble.exception;

public class OtherException extends BleException {
    public OtherException(String description) {
        super(102, description);
    }
}
