/*
 * A Serializable workout record that LiteOrm stores in its local table, using the annotated key,
 * and that can be passed whole between screens. Every field has a plain accessor pair, except uid
 * and pacing, which have only setters here. The series fields and maxSpeed hold text that a reader
 * must parse itself. toString prints every field, full series included.
 */
package com.norraFen.ComfitPro.homeModule.train;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * One workout, as recorded on the phone (dataType "0") or the band (dataType "1"), sent to and
 * listed by the server and kept in the local table. Distance in metres, sport time and timestamp
 * in seconds; the per-point series are JSON text.
 */
public class TrainBean implements Serializable {

    /**
     * With BY_MYSELF, LiteOrm generates no key and takes trainId exactly as set, so trainId must
     * hold a value before the record is saved.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String trainId; //服务器的记录id
    private String uid;
    private String date; // "yyyy-MM-dd HH:mm:ss"
    private long timestamp;
    private int trainType;
    private int step;
    private int distance;
    private int calorie;
    private int sportTime;
    private int pacing;
    private String locations;
    private String latLngList;
    private String heartRates;
    private String secondPerKm;
    private String stepPerMin;
    private String meterPerMin;
    /**
     * Kept as text, as the series fields are, so a reader needing the number must parse it and
     * handle null or empty text first.
     */
    private String maxSpeed;
    private String altitude;
    /**
     * Held as a String, so a check against "0" or "1" must use equals rather than ==.
     */
    private String dataType;

    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The value is in seconds, so multiply it by 1000 before handing it to an API that takes
     * milliseconds, such as Date.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getTrainType() {
        return trainType;
    }

    public void setTrainType(int trainType) {
        this.trainType = trainType;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getDistance() {
        return distance;
    }

    /**
     * Whole metres, so a run of 5 km is stored as 5000, and a screen showing kilometres divides by
     * 1000.
     */
    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public int getSportTime() {
        return sportTime;
    }

    /**
     * Whole seconds, so 1 h 5 min is stored as 3900.
     */
    public void setSportTime(int sportTime) {
        this.sportTime = sportTime;
    }

    public void setPacing(int pacing) {
        this.pacing = pacing;
    }

    public String getLocations() {
        return locations;
    }

    public void setLocations(String locations) {
        this.locations = locations;
    }

    public String getLatLngList() {
        return latLngList;
    }

    public void setLatLngList(String latLngList) {
        this.latLngList = latLngList;
    }

    public String getHeartRates() {
        return heartRates;
    }

    public void setHeartRates(String heartRates) {
        this.heartRates = heartRates;
    }

    public String getSecondPerKm() {
        return secondPerKm;
    }

    public void setSecondPerKm(String secondPerKm) {
        this.secondPerKm = secondPerKm;
    }

    public String getStepPerMin() {
        return stepPerMin;
    }

    public void setStepPerMin(String stepPerMin) {
        this.stepPerMin = stepPerMin;
    }

    public String getMeterPerMin() {
        return meterPerMin;
    }

    public void setMeterPerMin(String meterPerMin) {
        this.meterPerMin = meterPerMin;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    /**
     * The result carries every JSON series in full, so for a long workout it can be a very long
     * line.
     */
    @Override
    public String toString() {
        return "TrainBean{" +
                "trainId='" + trainId + '\'' +
                ", uid='" + uid + '\'' +
                ", date='" + date + '\'' +
                ", timestamp=" + timestamp +
                ", trainType=" + trainType +
                ", step=" + step +
                ", distance=" + distance +
                ", calorie=" + calorie +
                ", sportTime=" + sportTime +
                ", pacing=" + pacing +
                ", locations='" + locations + '\'' +
                ", latLngList='" + latLngList + '\'' +
                ", heartRates='" + heartRates + '\'' +
                ", secondPerKm='" + secondPerKm + '\'' +
                ", stepPerMin='" + stepPerMin + '\'' +
                ", meterPerMin='" + meterPerMin + '\'' +
                ", maxSpeed='" + maxSpeed + '\'' +
                ", altitude='" + altitude + '\'' +
                ", dataType='" + dataType + '\'' +
                '}';
    }
}
