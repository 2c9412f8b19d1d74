/*
 * Shows a finished workout's summary figures and draws its GPS track on a map as per-minute
 * segments coloured by speed. The host calls setSavedInstanceState first, which creates the map
 * through initMap, then setTrainBean, which fills the text views and draws the track with the map
 * created earlier; calling them the other way round leaves aMap null. The workout's distance is in
 * metres and its time in seconds, and the track and per-minute distances arrive as JSON strings. A
 * stored unit setting chooses kilometres (value 0) or miles for every figure, and onDestroy
 * releases the map.
 */
package com.norraFen.ComfitPro.homeModule.train.count;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.util.QMUIColorHelper;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.bleModule.entity.DevUnitEntity;
import com.norraFen.ComfitPro.homeModule.train.TrainBean;
import com.norraFen.ComfitPro.homeModule.train.TrainHistoryMapActivity;
import com.norraFen.ComfitPro.observerModule.UnitChangeHelper;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUnit;
import com.norraFen.ComfitPro.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import ixnebex.runchinaup.util.log.LogUtil;

/**
 * Description:训练详情 地图布局
 */
public class TrainMapPageView extends ScrollView {

    private View rootView;
    private MapView mapView;
    private TextView distanceTxtView;
    private TextView timeTxtView;
    private TextView speedTxtView;
    private TextView calorieTxtView;
    private TextView slowestTxtView;
    private TextView fastestTxtView;

    private TrainBean trainBean;
    private Bundle savedInstanceState;
    private AMap aMap;
    private PolylineOptions polylineOptions;

    /**
     * Metres covered in each minute of the workout, in order, parsed from the bean's JSON.
     */
    private List<Float> meterPerMinList;
    /**
     * The same minutes converted to km/h, index for index with meterPerMinList.
     */
    private List<Float> speedList;
    private float maxSpeed;
    private float minSpeed;

    private DevUnitEntity devUnitEntity = null;
    private TextView unit_textview;

    public TrainMapPageView(Context context) {
        super(context);
        initView();
    }

