package com.norraFen.ComfitPro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.shareUtils.StatusFragmengtShareUtil;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Small helpers of the screens: texts, the workout series as JSON arrays, bitmaps, sharing.
 */
public class YCUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getLocaleLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 1 is male, 2 female; anything else is not set yet.
     */
    public static String getSexStringById(Context context, int sex) {
        switch (sex) {
            case 1:
                return context.getString(R.string.sex_m);
            case 2:
                return context.getString(R.string.sex_g);
            default:
                return "";
        }
    }

    /**
     * Integer series as a JSON array of numbers: ["120", "130"] gives [120,130].
     */
    public static String getStringByList(List<String> list) {
        return "[" + TextUtils.join(",", list) + "]";
    }

    /**
     * A series as a JSON array of strings: ["400", "310.5"] gives ["400","310.5"].
     */
    public static String getStringByList2(List<String> list) {
        return new JSONArray(list).toString();
    }

    /**
     * Coordinates as a JSON array of number pairs: {lat: lng} gives [[lat,lng],...].
     */
    public static String getStringByMap(Map<String, String> map) {
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            pairs.add("[" + entry.getKey() + "," + entry.getValue() + "]");
        }
        return "[" + TextUtils.join(",", pairs) + "]";
    }

    /**
     * Timed samples as a JSON array of string pairs: {"1476000000": "72"} gives
     * [["1476000000","72"]].
     */
    public static String getStringByMap2(Map<String, String> map) {
        JSONArray array = new JSONArray();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            JSONArray pair = new JSONArray();
            pair.put(entry.getKey());
            pair.put(entry.getValue());
            array.put(pair);
        }
        return array.toString();
    }

    /**
     * The bitmap as JPEG in Base64, or null without a bitmap.
     */
    public static String bitmaptoString(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * What the view shows now, drawn into a bitmap of its size.
     */
    public static Bitmap getCacheBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Opens the share board with a picture of the view.
     */
    public static void share(Activity activity, View view) {
        StatusFragmengtShareUtil.initString(activity);
        new StatusFragmengtShareUtil().showShare(activity, view);
    }
}
