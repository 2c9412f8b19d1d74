/*
 * Shows one stored workout record on its own screen. initView reads the saved unit setting and the
 * TrainBean from the Intent, looks up every text view, and then calls loadDataToView to fill them.
 * loadDataToView derives distance, speed, pace, stride and cadence from the record's distance,
 * time and step count. It picks metric or imperial labels from the unit setting and reduces the
 * heart-rate JSON to an average and a maximum.
 */
package com.norraFen.ComfitPro.homeModule.train.count;

import android.text.TextUtils;
import android.widget.TextView;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.TitleActivity;
import com.norraFen.ComfitPro.bleModule.entity.DevUnitEntity;
import com.norraFen.ComfitPro.homeModule.train.TrainBean;
import com.norraFen.ComfitPro.observerModule.UnitChangeHelper;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUnit;
import com.norraFen.ComfitPro.step.StepUtils;
import com.norraFen.ComfitPro.utils.DateUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 *
 *  文件描述 运动记录 详情 activity
 */

public class TrainDetailActivity extends TitleActivity {

    private TextView dateTxtView;
    private TextView distanceTxtView;
    private TextView timeTxtView;
    private TextView paceTxtView; // 配速
    private TextView speedTxtView; //速度
    private TextView stepTxtView;
    private TextView calorieTxtView;
    private TextView frequencyTxtView;
    private TextView hrMaxTxtView; //最大心率
    private TextView hrAvgTxtView; //平均心率
    private TextView strideTxtView; //步幅
    private TextView unit_textview;
    private TextView unit_speed_textview;
    private TextView unit_speed_2_textview;
    private TextView unit_step_f_textview;

