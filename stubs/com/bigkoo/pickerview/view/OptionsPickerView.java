/*
 * Stand-in for bigkoo pickerview's OptionsPickerView (pickerview is not served): one wheel of
 * items, or two where the second wheel's items depend on the first's choice; confirm hands the
 * chosen indexes to the listener.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private NumberPicker wheel1;
    private NumberPicker wheel2;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null);
    }

    /** options2Items.get(i) are the second wheel's items while the first shows item i. */
    public void setPicker(List<T> options1Items, final List<List<T>> options2Items) {
        wheels.removeAllViews();
        wheel1 = addWheel(options.label1);
        setItems(wheel1, options1Items, options.label1);
        wheel1.setValue(options.option1);
        wheel2 = null;
        if (options2Items != null) {
            wheel2 = addWheel(options.label2);
            setItems(wheel2, options2Items.get(wheel1.getValue()), options.label2);
            wheel2.setValue(options.option2);
            wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    setItems(wheel2, options2Items.get(newVal), options.label2);
                }
            });
        }
    }

    @Override
    protected void returnData(View v) {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(wheel1 == null ? 0 : wheel1.getValue(),
                    wheel2 == null ? 0 : wheel2.getValue(), 0, v);
        }
    }
}
