/*
 * Robolectric tests for the heart-rate and blood-pressure history screens. Each test marks a uid
 * as signed in through the saved user, stores rows for that uid through the service singletons,
 * opens the history activity and reads the max, min and average text views. It then taps the first
 * child of the date bar and checks the values for the previous day. A row for another uid checks
 * that only the signed-in user's readings count.
 */
package com.norraFen.ComfitPro.dataStatisticsModule;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.dataStatisticsModule.absimpl.blood.BloodHistoryActivity;
import com.norraFen.ComfitPro.dataStatisticsModule.absimpl.hr.HrHistoryActivity;
import com.norraFen.ComfitPro.databaseModule.blood.BloodDataTable;
import com.norraFen.ComfitPro.databaseModule.blood.BloodServiceImpl;
import com.norraFen.ComfitPro.databaseModule.hr.HrDataTable;
import com.norraFen.ComfitPro.databaseModule.hr.HrServiceImpl;
import com.norraFen.ComfitPro.netModule.entity.user.UserEntity;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The heart-rate and blood-pressure history screens show the signed-in user's stored readings of
 * the picked day.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryScreensTest {

    /**
     * Builds a local "yyyy-MM-dd HH:mm:ss" string. With daysBack 0 and hour 0 it gives today at
     * 00:00:00; substring(0, 11) of that is the date plus the space, which callers reuse to make
     * other times of the same day.
     */
    private static String at(int daysBack, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysBack);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
    }

    /**
     * Only the uid is set on the saved user, which is all these screens are given to choose the
     * rows.
     */
    private static void signIn(String uid) {
        UserEntity user = new UserEntity();
        user.setUid(uid);
        SharedPrefereceUser.save(user);
    }

    private static void hr(String uid, String dateTime, String number) throws Exception {
        HrDataTable t = new HrDataTable();
        t.setUid(uid);
        t.setDateTimeStr(dateTime);
        // The epoch-seconds date is parsed from the same string, so both fields name one local
        // instant.
        t.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime).getTime() / 1000);
        t.setNumber(number);
        HrServiceImpl.getInstance().saveData(t);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void heartRateHistoryShowsMaxMinAvgOfTheDayAndThePreviousDay() throws Exception {
        signIn("hist-hr");
        hr("hist-hr", at(0, 0), "60");
        // A second reading of today at 00:30, so the day has a maximum (81) and a minimum (60)
        // that differ.
        hr("hist-hr", at(0, 0).substring(0, 11) + "00:30:00", "81");
        hr("hist-hr", at(1, 9), "100");
        // A higher value for another uid on the same day; the asserted maximum of 81 shows it is
        // left out.
        hr("someone-else", at(0, 0), "150");

        Activity screen = Robolectric.buildActivity(HrHistoryActivity.class).setup().get();
        // Runs the tasks the screen posted while loading, so the text views hold the day's values
        // before they are read.
        ShadowLooper.idleMainLooper();
        assertEquals("81", text(screen, R.id.hr_count_max_value_txtView));
        assertEquals("60", text(screen, R.id.hr_count_min_value_txtView));
        // The two readings average 70.5 and the screen shows "70", so the fraction is dropped
        // rather than rounded.
        assertEquals("70", text(screen, R.id.hr_count_avg_value_txtView));
        assertEquals(View.GONE, screen.findViewById(R.id.not_data_tv).getVisibility());

        ((ViewGroup) screen.findViewById(R.id.dateBarView)).getChildAt(0).performClick();
        // After the tap, yesterday's single reading of 100 is both the maximum and the average.
        ShadowLooper.idleMainLooper();
        assertEquals("100", text(screen, R.id.hr_count_max_value_txtView));
        assertEquals("100", text(screen, R.id.hr_count_avg_value_txtView));
    }

    @Test
    public void bloodPressureHistoryShowsHighOverLowAndDashesWithoutReadings() throws Exception {
        signIn("hist-bp");
        String[][] readings = {{"120", "80"}, {"130", "90"}};
        for (int i = 0; i < readings.length; i++) {
            BloodDataTable t = new BloodDataTable();
            t.setUid("hist-bp");
            // Gives 00:10:00 for i = 0 and 00:11:00 for i = 1, both today.
            String dateTime = at(0, 0).substring(0, 11) + "00:1" + i + ":00";
            t.setDateTimeStr(dateTime);
            t.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime).getTime() / 1000);
            t.setBpH(readings[i][0]);
            t.setBpL(readings[i][1]);
            BloodServiceImpl.getInstance().saveData(t);
        }

        Activity screen = Robolectric.buildActivity(BloodHistoryActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("130/90", text(screen, R.id.bp_count_max_value_txtView));
        assertEquals("120/80", text(screen, R.id.bp_count_min_value_txtView));
        // The high values average (120 + 130) / 2 = 125 and the low values (80 + 90) / 2 = 85.
        assertEquals("125/85", text(screen, R.id.bp_count_avg_value_txtView));

        ((ViewGroup) screen.findViewById(R.id.dateBarView)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // With no readings on the picked day, the values become dashes and the no-data text is
        // shown.
        assertEquals("--/--", text(screen, R.id.bp_count_max_value_txtView));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.not_data_tv).getVisibility());
    }
}
