/*
 * Has two roles. A shared singleton keeps UnitListener registrations and hands each one a
 * DevUnitEntity when units change. Static helpers convert values between metric and imperial and
 * write formatted results into TextViews.
 */
package com.norraFen.ComfitPro.observerModule;

import android.text.TextUtils;
import android.widget.TextView;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.bleModule.entity.DevUnitEntity;

import java.util.HashSet;

/**
 * 单位更改帮助类
 */
public class UnitChangeHelper {
    private static final UnitChangeHelper ourInstance = new UnitChangeHelper();

    /**
     * A listener added twice is kept once, and the order of calls is undefined.
     */
    private HashSet<UnitListener> listenerHashSet;

    public static UnitChangeHelper getInstance() {
        return ourInstance;
    }

    private UnitChangeHelper() {
        listenerHashSet = new HashSet<>();
    }

    public void registerListener(UnitListener dataChangeListener) {
        if (!listenerHashSet.contains(dataChangeListener)) {
            listenerHashSet.add(dataChangeListener);
        }
    }

    public void unRegisterListener(UnitListener dataChangeListener) {
        if (listenerHashSet.contains(dataChangeListener))
            listenerHashSet.remove(dataChangeListener);
    }

    //通知刷新
    public void notifyUnitChange(DevUnitEntity clientHeartRate) {
        for (UnitListener dataChangeListener : listenerHashSet) {
            dataChangeListener.currentUnit(clientHeartRate);
        }
    }

    /**
     * switch km/mile
     */
    public static void withDistanceUnitShowKMOrMi(String value, DevUnitEntity devUnitEntity, TextView disTv, TextView disUnitTv) {
        // If the value is empty or any argument is null, the method returns and leaves the views
        // unchanged.
        if (TextUtils.isEmpty(value)) return;
        if (devUnitEntity == null) return;
        if (disTv == null) return;
        if (disUnitTv == null) return;
        // The value is read as meters; non-numeric text throws NumberFormatException. For example,
        // "1234" becomes 1.234 km, which shows as "1.23" in metric or, through km2Mile, as "0.77"
        // mi.
        double distanceKm = Double.valueOf(value) / 1000;
        // A length unit of 0 selects metric, and any other value selects imperial.
        if (devUnitEntity.getIntUnitLength() == 0) {
            // String.format uses the default locale, so the decimal separator can be a comma.
            disTv.setText(String.format("%.2f", distanceKm));
            disUnitTv.setText(R.string.unit_distance_kilometer);
        } else {
            disTv.setText(km2Mile(distanceKm));
            disUnitTv.setText(R.string.unit_distance_mile);
        }
    }

    /**
     * switch m/foot
     */
    public static void withDistanceUnitShowMOrFoot(String value, DevUnitEntity devUnitEntity, TextView disTv, TextView disUnitTv) {
        if (TextUtils.isEmpty(value)) return;
        if (devUnitEntity == null) return;
        if (disTv == null) return;
        if (disUnitTv == null) return;
        if (devUnitEntity.getIntUnitLength() == 0) {
            disTv.setText(value);
            disUnitTv.setText(R.string.unit_distance_meter);
        } else {
            // Integer.valueOf needs a whole number, so "12.5" throws here. "100" becomes 328.084
            // and is truncated to 328.
            disTv.setText((Float.valueOf(Integer.valueOf(value) * 3.28084f).intValue() + ""));
            disUnitTv.setText(R.string.unit_distance_foot);
        }
    }

    public static String km2Mile(double distance) {
        return String.format("%.2f", distance * 0.6213712f);
    }

    public static float km2MileValue(float distance) {
        return distance * 0.6213712f;
    }

    public static int temperatureC2F(int c) {
        // Truncates toward zero: 37 gives 98.6, shown as 98, and -20 gives -4.
        return Float.valueOf(c * 1.8f + 32).intValue();
    }

    /**
     * cm to in
     */
    public static float cm2InValue(float height) {
        return height * 0.3937008f;
    }

    /**
     * kg to lb
     */
    public static float kg2Lb(float kg) {
        return kg * 2.204622500f;
    }

    //回调
    public interface UnitListener {
        void currentUnit(DevUnitEntity clientHeartRate);
    }

}
