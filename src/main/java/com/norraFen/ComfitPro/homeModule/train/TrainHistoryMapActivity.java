/*
 * Shows a recorded route on an AMap map. onCreate parses the "latLngList" intent extra from JSON
 * into LatLng points with Gson, sets the layout, sets up the map and draws the route as one solid
 * polyline. The map's location layer is switched on in onResume and off in onPause, and the
 * MapView gets its lifecycle calls from the matching activity callbacks. A button closes the
 * screen.
 */
package com.norraFen.ComfitPro.homeModule.train;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.utils.ActivityManager;

import java.util.List;

public class TrainHistoryMapActivity extends Activity {

    private MapView mapView;
    private AMap aMap;
    private ImageView mapReduceImgView;

    private List<LatLng> latLngList;
    private PolylineOptions polylineOptions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityManager.getInstance().putActivity(TrainHistoryMapActivity.this);
        QMUIStatusBarHelper.translucent(TrainHistoryMapActivity.this);
        QMUIStatusBarHelper.setStatusBarDarkMode(TrainHistoryMapActivity.this);
        Gson gson = new Gson();
        // Gson returns null for a null JSON string, so a missing extra leaves latLngList null and
        // drawAllLine draws nothing.
        latLngList = gson.fromJson(getIntent().getStringExtra("latLngList"),
                new TypeToken<List<LatLng>>(){}.getType());
        // The layout must be set before initView, because initView finds the MapView and the
        // button in it.
        setContentView(R.layout.activity_train_history_map_layout);
        initView(savedInstanceState);
        drawAllLine();
        super.onCreate(savedInstanceState);
    }

    public void initView(Bundle savedInstanceState){
        mapView =  findViewById(R.id.train_history_mapView);
        // The MapView gets its onCreate with the saved state before getMap is called on it.
        mapView.onCreate(savedInstanceState);

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        // Follows the user's location without recentring, so the camera stays on the route; the
        // transparent stroke and fill hide the accuracy circle.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER);
        myLocationStyle.showMyLocation(true);
        if(aMap==null){
            aMap = mapView.getMap();
        }
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);//显示定位层并且可以触发定位,默认是flase
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Only the zoom level is set here. drawAllLine moves the camera to the route.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));

        mapReduceImgView = findViewById(R.id.train_map_history_reduce_imgView);

        mapReduceImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrainHistoryMapActivity.this.finish();
            }
        });
    }

    /**
     * 绘制所有地图坐标点
     * */
    private void drawAllLine(){
        // For a missing or empty route nothing is drawn and the camera keeps only the zoom set in
        // initView.
        if(latLngList==null || latLngList.isEmpty()){
            return;
        }
        polylineOptions = new PolylineOptions();
        polylineOptions.setDottedLine(false);
        polylineOptions.geodesic(true);
        polylineOptions.visible(true);
        // The width is 2 dp converted to pixels for the current screen density.
        polylineOptions.color(Color.parseColor("#01DEB3")).width(QMUIDisplayHelper.dp2px(TrainHistoryMapActivity.this,2));

        polylineOptions.addAll(latLngList);

        aMap.addPolyline(polylineOptions);
        // changeLatLng moves only the centre, so the zoom of 18 set earlier is kept and the view
        // opens on the route's first point.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLngList.get(0)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        aMap.setMyLocationEnabled(true);
    }

    @Override
    protected void onPause() {
        // The location layer is switched off before the MapView pauses and switched back on in
        // onResume.
        aMap.setMyLocationEnabled(false);
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

}
