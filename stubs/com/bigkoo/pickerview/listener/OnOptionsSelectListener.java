/*
 * Stand-in for bigkoo pickerview's OnOptionsSelectListener (pickerview is not served): told the
 * chosen index of each wheel when the user confirms an OptionsPickerView.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** options2 and options3 are 0 for wheels the picker does not have; v is the confirm button. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
