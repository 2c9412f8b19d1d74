package com.norraFen.ComfitPro.viewModule.datebarView;

/**
 * The range picked on the date bar: type 0 day, 1 week, 2 month, 3 year; start and end as
 * "yyyy-MM-dd HH:mm:ss".
 */
public class DateBarBean {
    private int type;
    private String startDate;
    private String endDate;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    @Override
    public String toString() {
        return "DateBarBean{" +
                "type=" + type +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                '}';
    }
}
