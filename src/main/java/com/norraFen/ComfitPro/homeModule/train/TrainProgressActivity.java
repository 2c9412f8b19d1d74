/*
 * Runs a timed training session screen. A one-second timer advances a ring progress view toward
 * timeCount seconds. A bound step service reports step changes through a callback that recomputes
 * distance and calorie, and location fixes add movement points to the static latLngList. Pause,
 * continue and finish each swap which button group is visible and stop or restart the timer, step
 * service and location updates together; finishing saves a TrainBean built from the counters and
 * the route. When a static Handler is set, it gets what=1 messages with the distance and what=2
 * messages with the elapsed time text.
 */
package com.norraFen.ComfitPro.homeModule.train;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.TitleActivity;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ComfitPro.step.StepService;
import com.norraFen.ComfitPro.step.StepUtils;
import com.norraFen.ComfitPro.step.UpdateUiCallBack;
import com.norraFen.ComfitPro.utils.DateUtils;
import com.norraFen.ComfitPro.viewModule.circleView.CircleButton;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import ixnebex.runchinaup.util.log.LogUtil;
import ixnebex.runchinaup.widget.progressView.CircleProgressView;

public class TrainProgressActivity extends TitleActivity implements View.OnClickListener, AMapLocationListener {

    private CircleProgressView trainCircleProgressView;

    /**
     * Session length in seconds. The timer finishes the session once timeIndex reaches it, and the
     * ring shows timeIndex * 100 / timeCount, so 50 elapsed seconds show 50 out of the 0–100
     * range.
     */
    private int timeCount = 100;
    /**
     * Set by onPaused and cleared by onContinue. onResume checks it, so returning to a paused
     * screen does not restart the step service or location updates.
     */
    private boolean isPaused = false;

    //包含有：继续，停止
    private View continueOrStopView;

    //内有：暂停
    private View pauseView;

    //内有：完成
    private View finishView;

    //继续按钮
    private CircleButton continueBtn;

    //停止按钮
    private CircleButton stopBtn;

    //暂停按钮
    private CircleButton pauseBtn;

    //完成按钮
    private CircleButton finishBtn;

    private TextView stepValueTxtView;

    private TextView distanceValueTxtView;

    private TextView calorieValueTxtView;

    private ImageView mapView;

    /**
     * Session counters. The step callback rewrites step, distance and calorie, and the timer
     * counts elapsed seconds in timeIndex; the stop check and getTrainBean read all four.
     */
    private int step = 0;
    private int distance = 0;
    private int calorie = 0;
    private int timeIndex = 0;

    //定位
    private AMapLocationClient aMapLocationClient;
    private AMapLocationClientOption aMapLocationClientOption;

    private SharedPreferences sharedPreferences;

    private StepService stepService;

    /**
     * Static, so setHandler can be called while no instance exists. Messages are sent to it from
     * the UI thread only while it is non-null.
     */
    private static Handler handler;

    /**
     * One-thread timer created by timedRefreshView. It is set to null after shutdown, so later
     * pause, finish or destroy calls skip it, and onContinue creates a new one.
     */
    private ScheduledExecutorService scheduledThreadPool;

    /**
     * True from startStepService until stopStepService. It keeps repeated onResume calls from
     * starting and binding the step service twice, and keeps stopService from unbinding when
     * nothing was bound.
     */
    private boolean isRunning;

