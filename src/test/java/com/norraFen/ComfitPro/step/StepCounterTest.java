/*
 * Drives the step service and the hold-to-pause view under Robolectric. The first test registers a
 * shadow step-counter sensor and starts StepService. It feeds the service cumulative counter
 * readings around a pause and a continue, then reads the stored step count from the relevant_data
 * preferences and counts the UI callbacks. The second test presses TouchLoadingView, advances the
 * main looper's clock by fractions of PRESS_DURATION, and counts completed-press callbacks.
 */
package com.norraFen.ComfitPro.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.norraFen.ComfitPro.viewModule.TouchLoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The workout's phone step count and its hold-to-pause button. */
@RunWith(RobolectricTestRunner.class)
public class StepCounterTest {

    @Test
    public void stepsCountFromTheStartAndLeaveOutPauses() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensorManager = shadowOf(sensorManager);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        // The counter is added before StepService is built, so it already exists when the service
        // is created.
        shadowSensorManager.addSensor(counter);

        StepService service = Robolectric.buildService(StepService.class).create().get();
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals.
        final int[] updates = {0};
        service.registerCallback(new UpdateUiCallBack() {
            @Override
            public void updateUi() {
                updates[0]++;
            }
        });
        // Readings are running totals, not deltas. The expected 30 steps is 5025 - 5000 = 25
        // before the pause plus 5105 - 5100 = 5 after it. So the first reading serves as the
        // start, and the jump to 5100 while paused is left out.
        float[] totals = {5000, 5010, 5025};
        for (float total : totals) {
            shadowSensorManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{total}).build());
        }
        service.onPause();
        shadowSensorManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{5100}).build());
        service.onContinue();
        shadowSensorManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{5105}).build());

        String steps = context.getSharedPreferences("relevant_data", Context.MODE_PRIVATE).getString("steps", null);
        assertEquals("30", steps);
        // Three UI updates are expected across the five readings sent.
        assertEquals(3, updates[0]);
    }

    @Test
    public void onlyAFullLongPressCompletes() {
        TouchLoadingView view = new TouchLoadingView(RuntimeEnvironment.getApplication());
        final int[] completed = {0};
        view.setOnPressCompletedListener(new TouchLoadingView.OnPressCompletedListener() {
            @Override
            public void onPressCompleted() {
                completed[0]++;
            }
        });
        touch(view, MotionEvent.ACTION_DOWN);
        // The view is held for half the press time, then released; no completion may fire even
        // after twice PRESS_DURATION more has run.
        ShadowLooper.idleMainLooper(TouchLoadingView.PRESS_DURATION / 2, java.util.concurrent.TimeUnit.MILLISECONDS);
        touch(view, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper(TouchLoadingView.PRESS_DURATION * 2, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(0, completed[0]);

        touch(view, MotionEvent.ACTION_DOWN);
        // A press held past PRESS_DURATION, with 100 ms of margin, must fire the listener exactly
        // once.
        ShadowLooper.idleMainLooper(TouchLoadingView.PRESS_DURATION + 100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, completed[0]);
    }

    private static void touch(TouchLoadingView view, int action) {
        // Uses the current uptime as both the down time and the event time of a single-pointer
        // event at (10, 10).
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }
}
