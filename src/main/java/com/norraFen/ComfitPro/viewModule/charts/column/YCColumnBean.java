/*
 * A plain data holder for one column of the chart: a label, a date, a list of data entries and a
 * total. The chart view reads the label and the entry list, and it writes the total itself.
 */
package com.norraFen.ComfitPro.viewModule.charts.column;

import java.util.List;

public class YCColumnBean {
    private String label;
    private String date;
    /**
     * Stays 0 until YCColumnChartView.setYcColumnBeanList writes the sum of the entry list's
     * values into it.
     */
    private float value;
    private List<YCColumnDataBean> ycColumnDataBeanList;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<YCColumnDataBean> getYcColumnDataBeanList() {
        return ycColumnDataBeanList;
    }

    public void setYcColumnDataBeanList(List<YCColumnDataBean> ycColumnDataBeanList) {
        this.ycColumnDataBeanList = ycColumnDataBeanList;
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

    @Override
    public String toString() {
        return "YCColumnBean{" +
                "label='" + label + '\'' +
                ", date='" + date + '\'' +
                ", value=" + value +
                ", ycColumnDataBeanList=" + ycColumnDataBeanList +
                '}';
    }
}
