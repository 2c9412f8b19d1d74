/*
 * Runs a timed training session screen. initView reads the saved sport target, turns the chosen
 * minutes into a second count and starts a one-second ticker that advances the elapsed time, the
 * progress bar and the per-minute samples until the target is reached. Step totals come from a
 * bound StepService through updateUiCallBack, and only non-riding sessions start that service.
 * Every sport type except 1 gets AMap GPS fixes, which feed the route and, when riding, the
 * distance, speed and altitude. Heart rate arrives from the BLE measure callback. Pause, continue,
 * finish and save swap three button panels and stop or restart the ticker, step service and
 * locator together; getTrainBean packs every counter and sample into the TrainBean that
 * onSaveAndFinished uploads.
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
 * Acts as its own listener for button clicks, AMap fixes, device function info, BLE connection
 * state and live measurements. initView registers the helper, connection and measure callbacks,
 * and onDestroy unregisters the same three.
 */
public class TrainWithTimeProgressActivity extends BaseTrainProgressActivity implements View.OnClickListener, AMapLocationListener, DevFunctionInfoHelper.DevFunctionCallback, NpBleConnCallback, DevMeasureCallback {

    private View continueOrStopView;
    private View pauseView;
    private View finishView;

    private TouchLoadingView pauseBtn;
    private ImageView finishBtn;
    private ImageView continueBtn;
    private ImageView stopBtn;
    private TrainBean result;
    /**
     * Total seconds spent paused, summed by onContinue. onResume subtracts it from wall-clock time
     * since the start, so paused time never counts as training time.
     */
    private long pauseTimeCount;
    /**
     * Epoch seconds at the most recent pause; onContinue measures the pause length from it.
     */
    private long startPauseTime;

    /**
     * Target length in seconds. initView replaces the 100 default with the target minutes times
     * 60, so a target of 30 gives 1800; the ticker stops once timeIndex reaches it.
     */
    private int timeCount = 100;
    /**
     * Set by pause, finish and save. While it is true, onResume does not restart the services or
     * the ticker.
     */
    private boolean isPaused = false;

    /**
     * Running step total, read from the "steps" preference on each step-service update.
     */
    private int step = 0;
    /**
     * Distance in metres. Non-riding sessions derive it from steps; riding sessions add GPS
     * segment lengths. The value is divided by 1000 for display.
     */
    private int distance = 0;
    /**
     * Calories from StepUtils.getCalorieByDistance, using the distance and the user's stored
     * weight.
     */
    private int calorie = 0;
    /**
     * Pace from StepUtils.getSpaceString, recomputed on every tick and saved as pacing.
     */
    private int space = 0;

    private LatLng oldLatLng;
    private LatLng newLatLng;

    private AMapLocationClient aMapLocationClient;
    private AMapLocationClientOption aMapLocationClientOption;
    private float locationDistance = 0;   //获取到的距离差

    private float maxRidingSpeed;   //最大骑行速度
    private float curRidingSpeed;   //当前骑行速度
    private double oldAltitudeValue; //上一次获取的海拔高度值
    private double curAltitudeValue; //当前获取的海拔高度值

    private DevUnitEntity devUnitEntity = null;

    private SportTargetTypeBean sportTargetTypeBean = null;

    /**
     * Step increment for each completed minute, stored as strings so that summing them gives the
     * steps already accounted for.
     */
    private List<String> stepPerMin;
    /**
     * Metre increment for each completed minute; getCurDistancePerMin sums this list.
     */
    private List<String> meterPerMin;
    /**
     * Seconds taken for each whole kilometre, appended when the kilometre count changes.
     */
    private List<String> secondPerkmData;
    /**
     * Latitude string mapped to longitude string in arrival order; a repeated latitude overwrites
     * its earlier entry.
     */
    private Map<String,String> locations ;
    /**
     * Epoch seconds mapped to a heart-rate value, sampled on every 30th measurement. onDestroy
     * sets it to null, and the null check skips any later measurements.
     */
    private Map<String,String> heartData ;
    /**
     * Elapsed training second mapped to the rounded altitude, written only when the rounded value
     * changes.
     */
    private Map<String,String> altitudeData;

    /**
     * Counts live measurements so that only every 30th one is stored; a connection state change
     * resets it.
     */
    private int hrCount = 0;

    /**
     * Elapsed active seconds. The ticker adds one each second, and onResume rebuilds it from
     * wall-clock time.
     */
    private int timeIndex= 0;

    /**
     * Number of whole kilometres already recorded in secondPerkmData.
     */
    private int index = 0;

