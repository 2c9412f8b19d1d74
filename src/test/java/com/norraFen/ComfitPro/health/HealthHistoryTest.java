package com.norraFen.ComfitPro.health;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.norraFen.ComfitPro.AppDriver;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.dataStatisticsModule.absimpl.blood.BloodHistoryActivity;
import com.norraFen.ComfitPro.dataStatisticsModule.absimpl.hr.HrHistoryActivity;
import com.norraFen.ComfitPro.dataStatisticsModule.absimpl.ox.OxHistoryActivity;
import com.norraFen.ComfitPro.databaseModule.blood.BloodDataTable;
import com.norraFen.ComfitPro.databaseModule.blood.BloodServiceImpl;
import com.norraFen.ComfitPro.databaseModule.hr.HrDataTable;
import com.norraFen.ComfitPro.databaseModule.hr.HrServiceImpl;
import com.norraFen.ComfitPro.databaseModule.ox.hr.OxDataTable;
import com.norraFen.ComfitPro.databaseModule.ox.hr.OxServiceImpl;
import com.norraFen.ComfitPro.homeModule.fragment.health.BloodPressureDetectionActivity;
import com.norraFen.ComfitPro.homeModule.fragment.health.OxDetectionActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** Jobs 3 and 4: the heart-rate, blood-oxygen and blood-pressure history by period, and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class HealthHistoryTest extends HealthTestBase {
    /**
     * Max, min and average views, in the order texts() joins them; the oxygen screen reuses these
     * heart-rate ids.
     */
    private static final int[] HR_FIGURES = {R.id.hr_count_max_value_txtView, R.id.hr_count_min_value_txtView, R.id.hr_count_avg_value_txtView};
    /**
     * Pressure counterparts, each showing high and low as one high/low text.
     */
    private static final int[] BP_FIGURES = {R.id.bp_count_max_value_txtView, R.id.bp_count_min_value_txtView, R.id.bp_count_avg_value_txtView};

    /**
     * Stores one heart-rate reading at 10:00 on the day for the current user; the value is saved
     * as text.
     */
    private void hr(LocalDate day, int value) {
        HrDataTable row = new HrDataTable();
        row.setUid(uid);
        row.setDate(at(day, 10));
        row.setDateTimeStr(dateTime(day, 10));
        row.setNumber("" + value);
        HrServiceImpl.getInstance().saveData(row);
    }

    private void ox(LocalDate day, int value) {
        OxDataTable row = new OxDataTable();
        row.setUid(uid);
        row.setDate(at(day, 10));
        row.setDateTimeStr(dateTime(day, 10));
        row.setNumber("" + value);
        OxServiceImpl.getInstance().saveData(row);
    }

    /**
     * Pressure rows keep high and low in two separate text fields.
     */
    private void bp(LocalDate day, int high, int low) {
        BloodDataTable row = new BloodDataTable();
        row.setUid(uid);
        row.setDate(at(day, 10));
        row.setDateTimeStr(dateTime(day, 10));
        row.setBpH("" + high);
        row.setBpL("" + low);
        BloodServiceImpl.getInstance().saveData(row);
    }

    @Test
    public void heartRateHistoryAsksTheBandForTodayAndShowsEachPeriod() {
        // Added before home() so that the bind's sync brings this 08:00 value of 60 into today's
        // figures.
        band.addMeasurement(at(TODAY, 8), 60, 0, 0, 0);
        home();
        hr(WEEK, 50);
        hr(WEEK_END, 70);
        hr(MONTH, 100);
        hr(MONTH_END, 111);
        hr(YEAR, 40);
        hr(YEAR_END, 41);
        // measured on the band after the sync
        band.addMeasurement(at(TODAY, 12), 80, 0, 0, 0);
        // Counts the 0x16 commands received so far; opening the history must send exactly one
        // more.
        int asked = band.getReceived(0x16).size();

        click(main, R.id.page3);
        click(main, R.id.health_hr_view);
        HrHistoryActivity history = AppDriver.next(main, HrHistoryActivity.class);
        idle(50);
        assertEquals(asked + 1, band.getReceived(0x16).size());
        // Today: 60 and 80 give max 80, min 60 and average 70.
        assertEquals("80 60 70", texts(history, HR_FIGURES));
        period(history, 1);
        // Last week's 50 and 70 average to 60.
        assertEquals("70 50 60", texts(history, HR_FIGURES));
        assertWeekdays(history.findViewById(R.id.hr_count_chartView));
        period(history, 2);
        // (100 + 111) / 2 = 105.5 is shown as 105.
        assertEquals("111 100 105", texts(history, HR_FIGURES));
        period(history, 3);
        // (40 + 41) / 2 = 40.5 is shown as 40.
        assertEquals("41 40 40", texts(history, HR_FIGURES));
    }

    @Test
    public void oxygenAndPressureHistoryFromTheirMeasureScreens() {
        home();
        ox(WEEK, 95);
        ox(WEEK_END, 98);
        ox(MONTH, 90);
        ox(YEAR_END, 99);
        bp(WEEK, 110, 70);
        bp(WEEK_END, 131, 91);
        bp(MONTH, 120, 80);
        bp(MONTH_END, 124, 86);
        bp(YEAR, 140, 95);
        click(main, R.id.page3);

        click(main, R.id.ox_start_detection_btn);
        OxDetectionActivity measure = AppDriver.next(main, OxDetectionActivity.class);
        band.setWearer(70, 96, 0, 0);
        click(measure, R.id.hr_detection_start_btn);
        // Lets the measurement run until the band ends it by itself.
        idle(11000);
        // readings are kept by the second of the phone's real clock: the next one comes a second on
        for (long second = System.currentTimeMillis() / 1000; System.currentTimeMillis() / 1000 == second; ) {
            Thread.yield();
        }
        // A second reading of 99 next to the first one of 96, so today's figures are 99, 96 and
        // 97.5 cut to 97.
        band.setWearer(70, 99, 0, 0);
        click(measure, R.id.hr_detection_start_btn);
        idle(11000);
        click(measure, R.id.title_bar_right_image);
        OxHistoryActivity ox = AppDriver.next(measure, OxHistoryActivity.class);
        // today's readings, fetched from the band as the screen opens
        assertEquals("99 96 97", texts(ox, HR_FIGURES));
        // The loop starts at type 1 because today's figures are checked above. Week: 95 and 98
        // give 96.5, shown as 96. The month holds only 90, and the year 3 years back holds only
        // 99.
        String[] expected = {"0 0 0", "98 95 96", "90 90 90", "99 99 99"};
        for (int type = 1; type < 4; type++) {
            period(ox, type);
            assertEquals(expected[type], texts(ox, HR_FIGURES));
        }
        // With data in the year period, the no-data label stays hidden.
        assertEquals(View.GONE, ox.findViewById(R.id.not_data_tv).getVisibility());
        period(ox, 1);
        // Back on the week, the chart's axis labels run from Monday to Sunday.
        assertWeekdays(ox.findViewById(R.id.hr_count_chartView));

        click(main, R.id.bp_start_detection_btn);
        BloodPressureDetectionActivity bpMeasure = AppDriver.next(main, BloodPressureDetectionActivity.class);
        click(bpMeasure, R.id.title_bar_right_image);
        BloodHistoryActivity bp = AppDriver.next(bpMeasure, BloodHistoryActivity.class);
        // no reading today is shown as none
        assertEquals("--/-- --/-- --/--", texts(bp, BP_FIGURES));
        // Week: 110/70 and 131/91 give 120.5/80.5, shown as 120/80. Month: 120/80 and 124/86 give
        // 122/83. The year holds only 140/95.
        expected = new String[]{"", "131/91 110/70 120/80", "124/86 120/80 122/83", "140/95 140/95 140/95"};
        for (int type = 1; type < 4; type++) {
            period(bp, type);
            assertEquals(expected[type], texts(bp, BP_FIGURES));
        }
        period(bp, 1);
        assertWeekdays(bp.findViewById(R.id.bp_count_chartView));
    }

    @Test
    public void shareAHistoryScreen() {
        home();
        // Empties the recorded shares so that get(0) below is this test's share.
        ShareAction.clearShared();
        click(main, R.id.page3);
        click(main, R.id.health_bp_view);
        BloodHistoryActivity history = AppDriver.next(main, BloodHistoryActivity.class);
        idle(50);
        click(history, R.id.title_bar_right_image);
        // The share button opens the platform list in an alert dialog; position 2 must be QQ.
        ListView platforms = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        platforms.performItemClick(null, 2, 2);
        idle(20);
        ShareAction.Shared shared = ShareAction.getShared().get(0);
        assertEquals(SHARE_MEDIA.QQ, shared.media);
        assertEquals("Comfit Pro", shared.text);
        View screen = history.findViewById(R.id.activity_parent_layout);
        // The shared picture is a capture of the whole screen, so its height equals the root
        // layout's height.
        assertEquals(screen.getHeight(), shared.image.getBitmap().getHeight());
    }
}
