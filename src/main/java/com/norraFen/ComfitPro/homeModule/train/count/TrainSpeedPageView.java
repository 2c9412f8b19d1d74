/*
 * Shows the time taken for each kilometre of a workout, plus its slowest, fastest and average
 * splits and a final row for time not covered by a full kilometre. setSecondPerKm takes the bean,
 * and loadDataToView parses its bracketed, comma-separated split string into rows for
 * TrainSpeedListAdapter. A stored unit setting chooses kilometre or mile labels and values, and
 * the split figures are scaled by a unit conversion value in the mile case.
 */
package com.norraFen.ComfitPro.homeModule.train.count;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.bleModule.entity.DevUnitEntity;
import com.norraFen.ComfitPro.homeModule.train.TrainBean;
import com.norraFen.ComfitPro.observerModule.UnitChangeHelper;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUnit;
import com.norraFen.ComfitPro.step.StepUtils;
import com.norraFen.ComfitPro.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ixnebex.runchinaup.util.log.LogUtil;

/**
 * Description:训练详情列表视图布局
 */
public class TrainSpeedPageView extends ScrollView{

    private View rootView;
    private TextView slowestTxtView;
    private TextView avgTxtView;
    private TextView fastestTxtView;

    private ListView listView;

    private TrainSpeedListAdapter trainSpeedListAdapter;
    private TrainBean trainBean;
    private TextView title_unit_textview;

    private DevUnitEntity devUnitEntity = null;

    public TrainSpeedPageView(Context context) {
        super(context);
        initView();
    }

    public TrainSpeedPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TrainSpeedPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setFillViewport(true);

