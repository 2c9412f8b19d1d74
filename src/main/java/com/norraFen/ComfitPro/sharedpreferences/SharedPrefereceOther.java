/*
 * Stores one OtherDataEntity under the key "otherData" via SaveObjectUtils. clear overwrites it
 * with null, and read returns the decoded object with no default.
 */
package com.norraFen.ComfitPro.sharedpreferences;

import com.norraFen.ComfitPro.sharedpreferences.bean.OtherDataEntity;

import ixnebex.runchinaup.util.sharedpreferences.SaveObjectUtils;

public class SharedPrefereceOther {

    public static void save(OtherDataEntity otherDataEntity) {
        SaveObjectUtils.setObject("otherData", otherDataEntity);
    }

    public static void clear() {
        save(null);
    }

    public static OtherDataEntity read() {
        OtherDataEntity otherDataEntity = (OtherDataEntity) SaveObjectUtils.getObject("otherData", OtherDataEntity.class);
        return otherDataEntity;
    }
}