    public TrainMapPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TrainMapPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setFillViewport(true);
        // The unit setting is read once, at construction, so a later change only shows in a newly
        // built view.
        devUnitEntity = SharedPrefereceUnit.read();
        if (devUnitEntity == null)
            devUnitEntity = new DevUnitEntity();

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.page_view_train_map_layout, null);
        mapView = rootView.findViewById(R.id.train_map_mapView);
        distanceTxtView = rootView.findViewById(R.id.train_map_distance_txtView);
        timeTxtView = rootView.findViewById(R.id.train_map_time_txtView);
        speedTxtView = rootView.findViewById(R.id.train_map_speedtxtView);
        calorieTxtView = rootView.findViewById(R.id.train_map_calorie_txtView);
        slowestTxtView = rootView.findViewById(R.id.train_map_speed_slowest_txtView);
        fastestTxtView = rootView.findViewById(R.id.train_map_speed_fastest_txtView);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(rootView, layoutParams);
        unit_textview = rootView.findViewById(R.id.unit_textview);

    }

    public void setTrainBean(TrainBean trainBean) {
        this.trainBean = trainBean;
        loadDataToView();
    }

    /**
     * 加载数据到UI
     */
    private void loadDataToView() {
        // Metres to kilometres, for example 5230 m becomes 5.23.
        float km = trainBean.getDistance() / 1000f;
        if (devUnitEntity.getIntUnitLength() == 0) {
            distanceTxtView.setText(String.format("%.2f", km));
            unit_textview.setText(R.string.kilometer_text);
        } else {
            distanceTxtView.setText(UnitChangeHelper.km2Mile(km));
            unit_textview.setText(R.string.mile_text);
        }
        timeTxtView.setText(DateUtils.secondToTimeString(trainBean.getSportTime()));//m/s 3.6  km/h
        // Average metres per second times 3.6 gives km/h, for example 5000 m in 1800 s is 2.78
        // m/s, shown as 10.00. A sport time of 0 gives Infinity, or NaN when the distance is also
        // 0.
        float speed = Float.valueOf(trainBean.getDistance()) / Float.valueOf(trainBean.getSportTime()) * 3.6f;
        if (devUnitEntity.getIntUnitLength() == 0) {
            speedTxtView.setText(String.format("%.2f", speed));
        } else {
            speedTxtView.setText(UnitChangeHelper.km2Mile(speed));
        }
        calorieTxtView.setText(trainBean.getCalorie() + "");

        drawAllLine();
    }

    private void initMap() {
        mapView.onCreate(savedInstanceState);// 此方法必须调用
        //初始化定位蓝点样式类
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(Color.TRANSPARENT);//设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);//设置定位蓝点精度圆圈的填充颜色的方法。
        myLocationStyle.myLocationType(0);
        // The location dot is hidden and its accuracy circle is transparent, so only the drawn
        // track is visible.
        myLocationStyle.showMyLocation(false);
        // The map object is fetched only once and reused if initMap runs again.
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位。

        //默认显示控件
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setScaleControlsEnabled(false);
        // A tap on the small map shows the route full-screen.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // The raw JSON track string is passed on unchanged under the key "latLngList".
                getContext().startActivity(new Intent(getContext(), TrainHistoryMapActivity.class).putExtra("latLngList", trainBean.getLatLngList()));
            }
        });
    }

    private void drawAllLine() {
        // With no bean or an empty track string nothing is drawn and the summary text stays as
        // set.
        if (trainBean != null && !TextUtils.isEmpty(trainBean.getLatLngList())) {
            //model是List类型的需要加上
            Gson gson = new Gson();
            List<LatLng> latLngList = gson.fromJson(trainBean.getLatLngList(), new TypeToken<List<LatLng>>() {
            }.getType());

            // A workout without GPS fixes has an empty track: nothing to draw. Else the camera
            // centres on the first point at zoom 20.
            if (latLngList.isEmpty()) {
                return;
            }
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLngList.get(0), 20F));

            LatLng latLng1 = null;
            LatLng latLng2 = null;
            float distance = 0;
            // Without per-minute data the camera still moves but no line is drawn and the slowest
            // and fastest views keep their layout text.
            if (!TextUtils.isEmpty(trainBean.getMeterPerMin()) && !"[]".equals(trainBean.getMeterPerMin())) {
                try {
                    meterPerMinList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(trainBean.getMeterPerMin());
                    for (int i = 0; i < jsonArray.length(); i++) {

                        // Each element is read as a string and parsed, so a non-numeric entry
                        // throws NumberFormatException, which the JSONException handler does not
                        // catch.
                        meterPerMinList.add(Float.valueOf(jsonArray.getString(i)));
                        LogUtil.e("chuck meterPerMinList.get = " + meterPerMinList.get(i));
                    }

                    speedList = new ArrayList<>();
                    for (int i = 0; i < meterPerMinList.size(); i++) {
                        // Metres per minute divided by 60 gives m/s, times 3.6 gives km/h, for
                        // example 200 m/min is 12 km/h.
                        speedList.add(meterPerMinList.get(i) / 60 * 3.6f);
                        LogUtil.e("chuck speedList.get = " + speedList.get(i));
                    }

                    maxSpeed = Collections.min(speedList);
                    minSpeed = Collections.max(speedList);

                    if (devUnitEntity.getIntUnitLength() == 0) {
                        slowestTxtView.setText(String.format("%.2f", maxSpeed));
                        fastestTxtView.setText(String.format("%.2f", minSpeed));
                    } else {
                        slowestTxtView.setText(UnitChangeHelper.km2Mile(maxSpeed));
                        fastestTxtView.setText(UnitChangeHelper.km2Mile(minSpeed));
                    }

                    List<LatLng> lngList1 = new ArrayList<>();
                    // Each minute takes points from the front of the remaining track until that
                    // minute's metres are covered, then draws them in the colour of that minute's
                    // speed. The points it uses are removed from latLngList, so the next minute
                    // begins where this one ended.
                    for (int i = 0; i < meterPerMinList.size(); i++) {
                        // The track has run out before the minutes did, so later minutes draw
                        // nothing.
                        if (latLngList.size() == 0) {
                            break;
                        }
                        List<LatLng> lngList = new ArrayList<>();
                        lngList.addAll(latLngList);
                        LogUtil.e("chuck latLngList.size = " + latLngList.size());
                        lngList1 = new ArrayList<>();
                        distance = 0;
                        // Walks consecutive point pairs, adding up their straight-line distance in
                        // metres.
                        for (int j = 0; j < lngList.size(); j++) {
                            // The last point is reached before the minute's distance is covered,
                            // so what was gathered is drawn and this minute ends.
                            if (j + 1 >= lngList.size()) {
                                if (!lngList1.isEmpty()) {
                                    LogUtil.e("chuck 没数据了，画线...");
                                    drawLine(lngList1, getColorBySpeed(speedList.get(i)));
                                    lngList1.clear();
                                }
                                break;
                            }
                            latLng1 = lngList.get(j);
                            latLng2 = lngList.get(j + 1);
                            distance = distance + AMapUtils.calculateLineDistance(latLng1, latLng2);
                            // A pair is added while the running total stays under the minute's
                            // metres, so each inner point appears twice in a row. Only the first
                            // point of the pair is removed, so the shared end point stays and
                            // starts the next minute's line, keeping the segments joined.
                            if (distance < meterPerMinList.get(i)) {
                                lngList1.add(lngList.get(j));
                                lngList1.add(lngList.get(j + 1));
                                latLngList.remove(lngList.get(j));
                                continue;
                            }
                            LogUtil.e("chuck 超过了，画线...");

                            // The pair that crosses the threshold is not drawn here; its first
                            // point becomes the start of the next minute.
                            drawLine(lngList1, getColorBySpeed(speedList.get(i)));
                            lngList1.clear();
                            break;
                        }
                    }

                    LogUtil.e("chuck resultLngList.size = " + lngList1.size());
                    if (!lngList1.isEmpty()) {

                        distance = 0;
                        for (int i = 0; i < lngList1.size(); i++) {
                            if (i + 1 >= lngList1.size()) {
                                break;
                            }
                            LatLng latLng3 = lngList1.get(i);
                            LatLng latLng4 = lngList1.get(i + 1);
                            distance = distance + AMapUtils.calculateLineDistance(latLng3, latLng4);
                        }
                        float v = distance / (trainBean.getSportTime() - 60 * meterPerMinList.size());
                        v = v * 3.6f;
                        drawLine(lngList1, getColorBySpeed(v));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据区间速度来获取颜色
     *
     * @param v 某个区间的速度 km/h
     * @return 颜色
     */
    private int getColorBySpeed(float v) {
        int color;
        // The two divisions by 100 cancel, so p is (v - minSpeed) / (maxSpeed - minSpeed). For
        // example, with 6 and 12 in those fields and v of 9, p is 0.5 and the colour lies halfway
        // between green and red. When both fields are equal, the division gives NaN or Infinity.
        double p = (v - minSpeed) / ((maxSpeed - minSpeed) / 100.0f) / 100;
        double tmp = 1.0 - p;
        LogUtil.e("tmp 他妈的数据:" + tmp);
        float mGradientPoint = Double.valueOf(tmp).floatValue();
        LogUtil.e("chuck getColorBySpeed = " + v + " \t  " + mGradientPoint);
        // tmp is the fraction of the way from green toward red passed to the colour helper.
        color = QMUIColorHelper.computeColor(Color.GREEN, Color.RED, mGradientPoint);
        return color;
    }


    private void drawLine(final List<LatLng> latLngList, int color) {
        // Each call adds a separate solid, geodesic overlay 2 dp wide, and the field only holds
        // the most recent options.
        polylineOptions = new PolylineOptions();
        polylineOptions.setDottedLine(false);
        polylineOptions.geodesic(true);
        polylineOptions.visible(true);
        polylineOptions.color(color).width(QMUIDisplayHelper.dp2px(getContext(), 2));
        polylineOptions.addAll(latLngList);
        aMap.addPolyline(polylineOptions);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    /**
     * Storing the state also creates and configures the map, so this must run before setTrainBean.
     */
    public void setSavedInstanceState(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        initMap();
    }

    /**
     * 页面销毁时调用：停止定位并销毁地图
     */
    public void onDestroy() {
        aMap.setMyLocationEnabled(false);
        mapView.onDestroy();
    }
}
