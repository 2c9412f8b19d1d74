/*
 * Stores one boolean under "cfg_launch_for_update" via SaveObjectUtils.
 */
package com.norraFen.ComfitPro.sharedpreferences;

import ixnebex.runchinaup.util.sharedpreferences.SaveObjectUtils;

public class SharedPrefereceLaunch {

    public static void save(boolean b) {
        SaveObjectUtils.setObject("cfg_launch_for_update", b);
    }

    public static void clear() {
        // Clearing writes false rather than null. read returns false in both cases, so a cleared
        // flag and a never-saved one look the same.
        save(false);
    }

    public static boolean read() {
        Boolean aBoolean = (Boolean) SaveObjectUtils.getObject("cfg_launch_for_update", Boolean.class);
        if (aBoolean == null) {
            return false;
        } else {
            return aBoolean;
        }
    }
}
