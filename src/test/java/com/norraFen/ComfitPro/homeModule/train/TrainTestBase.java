package com.norraFen.ComfitPro.homeModule.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.AMapLocationQualityReport;
import com.norraFen.ComfitPro.AppDriver;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.netModule.entity.user.UserEntity;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceSportTarget;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ComfitPro.sharedpreferences.bean.SportTargetTypeBean;
import com.norraFen.ComfitPro.step.StepService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.band.StandInBand;

/**
 * What the workout tests share: a signed-in user (60 kg) on the Sport tab with the phone's step
 * counter, the start button, and the device's part (steps, GPS fixes, time passing). The tests run
 * with the workout screens' package instrumented, so their wall clock is Robolectric's.
 */
abstract class TrainTestBase {

    private Sensor stepCounter;
    private ShadowSensorManager sensors;
    private org.robolectric.android.controller.ServiceController<StepService> stepService;

    /**
     * Runs the main looper until the condition holds, waiting in real time for the screens' own
     * tickers and the server (AppDriver.waitFor's SystemClock.sleep moves the screens' clock on).
     */
    static void realWait(BooleanSupplier condition) {
        // counted, not timed: this package's clock is Robolectric's, which stands still here
        for (int waited = 0; !condition.getAsBoolean(); waited += 20) {
            assertTrue("waited 10 s", waited < 10000);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Logs in with the sport and goal chosen (SportTargetTypeBean: sport 0 walk … 3 riding; goal 0
     * none, 1 time, 2 kcal, 3 distance, with the index into its value list), the band bound if
     * given, and opens the Sport tab.
     */
    Activity sportTab(String email, StandInBand band, int sport, int goal, int valueIndex) {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Application app = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(stepCounter);
        Activity main = AppDriver.login(email, "secret1", true);
        UserEntity user = SharedPrefereceUser.read();
        user.setWeight("60");
        SharedPrefereceUser.save(user);
        if (band != null) {
            AppDriver.bindBand(band);
        }
        choose(sport, goal, valueIndex);
        main.findViewById(R.id.page2).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** A new choice, and back on the Sport tab (which reads it when shown). */
    static void chooseAgain(Activity main, int sport, int goal, int valueIndex) {
        choose(sport, goal, valueIndex);
        main.findViewById(R.id.page1).performClick();
        main.findViewById(R.id.page2).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The choice the Sport tab keeps (made with its pickers). */
    static void choose(int sport, int goal, int valueIndex) {
        SportTargetTypeBean choice = new SportTargetTypeBean();
        choice.setSportType(sport);
        choice.setTargetType(goal);
        choice.setTargetValueIndex(valueIndex);
        SharedPrefereceSportTarget.save(choice);
    }

    /**
     * Start on the Sport tab, the 3-2-1 countdown, and the workout screen it opens. The step
     * service that screen binds is a new one, as Android would create (Robolectric hands over the
     * binder it is given).
     */
    <T extends Activity> ActivityController<T> start(Activity main, Class<T> cls) {
        if (stepService != null) {
            stepService.destroy();
        }
        stepService = Robolectric.buildService(StepService.class).create();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepService.class), stepService.get().onBind(null));
        main.findViewById(R.id.sport_item_start_btn).performClick();
        TrainTimeCountDownActivity countDown = AppDriver.next(main, TrainTimeCountDownActivity.class);
        realWait(() -> shadowOf(countDown).peekNextStartedActivity() != null);
        assertTrue(countDown.isFinishing());
        Intent intent = shadowOf(countDown).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** The phone's step counter reads total (it counts since the phone booted). */
    void stepCounterAt(float total) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepCounter, new float[]{total}).build());
        ShadowLooper.idleMainLooper();
    }

    /** A GPS fix, handed to the listener the screen registered with its Amap client. */
    static void gps(AMapLocationListener screen, double lat, double lng) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
        fix.setErrorCode(0);
        AMapLocationQualityReport report = new AMapLocationQualityReport();
        report.setGPSSatellites(8);
        fix.setLocationQualityReport(report);
        screen.onLocationChanged(fix);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The user leaves the workout screen for a while and comes back to it. The tick that is due
     * runs first (the ticker goes on while the screen is stopped), so none is left queued to add a
     * second after onResume has worked the time out again.
     */
    static void away(ActivityController<?> controller, int seconds) {
        controller.pause().stop();
        nextTick(controller.get(), R.id.train_time_counter_tv);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        controller.restart().resume();
        ShadowLooper.idleMainLooper();
    }

    /** The next tick of the screen's one-second ticker (a real thread). */
    static void nextTick(Activity screen, int timeView) {
        String before = text(screen, timeView);
        realWait(() -> !text(screen, timeView).equals(before));
    }

    /** The workout's time as its screen shows it, in seconds. */
    static int secondsShown(Activity screen) {
        String[] hms = text(screen, R.id.train_time_counter_tv).split(":");
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Holds the round pause button until its ring is full. */
    static void hold(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** Clicks the button of that text on the dialog now shown, waiting for it to show. */
    static void clickDialogButton(int textRes) {
        String text = RuntimeEnvironment.getApplication().getString(textRes);
        realWait(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && AppDriver.clickButton(dialog.getWindow().getDecorView(), text);
        });
        ShadowLooper.idleMainLooper();
    }
}
