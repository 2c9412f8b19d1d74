/*
 * Runs one live training session screen. A one-second timer on a single-thread scheduler advances
 * the elapsed-second counter and pace. Steps arrive through a bound StepService, and for every
 * sport type except 1 an AMap location client supplies route points, distance and altitude. Sport
 * type 3 takes distance only from location fixes and shows speed and altitude; the other types
 * derive distance and calories from the step count kept in the "relevant_data" preferences. Heart
 * rate arrives through DevMeasureUtil callbacks; the band gets a TRAIN start command in initView
 * and a TRAIN stop in onDestroy. Pause, continue and finish stop or restart the timer, step
 * service and location together, and saving packs every counter and series into a TrainBean for
 * NetManager.
 */
package com.norraFen.ComfitPro.homeModule.train.type;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.bleModule.entity.DevUnitEntity;
import com.norraFen.ComfitPro.bleModule.entity.DeviceFunctionAndInfo;
import com.norraFen.ComfitPro.bleModule.helper.DevFunctionInfoHelper;
import com.norraFen.ComfitPro.bleModule.measure.DevMeasureBean;
import com.norraFen.ComfitPro.bleModule.measure.DevMeasureCallback;
import com.norraFen.ComfitPro.bleModule.measure.DevMeasureUtil;
import com.norraFen.ComfitPro.bleModule.measure.MeasureType;
import com.norraFen.ComfitPro.bleModule.util.DevDataUtil;
import com.norraFen.ComfitPro.homeModule.train.AnimationUtil;
import com.norraFen.ComfitPro.homeModule.train.TrainBean;
import com.norraFen.ComfitPro.homeModule.train.TrainMapActivity;
import com.norraFen.ComfitPro.netModule.NetManager;
import com.norraFen.ComfitPro.observerModule.UnitChangeHelper;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceDevice;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceSportTarget;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUnit;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ComfitPro.sharedpreferences.bean.SportTargetTypeBean;
import com.norraFen.ComfitPro.step.StepService;
import com.norraFen.ComfitPro.step.StepUtils;
import com.norraFen.ComfitPro.step.UpdateUiCallBack;
import com.norraFen.ComfitPro.utils.DateUtils;
import com.norraFen.ComfitPro.utils.PreferencesUtils;
import com.norraFen.ComfitPro.utils.YCUtils;
import com.norraFen.ComfitPro.viewModule.TouchLoadingView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import npble.nopointer.ble.conn.NpBleConnCallback;
import npble.nopointer.ble.conn.NpBleConnState;
import npble.nopointer.device.BleDevice;

import ixnebex.runchinaup.util.log.LogUtil;

import welvedex.runchinaup.core.ycimpl.data.YCRespData;
import welvedex.runchinaup.core.ycimpl.response.YCResponseListener;

/**
 * Implements the click, device-function, location, BLE-connection and measure callbacks itself. It
 * registers itself with the BLE manager, DevFunctionInfoHelper and DevMeasureUtil in initView and
 * removes those registrations in onDestroy; the location client is destroyed there instead.
 */
public class TrainWithNoneProgressActivity extends BaseTrainProgressActivity implements View.OnClickListener, DevFunctionInfoHelper.DevFunctionCallback, AMapLocationListener, NpBleConnCallback, DevMeasureCallback {
    @BindView(R.id.train_time_counter_tv)
    TextView tvTimeCounter;
    @BindView(R.id.train_sport_step_tc)
    TextView stepValueTxtView;
    @BindView(R.id.train_sport_kcal_tv)
    TextView calorieValueTxtView;
    @BindView(R.id.train_sport_distance_tv)
    TextView distanceValueTxtView;
    @BindView(R.id.train_sport_distance_unit_tv)
    TextView tvDistanceUnit;
    @BindView(R.id.train_sport_pace_tc)
    TextView spaceTxtView;
    @BindView(R.id.sport_train_none_default_view)
    View defaultView;

    private View continueOrStopView;
    private ImageView continueBtn;
    private ImageView stopBtn;
    private View pauseView;
    private TouchLoadingView pauseBtn;
    private View finishView;
    private ImageView finishBtn;
    /**
     * Once bound, keeps the StepService instance and registers updateUiCallBack, which is the only
     * path by which step updates reach this screen. A disconnect leaves stepService set.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            StepService.StepBinder binder = (StepService.StepBinder) service;
            stepService = binder.getService();
            stepService.registerCallback(updateUiCallBack);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    private StepService stepService;
    /**
     * True between startStepService and stopStepService. It guards startService so that repeated
     * onResume calls start and bind the step service only once, and it guards stopService so that
     * an unbind happens only after a bind.
     */
    private boolean isRunning;
    private ScheduledExecutorService scheduledThreadPool;
    private SharedPreferences sharedPreferences;

    /**
     * Set by onPaused and cleared by onContinue; while it is true, onResume neither restarts the
     * services nor rebuilds the timer.
     */
    private boolean isPaused = false;

