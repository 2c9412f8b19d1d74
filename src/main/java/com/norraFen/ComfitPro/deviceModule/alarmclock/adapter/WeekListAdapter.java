/*
 * Shows one row per weekday flag in a list, taking each row's label from the week_arr string array
 * and showing the flag in a checkbox. Tapping a row flips that flag inside the list, updates the
 * checkbox to match, and then passes the position and new value to the subclass through onChange.
 * The list stays empty until setWeekBeanList is called. Row views are recycled by keeping a
 * ViewHolder in each view's tag.
 */
package com.norraFen.ComfitPro.deviceModule.alarmclock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norraFen.ComfitPro.R;

import java.util.List;

public abstract class WeekListAdapter extends BaseAdapter{

    private Context context ;

    private List<Boolean> weekBeanList;
    /**
     * Labels are looked up by row position, so this array needs at least as many entries as the
     * list has flags, or getView throws.
     */
    private String [] weekArr = null;
    public WeekListAdapter(Context context){
        this.context = context;
        weekArr = context.getResources().getStringArray(R.array.week_arr);
    }

    /**
     * The list is kept by reference and clicks change it in place, so the caller's own list sees
     * every toggle.
     */
    public void setWeekBeanList(List<Boolean> weekBeanList){
        this.weekBeanList = weekBeanList;

    }


    @Override
    public int getCount() {
        // With no list set, the count is 0, so getView and getItem are never called on a null
        // list.
        return weekBeanList == null ? 0 : weekBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return weekBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder ;
        // Inflation and view lookup happen only for a new row, and a recycled row reuses the
        // holder saved in its tag.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_week_list_layout , parent ,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameTxtView.setText(weekArr[position]);
        // The Boolean is unboxed here, so a null entry in the list throws NullPointerException.
        holder.checkBox.setChecked( weekBeanList.get(position));

        final ViewHolder holder1 = holder;

        // The listener is set again on every bind, so a recycled row always toggles the position
        // it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The flag is inverted in place, for example false at position 2 becomes true,
                 // and the checkbox and onChange then read that new value.
                 weekBeanList.set( position , !weekBeanList.get(position));

                 holder1.checkBox.setChecked(weekBeanList.get(position));

                 onChange(position , weekBeanList.get(position));

            }
        });


        return convertView;
    }


    class ViewHolder {
 

        TextView nameTxtView ;
        CheckBox checkBox ;

        public ViewHolder(View view) {
             nameTxtView = (TextView)view.findViewById(R.id.week_name);
            checkBox = (CheckBox)view.findViewById(R.id.week_checkbox_view);
        }
    }

   protected abstract void onChange(int pos , boolean isChecked);
}
