/*
 * Static factory methods for the pickerview library's option and time pickers, plus the string
 * lists they display. Every factory starts from one of two private base builders that set the
 * shared ok/cancel text, colors, sizes and centered labels. It then adds a title, unit labels and
 * the initially selected index, builds the view, and loads the data with setPicker. Selection
 * positions are indices into the loaded list, not values, so callers convert a value to its index
 * and read the chosen item back by index in the listener. The list helpers build a fresh list on
 * every call.
 */
package com.norraFen.ComfitPro.viewModule.pickerView;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.observerModule.UnitChangeHelper;

import java.util.ArrayList;
import java.util.List;

public class PickerBuilderUtils {
    /**
     * position indexes the 91-entry list from -40 to 50, so 0 is at position 40. The column label
     * is always ℃, and unit is used only as the title.
     */
    public static OptionsPickerView getTemperaturePickerView(Context context, String unit,
                                                             int position,
                                                             OnOptionsSelectListener listener) {
        OptionsPickerBuilder builder = getBaseOptionPickerBuilder(context, listener);
        builder.setTitleText(unit);
        builder.setLabels("℃", "", "");
        builder.setSelectOptions(position);
        OptionsPickerView optionsPickerView = builder.build();
        optionsPickerView.setPicker(getTemperatureValues());
        return optionsPickerView;
    }

    /**
     * There are only two choices, 30 and 60, so position must be 0 or 1; minute is the label shown
     * after the value.
     */
    public static OptionsPickerView getSedentaryTimePickerView(Context context, OnOptionsSelectListener listener,
                                                               String title, String minute, int position) {
        OptionsPickerBuilder builder = getBaseOptionPickerBuilder(context, listener);
        builder.setLabels(minute, "", "");
        builder.setTitleText(title);
        builder.setSelectOptions(position);
        OptionsPickerView optionsPickerView = builder.build();
        optionsPickerView.setPicker(getSedentaryDataArrayList());
        return optionsPickerView;
    }

    /**
     * Offers 10 to 60 in steps of 10, so position 2 selects 30.
     */
    public static OptionsPickerView getHrTimePickerView(Context context, OnOptionsSelectListener listener,
                                                        String title, String minute, int position) {
        OptionsPickerBuilder builder = getBaseOptionPickerBuilder(context, listener);
        builder.setLabels(minute, "", "");
        builder.setTitleText(title);
        builder.setSelectOptions(position);
        OptionsPickerView optionsPickerView = builder.build();
        optionsPickerView.setPicker(getHrDataArrayList());
        return optionsPickerView;
    }

    /**
     * Offers 5 to 120 in steps of 5, so position 5 selects 30.
     */
    public static OptionsPickerView getDrinkTimePickerView(Context context,
                                                           OnOptionsSelectListener listener,
                                                           String title, String minute, int position) {
        OptionsPickerBuilder builder = getBaseOptionPickerBuilder(context, listener);
        builder.setLabels(minute, "", "");
        builder.setTitleText(title);
        builder.setSelectOptions(position);
        OptionsPickerView optionsPickerView = builder.build();
        optionsPickerView.setPicker(getDrinkDataArrayList());
        return optionsPickerView;
    }

    public static TimePickerView getBirtydayPickerView(Context context, OnTimeSelectListener listener) {
        TimePickerBuilder builder = getBaseTimePickerBuilder(context, listener);

        // The flags stand for year, month, day, hour, minute and second, so only the date columns
        // are shown.
        builder.setType(new boolean[]{true,true,true,false,false,false});


        TimePickerView pickerView = builder.build();
        return pickerView;
    }

    public static OptionsPickerView getOptionTimePickerView(Context context,
                                                            OnOptionsSelectListener listener,
                                                            String title, int points1, int points2) {
        OptionsPickerBuilder builder = getBaseOptionPickerBuilder(context, listener);
        builder.setTitleText(title);
        // points1 is the hour index and points2 the minute index. Both lists are zero-padded and
        // start at 0, so the indices equal the hour and minute: 7:05 is (7, 5).
        builder.setSelectOptions(points1, points2);
        builder.setLabels(context.getResources().getString(R.string.time_hour),
                context.getResources().getString(R.string.time_minute), null);
        OptionsPickerView optionsPickerView = builder.build();
        // Two linked columns: 24 hours, and for each hour its own list of 60 minutes.
        optionsPickerView.setPicker(getTimeDataArrayList(), getTimeDataArrayListOpt2());
        return optionsPickerView;
    }

