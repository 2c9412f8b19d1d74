/*
 * Pairs a user's UserEntity with the NumberBean of their counts, using plain accessors.
 */
package com.norraFen.ComfitPro.netModule.entity.user;

public class UserInfoBean {
    private UserEntity userInfo;

    private NumberBean numbers;

    public UserEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserEntity userInfo) {
        this.userInfo = userInfo;
    }

    public NumberBean getNumbers() {
        return numbers;
    }

    public void setNumbers(NumberBean numbers) {
        this.numbers = numbers;
    }
}
