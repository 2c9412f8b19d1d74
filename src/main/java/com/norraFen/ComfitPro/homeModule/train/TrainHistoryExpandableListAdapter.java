/*
 * Backs an expandable history list of training records. Group rows come from a list of group beans
 * and child rows from a map of record lists keyed by integer. Each child row shows date, time,
 * duration, calories, steps, type and distance in the stored length unit. Tapping a row opens one
 * of two detail screens depending on the record's data type, and a long press asks to confirm
 * deletion. A confirmed delete calls the server, removes the record from the local database on
 * success, then posts to the handler, which removes the bean from the map, notifies REFRESH_TRAIN
 * observers and invalidates the list.
 */
package com.norraFen.ComfitPro.homeModule.train;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.bleModule.entity.DevUnitEntity;
import com.norraFen.ComfitPro.homeModule.train.count.TrainCountActivity;
import com.norraFen.ComfitPro.homeModule.train.count.TrainDetailActivity;
import com.norraFen.ComfitPro.netModule.NetManager;
import com.norraFen.ComfitPro.observer.ObjObserver;
import com.norraFen.ComfitPro.observer.ObjType;
import com.norraFen.ComfitPro.observerModule.UnitChangeHelper;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUnit;
import com.norraFen.ComfitPro.utils.DateUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import welvedex.runchinaup.core.ycimpl.data.YCRespData;
import welvedex.runchinaup.core.ycimpl.response.YCResponseListener;

