package com.norraFen.ComfitPro.viewModule;

import android.view.View;

import com.norraFen.ComfitPro.viewModule.datebarView.DateBarBean;
import com.norraFen.ComfitPro.viewModule.datebarView.DateBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The history screens' period bar: which range each type and arrow reports. */
@RunWith(RobolectricTestRunner.class)
public class DateBarViewTest {

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final List<DateBarBean> selected = new ArrayList<>();
    private DateBarView view;

    private void create() {
        view = new DateBarView(RuntimeEnvironment.getApplication());
        view.setOnDateBarSelectedListener(new DateBarView.OnDateBarSelectedListener() {
            @Override
            public void onSelected(DateBarBean dateBarBean) {
                selected.add(dateBarBean);
            }
        });
    }

    private DateBarBean last() {
        return selected.get(selected.size() - 1);
    }

    private static Calendar midnight() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    @Test
    public void weekRunsMondayToSundayAndStepsBackButNotPastNow() {
        create();
        View prev = view.getChildAt(0);
        View next = view.getChildAt(2);
        view.setDateType(DateBarView.TYPE_WEEK);
        Calendar monday = midnight();
        monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        Calendar sunday = (Calendar) monday.clone();
        sunday.add(Calendar.SECOND, 7 * 24 * 3600 - 1);
        assertEquals(1, last().getType());
        assertEquals(format.format(monday.getTime()), last().getStartDate());
        assertEquals(format.format(sunday.getTime()), last().getEndDate());

        prev.performClick();
        monday.add(Calendar.DAY_OF_MONTH, -7);
        assertEquals(format.format(monday.getTime()), last().getStartDate());

        next.performClick();
        int count = selected.size();
        next.performClick();
        assertEquals("no period after the current one", count, selected.size());
    }

    @Test
    public void dayMonthAndYearCoverTheirWholePeriod() {
        create();
        view.setDateType(DateBarView.TYPE_DAY);
        Calendar day = midnight();
        assertEquals(format.format(day.getTime()), last().getStartDate());
        assertEquals(format.format(day.getTime()).substring(0, 10) + " 23:59:59", last().getEndDate());

        view.setDateType(DateBarView.TYPE_MONTH);
        day.set(Calendar.DAY_OF_MONTH, 1);
        assertEquals(format.format(day.getTime()), last().getStartDate());
        assertEquals(day.getActualMaximum(Calendar.DAY_OF_MONTH), Integer.parseInt(last().getEndDate().substring(8, 10)));

        view.setDateType(DateBarView.TYPE_YEAR);
        view.getChildAt(0).performClick();
        int lastYear = day.get(Calendar.YEAR) - 1;
        assertEquals(lastYear + "-01-01 00:00:00", last().getStartDate());
        assertEquals(lastYear + "-12-31 23:59:59", last().getEndDate());
    }
}
