package com.norraFen.ComfitPro.databaseModule.userDevice;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

/**
 * The band a user has bound. The uid is the key, so binding another band replaces the row.
 */
public class UserDeviceEntity {

    @PrimaryKey(AssignType.BY_MYSELF)
    private String uid;
    private String mac;
    private String name;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
