/*
 * Runs a workout screen whose goal is a calorie target, from the first tick until the user saves
 * or discards the result. initView reads the saved sport and target, chooses which panels to show,
 * prepares location fixes (except for indoor running), starts a one-second ticker and sends the
 * device a start-training command. For non-riding sports, StepService calls updateUiCallBack,
 * which turns the step count kept in the "relevant_data" preferences into distance and calories;
 * for riding, onLocationChanged adds up distance from GPS fixes instead. The ticker counts active
 * seconds, fills the progress bar toward calorieCount and records per-minute samples. Pausing,
 * continuing, finishing and saving all stop or restart the same three sources: the ticker, the
 * step service and the location client.
 */
package com.norraFen.ComfitPro.homeModule.train.type;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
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
 * 功能说明：卡路里进度运动入口
 */
public class TrainWithKcalProgressActivity extends BaseTrainProgressActivity implements View.OnClickListener, AMapLocationListener, DevFunctionInfoHelper.DevFunctionCallback, NpBleConnCallback, DevMeasureCallback {

    /**
     * Starts with the bind or connection state chosen in initView; onMeasure then overwrites it
     * with each live heart-rate reading.
     */
    @BindView(R.id.train_progress_with_hr_tv)
    TextView tvHrValue;

    /**
     * Filled by the ticker with calories as a percentage of calorieCount.
     */
    @BindView(R.id.train_progress_view)
    ProgressBar pbTrainProgress;

    @BindView(R.id.train_time_counter_tv)
    TextView tvTimeCounter;

    @BindView(R.id.sport_type_tv)
    TextView tvSportType;

    @BindView(R.id.sport_target_type_tv)
    TextView tvSportTargetType;

    @BindView(R.id.sport_target_value_tv)
    TextView tvSportTarget;

    @BindView(R.id.train_sport_distance_unit_tv)
    TextView tvDistanceUnit;


    /**
     * The starting 100 is replaced in initView by the parsed picker entry; the ticker compares
     * calories against it and divides by it.
     */
    private int calorieCount = 100;//消耗多少卡路里

    /**
     * Set by onPaused and by the ticker once the target is reached; onResume checks it to avoid
     * restarting sources or recomputing elapsed time while paused.
     */
    private boolean isPaused = false;//是否暂停

    /**
     * Latest total step count that updateUi reads from preferences; for non-riding sports the stop
     * button needs at least 100 of these before saving is offered.
     */
    private int step = 0;

    /**
     * Metres covered; derived from steps for non-riding sports and summed from GPS fixes for
     * riding, and onResume may raise it from the stored "distance" preference.
     */
    private int distance = 0;

    /**
     * Recomputed from distance and the user's weight by updateUi or onLocationChanged; the ticker
     * ends the workout once this reaches calorieCount.
     */
    private int calorie = 0;

    /**
     * Pace recomputed on every tick from distance and elapsed seconds, and saved as the pacing
     * value.
     */
    private int space = 0;

    /**
     * Created once in initView with the start time in epoch seconds; onResume derives elapsed time
     * from that timestamp, and getTrainBean fills in the rest of this same object.
     */
    private TrainBean result;

    private SportTargetTypeBean sportTargetTypeBean = null;

    private DevUnitEntity devUnitEntity = null;

    private SharedPreferences sharedPreferences;

    /**
     * Maps a latitude string to a longitude string in insertion order, so a fix that repeats an
     * earlier latitude replaces that entry's longitude without moving it.
     */
    private Map<String, String> locations;

    /**
     * Keyed by epoch second, with one heart-rate sample kept for every 30 readings.
     */
    private Map<String, String> heartData;

    /**
     * Seconds taken for each completed kilometre, appended by updateUi.
     */
    private List<String> secondPerkmData;

    /**
     * Steps taken in each full minute, as differences from the running total.
     */
    private List<String> stepPerMin;

    /**
     * Metres covered in each full minute, as differences from the running total.
     */
    private List<String> meterPerMin;

    @BindView(R.id.train_sport_step_tc)
    TextView stepValueTxtView;

    @BindView(R.id.train_sport_distance_tv)
    TextView distanceValueTxtView;

    @BindView(R.id.train_sport_kcal_tv)
    TextView calorieValueTxtView;

    @BindView(R.id.train_sport_space_tv)
    TextView spaceTxtView;

    @BindView(R.id.train_sport_altitude_tc)
    TextView altitudeTxtView;

    @BindView(R.id.train_sport_riding_pace_tc)
    TextView ridingSpeedTxtView;

    @BindView(R.id.train_sport_kcal_step_view)
    View stepView;

