package com.norraFen.ComfitPro.netModule.entity.pckEntity;

import com.norraFen.ComfitPro.netModule.entity.user.UserEntity;

/**
 * A login's reply: the token later requests carry, and the user's profile.
 */
public class PckUserEntity {
    private String token;
    private UserEntity userInfo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserEntity userInfo) {
        this.userInfo = userInfo;
    }
}
