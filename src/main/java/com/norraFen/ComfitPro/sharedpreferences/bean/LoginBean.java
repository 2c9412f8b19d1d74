package com.norraFen.ComfitPro.sharedpreferences.bean;

/**
 * The last login: the account typed, its password, and how the user logged in (0 password,
 * 1 Facebook, 2 Twitter, 3 WeChat, 4 QQ, 5 one-tap).
 */
public class LoginBean {
    private String account;
    private String pwd;
    private int loginType;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
