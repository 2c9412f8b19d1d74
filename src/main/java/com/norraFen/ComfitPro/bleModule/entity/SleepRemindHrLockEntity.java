/*
 * Holds one set of band settings as plain fields with defaults: a sleep window from hour 21 to
 * hour 9, on/off switches for calls, messages and a list of apps, a light flag, a heart-rate cycle
 * flag with a duration of 30, and a lock-screen flag. Each field has a getter and a setter that
 * read or store it with no checks, and toString prints all 21 fields in declaration order. Being
 * Serializable with only primitive fields, an instance can be written out and read back whole.
 */
package com.norraFen.ComfitPro.bleModule.entity;

import java.io.Serializable;

/**
 * 睡眠提醒、心率测量周期、锁屏
 */
public class SleepRemindHrLockEntity implements Serializable {
    /**
     * With the default window running from 21 to 9, start is later than end and the span crosses
     * midnight, so code that reads these two hours must accept start greater than end.
     */
    private int intSleepStartHour = 21;
    /**
     * Nothing ties end to start: equal hours, or hours outside 0 to 23, are stored exactly as
     * given.
     */
    private int intSleepEndHour = 9;
    /**
     * Every switch from this one down to boolEnableOtherApp starts false, so a new instance has
     * every alert switch off until a setter turns one on.
     */
    private boolean boolEnableCall = false;
    private boolean boolEnableMessage = false;
    /**
     * The name is used as spelled, and its accessors follow the same spelling, isBoolEnableWecaht
     * and setBoolEnableWecaht, so callers must match it exactly.
     */
    private boolean boolEnableWecaht = false;
    private boolean boolEnableQQ = false;
    private boolean boolEnableFacebook = false;
    private boolean boolEnableTwitter = false;
    private boolean boolEnableWhatsApp = false;
    private boolean boolEnableMessenger = false;
    private boolean boolEnableDingDing = false;

    private boolean boolEnableLine = false;

    private boolean boolEnableSkype = false;

    private boolean boolEnableLinkedin = false;
    private boolean boolEnableViber = false;
    private boolean boolEnableInstagram = false;

    /**
     * A separate catch-all switch; the class does not link it to the named apps above, so setting
     * it changes none of the others.
     */
    private boolean boolEnableOtherApp = false;
    private boolean boolEnableLight = false;
    /**
     * The cycle flag and intHrMeasureDuration are stored independently: turning the flag off
     * leaves the duration at its last value, which is 30 by default.
     */
    private boolean boolHrMeasureCycle = false;
    private int intHrMeasureDuration = 30;
    private boolean boolLockScreen = false;

    public int getIntSleepStartHour() {
        return intSleepStartHour;
    }

    /**
     * Stores any int as given, with no range check, so callers must keep the hour valid
     * themselves.
     */
    public void setIntSleepStartHour(int intSleepStartHour) {
        this.intSleepStartHour = intSleepStartHour;
    }

    public int getIntSleepEndHour() {
        return intSleepEndHour;
    }

    public void setIntSleepEndHour(int intSleepEndHour) {
        this.intSleepEndHour = intSleepEndHour;
    }

    public boolean isBoolEnableCall() {
        return boolEnableCall;
    }

    public void setBoolEnableCall(boolean boolEnableCall) {
        this.boolEnableCall = boolEnableCall;
    }

    public boolean isBoolEnableMessage() {
        return boolEnableMessage;
    }

    public void setBoolEnableMessage(boolean boolEnableMessage) {
        this.boolEnableMessage = boolEnableMessage;
    }

    public boolean isBoolEnableWecaht() {
        return boolEnableWecaht;
    }

    public void setBoolEnableWecaht(boolean boolEnableWecaht) {
        this.boolEnableWecaht = boolEnableWecaht;
    }

    public boolean isBoolEnableQQ() {
        return boolEnableQQ;
    }

    public void setBoolEnableQQ(boolean boolEnableQQ) {
        this.boolEnableQQ = boolEnableQQ;
    }

    public boolean isBoolEnableFacebook() {
        return boolEnableFacebook;
    }

    public void setBoolEnableFacebook(boolean boolEnableFacebook) {
        this.boolEnableFacebook = boolEnableFacebook;
    }

    public boolean isBoolEnableTwitter() {
        return boolEnableTwitter;
    }

    public void setBoolEnableTwitter(boolean boolEnableTwitter) {
        this.boolEnableTwitter = boolEnableTwitter;
    }

    public boolean isBoolEnableWhatsApp() {
        return boolEnableWhatsApp;
    }

