/*
 * Keeps the local DevUnitEntity under "cfg_local_unit" via SaveObjectUtils.
 */
package com.norraFen.ComfitPro.sharedpreferences;

import com.norraFen.ComfitPro.bleModule.entity.DevUnitEntity;

import ixnebex.runchinaup.util.sharedpreferences.SaveObjectUtils;

public class SharedPrefereceUnit {

    //设置单位
    public static void save(DevUnitEntity devUnitEntity) {
        SaveObjectUtils.setObject("cfg_local_unit", devUnitEntity);
    }

    //清空
    public static void clear() {
        // Clearing saves null; read applies no default afterwards, unlike the sleep-remind store.
        save(null);
    }

    //读取单位
    public static DevUnitEntity read() {
        DevUnitEntity devUnitEntity = (DevUnitEntity) SaveObjectUtils.getObject("cfg_local_unit", DevUnitEntity.class);
        return devUnitEntity;
    }

}
