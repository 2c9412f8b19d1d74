package com.norraFen.ComfitPro;

/**
 * Build-wide switches.
 */
public class BaseCfg {

    /** Whether a firmware of the band's own version is offered as an update too. */
    public static boolean isAllowSameVersionOTA = false;
}
