/*
 * Runs a blood pressure measurement screen. The start button toggles a measurement by writing a
 * blood start or stop packet to the device over BLE, then starts a countdown ring and a pulsing
 * heart animation. Readings arrive through the DevMeasureCallback methods and are posted to the UI
 * thread with runOnUiThread, where only in-range pairs are shown. The isDectectioned flag is
 * shared by the click handler, the countdown finish, the device callbacks and stopAndSaveData, and
 * each of these checks or clears it around sending a stop packet. Leaving through the title bar,
 * the back key or destruction unregisters the callback and stops any running measurement.
 */
package com.norraFen.ComfitPro.homeModule.fragment.health;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.TitleActivity;
import com.norraFen.ComfitPro.bleModule.measure.DevMeasureBean;
import com.norraFen.ComfitPro.bleModule.measure.DevMeasureCallback;
import com.norraFen.ComfitPro.bleModule.measure.DevMeasureUtil;
import com.norraFen.ComfitPro.bleModule.measure.MeasureType;
import com.norraFen.ComfitPro.bleModule.util.DevDataUtil;
import com.norraFen.ComfitPro.dataStatisticsModule.absimpl.blood.BloodHistoryActivity;

import ixnebex.runchinaup.widget.progressView.CircleCountDownProgressView;

public class BloodPressureDetectionActivity extends TitleActivity implements DevMeasureCallback {

    @BindView(R.id.measure_blood_btn)
    Button startBtn;

    @BindView(R.id.bp_detection_bp_value_txtView)
    TextView tvBP;

    @BindView(R.id.measure_load_view)
    View loadView;

    /**
     * True while a measurement is treated as running; the countdown and exit paths send a stop
     * packet only when it is true.
     */
    private boolean isDectectioned = false;
    private CircleCountDownProgressView circleCountDownProgressView;
    /**
     * Countdown length in seconds; start receives it in milliseconds, so 50 becomes 50000.
     */
    private int intTimeSecond = 50;
    private ImageView heartImgView;

    private ObjectAnimator objectAnimatorOne;
    private ObjectAnimator ObjectAnimatorTwo;
    private AnimatorSet animatorSet;

    /**
     * Measurement dispatcher that feeds this activity; it is registered in onResume and
     * unregistered in stopAndSaveData.
     */
    private DevMeasureUtil devMeasureUtil = DevMeasureUtil.gteInstance();

    /**
     * Last in-range readings accepted by onMeasure; onStartMeasure resets both to 0.
     */
    private int lastBpH = 0;
    private int lastBpL = 0;

