/*
 * Stores the LoginBean under "cfg_login_info" via SaveObjectUtils. StatusFragmengtShareUtil reads
 * its login type to choose the share platforms.
 */
package com.norraFen.ComfitPro.sharedpreferences;

import com.norraFen.ComfitPro.sharedpreferences.bean.LoginBean;

import ixnebex.runchinaup.util.sharedpreferences.SaveObjectUtils;

public class SharedPrefereceLogin {
    //设置
    public static void save(LoginBean loginBean) {
        SaveObjectUtils.setObject("cfg_login_info", loginBean);
    }

    public static void clear() {
        // Clearing writes null under the same key.
        save(null);
    }

    //读取
    public static LoginBean read() {
        LoginBean loginBean = (LoginBean) SaveObjectUtils.getObject("cfg_login_info", LoginBean.class);
        return loginBean;
    }
}
