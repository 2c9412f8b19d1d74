/*
 * Shows a live map of a training session. On each resume it draws the route stored in
 * BaseTrainProgressActivity.latLngList, then extends it one segment per accepted AMap location
 * fix. It keeps a running distance in meters, starting from the "distance" intent extra, and shows
 * it in kilometers or miles. From onResume until onDestroy, its handler is registered with
 * BaseTrainProgressActivity: messages with what 1 replace the distance and messages with what 2
 * set the time text. For sport type 3, GPS segment lengths are also added to the distance and
 * written to preferences under "distance". The GPS satellite count of each fix drives a three-bar
 * signal indicator.
 */
package com.norraFen.ComfitPro.homeModule.train;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.bleModule.entity.DevUnitEntity;
import com.norraFen.ComfitPro.homeModule.train.type.BaseTrainProgressActivity;
import com.norraFen.ComfitPro.observerModule.UnitChangeHelper;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceSportTarget;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUnit;
import com.norraFen.ComfitPro.sharedpreferences.bean.SportTargetTypeBean;
import com.norraFen.ComfitPro.utils.ActivityManager;
import com.norraFen.ComfitPro.utils.PreferencesUtils;

import ixnebex.runchinaup.util.log.LogUtil;

public class TrainMapActivity extends Activity implements AMapLocationListener {
    private MapView mapView;
    private AMap aMap;
    private ImageView mapReduceImgView;
    private TextView stepValueTxtView;
    private TextView timeTxtView;
    private AMapLocationClient aMapLocationClient; //声明AMapLocationClient类对象
    private AMapLocationClientOption aMapLocationClientOption; //声明aMapLocationClientOption对象

    /**
     * Last accepted fix; each new fix that differs from it is joined to it by one drawn segment.
     */
    private LatLng oldLatLng;
    private LatLng newLatLng;

    /**
     * Running distance in meters, shared by the handler, GPS updates and showDistance.
     */
    private float distance;
    /**
     * Length of the latest segment in meters; reset to 0 once it has been used.
     */
    private float locationDistance;

    private SportTargetTypeBean sportTargetTypeBean;

    /**
     * Most recent fix, used by the recenter button; it stays null until the first fix with
     * location type 1 arrives.
     */
    private LatLng latLng = null;
    private PolylineOptions polylineOptions;

    private DevUnitEntity devUnitEntity;

    @BindView(R.id.map_view_unit_tv)
    TextView tvDistanceUnit;

    @BindViews({R.id.gps_level_1, R.id.gps_level_2, R.id.gps_level_3})
    View[] arrGpsLevel;

