package com.norraFen.ComfitPro.sharedpreferences.bean;

/**
 * Whether the user agreed to the service agreement and the privacy policy.
 */
public class AgreeEntity {

    private boolean agree;

    public boolean isAgree() {
        return agree;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }
}
