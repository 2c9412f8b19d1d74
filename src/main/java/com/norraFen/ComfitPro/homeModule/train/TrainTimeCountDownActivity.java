/*
 * Shows a 3, 2, 1, GO! countdown, one value per second, each with a fade-in and zoom animation. It
 * then opens the training screen that matches the saved sport target type and closes itself. A
 * single-thread scheduled timer drives the ticks and posts each one to the UI thread. onDestroy
 * shuts the timer down if the screen closes before the countdown ends.
 */
package com.norraFen.ComfitPro.homeModule.train;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.BaseActivity;
import com.norraFen.ComfitPro.homeModule.train.type.TrainWithDistanceProgressActivity;
import com.norraFen.ComfitPro.homeModule.train.type.TrainWithKcalProgressActivity;
import com.norraFen.ComfitPro.homeModule.train.type.TrainWithNoneProgressActivity;
import com.norraFen.ComfitPro.homeModule.train.type.TrainWithTimeProgressActivity;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceSportTarget;
import com.norraFen.ComfitPro.sharedpreferences.bean.SportTargetTypeBean;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TrainTimeCountDownActivity extends BaseActivity {

    private TextView valueTxtView;

    /**
     * Shown in order, one entry per tick. The next activity opens on the fifth tick, about four
     * seconds after the start.
     */
    private String[] values = {"3", "2", "1", "GO!"};

    private SportTargetTypeBean sportTargetTypeBean;

    private ScheduledExecutorService scheduledThreadPool;

    private int timeIndex = 0;

    @Override
    public int loadLayout() {
        return R.layout.activity_train_time_count_down_layout;
    }

    @Override
    public void initView() {
        valueTxtView = (TextView) findViewById(R.id.train_time_count_down_txtView);
        // Read once before the timer starts, because the last tick chooses the next screen from
        // its target type.
        sportTargetTypeBean = SharedPrefereceSportTarget.read();
        countDown();
    }

    private void countDown() {
        scheduledThreadPool = Executors.newScheduledThreadPool(1);
        scheduledThreadPool.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After the last value, types 0 to 3 open the none, time, kcal or distance
                        // variant. Any other type stops the timer but leaves this screen open
                        // showing GO!.
                        if (timeIndex >= values.length) {
                            scheduledThreadPool.shutdownNow();
                            //根据类型开始相应的训练
                            switch (sportTargetTypeBean.getTargetType()) {
                                case 0: {
                                    startActivityAndFinish(TrainWithNoneProgressActivity.class);
                                    break;
                                }
                                case 1: {
                                    startActivityAndFinish(TrainWithTimeProgressActivity.class);
                                    break;
                                }
                                case 2: {
                                    startActivityAndFinish(TrainWithKcalProgressActivity.class);
                                    break;
                                }
                                case 3: {
                                    startActivityAndFinish(TrainWithDistanceProgressActivity.class);
                                    break;
                                }
                                default:
                                    break;
                            }
                        } else {
                            valueTxtView.setText(values[timeIndex]);
                            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                            alphaAnimation.setDuration(1000);
                            AnimationSet animationSet = new AnimationSet(false);
                            animationSet.addAnimation(alphaAnimation);
                            // Scales from half size to ten times size around the view centre, over
                            // the same second as the fade.
                            ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 10f, 0.5f, 10f, Animation.RELATIVE_TO_SELF,
                                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnimation.setDuration(1000);
                            animationSet.addAnimation(scaleAnimation);
                            valueTxtView.startAnimation(animationSet);
                            // Advanced only after the value is shown, so timeIndex counts the
                            // entries already displayed.
                            timeIndex++;
                        }
                    }
                });
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onDestroy() {
        if (scheduledThreadPool != null) {
            // Stops ticks that would otherwise keep posting to the UI thread of a closed activity,
            // or open a training screen after it is gone.
            scheduledThreadPool.shutdownNow();
        }

        if (valueTxtView != null) {
            valueTxtView.clearAnimation();
        }

        super.onDestroy();
    }
}
