/*
 * Stores the token string under "cfg_token" via SaveObjectUtils. clear writes null to the same
 * key, and read casts the stored value back to String.
 */
package com.norraFen.ComfitPro.sharedpreferences;

import ixnebex.runchinaup.util.sharedpreferences.SaveObjectUtils;

public class SharedPrefereceToken {
    public static void save(String token) {
        SaveObjectUtils.setObject("cfg_token", token);
    }

    public static void clear() {
        SaveObjectUtils.setObject("cfg_token", null);
    }

    public static String read() {
        return (String) SaveObjectUtils.getObject("cfg_token", String.class);
    }
}
