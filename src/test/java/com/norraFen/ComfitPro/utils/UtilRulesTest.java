/*
 * Checks the date, step and target helpers that the history and workout screens use, by calling
 * them directly and comparing the results with hand-worked values. It covers month lengths,
 * including leap Februaries, and stepping a date by months or days. It also covers time and pace
 * strings, distance, calories and pace worked out from steps, and that a target change reaches
 * only listeners that are still registered.
 */
package com.norraFen.ComfitPro.utils;

import com.norraFen.ComfitPro.observerModule.TargetChangeHelper;
import com.norraFen.ComfitPro.step.StepUtils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The date, workout and target rules the history and workout screens rest on. */
public class UtilRulesTest {

    private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");

    @Test
    public void monthLengthsAndMonthStepsFollowTheCalendar() throws Exception {
        // 2024 is a leap year, so its February has 29 days, while 2023 gives 28.
        assertEquals(29, DateUtils.getDaysOfMonth(day.parse("2024-02-10")));
        assertEquals(28, DateUtils.getDaysOfMonth(day.parse("2023-02-10")));
        assertEquals(31, DateUtils.getDaysOfMonth(day.parse("2024-12-01")));
        // year chart: column 12 of a year starting on Jan 1
        assertEquals("2024-12-01", day.format(DateUtils.getTheMonthAfterDate(day.parse("2024-01-01"), 11)));
        // week chart: day 7 of a week crossing the month
        assertEquals("2024-03-03", day.format(DateUtils.getTheDayAfterDate(day.parse("2024-02-26"), 6)));
    }

    @Test
    public void durationsAndPacesAreFormatted() {
        // 3725 s is 3600 + 120 + 5, that is 1 h 2 min 5 s, with each part padded to two digits.
        assertEquals("01:02:05", DateUtils.secondToTimeString(3725));
        assertEquals("00:00:59", DateUtils.secondToTimeString(59));
        // 330 s is 5 min 30 s, written with ' after the minutes and " after the seconds.
        assertEquals("5'30\"", DateUtils.secondToTimeString2(330));
    }

    @Test
    public void distanceKcalAndPaceComeFromStepsDistanceAndTime() {
        // By these values, height 170 gives 0.765 per step, and height 0 gives 0.7 per step.
        assertEquals(765.0, StepUtils.getDistanceByStep(1000, 170), 0.001);
        assertEquals(700.0, StepUtils.getDistanceByStep(1000, 0), 0.001);
        assertEquals(310.8, StepUtils.getCalorieByDistance(5000, 60, 2), 0.001);
        assertEquals(246.42, StepUtils.getCalorieByDistance(5000, 60, 1), 0.001);
        // 2000 covered in 600 s is 300 per 1000, and a zero distance yields 0.
        assertEquals(300.0, StepUtils.getSpaceString(2000, 600), 0.001);
        assertEquals(0.0, StepUtils.getSpaceString(0, 600), 0.001);
    }

    @Test
    public void targetChangeReachesRegisteredListenersOnly() {
        final List<String> heard = new ArrayList<>();
        TargetChangeHelper.TargetListener listener = new TargetChangeHelper.TargetListener() {
            @Override
            public void currentTarget(String target) {
                heard.add(target);
            }
        };
        // The helper is one shared instance, so the listener is removed before the second notify,
        // and only 10000 may be heard.
        TargetChangeHelper.getInstance().registerListener(listener);
        TargetChangeHelper.getInstance().notifyTargetChange("10000");
        TargetChangeHelper.getInstance().unRegisterListener(listener);
        TargetChangeHelper.getInstance().notifyTargetChange("6000");
        assertEquals(1, heard.size());
        assertEquals("10000", heard.get(0));
    }
}
