package com.norraFen.ComfitPro.step;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;

/**
 * The phone's own step counter during a workout: counts the steps of Android's step sensor
 * (the step counter, else the step detector) from the start of the service, leaving out the
 * paused stretches. Each new count is written as a String under "steps" in the "relevant_data"
 * preferences, where the workout screens read it, and the registered callback is told.
 */
public class StepService extends Service implements SensorEventListener {

    public static final String PREFERENCES = "relevant_data";
    public static final String KEY_STEPS = "steps";

    private final StepBinder stepBinder = new StepBinder();
    private SensorManager sensorManager;
    private SharedPreferences sharedPreferences;
    private UpdateUiCallBack updateUiCallBack;

    private int steps;
    /**
     * The step counter's last total (it counts since the phone booted), -1 until its first event;
     * it follows the counter while paused too, so paused steps are left out.
     */
    private float lastCounterValue = -1;
    private boolean paused;

    @Override
    public void onCreate() {
        super.onCreate();
        sharedPreferences = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        saveSteps();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        }
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return stepBinder;
    }

    @Override
    public void onDestroy() {
        sensorManager.unregisterListener(this);
        updateUiCallBack = null;
        super.onDestroy();
    }

    public void registerCallback(UpdateUiCallBack updateUiCallBack) {
        this.updateUiCallBack = updateUiCallBack;
    }

    public void onPause() {
        paused = true;
    }

    public void onContinue() {
        paused = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            float total = event.values[0];
            if (!paused && lastCounterValue >= 0 && total > lastCounterValue) {
                addSteps((int) (total - lastCounterValue));
            }
            lastCounterValue = total;
        } else if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR && !paused) {
            addSteps(1);
        }
    }

    private void addSteps(int count) {
        steps += count;
        saveSteps();
        if (updateUiCallBack != null) {
            updateUiCallBack.updateUi();
        }
    }

    private void saveSteps() {
        sharedPreferences.edit().putString(KEY_STEPS, String.valueOf(steps)).apply();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public class StepBinder extends Binder {
        public StepService getService() {
            return StepService.this;
        }
    }
}
