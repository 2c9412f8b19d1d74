/*
 * Keeps the last LocationEntity under "cfg_last_location" via SaveObjectUtils; clear stores null.
 */
package com.norraFen.ComfitPro.sharedpreferences;

import com.norraFen.ComfitPro.netModule.entity.LocationEntity;

import ixnebex.runchinaup.util.sharedpreferences.SaveObjectUtils;

public class SharedPrefereceLocation {
    //保存位置
    public static void save(LocationEntity entity) {
        SaveObjectUtils.setObject("cfg_last_location", entity);
    }

    //清空
    public static void clear() {
        save(null);
    }

    //读取位置
    public static LocationEntity read() {
        // No default is supplied here; the result is exactly what SaveObjectUtils returns for the
        // key.
        LocationEntity entity = (LocationEntity) SaveObjectUtils.getObject("cfg_last_location", LocationEntity.class);
        return entity;
    }
}
