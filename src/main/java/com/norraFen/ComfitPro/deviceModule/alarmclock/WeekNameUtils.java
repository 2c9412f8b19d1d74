/*
 * Turns alarm repeat settings into display text. Bit masks use one bit per day, from 0x01 for
 * week_1 up to 0x40 for week_7. getWeekName first looks for a name covering the whole mask, such
 * as the work name for 0x1F, and otherwise joins the single day names. A static method does the
 * same for a seven-flag boolean array, and two helpers map between hours or slot names and the
 * am/pm slot.
 */
package com.norraFen.ComfitPro.deviceModule.alarmclock;

import android.content.Context;

import com.norraFen.ComfitPro.MainApplication;
import com.norraFen.ComfitPro.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WeekNameUtils {
    private static WeekNameUtils instance;
    private Context context;
    private Map<Integer, String> weekNameMap = new LinkedHashMap<>();
    private Map<Integer, String> groupWeekNameMap = new LinkedHashMap<>();
    /**
     * Loaded once when the class initialises, from the application's resources, so the main
     * application must exist before first use.
     */
    private static String[] arrWeekRepeat = MainApplication.getMainApplication().getResources().getStringArray(R.array.week_arr);
    /**
     * Creates one shared instance on first call; only that first caller's context is kept and
     * later arguments are ignored.
     */
    public static WeekNameUtils getInstance(Context context) {
        if (instance == null) {
            instance = new WeekNameUtils(context);
        }
        return instance;
    }

    private WeekNameUtils(Context context) {
        this.context = context;
        initGroupWeekNameMap();
        initWeekNameMap();
    }

    // names for whole groups of days, keyed by the combined day bit mask
    private void initGroupWeekNameMap() {
        groupWeekNameMap.put(0, context.getString(R.string.clock_norepeat));
        groupWeekNameMap.put(0x1F, context.getString(R.string.week_name_work));
        groupWeekNameMap.put(0x60, context.getString(R.string.week_name_free));
        groupWeekNameMap.put(0x7F, context.getString(R.string.week_name_everyday));

    }

    // one bit per day of the week
    private void initWeekNameMap() {
        weekNameMap.put(0x01, context.getString(R.string.week_1));
        weekNameMap.put(0x02, context.getString(R.string.week_2));
        weekNameMap.put(0x04, context.getString(R.string.week_3));
        weekNameMap.put(0x08, context.getString(R.string.week_4));
        weekNameMap.put(0x10, context.getString(R.string.week_5));
        weekNameMap.put(0x20, context.getString(R.string.week_6));
        weekNameMap.put(0x40, context.getString(R.string.week_7));
    }
    /**
     * Returns a selected bean for each day bit set in type, in map order from week_1 to week_7;
     * bits above 0x40 are not examined, and 0 gives an empty list.
     */
    public List<WeekBean> getWeekBeanByValue(int type){
        List<WeekBean> list = new ArrayList<>();
        Iterator<?> it = weekNameMap.entrySet().iterator();
        Integer key = 0;
        String value = null;
        while(it.hasNext()){
            Map.Entry entity = (Map.Entry)it.next();
            key = (Integer)entity.getKey();
            if (key==0){
                continue;
            }
            value = (String)entity.getValue();
            if ((type & key) == key){
                WeekBean weekBean = new WeekBean();
                weekBean.setValue(key);
                weekBean.setWeekName(value);
                weekBean.setSelected(true);
                list.add(weekBean);
            }
        }
        return list;
    }

    public String getWeekName(int weekValue) {
        List<WeekBean> list = getWeekBeanByValue(weekValue);
        // Rebuilds the mask from the found days, so for 0x85 only 0x01 and 0x04 survive and
        // weekTag becomes 0x05.
        Integer weekTag = 0;

        for (int i=0; i<list.size(); i++){
            weekTag |= list.get(i).getValue();
        }
        // With no group match, 0x05 yields the week_1 and week_3 names joined by a comma; 0
        // matches the no-repeat entry and 0x60 the free-days one.
        String weekTagName = groupWeekNameMap.get(weekTag);
        if(weekTagName == null || weekTagName.isEmpty()) {
            weekTagName = "";
            for (int i=0; i<list.size(); i++){
                if (weekTagName.isEmpty()) {
                    weekTagName = list.get(i).getWeekName();
                }else{
                    weekTagName += ","+ list.get(i).getWeekName();
                }

            }
        }
        return weekTagName;
    }

    public String getSlotName(String hour) {
        // Only hours above 12 count as afternoon, so "12" gives the am slot and "13" the pm slot;
        // a non-numeric string makes parseInt throw.
        if (Integer.valueOf(Integer.parseInt(hour)) > 12) {
            return context.getString(R.string.clock_picker_slot_pm);
        } else {
            return context.getString(R.string.clock_picker_slot_am);
        }
    }

    public int getSlotValue(String slotName) {
        if (context.getString(R.string.clock_picker_slot_pm).equals(slotName)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Indexes 0 to 4 are workdays and 5 and 6 the rest; arr must hold at least seven flags. All
     * true gives the everyday name, only the first five true gives the work name, and otherwise
     * the chosen names are joined, so true at 0 and 2 only gives the first and third entries.
     */
    public static String getWeekRepeatModeName(boolean[] arr) {
        StringBuilder stringBuilder = new StringBuilder();
        boolean isEveryday = true;
        boolean isWork = true;
        for (int i = 0; i < 7; i++) {
            if (arr[i]) {
                stringBuilder.append(arrWeekRepeat[i]).append(",");
                if (i > 4) {
                    isWork = false;
                }
            } else {
                if (i < 5) {
                    isWork = false;
                }
                isEveryday = false;
            }
        }
        if (isEveryday) {
            stringBuilder.delete(0, stringBuilder.length());
            stringBuilder.append(MainApplication.getMainApplication().getResources().getString(R.string.week_name_everyday));
        } else if (isWork) {
            stringBuilder.delete(0, stringBuilder.length());
            stringBuilder.append(MainApplication.getMainApplication().getResources().getString(R.string.week_name_work));
        } else {
            // Drops the trailing comma; with no days chosen the builder is empty and the result is
            // an empty string.
            if (stringBuilder.length() > 1) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
        }
        return stringBuilder.toString();
    }
}
