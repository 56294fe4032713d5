/*
 * What BleManager.scan keeps: devices advertising one of the service UUIDs and named like one of
 * the names (containing it when fuzzy), for scanTimeOut ms; autoConnect is passed to connectGatt.
 */
package com.dorvevo.magicstrip.fastble.scan;

import java.util.UUID;

public class BleScanRuleConfig {

    private UUID[] mServiceUuids = new UUID[0];
    private String[] mDeviceNames = new String[0];
    private boolean mFuzzy;
    private boolean mAutoConnect;
    private long mScanTimeOut = 10000;

    public UUID[] getServiceUuids() {
        return mServiceUuids;
    }

    public boolean isAutoConnect() {
        return mAutoConnect;
    }

    public long getScanTimeOut() {
        return mScanTimeOut;
    }

    /**
     * True when no names are set, or the name equals (fuzzy: contains) one of them.
     */
    public boolean matchesName(String name) {
        if (mDeviceNames.length == 0) return true;
        if (name == null) return false;
        for (String n : mDeviceNames) {
            if (mFuzzy ? name.contains(n) : name.equals(n)) return true;
        }
        return false;
    }

    public static class Builder {
        private final BleScanRuleConfig config = new BleScanRuleConfig();

        public Builder setServiceUuids(UUID[] uuids) {
            config.mServiceUuids = uuids;
            return this;
        }

        public Builder setDeviceName(boolean fuzzy, String... names) {
            config.mFuzzy = fuzzy;
            config.mDeviceNames = names;
            return this;
        }

        public Builder setAutoConnect(boolean autoConnect) {
            config.mAutoConnect = autoConnect;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            config.mScanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            return config;
        }
    }
}
