package com.norraFen.ComfitPro.homeModule.train.type;

import android.os.Handler;

import com.amap.api.maps.model.LatLng;
import com.norraFen.ComfitPro.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Static members are shared by every subclass instance.
 */
public abstract class BaseTrainProgressActivity extends BaseActivity {

    public static List<LatLng> latLngList = new ArrayList<>();

    public static Handler handler;

    /**
     * Sub-metre part of the GPS steps not yet counted in whole metres.
     */
    private float distanceRemainder;

    /**
     * The whole metres of a GPS step for an int distance; its sub-metre part is carried to the
     * next step, so 3.7 m then 3.7 m give 3 then 4.
     */
    protected int wholeMetres(float step) {
        distanceRemainder += step;
        int metres = (int) distanceRemainder;
        distanceRemainder -= metres;
        return metres;
    }

    public static void setHandler(Handler handler) {
        BaseTrainProgressActivity.handler = handler;
    }

    @Override
    protected void onDestroy() {
        // Destroying any instance nulls both statics for all instances.
        latLngList = null;
        handler = null;
        super.onDestroy();
    }
}