    public static OptionsPickerView getDefaultPickerView(Context context,
                                                         OnOptionsSelectListener listener, String title,
                                                         String labels, int position, ArrayList genderList) {
        OptionsPickerBuilder builder = getBaseOptionPickerBuilder(context, listener);
        builder.setTitleText(title);
        // The unit label is applied only when it is non-empty, so callers pass null or an empty
        // string for a bare list.
        if (labels != null && !labels.isEmpty()) builder.setLabels(labels, "", "");
        builder.setSelectOptions(position);
        OptionsPickerView optionsPickerView = builder.build();
        // The caller's list is shown as given, and position indexes into it.
        optionsPickerView.setPicker(genderList);
        return optionsPickerView;
    }

    /**
     * Time picker style: white buttons and title on a primary-colored title bar, with the selected
     * row in the primary color.
     */
    private static TimePickerBuilder getBaseTimePickerBuilder(Context context, OnTimeSelectListener listener) {
        TimePickerBuilder builder = new TimePickerBuilder(context, listener);
        builder.setSubmitText(context.getString(R.string.ok));
        builder.setCancelText(context.getString(R.string.cancel));
        builder.setSubmitColor(Color.WHITE);
        builder.setCancelColor(Color.WHITE);
        builder.setTextColorCenter(context.getResources().getColor(R.color.colorPrimary));
        builder.setSubCalSize(16);
        builder.setTitleColor(Color.WHITE);
        builder.setTitleBgColor(context.getResources().getColor(R.color.colorPrimary));
        builder.setTitleSize(16);
        builder.setBgColor(Color.WHITE);
        builder.isCenterLabel(true);
        return builder;
    }

    /**
     * Option picker style: buttons in a fixed hex color on a white title bar with gray title text,
     * and the selected row in app_main_color.
     */
    private static OptionsPickerBuilder getBaseOptionPickerBuilder(Context context, OnOptionsSelectListener listener) {
        OptionsPickerBuilder builder = new OptionsPickerBuilder(context, listener);
        builder.setSubmitText(context.getString(R.string.ok));
        builder.setCancelText(context.getString(R.string.cancel));
        builder.setSubmitColor(Color.parseColor("#FC6932"));
        builder.setCancelColor(Color.parseColor("#FC6932"));
        builder.setTextColorCenter(context.getResources().getColor(R.color.app_main_color));
        builder.setSubCalSize(16);
        builder.setTitleColor(Color.GRAY);
        builder.setTitleBgColor(context.getResources().getColor(R.color.white));
        builder.setTitleSize(16);
        builder.setBgColor(Color.WHITE);
        builder.isCenterLabel(true);
        return builder;
    }

    /**
     * 获取设置温度
     *
     * @return
     */
    public static List<String> getTemperatureValues() {
        // 91 entries, -40 through 50 inclusive.
        List<String> list = new ArrayList<>();
        for (int i = -40; i <= 50; i++) {
            list.add("" + i);
        }
        return list;
    }

    /**
     * Index 0 is sex_g and index 1 is sex_m, and the listener's selected index follows this order.
     */
    public static ArrayList<String> getSexDataArrayList(Context context) {
        ArrayList<String> item = new ArrayList<>();
        item.add(context.getResources().getString(R.string.sex_g));
        item.add(context.getResources().getString(R.string.sex_m));
        return item;
    }

    public static ArrayList<String> getUnitLengthDataArrayList(Context context) {
        ArrayList<String> item = new ArrayList<>();
        item.add(context.getResources().getString(R.string.unit_metric));
        item.add(context.getResources().getString(R.string.unit_expressed));
        return item;
    }

    /**
     * Four entries in fixed order, indices 0 to 3: sport_target_type_none, sport_target_type_time,
     * expend_text and sport_target_type_distance.
     */
    public static ArrayList<String> getSportTargetTypeArrayList(Context context) {
        ArrayList<String> item = new ArrayList<>();
        item.add(context.getResources().getString(R.string.sport_target_type_none));
        item.add(context.getResources().getString(R.string.sport_target_type_time));
        item.add(context.getResources().getString(R.string.expend_text));
        item.add(context.getResources().getString(R.string.sport_target_type_distance));
        return item;
    }

    public static ArrayList<String> getSportTargetTypeTimeArrayList(Context context) {
        ArrayList<String> item = new ArrayList<>();
        // i runs from 2 to 48, giving 47 values from 10 to 240 in steps of 5; index k holds 10 +
        // 5k.
        for (int i = 2; i <= 48; i++) {
            item.add("" + i * 5);
        }

        return item;
    }

//    运动时间（10~240分钟，5分钟步长）

    public static ArrayList<String> getSportTargetTypeKcalArrayList(Context context) {
        ArrayList<String> item = new ArrayList<>();
        // 20 values, 100 to 2000 in steps of 100; index k holds 100 + 100k.
        for (int i = 1; i <= 20; i++) {
            item.add("" + i * 100);
        }

        return item;
    }

    //    消耗热量（100~2000kcal，100kcal步长）

