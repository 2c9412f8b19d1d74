/*
 * A scroll view page that shows one workout record. Compared with the activity screen, it also
 * switches the icon and the visible rows by workout type and adds altitude totals. Every
 * constructor calls initView, which does four things: it reads the unit setting, inflates the page
 * layout, binds the annotated fields through ButterKnife, and looks up the remaining views by id.
 * It then sets heart-rate row visibility from device support and adds the layout as the single
 * child. Callers pass a record to setTrainBean, which stores it and runs loadDataToView; nothing
 * is filled before that call.
 */
package com.norraFen.ComfitPro.homeModule.train.count;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.bleModule.entity.DevUnitEntity;
import com.norraFen.ComfitPro.bleModule.entity.DeviceFunctionAndInfo;
import com.norraFen.ComfitPro.bleModule.helper.DevFunctionInfoHelper;
import com.norraFen.ComfitPro.homeModule.train.TrainBean;
import com.norraFen.ComfitPro.observerModule.UnitChangeHelper;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUnit;
import com.norraFen.ComfitPro.step.StepUtils;
import com.norraFen.ComfitPro.utils.DateUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 *
 *  文件描述 运动记录 详情 页面视图
 */

public class TrainDetailPageView extends ScrollView {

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
     * Heart-rate row containers. Their visibility is decided once in initView from device support,
     * not per record.
     */
    private View viewHrMaxView;
    private View viewHrAvgView;

    /**
     * These fields are assigned by ButterKnife.bind in initView through
     * TrainDetailPageView_ViewBinding. They are null before that call, and they stay
     * package-visible so the binding class can set them.
     */
    @BindView(R.id.train_detail_step_view)
    View stepView;
    @BindView(R.id.train_detail_frequency_view)
    View frequencyView;
    @BindView(R.id.train_detail_altitude_max_speed_view)
    View maxSpeedView;
    @BindView(R.id.train_detail_stride_view)
    View strideView;
    @BindView(R.id.train_detail_altitude_up_view)
    View altitudeUpView;
    @BindView(R.id.train_detail_altitude_down_view)
    View altitudeDownView;

    @BindView(R.id.train_detail_altitude_max_speed_txtView)
    TextView maxSpeedTxtView;
    @BindView(R.id.train_detail_altitude_up_txtView)
    TextView altitudeUpTxtView;
    @BindView(R.id.train_detail_altitude_down_txtView)
    TextView altitudeDownTxtView;
    private ImageView typeImgView;

    private DevUnitEntity devUnitEntity;
    private View rootView;
    /**
     * The record currently shown, replaced on each setTrainBean call.
     */
    private TrainBean trainBean;

    public TrainDetailPageView(Context context) {
        super(context);
        initView();
    }