    @Override
    public int loadLayout() {
        return R.layout.activity_bp_detection_layout;
    }

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(getResources().getString(R.string.bp_detection));
        titleBar.setRightImage(R.mipmap.ico_histoty);
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right-hand history icon opens the blood history screen.
                startActivity(BloodHistoryActivity.class);
            }
        });
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any running measurement and unregisters the callback before the screen
                // closes.
                stopAndSaveData();
                finish();
            }
        });
        circleCountDownProgressView = (CircleCountDownProgressView) findViewById(R.id.bp_detection_progressView);
        heartImgView = (ImageView) findViewById(R.id.bp_detection_heart_imgView);

        // initAnimator targets heartImgView, so it must run after the lookup above; run earlier,
        // the animators would have a null target.
        initAnimator();
    }

    @OnClick({R.id.bp_detection_start_btn})
    void click(View v) {
        switch (v.getId()) {
            case R.id.bp_detection_start_btn:
                // Flips the flag, and the packet below carries the new state: true asks the device
                // to start, false to stop.
                isDectectioned = isDectectioned ? false : true;
                bleManager.writeDataWithOutTips(DevDataUtil.arrBytePackData(MeasureType.BLOOD, isDectectioned));
                if (isDectectioned) {
                    start(intTimeSecond * 1000);
                    startBtn.setText(R.string.stop_measure);
                    loadView.setVisibility(View.VISIBLE);
                } else {
                    // The stop packet was already written above, so this branch only resets the
                    // button, loader, countdown and animation.
                    stopAnimation();
                }
                break;
        }
    }


    private void initAnimator() {
        // Both axes pulse between 1.2 and 0.8 scale and repeat until cancelled, each cycle lasting
        // the 1000 ms set on the AnimatorSet.
        objectAnimatorOne = ObjectAnimator.ofFloat(heartImgView, "scaleX", new float[]{1.2f, 0.8f});
        objectAnimatorOne.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimatorTwo = ObjectAnimator.ofFloat(heartImgView, "scaleY", new float[]{1.2f, 0.8f});
        ObjectAnimatorTwo.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimatorOne).with(ObjectAnimatorTwo);
        animatorSet.setDuration(1000);
    }

    private void start(int countdownTime) {
        // Cancelling first keeps a restart from stacking on a pulse that is still running.
        animatorSet.cancel();
        circleCountDownProgressView.setCountdownTime(countdownTime);
        circleCountDownProgressView.startCountDownTime(new CircleCountDownProgressView.OnCountdownFinishListener() {
            @Override
            public void countdownFinished() {
                // Sends the stop only if no other path has already ended the measurement, so the
                // device never gets a second stop for the same run.
                if (isDectectioned) {
                    isDectectioned = false;
                    bleManager.writeDataWithOutTips(DevDataUtil.arrBytePackData(MeasureType.BLOOD, isDectectioned));
                    stopAnimation();
                }
            }
        });

        animatorSet.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens on every resume, while unregistering happens only in
        // stopAndSaveData.
        devMeasureUtil.registerCallback(this);
    }

    @Override
    public void onStartMeasure(MeasureType measureType) {
        // A start reported by the device also sets the flag, so the exit paths will later send a
        // stop for it.
        isDectectioned = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lastBpH = 0;
                lastBpL = 0;
                // Shows a placeholder until the first in-range reading arrives.
                tvBP.setText("--/--");
            }
        });
    }

    @Override
    public void onMeasure(DevMeasureBean devRealMeasureEntity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For example 120/80 is shown and stored, while 70/50 is dropped because 70 is
                // below 80, so the previous text stays.
                int intBpH = devRealMeasureEntity.getIntBpH();
                int intBpL = devRealMeasureEntity.getIntBpL();
                // only show values within a plausible range
                if (intBpH >= 80 && intBpH <= 200 && intBpL >= 40 && intBpL <= 200) {
                    lastBpH = intBpH;
                    lastBpL = intBpL;
                    tvBP.setText(intBpH + "/" + intBpL);
                }
            }
        });
    }

    @Override
    public void onStopMeasure(MeasureType measureType) {
        if (measureType == MeasureType.BLOOD || measureType == MeasureType.HR_OX_BLOOD && isDectectioned) {
            // The flag is cleared before the UI reset, so the exit paths do not send a stop for a
            // measurement the device already ended.
            isDectectioned = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopAnimation();
                }
            });
        }
    }

    private void stopAnimation() {
        startBtn.setText(R.string.start_detection);
        loadView.setVisibility(View.GONE);
        if (circleCountDownProgressView != null) {
            circleCountDownProgressView.stopCountDownTime();
        }
        if (animatorSet != null) {
            heartImgView.clearAnimation();
            animatorSet.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers exits that bypass the title bar and the back key; the stop packet goes out at
        // most once because the first call clears the flag.
        stopAndSaveData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returns the result of super, so the default back handling still closes the activity.
            stopAndSaveData();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void stopAndSaveData() {
        if (animatorSet != null) {
            // Removing the listeners before cancel keeps cancel and end callbacks from running
            // while the screen closes.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        devMeasureUtil.unRegisterCallback(this);
        if (isDectectioned) {
            isDectectioned = false;
            bleManager.writeDataWithOutTips(DevDataUtil.arrBytePackData(MeasureType.BLOOD, false));
        }
    }
}
