/*
 * Puts the band's figures for today in place before home(), so that the bind's sync stores them.
 * Older days are seeded straight into the step and sleep tables after home() sets the uid. The
 * tests then open the history screen from the Status tab and compare each period's texts. Week,
 * month and year show sums in the total views and a per-day average taken over the days that have
 * rows, not over the whole period. Seconds and minutes are split into separate hour and minute
 * texts.
 */
package com.norraFen.ComfitPro.health;

import static org.junit.Assert.assertEquals;

import com.norraFen.ComfitPro.AppDriver;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.dataStatisticsModule.absimpl.sleep.SleepHistoryActivity;
import com.norraFen.ComfitPro.dataStatisticsModule.absimpl.step.StepHistotyActivity;
import com.norraFen.ComfitPro.databaseModule.sleep.SleepDataTable;
import com.norraFen.ComfitPro.databaseModule.sleep.SleepServiceImpl;
import com.norraFen.ComfitPro.databaseModule.step.StepDataTable;
import com.norraFen.ComfitPro.databaseModule.step.StepServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import standin.band.StandInBand;

/** Job 2: step and sleep history by period, from the Status tab's tiles. */
@RunWith(RobolectricTestRunner.class)
public class StatusHistoryTest extends HealthTestBase {
    /**
     * Day or average figures: steps, hours, minutes, kcal, distance and its unit.
     */
    private static final int[] STEP_AVG = {R.id.sports_step_value_txtView, R.id.sports_time_hour_value_txtView, R.id.sports_time_minute_value_txtView,
            R.id.sports_calorie_value_txtView, R.id.sports_distance_value_txtView, R.id.sports_distance_unit_txtView};
    /**
     * The same figures as period totals.
     */
    private static final int[] STEP_TOTAL = {R.id.sport_count_total_step_tv, R.id.sport_count_total_hour_tv, R.id.sport_count_total_minute_tv,
            R.id.sport_count_total_kcal_tv, R.id.sport_count_total_diatance_tv, R.id.sport_count_total_diatance_unit_tv};
    /**
     * Deep, light and awake sleep for the day, each as hours and minutes.
     */
    private static final int[] SLEEP_DAY = {R.id.sleep_count_deep_value_hour_txtView, R.id.sleep_count_deep_value_minute_txtView,
            R.id.sleep_count_shallow_value_hour_txtView, R.id.sleep_count_shallow_value_minute_txtView,
            R.id.sleep_count_wake_value_hour_txtView, R.id.sleep_count_wake_value_minute_txtView};
    /**
     * Per-day averages of the same three phases.
     */
    private static final int[] SLEEP_AVG = {R.id.sleep_day_avg_deep_value_hour_txtView, R.id.sleep_day_avg_deep_value_minute_txtView,
            R.id.sleep_day_avg_light_value_hour_txtView, R.id.sleep_day_avg_light_value_minute_txtView,
            R.id.sleep_day_avg_awakw_value_hour_txtView, R.id.sleep_day_avg_awakw_value_minute_txtView};

    /** A day's steps as the phone stores them, the step time in seconds. */
    private void steps(LocalDate day, int steps, int kcal, int metres, int seconds) {
        StepDataTable row = new StepDataTable();
        row.setUid(uid);
        row.setDateStr(day.toString());
        // Rows are timed at midnight of their day.
        row.setDate(at(day, 0));
        row.setStep(steps);
        row.setCalorie(kcal);
        row.setDistance(metres);
        row.setSportTime(seconds);
        StepServiceImpl.getInstance().saveData(row);
    }

    /** A night's sleep in minutes, stored under the day it ends. */
    private void sleep(LocalDate day, int deep, int light, int awake) {
        SleepDataTable row = new SleepDataTable();
        row.setUid(uid);
        row.setDateStr(day.toString());
        row.setDate(at(day, 0));
        row.setTotalDeep(deep);
        row.setTotalLight(light);
        row.setTotalAwake(awake);
        SleepServiceImpl.getInstance().saveData(row);
    }