    private int step = 0;
    private int calorie = 0;

    /**
     * Last pace computed by StepUtils.getSpaceString from distance and timeIndex; refreshed on
     * each tick and saved as the pacing value.
     */
    private int space = 0;

    /**
     * Elapsed active seconds. Each timer tick increments it, and onResume recomputes it from the
     * session timestamp minus pauseTimeCount.
     */
    private int timeIndex = 0;
    /**
     * Number of whole kilometres already recorded in secondPerkmData; comparing it with distance /
     * 1000 detects when a new kilometre is crossed.
     */
    private int index = 0;

    private TrainBean result;

    /**
     * Both values are in epoch seconds. onContinue adds now minus startPauseTime to
     * pauseTimeCount, so pausing at 500 and continuing at 530 adds 30.
     */
    private long startPauseTime;
    private long pauseTimeCount;

    private DevUnitEntity devUnitEntity = null;
    private SportTargetTypeBean sportTargetTypeBean = null;

    @BindView(R.id.train_sport_altitude_tc)
    TextView altitudeTxtView;
    @BindView(R.id.train_sport_riding_pace_tc)
    TextView ridingSpeedTxtView;
    @BindView(R.id.sport_train_none_riding_view)
    View ridingView;
    @BindViews({R.id.gps_level_1, R.id.gps_level_2, R.id.gps_level_3})
    View[] arrGpsLevel;

    private AMapLocationClient aMapLocationClient;
    private AMapLocationClientOption aMapLocationClientOption;

    /**
     * Consecutive accepted fixes; the line distance between them is measured only when their
     * coordinates differ.
     */
    private LatLng newLatLng;
    private LatLng oldLatLng;
    private float locationDistance;
    private float curRidingSpeed;
    /**
     * Highest speed seen in onLocationChanged; getTrainBean saves it formatted to two decimals.
     */
    private float maxRidingSpeed;
    private double oldAltitudeValue;
    private double curAltitudeValue;
    /**
     * Distance in whole metres. For sport type 3 it accumulates from location steps; for other
     * types each step update overwrites it from the step count.
     */
    private int distance;
    /**
     * Seconds spent on each completed kilometre, stored as strings; getCurPerKMTime sums them to
     * get the time of the kilometre just finished.
     */
    private List<String> secondPerkmData;
    /**
     * Steps gained in each full minute, stored as strings and appended every 60 ticks, but only
     * while the step total is non-zero.
     */
    private List<String> stepPerMin;
    /**
     * Metres gained in each full minute, appended every 60 ticks, including minutes with no
     * distance.
     */
    private List<String> meterPerMin;
    /**
     * Maps a latitude string to a longitude string in arrival order. A repeated latitude replaces
     * its value but keeps its original position.
     */
    private Map<String, String> locations;
    /**
     * Maps an epoch-second key to a heart-rate value. Only every 30th reading is sampled into it.
     */
    private Map<String, String> heartData;
    /**
     * Maps a timeIndex key to the altitude rounded to whole units. An entry is written only when
     * the rounded value changes.
     */
    private Map<String, String> altitudeData;

    @BindView(R.id.train_progress_with_hr_tv)
    TextView tvHrValue;
    @BindView(R.id.trans_sport_none_hr_layout)
    View viewHrLayout;
    @BindView(R.id.trans_sport_none_hr_line)
    View viewHrLine;

    @Override
    public void initView() {
        // A fresh Handler is set here. The timer, the step updates and onConnState all send or
        // post to it.
        handler = new Handler();
        result = new TrainBean();
        // Session start in epoch seconds; onResume rebuilds timeIndex from it, and the value stays
        // fixed while the save date changes.
        result.setTimestamp(System.currentTimeMillis() / 1000);
        sportTargetTypeBean = SharedPrefereceSportTarget.read();
        // When no target is stored, a default bean is used, so the sport-type checks throughout
        // the class never see null.
        if (sportTargetTypeBean == null) {
            sportTargetTypeBean = new SportTargetTypeBean();
        }
        // Sport type 3 shows the panel with altitude and speed in place of the default step panel.
        if (sportTargetTypeBean.getSportType() == 3) {
            defaultView.setVisibility(View.GONE);
            ridingView.setVisibility(View.VISIBLE);
        } else {
            defaultView.setVisibility(View.VISIBLE);
            ridingView.setVisibility(View.GONE);
        }
        // latLngList is a shared field from the base class, filled by onLocationChanged and
        // serialised with Gson on save.
        latLngList = new ArrayList<>();
        sharedPreferences = getSharedPreferences("relevant_data",
                Context.MODE_PRIVATE);
        // For sport type 1, aMapLocationClient stays null and the map and GPS views are hidden.
        // Every location call in this class checks for null first.
        if (sportTargetTypeBean.getSportType() != 1) {
            initLocation();
            findViewById(R.id.train_map_view).setVisibility(View.VISIBLE);
            findViewById(R.id.gps_level_view).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.train_map_view).setVisibility(View.GONE);
            findViewById(R.id.gps_level_view).setVisibility(View.GONE);
        }
        // initData and initButton must run before the timer starts, because ticks append to
        // stepPerMin and meterPerMin and toggle nothing until the buttons exist.
        initData();
        initButton();
        timedRefreshView();

