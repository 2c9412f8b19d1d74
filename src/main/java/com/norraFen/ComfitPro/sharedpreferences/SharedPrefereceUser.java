/*
 * Stores the logged-in UserEntity under "cfg_login_user_last_um" via SaveObjectUtils, separately
 * from the LoginBean kept under "cfg_login_info". clear writes null.
 */
package com.norraFen.ComfitPro.sharedpreferences;

import com.norraFen.ComfitPro.netModule.entity.user.UserEntity;

import ixnebex.runchinaup.util.sharedpreferences.SaveObjectUtils;

public class SharedPrefereceUser {
    //设置
    public static void save(UserEntity userEntity) {
        SaveObjectUtils.setObject("cfg_login_user_last_um", userEntity);
    }

    //清空
    public static void clear() {
        save(null);
    }

    //读取
    public static UserEntity read() {
        UserEntity userEntity = (UserEntity) SaveObjectUtils.getObject("cfg_login_user_last_um", UserEntity.class);
        return userEntity;
    }
}
