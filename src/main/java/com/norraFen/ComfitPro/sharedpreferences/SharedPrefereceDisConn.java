/*
 * Stores the disconnect-hint flag under "cfg_disconn_hint" via SaveObjectUtils.
 */
package com.norraFen.ComfitPro.sharedpreferences;

import ixnebex.runchinaup.util.sharedpreferences.SaveObjectUtils;

public class SharedPrefereceDisConn {
    public static void save(boolean isHint) {
        SaveObjectUtils.setObject("cfg_disconn_hint", isHint);
    }

    public static void clear() {
        SaveObjectUtils.setObject("cfg_disconn_hint", null);
    }

    public static boolean read() {
        Boolean aBoolean = (Boolean) SaveObjectUtils.getObject("cfg_disconn_hint", Boolean.class);
        // A key that was never saved, or was cleared to null, reads as false, so read always gives
        // a definite value.
        if (aBoolean == null) {
            return false;
        } else {
            return aBoolean;
        }
    }
}
