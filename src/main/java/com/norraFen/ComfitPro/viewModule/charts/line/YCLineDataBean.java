package com.norraFen.ComfitPro.viewModule.charts.line;

/**
 * One series' point of a line chart slot: its value and the colour of its line.
 */
public class YCLineDataBean {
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
        return "YCLineDataBean{color=" + color + ", value=" + value + '}';
    }
}
