/*
 * Stores the SportTargetTypeBean under "sportTarget" via SaveObjectUtils. clear writes null, and
 * read returns the decoded value without a default.
 */
package com.norraFen.ComfitPro.sharedpreferences;

import com.norraFen.ComfitPro.sharedpreferences.bean.SportTargetTypeBean;

import ixnebex.runchinaup.util.sharedpreferences.SaveObjectUtils;

public class SharedPrefereceSportTarget {

    public static void save(SportTargetTypeBean t) {
        SaveObjectUtils.setObject("sportTarget", t);
    }

    public static void clear() {
        save(null);
    }

    public static SportTargetTypeBean read() {
        SportTargetTypeBean sportTargetTypeBean = (SportTargetTypeBean) SaveObjectUtils.getObject("sportTarget", SportTargetTypeBean.class);
        return sportTargetTypeBean;
    }
}