    @BindView(R.id.train_sport_kcal_speed_view)
    View speedView;

    @BindView(R.id.train_sport_kcal_riding_view)
    View ridingView;

    @BindView(R.id.train_sport_kcal_altitude_view)
    View altitudeView;

    /**
     * One to three bars are shown by updateGpsLevel according to the satellite count.
     */
    @BindViews({R.id.gps_level_1, R.id.gps_level_2, R.id.gps_level_3})
    View[] arrGpsLevel;

    // 定位服务
    private AMapLocationClient aMapLocationClient = null;
    /**
     * Stays null for indoor running because initLocation is skipped.
     */
    private AMapLocationClientOption aMapLocationClientOption = null;

    @Override
    public int loadLayout() {
        // Layout that supplies every view bound by the annotations above.
        return R.layout.activity_train_progress_with_kcal_layout;
    }

    /**
     * Readings received since the last connection change; onConnState and onDestroy reset it, so
     * the every-30th sampling restarts after a reconnect.
     */
    private int hrCount = 0;

    /**
     * Elapsed active seconds; the ticker adds one each second, and onResume recomputes it from the
     * wall clock, the start time and the total paused time.
     */
    private int timeIndex = 0;

    @Override
    public void initView() {
        // The ticker and updateUi post messages to this handler, and onConnState clears it and
        // schedules on it.
        handler = new Handler();

        // When nothing has been saved, a default SportTargetTypeBean supplies the sport and
        // target.
        sportTargetTypeBean = SharedPrefereceSportTarget.read();

        if (sportTargetTypeBean == null) {
            sportTargetTypeBean = new SportTargetTypeBean();
        }

        result = new TrainBean();
        // The start time is stored in whole seconds so that onResume can subtract it from the
        // current second.
        result.setTimestamp(System.currentTimeMillis() / 1000);

        // Sport type 3 is labelled riding below; it swaps the step and pace panels for riding
        // speed and altitude.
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

        // Only the labels for target types 1 to 3 are set; any other value leaves the text as it
        // is.
        switch (sportTargetTypeBean.getTargetType()) {
            case 1://分钟
                tvSportTargetType.setText(R.string.unit_minute);
                break;
            case 2://卡路里
                tvSportTargetType.setText(R.string.unit_kcal);
                break;
            case 3://公里
                tvSportTargetType.setText(R.string.unit_distance_kilometer);
                break;
            default:
                break;
        }

        switch (sportTargetTypeBean.getSportType()) {
            case 0://步行
                tvSportType.setText(R.string.sport_walk);
                break;
            case 1://室内跑
                tvSportType.setText(R.string.sport_run_in);
                break;
            case 2://户外跑
                tvSportType.setText(R.string.sport_run_out);
                break;
            case 3://骑行
                tvSportType.setText(R.string.sport_riding_out);
                break;
            default:
                break;
        }

        // The same picker entry is parsed into calorieCount just below, so it must be integer
        // text, and the saved index must lie inside the list or get throws.
        tvSportTarget.setText(PickerBuilderUtils.getSportTargetTypeKcalArrayList(TrainWithKcalProgressActivity.this).get(sportTargetTypeBean.getTargetValueIndex()));

        latLngList = new ArrayList<>();
        calorieCount = Integer.parseInt(PickerBuilderUtils.getSportTargetTypeKcalArrayList(TrainWithKcalProgressActivity.this).get(sportTargetTypeBean.getTargetValueIndex()));
        // This store holds the "steps" value that updateUi reads after StepService reports a
        // change.
        sharedPreferences = getSharedPreferences("relevant_data", Context.MODE_PRIVATE);

        // Indoor running (type 1) skips initLocation, so aMapLocationClient stays null there;
        // every later location call checks it for null first.
        if (sportTargetTypeBean.getSportType() != 1) { // 室内跑不显示地图
            initLocation();
            findViewById(R.id.train_map_view).setVisibility(View.VISIBLE);
            findViewById(R.id.gps_level_view).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.train_map_view).setVisibility(View.GONE);
            findViewById(R.id.gps_level_view).setVisibility(View.GONE);
        }

        // The collections are created here, before onResume starts the location client and the
        // step service that write to them.
        initData();

        initButton();

        // The ticker starts right away; onResume's check then finds a live pool and does not start
        // a second one.
        timedRefreshView();

        // A count of -1 falls into the below-3 branch, so one red bar shows until the first fix
        // arrives.
        updateGpsLevel(-1);

        // Shows "not bound" when no device MAC is saved, a dash when connected, otherwise "not
        // connected"; onMeasure replaces this with readings.
        BleDevice devBean = SharedPrefereceDevice.read();

