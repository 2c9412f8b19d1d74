/*
 * Stand-in for bigkoo pickerview's PickerOptions (pickerview is not served): what a picker builder
 * collects for the picker it builds.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

public class PickerOptions {
    public final Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    public String textSubmit = "OK";
    public String textCancel = "Cancel";
    public String textTitle = "";
    public int colorSubmit = 0xFF057DFF;
    public int colorCancel = 0xFF057DFF;
    public int colorTitle = Color.BLACK;
    public int bgColorTitle = 0xFFF5F5F5;
    public int bgColorWheel = Color.WHITE;
    public int textColorCenter = Color.BLACK;
    /** sp */
    public int textSizeSubmitCancel = 17;
    /** sp */
    public int textSizeTitle = 18;
    /** true: a wheel's label stands once beside it; false: it follows every item. */
    public boolean centerLabel = true;
    public String label1, label2, label3;
    public int option1, option2, option3;
    /** year, month, day, hour, minute, second: which wheels a time picker shows. */
    public boolean[] type = {true, true, true, false, false, false};

    public PickerOptions(Context context) {
        this.context = context;
    }
}
