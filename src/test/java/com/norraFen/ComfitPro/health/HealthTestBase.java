package com.norraFen.ComfitPro.health;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norraFen.ComfitPro.AppDriver;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.bleModule.NpBleManager;
import com.norraFen.ComfitPro.homeModule.MainActivity;
import com.norraFen.ComfitPro.userModule.UserUtil;

import org.junit.After;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.band.BandAir;
import standin.band.StandInBand;

/**
 * A new user logged in on the login screen, whose band (filled by the test first) connects and
 * syncs; helpers to read the screens and to walk the history screens' periods.
 */
abstract class HealthTestBase {
    static final LocalDate TODAY = LocalDate.now();
    /** Past periods with no other data, reached from the current one with the ‹ arrow: last week, the month 13 months ago, the year 3 years ago. */
    static final LocalDate WEEK = TODAY.with(DayOfWeek.MONDAY).minusWeeks(1), WEEK_END = WEEK.plusDays(6);
    static final LocalDate MONTH = TODAY.withDayOfMonth(1).minusMonths(13), MONTH_END = MONTH.plusMonths(1).minusDays(1);
    static final LocalDate YEAR = TODAY.withDayOfYear(1).minusYears(3), YEAR_END = YEAR.plusYears(1).minusDays(1);
    static final int[] TABS = {R.id.time_1, R.id.time_2, R.id.time_3, R.id.time_4};
    static final int[] BACK = {0, 1, 13, 3};
    static final List<String> WEEKDAYS = Arrays.asList("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun");

    final StandInBand band = new StandInBand("CF Band", "C0:11:22:33:44:99");
    MainActivity main;
    String uid;
    String email;

    /** Logs in a new user and binds the band, which connects and syncs; returns the home screen. */
    MainActivity home() {
        email = "health" + System.nanoTime() + "@x.com";
        main = (MainActivity) AppDriver.login(email, "secret1", true);
        uid = UserUtil.getUid();
        AppDriver.bindBand(band);
        // frames only as the clock runs: the measure screens' endless heart beat must not move it on
        ShadowChoreographer.setPaused(true);
        return main;
    }

    @After
    public void closeLink() {
        NpBleManager.getInstance().disConnectDevice();
        BandAir.clear();
        idle(0);
        ShadowChoreographer.setPaused(false);
    }

    /** Lets ms of time pass frame by frame, so that layout passes and the band's replies keep pace with the clock. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idle();
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - t)));
        }
    }

    /** Taps a view and lets a frame pass (ButterKnife takes clicks again only after it). */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(20);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the given views, joined by spaces. */
    static String texts(Activity activity, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            out.append(out.length() == 0 ? "" : " ").append(text(activity, id));
        }
        return out.toString();
    }

    static long at(LocalDate day, int hour) {
        return day.atTime(hour, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    static String dateTime(LocalDate day, int hour) {
        return String.format("%s %02d:00:00", day, hour);
    }

    /** Picks the period type (0 day .. 3 year) on the time bar and steps back to the test's period of that type. */
    static void period(Activity history, int type) {
        click(history, TABS[type]);
        ViewGroup dateBar = history.findViewById(R.id.dateBarView);
        for (int i = 0; i < BACK[type]; i++) {
            dateBar.getChildAt(0).performClick();
        }
        idle(0);
    }

    /** The labels a chart draws under its axis. */
    static List<String> labels(View chart) {
        final List<String> drawn = new ArrayList<>();
        chart.draw(new Canvas(Bitmap.createBitmap(1080, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        return drawn;
    }

    static void assertWeekdays(View chart) {
        assertEquals(WEEKDAYS, labels(chart));
    }
}
