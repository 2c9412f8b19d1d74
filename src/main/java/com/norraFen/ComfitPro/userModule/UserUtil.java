package com.norraFen.ComfitPro.userModule;

import android.text.TextUtils;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.netModule.entity.user.UserEntity;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUser;

import me.panpf.sketch.SketchImageView;

/**
 * The logged-in user's values that many screens need.
 */
public class UserUtil {

    /** Weight used while the profile has none, the same the one-tap login registers for a man. */
    private static final int DEFAULT_WEIGHT = 60;

    /**
     * The logged-in user's id, "" when nobody is logged in.
     */
    public static String getUid() {
        UserEntity userEntity = SharedPrefereceUser.read();
        if (userEntity == null || userEntity.getUid() == null) {
            return "";
        }
        return userEntity.getUid();
    }

    /**
     * The user's weight in whole kilograms.
     */
    public static int getWeight() {
        UserEntity userEntity = SharedPrefereceUser.read();
        if (userEntity == null || TextUtils.isEmpty(userEntity.getWeight())) {
            return DEFAULT_WEIGHT;
        }
        try {
            return (int) Float.parseFloat(userEntity.getWeight());
        } catch (NumberFormatException e) {
            return DEFAULT_WEIGHT;
        }
    }

    /**
     * Shows the avatar at url, or the default head when there is none.
     */
    public static void showHeader(SketchImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            imageView.displayResourceImage(R.mipmap.ico_default_header);
        } else {
            imageView.displayImage(url);
        }
    }
}
