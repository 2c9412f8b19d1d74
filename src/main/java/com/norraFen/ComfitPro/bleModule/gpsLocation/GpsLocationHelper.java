/*
 * Gets the phone's position through an AMap location client, turns each good fix into a saved
 * location, fetches weather for it, and hands that weather both to registered callbacks and to the
 * connected band. initGps must run first, since startLocation and stopLocation do nothing while
 * the client is null. A good fix leads to requestCurrentWeather and then stopLocation. A usable
 * reply fills lastWeatherEntity, and updateWeatherRun later writes it to the band, waiting while
 * history sync runs. One Handler carries every delay (weather retries, the band write, the 7-day
 * write and the hourly refresh), and clearWeatherBuffer drops all of them at once.
 */
package com.norraFen.ComfitPro.bleModule.gpsLocation;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.norraFen.ComfitPro.MainApplication;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.bleModule.NpBleManager;
import com.norraFen.ComfitPro.bleModule.entity.DeviceFunctionAndInfo;
import com.norraFen.ComfitPro.bleModule.helper.DevFunctionInfoHelper;
import com.norraFen.ComfitPro.bleModule.util.DateTimeUtils;
import com.norraFen.ComfitPro.bleModule.util.DevDataUtil;
import com.norraFen.ComfitPro.netModule.NetManager;
import com.norraFen.ComfitPro.netModule.entity.LocationEntity;
import com.norraFen.ComfitPro.netModule.entity.WeatherEntity;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceLocation;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceOther;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceWeather;
import com.norraFen.ComfitPro.sharedpreferences.bean.OtherDataEntity;
import com.norraFen.ComfitPro.utils.ToastHelper;

import java.util.HashSet;

import npLog.nopointer.core.NpLog;

import ixnebex.runchinaup.util.log.LogUtil;
import ixnebex.runchinaup.util.phone.MobilePhoneDiffCollectionUtils;
import ixnebex.runchinaup.util.phone.PhoneFunctionUtil;

import welvedex.runchinaup.core.ycimpl.data.YCRespData;
import welvedex.runchinaup.core.ycimpl.response.YCResponseListener;

/**
 * 关于gps的帮助类
 */
public class GpsLocationHelper implements AMapLocationListener {

    /**
     * 缓存超时时间
     */
    private static final long timeSpace = 1000 * 60 * 60;
    /**
     * Built eagerly when the class loads, and the no-argument Handler below binds to the Looper of
     * that same thread, which must therefore have one.
     */
    private static final GpsLocationHelper ourInstance = new GpsLocationHelper();
    private NpBleManager bleManager = null;

    public static GpsLocationHelper getInstance() {
        return ourInstance;
    }

    /**
     * A set, so a callback registered twice is held and notified once, and removing one that was
     * never added does nothing.
     */
    private HashSet<LocationAndWeatherCallback> callbackHashSet = new HashSet<>();
    private Handler handler = new Handler();

    public void registerCallback(LocationAndWeatherCallback locationCallback) {
        if (!callbackHashSet.contains(locationCallback)) callbackHashSet.add(locationCallback);
    }

    public void unRegisterCallback(LocationAndWeatherCallback locationCallback) {
        if (callbackHashSet.contains(locationCallback)) callbackHashSet.remove(locationCallback);
    }

    /**
     * Passes the same entry to every callback, in the set's iteration order, which HashSet leaves
     * unspecified.
     */
    private void notifyWeather(WeatherEntity weatherEntity) {
        for (LocationAndWeatherCallback locationAndWeatherCallback : callbackHashSet) {
            locationAndWeatherCallback.onCurrentWeather(weatherEntity);
        }
    }

    private GpsLocationHelper() {
        bleManager = NpBleManager.getInstance();
    }

    /**
     * 高德定位客户端
     */
    private AMapLocationClient mlocationClient;

    /**
     * Receives only entry 0 of the recent list, never the whole fetched entity.
     */
    public interface LocationAndWeatherCallback {
        void onCurrentWeather(WeatherEntity weatherEntity);
    }

