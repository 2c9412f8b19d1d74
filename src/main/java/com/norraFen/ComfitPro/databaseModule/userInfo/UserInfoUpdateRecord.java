package com.norraFen.ComfitPro.databaseModule.userInfo;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

/**
 * Records that a user has filled in the profile after the first login. One row per uid.
 */
public class UserInfoUpdateRecord {

    @PrimaryKey(AssignType.BY_MYSELF)
    private String uid;
    private boolean update;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