        // The unit setting is read once at construction; a default entity stands in when nothing
        // is stored.
        devUnitEntity = SharedPrefereceUnit.read();
        if (devUnitEntity==null) devUnitEntity = new DevUnitEntity();
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.page_view_train_speed_layout, null);

        title_unit_textview = (TextView) rootView.findViewById(R.id.title_unit_textview);
        slowestTxtView = ( TextView) rootView.findViewById(R.id.train_speed_slowest_txtView);
        avgTxtView = ( TextView) rootView.findViewById(R.id.train_speed_avg_txtView);
        fastestTxtView = ( TextView) rootView.findViewById(R.id.train_speed_fastest_txtView);

        listView = (ListView) rootView.findViewById(R.id.train_speed_listView);
        listView = (ListView) rootView.findViewById(R.id.train_speed_listView);
        // Dividers are removed, so row spacing comes only from the item layout.
        listView.setDivider(null);
        trainSpeedListAdapter = new TrainSpeedListAdapter(getContext());
        listView.setAdapter(trainSpeedListAdapter);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(rootView, layoutParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void setSecondPerKm(TrainBean trainBean) {
        this.trainBean = trainBean;
        LogUtil.e("chuck "+trainBean.toString());
        loadDataToView(trainBean.getSecondPerKm(),trainBean.getSportTime());
    }


    private void loadDataToView(String minPerKm, int totalSecond) {
        List<TrainSpeedBean> trainSpeedBeanList = new ArrayList<TrainSpeedBean>();
        List<Integer> secondPerKmList = new ArrayList<>();
        String[] minPerKmArray = null;
        if (!TextUtils.isEmpty(minPerKm)) {
            // Brackets are stripped and the rest split on commas, so "[300,320]" gives "300" and
            // "320" and one row per element.
            minPerKmArray = minPerKm.replaceAll("\\[", "").replaceAll("]","").split(",");
            for (int i = 0; i < minPerKmArray.length; i++) {
                TrainSpeedBean trainSpeedBean = new TrainSpeedBean();
                trainSpeedBean.setIndex((i + 1) + "");
                // An empty element, as in "[]" or ",,", is treated as 0.
                if(TextUtils.isEmpty(minPerKmArray[i])){
                    minPerKmArray[i] = "0";
                }
                // This per-kilometre value is kept in both unit modes; the statistics below scale
                // it for miles.
                secondPerKmList.add((int) StepUtils.getSpaceString(1000, Integer.parseInt(minPerKmArray[i])));

                if (devUnitEntity.getIntUnitLength()==0){
                    trainSpeedBean.setDateString(DateUtils.secondToTimeString2((int) StepUtils.getSpaceString(1000, Integer.parseInt(minPerKmArray[i]))));
                }else {
                    // In mile mode the row text is computed with the converted figure in place of
                    // 1000 metres.
                    float tmpM = UnitChangeHelper.km2MileValue(1000);
                    LogUtil.e("debug==tmpM===>"+tmpM);
                    trainSpeedBean.setDateString(DateUtils.secondToTimeString2((int) StepUtils.getSpaceString(tmpM, Integer.parseInt(minPerKmArray[i]))));
                }

                // Split rows are flagged, which the adapter shows as white text with the image
                // visible.
                trainSpeedBean.setFlag(true);
                trainSpeedBeanList.add(trainSpeedBean);
            }
        }

        /*最快，最慢*/
        if (secondPerKmList.isEmpty() || secondPerKmList.size() == 1) {
            slowestTxtView.setText("--");
            fastestTxtView.setText("--");
        } else {

            if (devUnitEntity.getIntUnitLength()==0){
                slowestTxtView.setText(DateUtils.secondToTimeString2(Collections.max(secondPerKmList)));
                fastestTxtView.setText(DateUtils.secondToTimeString2(Collections.min(secondPerKmList)));
            }else {
                float m = UnitChangeHelper.km2MileValue(1f);
                // Mile mode divides the per-kilometre seconds by the conversion of 1 km,
                // truncating to whole seconds.
                slowestTxtView.setText(DateUtils.secondToTimeString2((int) (Collections.max(secondPerKmList) / m)));
                fastestTxtView.setText(DateUtils.secondToTimeString2((int) (Collections.min(secondPerKmList) / m)));
            }
        }

        /*平均速度*/
        int s = 0;
        if (!secondPerKmList.isEmpty()){
            for (int j = 0; j < secondPerKmList.size(); j++) {
                s += secondPerKmList.get(j);
            }

            if (devUnitEntity.getIntUnitLength()==0){
                // Integer division truncates, for example 300 + 321 = 621, divided by 2 is 310.
                avgTxtView.setText(DateUtils.secondToTimeString2((int) (s/secondPerKmList.size())));
            }else {
                float m = UnitChangeHelper.km2MileValue(1f);
                float avgSecond = Float.valueOf(s/m)/ secondPerKmList.size();
                avgTxtView.setText(DateUtils.secondToTimeString2(Float.valueOf(avgSecond).intValue()));
            }
        }else {
            // With no splits, the average comes from the total distance and sport time instead.
            if (devUnitEntity.getIntUnitLength()==0){
                avgTxtView.setText(DateUtils.secondToTimeString2((int) StepUtils.getSpaceString(trainBean.getDistance(), trainBean.getSportTime())));
            }else {
                float m = Float.valueOf(UnitChangeHelper.km2Mile(trainBean.getDistance()));
                avgTxtView.setText(DateUtils.secondToTimeString2((int) StepUtils.getSpaceString(m, trainBean.getSportTime())));
            }
        }

        // The last row covers what remains after the full splits: its index is "<" and one more
        // than the split count, for example "<4" after three splits or "<1" with none. Its time is
        // totalSecond - s, and it is unflagged, so it shows grey with the image hidden.
        TrainSpeedBean trainSpeedBean = new TrainSpeedBean();
        String indexStr = "<1";
        if (minPerKmArray==null){
            indexStr = "<1";
        }else {
            indexStr = "<"+(minPerKmArray.length + 1);
        }
        trainSpeedBean.setIndex(indexStr);
        if (devUnitEntity.getIntUnitLength()==0){
            title_unit_textview.setText(R.string.speed_unit_);
            trainSpeedBean.setDateString(getContext().getResources().getString(R.string.train_speen_t) +DateUtils.secondToTimeString(totalSecond-s));
        }else {
            title_unit_textview.setText(R.string.speed_unit_english);
            trainSpeedBean.setDateString(getContext().getResources().getString(R.string.train_speen_t_english) +DateUtils.secondToTimeString(totalSecond-s));
        }
        trainSpeedBean.setFlag(false);
        trainSpeedBeanList.add(trainSpeedBean);
        // The adapter gets a new list each call, and the notify call redraws the ListView with it.
        trainSpeedListAdapter.setTrainSpeenBeanList(trainSpeedBeanList);
        trainSpeedListAdapter.notifyDataSetChanged();
    }

}
