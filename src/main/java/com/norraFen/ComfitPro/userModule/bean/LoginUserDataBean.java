/*
 * A plain holder: each of the six fields has a getter and a setter, and nothing is checked or
 * converted on the way in or out.
 */
package com.norraFen.ComfitPro.userModule.bean;

/**
 * The user data a sign-in platform hands back. Facebook, WeChat and QQ name the user in openid and
 * name; Twitter in user_id and user_name.
 */
public class LoginUserDataBean {
    private String openid;
    private String name;
    private String iconurl;
    /**
     * Stored as received; a sex that is never set stays 0.
     */
    private int sex;
    private String user_id;
    private String user_name;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    @Override
    public String toString() {
        // Prints every field, including ids, names and the icon URL, so logging the object writes
        // all of them out.
        return "LoginUserDataBean{openid='" + openid + "', name='" + name + "', iconurl='" + iconurl + "', sex=" + sex
                + ", user_id='" + user_id + "', user_name='" + user_name + "'}";
    }
}
