/*
 * Holds the settings and entries for one line chart: the list of per-position entries plus mask
 * gradient colors, show flags for the mask and the bottom line, and the bottom line color. Each
 * field is read and written through its own getter and setter, and nothing is checked or derived.
 */
package com.norraFen.ComfitPro.viewModule.chartLineView;

import java.util.ArrayList;
import java.util.List;

public class YCChartLineDataBean {
    
    /**
     * Fields without an initializer stay 0, the Java int default, until their setter is called.
     */
    private int maskPathStartColor;    //蒙层颜色
    private int maskPathEndColor;
    private boolean isShowMaskPath = true; //是否显示蒙层背景
    private boolean isShowBottomLine = true;// 是否显示底部的直线
    /**
     * The bottom line color is an ARGB int, so 0x80 in the top byte gives it half alpha.
     */
    private int bottomLineColor = 0x80888888; //底部线颜色

    public int getMaskPathStartColor() {
        return maskPathStartColor;
    }

    public void setMaskPathStartColor(int maskPathStartColor) {
        this.maskPathStartColor = maskPathStartColor;
    }

    public int getMaskPathEndColor() {
        return maskPathEndColor;
    }

    public void setMaskPathEndColor(int maskPathEndColor) {
        this.maskPathEndColor = maskPathEndColor;
    }

    public boolean isShowMaskPath() {
        return isShowMaskPath;
    }

    public void setShowMaskPath(boolean showMaskPath) {
        isShowMaskPath = showMaskPath;
    }

    public boolean isShowBottomLine() {
        return isShowBottomLine;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        isShowBottomLine = showBottomLine;
    }

    public int getBottomLineColor() {
        return bottomLineColor;
    }

    public void setBottomLineColor(int bottomLineColor) {
        this.bottomLineColor = bottomLineColor;
    }

    public List<YCChartLineDataInfo> getYcChartLineDataLists() {
        return ycChartLineDataLists;
    }

    /**
     * The given list reference is stored as is, and null is accepted. YCChartLineView.setData
     * checks for a null list before copying its entries.
     */
    public void setYcChartLineDataLists(List<YCChartLineDataInfo> ycChartLineDataLists) {
        this.ycChartLineDataLists = ycChartLineDataLists;
    }

    /**
     * Starts as an empty list, so a bean that was never filled gives zero entries rather than
     * null.
     */
    private List<YCChartLineDataInfo> ycChartLineDataLists = new ArrayList<>();
}