    @Test
    public void stepHistoryFromEachStatusTile() {
        // the app reads the band's step time as seconds: 1500 + 240 s is 29 min
        band.addSteps(TODAY.toString(), 18, 3000, 120, 2100, 1500).addSteps(TODAY.toString(), 19, 456, 20, 300, 240);
        home();
        steps(WEEK, 4000, 160, 3000, 3600);
        steps(WEEK_END, 6000, 240, 5000, 7200);
        steps(MONTH, 1000, 40, 700, 600);
        steps(YEAR, 2000, 80, 1500, 1200);
        steps(YEAR_END, 8000, 320, 6500, 4800);

        // each tile opens the history on its own figure
        int[] tiles = {R.id.statu_step_time_item_layout, R.id.statu_step_kcal_item_layout, R.id.statu_step_distance_item_layout,
                R.id.statu_step_step_item_layout};
        String[] units = {"h", "kcal", "km", "steps"};
        StepHistotyActivity history = null;
        // Each tile's history shows its own unit. history keeps the last one opened, the steps
        // tile's, for the period checks.
        for (int i = 0; i < tiles.length; i++) {
            click(main, tiles[i]);
            history = AppDriver.next(main, StepHistotyActivity.class);
            assertEquals(units[i], text(history, R.id.sports_cur_value_unit_txtView));
        }
        period(history, 0);
        // Today from the band: 3000 + 456 = 3456 steps, 120 + 20 = 140 kcal, and 2100 + 300 = 2400
        // m, shown as 2.40 km.
        assertEquals("3456 0 29 140 2.40 km", texts(history, STEP_AVG));
        period(history, 1);
        // Week: two days average 10000 / 2 = 5000 steps and 10800 s / 2 = 5400 s, shown as 1 h 30.
        // The divisor is the two days with rows, not seven.
        assertEquals("5000 1 30 200 4.00 km", texts(history, STEP_AVG));
        // Totals: 3600 + 7200 s makes 3 h 00, and 3000 + 5000 m makes 8.00 km.
        assertEquals("10000 3 00 400 8.00 km", texts(history, STEP_TOTAL));
        assertWeekdays(history.findViewById(R.id.sports_count_chartView));
        period(history, 2);
        // The month holds one day: 600 s is 0 h 10.
        assertEquals("1000 0 10 40 0.70 km", texts(history, STEP_TOTAL));
        period(history, 3);
        // Year: 1200 + 4800 = 6000 s totals 1 h 40 and averages 3000 s, which is 0 h 50.
        assertEquals("5000 0 50 200 4.00 km", texts(history, STEP_AVG));
        assertEquals("10000 1 40 400 8.00 km", texts(history, STEP_TOTAL));
    }

    @Test
    public void sleepHistoryFromTheStatusTab() {
        // Deep sleep of 150 min from 23:00 yesterday, light sleep of 240 min from 01:30, and 15
        // min awake at 06:00; all of it ends today.
        band.addSleep(at(TODAY.minusDays(1), 23), 150, StandInBand.SLEEP_DEEP).addSleep(at(TODAY, 2) - 1800, 240, StandInBand.SLEEP_LIGHT)
                .addSleep(at(TODAY, 6), 15, StandInBand.SLEEP_AWAKE);
        home();
        sleep(WEEK, 60, 300, 10);
        sleep(WEEK_END, 120, 360, 20);
        sleep(MONTH, 100, 200, 30);
        sleep(YEAR, 200, 400, 40);
        sleep(YEAR_END, 100, 300, 20);

        click(main, R.id.status_sleep_layout);
        SleepHistoryActivity history = AppDriver.next(main, SleepHistoryActivity.class);
        // 150 min is 2 h 30, 240 min is 4 h 00, and 15 min is 0 h 15.
        assertEquals("2 30 4 00 0 15", texts(history, SLEEP_DAY));
        period(history, 1);
        // Week averages: (60 + 120) / 2 = 90 min, (300 + 360) / 2 = 330 min, and (10 + 20) / 2 =
        // 15 min.
        assertEquals("1 30 5 30 0 15", texts(history, SLEEP_AVG));
        assertWeekdays(history.findViewById(R.id.sleep_count_chartView));
        period(history, 2);
        // A single month row: 100, 200 and 30 min.
        assertEquals("1 40 3 20 0 30", texts(history, SLEEP_AVG));
        period(history, 3);
        // Year: (200 + 100) / 2 = 150 min, (400 + 300) / 2 = 350 min, which is 5 h 50, and (40 +
        // 20) / 2 = 30 min.
        assertEquals("2 30 5 50 0 30", texts(history, SLEEP_AVG));
    }
}
