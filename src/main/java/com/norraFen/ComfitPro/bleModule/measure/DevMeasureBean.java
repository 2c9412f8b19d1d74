package com.norraFen.ComfitPro.bleModule.measure;

/**
 * One live reading from an 0xE1 frame. A value of 0 means the band sent no reading of that kind.
 * maxHr and minHr cover the non-zero heart rates since the measurement started.
 */
public class DevMeasureBean {
    private int intHr;
    private int intOx;
    private int intBpH;
    private int intBpL;
    private int maxHr;
    private int minHr;

    public int getIntHr() {
        return intHr;
    }

    public void setIntHr(int intHr) {
        this.intHr = intHr;
    }

    public int getIntOx() {
        return intOx;
    }

    public void setIntOx(int intOx) {
        this.intOx = intOx;
    }

    public int getIntBpH() {
        return intBpH;
    }

    public void setIntBpH(int intBpH) {
        this.intBpH = intBpH;
    }

    public int getIntBpL() {
        return intBpL;
    }

    public void setIntBpL(int intBpL) {
        this.intBpL = intBpL;
    }

    public int getMaxHr() {
        return maxHr;
    }

    public void setMaxHr(int maxHr) {
        this.maxHr = maxHr;
    }

    public int getMinHr() {
        return minHr;
    }

    public void setMinHr(int minHr) {
        this.minHr = minHr;
    }

    @Override
    public String toString() {
        return "DevMeasureBean{intHr=" + intHr + ", intOx=" + intOx + ", intBpH=" + intBpH
                + ", intBpL=" + intBpL + ", maxHr=" + maxHr + ", minHr=" + minHr + '}';
    }
}
