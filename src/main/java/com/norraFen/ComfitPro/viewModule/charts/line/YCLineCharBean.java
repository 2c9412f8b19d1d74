package com.norraFen.ComfitPro.viewModule.charts.line;

import java.util.List;

/**
 * One slot of a line chart: its axis label, the date shown when it is picked, its value and one
 * point per series.
 */
public class YCLineCharBean {
    private String label;
    private String date;
    private float value;
    /**
     * The chart view reads index 0 (and index 1 for a second series) when drawing, so it needs
     * at least one element.
     */
    private List<YCLineDataBean> ycLineDataBeanList;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public List<YCLineDataBean> getYcLineDataBeanList() {
        return ycLineDataBeanList;
    }

    public void setYcLineDataBeanList(List<YCLineDataBean> ycLineDataBeanList) {
        this.ycLineDataBeanList = ycLineDataBeanList;
    }

    @Override
    public String toString() {
        return "YCLineCharBean{label='" + label + "', date='" + date + "', value=" + value
                + ", ycLineDataBeanList=" + ycLineDataBeanList + '}';
    }
}
