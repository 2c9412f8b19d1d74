/*
 * Runs a distance-target workout screen: a one-second timer advances the elapsed time, draws
 * progress toward the target in metres, samples per-minute figures and stops with a finish dialog
 * once the target is reached. For walking and running, distance comes from the step count reported
 * by the bound StepService. For riding (sport type 3), it comes from summed location fixes, and
 * the location client runs for every sport type except 1. A connected band supplies heart rate
 * through the measure callback, and every 30th reading is kept for the session. Pause, finish and
 * save stop the timer, step service and location client in the same way, continue restarts them,
 * and getTrainBean packs the accumulated state into the TrainBean that is uploaded.
 */
package com.norraFen.ComfitPro.homeModule.train.type;

import android.app.Activity;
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
import android.widget.ProgressBar;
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
import com.norraFen.ComfitPro.viewModule.pickerView.PickerBuilderUtils;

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
 * 距离进度训练界面
 */
public class TrainWithDistanceProgressActivity extends BaseTrainProgressActivity implements View.OnClickListener, NpBleConnCallback, DevMeasureCallback, AMapLocationListener, DevFunctionInfoHelper.DevFunctionCallback {
    //-----------------------------------------------------------------------------------------------------
    private int step = 0;
    /**
     * Distance covered so far in metres. For riding it grows with each moved location fix;
     * otherwise it is recomputed from the step count on each service update. The timer compares it
     * against distanceCount on every tick.
     */
    private int distance = 0;
    /**
     * Calories derived from distance and the user's stored weight, recomputed wherever distance
     * changes.
     */
    private int calorie = 0;
    @BindView(R.id.train_progress_view)
    ProgressBar pbTrainProgress;
    @BindView(R.id.train_sport_step_tc)
    TextView stepValueTxtView; // 步数
    @BindView(R.id.train_sport_distance_tv)
    TextView distanceValueTxtView; // 距离
    @BindView(R.id.train_sport_kcal_tv)
    TextView calorieValueTxtView; // 热量
    @BindView(R.id.train_sport_space_tv)
    TextView spaceTxtView; // 配速度
    @BindView(R.id.train_sport_distance_unit_tv)
    TextView tvDistanceUnit; // 距离单位

    /**
     * Speed and altitude views sit inside the riding and altitude panels, which initView shows
     * only for sport type 3.
     */
    @BindView(R.id.train_sport_riding_pace_tc)
    TextView ridingSpeedTxtView; // 速度
    @BindView(R.id.train_sport_altitude_tc)
    TextView altitudeTxtView;  // 海拔

    //-----------------------------------------------------------------------------------------------------
    private ImageView continueBtn;
    private ImageView stopBtn;
    private ImageView finishBtn;

    /**
     * Pace last computed by the timer from distance and elapsed seconds; getTrainBean stores it as
     * the session's pacing.
     */
    private int space = 0;

    //控制视图
    private TouchLoadingView pauseBtn;
    //视图
    private View continueOrStopView;

    private View pauseView;
    private View finishView;

    /**
     * Set by pause, finish and save. onResume restarts the service, recounts time and restarts the
     * timer only while this is false.
     */
    private boolean isPaused = false;//是否处于暂停状态

    /**
     * Both values are in whole seconds so they can be subtracted from the session timestamp.
     * onContinue adds each pause's length to the total.
     */
    private long startPauseTime;//开始暂停时间
    private long pauseTimeCount;//暂停时间总和

    //每秒刷新计时的定时器
    private ScheduledExecutorService scheduledThreadPool;
    //运动时长（秒）
    private int timeIndex = 0;

    //控制服务
    private SharedPreferences sharedPreferences;
    /**
     * True from startStepService until stopStepService, so the step service is started and bound
     * at most once per run and is only unbound after it was bound.
     */
    private boolean isRunning;//是否正在运行，判断服务是否已经开启
    private StepService stepService;

    //返回数据
    private TrainBean result;

    //返回数据
    private List<String> secondPerkmData;//每公里所用时间
    /**
     * Number lists are kept as strings so YCUtils can join them for upload. Each per-minute or
     * per-kilometre entry holds the amount for that period, not a running total.
     */
    private List<String> stepPerMin;//每分钟步数
    private List<String> meterPerMin;// 单位时间距离
    /**
     * LinkedHashMap keeps entries in insertion order. Locations are keyed by latitude, heart rate
     * by epoch seconds, and altitude by elapsed seconds.
     */
    private Map<String, String> locations; // 坐标集合
    private Map<String, String> heartData; // 心率集合
    //海拔
    private Map<String, String> altitudeData;