    /**
     * Handles messages from BaseTrainProgressActivity: for what 1, obj is a numeric string in
     * meters that overwrites the local distance; for what 2, obj is preformatted time text; any
     * other what value only reaches super.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    String distanceString = (String) msg.obj;
                    // This is stored in meters and shown in the configured length unit.
                    distance = Float.parseFloat(distanceString);
                    // Writes the same preference key that the GPS path in onLocationChanged
                    // writes.
                    PreferencesUtils.getInstance().putFloat("distance", distance);
                    showDistance();
                    break;
                }

                case 2: {
                    timeTxtView.setText((String) msg.obj);
                    break;
                }
            }
            super.dispatchMessage(msg);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().putActivity(this);
        QMUIStatusBarHelper.translucent(this); // 沉浸式状态栏
        QMUIStatusBarHelper.setStatusBarDarkMode(this); // 设置状态栏深色
        setContentView(R.layout.activity_train_map_layout);
        // Binding must come before initView, because initView uses tvDistanceUnit and arrGpsLevel.
        ButterKnife.bind(this);
        initView(savedInstanceState);
    }

    public void initView(Bundle savedInstanceState) {
        // Falls back to a default bean when nothing is stored; its sport type decides whether GPS
        // segments add to the distance.
        sportTargetTypeBean = SharedPrefereceSportTarget.read();
        if (sportTargetTypeBean == null) {
            sportTargetTypeBean = new SportTargetTypeBean();
        }
        mapView = (MapView) findViewById(R.id.train_mapView);
        // The MapView must get onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(1000);
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.myLocationType(6);
        myLocationStyle.showMyLocation(true);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Any value below 3 shows one red bar, so the indicator starts at its weakest state before
        // any fix arrives.
        updateGpsLevel(-1);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);  // 设置可定位
        aMap.getUiSettings().setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示
        aMap.getUiSettings().setScaleControlsEnabled(true); // 控制比例尺控件是否显示
        aMap.getUiSettings().setCompassEnabled(true); // 设置指南针是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false); // 控制放大缩小
        mapReduceImgView = (ImageView) findViewById(R.id.train_map_reduce_imgView);
        mapReduceImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        stepValueTxtView = (TextView) findViewById(R.id.train_map_step_value_txtView);
        timeTxtView = (TextView) findViewById(R.id.train_map_time_value_txtView);

        findViewById(R.id.train_map_location_imgView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Does nothing until a GPS fix has set latLng.
                if (latLng != null) {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                }
            }
        });

        initLocation();
        // The "distance" extra must be present and be a numeric string in meters, or parsing
        // throws.
        distance = Float.valueOf(getIntent().getStringExtra("distance"));
        devUnitEntity = SharedPrefereceUnit.read();
        if (devUnitEntity == null) {
            devUnitEntity = new DevUnitEntity();
        }

        // Runs after devUnitEntity is set, because showDistance reads its length unit.
        showDistance();
        // A length unit of 0 means kilometers; any other value means miles.
        if (devUnitEntity.getIntUnitLength() == 0) {
            //处理距离单位公里
            tvDistanceUnit.setText(R.string.unit_distance_kilometer);
        } else {
            //处理距离单位英里
            tvDistanceUnit.setText(R.string.unit_distance_mile);
        }
    }

    /**
     * Starts high-accuracy location updates about once per second, delivered to onLocationChanged;
     * it also zooms the camera to level 20.
     */
    private void initLocation() {
        //初始化定位
        aMapLocationClient = new AMapLocationClient(this);
        //初始化AMapLocationClientOption对象
        aMapLocationClientOption = new AMapLocationClientOption();
        //设置定位回调监听
        aMapLocationClient.setLocationListener(this);
        aMapLocationClientOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
        //设置定位模式为高精度模式（混合定位）
        aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位间隔,单位毫秒
        aMapLocationClientOption.setInterval(1000);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(20));
        //设置定位参数
        aMapLocationClient.setLocationOption(aMapLocationClientOption);
        //启动定位
        aMapLocationClient.startLocation();
    }

    /**
     * Replays the whole shared route as one polyline, and does nothing when the list is null or
     * empty; each call adds a new polyline without removing earlier ones.
     */
    private void drawAllLine() {
        if (BaseTrainProgressActivity.latLngList == null || BaseTrainProgressActivity.latLngList.isEmpty()) {
            return;
        }
        polylineOptions = new PolylineOptions();
        polylineOptions.setDottedLine(false);// 设置是否为虚线
        polylineOptions.geodesic(false); // 设定是否画大地曲线
        polylineOptions.visible(true);  //是否可见
        polylineOptions.color(Color.parseColor("#FC6932"));
        polylineOptions.width(QMUIDisplayHelper.dp2px(this, 2));
        polylineOptions.addAll(BaseTrainProgressActivity.latLngList);
        aMap.addPolyline(polylineOptions);
    }

    /**
     * Draws only the two-point segment from the previous fix to the new one, with the same style
     * as drawAllLine.
     */
    private void drawLine(LatLng newLatLng, LatLng oldLatLng) {
        polylineOptions = new PolylineOptions();
        polylineOptions.setDottedLine(false);// 设置是否为虚线
        polylineOptions.geodesic(false); // 设定是否画大地曲线
        polylineOptions.visible(true);  //是否可见
        polylineOptions.color(Color.parseColor("#FC6932"));
        polylineOptions.width(QMUIDisplayHelper.dp2px(this, 2));
        polylineOptions.add(oldLatLng, newLatLng);
        aMap.addPolyline(polylineOptions);
    }

    @Override
    protected void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        drawAllLine();
        // From here on, progress updates from BaseTrainProgressActivity reach this screen's
        // handler.
        BaseTrainProgressActivity.setHandler(handler);
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Unregisters the handler so no more progress messages are sent to it.
        BaseTrainProgressActivity.setHandler(null);
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
            aMapLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Converts meters to kilometers first, e.g. 1234.5 m gives 1.2345 km, shown as "1.23"; for
     * miles, the kilometer value goes through UnitChangeHelper.km2Mile.
     */
    private void showDistance() {
        if (devUnitEntity.getIntUnitLength() == 0) {
            stepValueTxtView.setText(String.format("%.2f", distance / 1000));
        } else {
            stepValueTxtView.setText(UnitChangeHelper.km2Mile(distance / 1000));
        }
    }

    /**
     * Accepts only fixes with error code 0; adds a segment only when the position has changed, and
     * then adds its length to the distance for sport type 3.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                // The signal bars are updated for every successful fix, even one that is dropped
                // by the type check below.
                updateGpsLevel(aMapLocation.getLocationQualityReport().getGPSSatellites());
                // Fixes whose location type is not 1 stop here, so they change neither the route,
                // the distance nor the recenter point.
                if (aMapLocation.getLocationType() != 1) {
                    return;
                }
                newLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());

                // On the first accepted fix, both ends are the same point, so no segment is drawn
                // or counted.
                if (oldLatLng == null) {
                    oldLatLng = newLatLng;
                }

                // Uses exact coordinate equality, so a repeated identical fix adds no segment and
                // no distance.
                if (oldLatLng.latitude != newLatLng.latitude || oldLatLng.longitude != newLatLng.longitude) {
                    locationDistance = AMapUtils.calculateLineDistance(oldLatLng, newLatLng);
                    LogUtil.e("locationDistance = " + locationDistance);
                    // Appending to the shared list lets drawAllLine redraw this segment after the
                    // screen resumes.
                    BaseTrainProgressActivity.latLngList.add(newLatLng);
                    drawLine(newLatLng, oldLatLng);

                    // Only sport type 3 counts GPS distance, e.g. 1000 m plus a 12.5 m segment
                    // gives 1012.5 m, shown as "1.01" km.
                    if (sportTargetTypeBean.getSportType() == 3) {
                        LogUtil.e("map distance = " + distance);
                        distance += locationDistance;
                        showDistance();
                        PreferencesUtils.getInstance().putFloat("distance", distance);
                    }

                    locationDistance = 0;
                }

                // The current fix becomes the start of the next segment, whether or not it moved.
                oldLatLng = newLatLng;
                latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());

            }
        }
    }

    /**
     * Maps the satellite count to bars: below 3 gives one red bar, 3 to 6 gives two yellow bars,
     * and above 6 gives three green bars; bars past the count are hidden, e.g. 5 shows two yellow
     * bars and hides the third. The work is posted to the UI thread because it changes views.
     */
    private void updateGpsLevel(final int gpsLevel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int count;
                int color;
                if (gpsLevel < 3) {
                    color = Color.parseColor("#FF0400");
                    count = 1;
                } else if (gpsLevel >= 3 && gpsLevel <= 6) {
                    color = Color.parseColor("#FFFF05");
                    count = 2;
                } else {//大于6为信号最好
                    color = Color.parseColor("#0EF010");
                    count = 3;
                }

                for (int i = 0; i < count; i++) {
                    arrGpsLevel[i].setVisibility(View.VISIBLE);
                    arrGpsLevel[i].setBackgroundColor(color);
                }

                for (int i = count; i < 3; i++) {
                    arrGpsLevel[i].setVisibility(View.INVISIBLE);
                }
            }
        });
    }

}
