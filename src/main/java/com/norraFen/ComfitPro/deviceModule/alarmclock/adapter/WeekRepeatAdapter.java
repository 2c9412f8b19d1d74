/*
 * Recycler adapter for picking the repeat days, with one Boolean per weekday. Each row shows its
 * label from week_arr and a check mark that is visible only when the flag is true. The last row
 * hides its divider line. Tapping a row flips its flag in the shared dataList and redraws every
 * row.
 */
package com.norraFen.ComfitPro.deviceModule.alarmclock.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.norraFen.ComfitPro.R;

import java.util.List;

import ixnebex.runchinaup.adapter.BaseRecycleAdapter;
import ixnebex.runchinaup.adapter.BaseRecycleTag;

/**
 * 重复周选择界面
 */
public class WeekRepeatAdapter extends BaseRecycleAdapter<Boolean, WeekRepeatAdapter.Holder> {

    /**
     * Labels are indexed by position, so dataList must not be longer than this array.
     */
    private String[] weekArr = null;

    public WeekRepeatAdapter(Context context, List<Boolean> dataList) {
        super(context, dataList);
        weekArr = context.getResources().getStringArray(R.array.week_arr);
    }

    @Override
    public int loadItemView() {
        return R.layout.item_week_item;
    }

    @Override
    public Holder instanceTag(View convertView) {
        return new Holder(convertView);
    }

    @Override
    public void handDataAndView(Holder holder, final Boolean itemData, final int position) {
        holder.tvName.setText(weekArr[position]);
        // GONE instead of INVISIBLE, so an unchecked row shows no mark at all.
        holder.ivChoiceState.setVisibility(itemData ? View.VISIBLE : View.GONE);
        // Only the final row (position size-1) drops its bottom line, so a list of 7 hides it at
        // position 6.
        if(position == dataList.size() - 1){
            holder.bottomLineView.setVisibility(View.GONE);
        }else {
            holder.bottomLineView.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value is the opposite of the itemData captured at bind time, which is
                // the value currently on screen.
                dataList.set(position, !itemData);
                // A full refresh rebinds every row, so each listener captures the updated flag
                // before the next tap.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Its fields are filled by WeekRepeatAdapter$Holder_ViewBinding from the ids in the
     * annotations.
     */
    public static final class Holder extends BaseRecycleTag {

        @BindView(R.id.week_name_tv)
        TextView tvName;
        @BindView(R.id.week_choice_iv)
        ImageView ivChoiceState;
        @BindView(R.id.item_bottom_line_view)
        View bottomLineView;

        public Holder(View itemView) {
            super(itemView);
        }
    }
}
