package com.dorvevo.magicstrip.device;

/**
 * Kinds of strip. The index is what is saved under "device_type" and sent in DeviceTypeEvent
 * (HTZM, the default, is 0); the value is the start of the advertised name.
 */
public enum DeviceType {
    HTZM(0, "HTZM"),
    JMC_A(1, "JMC-A"),
    JMC_B(2, "JMC-B"),
    MAGIC_SHOE(3, "MAGIC_SHOE"),
    MAGIC_LAMP(4, "MAGIC_LAMP"),
    LCF(5, "LCF"),
    COOL_STRIP_MIC(6, "CoolStripMic"),
    CRGB(7, "CRGB"),
    FS0001(8, "FS0001"),
    FS0002(9, "FS0002");

    private final int index;
    private final String value;

    DeviceType(int index, String value) {
        this.index = index;
        this.value = value;
    }

    public int getIndex() {
        return index;
    }

    public String getValue() {
        return value;
    }
}