public class TrainHistoryExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;

    private List<TrainHistoryGroupBean> trainHistoryGroupBeanList;

    /**
     * getChildView, the click handler and deleteTrain look up the key equal to the group position,
     * while getChildrenCount and getChild take the key at index i in the map's iteration order.
     */
    private Map<Integer,List<TrainBean>> trainBeanMap;

    /**
     * Read once in the constructor, so a unit change made later is not seen by this adapter;
     * getIntUnitLength 0 means kilometres, any other value miles.
     */
    private DevUnitEntity unitEntity;

    /**
     * Only WHAT_DEL_SUCCESS has a case in the handler; WHAT_REQUEST_FAILURE reaches default and
     * gets only the base dispatch.
     */
    private static final int WHAT_REQUEST_FAILURE = 4098;
    private static final int WHAT_DEL_SUCCESS = 4099;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the adapter, so map
     * changes and list notifications made on delete run on that thread rather than on the network
     * callback's thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case WHAT_DEL_SUCCESS:
                    // arg1 is the group position, used as the map key. obj is the deleted bean,
                    // so remove(Object) removes that record, not whatever now sits at an index.
                    trainBeanMap.get(msg.arg1).remove(msg.obj);
                    ObjObserver.getInstance().notifyObj(ObjType.REFRESH_TRAIN);
                    notifyDataSetInvalidated();
                    break;
                default:
                    break;
            }
            // Still passes the message on, so a callback set on the Message, or a handleMessage
            // override, would also run.
            super.dispatchMessage(msg);
        }
    };


    public TrainHistoryExpandableListAdapter(Context context){
        this.context = context;
        // If no unit is stored, a default DevUnitEntity is used, so unitEntity is never null after
        // construction.
        this.unitEntity = SharedPrefereceUnit.read();
        if(this.unitEntity == null){
            this.unitEntity = new DevUnitEntity();
        }
    }

    public void setTrainHistoryGroupBeanList(List<TrainHistoryGroupBean> list){
        this.trainHistoryGroupBeanList = list;
    }

    public void setTrainBeanMap(Map<Integer,List<TrainBean>> map){
        this.trainBeanMap = map;
    }

    @Override
    public int getGroupCount() {
        // A list not yet set counts as zero groups, so the adapter can be attached before
        // setTrainHistoryGroupBeanList is called.
        return trainHistoryGroupBeanList==null ? 0 : trainHistoryGroupBeanList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        if(trainBeanMap == null){
            return 0;
        }
        try{
            // Takes the key at index i of the key set; an index past the end throws and is caught
            // below, giving 0 children.
            Object[] intKey = trainBeanMap.keySet().toArray();
            List<TrainBean> trainBeanList = trainBeanMap.get(intKey[i]);
            return trainBeanList==null ? 0 : trainBeanList.size();
        }catch (Exception e){
            return 0;
        }

    }

    @Override
    public Object getGroup(int i) {
        return trainHistoryGroupBeanList.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {

        if(trainBeanMap == null){
            return null;
        }

        // Any exception, such as an index past the end or a null list for that key, gives null
        // instead of a record.
        try{
            Object[] intKey = trainBeanMap.keySet().toArray();
            List<TrainBean> trainBeanList = trainBeanMap.get(intKey[i]);
            return trainBeanList.get(i1);
        }catch (Exception e){
            return null;
        }

    }

    @Override
    public long getGroupId(int i) {
        // Ids are plain positions, so after a deletion the same child id names whatever record now
        // sits at that index.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        GroupViewHolder groupViewHolder;
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_train_hsitory_list_group_layout,viewGroup,false);
            groupViewHolder = new GroupViewHolder(view);
            view.setTag(groupViewHolder);
        }else{
            groupViewHolder = (GroupViewHolder) view.getTag();
        }

        String date = trainHistoryGroupBeanList.get(i).getDate();
        groupViewHolder.dateTxtView.setText(date);
        // b is the expanded flag: an up arrow for an open group, a down arrow for a closed one.
        if(b){
            groupViewHolder.arrowImageView.setImageResource(R.mipmap.icon_arrow_up);
        }else{
            groupViewHolder.arrowImageView.setImageResource(R.mipmap.icon_arrow_down);
        }

        return view;
    }


    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean b, View view, ViewGroup viewGroup) {

        ChildViewHolder childViewHolder;
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_train_hsitory_list_child_layout,viewGroup,false);
            childViewHolder = new ChildViewHolder(view);
            view.setTag(childViewHolder);
        }else{
            childViewHolder = (ChildViewHolder) view.getTag();
        }

        // Timestamps are stored in seconds; multiplying by 1000L gives milliseconds in long
        // arithmetic, so 90 becomes 90000. Both formatters use the default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
        childViewHolder.dateMonthTxtView.setText(simpleDateFormat.format(trainBeanMap.get(groupPosition).get(childPosition).getTimestamp()*1000L));

        simpleDateFormat = new SimpleDateFormat("HH:mm");
        childViewHolder.dateTxtView.setText(simpleDateFormat.format(trainBeanMap.get(groupPosition).get(childPosition).getTimestamp()*1000L));
        childViewHolder.timeTxtView.setText(DateUtils.secondToTimeString(trainBeanMap.get(groupPosition).get(childPosition).getSportTime()));
        childViewHolder.calorieTxtView.setText(trainBeanMap.get(groupPosition).get(childPosition).getCalorie() + "");
        childViewHolder.stepTxtView.setText(trainBeanMap.get(groupPosition).get(childPosition).getStep() + "");

        // Types 1, 2 and 3 get their own icon and label; every other value, including 0, shows as
        // walking.
        switch (trainBeanMap.get(groupPosition).get(childPosition).getTrainType()){
            case 1:
                childViewHolder.typeIconImgView.setImageResource(R.mipmap.sport_type_run_in_s);
                childViewHolder.typeTextView.setText(R.string.sport_run_in);
                break;
            case 2:
                childViewHolder.typeIconImgView.setImageResource(R.mipmap.sport_type_run_out_s);
                childViewHolder.typeTextView.setText(R.string.sport_run_out);
                break;
            case 3:
                childViewHolder.typeIconImgView.setImageResource(R.mipmap.sport_type_riding_s);
                childViewHolder.typeTextView.setText(R.string.riding);
                break;
            default:
                childViewHolder.typeIconImgView.setImageResource(R.mipmap.sport_type_walk_s);
                childViewHolder.typeTextView.setText(R.string.sport_walk);
                break;
        }

        // The stored distance is divided by 1000 for kilometres, so 2500 shows as 2.50.
        // String.format uses the default locale, which may print a comma as the decimal separator.
        float distance = Float.valueOf(trainBeanMap.get(groupPosition).get(childPosition).getDistance()) / 1000.0f;
        if(unitEntity.getIntUnitLength() == 0){
            childViewHolder.distanceUnitTv.setText(R.string.kilometer_text);
            childViewHolder.distanceTxtView.setText(String.format("%.2f",distance));
        }else{
            childViewHolder.distanceUnitTv.setText(R.string.mile_text);
            // The mile text comes from UnitChangeHelper, which gets the kilometre value computed
            // above.
            childViewHolder.distanceTxtView.setText(UnitChangeHelper.km2Mile(distance));
        }

        // The string comparison puts the constant first, so a null data type gets the watch icon
        // instead of throwing.
        if("0".equals(trainBeanMap.get(groupPosition).get(childPosition).getDataType())){
            childViewHolder.dataTypeIconImgView.setImageResource(R.mipmap.icon_phone_);
        }else{
            childViewHolder.dataTypeIconImgView.setImageResource(R.mipmap.icon_watch_);
        }

        // The listener captures only the positions and reads the map when tapped, so it opens
        // whatever bean sits at that position at click time; the bean goes to the detail screen as
        // the "trainBean" extra.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //0：手机数据，移动端自己生存的数据
                if("0".equals(trainBeanMap.get(groupPosition).get(childPosition).getDataType())){
                    Intent intent = new Intent(context,TrainCountActivity.class);
                    intent.putExtra("trainBean",(Serializable) trainBeanMap.get(groupPosition).get(childPosition));
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context,TrainDetailActivity.class);
                    intent.putExtra("trainBean",(Serializable) trainBeanMap.get(groupPosition).get(childPosition));
                    context.startActivity(intent);
                }
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showDeleteDialog(groupPosition,childPosition);
                // Returning true consumes the long press, so the click listener does not also open
                // a detail screen.
                return true;
            }
        });

        return view;
    }

    /**
     * Cancel only dismisses. OK, styled as a negative action, dismisses and then starts the
     * delete; the list is not changed until the server reports success.
     */
    private void showDeleteDialog(final int groupPosition,final int childPosition){

        new QMUIDialog.MessageDialogBuilder(context)
        .setTitle(context.getString(R.string.exit_dialog_title))
        .setMessage(context.getString(R.string.delete_train_content))
        .addAction(context.getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        })
        .addAction(0, context.getString(R.string.ok), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                deleteTrain(groupPosition,childPosition);
            }
        })
        .create(R.style.QMUI_Dialog)
        .show();

    }

    private void deleteTrain(final int groupPosition,final int childPosition){
        // The bean is read from the map when the delete starts; its id is sent to the server and
        // the same bean is later passed to the handler.
        final TrainBean trainBean = trainBeanMap.get(groupPosition).get(childPosition);
        NetManager.getNetManager().deleteTrain(trainBean.getTrainId(),new YCResponseListener<YCRespData>() {
            @Override
            public void onSuccess(YCRespData ycRespData) {
                // Uses the bean captured when the delete was requested, so later list changes
                // do not change which record is removed.
                TrainDatabaseUtils.getInstance().deleteTrainById(trainBean.getTrainId());
                // arg1 carries the group position, arg2 the child position and obj the bean; the
                // handler reads only arg1 and obj.
                Message msg = handler.obtainMessage(WHAT_DEL_SUCCESS,groupPosition,childPosition,trainBean);
                handler.sendMessage(msg);
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                // The error text travels as the message object, but the handler takes no action
                // for this code.
                handler.sendMessage(handler.obtainMessage(WHAT_REQUEST_FAILURE,msg));
            }

        });
    }

    /**
     * Holds the row's view lookups, stored in the view's tag so a recycled group row skips
     * findViewById.
     */
    class GroupViewHolder{
        TextView dateTxtView;
        ImageView arrowImageView;

        public GroupViewHolder(View v){
            dateTxtView = v.findViewById(R.id.item_train_history_group_date_txtView);
            arrowImageView = v.findViewById(R.id.item_train_history_group_arraw_imgView);
        }
    }

    /**
     * Holds every child-row view lookup, stored in the view's tag so getChildView can rebind a
     * recycled row without searching again.
     */
    class ChildViewHolder{
        ImageView typeIconImgView;
        TextView typeTextView;
        TextView dateTxtView;
        TextView distanceTxtView;
        TextView timeTxtView;
        TextView calorieTxtView;
        TextView stepTxtView;
        TextView dateMonthTxtView;
        ImageView dataTypeIconImgView;
        TextView distanceUnitTv;

        public ChildViewHolder(View view){
            typeIconImgView = view.findViewById(R.id.item_train_history_child_type_icon_imgView);
            typeTextView = view.findViewById(R.id.item_train_history_child_type_text);
            dateTxtView = view.findViewById(R.id.item_train_history_child_date_txtView);
            distanceTxtView = view.findViewById(R.id.item_train_history_child_distance_value_txtView);
            timeTxtView = view.findViewById(R.id.item_train_history_child_time_value_txtView);
            stepTxtView = view.findViewById(R.id.item_train_history_child_step_value_txtView);
            calorieTxtView = view.findViewById(R.id.item_train_history_child_calorie_value_txtView);
            dateMonthTxtView = view.findViewById(R.id.item_train_history_child_date_month_txtView);
            distanceUnitTv = view.findViewById(R.id.item_distance_unit_tv);
            dataTypeIconImgView = view.findViewById(R.id.item_train_history_child_data_type_imgView);
        }
    }

}
