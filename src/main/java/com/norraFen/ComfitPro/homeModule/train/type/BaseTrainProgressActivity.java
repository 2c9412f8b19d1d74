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