    /**
     * Single-thread ticker. Pause and finish shut it down and set it to null so that
     * timedRefreshView will create a new one.
     */
    private ScheduledExecutorService scheduledThreadPool;
    /**
     * The "relevant_data" preferences file, from which updateUiCallBack reads the "steps" value.
     */
    private SharedPreferences sharedPreferences;

    @BindView(R.id.sport_target_type_tv)
    TextView tvSportTargetType;

    @BindView(R.id.sport_type_tv)
    TextView tvSportType;

    @BindView(R.id.sport_target_type_value_tv)
    TextView tvSportTarget;

    @BindView(R.id.train_time_counter_tv)
    TextView tvTimeCounter;

    @BindView(R.id.train_progress_with_hr_tv)
    TextView tvHrValue;

    @BindView(R.id.trans_sport_time_hr_layout)
    View viewHrLayout;

    @BindView(R.id.trans_sport_time_hr_line)
    View viewHrLine;

    @BindViews({R.id.gps_level_1,R.id.gps_level_2,R.id.gps_level_3})
    View[] arrGpsLevel;

    @BindView(R.id.train_sport_step_tc)
    TextView stepValueTxtView;

    @BindView(R.id.train_sport_distance_tv)
    TextView distanceValueTxtView;

    @BindView(R.id.train_sport_kcal_tv)
    TextView calorieValueTxtView;

    @BindView(R.id.train_sport_space_tv)
    TextView spaceTxtView;

    @BindView(R.id.train_sport_time_riding_pace_tc)
    TextView ridingSpeedTxtView;

    @BindView(R.id.train_sport_time_altitude_tc)
    TextView altitudeTxtView;

    @BindView(R.id.train_sport_distance_unit_tv)
    TextView tvDistanceUnit;

    @BindView(R.id.train_progress_view)
    ProgressBar pbTrainProgress;

    @BindView(R.id.sport_train_time_default_view)
    View defaultView;

    @BindView(R.id.sport_train_time_riding_view)
    View ridingView;

    @Override
    public int loadLayout() {
        return R.layout.activity_train_progress_with_time_layout;
    }