        if (devBean == null || TextUtils.isEmpty(devBean.getMac())) {
            tvHrValue.setText(R.string.not_bind);
        } else if (bleManager.isConnected()) {
            tvHrValue.setText("——");
        } else {
            tvHrValue.setText(R.string.not_connected);
        }

        devUnitEntity = SharedPrefereceUnit.read();

        if (devUnitEntity == null)
            devUnitEntity = new DevUnitEntity();

        // A length unit of 0 means kilometres; any other value shows miles, and every distance and
        // pace display follows the same rule.
        if (devUnitEntity.getIntUnitLength() == 0) {
            tvDistanceUnit.setText(R.string.unit_distance_kilometer);
        } else {
            tvDistanceUnit.setText(R.string.unit_distance_mile);
        }

        //发送开始运动指令
        bleManager.writeDataWithOutTips(DevDataUtil.arrBytePackData(MeasureType.TRAIN, true));

        // Registered so that onConnState can send the start command again after a reconnect.
        bleManager.registerConnCallback(this);

        DevFunctionInfoHelper.getInstance().registerCallback(this);

        // Applies the device information already known, so the heart-rate row is correct before
        // any onGetFunction callback.
        updateHrData(DevFunctionInfoHelper.getInstance().getDeviceFunctionAndInfo());