    /**
     * 初始化定位服务
     *
     * @param context
     */
    public void initGps(Context context) {
        mlocationClient = new AMapLocationClient(context);//初始化定位
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();//初始化定位参数
        mlocationClient.setLocationListener(this);//设置定位回调监听
        // Network positioning is preferred over waiting for GPS, battery-saving mode is used, and
        // fixes repeat every 5000 ms until stopLocation.
        mLocationOption.setGpsFirst(false);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationOption.setInterval(5000);
        mlocationClient.setLocationOption(mLocationOption);
    }

    /**
     * 启动定位
     */
    public void startLocation(boolean first) {
        // Before initGps this returns at once, and the GPS toast below is skipped too.
        if (mlocationClient == null) return;
        if (!first) {
            OtherDataEntity otherDataEntity = SharedPrefereceOther.read();
            if (otherDataEntity == null)
                otherDataEntity = new OtherDataEntity();
            LogUtil.e("上次天气更新时间：" + DateTimeUtils.formatDate("yyyy-MM-dd HH:mm:ss", otherDataEntity.getLastWeatherDate()));
            // Without first, location starts only when the saved weather is more than an hour old:
            // saved at 10:00, a call at 10:30 does nothing, while one at 11:01 starts the client.
            if (otherDataEntity.getLastWeatherDate() + timeSpace < System.currentTimeMillis())
                mlocationClient.startLocation();
        } else mlocationClient.startLocation();

        // Runs whether or not location was started above; the toast shows only when this phone
        // needs GPS on for location and location mode is off.
        if (MainApplication.getMainApplication() != null) {
            boolean mustOpen = MobilePhoneDiffCollectionUtils.isLocationMustOpenGPS(MainApplication.getMainApplication());

            boolean gpsOpen = PhoneFunctionUtil.isLocationModeOpen(MainApplication.getMainApplication());

            if (mustOpen && !gpsOpen) {
                ToastHelper.getToastHelper().show(R.string.pls_open_gps_for_weather);
            }
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        if (mlocationClient == null) return;
        LogUtil.e("停止定位");
        // Ends the 5000 ms fix cycle, so only the first good fix of each run is used.
        mlocationClient.stopLocation();

        // Every successful fix ends here, so this posts the next refresh one hour later with first
        // true. removeCallbacksAndMessages(null) in clearWeatherBuffer also
        // drops this pending refresh.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("一小时后刷新一下天气数据");
                    startLocation(true);
                }
            }, timeSpace);
        }

    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            LogUtil.e("onLocationChanged==getErrorCode()==>" + aMapLocation.getErrorCode());

            // Only error code 0 is used; any other code is just logged and the client is left
            // running, so the next interval tries again.
            if (aMapLocation.getErrorCode() == 0) {
                LogUtil.e("debug_location==>" + aMapLocation.getAddress());
                LocationEntity locationEntity = new LocationEntity();
                locationEntity.setCity(aMapLocation.getCity());
                locationEntity.setLat(aMapLocation.getLatitude());
                locationEntity.setLon(aMapLocation.getLongitude());
                locationEntity.setCityCode(aMapLocation.getCityCode());
                locationEntity.setProvince(aMapLocation.getProvince());
                locationEntity.setCountry(aMapLocation.getCountry());
                // The location is saved before the weather request, so it is kept even if weather
                // never arrives.
                SharedPrefereceLocation.save(locationEntity);
                requestCurrentWeather(locationEntity);
                // Runs right after the request is sent; the weather reply arrives later through
                // the listener, by which time no further fixes come in.
                stopLocation();
            }
        }
    }

    private Runnable updateWeatherRun = new Runnable() {
        @Override
        public void run() {
            // With nothing cached it returns without posting again; when the band is disconnected,
            // clearWeatherBuffer drops the cached weather and every pending Handler task, the
            // hourly refresh included.
            if (lastWeatherEntity == null) {
                return;
            } else {
                /**
                 *不支持天气的话，不向设备发送天气
                 */
                if (!bleManager.isConnected()) clearWeatherBuffer();

                else if (bleManager.isConnected() && !bleManager.isSyncHistoryData()) {

                    // Only when connected and not syncing history: today's packet is written
                    // first, and the 7-day packet, if supported, follows 500 ms later.
                    bleManager.writeDataWithOutTips(DevDataUtil.packageWeather(lastWeatherEntity));
                    // Clears only pending runs of this Runnable.
                    // lastWeatherEntity itself is kept until clearWeatherBuffer runs.
                    handler.removeCallbacks(this);

                    DeviceFunctionAndInfo deviceFunctionAndInfo = DevFunctionInfoHelper.getInstance().getDeviceFunctionAndInfo();

                    // Missing device info counts as no 7-day support, so only the single packet
                    // goes out.
                    if (deviceFunctionAndInfo == null || !deviceFunctionAndInfo.isSupportWeather7Days()) {
                        LogUtil.e("不支持7天天气数据");
                        return;
                    }


                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.e("支持7天天气数据，开始写数据");
                            // Reads lastWeatherEntity when it runs, 500 ms later; a
                            // clearWeatherBuffer call in between removes this run along with the
                            // rest of the pending tasks.
                            bleManager.writeDataWithOutTips(DevDataUtil.packageWeatherBy7Day(lastWeatherEntity.getRecentData()));
                        }
                    }, 500);

                } else if (bleManager.isConnected() && bleManager.isSyncHistoryData()) {
                    // While history sync runs, the write is put off and checked again every 4000
                    // ms until sync ends or the band disconnects.
                    handler.postDelayed(this, 4000);
                }
            }
        }
    };

    /**
     * Shared state: the reply handler sets it, both Runnables read it, and clearWeatherBuffer
     * nulls it.
     */
    private WeatherEntity lastWeatherEntity = null;

    /**
     * 获取天气数据
     *
     * @param locationEntity
     */
    private void requestCurrentWeather(final LocationEntity locationEntity) {
        // Only onSuccess is handled here; the retry in the else branch repeats with no limit until
        // a usable reply arrives or clearWeatherBuffer removes the pending retry.
        NetManager.getNetManager().yahooWeather(locationEntity, new YCResponseListener<YCRespData<WeatherEntity>>() {
            @Override
            public void onSuccess(YCRespData<WeatherEntity> weatherEntityYCRespData) {
                // A response counts only with data, a non-empty temperature and at least one
                // recent entry, since entry 0 goes to the callbacks. Otherwise the same location
                // is requested again 5000 ms later, at the location interval.
                if (weatherEntityYCRespData != null && weatherEntityYCRespData.getData() != null
                        && !TextUtils.isEmpty(weatherEntityYCRespData.getData().getTemperature())
                        && weatherEntityYCRespData.getData().getRecentData() != null
                        && weatherEntityYCRespData.getData().getRecentData().size() >= 1) {
                    lastWeatherEntity = weatherEntityYCRespData.getData();
                    NpLog.eAndSave("得到的天气数据:" + new Gson().toJson(weatherEntityYCRespData));
                    // Callbacks get entry 0, which the checks above guarantee exists.
                    notifyWeather(lastWeatherEntity.getRecentData().get(0));
                    SharedPrefereceWeather.save(weatherEntityYCRespData.getData());
                    // Weather is pushed to the band only if it is connected at this moment, 5000
                    // ms later; if the band connects after this, the cached value is not sent from
                    // here.
                    if (bleManager.isConnected()) handler.postDelayed(updateWeatherRun, 5000);
                } else {
                    LogUtil.e("天气数据没有拿到,继续请求");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestCurrentWeather(locationEntity);
                        }
                    }, 5000);
                }
            }
        });
    }

    /**
     * 清除缓存的天气
     */
    public void clearWeatherBuffer() {
        // Also cancels pending weather retries, the 7-day write and updateWeatherRun, so no
        // automatic refresh follows until a startLocation call leads to another fix.
        NpLog.eAndSave("天气数据下发成功，清除定位缓存");
        //将发送后的数据清除
        lastWeatherEntity = null;
        handler.removeCallbacksAndMessages(null);
    }
}
