/*
 * A ListView adapter shows one row per split with an index and a time text. The caller hands over
 * the list and then calls notifyDataSetChanged. Rows whose flag is set get white text and a
 * visible image, and the others get grey text with the image hidden.
 */
package com.norraFen.ComfitPro.homeModule.train.count;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norraFen.ComfitPro.R;

import java.util.List;

public class TrainSpeedListAdapter extends BaseAdapter {


    private Context context;
    private List<TrainSpeedBean> trainSpeedBeanList;

    public TrainSpeedListAdapter(Context context) {
        this.context = context;
    }

    public void setTrainSpeenBeanList(List<TrainSpeedBean> trainSpeedBeanList) {
        this.trainSpeedBeanList = trainSpeedBeanList;
    }

    @Override
    public int getCount() {
        // A list that is not yet set counts as zero rows, so the adapter can be attached before
        // data arrives.
        return trainSpeedBeanList == null ? 0 : trainSpeedBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Only reached for positions below getCount, so the list is set by then.
        return trainSpeedBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when none can be reused; a recycled row brings its holder
        // back through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_train_speed_list_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.indexTxtView.setText(trainSpeedBeanList.get(position).getIndex());
        viewHolder.dateTxtView.setText(trainSpeedBeanList.get(position).getDateString());
        // Both branches set colour and visibility, because a recycled row may still carry the
        // other state.
        if (trainSpeedBeanList.get(position).isFlag()) {
            viewHolder.dateTxtView.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.dateImgView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dateTxtView.setTextColor(Color.parseColor("#999999"));
            viewHolder.dateImgView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {

        TextView indexTxtView;
        TextView dateTxtView;
        ImageView dateImgView;

        public ViewHolder(View rootView) {
            indexTxtView = (TextView) rootView.findViewById(R.id.item_train_speed_index_txtView);
            dateTxtView = (TextView) rootView.findViewById(R.id.item_train_speed_value_txtView);
            dateImgView = (ImageView) rootView.findViewById(R.id.item_train_speed_value_imgView);

        }

    }
}
