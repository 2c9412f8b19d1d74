package com.norraFen.ComfitPro.bleModule.measure;

/**
 * Kinds of live measurement, with the byte that names them in the band's 0x60 (start/stop), 0xE0
 * (state) and 0xE1 (reading) frames.
 */
public enum MeasureType {
    HR((byte) 0x01),
    OX((byte) 0x02),
    BLOOD((byte) 0x03),
    HR_OX_BLOOD((byte) 0x04),
    TRAIN((byte) 0x05);

    private final byte type;

    MeasureType(byte type) {
        this.type = type;
    }

    public byte getType() {
        return type;
    }
}