    /**
     * Unit preference, read once in initView. A default instance replaces a missing saved value,
     * so the unit branch in loadDataToView always has an object to query.
     */
    private DevUnitEntity devUnitEntity;
    private TrainBean trainBean;

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.sport_walk);

        devUnitEntity = SharedPrefereceUnit.read();
        if(devUnitEntity == null){
            devUnitEntity = new DevUnitEntity();
        }
        // Stays null when the Intent has no "trainBean" extra, and then loadDataToView leaves
        // every view as the layout defines it.
        trainBean = (TrainBean) getIntent().getSerializableExtra("trainBean");
        dateTxtView = (TextView) findViewById(R.id.train_detail_date_txtView);
        distanceTxtView = (TextView) findViewById(R.id.train_detail_distance_txtView);
        timeTxtView = (TextView) findViewById(R.id.train_detail_time_txtView);
        paceTxtView = (TextView) findViewById(R.id.train_detail_pace_txtView);
        speedTxtView = (TextView) findViewById(R.id.train_detail_speed_txtView);
        stepTxtView = (TextView)findViewById(R.id.train_detail_step_txtView);
        calorieTxtView = (TextView)findViewById(R.id.train_detail_calorie_txtView);
        frequencyTxtView = (TextView)findViewById(R.id.train_detail_frequency_txtView);
        hrMaxTxtView = (TextView)findViewById(R.id.train_detail_hr_max_txtView);
        hrAvgTxtView = (TextView)findViewById(R.id.train_detail_hr_avg_txtView);
        strideTxtView = (TextView)findViewById(R.id.train_detail_stride_txtView);
        unit_textview = (TextView) findViewById(R.id.unit_textview);
        unit_speed_textview = (TextView) findViewById(R.id.unit_speed_textview);
        unit_speed_2_textview = (TextView) findViewById(R.id.unit_speed_2_textview);
        unit_step_f_textview = (TextView) findViewById(R.id.unit_step_f_textview);
        // Runs last because it writes into the fields looked up above. A JSONException from
        // malformed heart-rate data is only printed, so the values already written stay on screen.
        try {
            loadDataToView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int loadLayout() {
        return R.layout.activity_train_detail_layout;
    }


    /**
     * 将历史运动记录数据加载到相应的View上面
     */
    private void loadDataToView() throws JSONException {
        if (trainBean == null){
            return;
        }
        // Distance is treated as meters, matching the kilometer label. For example, 1500 becomes
        // 1.5. Speed is meters over seconds, and the 3.6 factor turns m/s into km/h: 1500 m in 600
        // s gives 9.0. Stride is centimeters per step: 1500 m over 2000 steps gives 75.0.
        float distanceDouble = trainBean.getDistance() / 1000f;
        float speedDouble = Float.valueOf(trainBean.getDistance()) / Float.valueOf(trainBean.getSportTime()) * 3.6f;
        float strideDouble = (float) trainBean.getDistance() / trainBean.getStep() * 100;
        // A length unit of 0 selects metric, and any other value selects imperial. In imperial,
        // distance and speed go through km2Mile, which returns text, and stride goes through
        // cm2InValue.
        if (devUnitEntity.getIntUnitLength() == 0) {
            distanceTxtView.setText(String.format("%.2f",distanceDouble));
            unit_textview.setText(R.string.kilometer_text);
            unit_speed_textview.setText(R.string.speed_with_unit_by_minute);
            unit_speed_2_textview.setText(R.string.sports_speed_2);
            speedTxtView.setText(String.format("%.2f",(speedDouble)));
            paceTxtView.setText(DateUtils.secondToTimeString2((int) StepUtils.getSpaceString(trainBean.getDistance(), trainBean.getSportTime())));
            unit_step_f_textview.setText(R.string.sports_stride);
            strideTxtView.setText(String.format("%.1f",strideDouble));
        } else {
            distanceTxtView.setText(UnitChangeHelper.km2Mile(distanceDouble));
            unit_textview.setText(R.string.mile_text);
            unit_speed_textview.setText(R.string.speed_with_unit_by_minute_mile);
            unit_speed_2_textview.setText(R.string.sports_speed_2_mile);
            speedTxtView.setText(UnitChangeHelper.km2Mile(speedDouble));
            // Imperial pace takes the mile conversion of the raw distance and parses it back from
            // its string form. The getSpaceString result is truncated to int before it is
            // formatted as a time.
            float saveDistanceDouble = Float.valueOf(UnitChangeHelper.km2Mile(trainBean.getDistance()));
            paceTxtView.setText(DateUtils.secondToTimeString2((int) StepUtils.getSpaceString(saveDistanceDouble, trainBean.getSportTime())));
            unit_step_f_textview.setText(R.string.sports_stride_english);
            strideTxtView.setText(String.format("%.1f", UnitChangeHelper.cm2InValue(strideDouble)));
        }

        // The timestamp is in seconds. Multiplying by 1000L keeps the product in long arithmetic,
        // so the formatter receives milliseconds without wrapping.
        dateTxtView.setText(DateUtils.defaultDateSimpleDateFormat.format(trainBean.getTimestamp() * 1000L));
        timeTxtView.setText(DateUtils.secondToTimeString(trainBean.getSportTime()));
        stepTxtView.setText(""+trainBean.getStep());
        calorieTxtView.setText(""+trainBean.getCalorie());
        // Cadence in steps per minute, using integer division: 2000 steps over 600 s gives 200. A
        // zero sport time shows 0 instead of dividing.
        frequencyTxtView.setText(""+(trainBean.getSportTime() == 0 ? 0 : 60*trainBean.getStep() / trainBean.getSportTime()));

        // The heart-rate string is a JSON array whose elements are arrays, with the reading at
        // index 1. For example, [[a,70],[b,90]] sums to 160, which gives an average of 80
        // (truncated to int) and a max of 90. Because max starts at 0, it stays 0 unless some
        // reading is positive.
        if(!TextUtils.isEmpty(trainBean.getHeartRates())) {
            JSONArray jsonArray = new JSONArray(trainBean.getHeartRates());
            float max = 0, heartRatesValue = 0;
            for(int i = 0; i < jsonArray.length(); i ++){
                JSONArray jsonObject = new JSONArray(jsonArray.getString(i));
                if(Float.parseFloat(jsonObject.getString(1)) > max){
                    max = Float.parseFloat(jsonObject.getString(1));
                }
                heartRatesValue += Float.parseFloat(jsonObject.getString(1));
            }
            hrAvgTxtView.setText(""+(int)(heartRatesValue / jsonArray.length()));
            hrMaxTxtView.setText(""+(int)max);
        }

    }
}
