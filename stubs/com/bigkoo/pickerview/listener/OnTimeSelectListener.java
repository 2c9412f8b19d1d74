/*
 * Stand-in for bigkoo pickerview's OnTimeSelectListener (pickerview is not served): told the chosen
 * date when the user confirms a TimePickerView.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** v is the confirm button. */
    void onTimeSelect(Date date, View v);
}
