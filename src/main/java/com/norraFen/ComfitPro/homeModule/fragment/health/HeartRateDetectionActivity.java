/*
 * Runs a timed heart-rate measurement on a connected device and shows the live, maximum and
 * minimum readings. Tapping the start button flips isDectectioned and sends a start or stop packet
 * built by DevDataUtil. While measuring, a 30-second circular countdown and a pulsing heart
 * animation run. Device events arrive through the DevMeasureCallback methods, registered in
 * onResume, and update views on the main thread. The title-bar back button, the back key and
 * onDestroy all call stopAndSaveData, which unregisters the callback and sends a stop packet only
 * if a measurement is still marked active.
 */
package com.norraFen.ComfitPro.homeModule.fragment.health;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import com.norraFen.ComfitPro.dataStatisticsModule.absimpl.hr.HrHistoryActivity;

import ixnebex.runchinaup.widget.progressView.CircleCountDownProgressView;

/**
 * @Description:        心率检测Activity
 **/
public class HeartRateDetectionActivity extends TitleActivity implements DevMeasureCallback {


    @BindView(R.id.hr_detection_max_value_txtView)
    TextView tvMaxHr;
    @BindView(R.id.hr_detection_min_value_txtView)
    TextView tvMinHr;
    @BindView(R.id.hr_detection_heart_value_txtView)
    TextView tvRealHr;
    @BindView(R.id.measure_hr_btn)
    Button startBtn;
    @BindView(R.id.measure_load_view)
    View loadView;

    //圆形进度条
    private CircleCountDownProgressView circleCountDownProgressView;
    private ObjectAnimator objectAnimatorOne;
    private ObjectAnimator ObjectAnimatorTwo;
    private ImageView heartImgView;
    private AnimatorSet animatorSet;

    /**
     * True from a start request or device start event until a stop. It decides whether click sends
     * start or stop, and whether stopAndSaveData must send a stop packet.
     */
    private boolean isDectectioned = false;
    private DevMeasureUtil devMeasureUtil;
    /**
     * Countdown length in seconds. start receives it times 1000, so 30 gives 30000 ms.
     */
    private int intTimeSecond = 30;
    private int lastHr;

    /**
     * The DevMeasureUtil obtained here is kept in a field, so onResume and stopAndSaveData
     * register and unregister against the same object.
     */
    public HeartRateDetectionActivity(){
        devMeasureUtil = DevMeasureUtil.gteInstance();
    }

