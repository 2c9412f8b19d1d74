/*
 * Keeps one state, the period type and the Calendar start of the period shown. periodStart,
 * periodField and periodEnd derive everything else from them. The arrow clicks call step, which
 * moves start by one period, and setDateType resets it to today's period. Both end in select,
 * which updates the labels through showPeriod and then builds a DateBarBean for the listener. init
 * only calls showPeriod, so building the view sends the listener nothing.
 */
package com.norraFen.ComfitPro.viewModule.datebarView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The period bar of the history screens: "‹  2017.03.06-2017.03.12  ›". setDateType picks day (0),
 * week (1, Monday to Sunday), month (2) or year (3) and shows the period holding today; the arrows
 * step one period back or forward, never past today's period. Every period shown is reported to
 * the listener as a DateBarBean from its first second to its last ("yyyy-MM-dd HH:mm:ss").
 */
public class DateBarView extends LinearLayout {

    public static final int TYPE_DAY = 0;
    public static final int TYPE_WEEK = 1;
    public static final int TYPE_MONTH = 2;
    public static final int TYPE_YEAR = 3;

    /**
     * Formats the strings handed to the listener; dayFormat formats the shown text for day and
     * week. Both use the default locale and time zone.
     */
    private final SimpleDateFormat beanFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy.MM.dd");

    private TextView prevView;
    private TextView dateView;
    private TextView nextView;

    /**
     * Defaults to day, so the bar shows today's date before setDateType is called.
     */
    private int dateType = TYPE_DAY;
    /**
     * First day of the period shown.
     */
    private Calendar start;
    private OnDateBarSelectedListener onDateBarSelectedListener;

    public DateBarView(Context context) {
        super(context);
        init();
    }

    public DateBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        prevView = arrow("‹");
        dateView = new TextView(getContext());
        dateView.setGravity(Gravity.CENTER);
        dateView.setTextColor(Color.parseColor("#333333"));
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        nextView = arrow("›");
        addView(prevView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 lets the date text take all the space left between the two
        // arrows.
        addView(dateView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(nextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        prevView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(-1);
            }
        });
        nextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(1);
            }
        });
        // Here dateType is still the default, so this is today at midnight.
        start = periodStart(Calendar.getInstance());
        showPeriod();
    }

    private TextView arrow(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        int padding = QMUIDisplayHelper.dp2px(getContext(), 16);
        view.setPadding(padding, 0, padding, 0);
        return view;
    }

    public void setOnDateBarSelectedListener(OnDateBarSelectedListener onDateBarSelectedListener) {
        this.onDateBarSelectedListener = onDateBarSelectedListener;
    }

    public void setDateType(int dateType) {
        // dateType is set before periodStart runs, because periodStart depends on it. The call
        // always jumps back to today's period and reports it, even when the type does not change.
        this.dateType = dateType;
        start = periodStart(Calendar.getInstance());
        select();
    }

    private void step(int count) {
        // Works on a clone so start stays untouched when the move is refused.
        Calendar moved = (Calendar) start.clone();
        moved.add(periodField(), count);
        // Only steps that would pass today's period are refused, so going back is never blocked.
        // Example for weeks: on the current Monday, step(1) yields next Monday, which is after
        // this Monday, so nothing happens.
        if (moved.after(periodStart(Calendar.getInstance()))) {
            return;
        }
        start = moved;
        select();
    }

    private void select() {
        showPeriod();
        if (onDateBarSelectedListener != null) {
            DateBarBean bean = new DateBarBean();
            bean.setType(dateType);
            bean.setStartDate(beanFormat.format(start.getTime()));
            bean.setEndDate(beanFormat.format(periodEnd().getTime()));
            onDateBarSelectedListener.onSelected(bean);
        }
    }

    private void showPeriod() {
        switch (dateType) {
            case TYPE_WEEK:
                dateView.setText(dayFormat.format(start.getTime()) + "-" + dayFormat.format(periodEnd().getTime()));
                break;
            case TYPE_MONTH:
                // Month and year labels build a new formatter on each call.
                dateView.setText(new SimpleDateFormat("yyyy.MM").format(start.getTime()));
                break;
            case TYPE_YEAR:
                dateView.setText(new SimpleDateFormat("yyyy").format(start.getTime()));
                break;
            default:
                dateView.setText(dayFormat.format(start.getTime()));
                break;
        }
        // Compares against today's period on every redraw. The forward arrow is disabled and
        // greyed exactly when the shown period is the current one.
        boolean atNow = !start.before(periodStart(Calendar.getInstance()));
        nextView.setEnabled(!atNow);
        nextView.setTextColor(Color.parseColor(atNow ? "#CCCCCC" : "#333333"));
    }

    private int periodField() {
        switch (dateType) {
            case TYPE_WEEK:
                // Adding one WEEK_OF_YEAR moves the date by seven days, so a Monday stays a
                // Monday.
                return Calendar.WEEK_OF_YEAR;
            case TYPE_MONTH:
                return Calendar.MONTH;
            case TYPE_YEAR:
                return Calendar.YEAR;
            default:
                return Calendar.DAY_OF_MONTH;
        }
    }

    /**
     * Midnight of the first day of the period holding the given day.
     */
    private Calendar periodStart(Calendar day) {
        Calendar calendar = (Calendar) day.clone();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // TYPE_DAY has no case here, so only the time is cleared: midnight of the given day.
        switch (dateType) {
            case TYPE_WEEK:
                // back to Monday
                int sinceMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
                calendar.add(Calendar.DAY_OF_MONTH, -sinceMonday);
                break;
            case TYPE_MONTH:
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                break;
            case TYPE_YEAR:
                // Day 1 of the year is January 1st.
                calendar.set(Calendar.DAY_OF_YEAR, 1);
                break;
        }
        return calendar;
    }

    /**
     * The last second of the period shown.
     */
    private Calendar periodEnd() {
        Calendar end = (Calendar) start.clone();
        // One period past the start, minus one second. Example for a week: 2017-03-06 00:00:00
        // plus a week is 03-13 00:00:00, and minus a second is 2017-03-12 23:59:59. For February
        // 2017, start 02-01 gives 02-28 23:59:59.
        end.add(periodField(), 1);
        end.add(Calendar.SECOND, -1);
        return end;
    }

    public interface OnDateBarSelectedListener {
        void onSelected(DateBarBean dateBarBean);
    }
}
