/*
 * Persists the SitNotRemindDrinkEntity under "cfg_sit_not_remind_drink" via SaveObjectUtils.
 */
package com.norraFen.ComfitPro.sharedpreferences;

import com.norraFen.ComfitPro.bleModule.entity.SitNotRemindDrinkEntity;

import ixnebex.runchinaup.util.sharedpreferences.SaveObjectUtils;

public class SharedPrefereceSitNotRemindDrink {

    public static void save(SitNotRemindDrinkEntity entity) {
        SaveObjectUtils.setObject("cfg_sit_not_remind_drink", entity);
    }

    public static void clear() {
        // Writes null directly rather than through save. read then returns what SaveObjectUtils
        // gives, with no default object, unlike the sleep-remind store.
        SaveObjectUtils.setObject("cfg_sit_not_remind_drink", null);
    }

    public static SitNotRemindDrinkEntity read() {
        return (SitNotRemindDrinkEntity)
                SaveObjectUtils.getObject("cfg_sit_not_remind_drink", SitNotRemindDrinkEntity.class);
    }
}
