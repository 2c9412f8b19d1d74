/*
 * Serializable, so that a picked country can travel as an Intent extra; the password-reset screen
 * reads it back with getSerializableExtra.
 */
package com.norraFen.ComfitPro.userModule.country;

import java.io.Serializable;

/**
 * A country and its telephone code ("86"), with its Chinese and English names.
 */
public class CountryBean implements Serializable {
    /**
     * Digits only; callers add the plus sign when they display it.
     */
    private String code;
    private String zh;
    private String en;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getZh() {
        return zh;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    @Override
    public String toString() {
        return "CountryBean{code='" + code + "', zh='" + zh + "', en='" + en + "'}";
    }
}
