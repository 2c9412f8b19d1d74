/*
 * Stores a target string under "userTarget" via SaveObjectUtils; clear writes null.
 */
package com.norraFen.ComfitPro.sharedpreferences;

import ixnebex.runchinaup.util.sharedpreferences.SaveObjectUtils;

public class SharedPrefereceTarget {

    public static void save(String s) {
        SaveObjectUtils.setObject("userTarget", s);
    }

    public static void clear() {
        save(null);
    }

    public static String read() {
        // No default applies; the result is whatever SaveObjectUtils returns.
        String target = (String) SaveObjectUtils.getObject("userTarget", String.class);
        return target;
    }
}
