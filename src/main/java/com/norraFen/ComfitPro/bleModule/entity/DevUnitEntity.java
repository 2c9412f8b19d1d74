/*
 * Holds two unit settings, length and temperature, as integer codes that both start at 0. No code
 * values are defined or checked here.
 */
package com.norraFen.ComfitPro.bleModule.entity;

import java.io.Serializable;

/**
 * 设置单位的实体类
 */
public class DevUnitEntity implements Serializable {

    // 距离单位
    private int intUnitLength = 0;
    // 温度单位
    private int intUnitTemp = 0;

    public int getIntUnitLength() {
        return intUnitLength;
    }

    /**
     * Both setters accept any int; nothing here limits the codes to a range.
     */
    public void setIntUnitLength(int intUnitLength) {
        this.intUnitLength = intUnitLength;
    }

    public int getIntUnitTemp() {
        return intUnitTemp;
    }

    public void setIntUnitTemp(int intUnitTemp) {
        this.intUnitTemp = intUnitTemp;
    }

    @Override
    public String toString() {
        return "DevUnitEntity{" +
                "intUnitLength=" + intUnitLength +
                ", intUnitTemp=" + intUnitTemp +
                '}';
    }
}
