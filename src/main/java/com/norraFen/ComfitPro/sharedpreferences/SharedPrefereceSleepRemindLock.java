/*
 * Persists the SleepRemindHrLockEntity under "cfg_sleep_remind_lock" via SaveObjectUtils.
 */
package com.norraFen.ComfitPro.sharedpreferences;

import com.norraFen.ComfitPro.bleModule.entity.SleepRemindHrLockEntity;

import ixnebex.runchinaup.util.sharedpreferences.SaveObjectUtils;

public class SharedPrefereceSleepRemindLock {

    public static void save(SleepRemindHrLockEntity entity) {
        SaveObjectUtils.setObject("cfg_sleep_remind_lock", entity);
    }

    public static void clear() {
        SaveObjectUtils.setObject("cfg_sleep_remind_lock", null);
    }

    public static SleepRemindHrLockEntity read() {
        SleepRemindHrLockEntity entity = (SleepRemindHrLockEntity)
                SaveObjectUtils.getObject("cfg_sleep_remind_lock", SleepRemindHrLockEntity.class);

        // read never returns null. When nothing is stored, or the value was cleared, a new entity
        // with its constructor defaults is returned, but it is not saved.
        if (entity == null) {
            entity = new SleepRemindHrLockEntity();
        }
        return entity;
    }
}