    @Override
    public int loadLayout(){
        return R.layout.activity_hr_detection_layout;
    }

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(getResources().getString(R.string.hr_detection));
        titleBar.setRightImage(R.mipmap.ico_histoty);
        // Opening history does not stop a measurement in progress or unregister the callback.
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(HrHistoryActivity.class);
            }
        });
        // Stops first, then finishes. onDestroy calls stopAndSaveData again, but the already
        // cleared flag keeps a second stop packet from going out.
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAndSaveData();
                finish();
            }
        });
        circleCountDownProgressView = (CircleCountDownProgressView)findViewById(R.id.hr_detection_progressView);
        heartImgView = (ImageView)findViewById(R.id.hr_detection_heart_imgView);
        initAnimator();
    }

    @OnClick(R.id.hr_detection_start_btn)
    void        click(View view){
        switch (view.getId()){
            case R.id.hr_detection_start_btn:
                // The flag is flipped before writing, so the packet carries the new state: true
                // asks the device to start, false asks it to stop.
                isDectectioned = !isDectectioned;
                bleManager.writeDataWithOutTips(
                        DevDataUtil.arrBytePackData(MeasureType.HR ,isDectectioned));
                if(isDectectioned){
                    // The "--" placeholders stay until the first onMeasure reading replaces them.
                    tvRealHr.setText("--");
                    tvMaxHr.setText("--");
                    tvMinHr.setText("--");
                    loadView.setVisibility(View.VISIBLE);
                    start(intTimeSecond * 1000);
                    startBtn.setText(R.string.stop_measure);
                }
                else{
                    // Stopping with the button only resets the UI here, because the flag was
                    // already cleared above.
                    stopAnimation();
                }
                break;
        }
    }

    /**
     * Both axes go from 1.2 to 0.8 together over 1000 ms and repeat forever. With the default
     * restart mode each cycle jumps back to 1.2, so the heart pulses until cancel is called.
     */
    private void                    initAnimator(){
        objectAnimatorOne = ObjectAnimator.ofFloat(heartImgView,"scaleX",1.2f, 0.8f);
        objectAnimatorOne.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimatorTwo = ObjectAnimator.ofFloat(heartImgView,"scaleY",1.2f, 0.8f);
        ObjectAnimatorTwo.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimatorOne).with(ObjectAnimatorTwo);
        animatorSet.setDuration(1000);
    }

    /**
     * Cancelling first resets the set so the pulse restarts from its first frame. If the countdown
     * ends while still measuring, the UI is reset and a stop packet is sent, so the device does
     * not keep measuring past the shown time.
     */
    private void                start(int countdownTime) {
        animatorSet.cancel();
        circleCountDownProgressView.setCountdownTime(countdownTime);
        circleCountDownProgressView.startCountDownTime(
                new CircleCountDownProgressView.OnCountdownFinishListener() {
                    @Override
                    public void countdownFinished() {
                        if(isDectectioned){
                            stopAnimation();
                            if(isDectectioned){
                                bleManager.writeDataWithOutTips(
                                        DevDataUtil.arrBytePackData(MeasureType.HR, false));
                            }
                        }
                    }
                });
        animatorSet.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        devMeasureUtil.registerCallback(this);
    }

    /**
     * 心率开启实时测量回调
     */
    @Override
    public void                 onStartMeasure(MeasureType measureType) {
        // View updates are posted to the main thread, since views may only be touched there. A
        // measurement started from the device side is also marked active here, so the exit paths
        // will stop it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isDectectioned = true;
                loadView.setVisibility(View.VISIBLE);
                tvRealHr.setText("--");
                tvMaxHr.setText("--");
                tvMinHr.setText("--");
            }
        });
    }

    @Override
    public void onMeasure(DevMeasureBean devRealMeasureEntity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Values are shown as received; adding "" turns each int into text, for example 72
                // becomes "72".
                int intHr = devRealMeasureEntity.getIntHr();
                tvRealHr.setText(intHr +"");//心率
                tvMaxHr.setText(devRealMeasureEntity.getMaxHr() +"");//最大心率
                tvMinHr.setText(devRealMeasureEntity.getMinHr() +"");//最小心率
                lastHr = intHr;
            }
        });
    }

    @Override
    public void onStopMeasure(MeasureType measureType) {
        // A plain HR stop always resets the screen. A combined HR_OX_BLOOD stop counts only while
        // isDectectioned is true.
        if(((isDectectioned && measureType == MeasureType.HR_OX_BLOOD)
                || measureType == MeasureType.HR)){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isDectectioned = false;
                    stopAnimation();
                }
            });
        }
    }

    /**
     * Resets the countdown, button text, loader and pulse, but changes neither isDectectioned nor
     * the device. Callers handle those.
     */
    private void                    stopAnimation(){
        if(circleCountDownProgressView != null) {
            circleCountDownProgressView.stopCountDownTime();
        }
        startBtn.setText(R.string.start_detection);
        loadView.setVisibility(View.GONE);
        if(animatorSet != null){
            heartImgView.clearAnimation();
            animatorSet.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.            onDestroy();
        stopAndSaveData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            stopAndSaveData();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Can run more than once on the same exit. Removing listeners and cancelling can be repeated,
     * and the flag check lets the stop packet go out at most once per active measurement.
     */
    private void stopAndSaveData() {
        if(animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        devMeasureUtil.unRegisterCallback(this);
        if(isDectectioned){
            isDectectioned = false;
            bleManager.writeDataWithOutTips(DevDataUtil.arrBytePackData(MeasureType.HR,false));
        }
    }
}