    public void setBoolEnableWhatsApp(boolean boolEnableWhatsApp) {
        this.boolEnableWhatsApp = boolEnableWhatsApp;
    }

    public boolean isBoolEnableMessenger() {
        return boolEnableMessenger;
    }

    public void setBoolEnableMessenger(boolean boolEnableMessenger) {
        this.boolEnableMessenger = boolEnableMessenger;
    }

    public boolean isBoolEnableDingDing() {
        return boolEnableDingDing;
    }

    public void setBoolEnableDingDing(boolean boolEnableDingDing) {
        this.boolEnableDingDing = boolEnableDingDing;
    }

    public boolean isBoolEnableLine() {
        return boolEnableLine;
    }

    public void setBoolEnableLine(boolean boolEnableLine) {
        this.boolEnableLine = boolEnableLine;
    }

    public boolean isBoolEnableSkype() {
        return boolEnableSkype;
    }

    public void setBoolEnableSkype(boolean boolEnableSkype) {
        this.boolEnableSkype = boolEnableSkype;
    }

    public boolean isBoolEnableLinkedin() {
        return boolEnableLinkedin;
    }

    public void setBoolEnableLinkedin(boolean boolEnableLinkedin) {
        this.boolEnableLinkedin = boolEnableLinkedin;
    }

    public boolean isBoolEnableViber() {
        return boolEnableViber;
    }

    public void setBoolEnableViber(boolean boolEnableViber) {
        this.boolEnableViber = boolEnableViber;
    }

    public boolean isBoolEnableInstagram() {
        return boolEnableInstagram;
    }

    public void setBoolEnableInstagram(boolean boolEnableInstagram) {
        this.boolEnableInstagram = boolEnableInstagram;
    }

    public boolean isBoolEnableOtherApp() {
        return boolEnableOtherApp;
    }

    public void setBoolEnableOtherApp(boolean boolEnableOtherApp) {
        this.boolEnableOtherApp = boolEnableOtherApp;
    }

    public boolean isBoolEnableLight() {
        return boolEnableLight;
    }

    public void setBoolEnableLight(boolean boolEnableLight) {
        this.boolEnableLight = boolEnableLight;
    }

    public boolean isBoolHrMeasureCycle() {
        return boolHrMeasureCycle;
    }

    public void setBoolHrMeasureCycle(boolean boolHrMeasureCycle) {
        this.boolHrMeasureCycle = boolHrMeasureCycle;
    }

    public int getIntHrMeasureDuration() {
        return intHrMeasureDuration;
    }

    /**
     * Zero and negative durations are stored as given; nothing in this class enforces a minimum.
     */
    public void setIntHrMeasureDuration(int intHrMeasureDuration) {
        this.intHrMeasureDuration = intHrMeasureDuration;
    }

    public boolean isBoolLockScreen() {
        return boolLockScreen;
    }

    public void setBoolLockScreen(boolean boolLockScreen) {
        this.boolLockScreen = boolLockScreen;
    }

    @Override
    public String toString() {
        // Concatenates every field into one line for logging; a field added to the class must be
        // added here too, or it will be missing from the output.
        return "SleepRemindHrLockEntity{" +
                "intSleepStartHour=" + intSleepStartHour +
                ", intSleepEndHour=" + intSleepEndHour +
                ", boolEnableCall=" + boolEnableCall +
                ", boolEnableMessage=" + boolEnableMessage +
                ", boolEnableWecaht=" + boolEnableWecaht +
                ", boolEnableQQ=" + boolEnableQQ +
                ", boolEnableFacebook=" + boolEnableFacebook +
                ", boolEnableTwitter=" + boolEnableTwitter +
                ", boolEnableWhatsApp=" + boolEnableWhatsApp +
                ", boolEnableMessenger=" + boolEnableMessenger +
                ", boolEnableDingDing=" + boolEnableDingDing +
                ", boolEnableLine=" + boolEnableLine +
                ", boolEnableSkype=" + boolEnableSkype +
                ", boolEnableLinkedin=" + boolEnableLinkedin +
                ", boolEnableViber=" + boolEnableViber +
                ", boolEnableInstagram=" + boolEnableInstagram +
                ", boolEnableOtherApp=" + boolEnableOtherApp +
                ", boolEnableLight=" + boolEnableLight +
                ", boolHrMeasureCycle=" + boolHrMeasureCycle +
                ", intHrMeasureDuration=" + intHrMeasureDuration +
                ", boolLockScreen=" + boolLockScreen +
                '}';
    }
}