    /**
     * Builds the session from the stored target. The lists from initData and timeCount are set
     * before timedRefreshView, whose first tick runs with no delay. The final calls register
     * callbacks and tell the device to begin the TRAIN measurement.
     */
    @Override
    public void initView() {
        handler = new Handler();
        // The TrainBean is created once here. Its timestamp is the session start in epoch seconds
        // and is the base onResume uses to recompute timeIndex.
        result = new TrainBean();
        result.setTimestamp(System.currentTimeMillis() / 1000);
        sportTargetTypeBean = SharedPrefereceSportTarget.read();
        // With no stored target, a default bean is used, so the switches below read its default
        // types.
        if(sportTargetTypeBean == null){
            sportTargetTypeBean = new SportTargetTypeBean();
        }
        // Only target types 1 to 3 set the label; any other value leaves the layout's text as it
        // is.
        switch(sportTargetTypeBean.getTargetType()){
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
        switch(sportTargetTypeBean.getSportType()) {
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
        // Riding (type 3) shows the panel with speed and altitude instead of the step-based panel.
        if(sportTargetTypeBean.getSportType() == 3){
            defaultView.setVisibility(View.GONE);
            ridingView.setVisibility(View.VISIBLE);
        }else{
            defaultView.setVisibility(View.VISIBLE);
            ridingView.setVisibility(View.GONE);
        }
        // The target is an index into the picker's minute list; the selected entry is shown as the
        // target value.
        tvSportTarget.setText(PickerBuilderUtils.getSportTargetTypeTimeArrayList(this).get(sportTargetTypeBean.getTargetValueIndex()));
        latLngList = new ArrayList<>();
        // The same entry is parsed as minutes, so "20" gives 1200 seconds. A non-numeric entry
        // would make parseInt throw here.
        timeCount = Integer.parseInt(PickerBuilderUtils.getSportTargetTypeTimeArrayList(this).get(sportTargetTypeBean.getTargetValueIndex())) * 60;
        sharedPreferences = getSharedPreferences("relevant_data", Context.MODE_PRIVATE);
        // Indoor type 1 gets no location client, so aMapLocationClient stays null and every later
        // start or stop call is skipped.
        if(sportTargetTypeBean.getSportType()!=1){
            initLocation();
            findViewById(R.id.train_map_view).setVisibility(View.VISIBLE);
            findViewById(R.id.gps_level_view).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.train_map_view).setVisibility(View.GONE);
            findViewById(R.id.gps_level_view).setVisibility(View.GONE);
        }
        initData();
        initButton();
        timedRefreshView();
        // -1 shows the lowest, single-bar level until the first fix reports a satellite count.
        updateGpsLevel(-1);
        // Heart-rate label: a bound device that is connected shows a dash placeholder, a bound
        // device that is disconnected shows "not connected", and no stored device (or an empty
        // MAC) shows "not bound".
        BleDevice bleDevice = SharedPrefereceDevice.read();
        if (bleDevice != null && !TextUtils.isEmpty(bleDevice.getMac())) {
            if(bleManager.isConnected())
                tvHrValue.setText("——");
            else
                tvHrValue.setText(R.string.not_connected);
        } else {
            tvHrValue.setText(R.string.not_bind);
        }
        devUnitEntity = SharedPrefereceUnit.read();
        if(devUnitEntity == null)
            devUnitEntity = new DevUnitEntity();
        // Unit 0 means kilometres; any other value means miles, and the same rule picks the
        // conversion path wherever distance is displayed.
        if(devUnitEntity.getIntUnitLength()==0)
            tvDistanceUnit.setText(R.string.unit_distance_kilometer);
        else
            tvDistanceUnit.setText(R.string.unit_distance_mile);

        // Sends the TRAIN start packet. onDestroy sends the matching packet with false, and
        // onConnState resends the start packet after a reconnect.
        bleManager.writeDataWithOutTips(DevDataUtil.arrBytePackData(MeasureType.TRAIN,true));
        bleManager.registerConnCallback(this);
        DevFunctionInfoHelper.getInstance().registerCallback(this);
        // Applies the function info already known now; later changes arrive through onGetFunction.
        updateHrData(DevFunctionInfoHelper.getInstance().getDeviceFunctionAndInfo());
        DevMeasureUtil.gteInstance().registerCallback(this);
    }

    /**
     * Allocates the six sample containers. The ticker, the step callback and the location callback
     * add to them without null checks (only heartData is checked), so this must run before any of
     * them fire.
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
     * Configures high-accuracy fixes every 1000 ms and registers this activity as the listener.
     * Location does not start here; startService and onContinue start it.
     */
    private void initLocation() {
        aMapLocationClient = new AMapLocationClient(this);
        aMapLocationClientOption = new AMapLocationClientOption();
        aMapLocationClient.setLocationListener(this);
        aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        aMapLocationClientOption.setInterval(1000);
        aMapLocationClient.setLocationOption(aMapLocationClientOption);
    }

    /**
     * 开始、停止、暂停按钮
     */
    private void initButton() {
        //暂停时按钮
        continueOrStopView = findViewById(R.id.train_continue_or_stop_view);
        // Starting layout: only the pause panel is visible, and the continue/stop and finish
        // panels stay hidden until pause or finish swaps them.
        continueOrStopView.setVisibility(View.GONE);
        continueBtn = (ImageView) findViewById(R.id.train_continue_btn);
        continueBtn.setOnClickListener(this);
        stopBtn = (ImageView) findViewById(R.id.train_stop_btn);
        stopBtn.setOnClickListener(this);
        //开始时按钮
        pauseView = findViewById(R.id.train_pause_view);
        pauseView.setVisibility(View.VISIBLE);
        pauseBtn = (TouchLoadingView) findViewById(R.id.train_pause_btn);
        // Pausing happens only when the TouchLoadingView reports a completed press, not on a plain
        // click.
        pauseBtn.setOnPressCompletedListener(new TouchLoadingView.OnPressCompletedListener() {
            @Override
            public void onPressCompleted() {
                onPaused();
            }
        });
        //训练结束时按钮
        finishView = findViewById(R.id.train_finish_view);
        finishView.setVisibility(View.GONE);
        finishBtn = (ImageView) findViewById(R.id.train_finish_btn);
        finishBtn.setOnClickListener(this);
    }


    /**
     * One handler for the continue, stop and finish buttons and, through the ButterKnife binding,
     * the map view.
     */
    @Override
    @OnClick(R.id.train_map_view)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.train_continue_btn:
                onContinue();
                break;
            case R.id.train_finish_btn:
                finish();
                break;
            case R.id.train_stop_btn:
                // Stop validity: riding needs at least 100 metres and 60 seconds, and other sports
                // need at least 100 steps and 60 seconds. For example, 150 steps after 45 seconds
                // gives the failure dialog.
                if(sportTargetTypeBean.getSportType()==3){
                    if (distance >= 100 && timeIndex >= 60) {
                        showDataSuccessDialog();
                    } else {
                        showDataFailureDialog();
                    }
                }else if (step >= 100 && timeIndex >= 60) {
                    showDataSuccessDialog();
                } else {
                    showDataFailureDialog();
                }
                break;
            case R.id.train_map_view:
                // Location stops before the map screen opens. On return, onResume restarts it
                // through startService if the session is not paused.
                if(aMapLocationClient!=null&&aMapLocationClient.isStarted())
                    aMapLocationClient.stopLocation();
                Intent intent = new Intent(this, TrainMapActivity.class);
                // Passes the current distance in metres as a string extra.
                intent.putExtra("distance",""+distance);
                startActivity(intent);
                break;
        }
    }

    /**
     * 弹出训练数据成功提示
     */
    private void showDataSuccessDialog() {
        // Validity dialog: continue resumes the session, the delete choice ends it through
        // onFinished without uploading, and the save choice ends it through onSaveAndFinished,
        // which uploads.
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
                }).addAction(0, getString(R.string.train_finish_and_delete_tips), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                onFinished();
            }
        }
        ).addAction(0, getString(R.string.train_finish_and_save_tips), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                onSaveAndFinished();
            }
        }
        ).create(R.style.QMUI_Dialog).show();
    }

    /**
     * 弹出训练结束对话框
     */
    private void showFinishedDialog() {
        // Shown when the ticker reaches timeCount. It cannot be cancelled or dismissed by touching
        // outside, so the user must choose between ending without saving and ending with an
        // upload.
        new QMUIDialog.MessageDialogBuilder(this)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setTitle(getString(R.string.exit_dialog_title))
                .setMessage(getString(R.string.train_finish_dialog_content))
                .addAction( 0,getString(R.string.train_finish_and_delete_tips), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        onFinished();
                    }
                }
                ).addAction(0,getString(R.string.train_finish_and_save_tips), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                onSaveAndFinished();
            }
        }
                ).create(R.style.QMUI_Dialog).show();
    }

    /**
     * Continue only dismisses the dialog and leaves the session paused; cancel closes the activity
     * without saving.
     */
    private void showDataFailureDialog() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setCanceledOnTouchOutside(false)
                .setTitle(getString(R.string.exit_dialog_title))
                .setMessage(getString(R.string.train_data_failure_dialog_content))
                .addAction(getString(R.string.train_continue), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                }).addAction(0,getString(R.string.train_cancel), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                finish();
            }
        }
        ).create(R.style.QMUI_Dialog).show();
    }

    //暂停训练
    private void onPaused() {
        // Records the pause start and swaps to the continue/stop panel. It shuts down the ticker,
        // pauses the step service and stops location, so no counter advances while paused.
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
        if(stepService!=null){
            stepService.onPause();
        }
        if(aMapLocationClient!=null)
            aMapLocationClient.stopLocation();
    }

    //继续训练
    private void onContinue() {
        // Adds the length of this pause to the running total; pausing at second 1000 and
        // continuing at 1030 adds 30. It then restarts the ticker, step service and location.
        pauseTimeCount += (System.currentTimeMillis() / 1000 - startPauseTime);
        isPaused = false;
        continueOrStopView.setVisibility(View.GONE);
        continueOrStopView.setAnimation(AnimationUtil.moveToViewBottom());
        finishView.setVisibility(View.GONE);
        finishView.setAnimation(AnimationUtil.moveToViewBottom());
        pauseView.setVisibility(View.VISIBLE);
        pauseView.setAnimation(AnimationUtil.moveToViewLocation());
        timedRefreshView();
        if(stepService!=null)
            stepService.onContinue();
        if(aMapLocationClient!=null)
            aMapLocationClient.startLocation();

    }

    //停止训练
    private void onFinished() {
        // Ends the session without uploading. It shows the finish panel and stops everything as
        // pause does, and isPaused stays true so onResume will not restart anything.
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
        if(stepService!=null)
            stepService.onPause();
        if(aMapLocationClient!=null)
            aMapLocationClient.stopLocation();
    }

    //停止训练并保存到云端
    private void onSaveAndFinished() {
        // Takes a snapshot through getTrainBean and uploads it asynchronously. Both results return
        // to the UI thread, and the teardown below runs at once without waiting for the response.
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
        if(stepService!=null)
            stepService.onPause();
        if(aMapLocationClient!=null)
            aMapLocationClient.stopLocation();
    }


    /**
     * Fills the single result object created in initView. Its timestamp stays the session start,
     * while date is set to the save time in epoch seconds.
     */
    private TrainBean getTrainBean() {
        result.setStep(step);
        result.setCalorie(calorie);
        result.setDistance(distance);
        result.setDate(System.currentTimeMillis() / 1000 + "");
        result.setPacing(space);
        result.setDataType("0");
        result.setSportTime(timeIndex);
        result.setTrainType(sportTargetTypeBean.getSportType());
        // The route points are stored as a Gson JSON array.
        result.setLatLngList(new Gson().toJson(latLngList));
        result.setStepPerMin(YCUtils.getStringByList(stepPerMin));
        result.setMeterPerMin(YCUtils.getStringByList2(meterPerMin));
        result.setSecondPerKm(YCUtils.getStringByList(secondPerkmData));
        result.setLocations(YCUtils.getStringByMap(locations));
        result.setHeartRates(YCUtils.getStringByMap2(heartData));
        // Maximum speed is formatted to two decimals using the default locale.
        result.setMaxSpeed(String.format("%.2f",maxRidingSpeed));
        result.setAltitude(YCUtils.getStringByMap2(altitudeData));
        LogUtil.e("chuck stepPerMin "+YCUtils.getStringByList(stepPerMin));
        LogUtil.e("chuck meterPerMin "+YCUtils.getStringByList2(meterPerMin));
        LogUtil.e("chuck secondPerkmData "+YCUtils.getStringByList(secondPerkmData));
        LogUtil.e("chuck locations "+YCUtils.getStringByMap(locations));
        LogUtil.e("chuck heartData "+YCUtils.getStringByMap2(heartData));
        LogUtil.e("chuck altitude "+YCUtils.getStringByMap2(altitudeData));
        return result;
    }

    /**
     * Rebuilds timeIndex from the wall clock so that time spent in the background counts. For
     * example, a start at 1000, now 1300 and 50 paused seconds give 250.
     */
    @Override
    protected void onResume() {
        if (!isPaused) {
            startService();
            timeIndex = (int) (System.currentTimeMillis() / 1000 - result.getTimestamp() - pauseTimeCount);
            tvTimeCounter.setText(DateUtils.secondToTimeString(timeIndex));
            // Starts a ticker only when none is running, so a resume never schedules two tickers
            // at once.
            if (scheduledThreadPool == null || scheduledThreadPool.isShutdown()) {
                timedRefreshView();
            }
        }
        // When riding, a positive float stored under "distance" replaces the current distance only
        // if it is larger, and the label is then refreshed in the selected unit.
        if(sportTargetTypeBean.getSportType()==3){
            if(PreferencesUtils.getInstance().getFloat("distance",0)>0&&PreferencesUtils.getInstance().getFloat("distance",0)>distance)
                distance = (int) PreferencesUtils.getInstance().getFloat("distance",0);
            if(devUnitEntity.getIntUnitLength()==0){
                distanceValueTxtView.setText(String.format("%.2f",distance/1000f));
            }else{
                distanceValueTxtView.setText(UnitChangeHelper.km2Mile(distance/1000f));
            }
            LogUtil.e("chuck distance = "+distance);
        }
        super.onResume();
    }

    /**
     * Releases the session. It clears the samples, stops the ticker, removes the stored distance,
     * stops the services, tells the device to stop TRAIN measurement and unregisters the three
     * callbacks.
     */
    @Override
    protected void onDestroy() {
        if(latLngList!=null) {
            latLngList.clear();
            latLngList = null;
        }
        if(heartData!=null) {
            heartData.clear();
            heartData = null;
        }
        hrCount = 0;
        if (scheduledThreadPool != null) {
            scheduledThreadPool.shutdownNow();
            scheduledThreadPool = null;
        }
        // Removing the key keeps a later session's onResume from adopting this session's distance.
        PreferencesUtils.getInstance().deleteObject("distance");
        stopService();
        bleManager.writeDataWithOutTips(DevDataUtil.arrBytePackData(MeasureType.TRAIN,false));
        DevMeasureUtil.gteInstance().unRegisterCallback(this);
        bleManager.unRegisterConnCallback(this);
        DevFunctionInfoHelper.getInstance().unRegisterCallback(this);
        super.onDestroy();
    }

    /**
     * The isRunning guard prevents starting and binding the step service twice. Riding sessions
     * never start it and get distance from GPS instead.
     */
    private void startService() {
        if (!isRunning&&sportTargetTypeBean.getSportType()!=3) {
            startStepService();
            bindStepService();
        }
        if (aMapLocationClient != null) {
            aMapLocationClient.startLocation();
        }
    }

    /**
     * Called only from onDestroy. After stopping, the location client is destroyed, so it is not
     * reused.
     */
    private void stopService() {
        if (isRunning) {
            stopStepService();
            unbindStepService();
        }
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
            aMapLocationClient.onDestroy();
        }
    }


    /**
     * Creates a single-thread ticker only if none is alive. Each run hops to the UI thread because
     * views can only be touched there, and the zero initial delay makes the first tick immediate.
     */
    private void timedRefreshView() {
        if (scheduledThreadPool == null || scheduledThreadPool.isShutdown()) {
            scheduledThreadPool = Executors.newScheduledThreadPool(1);
            scheduledThreadPool.scheduleAtFixedRate(
                    new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Once the target is reached, the ticker shuts itself down and
                                    // shows the finish dialog instead of advancing timeIndex.
                                    if (timeIndex >= timeCount) {
                                        scheduledThreadPool.shutdownNow();
                                        showFinishedDialog();
                                        return;
                                    }
                                    timeIndex += 1;
                                    tvTimeCounter.setText(DateUtils.secondToTimeString(timeIndex));
                                    // Progress is a percentage; 450 of 1800 seconds gives 25.
                                    pbTrainProgress.setProgress((int) (timeIndex*(100f/timeCount)));
                                    // At each whole minute, it appends the steps and metres gained
                                    // in that minute. The step entry is skipped while the step
                                    // total is still 0.
                                    if(timeIndex%60==0){
                                        if(step!=0)
                                            stepPerMin.add(getCurStepPerMin(step)+"");
                                        meterPerMin.add(getCurDistancePerMin(distance)+"");
                                    }

                                    // The stored pace is always computed from metres. The mile
                                    // display converts the distance with km2MileValue before
                                    // computing the pace it shows.
                                    space = (int)StepUtils.getSpaceString(distance, timeIndex);
                                    if(devUnitEntity.getIntUnitLength()==0) {
                                        spaceTxtView.setText((DateUtils.secondToTimeString2((int)StepUtils.getSpaceString(distance, timeIndex))));
                                    }else{
                                        float km = Float.valueOf(UnitChangeHelper.km2MileValue(distance));
                                        spaceTxtView.setText((DateUtils.secondToTimeString2((int)StepUtils.getSpaceString(km, timeIndex))));
                                    }
                                    // Sends message 2, carrying the formatted time, to the
                                    // inherited handler.
                                    if (handler != null)
                                        handler.sendMessage(handler.obtainMessage(2,DateUtils.secondToTimeString(timeIndex)));
                                }
                            });

                        }
                    },
                    0,
                    1000,
                    TimeUnit.MILLISECONDS);
        }
    }
    /**
     * Subtracts the minutes already recorded from the running total to get the latest minute's
     * steps. A total of 350 with recorded 120 and 110 gives 120.
     */
    private int getCurStepPerMin(int sumStep){
        int curStepPerMin = 0;
        for(int i=0;i<stepPerMin.size();i++){
            curStepPerMin+=Integer.parseInt(stepPerMin.get(i));
        }
        return sumStep - curStepPerMin;
    }

    /**
     * Same subtraction for metres: a total of 900 with recorded 300 and 280 gives 320.
     */
    private int getCurDistancePerMin(int sumDistance){
        int curDistancePerMin = 0;
        for(int i=0;i<meterPerMin.size();i++){
            curDistancePerMin+=Integer.parseInt(meterPerMin.get(i));
        }
        return sumDistance - curDistancePerMin;
    }

    /**
     * Seconds since the last recorded kilometre: timeIndex 700 with recorded 330 gives 370.
     */
    private int getCurPerKMTime(){
        int curTime = 0;
        for(int i=0;i<secondPerkmData.size();i++){
            curTime+=Integer.parseInt(secondPerkmData.get(i));
        }
        return timeIndex - curTime;
    }

    /**
     * Set in onServiceConnected and null until the binding completes, so every use is
     * null-checked.
     */
    private StepService stepService;

    /**
     * BIND_AUTO_CREATE creates the service if it is not already running; serviceConnection
     * receives the binder.
     */
    private void bindStepService() {
        Intent bindIntent = new Intent(this, StepService.class);
        bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindStepService() {
        unbindService(serviceConnection);
    }



    /**
     * True between startStepService and stopStepService; it guards both startService and
     * stopService.
     */
    private boolean isRunning = false;

    /**
     * 开启计步服务
     */
    private void startStepService() {
        isRunning = true;
        Intent intent = new Intent(this, StepService.class);
        startService(intent);
    }
    /**
     * Clears the flag first. It sends stopService only if a service instance has already been
     * delivered through the binding.
     */
    private void stopStepService(){
        isRunning = false;
        if(stepService!=null) {
            Intent intent = new Intent(this, StepService.class);
            stopService(intent);
        }
    }
    /**
     * Runs when StepService reports new steps. It reads the total from the "steps" preference
     * rather than from the callback, then derives distance, speed and calories and records a
     * kilometre time whenever the whole-kilometre count changes.
     */
    private UpdateUiCallBack updateUiCallBack = new UpdateUiCallBack() {
        @Override
        public void updateUi() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    step = Integer.parseInt(sharedPreferences.getString("steps", "0"));
                    stepValueTxtView.setText("" + step);
                    distance = Double.valueOf(StepUtils.getDistanceByStep(step, 0)).intValue();
                    if(devUnitEntity.getIntUnitLength()==0) {
                        distanceValueTxtView.setText(String.format("%.2f",(float)distance / 1000));
                        if (sportTargetTypeBean.getSportType() == 3) {
                            // Speed in km/h is metres per second times 3.6, so 1500 m in 300 s
                            // shows 18.00.
                            ridingSpeedTxtView.setText("" + String.format("%.2f", Float.valueOf(distance) / Float.valueOf(timeIndex) * 3.6f));
                        }
                    }else {
                        distanceValueTxtView.setText(UnitChangeHelper.km2Mile((float) distance / 1000));
                        if (sportTargetTypeBean.getSportType() == 3) {
                            ridingSpeedTxtView.setText(""+UnitChangeHelper.km2Mile((Float.valueOf(distance) / Float.valueOf(timeIndex) * 3.6f)));
                        }
                    }
                    // The user's stored weight is parsed as an integer for the calorie formula.
                    calorie = Double.valueOf(StepUtils.getCalorieByDistance(distance, Integer.parseInt(SharedPrefereceUser.read().getWeight()), 2)).intValue();
                    calorieValueTxtView.setText("" + calorie);

                    // When the whole-kilometre count changes, the time for that kilometre is
                    // appended. For example, 2050 m while index is 1 sets index to 2 and adds one
                    // entry.
                    if((distance/1000)!=index){
                        index = distance/1000;
                        secondPerkmData.add(getCurPerKMTime()+"");
                    }
                    // Sends message 1, carrying the distance string, to the inherited handler.
                    if (handler != null)
                        handler.sendMessage(handler.obtainMessage(1,distance+""));
                }
            });
        }
    };

    /**
     * Casts the binder to StepService.StepBinder and registers updateUiCallBack, which is how step
     * updates reach this screen.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            StepService.StepBinder stepBinder = (StepService.StepBinder) iBinder;
            stepService = stepBinder.getService();
            stepService.registerCallback(updateUiCallBack);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    /**
     * The back key is consumed, so the session can only be left through the dialogs or the finish
     * button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles only successful fixes (error code 0) of location type 1. It first updates the signal
     * bars from the satellite count.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation == null) {
            return;
        }
        if (aMapLocation.getErrorCode() == 0) {
            updateGpsLevel(aMapLocation.getLocationQualityReport().getGPSSatellites());
            switch (aMapLocation.getLocationType()) {
                case 1:
                    newLatLng = new LatLng(aMapLocation.getLatitude(),aMapLocation.getLongitude());
                    if(oldLatLng == null) {   //首次定位，以当前位置为起点
                        oldLatLng = newLatLng;
                    }
                    // A fix at exactly the previous coordinates adds no route point and no
                    // distance.
                    if(oldLatLng.latitude!=newLatLng.latitude||oldLatLng.longitude!=newLatLng.longitude) {
                        locationDistance = AMapUtils.calculateLineDistance(oldLatLng, newLatLng);
                        LogUtil.e("chuck latLngList add....");
                        latLngList.add(newLatLng);
                        locations.put(Double.toString(aMapLocation.getLatitude()),Double.toString(aMapLocation.getLongitude()));
                    }
                    if(sportTargetTypeBean.getSportType()==3){
                        if(oldLatLng.latitude!=newLatLng.latitude||oldLatLng.longitude!=newLatLng.longitude) {
                            // Only riding adds GPS distance; other sports take distance from
                            // steps.
                            distance += wholeMetres(locationDistance);
                        }

                        // Average speed over the session: 900 m after 180 s gives 18.0 km/h.
                        // maxRidingSpeed keeps the highest value seen.
                        curRidingSpeed = (Float.valueOf(distance) / Float.valueOf(timeIndex) * 3.6f);
                        if (curRidingSpeed > maxRidingSpeed)
                            maxRidingSpeed = curRidingSpeed;
                        curAltitudeValue = Math.abs(aMapLocation.getAltitude());
                        LogUtil.e("chuck curAltitudeValue = "+curAltitudeValue+" \t oldAltitudeValue = "+oldAltitudeValue);
                        // Altitude is stored only if it is nonzero and its rounded value differs
                        // from the last stored one. For example, 52.4 followed by 52.3 both round
                        // to "52", so the second is skipped.
                        if(curAltitudeValue!=0&&!String.format("%.0f",curAltitudeValue).equals(String.format("%.0f",oldAltitudeValue))){
                            altitudeData.put(""+timeIndex,String.format("%.0f",curAltitudeValue));
                            oldAltitudeValue = curAltitudeValue;
                        }
                        calorie = Double.valueOf(StepUtils.getCalorieByDistance(distance, Integer.parseInt(SharedPrefereceUser.read().getWeight()), 2)).intValue();
                        calorieValueTxtView.setText("" + calorie);
                        altitudeTxtView.setText(String.format("%.0f",curAltitudeValue));
                        if(devUnitEntity.getIntUnitLength()==0) {
                            distanceValueTxtView.setText((String.format("%.2f", (float) distance / 1000)));
                            ridingSpeedTxtView.setText(String.format("%.2f", curRidingSpeed));
                        }else {
                            distanceValueTxtView.setText(UnitChangeHelper.km2Mile((float) distance / 1000));
                            ridingSpeedTxtView.setText(UnitChangeHelper.km2Mile(curRidingSpeed));
                        }
                    }
                    // The current fix becomes the baseline for the next segment length.
                    oldLatLng = newLatLng;
                    break;
            }
        }
    }

    /**
     * More than 6 satellites gives three bars, 4 to 6 gives two, and anything else (including -1)
     * gives one; the remaining bars are hidden. It posts to the UI thread so it can be called from
     * the location callback.
     */
    private void updateGpsLevel(final int level) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int line=0;
                int color;
                if(level>6){
                    line = 3;
                    color = Color.parseColor("#0EF010");
                }else if(level>3&&level<=6){
                    line = 2;
                    color = Color.parseColor("#FFFF05");
                }else{
                    line = 1;
                    color = Color.parseColor("#FF0400");
                }
                for(int i = 0;i<line;i++){
                    arrGpsLevel[i].setVisibility(View.VISIBLE);
                    arrGpsLevel[i].setBackgroundColor(color);
                }
                for(int j=line;j<3;j++){
                    arrGpsLevel[j].setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    @Override
    public void onStartMeasure(MeasureType type) {

    }

    @Override
    public void onStopMeasure(MeasureType type) {

    }

    /**
     * Every measurement updates the heart-rate label, but only every 30th one is stored, keyed by
     * epoch seconds.
     */
    @Override
    public void onMeasure(final DevMeasureBean devRealMeasureEntity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tvHrValue != null) {
                    tvHrValue.setText("" + devRealMeasureEntity.getIntHr());
                }
                hrCount ++;
                if(heartData!=null&&hrCount%30==0)
                    heartData.put(""+System.currentTimeMillis()/1000,""+devRealMeasureEntity.getIntHr());
            }
        });
    }

    /**
     * Any connection change resets the sample counter. It clears every pending handler message and
     * runnable, so only one delayed restart can be queued after each connection.
     */
    @Override
    public void onConnState(NpBleConnState state) {
        hrCount = 0;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            if (state == NpBleConnState.CONNECTED) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //连接后延迟10s重新开启训练测量
                        bleManager.writeDataWithOutTips(DevDataUtil.arrBytePackData(MeasureType.TRAIN,true));
                    }
                },10000);
            }
        }
    }

    /**
     * 更新心率图标的显示状态
     *
     * @param deviceFunctionAndInfo ： 设备功能信息
     */
    private void updateHrData(DeviceFunctionAndInfo deviceFunctionAndInfo) {
        // Null function info and devices without heart-rate support both hide the heart-rate row.
        // INVISIBLE is used rather than GONE, so the row keeps its layout space.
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
     * Called by DevFunctionInfoHelper when the device's function info changes; it updates the
     * heart-rate row's visibility.
     */
    @Override
    public void onGetFunction(DeviceFunctionAndInfo deviceFunctionAndInfo) {
        updateHrData(deviceFunctionAndInfo);
    }
}