    /**
     * Length unit choice: getIntUnitLength 0 shows kilometres and any other value shows miles, for
     * distance, speed and pace alike.
     */
    private DevUnitEntity devUnitEntity = null;
    private SportTargetTypeBean sportTargetTypeBean = null;


    //-------------------------------------------
    @BindView(R.id.sport_target_type_tv)
    TextView tvSportTargetType;
    @BindView(R.id.sport_target_value_tv)
    TextView tvSportTarget;
    @BindView(R.id.sport_type_tv)
    TextView tvSportType;
    @BindView(R.id.train_time_counter_tv)
    TextView tvTimeCounter;
    @BindView(R.id.train_progress_with_hr_tv)
    TextView tvHrValue;
    /**
     * Target distance in metres. initView replaces this starting value with the picked target
     * times 1000, so a picked "5" becomes 5000.
     */
    private int distanceCount = 100;


    /**
     * Whole kilometres already recorded in secondPerkmData. When distance / 1000 differs from it,
     * one new per-kilometre time is added.
     */
    private int index = 0;
    //定位
    private AMapLocationClient aMapLocationClient;
    private AMapLocationClientOption aMapLocationClientOption;
    private LatLng oldLatLng;
    private LatLng newLatLng;

    /**
     * Straight-line metres between the previous and current fix, set only when the position
     * actually changed.
     */
    private float locationDistance;
    /**
     * Heart-rate readings counted since the last connection state change; every 30th one is kept
     * in heartData.
     */
    private int hrCount = 0;
    private float curRidingSpeed;
    /**
     * Highest average speed seen across riding fixes. getTrainBean saves it as maxSpeed with two
     * decimals.
     */
    private float maxRidingSpeed;
    @BindViews({R.id.gps_level_1, R.id.gps_level_2, R.id.gps_level_3})
    View[] arrGpsLevel;
    /**
     * Altitude is compared after rounding to whole metres, so only a change in the rounded value
     * adds a new altitude point.
     */
    private double oldAltitudeValue;
    private double curAltitudeValue;

    //--------------------------
    @BindView(R.id.train_sport_distance_riding_view)
    View ridingView;
    @BindView(R.id.train_sport_distance_altitude_view)
    View altitudeView;

    @BindView(R.id.train_sport_distance_speed_view)
    View speedView;
    @BindView(R.id.train_sport_distance_step_view)
    View stepView;

    //----------------------------------
    @BindView(R.id.trans_sport_distance_hr_layout)
    View viewHrLayout;
    @BindView(R.id.trans_sport_distance_hr_line)
    View viewHrLine;

    /**
     * Layout the base activity inflates for this screen.
     */
    @Override
    public int loadLayout() {
        return R.layout.activity_train_progress_with_distance_layout;
    }

    /**
     * Prepares the session: it creates the handler and a result bean stamped with the start time,
     * then configures the panels and labels from the stored sport target. It also creates location
     * for outdoor types, starts the timer, sends the train-measure start packet, and registers for
     * connection, function and measure callbacks.
     */
    @Override
    public void initView() {
        handler = new Handler();
        result = new TrainBean();
        // Session start in seconds. onResume rebuilds the elapsed time from this value minus the
        // total paused seconds.
        result.setTimestamp(System.currentTimeMillis() / 1000);

        sportTargetTypeBean = SharedPrefereceSportTarget.read();
        // A missing saved target falls back to a default bean so the getters below never run on
        // null.
        if (sportTargetTypeBean == null) sportTargetTypeBean = new SportTargetTypeBean();

        // Riding swaps the pace and step panels for the speed and altitude panels.
        if (sportTargetTypeBean.getSportType() == 3) {
            speedView.setVisibility(View.GONE);
            stepView.setVisibility(View.GONE);
            ridingView.setVisibility(View.VISIBLE);
            altitudeView.setVisibility(View.VISIBLE);
        } else {
            speedView.setVisibility(View.VISIBLE);
            stepView.setVisibility(View.VISIBLE);
            ridingView.setVisibility(View.GONE);
            altitudeView.setVisibility(View.GONE);
        }

        // Target types 1, 2 and 3 select minutes, kcal and kilometres; other values leave the
        // label unchanged. The unit block further down sets this same label again to the length
        // unit.
        switch (sportTargetTypeBean.getTargetType()) {
            case 1:
                tvSportTargetType.setText(R.string.unit_minute);
                break;
            case 2:
                tvSportTargetType.setText(R.string.unit_kcal);
                break;
            case 3:
                tvSportTargetType.setText(R.string.unit_distance_kilometer);
                break;
        }

        switch (sportTargetTypeBean.getSportType()) {
            case 0:
                tvSportType.setText(R.string.sport_walk);
                break;
            case 1:
                tvSportType.setText(R.string.sport_run_in);
                break;
            case 2:
                tvSportType.setText(R.string.sport_run_out);
                break;
            case 3:
                tvSportType.setText(R.string.sport_riding_out);
                break;
        }


        // Shows the picked target string taken from the same distance list, by the stored target
        // index.
        tvSportTarget.setText(PickerBuilderUtils.getSportTargetTypeDistanceArrayList(this).get(sportTargetTypeBean.getTargetValueIndex()));
        latLngList = new ArrayList<>();
        // The picked string is parsed as whole kilometres and converted to metres; for example
        // "10" gives 10000. A non-integer entry would throw NumberFormatException here.
        distanceCount = Integer.parseInt(PickerBuilderUtils.getSportTargetTypeDistanceArrayList(this).get(sportTargetTypeBean.getTargetValueIndex())) * 1000;

        // updateUiCallBack reads the step count as the "steps" string from this preferences file.
        sharedPreferences = getSharedPreferences("relevant_data", Activity.MODE_PRIVATE);

        // Sport type 1 never creates a location client, so aMapLocationClient stays null and every
        // later start or stop call on it is skipped.
        if (sportTargetTypeBean.getSportType() != 1) { //非室内跑
            initLocation(); // 绑定高德 SDK
            findViewById(R.id.train_map_view).setVisibility(View.VISIBLE);
            findViewById(R.id.gps_level_view).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.train_map_view).setVisibility(View.GONE);
            findViewById(R.id.gps_level_view).setVisibility(View.GONE);
        }
        initData();
        initButton();
        // The timer starts right away, before onResume runs.
        timedRefreshView();
        // A level of -1 draws a single bar until the first successful fix reports a satellite
        // count.
        updateGpsLevel(-1);

