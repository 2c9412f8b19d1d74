/*
 * Provides a four-option radio bar that picks a day, week, month or year period and reports the
 * choice as a TYPE_TIME code. Every constructor inflates the bar's layout into this view and sets
 * one check-change listener on its radio group. User taps and calls to onSelectIndex both end in
 * that listener. The listener records the period in type and forwards it to the registered
 * OnTimeBarSelected callback, if one is set.
 */
package com.norraFen.ComfitPro.viewModule.timebarView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.norraFen.ComfitPro.R;

import ixnebex.runchinaup.util.log.LogUtil;

public class TimeBarView extends RelativeLayout {
    /**
     * Period codes map in order to the radio buttons time_1 through time_4; the same values are
     * taken by onSelectIndex and passed to onSelect.
     */
    public static final int TYPE_TIME_DAY = 0;
    public static final int TYPE_TIME_WEEK = 1;
    public static final int TYPE_TIME_MONTH = 2;
    public static final int TYPE_TIME_YEAR = 3;

    /**
     * Stays DAY until the listener sees a check change, whichever button the layout starts
     * checked.
     */
    private int type = TYPE_TIME_DAY;

    private View timeView;
    private RadioGroup time_bar_group;
    private RadioButton item_1;
    private RadioButton item_2;
    private RadioButton item_3;
    private RadioButton item_4;

    private OnTimeBarSelected onTimeBarSelected;


    public TimeBarView(Context context) {
        super(context);
        initView();
    }

    public TimeBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TimeBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // With attachToRoot true, inflate returns this view itself, so timeView is this layout
        // with the bar's children added.
        timeView = LayoutInflater.from(getContext()).inflate(R.layout.time_bar_layout,this,true);

        time_bar_group = (RadioGroup)timeView.findViewById(R.id.time_bar_group);

        item_1 = (RadioButton)timeView.findViewById(R.id.time_1);
        item_2 = (RadioButton)timeView.findViewById(R.id.time_2);
        item_3 = (RadioButton)timeView.findViewById(R.id.time_3);
        item_4 = (RadioButton)timeView.findViewById(R.id.time_4);

        time_bar_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked button, translated here to a period code;
                // tapping time_3 sets type to 2 and calls onSelect(2).
                switch (i){
                    case R.id.time_1: {
                        type = TYPE_TIME_DAY;
                        LogUtil.e("debug===onTimeBarSelected===>" + onTimeBarSelected);
                        // The callback is optional; without one only type changes.
                        if(onTimeBarSelected != null){
                            onTimeBarSelected.onSelect(TYPE_TIME_DAY);
                        }
                    }break;
                    case R.id.time_2:{
                        type = TYPE_TIME_WEEK;
                        if(onTimeBarSelected != null){
                            onTimeBarSelected.onSelect(TYPE_TIME_WEEK);
                        }
                    }break;
                    case R.id.time_3:{
                        type = TYPE_TIME_MONTH;
                        if(onTimeBarSelected != null){
                            onTimeBarSelected.onSelect(TYPE_TIME_MONTH);
                        }
                    }break;
                    case R.id.time_4:{
                        type = TYPE_TIME_YEAR;
                        if(onTimeBarSelected != null){
                            onTimeBarSelected.onSelect(TYPE_TIME_YEAR);
                        }
                    }break;
                    // Any other id, such as -1 when the group is cleared, leaves type and the
                    // callback untouched.
                    default:{

                    }break;
                }
            }
        });


    }

    /**
     * visible takes a View visibility constant such as View.GONE.
     */
    public void setDayViewVisible(int visible){
        item_1.setVisibility(visible);
    }


    public void setYearViewVisible(int visible){
        item_4.setVisibility(visible);
    }



    /**
     * Checking a button fires the group listener, so this updates type and notifies the callback
     * as a tap would. An index outside 0..3 does nothing. Re-checking the button that is already
     * checked gives no callback, because its state does not change.
     */
    public void onSelectIndex(int index){
        LogUtil.e("debug==设置选中===>"+index);
        switch (index){
            case TYPE_TIME_DAY:{
                item_1.setChecked(true);
            }break;
            case TYPE_TIME_WEEK:{
                item_2.setChecked(true);
            }break;
            case TYPE_TIME_MONTH:{
                item_3.setChecked(true);
            }break;
            case TYPE_TIME_YEAR:{
                item_4.setChecked(true);
            }break;
        }
    }

    /**
     * Only one callback is held; a new one replaces the old, and null stops notifications.
     */
    public void setOnTimeBarSelected(OnTimeBarSelected onTimeBarSelected) {
        this.onTimeBarSelected = onTimeBarSelected;
    }

    public int getType() {
        return type;
    }

    public interface OnTimeBarSelected{
        void onSelect(int index);
    }
}