    public TrainDetailPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TrainDetailPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    private void initView(){
        // Stretches the single child to at least the viewport height, so a short page still fills
        // the screen.
        setFillViewport(true);
        devUnitEntity = SharedPrefereceUnit.read();
        if(devUnitEntity == null){
            devUnitEntity = new DevUnitEntity();
        }
        // Inflated with no parent, so the layout is attached only by the addView at the end of
        // this method. The bind call must follow inflation because it searches rootView for the
        // annotated ids.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.page_view_train_detail_layout, null);
        ButterKnife.bind(this, rootView);
        typeImgView = (ImageView)rootView.findViewById(R.id.train_detail_type_imgView);
        dateTxtView = (TextView)rootView.findViewById(R.id.train_detail_date_txtView);
        distanceTxtView = (TextView)rootView.findViewById(R.id.train_detail_distance_txtView);
        timeTxtView = (TextView)rootView.findViewById(R.id.train_detail_time_txtView);
        paceTxtView = (TextView)rootView.findViewById(R.id.train_detail_pace_txtView);
        speedTxtView = (TextView)rootView.findViewById(R.id.train_detail_speed_txtView);
        stepTxtView = (TextView)rootView.findViewById(R.id.train_detail_step_txtView);
        calorieTxtView = (TextView)rootView.findViewById(R.id.train_detail_calorie_txtView);
        frequencyTxtView = (TextView)rootView.findViewById(R.id.train_detail_frequency_txtView);
        hrMaxTxtView = (TextView)rootView.findViewById(R.id.train_detail_hr_max_txtView);
        hrAvgTxtView = (TextView)rootView.findViewById(R.id.train_detail_hr_avg_txtView);
        strideTxtView = (TextView)rootView.findViewById(R.id.train_detail_stride_txtView);
        unit_textview = (TextView) rootView.findViewById(R.id.unit_textview);
        unit_speed_textview = (TextView) rootView.findViewById(R.id.unit_speed_textview);
        unit_speed_2_textview = (TextView) rootView.findViewById(R.id.unit_speed_2_textview);
        unit_step_f_textview = (TextView) rootView.findViewById(R.id.unit_step_f_textview);
        viewHrMaxView = rootView.findViewById(R.id.hr_max_layout);
        viewHrAvgView = rootView.findViewById(R.id.hr_avg_layout);

        // With no device info, or without heart-rate support, both rows become INVISIBLE. Unlike
        // GONE, this hides them but keeps their space in the layout.
        DeviceFunctionAndInfo deviceFunctionAndInfo = DevFunctionInfoHelper.getInstance().getDeviceFunctionAndInfo();
        if(deviceFunctionAndInfo == null) {
            viewHrMaxView.setVisibility(View.INVISIBLE);
            viewHrAvgView.setVisibility(View.INVISIBLE);
        }else {
            if (deviceFunctionAndInfo.isSupportHr()) {
                viewHrMaxView.setVisibility(View.VISIBLE);
                viewHrAvgView.setVisibility(View.VISIBLE);
            } else {
                viewHrMaxView.setVisibility(View.INVISIBLE);
                viewHrAvgView.setVisibility(View.INVISIBLE);
            }
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // A ScrollView takes one direct child, and each instance runs initView once from whichever
        // constructor built it, so this addView happens exactly once.
        this.addView(rootView, params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Can be called again with another record, because loadDataToView resets the type-dependent
     * row visibility each time. A JSONException from malformed heart-rate or altitude data is only
     * printed, and the values written before it remain.
     */
    public void setTrainBean(TrainBean trainBean) {
        this.trainBean = trainBean;
        try {
            loadDataToView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将历史运动记录数据加载到相应的View上面
     */
    private void loadDataToView() throws JSONException {
        if (trainBean == null){
            return;
        }
        // Types 0 to 3 select the walk, indoor run, outdoor run and riding icons. Any other type
        // leaves the icon unchanged.
        switch (trainBean.getTrainType()){
            case 0:
                typeImgView.setImageResource(R.mipmap.sport_type_walk_s);
                break;
            case 1:
                typeImgView.setImageResource(R.mipmap.sport_type_run_in_s);
                break;
            case 2:
                typeImgView.setImageResource(R.mipmap.sport_type_run_out_s);
                break;
            case 3:
                typeImgView.setImageResource(R.mipmap.sport_type_riding_s);
                break;
            default:
                break;
        }
        // Type 3 swaps the step, cadence and stride rows for the max speed and altitude rows;
        // every other type does the reverse. Max speed is set only here: the stored text, or 0.0
        // when it is empty.
        if(trainBean.getTrainType() == 3){
            stepView.setVisibility(View.GONE);
            frequencyView.setVisibility(View.GONE);
            strideView.setVisibility(View.GONE);
            maxSpeedView.setVisibility(View.VISIBLE);
            altitudeUpView.setVisibility(View.VISIBLE);
            altitudeDownView.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(trainBean.getMaxSpeed())){
                maxSpeedTxtView.setText("0.0");
            }else {
                maxSpeedTxtView.setText(trainBean.getMaxSpeed());
            }
        }else {
            stepView.setVisibility(View.VISIBLE);
            frequencyView.setVisibility(View.VISIBLE);
            strideView.setVisibility(View.VISIBLE);
            maxSpeedView.setVisibility(View.GONE);
            altitudeUpView.setVisibility(View.GONE);
            altitudeDownView.setVisibility(View.GONE);
        }
        // The seconds timestamp is scaled by 1000L, so the multiplication runs in long arithmetic
        // before it is formatted as milliseconds.
        dateTxtView.setText(DateUtils.defaultDateSimpleDateFormat.format(trainBean.getTimestamp() * 1000L));
        // The derivations match the activity screen. Meters become km (1500 gives 1.5). Meters
        // over seconds times 3.6 gives km/h (1500 m in 600 s gives 9.0). Distance per step times
        // 100 gives centimeters (1500 m over 2000 steps gives 75.0).
        float distanceDouble = trainBean.getDistance() / 1000f;
        float speedDouble = Float.valueOf(trainBean.getDistance()) / Float.valueOf(trainBean.getSportTime()) * 3.6f;
        float strideDouble = (float) trainBean.getDistance() / trainBean.getStep() * 100;
        // Unit 0 is metric, and any other value uses the mile and inch conversions. Imperial pace
        // comes from the mile conversion of the raw distance, read back from its string form and
        // passed to getSpaceString.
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
            float saveDistanceDouble = Float.valueOf(UnitChangeHelper.km2Mile(trainBean.getDistance()));
            paceTxtView.setText(DateUtils.secondToTimeString2((int) StepUtils.getSpaceString(saveDistanceDouble, trainBean.getSportTime())));
            unit_step_f_textview.setText(R.string.sports_stride_english);
            strideTxtView.setText(String.format("%.1f", UnitChangeHelper.cm2InValue(strideDouble)));
        }

        timeTxtView.setText(DateUtils.secondToTimeString(trainBean.getSportTime()));
        stepTxtView.setText(""+trainBean.getStep());
        calorieTxtView.setText(""+trainBean.getCalorie());
        // Integer steps per minute: 2000 steps in 600 s gives 200. A zero sport time shows 0
        // rather than dividing.
        frequencyTxtView.setText(""+(trainBean.getSportTime() == 0 ? 0 : 60*trainBean.getStep() / trainBean.getSportTime()));

        // Each element is a nested array with the reading at index 1. For example, readings 70 and
        // 90 give an average of 80 (truncated to int) and a max of 90. Max starts at 0, so it only
        // rises for positive readings.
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
        // Altitude uses the same nested-array shape, with blank readings skipped and the rest
        // parsed as int. Rises add to altitudeUp and drops add to altitudeDown, so 100, 120, 110
        // gives up 20 and down 10. The totals are written whenever the string is non-empty, even
        // when the altitude rows are hidden.
        if(!TextUtils.isEmpty(trainBean.getAltitude())) {
            JSONArray jsonArray = new JSONArray(trainBean.getAltitude());
            int altitudeUp = 0, altitudeNow = 0,altitudeDown = 0, altitude = 0;
            for(int i = 0; i < jsonArray.length(); i ++){
                JSONArray jsonObject = new JSONArray(jsonArray.getString(i));
                if(!TextUtils.isEmpty(jsonObject.getString(1))){
                    altitudeNow = Integer.parseInt(jsonObject.getString(1));
                    // 0 means no previous altitude yet
                    if(altitude == 0){
                        altitude = altitudeNow;
                    }
                    if(altitudeNow > altitude){
                        altitudeUp += altitudeNow - altitude;
                    }else {
                        altitudeDown += altitude - altitudeNow;
                    }
                    // Each reading becomes the base for the next comparison, so only neighboring
                    // readings are differenced.
                    altitude = altitudeNow;
                }
            }
            altitudeUpTxtView.setText(""+altitudeUp);
            altitudeDownTxtView.setText(""+altitudeDown);
        }
    }

}
