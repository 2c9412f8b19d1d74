/*
 * A plain holder whose String fields stay null until set. lat and lon are doubles that default to
 * 0.0, so an unset position reads as 0,0 rather than as missing.
 */
package com.norraFen.ComfitPro.netModule.entity;

/**
 * Where the phone is, as the weather request sends it.
 */
public class LocationEntity {
    private String city;
    private String cityCode;
    private String country;
    private String province;
    /**
     * Nothing here checks a range, so any double set here is sent on unchanged.
     */
    private double lat;
    private double lon;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