        //-----------------------------------------------
        BleDevice bleDevice = SharedPrefereceDevice.read();
        // Heart-rate text shows a placeholder when the saved device is connected, the "not
        // connected" text when a device is saved but disconnected, and the "not bound" text when
        // no device with a MAC is saved.
        if (bleDevice != null && !TextUtils.isEmpty(bleDevice.getMac())) {
            if (bleManager.isConnected()) {
                tvHrValue.setText("——");
            } else {
                tvHrValue.setText(R.string.not_connected);
            }
        } else {
            tvHrValue.setText(R.string.not_bind);
        }

        devUnitEntity = SharedPrefereceUnit.read();
        if (devUnitEntity == null) devUnitEntity = new DevUnitEntity();
        // This replaces the target-type text set above with the length unit.
        if (devUnitEntity.getIntUnitLength() == 0) {
            tvSportTargetType.setText(R.string.unit_distance_kilometer);
            tvDistanceUnit.setText(R.string.unit_distance_kilometer);
        } else {
            tvSportTargetType.setText(R.string.unit_distance_mile);
            tvDistanceUnit.setText(R.string.unit_distance_mile);
        }
        // Sends the train-measure start packet (true) to the device; onDestroy sends the matching
        // packet with false.
        bleManager.writeDataWithOutTips(DevDataUtil.arrBytePackData(MeasureType.TRAIN, true));
        bleManager.registerConnCallback(this);
        DevFunctionInfoHelper.getInstance().registerCallback(this);
        // Applies any function info already known, so the heart-rate row is shown or hidden before
        // an onGetFunction callback arrives.
        updateHrData(DevFunctionInfoHelper.getInstance().getDeviceFunctionAndInfo());
        DevMeasureUtil.gteInstance().registerCallback(this);
    }

    /**
     * Creates empty containers for the session samples. They must exist before the timer, location
     * and measure callbacks add to them.
     */
    private void initData() {
        locations = new LinkedHashMap<>();
        heartData = new LinkedHashMap<>();
        secondPerkmData = new ArrayList<>();
        stepPerMin = new ArrayList<>();
        meterPerMin = new ArrayList<>();
        altitudeData = new LinkedHashMap<>();
    }

    /**
     * Builds the location client in high-accuracy mode with a fix every 1000 ms, reporting to
     * onLocationChanged. It does not start locating; startService does that when onResume runs.
     */
    private void initLocation() {
        // 初始化定位
        aMapLocationClient = new AMapLocationClient(this);
        aMapLocationClientOption = new AMapLocationClientOption();
        // 设置定位回调监听
        aMapLocationClient.setLocationListener(this);

        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位间隔,单位毫秒
        aMapLocationClientOption.setInterval(1000);
        aMapLocationClient.setLocationOption(aMapLocationClientOption);
    }

    /**
     * Sets up the running layout, where only the pause view is visible. Pause fires from the
     * TouchLoadingView's press-completed listener rather than a plain click, and that listener
     * calls onPaused.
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
     * Handles the continue, stop and finish buttons and the map view. Stop decides between the
     * success and failure dialogs: a session needs at least 60 seconds plus 100 metres when
     * riding, or 100 steps otherwise. For example, 150 steps at 45 seconds still gives the failure
     * dialog.
     */
    @OnClick(R.id.train_map_view)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.train_continue_btn://继续
                onContinue();
                break;
            case R.id.train_map_view://地图
                // Location is stopped while the map screen is on top. startService starts it again
                // when this screen resumes and is not paused.
                if (aMapLocationClient != null && aMapLocationClient.isStarted()) {
                    aMapLocationClient.stopLocation();
                }
                Intent intent = new Intent(this, TrainMapActivity.class);
                // Current distance is passed as a string extra in metres.
                intent.putExtra("distance", "" + distance);
                startActivity(intent);
                break;
            case R.id.train_stop_btn://结束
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
            case R.id.train_finish_btn://完成
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The continue action resumes through onContinue. The other two actions end the session,
     * either without uploading (onFinished) or with an upload (onSaveAndFinished). Touches outside
     * the dialog do not close it.
     */
    private void showDataSuccessDialog() {
        new QMUIDialog.MessageDialogBuilder(this)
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
                .addAction(0, getString(R.string.train_finish_and_delete_tips), 2, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        onFinished();
                    }
                })
                .addAction(0, getString(R.string.train_finish_and_save_tips), 2, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        onSaveAndFinished();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    /**
     * The timer shows this once the target distance is reached. It has no continue action and
     * cannot be cancelled, so the user must pick either the discard or the save action.
     */
    private void showFinishedDialog() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setTitle(getString(R.string.exit_dialog_title))
                .setMessage(getString(R.string.train_finish_dialog_content))
                .addAction(0, getString(R.string.train_finish_and_delete_tips), 2, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        onFinished();
                    }
                })
                .addAction(0, getString(R.string.train_finish_and_save_tips), 2, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        onSaveAndFinished();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    /**
     * Continue only closes the dialog and leaves the timer, service and location running. Cancel
     * closes the activity without saving anything.
     */
    private void showDataFailureDialog() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(getString(R.string.exit_dialog_title))
                .setMessage(getString(R.string.train_data_failure_dialog_content))
                .addAction(getString(R.string.train_continue), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, getString(R.string.train_cancel), 2, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }


    /**
     * Records when the pause began and halts all three sources of change. The timer pool is shut
     * down and nulled so timedRefreshView can build a new one, the step service is paused, and
     * location is stopped.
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
        // Adds this pause's length to the total; for example, a pause from 500 to 560 adds 60.
        // This keeps the elapsed-time formula in onResume correct.
        pauseTimeCount += System.currentTimeMillis() / 1000 - startPauseTime;
        isPaused = false;

        continueOrStopView.setVisibility(View.GONE);
        continueOrStopView.setAnimation(AnimationUtil.moveToViewBottom());
        finishView.setVisibility(View.GONE);
        finishView.setAnimation(AnimationUtil.moveToViewBottom());
        pauseView.setVisibility(View.VISIBLE);
        pauseView.setAnimation(AnimationUtil.moveToViewLocation());

        // A new timer pool is created, because onPaused shut down and nulled the old one.
        timedRefreshView();
        if (stepService != null) {
            stepService.onContinue();
        }
        if (aMapLocationClient != null) {
            aMapLocationClient.startLocation();
        }
    }

    /**
     * Ends the session without uploading: it shows the finish view and stops the timer, step
     * service and location. Setting isPaused stops onResume from starting them again. Collected
     * samples stay in memory until the activity is destroyed.
     */
    private void onFinished() {
        isPaused = true;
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
     * Snapshots the session into the result bean and starts the upload. It switches to the finish
     * view right away, without waiting for the response. The listener posts its toast or error
     * dialog through runOnUiThread, so the reply can arrive on any thread.
     */
    private void onSaveAndFinished() {
        isPaused = true;
        TrainBean trainBean = getTrainBean();
        NetManager.getNetManager().addTrainData(trainBean, new YCResponseListener<YCRespData>() {
            @Override
            public void onSuccess(YCRespData data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.save_success);
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFailDialog(msg);
                    }
                });
                // After the error dialog is queued, the listener's default error handling also
                // runs.
                super.onError(code, msg);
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
     * Writes the current counters and samples into the single result bean stamped in initView,
     * joins the lists and maps into strings with YCUtils, and logs them. Calling it again
     * overwrites the same object.
     */
    private TrainBean getTrainBean() {
        result.setStep(step);
        result.setCalorie(calorie);
        result.setDistance(distance);
        // Date is the moment of saving in seconds, while the timestamp keeps the session start.
        result.setDate("" + System.currentTimeMillis() / 1000);
        result.setSportTime(timeIndex);
        result.setPacing(space);
        result.setDataType("0");
        result.setTrainType(sportTargetTypeBean.getSportType());
        // latLngList is a static list reached through the class name and serialised to JSON with
        // Gson.
        result.setLatLngList(new Gson().toJson(TrainWithDistanceProgressActivity.latLngList));
        result.setStepPerMin(YCUtils.getStringByList(stepPerMin));
        result.setMeterPerMin(YCUtils.getStringByList2(meterPerMin));
        result.setSecondPerKm(YCUtils.getStringByList(secondPerkmData));
        result.setLocations(YCUtils.getStringByMap(locations));
        result.setHeartRates(YCUtils.getStringByMap2(heartData));
        // String.format without a locale uses the device's default locale, so the decimal
        // separator follows it.
        result.setMaxSpeed(String.format("%.2f", maxRidingSpeed));
        result.setAltitude(YCUtils.getStringByMap2(altitudeData));
        LogUtil.e("chuck stepPerMin " + YCUtils.getStringByList(stepPerMin));
        LogUtil.e("chuck meterPerMin " + YCUtils.getStringByList2(meterPerMin));
        LogUtil.e("chuck secondPerkmData " + YCUtils.getStringByList(secondPerkmData));
        LogUtil.e("chuck locations " + YCUtils.getStringByMap(locations));
        LogUtil.e("chuck heartData " + YCUtils.getStringByMap2(heartData));
        LogUtil.e("chuck altitude " + YCUtils.getStringByMap2(altitudeData));
        return result;
    }


    /**
     * While not paused, this starts the step service and location, recomputes elapsed time from
     * the wall clock and restarts the timer if needed, so time spent in the background still
     * counts. For example, a start at 1000, now 1400 and 100 paused seconds give 300.
     */
    @Override
    protected void onResume() {
        //将后台运行的状态更新到页面上
        if (!isPaused) {
            startService();//开启服务
            timeIndex = (int) (System.currentTimeMillis() / 1000 - result.getTimestamp() - pauseTimeCount);
            tvTimeCounter.setText(DateUtils.secondToTimeString(timeIndex));
            // The timer is only restarted when it is absent or shut down; timedRefreshView repeats
            // the same guard.
            if (scheduledThreadPool == null || scheduledThreadPool.isShutdown()) {
                timedRefreshView();
            }
        }

        // For riding, a larger stored "distance" float replaces the in-memory value so the shown
        // distance never drops. The distance text is then redrawn in the chosen unit.
        if (sportTargetTypeBean.getSportType() == 3) {
            if (PreferencesUtils.getInstance().getFloat("distance", 0) > 0 && PreferencesUtils.getInstance().getFloat("distance", 0) > distance) {
                distance = (int) PreferencesUtils.getInstance().getFloat("distance", 0);
            }

            if (devUnitEntity.getIntUnitLength() == 0) {
                distanceValueTxtView.setText(String.format("%.2f", distance / 1000f));
            } else {
                distanceValueTxtView.setText(UnitChangeHelper.km2Mile(distance / 1000f));
            }
            LogUtil.e("chuck distance = " + distance);
        }
        super.onResume();
    }


    /**
     * Tears down in order: it clears the static route and the heart samples, stops the timer,
     * stops the step service and destroys the location client. It then deletes the stored
     * distance, sends the train-measure stop packet and unregisters all three callbacks before the
     * base class runs.
     */
    @Override
    protected void onDestroy() {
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
        stopService();
        PreferencesUtils.getInstance().deleteObject("distance");
        bleManager.writeDataWithOutTips(DevDataUtil.arrBytePackData(MeasureType.TRAIN, false));
        DevMeasureUtil.gteInstance().unRegisterCallback(this);

        bleManager.unRegisterConnCallback(this);
        DevFunctionInfoHelper.getInstance().unRegisterCallback(this);
        super.onDestroy();
    }

    /**
     * 开启服务
     */
    private void startService() {
        // 没有运行
        if (!isRunning && sportTargetTypeBean.getSportType() != 3) {
            // The step service is only started for non-riding sports and only once per run. It is
            // started and then bound, and binding later registers updateUiCallBack through
            // serviceConnection.
            startStepService();
            bindStepService();
        }

        // Location restarts on every call, including after returning from the map screen.
        if (aMapLocationClient != null) {
            aMapLocationClient.startLocation();
        }
    }

    /**
     * 停止服务
     */
    private void stopService() {
        // 已经开启服务没有销毁掉
        if (isRunning) {
            // The location client is destroyed here, so no start call may reach it afterwards.
            stopStepService();
            unbindStepService();
        }

        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
            aMapLocationClient.onDestroy();
        }
    }

    /**
     * Starts a single-thread scheduler that fires every 1000 ms from time zero and posts each tick
     * to the UI thread. It returns early while a live pool exists, so two timers never count at
     * once.
     */
    private void timedRefreshView() {
        if (scheduledThreadPool != null && !scheduledThreadPool.isShutdown()) {
            return;
        }
        scheduledThreadPool = Executors.newScheduledThreadPool(1);
        scheduledThreadPool.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the distance reaches the target, the pool stops and the finish
                        // dialog appears; timeIndex is not advanced on that tick.
                        if (distance >= distanceCount) {
                            scheduledThreadPool.shutdownNow();
                            showFinishedDialog();
                            return;
                        }
                        timeIndex++;
                        tvTimeCounter.setText(DateUtils.secondToTimeString(timeIndex));
                        // Progress is a percentage; for example, 1250 m of 5000 m gives 1250 ×
                        // 0.02 = 25.
                        pbTrainProgress.setProgress((int) (distance * (100.0f / distanceCount)));

                        // Every 60th second a per-minute amount is appended. Steps are recorded
                        // only once a step has been seen, while distance is recorded every minute,
                        // even when it is 0.
                        if (timeIndex % 60 == 0) {
                            if (step != 0) {
                                stepPerMin.add("" + getCurStepPerMin(step)); // 每分钟的步数记录
                            }
                            meterPerMin.add("" + getCurDistancePerMin(distance)); // 每分钟的距离记录

                        }
                        // Pace comes from StepUtils using distance and elapsed seconds; the miles
                        // branch first converts distance with km2MileValue.
                        space = (int) StepUtils.getSpaceString(distance, timeIndex);
                        if (devUnitEntity.getIntUnitLength() == 0) {
                            spaceTxtView.setText("" + DateUtils.secondToTimeString2((int) StepUtils.getSpaceString(distance, timeIndex)));
                        } else {
                            spaceTxtView.setText("" + DateUtils.secondToTimeString2((int) StepUtils.getSpaceString(UnitChangeHelper.km2MileValue(distance), timeIndex)));
                        }
                        // The handler may be null here. Message 2 carries the formatted elapsed
                        // time.
                        if (handler != null)
                            handler.sendMessage(handler.obtainMessage(2, DateUtils.secondToTimeString(timeIndex)));

                    }
                });
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * 获取每分钟所走步数
     * (总步数-所有分钟的步数)=每分钟所走的步数
     */
    private int getCurStepPerMin(int totalStep) {
        // Subtracts the recorded minutes from the total. For example, entries "120" and "130" with
        // a total of 400 give 150 for the latest minute.
        int tempAllStep = 0;
        for (int i = 0; i < stepPerMin.size(); i++) {
            tempAllStep += Integer.parseInt(stepPerMin.get(i));
        }
        return totalStep - tempAllStep;
    }

    /**
     * 获取每分钟所走的距离
     * (总里程数-所有分钟的距离)=每分钟所走的距离
     */
    private int getCurDistancePerMin(int totalDistance) {
        // Uses the same subtraction for metres. For example, entries "200" and "250" with a total
        // of 600 give 150.
        int tempAllDistance = 0;
        for (int i = 0; i < meterPerMin.size(); i++) {
            tempAllDistance += Integer.parseInt(meterPerMin.get(i));
        }
        return totalDistance - tempAllDistance;
    }

    /**
     * 获取每公里花费时间
     */
    private int getCurPerKMTime() {
        // Seconds since the last recorded kilometre. For example, entries "300" and "320" with
        // timeIndex 900 give 280.
        int tempAllSecond = 0;
        for (int i = 0; i < secondPerkmData.size(); i++) {
            tempAllSecond += Integer.parseInt(secondPerkmData.get(i));
        }
        return timeIndex - tempAllSecond;
    }

    /**
     * StepService数据回传回调
     */
    private UpdateUiCallBack updateUiCallBack = new UpdateUiCallBack() {
        @Override
        public void updateUi() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Each service update rereads the step count from the "steps" preference
                    // string rather than receiving it, so a missing value falls back to "0".
                    // Distance, calorie and per-kilometre figures then follow from it.
                    step = Integer.parseInt(sharedPreferences.getString("steps", "0"));
                    stepValueTxtView.setText("" + step); // 步数

                    // StepUtils converts steps to distance (second argument 0), and the result is
                    // truncated to whole metres.
                    distance = Double.valueOf(StepUtils.getDistanceByStep(step, 0)).intValue();
                    if (devUnitEntity.getIntUnitLength() == 0) {
                        distanceValueTxtView.setText(String.format("%.2f", distance / 1000f)); // 距离
                        // Speed is metres per second times 3.6, giving km/h. For example, 1500 m
                        // in 300 s gives 18.00.
                        if (sportTargetTypeBean.getSportType() == 3)
                            ridingSpeedTxtView.setText("" + String.format("%.2f", (Float.valueOf(distance) / Float.valueOf(timeIndex)) * 3.6f)); // 车速度
                    } else {
                        distanceValueTxtView.setText(UnitChangeHelper.km2Mile(distance / 1000f)); // 距离
                        if (sportTargetTypeBean.getSportType() == 3)
                            ridingSpeedTxtView.setText(UnitChangeHelper.km2Mile((Float.valueOf(distance) / Float.valueOf(timeIndex)) * 3.6f) + ""); // 车速度
                    }
                    //根据用户体重计算卡路里
                    calorie = Double.valueOf(StepUtils.getCalorieByDistance(distance, Integer.parseInt(SharedPrefereceUser.read().getWeight()), 2)).intValue();
                    calorieValueTxtView.setText("" + calorie); // 卡路里

                    // Crossing a kilometre boundary records that kilometre's time. For example, a
                    // distance of 2100 gives 2, which differs from index 1, so index becomes 2 and
                    // getCurPerKMTime is appended. Jumping two kilometres in one update still adds
                    // only one entry.
                    if (distance / 1000 != index) {
                        index = distance / 1000;
                        secondPerkmData.add("" + getCurPerKMTime()); // 每公里数据记录
                    }
                    // Message 1 carries the distance in metres as a string.
                    if (handler != null)
                        handler.sendMessage(handler.obtainMessage(1, "" + distance)); // 里程
                }
            });

        }
    };

    /**
     * 绑定Service
     */
    private void bindStepService() {
        // The service reference only arrives later in onServiceConnected, so stepService is null
        // until then; the null checks in pause and continue cover that gap.
        Intent intent = new Intent(this, StepService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }


    /**
     * 取消绑定Service
     */
    private void unbindStepService() {
        unbindService(serviceConnection);
    }

    /**
     * 开始Service
     */
    private void startStepService() {
        // isRunning is set before the start request, so later startService calls in the same run
        // skip starting it again.
        isRunning = true;
        Intent intent = new Intent(this, StepService.class);
        startService(intent);
    }

    /**
     * 停止Service
     */
    private void stopStepService() {
        isRunning = false;
        // The stop request is only sent once binding has delivered the service.
        if (stepService != null) {
            Intent intent = new Intent(this, StepService.class);
            stopService(intent);
        }
    }


    /**
     * 监听Service的状态
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Casts the binder to StepBinder and registers updateUiCallBack, so step updates flow
            // back to this activity.
            StepService.StepBinder stepBinder = (StepService.StepBinder) service;
            stepService = stepBinder.getService();
            stepService.registerCallback(updateUiCallBack);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * The back key is consumed, so leaving requires the stop dialogs or the finish button; other
     * keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            //返回键
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    //-------------------------------------------------------
    @Override
    public void onLocationChanged(AMapLocation location) {

        LogUtil.e("chuck onLocationChanged....>>>" + (location != null ? location.getErrorCode() : null));
        // Only fixes with error code 0 are used. Each one updates the GPS bars before the
        // location-type filter runs.
        if (location != null && location.getErrorCode() == 0) {
            // 更新GPS信号等级
            updateGpsLevel(location.getLocationQualityReport().getGPSSatellites());
            // Only fixes whose location type is 1 go on to update the route and distance.
            if (location.getLocationType() != 1) {
                return;
            }

            newLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            // The first accepted fix serves as its own previous point, so it adds no distance.
            if (oldLatLng == null) {
                oldLatLng = newLatLng;
            }

            // Only a fix at a different position extends the route and the location map.
            if (oldLatLng.latitude != newLatLng.latitude || oldLatLng.longitude != newLatLng.longitude) {
                locationDistance = AMapUtils.calculateLineDistance(oldLatLng, newLatLng);

                LogUtil.e("chuck latLngList add....");

                latLngList.add(newLatLng);

                // Entries are keyed by the latitude string. A later fix with the same latitude
                // replaces the longitude but keeps the entry's original position.
                locations.put(Double.toString(location.getLatitude()), Double.toString(location.getLongitude())); // 纬度和经度的集合
            }
            if (sportTargetTypeBean.getSportType() == 3) {
                if (oldLatLng.latitude != newLatLng.latitude || oldLatLng.longitude != newLatLng.longitude) {
                    // Riding distance grows by the metres from wholeMetres(locationDistance), and
                    // only when the position moved.
                    distance += wholeMetres(locationDistance);
                }
                // This is the average speed since the start in km/h, not the speed between the
                // last two fixes.
                curRidingSpeed = (Float.valueOf(distance) / Float.valueOf(timeIndex)) * 3.6f;
                if (curRidingSpeed > maxRidingSpeed) {
                    maxRidingSpeed = curRidingSpeed;
                }

                // 获取海拔高度
                curAltitudeValue = Math.abs(location.getAltitude());
                // Altitude is taken as an absolute value, and zero is ignored. A point is keyed by
                // elapsed seconds only when the value rounded to whole metres changes; for
                // example, 12.4 followed by 12.3 both round to "12", so no second point is added.
                if (curAltitudeValue != 0 && !String.format("%.0f", curAltitudeValue).equals(String.format("%.0f", oldAltitudeValue))) {
                    altitudeData.put(timeIndex + "", String.format("%.0f", curAltitudeValue));
                    oldAltitudeValue = curAltitudeValue;
                }

                calorie = Double.valueOf(StepUtils.getCalorieByDistance(distance, Integer.parseInt(SharedPrefereceUser.read().getWeight()), 2)).intValue();
                calorieValueTxtView.setText("" + calorie); // 卡路里
                altitudeTxtView.setText(String.format("%.0f", curAltitudeValue));
                if (devUnitEntity.getIntUnitLength() == 0) {
                    distanceValueTxtView.setText(String.format("%.2f", distance / 1000f));
                    ridingSpeedTxtView.setText(String.format("%.2f", curRidingSpeed));
                } else {
                    distanceValueTxtView.setText(UnitChangeHelper.km2Mile(distance / 1000f));
                    ridingSpeedTxtView.setText(UnitChangeHelper.km2Mile(curRidingSpeed));
                }

            }


            // The current fix becomes the previous one for every accepted fix.
            oldLatLng = newLatLng;

        }

    }

    /**
     * Satellite counts below 3 show one bar, 3 to 6 show two and more show three, each tier in its
     * own color; for example, 5 satellites give two bars. The remaining bars are hidden. The work
     * is posted to the UI thread because the location callback also calls this.
     */
    private void updateGpsLevel(final int level) {
        LogUtil.e("chuck gps level = " + level);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int showCount;
                int color;
                if (level < 3) {
                    showCount = 1;
                    color = Color.parseColor("#FF0400");
                } else if (level >= 3 && level <= 6) {
                    showCount = 2;
                    color = Color.parseColor("#FFFF05");
                } else {
                    showCount = 3;
                    color = Color.parseColor("#0EF010");
                }

                for (int i = 0; i < showCount; i++) {
                    arrGpsLevel[i].setVisibility(View.VISIBLE);
                    arrGpsLevel[i].setBackgroundColor(color);
                }

                for (int i = showCount; i < 3; i++) {
                    arrGpsLevel[i].setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void onStartMeasure(MeasureType measureType) {

    }

    @Override
    public void onStopMeasure(MeasureType measureType) {

    }

    /**
     * Shows each heart-rate reading and keeps every 30th one, keyed by epoch seconds, so two kept
     * readings in the same second share one entry.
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
                    heartData.put((System.currentTimeMillis() / 1000) + "", devRealMeasureEntity.getIntHr() + "");
                }

            }
        });
    }

    /**
     * Any connection change resets the reading count and clears the shared handler's pending work,
     * including an earlier delayed check and messages queued by the timer and step callback.
     */
    @Override
    public void onConnState(NpBleConnState npBleConnState) {

        hrCount = 0;
        // the live map nulls the shared handler when it closes
        if (handler == null) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        // 连接成功之后延迟10秒进行心率功能的读取
        if (npBleConnState == NpBleConnState.CONNECTED) {
            // 10000 ms after connecting, this rereads the function info, sends the train-measure
            // start packet again if heart rate is supported, and refreshes the heart-rate row.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DeviceFunctionAndInfo deviceFunctionAndInfo = DevFunctionInfoHelper.getInstance().getDeviceFunctionAndInfo();
                    if (deviceFunctionAndInfo != null && deviceFunctionAndInfo.isSupportHr()) {
                        bleManager.writeDataWithOutTips(DevDataUtil.arrBytePackData(MeasureType.TRAIN, true));
                    }
                    updateHrData(deviceFunctionAndInfo);
                }
            }, 10000);
        }
    }

    /**
     * Shows the heart-rate row and its divider only when the info is present and supports heart
     * rate. Otherwise they become INVISIBLE, which keeps their space in the layout.
     */
    private void updateHrData(final DeviceFunctionAndInfo deviceFunctionAndInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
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
     * Function info updates from the helper are forwarded to the heart-rate row.
     */
    @Override
    public void onGetFunction(DeviceFunctionAndInfo deviceFunctionAndInfo) {
        updateHrData(deviceFunctionAndInfo);
    }
}
