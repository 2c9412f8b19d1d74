/*
 * Persists the device clock list as one object under "cfg_clock_list" via SaveObjectUtils; clear
 * stores null there.
 */
package com.norraFen.ComfitPro.sharedpreferences;

import com.norraFen.ComfitPro.bleModule.entity.DevClockEntity;

import java.util.List;

import ixnebex.runchinaup.util.sharedpreferences.SaveObjectUtils;

public class SharedPrefereceClock {
    public static void save(List<DevClockEntity> list) {
        SaveObjectUtils.setObject("cfg_clock_list", list);
    }

    public static void clear() {
        save(null);
    }

    public static List<DevClockEntity> read() {
        // The cast is unchecked, and the class passed for decoding is the element type
        // DevClockEntity.
        return (List<DevClockEntity>) SaveObjectUtils.getObject("cfg_clock_list", DevClockEntity.class);
    }
}
