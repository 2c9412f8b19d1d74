package com.norraFen.ComfitPro.health;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.norraFen.ComfitPro.AppDriver;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.TestServer;
import com.norraFen.ComfitPro.homeModule.fragment.health.BloodPressureDetectionActivity;
import com.norraFen.ComfitPro.homeModule.fragment.health.HeartRateDetectionActivity;
import com.norraFen.ComfitPro.homeModule.fragment.health.OxDetectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import appserver.AppServer;

/** Job 1: measuring heart rate, blood oxygen and blood pressure with the band, from the Health tab. */
@RunWith(RobolectricTestRunner.class)
public class HealthMeasureTest extends HealthTestBase {

    /**
     * Returns the last command the band received under 0x60. Calling it before any such command
     * fails, because the index would be -1.
     */
    private byte[] lastMeasureCommand() {
        List<byte[]> sent = band.getReceived(0x60);
        return sent.get(sent.size() - 1);
    }

    /**
     * Opens the Health tab and runs the pending main-looper tasks so that its views are in place.
     */
    private void healthTab() {
        click(main, R.id.page3);
        idle(0);
    }

    @Test
    public void measureHeartRateOxygenAndPressureOnTheirScreens() {
        // The band will report heart rate 72, oxygen 97 and pressure 121/79.
        band.setWearer(72, 97, 121, 79);
        home();
        healthTab();

        click(main, R.id.bo_start_detection_btn);
        HeartRateDetectionActivity hr = AppDriver.next(main, HeartRateDetectionActivity.class);
        click(hr, R.id.hr_detection_start_btn);
        // On the heart-rate screen the second byte is 1, and a last byte of 1 starts the
        // measurement.
        assertArrayEquals(new byte[]{0x60, 1, 1}, lastMeasureCommand());
        assertEquals("Stop", text(hr, R.id.measure_hr_btn));
        assertEquals(View.VISIBLE, hr.findViewById(R.id.measure_load_view).getVisibility());
        idle(4500);
        // One steady reading makes the current, max and min values all 72.
        assertEquals("72 72 72", texts(hr, R.id.hr_detection_heart_value_txtView, R.id.hr_detection_max_value_txtView, R.id.hr_detection_min_value_txtView));
        click(hr, R.id.hr_detection_start_btn);
        // Tapping again stops: the same command with 0 as its last byte.
        assertArrayEquals(new byte[]{0x60, 1, 0}, lastMeasureCommand());
        assertEquals("Start", text(hr, R.id.measure_hr_btn));
        click(hr, R.id.title_bar_left);

        // the band ends these measurements by itself after its readings
        click(main, R.id.ox_start_detection_btn);
        OxDetectionActivity ox = AppDriver.next(main, OxDetectionActivity.class);
        click(ox, R.id.hr_detection_start_btn);
        // The oxygen screen uses 2 as the second byte.
        assertArrayEquals(new byte[]{0x60, 2, 1}, lastMeasureCommand());
        idle(11000);
        assertEquals("97 97 97", texts(ox, R.id.hr_detection_heart_value_txtView, R.id.hr_detection_max_value_txtView, R.id.hr_detection_min_value_txtView));
        assertEquals("Start", text(ox, R.id.measure_hr_btn));
        assertEquals(View.GONE, ox.findViewById(R.id.measure_load_view).getVisibility());
        click(ox, R.id.title_bar_left);

        click(main, R.id.bp_start_detection_btn);
        BloodPressureDetectionActivity bp = AppDriver.next(main, BloodPressureDetectionActivity.class);
        click(bp, R.id.bp_detection_start_btn);
        // The pressure screen uses 3.
        assertArrayEquals(new byte[]{0x60, 3, 1}, lastMeasureCommand());
        assertEquals("Stop", text(bp, R.id.measure_blood_btn));
        idle(11000);
        // High and low are joined as high/low.
        assertEquals("121/79", text(bp, R.id.bp_detection_bp_value_txtView));
        assertEquals("Start", text(bp, R.id.measure_blood_btn));
    }

    @Test
    public void oneKeyMeasurementShowsAllThreeOnTheHealthTab() {
        band.setWearer(66, 98, 117, 75);
        home();
        healthTab();
        // The progress bar is kept so the test can check that it appears and later goes away.
        View progress = main.findViewById(R.id.health_onekey_measure_pbar);

        click(main, R.id.health_onekey_measure_layout);
        // One-key measurement uses 4 as the second byte.
        assertArrayEquals(new byte[]{0x60, 4, 1}, lastMeasureCommand());
        assertEquals(View.VISIBLE, progress.getVisibility());
        idle(4500);
        // After 4.5 s the three live values are already on screen.
        assertEquals("66 98 117/75", texts(main, R.id.health_real_hr_tv, R.id.health_real_ox_tv, R.id.health_real_blood_tv));
        idle(7000);
        // By 11.5 s in total the bar is hidden again.
        assertEquals(View.GONE, progress.getVisibility());
        // each measurement is stored, uploaded and shown as the last one
        assertEquals("66 98 117/75", texts(main, LAST_VALUES));
        AppServer server = TestServer.start();
        // Waits for the first measurement's pressure upload before starting a second one.
        AppDriver.waitFor(() -> server.records(email, "/body/addBPBatch").size() == 1);
        band.setWearer(91, 96, 118, 77);
        click(main, R.id.health_onekey_measure_layout);
        idle(11500);
        // The new wearer values replace the shown last values.
        assertEquals("91 96 118/77", texts(main, LAST_VALUES));
        // Each endpoint must hold two records, one for each one-key measurement.
        AppDriver.waitFor(() -> server.records(email, "/body/addHRBatch").size() == 2
                && server.records(email, "/body/addBOBatch").size() == 2 && server.records(email, "/body/addBPBatch").size() == 2);
    }

    /**
     * Last-value texts on the Health tab, in the order heart rate, oxygen, pressure.
     */
    private static final int[] LAST_VALUES = {R.id.health_fragment_last_hr_value_tv, R.id.health_fragment_last_ox_value_tv,
            R.id.health_fragment_last_blood_value_tv};

    @Test
    public void aMeasurementWithoutReadingShowsNone() {
        band.setWearer(0, 0, 0, 0);
        home();
        healthTab();
        click(main, R.id.health_onekey_measure_layout);
        idle(11000);
        // Zero readings show as dashes, and pressure as --/--.
        assertEquals("-- -- --/--", texts(main, R.id.health_real_hr_tv, R.id.health_real_ox_tv, R.id.health_real_blood_tv));

        click(main, R.id.bp_start_detection_btn);
        BloodPressureDetectionActivity bp = AppDriver.next(main, BloodPressureDetectionActivity.class);
        click(bp, R.id.bp_detection_start_btn);
        idle(11000);
        assertEquals("--/--", text(bp, R.id.bp_detection_bp_value_txtView));
    }

    @Test
    public void measuringNeedsAConnectedBand() {
        home();
        // The band leaves range after the sync; idle(0) lets the app handle the lost link before
        // the tap.
        band.takeOutOfRange();
        idle(0);
        healthTab();
        click(main, R.id.bo_start_detection_btn);
        // No screen opens; a toast explains why instead.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals("Not connected", ShadowToast.getTextOfLatestToast());
    }
}
