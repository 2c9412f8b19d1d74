/*
 * Saves, reads and clears one AgreeEntity under the key "last_use_for_update" through
 * SaveObjectUtils.
 */
package com.norraFen.ComfitPro.sharedpreferences;

import com.norraFen.ComfitPro.sharedpreferences.bean.AgreeEntity;

import ixnebex.runchinaup.util.sharedpreferences.SaveObjectUtils;

public class SharePreferenceAgreeUse {

    public static AgreeEntity read() {
        return (AgreeEntity) SaveObjectUtils.getObject("last_use_for_update", AgreeEntity.class);
    }

    public static void save(AgreeEntity agreeEntity) {
        SaveObjectUtils.setObject("last_use_for_update", agreeEntity);
    }

    /**
     * Clearing stores null under the same key instead of removing it separately.
     */
    public static void clearAll() {
        save(null);
    }
}