    public static ArrayList<String> getSportTargetTypeDistanceArrayList(Context context) {
        ArrayList<String> item = new ArrayList<>();
        // 100 values, 1 to 100; index k holds k + 1.
        for (int i = 1; i <= 100; i++) {
            item.add("" + i);
        }

        return item;
    }

//    运动距离（1~100公里，1公里步长）

    public static ArrayList<String> getUnitTempDataArrayList(Context context) {
        ArrayList<String> item = new ArrayList<>();
        item.add(context.getResources().getString(R.string.unit_temp_c_with_name));
        item.add(context.getResources().getString(R.string.unit_temp_f_with_name));
        return item;
    }

    /**
     * 获取身高数据
     *
     * @return
     */
    public static ArrayList<String> getHeightArrayList() {
        ArrayList<String> list = new ArrayList<>();
        // 156 values, 100 through 255; index k holds 100 + k.
        for (int i = 100; i <= 255; i++) {
            list.add("" + i);
        }
        return list;
    }

    /**
     * 获取身高数据
     *
     * @return
     */
    public static ArrayList<String> getHeightArrayListForSelect(boolean isInches) {
        ArrayList<String> list = new ArrayList<>();
        // Keeps the same 156 indices as getHeightArrayList, so an index picked in either unit maps
        // to the same centimeter value i. The inch branch shows cm2InValue(i) divided by 12 to two
        // decimals, and String.format uses the default locale for the decimal separator.
        for (int i = 100; i <= 255; i++) {
            if (isInches) {
                float inches = UnitChangeHelper.cm2InValue(i);
                list.add(String.format("%.2f", inches / 12));
            } else {
                list.add("" + i);
            }

        }
        return list;
    }

    /**
     * 获取体重数据
     *
     * @return
     */
    public static ArrayList<String> getWeightArrayList() {
        ArrayList<String> list = new ArrayList<>();
        // 271 values, 30 through 300; index k holds 30 + k.
        for (int i = 30; i <= 300; i++) {
            list.add("" + i);
        }
        return list;
    }

    /**
     * 获取体重数据
     *
     * @return
     */
    public static ArrayList<String> getWeightArrayListForSelect(boolean isLb) {
        ArrayList<String> list = new ArrayList<>();
        // Uses the same 271 indices as getWeightArrayList, with the lb branch showing kg2Lb(i) to
        // one decimal, so switching units keeps the selected index.
        for (int i = 30; i <= 300; i++) {
            if (isLb) {
                float lb = UnitChangeHelper.kg2Lb(i);
                list.add(String.format("%.1f", lb));
            } else {
                list.add("" + i);
            }
        }
        return list;
    }

    /**
     * 获取步速数据
     *
     * @return
     */
    public static ArrayList<String> getStepArrayList() {
        ArrayList<String> list = new ArrayList<>();
        // 171 values, 30 through 200.
        for (int i = 30; i <= 200; i++) {
            list.add("" + i);
        }
        return list;
    }

    /**
     * 获取年龄数据
     *
     * @return
     */
    public static ArrayList<String> getAgeArrayList() {
        ArrayList<String> list = new ArrayList<>();
        // 98 values, 3 through 100; index k holds 3 + k.
        for (int i = 3; i <= 100; i++) {
            list.add("" + i);
        }
        return list;
    }

    /**
     * 获取时间数据
     *
     * @return
     */
    public static ArrayList<String> getTimeDataArrayList() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            // Zero-padded to two digits: 0 becomes 00, 9 becomes 09, and 10 stays 10.
            if (i < 10) {
                list.add("0" + i);
            } else {
                list.add("" + i);
            }
        }
        return list;
    }

    /**
     * 获取时间数据
     *
     * @return
     */
    public static List<List<String>> getTimeDataArrayListOpt2() {
        List<List<String>> list = new ArrayList<>();
        // Builds 24 identical minute lists, one per hour, because each entry in the first column
        // of a linked picker needs its own second-column list.
        for (int i = 0; i < 24; i++) {
            List<String> items = new ArrayList<>();

            for (int j = 0; j < 60; j++) {
                if (j < 10) {
                    items.add("0" + j);
                } else {
                    items.add("" + j);
                }

            }
            list.add(items);
        }
        return list;
    }

    public static ArrayList<String> getSedentaryDataArrayList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("30");
        list.add("60");
        return list;
    }

    public static ArrayList<String> getHrDataArrayList() {
        ArrayList<String> list = new ArrayList<>();
        // Six values: 10, 20, 30, 40, 50 and 60.
        for (int i = 1; i <= 6; i++) {
            list.add("" + i * 10);
        }
        return list;
    }

    public static ArrayList<String> getDrinkDataArrayList() {
        ArrayList<String> list = new ArrayList<>();
        // 24 values from 5 to 120 in steps of 5; index k holds 5k + 5.
        for (int i = 1; i <= 24; i++) {
            list.add("" + i * 5);
        }
        return list;
    }
}
