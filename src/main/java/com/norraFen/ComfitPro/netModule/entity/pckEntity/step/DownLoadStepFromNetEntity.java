/*
 * Holds one day's activity figures as strings from the network and converts lists of them into
 * StepDataTable rows, following the same path as the sleep entity. The private converter parses
 * the date, stores epoch seconds and a day string, and reads sport time, calorie, distance and
 * step as floats truncated to int. It also derives a dataId from the day and uid. Only
 * ParseException, NumberFormatException and NullPointerException are caught and printed, and the
 * failing entry becomes null. Any other exception thrown while converting propagates out of the
 * list method.
 */
package com.norraFen.ComfitPro.netModule.entity.pckEntity.step;

import com.norraFen.ComfitPro.databaseModule.step.StepDataTable;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.lang.time.DateUtils;

public class DownLoadStepFromNetEntity implements Serializable {

    /**
     * 用户ID
     */
    private String uid;

    /**
     * 卡路里
     */
    private String calorie;

    /**
     * 距离
     */
    private String distance;

    /**
     * 运动时间
     */
    private String sportTime;

    /**
     * 日期，格式：yyyy-MM-dd HH:mm:ss
     */
    private String date;

    /**
     * 步数
     */
    private String step;

    /**
     * 蓝牙hex通信数据
     */
    private String bleHexStr;

    /**
     * Output pattern for the day string, which is also the first part of dataId.
     */
    private static final String yyyyMMddFormatString = "yyyy-MM-dd";

    /**
     * The only pattern tried when parsing the incoming date field.
     */
    private static final String yyyyMMddHHmmssFormatString = "yyyy-MM-dd HH:mm:ss";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCalorie() {
        return calorie;
    }

    public void setCalorie(String calorie) {
        this.calorie = calorie;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getSportTime() {
        return sportTime;
    }

    public void setSportTime(String sportTime) {
        this.sportTime = sportTime;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBleHexStr() {
        return bleHexStr;
    }

    public void setBleHexStr(String bleHexStr) {
        this.bleHexStr = bleHexStr;
    }

    /**
     * Returns a fully filled row, or null after printing the stack trace when one of the three
     * caught exceptions occurs.
     */
    private static StepDataTable getDevDayStepEntity(DownLoadStepFromNetEntity downLoadStepFromNetEntity) {

        try {
            StepDataTable stepDataTable = new StepDataTable();
            stepDataTable.setUid(downLoadStepFromNetEntity.getUid());
            Date date = DateUtils.parseDate(downLoadStepFromNetEntity.getDate(), new String[]{yyyyMMddHHmmssFormatString});
            // Converts milliseconds to whole seconds, the same as in the sleep converter.
            stepDataTable.setDate(date.getTime()/1000);
            stepDataTable.setDateStr(DateFormatUtils.format(date,yyyyMMddFormatString));
            stepDataTable.setSync(true);
            // Float.valueOf accepts decimals and intValue truncates toward zero, so "123.9" gives
            // 123 and "-0.5" gives 0. The three lines below follow the same rule.
            stepDataTable.setSportTime(Float.valueOf(downLoadStepFromNetEntity.getSportTime()).intValue());
            stepDataTable.setCalorie(Float.valueOf(downLoadStepFromNetEntity.getCalorie()).intValue());
            stepDataTable.setDistance(Float.valueOf(downLoadStepFromNetEntity.getDistance()).intValue());
            stepDataTable.setStep(Float.valueOf(downLoadStepFromNetEntity.getStep()).intValue());
            stepDataTable.setBleHexStr(downLoadStepFromNetEntity.getBleHexStr());
            // One id per user per calendar day, so two entries for the same uid on the same day
            // get the same dataId whatever their times. A null uid is concatenated as the text
            // "null".
            stepDataTable.setDataId(stepDataTable.getDateStr()+"_"+stepDataTable.getUid());
            return stepDataTable;

        } catch (ParseException | NumberFormatException | NullPointerException e) {
            // Falls through to the null return below.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Always returns a new list, which is empty for null or empty input; entries that converted to
     * null are left out.
     */
    public static List<StepDataTable> getDevDayStepEntity(List<DownLoadStepFromNetEntity> downLoadStepFromNetEntityDTOList) {
        List<StepDataTable> stepDataTableList = new ArrayList<>();

        if (downLoadStepFromNetEntityDTOList == null || downLoadStepFromNetEntityDTOList.size() < 1) {
            return stepDataTableList;
        }

        for (DownLoadStepFromNetEntity downLoadStepFromNetEntity : downLoadStepFromNetEntityDTOList) {
            StepDataTable stepDataTable = getDevDayStepEntity(downLoadStepFromNetEntity);
            if (stepDataTable != null) stepDataTableList.add(stepDataTable);
        }

        return stepDataTableList;
    }

}
