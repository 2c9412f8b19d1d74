/*
 * Runs a timed blood-oxygen reading on the connected band and shows its values. The start button
 * flips isDectectioned, writes an OX start or stop packet through bleManager, and runs a 35-second
 * circular countdown with a pulsing heart animation. Readings arrive through the
 * DevMeasureCallback methods, registered in onResume, which append each value to measureList and
 * refresh the latest, highest and lowest values. stopAnimation only resets the views;
 * stopAndSaveData, reached from the title back arrow, the back key and onDestroy, clears the list,
 * unregisters the callback and sends a stop packet if a reading is still marked running.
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
import com.norraFen.ComfitPro.dataStatisticsModule.absimpl.ox.OxHistoryActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ixnebex.runchinaup.widget.progressView.CircleCountDownProgressView;

/**
 * <Pre>
 *     "血氧"测试页
 * </Pre>
 */
public class OxDetectionActivity extends TitleActivity implements DevMeasureCallback {

    //region 变量
    private boolean isDectectioned = false;
    // 界面显示的总时间
    private int intTimeSecond = 35;
    private CircleCountDownProgressView circleCountDownProgressView;
    private ImageView heartImgView;
    private ObjectAnimator objectAnimatorOne;
    private ObjectAnimator ObjectAnimatorTwo;
    /**
     * Plays both scale animators together on the heart image; built once in initView, restarted by
     * start() and cancelled by stopAnimation and stopAndSaveData.
     */
    private AnimatorSet animatorSet;
    /**
     * Shared measure dispatcher; this activity registers with it on each onResume and unregisters
     * only in stopAndSaveData.
     */
    private DevMeasureUtil devMeasureUtil = DevMeasureUtil.gteInstance();
    /**
     * Oxygen values received since the last start; emptied on start and in stopAndSaveData so the
     * shown max and min cover one reading only.
     */
    private List<Integer> measureList = new ArrayList<>();
    private int lastHr;

    /**
     * Only its label is changed here, between the stop and start texts; taps are handled by
     * click(), bound to hr_detection_start_btn.
     */
    @BindView(R.id.measure_hr_btn)
    Button startBtn;

    @BindView(R.id.measure_load_view)
    View loadView;

    @BindView(R.id.hr_detection_heart_value_txtView)
    TextView tvRealHr;

    @BindView(R.id.hr_detection_max_value_txtView)
    TextView tvMaxHr;

    @BindView(R.id.hr_detection_min_value_txtView)
    TextView tvMinHr;
    //endregion

    @Override
    public int loadLayout() {
        return R.layout.activity_ox_detection_layout;
    }

    // region 界面初始化
    @Override
    public void initView() {
        super.initView();

        titleBar.setTitle(getResources().getString(R.string.ox_measure));
        titleBar.setRightImage(R.mipmap.ico_histoty);
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(OxHistoryActivity.class);
            }
        });

        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAndSaveData();
                OxDetectionActivity.this.finish();
            }
        });

        circleCountDownProgressView = findViewById(R.id.hr_detection_progressView);
        heartImgView = findViewById(R.id.hr_detection_heart_imgView);

        initAnimator();
    }

    @OnClick(R.id.hr_detection_start_btn)
    void click(View view) {
        if (view.getId() == R.id.hr_detection_start_btn) {
            // The flag is flipped before the write, so the packet carries the new state: true asks
            // the band to start, false to stop.
            isDectectioned = !isDectectioned;
            bleManager.writeDataWithOutTips(DevDataUtil.arrBytePackData(MeasureType.OX, isDectectioned));
            if (isDectectioned) {
                tvRealHr.setText("--");
                tvMaxHr.setText("--");
                tvMinHr.setText("--");
                loadView.setVisibility(View.VISIBLE);
                start(intTimeSecond * 1000);
                startBtn.setText(R.string.stop_measure);
                measureList.clear();
            } else {
                // Stopping keeps the last latest, max and min values on screen; only the busy
                // indicator, label, countdown and animation are reset.
                stopAnimation();
            }
        }
    }

    /**
     * Each cycle scales the heart from 1.2 to 0.8 on both axes over 1000 ms and repeats without
     * end until cancelled.
     */
    private void initAnimator() {
        objectAnimatorOne = ObjectAnimator.ofFloat(heartImgView, "scaleX", 1.2f, 0.8f);
        objectAnimatorOne.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimatorTwo = ObjectAnimator.ofFloat(heartImgView, "scaleY", 1.2f, 0.8f);
        ObjectAnimatorTwo.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimatorOne).with(ObjectAnimatorTwo);
        animatorSet.setDuration(1000);
    }

    private void start(int countdownTime) {
        animatorSet.cancel();
        circleCountDownProgressView.setCountdownTime(countdownTime);
        circleCountDownProgressView.startCountDownTime(new CircleCountDownProgressView.OnCountdownFinishListener() {
            @Override
            public void countdownFinished() {
                // If the user already stopped, the flag is false and the finished countdown
                // changes nothing.
                if (isDectectioned) {
                    stopAnimation();
                }
            }
        });
        animatorSet.start();
    }
    // endregion

    @Override
    protected void onResume() {
        super.onResume();
        devMeasureUtil.registerCallback(OxDetectionActivity.this);
    }

    // region DevMeasureCallback
    @Override
    public void onStartMeasure(MeasureType type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A reading started on the band also sets the flag, so leaving the screen later
                // sends a stop packet; the countdown and heart animation are not started on this
                // path.
                isDectectioned = true;
                loadView.setVisibility(View.VISIBLE);
                tvRealHr.setText("--");
                tvMaxHr.setText("--");
                tvMinHr.setText("--");
            }
        });
    }

    @Override
    public void onMeasure(final DevMeasureBean devRealMeasureEntity) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int intOx = devRealMeasureEntity.getIntOx();
                tvRealHr.setText(intOx + "");
                // Example: values 97, 95, 98 give latest 98, max 98, min 95.
                measureList.add(intOx);
                updateMaxMin();
                lastHr = intOx;
            }
        });
    }

    @Override
    public void onStopMeasure(MeasureType type) {
        if (isDectectioned && type == MeasureType.HR_OX_BLOOD || type == MeasureType.OX) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isDectectioned = false;
                    stopAnimation();
                }
            });
        }
    }
    // endregion

    private void updateMaxMin() {
        // The size check matters because Collections.max and min throw on an empty list.
        if (measureList != null && measureList.size() > 0) {
            tvMaxHr.setText(Collections.max(measureList) + "");
            tvMinHr.setText(Collections.min(measureList) + "");
        }
    }


    /**
     * Resets only the views; it neither changes isDectectioned nor writes to the band, so callers
     * handle that themselves.
     */
    private void stopAnimation() {
        if (circleCountDownProgressView != null) {
            circleCountDownProgressView.stopCountDownTime();
        }
        startBtn.setText(R.string.start_detection);
        loadView.setVisibility(View.GONE);

        if (animatorSet != null) {
            heartImgView.clearAnimation();
            animatorSet.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the back key this runs a second time; the flag is then false, so no second stop
        // packet goes out.
        stopAndSaveData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopAndSaveData();
        }

        return super.onKeyDown(keyCode, event);
    }

    private void stopAndSaveData() {
        measureList.clear();
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        } 
        devMeasureUtil.unRegisterCallback(this);

        // The stop packet is sent only while a reading is marked running, and the flag is cleared
        // first so a repeat call sends nothing.
        if (isDectectioned) {
            isDectectioned = false;
            bleManager.writeDataWithOutTips(DevDataUtil.arrBytePackData(MeasureType.OX, false));
        }
    }
}
