package com.norraFen.ComfitPro.viewModule.charts.column;

/**
 * One part of a column: its value and the colour it is drawn in.
 */
public class YCColumnDataBean {
    private int color;
    private float value;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "YCColumnDataBean{color=" + color + ", value=" + value + '}';
    }
}