    @Override
    public int loadLayout() {
        return R.layout.activity_train_progress_layout;
    }

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.train);
        titleBar.setLeftImage(-1);
        titleBar.setBackgroundColor(Color.parseColor("#858585"));

        mapView = (ImageView) findViewById(R.id.train_map_view);
        mapView.setOnClickListener(this);
        // Public and static, so the route outlives this instance until onDestroy clears it. It is
        // created here, before onResume starts location updates that append to it.
        latLngList = new ArrayList<>();

        sharedPreferences = getSharedPreferences("relevant_data", Context.MODE_PRIVATE);

        stepValueTxtView = (TextView) findViewById(R.id.train_step_value_txtView);

        distanceValueTxtView = (TextView) findViewById(R.id.train_step_distance_value_txtView);

        calorieValueTxtView = (TextView) findViewById(R.id.train_step_calorie_value_txtView);

        //定位
        initLocation();

        // The progress view and buttons are set up before the timer starts, because the timer's
        // first tick runs with zero delay and writes to the progress view.
        initStepProgressbar();

        initButton();

        //刷新界面
        timedRefreshView();
    }

    /**
     * Only configures the client, asking for a fix every 1000 ms in high-accuracy mode. Updates
     * begin when startService or onContinue calls startLocation.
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
        //设置定位参数
        aMapLocationClient.setLocationOption(aMapLocationClientOption);
    }

    /**
     * Starts with only the pause group visible. onPaused swaps in the continue/stop group, and
     * onFinished swaps in the finish group.
     */
    private void initButton() {
        //继续、停止
        continueOrStopView = findViewById(R.id.train_continue_or_stop_view);
        continueOrStopView.setVisibility(View.GONE);

        //继续按钮
        continueBtn = (CircleButton) findViewById(R.id.train_continue_btn);
        continueBtn.setCircleColor(Color.parseColor("#01DEB3"));
        continueBtn.setTextColor(Color.parseColor("#FFFFFF"));
        continueBtn.setText(getResources().getString(R.string.continues));
        continueBtn.setTextSize(16);
        continueBtn.setOnClickListener(this);

        //停止按钮
        stopBtn = (CircleButton) findViewById(R.id.train_stop_btn);
        stopBtn.setCircleColor(Color.parseColor("#FF233E"));
        stopBtn.setTextColor(Color.parseColor("#FFFFFF"));
        stopBtn.setText(getResources().getString(R.string.stop));
        stopBtn.setTextSize(16);
        stopBtn.setOnClickListener(this);

        //暂停
        pauseView = findViewById(R.id.train_pause_view);
        pauseView.setVisibility(View.VISIBLE);

        //暂停按钮
        pauseBtn = (CircleButton) findViewById(R.id.train_pause_btn);
        pauseBtn.setCircleColor(Color.parseColor("#FFFFFF"));
        pauseBtn.setTextColor(Color.parseColor("#4A4A4A"));
        pauseBtn.setText(getResources().getString(R.string.pause));
        pauseBtn.setTextSize(16);
        pauseBtn.setOnClickListener(this);

        //完成
        finishView = findViewById(R.id.train_finish_view);
        finishView.setVisibility(View.GONE);

        //完成按钮
        finishBtn = (CircleButton) findViewById(R.id.train_finish_btn);
        finishBtn.setCircleColor(Color.parseColor("#01DEB3"));
        finishBtn.setTextColor(Color.parseColor("#FFFFFF"));
        finishBtn.setText(getResources().getString(R.string.finish));
        finishBtn.setTextSize(16);
        finishBtn.setOnClickListener(this);
    }

    private void initStepProgressbar() {
        trainCircleProgressView = (CircleProgressView) findViewById(R.id.train_progress_view);
        // The outer arc starts at 145 degrees and sweeps 250 degrees. timedRefreshView feeds it
        // values within the 0–100 range set here.
        trainCircleProgressView.setOutSideStartAngle(145);//设置大外圈起始角度
        trainCircleProgressView.setOutSideSweepAngle(250);//设置大外圈扫过角度
        trainCircleProgressView.setMaxValue(100);
        trainCircleProgressView.setMinValue(0);
        trainCircleProgressView.setDefaultProgressBarColor(Color.WHITE);
        trainCircleProgressView.setProgressBarColor(getResources().getColor(R.color.colorAccent));
        trainCircleProgressView.setProgressBarWidth(QMUIDisplayHelper.dp2px(this, 8));
        trainCircleProgressView.setSmallText("");
        trainCircleProgressView.setBigTextColor(Color.WHITE);
        trainCircleProgressView.setBigTextSize(40);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.train_continue_btn: {
                onContinue();
                break;
            }
            case R.id.train_stop_btn: {
                // Saving is offered only when distance is over 10 and at least 60 seconds have
                // passed. For example, a distance of 8 after 90 seconds still opens the failure
                // dialog, whose cancel action closes the screen without saving.
                if (distance > 10 && timeIndex >= 60) {
                    showDataSuccessDialog();
                } else {
                    showDataFialureDialog();
                }
                break;
            }
            case R.id.train_finish_btn: {
                finish();
                break;
            }
            case R.id.train_pause_btn: {
                showPauseDialog();
                break;
            }
            case R.id.train_map_view: {
                // Location updates stop before the map screen opens. onResume restarts them on
                // return, unless the session is paused.
                if (aMapLocationClient != null && aMapLocationClient.isStarted()) {
                    aMapLocationClient.stopLocation();
                }

                Intent intent = new Intent(this, TrainMapActivity.class);
                // Passed as a String, so the receiving screen must read it with getStringExtra.
                intent.putExtra("distance", "" + distance);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The continue action only dismisses the dialog. The OK action saves the session through
     * onFinished, which then shows the finish button.
     */
    private void showDataSuccessDialog() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(getString(R.string.exit_dialog_title))
                .setMessage(getString(R.string.train_data_success_dialog_content))
                .addAction(getString(R.string.train_continue), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, getString(R.string.ok), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        onFinished();
                    }
                })
                .create(com.qmuiteam.qmui.R.style.QMUI_Dialog).show();
    }

    /**
     * The cancel action closes the activity without saving any record.
     */
    private void showDataFialureDialog() {
        new QMUIDialog.MessageDialogBuilder(this)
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
                .create(com.qmuiteam.qmui.R.style.QMUI_Dialog).show();
    }

    /**
     * Only the OK action pauses. The cancel action leaves the timer, step counting and location
     * running.
     */
    private void showPauseDialog() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(getString(R.string.exit_dialog_title))
                .setMessage(getString(R.string.train_pause_dialog_content))
                .addAction(getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, getString(R.string.ok), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        onPaused();
                    }
                })
                .create(com.qmuiteam.qmui.R.style.QMUI_Dialog).show();
    }

    /**
     * Stops the timer, step counting and location updates together so all counters freeze. Elapsed
     * time stays in timeIndex, and onContinue resumes from it.
     */
    private void onPaused() {
        isPaused = true;

        pauseView.setVisibility(View.GONE);
        pauseView.setAnimation(AnimationUtil.moveToViewBottom());

        finishView.setVisibility(View.GONE);
        finishView.setAnimation(AnimationUtil.moveToViewBottom());

        continueOrStopView.setVisibility(View.VISIBLE);
        continueOrStopView.setAnimation(AnimationUtil.moveToViewLocation());

        // A shut-down executor cannot be scheduled again, so the reference is dropped and
        // onContinue builds a fresh one.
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
     * Starts a new timer rather than resuming the old one. timeIndex keeps its value, so the clock
     * continues from the paused second.
     */
    private void onContinue() {
        isPaused = false;

        continueOrStopView.setVisibility(View.GONE);
        continueOrStopView.setAnimation(AnimationUtil.moveToViewBottom());

        finishView.setVisibility(View.GONE);
        finishView.setAnimation(AnimationUtil.moveToViewBottom());

        pauseView.setVisibility(View.VISIBLE);
        pauseView.setAnimation(AnimationUtil.moveToViewLocation());

        timedRefreshView();

        if (stepService != null) {
            stepService.onContinue();
        }

        if (aMapLocationClient != null) {
            aMapLocationClient.startLocation();
        }
    }

    /**
     * Saves first, so the record holds the counters as of this moment. It then stops the timer,
     * step counting and location as onPaused does, but shows only the finish button, which closes
     * the screen. It runs from the save dialog, or from the timer once timeIndex reaches
     * timeCount.
     */
    private void onFinished() {
        TrainDatabaseUtils.getInstance().saveTrainBean(getTrainBean());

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

    private TrainBean getTrainBean() {
        TrainBean trainBean = new TrainBean();
        // Seconds since the epoch, not milliseconds.
        trainBean.setTimestamp(System.currentTimeMillis() / 1000);
        trainBean.setStep(step);
        trainBean.setCalorie(calorie);
        trainBean.setDistance(distance);
        trainBean.setSportTime(timeIndex);
        // The route is stored as a JSON string of the recorded LatLng points.
        trainBean.setLatLngList(new Gson().toJson(latLngList));
        return trainBean;
    }

    @Override
    protected void onResume() {
        // Skipped while paused, so coming back from another screen keeps step counting and
        // location stopped. Within startService, isRunning keeps the step service from being
        // started twice.
        if (!isPaused)
            startService();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The static route is cleared and nulled so it does not carry over into another session.
        if (latLngList != null) {
            latLngList.clear();
            latLngList = null;
        }

        if (scheduledThreadPool != null) {
            scheduledThreadPool.shutdownNow();
            scheduledThreadPool = null;
        }

        // Stops and unbinds the step service only if this activity started it (isRunning). It also
        // stops location before the client is destroyed below.
        stopService();

        if (aMapLocationClient != null) {
            aMapLocationClient.onDestroy();
            aMapLocationClient = null;
        }

        super.onDestroy();
    }

    /**
     * Activity和Service绑定的服务连接
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        // Runs once the binding is made. From then on, step changes arrive in updateUiCallBack,
        // and stepService is non-null for the pause and continue calls.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //获取StepService对象
            StepService.StepBinder stepBinder = (StepService.StepBinder) service;

            stepService = stepBinder.getService();

            //注册回调接口
            stepService.registerCallback(updateUiCallBack);
        }

        @Override
        public void onServiceDisconnected(ComponentName disName) {

        }
    };

    //开启并绑定服务
    private void startService() {
        // isRunning stops a second start and bind on each onResume. Location is restarted on every
        // call regardless.
        if (!isRunning) {
            //开启计步service
            startStepService();
            //绑定计步service
            bindStepService();
        }

        //开启定位
        if (aMapLocationClient != null) {
            aMapLocationClient.startLocation();
        }
    }

    private void stopService() {
        if (isRunning) {
            //停止计步service
            stopStepService();
            //取消绑定计步service
            unbindStepService();
        }

        //关闭定位
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
        }
    }

    /**
     * Ticks every 1000 ms, starting at once. Each tick is posted to the UI thread, so counters and
     * views are only touched there. Each tick adds one second; when timeIndex has reached
     * timeCount, the timer shuts itself down and calls onFinished. For example, with timeCount
     * 100, the 100th tick shows 100, and the 101st tick finishes the session.
     */
    private void timedRefreshView() {
        scheduledThreadPool = Executors.newScheduledThreadPool(1);

        scheduledThreadPool.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (timeIndex >= timeCount) {
                            scheduledThreadPool.shutdownNow();
                            onFinished();
                        } else {
                            timeIndex++;

                            trainCircleProgressView.setBigText(DateUtils.secondToTimeString(timeIndex));
                            // Float division lets any timeCount scale to 0–100, with the result
                            // truncated. For example, timeCount 300 and timeIndex 10 give 10 *
                            // 0.333 = 3.33, which becomes 3.
                            trainCircleProgressView.setProgressValue((int) (timeIndex * ((100f / timeCount))));

                            if (handler != null) {
                                // what=2 carries the formatted elapsed time.
                                handler.sendMessage(handler.obtainMessage(2, DateUtils.secondToTimeString(timeIndex)));
                            }
                        }
                    }
                });
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    /***
     * 绑定服务*/
    private void bindStepService() {
        bindService(new Intent(this, StepService.class),
                serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindStepService() {
        unbindService(serviceConnection);
    }

    private void startStepService() {
        isRunning = true;
        startService(new Intent(this, StepService.class));
    }

    /**
     * isRunning is cleared either way. The stop intent is sent only after the binding has
     * delivered the service.
     */
    private void stopStepService() {
        isRunning = false;
        if (stepService != null) {
            stopService(new Intent(this, StepService.class));
        }
    }

    /**
     * Called by the step service, and the work runs on the UI thread. The step count is read as a
     * string from the "relevant_data" preferences. Distance is derived from steps and the stored
     * user height, and calorie from distance and the stored weight, with both parsed as integers.
     * Distance and calorie are truncated to whole numbers.
     */
    private UpdateUiCallBack updateUiCallBack = new UpdateUiCallBack() {
        @Override
        public void updateUi() {
            TrainProgressActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //更新步数、距离和卡路里
                    step = Integer.parseInt(sharedPreferences.getString("steps", "0"));
                    stepValueTxtView.setText(step + "");

                    distance = Double.valueOf(StepUtils.getDistanceByStep(step, Integer.parseInt(SharedPrefereceUser.read().getHeight()))).intValue();
                    distanceValueTxtView.setText(distance + "");

                    calorie = Double.valueOf(StepUtils.getCalorieByDistance(distance, Integer.parseInt(SharedPrefereceUser.read().getWeight()), 2)).intValue();
                    calorieValueTxtView.setText(calorie + "");

                    if (handler != null) {
                        // what=1 carries the distance as a string.
                        handler.sendMessage(handler.obtainMessage(1, distance + ""));
                    }
                }
            });
        }
    };

    /**
     * Previous and current fix for onLocationChanged. Each new fix is compared with the one before
     * it.
     */
    private LatLng newLatLng;
    private LatLng oldLatLng;
    private float locationDistance;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        LogUtil.e("chuck onLocationChanged....");
        // Fixes with a non-zero error code are ignored and leave the previous point unchanged.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            newLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());

            // The first fix becomes its own previous point, so it is never added to the route.
            if (oldLatLng == null)
                oldLatLng = newLatLng;

            //判断是否为同一位置
            if (oldLatLng.latitude != newLatLng.latitude || oldLatLng.longitude != newLatLng.longitude) {
                //计算距离
                locationDistance = AMapUtils.calculateLineDistance(oldLatLng, newLatLng);//两点间距离
                // Only moves of more than 1 metre are added. A fix 0.8 m away is skipped, but it
                // still becomes the previous point, so steady drift under 1 m per fix never adds a
                // point.
                if (locationDistance > 1) {
                    //加入集合
                    LogUtil.e("chuck latLngList add....");
                    latLngList.add(newLatLng);
                }
            }
            //记录旧位置
            oldLatLng = newLatLng;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed, so the screen can only be left through the stop, finish or
        // map actions.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Replaces the static receiver for distance and time messages. Passing null stops the
     * messages.
     */
    public static void setHandler(Handler handler) {
        TrainProgressActivity.handler = handler;

    }

    /**
     * Route for the current session. initView creates it, onLocationChanged appends to it, and
     * onDestroy clears and nulls it.
     */
    public static List<LatLng> latLngList;
}
