/*
 * Fills one row of a list of per-period step records: time range, steps, active minutes, calories,
 * and distance with its unit, then hides the divider under the last row. The base adapter inflates
 * loadItemView's layout, wraps it with instanceTag, and calls handDataAndView for each position.
 * Holder binds its fields through ButterKnife when it is created. The unit setting is read again
 * from SharedPrefereceUnit on each bind, so a changed unit shows on the next redraw.
 */
package com.norraFen.ComfitPro.homeModule.fragment.status.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.bleModule.entity.DevUnitEntity;
import com.norraFen.ComfitPro.bleModule.step.DevMinuteStepBean;
import com.norraFen.ComfitPro.observerModule.UnitChangeHelper;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUnit;

import java.util.List;

import ixnebex.runchinaup.adapter.BaseRecycleAdapter;
import ixnebex.runchinaup.adapter.BaseRecycleTag;

public class RealStepAdapter extends BaseRecycleAdapter<DevMinuteStepBean,RealStepAdapter.Holder>{

    /**
     * Holds the last unit setting read. It is replaced on every bind and is non-null once any row
     * has been bound.
     */
    private DevUnitEntity devUnitEntity=null;

    public RealStepAdapter(Context context, List<DevMinuteStepBean> dataList){
        super(context,dataList);
    }

    @Override
    public Holder instanceTag(View convertView) {
        return new Holder(convertView);
    }

    @Override
    public void handDataAndView(Holder holder, DevMinuteStepBean devMinuteStepBean, int position) {

        // A missing stored setting falls back to a default DevUnitEntity, so UnitChangeHelper
        // always gets an entity.
        devUnitEntity= SharedPrefereceUnit.read();
        if (devUnitEntity==null){
            devUnitEntity=new DevUnitEntity();
        }

        holder.tvHourTime.setText(devMinuteStepBean.getHourRangeStr());
        holder.tvRealStep.setText(devMinuteStepBean.getStepCount()+"");
        int sportTime = devMinuteStepBean.getSportTime();
        // Integer division by 60 drops the remainder, so 150 shows "2". Any value below 60
        // shows "<1".
        if (sportTime>=60){
            holder.tvRealTime.setText(""+sportTime/60);
        }else{
            holder.tvRealTime.setText("<1");
        }

        // Calories under 1, including 0, show "<1" rather than a number.
        if (devMinuteStepBean.getCalorie()<1){
            holder.tvRealCalorie.setText("<1");
        }else{
            holder.tvRealCalorie.setText(devMinuteStepBean.getCalorie()+"");
        }

        // The distance is passed as metre text, and UnitChangeHelper writes the shown value and
        // unit label into the two views.
        UnitChangeHelper.withDistanceUnitShowMOrFoot(devMinuteStepBean.getDistanceM()+"",devUnitEntity,
                holder.tvRealDistance,holder.tvUnit);

        // Only the last row (position 4 of 5 items) hides its line. The else branch is needed
        // because a recycled holder can still carry GONE from an earlier last row.
        if (position==(dataList.size()-1)){
            holder.lineBottom.setVisibility(View.GONE);
        }else{
            holder.lineBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int loadItemView() {
        return R.layout.item_sport_real_data;
    }

    public static class Holder extends BaseRecycleTag{
        @BindView(R.id.item_realstep_hourtime_tv)
        TextView tvHourTime;
        @BindView(R.id.item_realstep_step_tv)
        TextView tvRealStep;
        @BindView(R.id.item_realstep_time_tv)
        TextView tvRealTime;
        @BindView(R.id.item_realstep_distance_tv)
        TextView tvRealDistance;
        @BindView(R.id.item_realstep_calorie_tv)
        TextView tvRealCalorie;
        @BindView(R.id.item_step_distance_unit_tv)
        TextView tvUnit;
        @BindView(R.id.bottom_line)
        View lineBottom;

        public Holder(View convertView) {
            super(convertView);
            ButterKnife.bind(this,convertView);
        }
    }
}
