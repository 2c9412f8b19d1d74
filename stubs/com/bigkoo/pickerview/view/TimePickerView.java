/*
 * Stand-in for bigkoo pickerview's TimePickerView (pickerview is not served): wheels for the parts
 * of a date and time its type asks for, starting at now; confirm hands the chosen date to the
 * listener.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final Calendar date = Calendar.getInstance();
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];

    public TimePickerView(PickerOptions options) {
        super(options);
        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        for (int i = 0; i < FIELDS.length; i++) {
            if (!options.type[i]) {
                continue;
            }
            // Wheels get no unit label in this stub, while pickerview's own time wheels fall back
            // to its built-in year, month, day, hour, minute and second labels when none are set.
            pickers[i] = addWheel(null);
            int min = i == 0 ? START_YEAR : i == 2 ? 1 : 0;
            int max = i == 0 ? END_YEAR : i == 1 ? 11 : i == 2 ? 31 : i == 3 ? 23 : 59;
            List<String> items = new ArrayList<>();
            for (int v = min; v <= max; v++) {
                // Months are counted from 0 by Calendar but shown from 1.
                items.add(String.format(Locale.US, "%02d", i == 1 ? v + 1 : v));
            }
            setItems(pickers[i], items, null);
            pickers[i].setValue(date.get(FIELDS[i]) - min);
            if (i < 2) {
                pickers[i].setOnValueChangedListener(dayRange);
            }
        }
        updateDays();
    }

    private Calendar chosen() {
        // The clone keeps the milliseconds of the moment this view was made, while pickerview's
        // own view parses its wheels as yyyy-MM-dd HH:mm:ss text, so its dates carry no
        // milliseconds.
        Calendar c = (Calendar) date.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] != null && i != 2) {
                c.set(FIELDS[i], pickers[i].getValue() + (i == 0 ? START_YEAR : 0));
            }
        }
        return c;
    }

    /** The day wheel runs to the last day of the chosen month. */
    private void updateDays() {
        NumberPicker days = pickers[2];
        if (days != null) {
            days.setMaxValue(chosen().getActualMaximum(Calendar.DAY_OF_MONTH) - 1);
            days.setWrapSelectorWheel(false);
        }
    }

    @Override
    protected void returnData(View v) {
        Calendar c = chosen();
        c.set(Calendar.DAY_OF_MONTH, pickers[2] != null ? pickers[2].getValue() + 1
                : Math.min(date.get(Calendar.DAY_OF_MONTH), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(c.getTime(), v);
        }
    }
}