        // After this, onMeasure receives live heart-rate readings until onDestroy unregisters it.
        DevMeasureUtil.gteInstance().registerCallback(this);
    }

    /**
     * Must run before any location, step or heart-rate callback writes to these collections.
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
     * description：初始化定位
     */
    private void initLocation() {
        // 初始化定位服务

        aMapLocationClient = new AMapLocationClient(this);

        // A fix is requested every 1000 ms in high-accuracy mode; updates begin only when
        // startService or onContinue calls startLocation.
        aMapLocationClientOption = new AMapLocationClientOption();

        // 设置定位回调函数
        aMapLocationClient.setLocationListener(this);

        // 设置定位模式为高精度模式
        aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // 设置定位间隔
        aMapLocationClientOption.setInterval(1000);

        // The option is applied once here, and later stop and start calls reuse it.
        aMapLocationClient.setLocationOption(aMapLocationClientOption);
    }

    /**
     * Bottom button groups; onPaused, onContinue, onFinished and onSaveAndFinished each leave
     * exactly one of them visible.
     */
    private View continueOrStopView;
    private ImageView continueBtn;
    private ImageView stopBtn;

    private View pauseView;
    private TouchLoadingView pauseBtn;

    private View finishView;
    private ImageView finishBtn;

    private void initButton() {
        continueOrStopView = findViewById(R.id.train_continue_or_stop_view);
        continueOrStopView.setVisibility(View.GONE);
        continueBtn = findViewById(R.id.train_continue_btn);
        continueBtn.setOnClickListener(this);
        stopBtn = findViewById(R.id.train_stop_btn);
        stopBtn.setOnClickListener(this);

        pauseView = findViewById(R.id.train_pause_view);
        pauseView.setVisibility(View.VISIBLE);
        pauseBtn = findViewById(R.id.train_pause_btn);
        // onPaused runs only when the TouchLoadingView reports a completed press, not on an
        // ordinary click.
        pauseBtn.setOnPressCompletedListener(new TouchLoadingView.OnPressCompletedListener() {
            @Override
            public void onPressCompleted() {
                onPaused();
            }
        });

        finishView = findViewById(R.id.train_finish_view);
        finishView.setVisibility(View.GONE);
        finishBtn = findViewById(R.id.train_finish_btn);
        finishBtn.setOnClickListener(this);
    }

    /**
     * 停止运动时：运动数据满足条件可选择保存或不保存，
     * 不满足条件只能继续或放弃
     */
    @Override
    @OnClick(R.id.train_map_view)

    public void onClick(View v) {
        // Handles the bottom buttons registered in initButton, plus the map view bound through the
        // OnClick annotation.
        switch (v.getId()) {
            case R.id.train_finish_btn:
                finish();
                break;
            case R.id.train_continue_btn:
                onContinue();
                break;
            case R.id.train_stop_btn:
                // Saving is offered only for a long enough workout: riding needs 100 m and 60 s,
                // other sports 100 steps and 60 s. For example, 150 steps after 45 s opens the
                // failure dialog, which offers only continue or quit.
                if (sportTargetTypeBean.getSportType() == 3) {
                    if (this.distance >= 100 && this.timeIndex >= 60) {
                        showDataSuccessDialog();
                    } else {
                        showDataFailureDialog();
                    }
                } else {
                    if (this.step >= 100 && this.timeIndex >= 60) {
                        showDataSuccessDialog();
                    } else {
                        showDataFailureDialog();
                    }
                }
                break;
            case R.id.train_map_view:
                // Location stops while the map screen is open; onResume restarts it through
                // startService unless the workout is paused.
                if (aMapLocationClient != null && aMapLocationClient.isStarted())
                    aMapLocationClient.stopLocation();

                Intent intent = new Intent(this, TrainMapActivity.class);
                intent.putExtra("distance", this.distance + "");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Offers continue, discard (onFinished, which keeps the screen open with the finish button) or
     * save (onSaveAndFinished).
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
                .addAction(0, getString(R.string.train_finish_and_delete_tips), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        onFinished();
                    }
                })
                .addAction(0, getString(R.string.train_finish_and_save_tips), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        onSaveAndFinished();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    /**
     * Shown when the calorie target is reached; it cannot be dismissed and has no continue action,
     * so only discard or save remain.
     */
    private void showFinishedDialog() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setTitle(getString(R.string.exit_dialog_title))
                .setMessage(getString(R.string.train_finish_dialog_content))
                .addAction(0, getString(R.string.train_finish_and_delete_tips), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        onFinished();
                    }
                })
                .addAction(0, getString(R.string.train_finish_and_save_tips), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        onSaveAndFinished();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    /**
     * Continue only closes the dialog, so the workout stays paused; cancel closes the activity
     * without saving anything.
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
                })
                .addAction(0, getString(R.string.train_cancel), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    /**
     * Epoch second at which the current pause began.
     */
    private long startPauseTime;

    /**
     * Total paused seconds; for example, pausing at second 1000 and continuing at 1030 adds 30,
     * which onResume subtracts from elapsed time.
     */
    private long pauseTimeCount;

    /**
     * Stops the ticker, the step service and location updates, and swaps the pause button for
     * continue and stop.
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
        // The pool is shut down and cleared so that timedRefreshView builds a new one when the
        // workout continues.
        if (scheduledThreadPool != null) {
            scheduledThreadPool.shutdownNow();
            scheduledThreadPool = null;
        }

        if (stepService != null) {
            stepService.onPause();
        }

        if (aMapLocationClient != null)
            aMapLocationClient.stopLocation();
    }

    /**
     * Adds the paused span to pauseTimeCount before clearing isPaused, then restarts the ticker,
     * the step service and location updates.
     */
    private void onContinue() {
        pauseTimeCount += ((System.currentTimeMillis() / 1000) - startPauseTime);

        isPaused = false;
        continueOrStopView.setVisibility(View.GONE);
        continueOrStopView.setAnimation(AnimationUtil.moveToViewBottom());

        finishView.setVisibility(View.GONE);
        finishView.setAnimation(AnimationUtil.moveToViewBottom());

        pauseView.setVisibility(View.VISIBLE);
        pauseView.setAnimation(AnimationUtil.moveToViewLocation());

        timedRefreshView();

        if (stepService != null)
            stepService.onContinue();

        if (aMapLocationClient != null)
            aMapLocationClient.startLocation();
    }

    /**
     * Freezes the workout without saving; the sources stop and the finish button, which closes the
     * activity, takes over.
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

        if (aMapLocationClient != null)
            aMapLocationClient.stopLocation();
    }

    /**
     * Uploads the workout without waiting for the answer; the result is shown later on the UI
     * thread, while the sources stop and the finish button appears at once.
     */
    private void onSaveAndFinished() {
        TrainBean trainBean = getTrainBean();

        NetManager.getNetManager().addTrainData(trainBean, new YCResponseListener<YCRespData>() {
            @Override
            public void onSuccess(YCRespData ycRespData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.save_success);
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFailDialog(errMsg);
                    }
                });
                // The base listener's onError still runs after the failure dialog has been posted.
                super.onError(errCode, errMsg);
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

        if (aMapLocationClient != null)
            aMapLocationClient.stopLocation();
    }

    /**
     * Copies the live counters into the shared result object; each list and map is turned into a
     * string by YCUtils, and the date is the current epoch second.
     */
    private TrainBean getTrainBean() {

        result.setStep(step);

        result.setCalorie(calorie);

        result.setDistance(distance);

        result.setSportTime(timeIndex);

        result.setDate(System.currentTimeMillis() / 1000 + "");

        result.setPacing(this.space);

        result.setDataType("0");

        result.setTrainType(sportTargetTypeBean.getSportType());


        result.setLatLngList(new Gson().toJson(latLngList));
        result.setStepPerMin(YCUtils.getStringByList(stepPerMin));
        result.setMeterPerMin(YCUtils.getStringByList2(meterPerMin));
        result.setSecondPerKm(YCUtils.getStringByList(secondPerkmData));
        result.setLocations(YCUtils.getStringByMap(locations));
        result.setHeartRates(YCUtils.getStringByMap2(heartData));
        // The top riding speed is stored as km/h text with two decimals.
        result.setMaxSpeed(String.format("%.2f", maxRidingSpeed));
        result.setAltitude(YCUtils.getStringByMap2(altitudeData));

        LogUtil.e("trainlog stepPerMin " + YCUtils.getStringByList(stepPerMin));
        LogUtil.e("trainlog meterPerMin " + YCUtils.getStringByList2(meterPerMin));
        LogUtil.e("trainlog secondPerkmData " + YCUtils.getStringByList(secondPerkmData));
        LogUtil.e("trainlog locations " + YCUtils.getStringByMap(locations));
        LogUtil.e("trainlog heartData " + YCUtils.getStringByMap2(heartData));
        LogUtil.e("trainlog altitude " + YCUtils.getStringByMap2(altitudeData));
        LogUtil.e("trainlog maxRidingSpeed " + maxRidingSpeed);

        return result;
    }

    /**
     * While not paused, restarts the sources and recomputes elapsed time from the wall clock. For
     * example, a start at second 1000, a current time of 1130 and 30 paused seconds give 100.
     */
    @Override
    protected void onResume() {
        if (!isPaused) {
            startService();

            timeIndex = (int) ((System.currentTimeMillis() / 1000) - result.getTimestamp() - pauseTimeCount);
            tvTimeCounter.setText(DateUtils.secondToTimeString(timeIndex));

            // Starts the ticker only when none is running, so only one exists at a time.
            if (scheduledThreadPool == null || scheduledThreadPool.isShutdown()) {
                timedRefreshView();
            }
        }

        // For riding, a positive stored "distance" preference that is larger than the current
        // distance replaces it, cut to whole metres; for example, 1523.7 becomes 1523.
        if (sportTargetTypeBean.getSportType() == 3) {
            if (PreferencesUtils.getInstance().getFloat("distance", 0.0f) > 0 && PreferencesUtils.getInstance().getFloat("distance", 0.0f) > this.distance)
                this.distance = (int) PreferencesUtils.getInstance().getFloat("distance", 0.0f);

            if (devUnitEntity.getIntUnitLength() == 0) {
                distanceValueTxtView.setText(String.format("%.2f", this.distance / 1000.0f));
            } else {
                distanceValueTxtView.setText(UnitChangeHelper.km2Mile(this.distance / 1000.0f));
            }

            LogUtil.e("trainlog distance = " + this.distance);
        }
        super.onResume();
    }

    /**
     * Releases the collections, stops every source, sends the device a stop-training command and
     * removes all three callback registrations.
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
        // The stored riding distance is removed, so the next workout cannot take it over in
        // onResume.
        PreferencesUtils.getInstance().deleteObject("distance");
        stopService();

        //发送停止运动指令
        bleManager.writeDataWithOutTips(DevDataUtil.arrBytePackData(MeasureType.TRAIN, false));

        DevMeasureUtil.gteInstance().unRegisterCallback(this);

        bleManager.unRegisterConnCallback(this);

        DevFunctionInfoHelper.getInstance().unRegisterCallback(this);

        super.onDestroy();
    }

    /**
     * The step service is started and bound only for non-riding sports and only once, because
     * startStepService sets isRunning.
     */
    private void startService() {
        if (!isRunning && sportTargetTypeBean.getSportType() != 3) {
            startStepService();
            bindStepService();
        }

        if (aMapLocationClient != null)
            aMapLocationClient.startLocation();
    }

    /**
     * Mirrors startService: it unbinds and stops the step service only if it was started.
     */
    private void stopService() {
        if (isRunning && sportTargetTypeBean.getSportType() != 3) {
            unbindStepService();
            stopStepService();
        }

        //onDestroy
        if (aMapLocationClient != null)
            aMapLocationClient.stopLocation();
    }

    /**
     * A single-thread scheduler; null or shut down means no ticker is running.
     */
    private ScheduledExecutorService scheduledThreadPool;

    /**
     * Whole kilometres already given a split in secondPerkmData.
     */
    private int index = 0;

    /**
     * Each tick is handed to the UI thread, so the counters it changes are only touched there,
     * alongside the location and step callbacks.
     */
    private void timedRefreshView() {

        if (scheduledThreadPool != null && !scheduledThreadPool.isShutdown()) return;

        scheduledThreadPool = Executors.newScheduledThreadPool(1);
        scheduledThreadPool.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Once the target is reached, the ticker stops and isPaused is set, so
                        // onResume will not restart it before the finished dialog is answered.
                        if (calorie >= calorieCount) {
                            scheduledThreadPool.shutdownNow();
                            isPaused = true;
                            showFinishedDialog();
                        } else {
                            timeIndex++;
                            tvTimeCounter.setText(DateUtils.secondToTimeString(timeIndex));

                            // For example, 45 of 150 kcal gives 45 × (100 / 150) = 30 percent.
                            pbTrainProgress.setProgress((int) (calorie * (100.0f / calorieCount)));

                            // Every 60th second records this minute's increments; the step sample
                            // is skipped while no steps have been counted.
                            if (timeIndex % 60 == 0) {
                                if (step != 0)
                                    stepPerMin.add(getCurStepPerMin(step) + "");

                                meterPerMin.add(getCurDistancePerMin(TrainWithKcalProgressActivity.this.distance) + "");
                            }

                            // Pace comes from StepUtils using distance and elapsed seconds; the
                            // miles display converts the distance first.
                            space = (int) StepUtils.getSpaceString(TrainWithKcalProgressActivity.this.distance, timeIndex);

                            if (devUnitEntity.getIntUnitLength() == 0) {
                                spaceTxtView.setText(DateUtils.secondToTimeString2((int) StepUtils.getSpaceString(TrainWithKcalProgressActivity.this.distance, timeIndex)) + "");
                            } else {
                                spaceTxtView.setText(DateUtils.secondToTimeString2((int) StepUtils.getSpaceString(UnitChangeHelper.km2MileValue(TrainWithKcalProgressActivity.this.distance), timeIndex)) + "");
                            }

                            // Message 2 carries the formatted elapsed time, and message 1 from
                            // updateUi carries the distance.
                            if (handler != null) {
                                @SuppressLint("HandlerLeak")
                                Message message = handler.obtainMessage(2, DateUtils.secondToTimeString(timeIndex));
                                handler.sendMessage(message);
                            }
                        }
                    }
                });
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns the steps since the last sample by subtracting the stored samples from the total;
     * for example, samples 80 and 95 with 260 total steps give 85.
     */
    private int getCurStepPerMin(int totalStep) {
        int perTotalStep = 0;
        for (int i = 0; i < stepPerMin.size(); i++) {
            perTotalStep += Integer.parseInt(stepPerMin.get(i));
        }
        return totalStep - perTotalStep;
    }

    /**
     * Same difference method as getCurStepPerMin, applied to metres.
     */
    private int getCurDistancePerMin(int totalDistance) {
        int perTotalDistance = 0;
        for (int i = 0; i < meterPerMin.size(); i++) {
            perTotalDistance += Integer.parseInt(meterPerMin.get(i));
        }
        return totalDistance - perTotalDistance;
    }

    /**
     * Seconds since the last completed kilometre; for example, 700 elapsed seconds with earlier
     * splits adding up to 320 give 380.
     */
    private int getCurPerKMTime() {
        int perTotalTime = 0;
        for (int i = 0; i < secondPerkmData.size(); i++) {
            perTotalTime += Integer.parseInt(secondPerkmData.get(i));
        }

        return timeIndex - perTotalTime;
    }

    /**
     * True between startStepService and stopStepService, which stops the service from being
     * started twice.
     */
    private boolean isRunning;

    private StepService stepService;

    /**
     * StepService calls this callback; it moves to the UI thread, reads the step total and derives
     * distance, calories and the kilometre splits from it.
     */
    private UpdateUiCallBack updateUiCallBack = new UpdateUiCallBack() {
        @Override
        public void updateUi() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A missing "steps" value counts as 0; text that is not an integer makes
                    // parseInt throw.
                    step = Integer.parseInt(sharedPreferences.getString("steps", "0"));

                    stepValueTxtView.setText(step + "");

                    // StepUtils turns the step count into metres, and the result is cut to a whole
                    // number.
                    distance = Double.valueOf(StepUtils.getDistanceByStep(step, 0)).intValue();

                    if (devUnitEntity.getIntUnitLength() == 0) {
                        distanceValueTxtView.setText(String.format("%.2f", distance / 1000.0f));
                        if (sportTargetTypeBean.getSportType() == 3)
                            ridingSpeedTxtView.setText(
                                    "" + String.format("%.2f", Float.valueOf(distance).floatValue() / Float.valueOf(timeIndex).floatValue() * 3.6f));

                    } else {
                        distanceValueTxtView.setText(UnitChangeHelper.km2Mile(distance / 1000.0f));
                        if (sportTargetTypeBean.getSportType() == 3)
                            ridingSpeedTxtView.setText("" + UnitChangeHelper.km2Mile(Float.valueOf(distance).floatValue() / Float.valueOf(timeIndex).floatValue() * 3.6f));
                    }

                    // The user's saved weight must be integer text for parseInt to succeed.
                    calorie = Double.valueOf(StepUtils.getCalorieByDistance(distance, Integer.parseInt(SharedPrefereceUser.read().getWeight()), 2)).intValue();

                    calorieValueTxtView.setText(calorie + "");

                    // A split is added when the whole-kilometre count changes; for example, going
                    // from 1980 m to 2050 m moves index from 1 to 2. A jump across two kilometres
                    // at once adds only one split.
                    if (distance / 1000 != index) {
                        index = distance / 1000;
                        secondPerkmData.add(getCurPerKMTime() + "");
                    }

                    if (handler != null) {
                        @SuppressLint("HandlerLeak")
                        Message message = handler.obtainMessage(1, distance + "");
                        handler.sendMessage(message);
                    }
                }
            });
        }
    };

    /**
     * Once connected, the bound service is kept and this activity's UI callback is registered with
     * it; a disconnect changes nothing.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            StepService.StepBinder stepBinder = (StepService.StepBinder) service;

            stepService = stepBinder.getService();

            stepService.registerCallback(updateUiCallBack);
        }
    };

    /**
     * 注册绑定StepService
     */
    private void bindStepService() {
        Intent intent = new Intent(this, StepService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindStepService() {
        unbindService(serviceConnection);
    }

    /**
     * isRunning is set before the service is started, so a repeated onResume does not start it
     * again.
     */
    private void startStepService() {
        isRunning = true;
        Intent intent = new Intent(this, StepService.class);
        startService(intent);
    }

    /**
     * The stop request is sent only once onServiceConnected has supplied the service reference.
     */
    private void stopStepService() {
        isRunning = false;
        if (stepService != null) {
            Intent intent = new Intent(this, StepService.class);
            stopService(intent);
        }
    }

    /**
     * The back key is consumed, so the screen can only be left through the dialogs or the finish
     * button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {//截获返回键，当前页面不finish
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Previous GPS fix; it is moved forward at the end of every GPS fix handled.
     */
    private LatLng oldLatLng;

    private LatLng newLatLng;

    /**
     * Metres between the last two distinct GPS fixes.
     */
    private float ridingDistance;

    /**
     * Highest riding speed seen, in km/h, saved by getTrainBean.
     */
    private float maxRidingSpeed;

    private float curRidingSpeed;

    private Map<String, String> altitudeData;

    /**
     * Altitude last written to altitudeData, used to skip values that round to the same whole
     * metre.
     */
    private double oldAltitudeValue;

    private double curAltitudeValue;

    /**
     * Successful fixes update the GPS bars, but only fixes of the GPS type extend the track and,
     * for riding, the distance, speed, altitude and calories.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            updateGpsLevel(aMapLocation.getLocationQualityReport().getGPSSatellites());
            if (aMapLocation.getLocationType() == AMapLocation.LOCATION_TYPE_GPS) {
                newLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                // The first fix becomes its own predecessor, so it adds no distance and no track
                // point.
                if (oldLatLng == null) {
                    oldLatLng = newLatLng;
                }
                if (oldLatLng.latitude != newLatLng.latitude || oldLatLng.longitude != newLatLng.longitude) {
                    ridingDistance = AMapUtils.calculateLineDistance(oldLatLng, newLatLng);
                    LogUtil.e("trainlog latLngList add....");
                    latLngList.add(newLatLng);
                    locations.put(Double.toString(aMapLocation.getLatitude()), Double.toString(aMapLocation.getLongitude()));
                }

                if (sportTargetTypeBean.getSportType() == 3) {
                    if (oldLatLng.latitude != newLatLng.latitude || oldLatLng.longitude != newLatLng.longitude) {
                        // Adds the metres between the last two fixes.
                        distance += wholeMetres(ridingDistance);
                    }
                    // Metres per second times 3.6 gives km/h; for example, 1200 m in 300 s gives 4
                    // × 3.6 = 14.4.
                    curRidingSpeed = (Float.valueOf(distance).floatValue() / Float.valueOf(timeIndex).floatValue()) * 3.6f;

                    if (curRidingSpeed > maxRidingSpeed) {
                        maxRidingSpeed = curRidingSpeed;
                    }

                    // Altitude is taken as an absolute value; a zero reading is not recorded, and
                    // a new entry keyed by elapsed seconds is added only when the rounded metre
                    // value changes.
                    curAltitudeValue = Math.abs(aMapLocation.getAltitude());

                    if (curAltitudeValue != 0) {
                        if (!String.format("%.0f", curAltitudeValue).equals(String.format("%.0f", oldAltitudeValue))) {
                            altitudeData.put(timeIndex + "", String.format("%.0f", curAltitudeValue));
                            oldAltitudeValue = curAltitudeValue;
                        }
                    }

                    // Riding calories use the same formula as the step path, but with distance
                    // taken from GPS.
                    calorie = Double.valueOf(StepUtils.getCalorieByDistance(distance, Integer.parseInt(SharedPrefereceUser.read().getWeight()), 2)).intValue();

                    calorieValueTxtView.setText(calorie + "");

                    altitudeTxtView.setText(String.format("%.0f", curAltitudeValue));
                    if (devUnitEntity.getIntUnitLength() == 0) {
                        distanceValueTxtView.setText(String.format("%.2f", distance / 1000.0f));
                        ridingSpeedTxtView.setText(String.format("%.2f", curRidingSpeed));
                    } else {
                        distanceValueTxtView.setText(UnitChangeHelper.km2Mile(distance / 1000.0f));
                        ridingSpeedTxtView.setText(UnitChangeHelper.km2Mile(curRidingSpeed));
                    }
                }
                // Moves the previous fix forward for every sport type, so the next distinct fix
                // measures from this one.
                oldLatLng = newLatLng;
            }
        }
    }

    /**
     * 更新GPS信号等级
     *
     * @param level 卫星数
     */
    private void updateGpsLevel(int level) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                int levelColor;
                int show;
                if (level < 3) {
                    levelColor = Color.parseColor("#FF0400");
                    show = 1;
                } else if (level >= 3 && level <= 6) {
                    levelColor = Color.parseColor("#FFFF05");
                    show = 2;
                } else {
                    levelColor = Color.parseColor("#0EF010");
                    show = 3;
                }
                for (int i = 0; i < show; i++) {
                    arrGpsLevel[i].setVisibility(View.VISIBLE);
                    arrGpsLevel[i].setBackgroundColor(levelColor);
                }
                for (int j = show; j < 3; j++)
                    arrGpsLevel[j].setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Start-of-measurement events need no handling here.
     */
    @Override
    public void onStartMeasure(MeasureType devMeasureType) {

    }

    /**
     * Shows each reading on the UI thread and keeps one of every 30 in heartData, keyed by epoch
     * second; heartData is checked because onDestroy sets it to null.
     */
    @Override
    public void onMeasure(DevMeasureBean devRealMeasureEntity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tvHrValue != null) {
                    tvHrValue.setText("" + devRealMeasureEntity.getIntHr());
                }

                hrCount++;

                if (heartData != null && hrCount % 30 == 0) {
                    heartData.put(System.currentTimeMillis() / 1000 + "", devRealMeasureEntity.getIntHr() + "");
                }
            }
        });
    }

    /**
     * Stop-of-measurement events need no handling here.
     */
    @Override
    public void onStopMeasure(MeasureType devMeasureType) {

    }

    /**
     * On any connection change, resets the reading count and drops every pending message and task
     * on the handler; after a connection it sends the start-training command again 10 s later.
     */
    @Override
    public void onConnState(NpBleConnState npBleConnState) {
        hrCount = 0;
        // the live map nulls the shared handler when it closes
        if (handler == null) {
            return;
        }
        handler.removeCallbacksAndMessages(null);

        if (npBleConnState == NpBleConnState.CONNECTED) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //发送开始运动指令
                    bleManager.writeDataWithOutTips(DevDataUtil.arrBytePackData(MeasureType.TRAIN, true));
                }
            }, 10000);
        }
    }

    /**
     * Heart-rate row and its divider, shown or hidden by updateHrData.
     */
    @BindView(R.id.trans_sport_kcal_hr_layout)
    View viewHrLayout;
    @BindView(R.id.trans_sport_kcal_hr_line)
    View viewHrLine;

    /**
     * Hides the heart-rate row when there is no device information or it reports no heart-rate
     * support; INVISIBLE keeps the row's space in the layout.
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
     * Called when fresh device information arrives; it applies the same visibility rule as at
     * startup.
     */
    @Override
    public void onGetFunction(DeviceFunctionAndInfo deviceFunctionAndInfo) {
        updateHrData(deviceFunctionAndInfo);
    }
}