        // Draws a single bar before any fix arrives; -1 falls into the lowest band.
        updateGpsLevel(-1);

        // Heart-rate text starts as "not bound" when no device with a MAC is stored. It shows a
        // dash when connected and "not connected" otherwise, and onMeasure then replaces it with
        // live values.
        BleDevice device = SharedPrefereceDevice.read();
        if (device == null || TextUtils.isEmpty(device.getMac())) {
            tvHrValue.setText(R.string.not_bind);
        } else {
            if (bleManager.isConnected()) {
                tvHrValue.setText("——");
            } else {
                tvHrValue.setText(R.string.not_connected);
            }
        }
        // A length unit of 0 shows kilometres and any other value shows miles. The same test picks
        // the conversion for distance, pace and speed everywhere below.
        devUnitEntity = SharedPrefereceUnit.read();
        if (devUnitEntity == null) {
            devUnitEntity = new DevUnitEntity();
        }
        if (devUnitEntity.getIntUnitLength() == 0) {
            tvDistanceUnit.setText(R.string.unit_distance_kilometer);
        } else {
            tvDistanceUnit.setText(R.string.unit_distance_mile);
        }
        //开始运动
        bleManager.writeDataWithOutTips(DevDataUtil.arrBytePackData(MeasureType.TRAIN, true));
        // updateHrData runs right away, so the heart-rate row reflects functions already known
        // before any new onGetFunction callback arrives.
        bleManager.registerConnCallback(this);
        DevFunctionInfoHelper.getInstance().registerCallback(this);
        updateHrData(DevFunctionInfoHelper.getInstance().getDeviceFunctionAndInfo());
        DevMeasureUtil.gteInstance().registerCallback(this);
    }

    private void initData() {
        locations = new LinkedHashMap<String, String>();
        heartData = new LinkedHashMap<String, String>();
        secondPerkmData = new ArrayList<String>();
        stepPerMin = new ArrayList<String>();
        meterPerMin = new ArrayList<String>();
        altitudeData = new LinkedHashMap<String, String>();
    }

    /**
     * Only configures the client for high-accuracy fixes every 1000 ms. Fixes begin only when
     * startService or onContinue calls startLocation.
     */
    private void initLocation() {
        aMapLocationClient = new AMapLocationClient(this);
        aMapLocationClientOption = new AMapLocationClientOption();
        //设置定位监听
        aMapLocationClient.setLocationListener(this);
        //设置为高精度定位模式
        aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        aMapLocationClientOption.setInterval(1000);
        //给定位客户端对象设置定位参数
        aMapLocationClient.setLocationOption(aMapLocationClientOption);
    }

    /**
     * Sets the starting layout: only the long-press pause control is visible, and the
     * continue/stop pair and the finish button are hidden. The pause control calls onPaused only
     * when a press completes, not on a plain tap.
     */
    private void initButton() {
        continueOrStopView = findViewById(R.id.train_continue_or_stop_view);
        continueOrStopView.setVisibility(View.GONE);
        continueBtn = (ImageView) findViewById(R.id.train_continue_btn);
        continueBtn.setOnClickListener(this);
        stopBtn = (ImageView) findViewById(R.id.train_stop_btn);
        stopBtn.setOnClickListener(this);

        pauseView = findViewById(R.id.train_pause_view);
        pauseView.setVisibility(View.VISIBLE);
        pauseBtn = (TouchLoadingView) findViewById(R.id.train_pause_btn);
        pauseBtn.setOnPressCompletedListener(new TouchLoadingView.OnPressCompletedListener() {
            @Override
            public void onPressCompleted() {
                onPaused();
            }
        });

        finishView = findViewById(R.id.train_finish_view);
        finishView.setVisibility(View.GONE);
        finishBtn = (ImageView) findViewById(R.id.train_finish_btn);
        finishBtn.setOnClickListener(this);
    }

    /**
     * The map view is wired by the annotation and the other three buttons in initButton; all of
     * them land in this switch.
     */
    @OnClick(R.id.train_map_view)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.train_continue_btn:
                onContinue();
                break;
            case R.id.train_stop_btn:
                // The dialog that offers saving opens only for a session of at least 60 s that
                // also has 100 m of distance for sport type 3, or 100 steps for other types. For
                // example, 150 steps at 45 s opens the failure dialog.
                if (sportTargetTypeBean.getSportType() == 3) {
                    if (distance >= 100 && timeIndex >= 60) {
                        showDataSuccessDialog();
                    } else {
                        showDataFailureDialog();
                    }
                } else {
                    if (step >= 100 && timeIndex >= 60) {
                        showDataSuccessDialog();
                    } else {
                        showDataFailureDialog();
                    }
                }
                break;
            case R.id.train_map_view:
                // Location is stopped before the map screen opens. When this screen returns,
                // onResume restarts it through startService unless the session is paused. The
                // distance travels as a string extra.
                if (aMapLocationClient != null && aMapLocationClient.isStarted()) {
                    aMapLocationClient.stopLocation();
                }
                Intent intent = new Intent(TrainWithNoneProgressActivity.this, TrainMapActivity.class);
                intent.putExtra("distance", distance + "");
                startActivity(intent);
                break;
            case R.id.train_finish_btn:
                finish();
                break;
        }
    }

    /**
     * Offers three choices. Continue resumes through onContinue, the delete action goes to
     * onFinished without uploading, and the save action uploads through onSaveAndFinished.
     * Touching outside does not dismiss it, so the user must pick one.
     */
    private void showDataSuccessDialog() {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(TrainWithNoneProgressActivity.this)
                .setCanceledOnTouchOutside(false)
                .setTitle(getString(R.string.exit_dialog_title))
                .setMessage(getString(R.string.train_data_success_dialog_content))
                .addAction(getString(R.string.train_continue), new QMUIDialogAction.ActionListener() {

                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        onContinue();
                    }
                })
                .addAction(0, getString(R.string.train_finish_and_delete_tips), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {

                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        onFinished();
                    }
                });
        builder.addAction(0, getString(R.string.train_finish_and_save_tips), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                onSaveAndFinished();
            }
        });
        builder.create(R.style.QMUI_Dialog).show();
    }

    /**
     * Same as the success dialog but with no save action, because the session is below the
     * thresholds checked in onClick. Cancel ends the session through onFinished.
     */
    private void showDataFailureDialog() {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(TrainWithNoneProgressActivity.this)
                .setCanceledOnTouchOutside(false)
                .setTitle(getString(R.string.exit_dialog_title))
                .setMessage(getString(R.string.train_data_failure_dialog_content))
                .addAction(getString(R.string.train_continue), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        onContinue();
                    }
                })
                .addAction(0, getString(R.string.train_cancel), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        onFinished();
                    }
                });
        builder.create(R.style.QMUI_Dialog).show();
    }

    /**
     * Records the pause start, swaps the pause control for the continue/stop pair, and halts the
     * timer, step counting and location. The pool is shut down and nulled so timedRefreshView
     * builds a new one on continue.
     */
    private void onPaused() {
        startPauseTime = System.currentTimeMillis() / 1000;
        isPaused = true;
        pauseView.setVisibility(View.GONE);
        pauseView.setAnimation(AnimationUtil.moveToViewBottom());
        finishView.setVisibility(View.GONE);
        finishView.setAnimation(AnimationUtil.moveToViewBottom());
        continueOrStopView.setVisibility(View.VISIBLE);
        continueOrStopView.setAnimation(AnimationUtil.moveToViewLocation());
        if (scheduledThreadPool != null) {
            scheduledThreadPool.shutdownNow();
            scheduledThreadPool = null;
        }
        if (stepService != null) {
            stepService.onPause();
        }
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
        }
    }

    private void onContinue() {
        // The length of this pause is added before isPaused is cleared, so the wall-clock rebuild
        // of timeIndex in onResume excludes it.
        pauseTimeCount += (System.currentTimeMillis() / 1000 - startPauseTime);
        isPaused = false;
        continueOrStopView.setVisibility(View.GONE);
        continueOrStopView.setAnimation(AnimationUtil.moveToViewBottom());
        finishView.setVisibility(View.GONE);
        finishView.setAnimation(AnimationUtil.moveToViewBottom());
        pauseView.setVisibility(View.VISIBLE);
        pauseView.setAnimation(AnimationUtil.moveToViewLocation());
        // The timer must be rebuilt here because onPaused shut down and discarded the pool.
        timedRefreshView();
        if (stepService != null) {
            stepService.onContinue();
        }
        if (aMapLocationClient != null) {
            aMapLocationClient.startLocation();
        }
    }

    /**
     * Ends the session without uploading. Only the finish button stays visible, and tapping it
     * closes the screen. Timer, step counting and location stop, and the counters keep their
     * values on screen.
     */
    private void onFinished() {
        pauseView.setVisibility(View.GONE);
        pauseView.setAnimation(AnimationUtil.moveToViewBottom());
        finishView.setVisibility(View.VISIBLE);
        finishView.setAnimation(AnimationUtil.moveToViewLocation());
        continueOrStopView.setVisibility(View.GONE);
        continueOrStopView.setAnimation(AnimationUtil.moveToViewBottom());
        if (scheduledThreadPool != null) {
            scheduledThreadPool.shutdownNow();
            scheduledThreadPool = null;
        }
        if (stepService != null) {
            stepService.onPause();
        }
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
        }
    }

    /**
     * Builds the TrainBean from the current counters before anything stops, starts the upload
     * asynchronously, and switches the UI to the finish state at once without waiting for the
     * result. Both outcomes are moved onto the UI thread before they touch views.
     */
    private void onSaveAndFinished() {
        TrainBean trainBean = getTrainBean();
        NetManager.getNetManager().addTrainData(trainBean, new YCResponseListener<YCRespData>() {
            @Override
            public void onSuccess(final YCRespData data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.save_success);
                    }
                });
            }

            @Override
            public void onError(final int errorCode, final String errorMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFailDialog(errorMessage);
                    }
                });
                super.onError(errorCode, errorMessage);
            }
        });
        pauseView.setVisibility(View.GONE);
        pauseView.setAnimation(AnimationUtil.moveToViewBottom());
        finishView.setVisibility(View.VISIBLE);
        finishView.setAnimation(AnimationUtil.moveToViewLocation());
        continueOrStopView.setVisibility(View.GONE);
        continueOrStopView.setAnimation(AnimationUtil.moveToViewBottom());
        if (scheduledThreadPool != null) {
            scheduledThreadPool.shutdownNow();
            scheduledThreadPool = null;
        }
        if (stepService != null) {
            stepService.onPause();
        }
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
        }
    }

    /**
     * Fills the single result bean created in initView, so a second call overwrites the same
     * object. Series are joined with YCUtils and the route is serialised with Gson. The date is
     * the save time in epoch seconds, while the timestamp keeps the session start.
     */
    private TrainBean getTrainBean() {
        result.setTrainType(sportTargetTypeBean.getSportType());
        result.setStep(step);
        result.setCalorie(calorie);
        result.setDistance(distance);
        result.setSportTime(timeIndex);
        result.setDate(System.currentTimeMillis() / 1000 + "");
        result.setPacing(space);
        result.setDataType("0");
        result.setLatLngList(new Gson().toJson(latLngList));
        result.setStepPerMin(YCUtils.getStringByList(stepPerMin));
        result.setMeterPerMin(YCUtils.getStringByList2(meterPerMin));
        result.setSecondPerKm(YCUtils.getStringByList(secondPerkmData));
        result.setLocations(YCUtils.getStringByMap(locations));
        result.setHeartRates(YCUtils.getStringByMap2(heartData));
        result.setMaxSpeed(String.format("%.2f", maxRidingSpeed));
        result.setAltitude(YCUtils.getStringByMap2(altitudeData));
        LogUtil.e("dbg stepPerMin " + YCUtils.getStringByList(stepPerMin));
        LogUtil.e("dbg meterPerMin " + YCUtils.getStringByList2(meterPerMin));
        LogUtil.e("dbg secondPerkmData " + YCUtils.getStringByList(secondPerkmData));
        LogUtil.e("dbg locations " + YCUtils.getStringByMap(locations));
        LogUtil.e("dbg heartData " + YCUtils.getStringByMap2(heartData));
        LogUtil.e("dbg altitude " + YCUtils.getStringByMap2(altitudeData));
        LogUtil.e("dbg maxRidingSpeed " + maxRidingSpeed);
        return result;
    }

    /**
     * While the session is not paused, this restarts the services and location and rebuilds
     * timeIndex from wall-clock time, so time spent off screen counts even if ticks were missed.
     * For example, a start of 1000, now 1300 and 40 s paused give 260.
     */
    @Override
    protected void onResume() {
        if (!isPaused) {
            startService();
            timeIndex = (int) (System.currentTimeMillis() / 1000 - result.getTimestamp() - pauseTimeCount);
            tvTimeCounter.setText(DateUtils.secondToTimeString(timeIndex));
            // A new timer is created only when none is active, so returning to the screen does not
            // stack a second ticker.
            if (scheduledThreadPool == null || scheduledThreadPool.isShutdown()) {
                timedRefreshView();
            }
        }
        if (sportTargetTypeBean.getSportType() == 3) {
            // For sport type 3, a positive value stored under "distance" in PreferencesUtils
            // replaces the local distance only when it is larger, so returning to this screen
            // cannot lower the total.
            if (PreferencesUtils.getInstance().getFloat("distance", 0) > 0) {
                if (PreferencesUtils.getInstance().getFloat("distance", 0) > distance) {
                    distance = (int) PreferencesUtils.getInstance().getFloat("distance", 0);
                }
            }
            if (devUnitEntity.getIntUnitLength() == 0) {
                distanceValueTxtView.setText(String.format("%.2f", distance / 1000f));
            } else {
                distanceValueTxtView.setText(UnitChangeHelper.km2Mile(distance / 1000f));
            }
            LogUtil.e("dbg distance = " + distance);
        }
        super.onResume();
    }

    /**
     * Stops the timer, deletes the stored distance, stops and unbinds the step service, destroys
     * the location client, sends TRAIN false to the band and removes the three callback
     * registrations. The final updateHrData only redraws the heart-rate row.
     */
    @Override
    protected void onDestroy() {
        // heartData is nulled here, and onMeasure checks for that, so readings posted late are not
        // stored.
        if (latLngList != null) {
            latLngList.clear();
            latLngList = null;
        }
        if (heartData != null) {
            heartData.clear();
            heartData = null;
        }
        hrCount = 0;
        if (scheduledThreadPool != null) {
            scheduledThreadPool.shutdownNow();
            scheduledThreadPool = null;
        }
        PreferencesUtils.getInstance().deleteObject("distance");
        stopService();
        if (aMapLocationClient != null) {
            aMapLocationClient.onDestroy();
            aMapLocationClient = null;
        }
        //结束测量
        bleManager.writeDataWithOutTips(DevDataUtil.arrBytePackData(MeasureType.TRAIN, false));
        DevMeasureUtil.gteInstance().unRegisterCallback(this);
        bleManager.unRegisterConnCallback(this);
        DevFunctionInfoHelper.getInstance().unRegisterCallback(this);
        updateHrData(DevFunctionInfoHelper.getInstance().getDeviceFunctionAndInfo());
        super.onDestroy();
    }

    /**
     * The step service is started and bound at most once per run and never for sport type 3, whose
     * distance comes from location. Location starts whenever a client exists.
     */
    private void startService() {
        if (!isRunning && sportTargetTypeBean.getSportType() != 3) {
            startStepService();
            bindStepService();
        }
        if (aMapLocationClient != null) {
            aMapLocationClient.startLocation();
        }
    }

    /**
     * Unbinding happens only when isRunning shows that startStepService ran; location stops
     * whenever a client exists.
     */
    private void stopService() {
        if (isRunning) {
            stopStepService();
            unbindStepService();
        }
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
        }
    }

    /**
     * Builds the one-second ticker only when none is active, so calls from initView, onContinue
     * and onResume never run two at once. Each tick runs on the UI thread: it increments timeIndex
     * and redraws the time and the pace. For a non-zero unit, the pace uses distance converted to
     * miles.
     */
    private void timedRefreshView() {
        if (scheduledThreadPool == null || scheduledThreadPool.isShutdown()) {
            scheduledThreadPool = Executors.newScheduledThreadPool(1);
            scheduledThreadPool.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            timeIndex++;
                            tvTimeCounter.setText(DateUtils.secondToTimeString(timeIndex));
                            space = (int) StepUtils.getSpaceString(distance, timeIndex);
                            if (devUnitEntity.getIntUnitLength() == 0) {
                                spaceTxtView.setText(DateUtils.secondToTimeString2((int) StepUtils.getSpaceString(distance, timeIndex)) + "");
                            } else {
                                spaceTxtView.setText(DateUtils.secondToTimeString2((int) StepUtils.getSpaceString(UnitChangeHelper.km2MileValue(distance), timeIndex)) + "");
                            }

                            // On every 60th tick this minute's gains are appended. Steps are
                            // skipped while the total is still 0, so the two minute lists can
                            // differ in length.
                            if (timeIndex % 60 == 0) {
                                if (step != 0) {
                                    stepPerMin.add(getCurStepPerMin(step) + "");
                                }
                                meterPerMin.add(getCurDistancePerMin(distance) + "");
                            }
                            // Message 2 carries the formatted elapsed time to the handler.
                            if (handler != null) {
                                handler.sendMessage(handler.obtainMessage(2, DateUtils.secondToTimeString(timeIndex)));
                            }
                        }
                    });
                }
            }, 0, 1000, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Returns the steps since the last recorded minute as the total minus the sum of stored
     * minutes. For example, stored 120 and 95 with a total of 300 give 85.
     */
    private int getCurStepPerMin(int sumStep) {
        int j = 0;
        for (int i = 0; i < stepPerMin.size(); i++) {
            j += Integer.parseInt(stepPerMin.get(i));
        }
        return sumStep - j;
    }

    /**
     * Same subtraction for metres: stored 200 and 180 with a distance of 500 give 120.
     */
    private int getCurDistancePerMin(int sumDistance) {
        int j = 0;
        for (int i = 0; i < meterPerMin.size(); i++) {
            j += Integer.parseInt(meterPerMin.get(i));
        }
        return sumDistance - j;
    }

    /**
     * Seconds since the last recorded kilometre, as timeIndex minus the stored kilometre times.
     * For example, crossing at 1000 s with 330 and 310 stored gives 360.
     */
    private int getCurPerKMTime() {
        int j = 0;
        for (int i = 0; i < secondPerkmData.size(); i++) {
            j += Integer.parseInt(secondPerkmData.get(i));
        }
        return timeIndex - j;
    }

    private void bindStepService() {
        bindService(new Intent(this,
                StepService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindStepService() {
        unbindService(serviceConnection);
    }

    /**
     * isRunning is set before startService is called, so a following startService call inside
     * onResume cannot start it twice.
     */
    private void startStepService() {
        LogUtil.e("dbg startStepService....");
        isRunning = true;
        Intent intent = new Intent(this, StepService.class);
        startService(intent);
    }

    /**
     * isRunning is cleared even while stepService is still null; in that case the stop intent is
     * skipped and only the unbind in stopService runs.
     */
    private void stopStepService() {
        LogUtil.e("dbg stopStepService....");
        isRunning = false;
        if (stepService != null) {
            Intent intent = new Intent(this, StepService.class);
            stopService(intent);
        }
    }

    /**
     * StepService calls this on each step update, and the work is posted to the UI thread. For
     * types other than 3 it reads the total stored under "steps" and converts it to metres. For
     * every type it then redraws distance and speed, records kilometre splits, recomputes calories
     * and sends message 1 with the distance to the handler.
     */
    private UpdateUiCallBack updateUiCallBack = new UpdateUiCallBack() {
        @Override
        public void updateUi() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (sportTargetTypeBean.getSportType() != 3) {
                        step = Integer.parseInt(sharedPreferences.getString("steps", "0"));
                        stepValueTxtView.setText(step + "");
                        distance = (int) StepUtils.getDistanceByStep(step, 0);
                    }

                    if (devUnitEntity.getIntUnitLength() == 0) {
                        distanceValueTxtView.setText(String.format("%.2f", distance / 1000f));
                        if (sportTargetTypeBean.getSportType() == 3) {
                            // Speed is average metres per second times 3.6; for example, 1800 m
                            // over 600 s gives 10.8.
                            ridingSpeedTxtView.setText(String.format("%.2f", distance / Float.valueOf(timeIndex) * 3.6f));
                        }
                    } else {
                        distanceValueTxtView.setText(UnitChangeHelper.km2Mile(distance / 1000f));
                        if (sportTargetTypeBean.getSportType() == 3) {
                            ridingSpeedTxtView.setText(UnitChangeHelper.km2Mile(distance / Float.valueOf(timeIndex) * 3.6f) + "");
                        }
                    }
                    // A change in whole kilometres records a split. For example, index 1 with a
                    // distance of 2050 sets index to 2 and appends the seconds from
                    // getCurPerKMTime.
                    if (distance / 1000 != index) {
                        index = distance / 1000;
                        secondPerkmData.add(getCurPerKMTime() + "");
                    }
                    // Calories come from distance and the stored user weight, which is parsed as
                    // an int on every update.
                    calorie = Double.valueOf(StepUtils.getCalorieByDistance(distance, Integer.parseInt(SharedPrefereceUser.read().getWeight()), 2)).intValue();
                    calorieValueTxtView.setText(calorie + "");
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(1, distance + ""));
                    }
                }
            });
        }
    };

    @Override
    public int loadLayout() {
        return R.layout.activity_train_progress_with_none_layout;
    }

    /**
     * Back is consumed, so the only way to leave is the finish button shown after stopping.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each successful fix updates the GPS bars, but only fixes of location type 1 reach the route;
     * other types return after logging. A failed or null fix shows a toast.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            //定位成功回调信息，设置相关消息
            int gpsCount = aMapLocation.getLocationQualityReport().getGPSSatellites();
            updateGpsLevel(gpsCount);
            if (aMapLocation.getLocationType() != 1) {
                LogUtil.e("dbg aMapLocation.getLocationType() = " + aMapLocation.getLocationType());
                return;
            }
            newLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());

            // The first accepted fix becomes its own predecessor, so it adds no distance and no
            // route point.
            if (oldLatLng == null) {
                oldLatLng = newLatLng;
            }
            // Identical coordinates are skipped, so a repeated fix adds neither a route point nor
            // distance.
            if (oldLatLng.latitude != newLatLng.latitude || oldLatLng.longitude != newLatLng.longitude) {
                locationDistance = AMapUtils.calculateLineDistance(oldLatLng, newLatLng);
                LogUtil.e("dbg latLngList add....");
                latLngList.add(newLatLng);
                locations.put(Double.toString(aMapLocation.getLatitude()), Double.toString(aMapLocation.getLongitude()));
            }
            if (sportTargetTypeBean.getSportType() == 3) {
                if (oldLatLng.latitude != newLatLng.latitude || oldLatLng.longitude != newLatLng.longitude) {
                    // The line distance since the previous fix passes through wholeMetres before
                    // it is added to the int total.
                    distance += wholeMetres(locationDistance);
                }
                // Uses the same km/h formula as the step callback, and the largest value is kept
                // in maxRidingSpeed for saving.
                curRidingSpeed = distance / Float.valueOf(timeIndex) * 3.6f;
                if (curRidingSpeed > maxRidingSpeed) {
                    maxRidingSpeed = curRidingSpeed;
                }
                curAltitudeValue = Math.abs(aMapLocation.getAltitude());
                // Altitude is recorded only when it is non-zero and its rounded text changes. For
                // example, 123.4 after 123.2 rounds to 123 both times and adds nothing.
                if (curAltitudeValue != 0 && !(String.format("%.0f", curAltitudeValue).equals(String.format("%.0f", oldAltitudeValue)))) {
                    altitudeData.put(timeIndex + "", String.format("%.0f", curAltitudeValue));
                    oldAltitudeValue = curAltitudeValue;
                }
                calorie = Double.valueOf(StepUtils.getCalorieByDistance(distance, Integer.parseInt(SharedPrefereceUser.read().getWeight()), 2)).intValue();
                calorieValueTxtView.setText(calorie + "");
                altitudeTxtView.setText(String.format("%.0f", curAltitudeValue));
                if (devUnitEntity.getIntUnitLength() == 0) {
                    distanceValueTxtView.setText(String.format("%.2f", distance / 1000f));
                    ridingSpeedTxtView.setText(String.format("%.2f", curRidingSpeed));
                } else {
                    distanceValueTxtView.setText(UnitChangeHelper.km2Mile(distance / 1000f));
                    ridingSpeedTxtView.setText(UnitChangeHelper.km2Mile(curRidingSpeed));
                }
            }
            // The current fix becomes the predecessor even when it matched the old one.
            oldLatLng = newLatLng;
        } else {
            showToast("定位失败!");
        }
    }

    /**
     * Maps a satellite count to bars: under 3 gives one, 3 to 6 gives two, and more gives three,
     * each band with its own colour. Bars beyond the count are hidden, and the work runs on the UI
     * thread.
     */
    private void updateGpsLevel(final int level) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int drawableRes;
                int count;
                if (level < 3) {
                    drawableRes = Color.parseColor("#FF0400");
                    count = 1;
                } else if (level >= 3 && level <= 6) {
                    drawableRes = Color.parseColor("#FFFF05");
                    count = 2;
                } else {
                    drawableRes = Color.parseColor("#0EF010");
                    count = 3;
                }
                for (int i = 0; i < count; i++) {
                    arrGpsLevel[i].setVisibility(View.VISIBLE);
                    arrGpsLevel[i].setBackgroundColor(drawableRes);
                }
                for (int i = count; i < 3; i++) {
                    arrGpsLevel[i].setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Counts heart-rate readings since the screen opened; onDestroy resets it to 0.
     */
    private int hrCount = 0;

    /**
     * Every heart-rate reading is shown, but only every 30th is stored in heartData. It is keyed
     * by epoch second, so two stored samples in the same second replace each other.
     */
    @Override
    public void onMeasure(final DevMeasureBean devRealMeasureEntity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tvHrValue != null) {
                    tvHrValue.setText(devRealMeasureEntity.getIntHr() + "");
                }
                hrCount++;
                if (heartData != null && hrCount % 30 == 0) {
                    heartData.put(System.currentTimeMillis() / 1000 + "", devRealMeasureEntity.getIntHr() + "");
                }
            }
        });
    }

    @Override
    public void onStartMeasure(MeasureType measureType) {

    }

    @Override
    public void onStopMeasure(MeasureType measureType) {

    }

    @Override
    public void onConnState(NpBleConnState npBleConnState) {
        // Every connection-state change clears all pending work on this handler, including queued
        // messages 1 and 2. On CONNECTED the TRAIN start command is re-sent after 10 s, and a
        // further state change within those 10 s cancels it.
        // the live map nulls the shared handler when it closes
        if (handler == null) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        if (npBleConnState == NpBleConnState.CONNECTED) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bleManager.writeDataWithOutTips(DevDataUtil.arrBytePackData(MeasureType.TRAIN, true));
                }
            }, 10 * 1000);
        }
    }

    /**
     * Shows the heart-rate row and its divider only when the device reports heart-rate support;
     * null or unsupported hides them. INVISIBLE keeps their layout space, so the neighbouring
     * views do not shift.
     */
    private void updateHrData(final DeviceFunctionAndInfo deviceFunctionAndInfo) {
        LogUtil.e("debug==功能:" + new Gson().toJson(deviceFunctionAndInfo));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //心率
                if (deviceFunctionAndInfo != null) {
                    if (deviceFunctionAndInfo.isSupportHr()) {
                        viewHrLayout.setVisibility(View.VISIBLE);
                        viewHrLine.setVisibility(View.VISIBLE);
                    } else {
                        viewHrLayout.setVisibility(View.INVISIBLE);
                        viewHrLine.setVisibility(View.INVISIBLE);
                    }
                } else {
                    viewHrLayout.setVisibility(View.INVISIBLE);
                    viewHrLine.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Each device-function update re-runs the same visibility check for the heart-rate row.
     */
    @Override
    public void onGetFunction(DeviceFunctionAndInfo deviceFunctionAndInfo) {
        updateHrData(deviceFunctionAndInfo);
    }
}
