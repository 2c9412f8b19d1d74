/*
 * Shows one training record as a scrollable page of line charts for heart rate, pace, step cadence
 * and altitude. Every constructor calls initView, which inflates the layout and reads the saved
 * unit setting. It links each chart's selection listener to the two text views that show the
 * picked point's date and value, and hides the heart-rate block unless device info reports
 * heart-rate support. setTrainBean then parses the record's JSON-array strings, fills the average
 * and maximum labels, builds one chart point per sample and widens each chart to fit its samples.
 */
package com.norraFen.ComfitPro.homeModule.train.count;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.bleModule.entity.DevUnitEntity;
import com.norraFen.ComfitPro.bleModule.entity.DeviceFunctionAndInfo;
import com.norraFen.ComfitPro.bleModule.helper.DevFunctionInfoHelper;
import com.norraFen.ComfitPro.homeModule.train.TrainBean;
import com.norraFen.ComfitPro.observerModule.UnitChangeHelper;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUnit;
import com.norraFen.ComfitPro.step.StepUtils;
import com.norraFen.ComfitPro.utils.DateUtils;
import com.norraFen.ComfitPro.viewModule.charts.line.YCLineCharBean;
import com.norraFen.ComfitPro.viewModule.charts.line.YCLineChartView;
import com.norraFen.ComfitPro.viewModule.charts.line.YCLineDataBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TrainChartPageView extends ScrollView {

    private View rootView;
    private TrainBean trainBean;
    /**
     * Parsed samples are kept in these lists; each call to setTrainBean rebuilds a list only when
     * its matching string in the record is non-empty.
     */
    private List<HRBean> hrBeanList;
    private List<Integer> stepList;
    private List<Integer> peedList;
    private List<AltitudeBean> altitudeBeanList;

    //心率
    private TextView hrAvgTxtView;
    private TextView hrMaxTxtView;
    private YCLineChartView ycLineChartViewHr;
    private TextView curHrDateTxtView;
    private TextView curHrValueTxtView;

    //配速
    private TextView peedAvgTxtView;
    private TextView peedMaxTxtView;
    private YCLineChartView ycLineChartViewPeed;
    private TextView curPeedDateTxtView;
    private TextView curPeedValueTxtView;

    //步频
    private View stepChartView;
    private TextView stepAvgTxtView;
    private TextView stepMaxTxtView;
    private YCLineChartView ycLineChartViewStep;
    private TextView curStepDateTxtView;
    private TextView curStepValueTxtView;

    //海拔
    private View altitudeView;
    private YCLineChartView ycLineChartViewAltitude;
    private TextView curAltitudeDateTxtView;
    private TextView curAltitudeTxtView;

    //单位
    private DevUnitEntity devUnitEntity = null;
    private TextView unit_textview;

    /**
     * Container of the whole heart-rate block; initView shows it only when the device info reports
     * heart-rate support.
     */
    private View viewHrChartView;

    public TrainChartPageView(Context context) {
        super(context);

        initView();
    }

    public TrainChartPageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public TrainChartPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        // The unit setting is read once, at construction, and may be null; loadDataToView puts a
        // new DevUnitEntity in its place before reading getIntUnitLength.
        devUnitEntity = SharedPrefereceUnit.read();

        // With fillViewport the inflated child is stretched to the scroll view's height when its
        // content is shorter.
        setFillViewport(true);
        // Inflated with a null parent, so the root's XML layout params are not applied; addView at
        // the end of initView supplies MATCH_PARENT in both dimensions instead.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.page_view_train_chart_layout, null);
        hrAvgTxtView = rootView.findViewById(R.id.train_history_chart_hr_avg_txtView);
        hrMaxTxtView = rootView.findViewById(R.id.train_history_chart_hr_max_txtView);

        ycLineChartViewHr = rootView.findViewById(R.id.train_history_chart_hr_view);
        // The listener reads curHrDateTxtView and curHrValueTxtView, which are assigned a few
        // lines further down; this works because a selection callback comes after initView has
        // finished.
        ycLineChartViewHr.setOnLineSelectedListener(new YCLineChartView.OnLineSelectedListener() {
            @Override
            public void onSelected(int position, YCLineCharBean pickBean) {
                curHrDateTxtView.setText(pickBean.getDate());
                // The picked value is truncated to an int, so 72.9 shows as "72".
                curHrValueTxtView.setText((int) pickBean.getValue() + "");
            }
        });

        stepChartView = rootView.findViewById(R.id.train_history_chart_step_layout);
        curHrDateTxtView = rootView.findViewById(R.id.train_history_chart_hr_cur_date_txtView);
        curHrValueTxtView = rootView.findViewById(R.id.train_history_chart_hr_cur_value_txtView);

        peedAvgTxtView = rootView.findViewById(R.id.train_history_chart_peed_avg_txtView);
        peedMaxTxtView = rootView.findViewById(R.id.train_history_chart_peed_max_txtView);
        ycLineChartViewPeed = rootView.findViewById(R.id.train_history_chart_peed_view);
        ycLineChartViewPeed.setOnLineSelectedListener(new YCLineChartView.OnLineSelectedListener() {
            @Override
            public void onSelected(int position, YCLineCharBean pickBean) {
                curPeedDateTxtView.setText(pickBean.getDate());
                // Pace shows the point's label, which loadDataToView sets to a formatted time
                // string, not the plotted raw number.
                curPeedValueTxtView.setText(pickBean.getLabel());
            }
        });
        curPeedDateTxtView = rootView.findViewById(R.id.train_history_chart_peed_cur_date_txtView);
        curPeedValueTxtView = rootView.findViewById(R.id.train_history_chart_peed_cur_value_txtView);

        stepAvgTxtView = rootView.findViewById(R.id.train_history_chart_step_avg_txtView);
        stepMaxTxtView = rootView.findViewById(R.id.train_history_chart_step_max_txtView);
        ycLineChartViewStep = rootView.findViewById(R.id.train_history_chart_step_view);
        ycLineChartViewStep.setOnLineSelectedListener(new YCLineChartView.OnLineSelectedListener() {
            @Override
            public void onSelected(int position, YCLineCharBean pickBean) {
                curStepDateTxtView.setText(pickBean.getDate());
                curStepValueTxtView.setText((int) pickBean.getValue() + "");
            }
        });
        curStepDateTxtView = rootView.findViewById(R.id.train_history_chart_step_cur_date_txtView);
        curStepValueTxtView = rootView.findViewById(R.id.train_history_chart_step_cur_value_txtView);

        unit_textview = (TextView) rootView.findViewById(R.id.unit_textview);

        viewHrChartView = rootView.findViewById(R.id.hr_view_layout);
        // A null device info counts as no heart-rate support, so the block starts hidden.
        DeviceFunctionAndInfo deviceFunctionAndInfo = DevFunctionInfoHelper.getInstance().getDeviceFunctionAndInfo();
        if (deviceFunctionAndInfo == null) {
            viewHrChartView.setVisibility(GONE);
        } else {
            if (deviceFunctionAndInfo.isSupportHr()) {
                viewHrChartView.setVisibility(VISIBLE);
            } else {
                viewHrChartView.setVisibility(GONE);
            }
        }

        altitudeView = rootView.findViewById(R.id.train_history_chart_altitude_layout);
        ycLineChartViewAltitude = rootView.findViewById(R.id.train_history_chart_altitude_view);
        ycLineChartViewAltitude.setOnLineSelectedListener(new YCLineChartView.OnLineSelectedListener() {
            @Override
            public void onSelected(int position, YCLineCharBean pickBean) {
                curAltitudeDateTxtView.setText(pickBean.getDate());
                // Unlike heart rate and cadence, altitude is shown as the full float, e.g.
                // "120.5".
                curAltitudeTxtView.setText(pickBean.getValue() + "");
            }
        });
        curAltitudeDateTxtView = rootView.findViewById(R.id.train_history_chart_altitude_cur_date_txtView);
        curAltitudeTxtView = rootView.findViewById(R.id.train_history_chart_altitude_cur_value_txtView);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(rootView, layoutParams);
    }

    /**
     * A JSONException from any section is caught and printed here. Sections handled before the
     * failing one stay updated, and the ones after it keep their old contents. A
     * NumberFormatException from Integer.parseInt or Float.parseFloat is not caught here.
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
     * Each section runs only when its string is non-empty, so an empty field leaves that chart as
     * it was. The step and altitude blocks are shown or hidden by training type even when their
     * data is empty.
     */
    private void loadDataToView() throws JSONException {
        if (trainBean == null) {
            return;
        }

        if (!TextUtils.isEmpty(trainBean.getHeartRates())) { //心率
            hrBeanList = new ArrayList<>();
            // The heart-rate string is a JSON array whose elements are two-item arrays of time and
            // value. Each element is read with getString and parsed again as its own JSONArray.
            JSONArray jsonArray = new JSONArray(trainBean.getHeartRates());
            float hrAvgValue, hrMaxValue, hrValueTotal;
            hrAvgValue = 0f;
            hrMaxValue = 0f;
            hrValueTotal = 0f;
            for (int i = 0; i < jsonArray.length(); i ++) {
                JSONArray childJsonArray = new JSONArray(jsonArray.getString(i));
                HRBean hrBean = new HRBean();
                hrBean.setTime(childJsonArray.getString(0));
                hrBean.setValue(childJsonArray.getString(1));
                // The maximum starts at 0, so a list of only zero or negative values reports 0.
                if (Float.parseFloat(hrBean.getValue()) > hrMaxValue) {
                    hrMaxValue = Float.parseFloat(hrBean.getValue());
                }
                hrValueTotal += Float.parseFloat(hrBean.getValue());
                hrBeanList.add(hrBean);
            }
            // Average is total divided by count: values 70, 80 and 91 give 241 / 3 = 80.33, shown
            // as "80", with max "91". An empty array "[]" gives 0f / 0 = NaN, which the int cast
            // turns into "0".
            hrAvgValue = hrValueTotal / hrBeanList.size();

            hrAvgTxtView.setText(((int) hrAvgValue) + "");
            hrMaxTxtView.setText(((int) hrMaxValue) + "");

            List<YCLineCharBean> beanList = new ArrayList<>();
            for (int i = 0; i < hrBeanList.size(); i ++) {
                YCLineCharBean ycLineCharBean = new YCLineCharBean();
                // The time string is parsed as an int and formatted by DateUtils.getHMSString, and
                // the same text is used for both date and label.
                ycLineCharBean.setDate(DateUtils.getHMSString(Integer.parseInt(hrBeanList.get(i).getTime())));
                ycLineCharBean.setLabel(DateUtils.getHMSString(Integer.parseInt(hrBeanList.get(i).getTime())));
                ycLineCharBean.setYcLineDataBeanList(getYCColumnDataBeanList(hrBeanList.get(i).getValue(), Color.parseColor("#FFAFC6")));
                // The point's value is copied from its single data bean, so the selection listener
                // shows exactly the plotted number.
                ycLineCharBean.setValue(ycLineCharBean.getYcLineDataBeanList().get(0).getValue());
                beanList.add(ycLineCharBean);
            }
            ViewGroup.LayoutParams layoutParams = ycLineChartViewHr.getLayoutParams();
            // Chart width is one line-view width per sample plus one spare: 10 samples at a line
            // width of 30 give (10 + 1) * 30 = 330.
            layoutParams.width = (int) ((hrBeanList.size() + 1) * ycLineChartViewHr.getLineViewWidth());
            ycLineChartViewHr.setLayoutParams(layoutParams);
            ycLineChartViewHr.setAverage(false);
            ycLineChartViewHr.setYcLineCharBeanList(beanList);
        }

        if (!TextUtils.isEmpty(trainBean.getSecondPerKm())) { //配速
            peedList = new ArrayList<>();
            // Pace is a flat JSON array of ints. The local named hrValueTotal holds the pace total
            // here.
            JSONArray jsonArray = new JSONArray(trainBean.getSecondPerKm());
            float peedAvgValue, peedMaxValue, hrValueTotal;
            peedAvgValue = 0f;
            peedMaxValue = 0f;
            hrValueTotal = 0f;
            for (int i = 0; i < jsonArray.length(); i ++) {
                int peed = jsonArray.getInt(i);
                peedList.add(peed);
                if (peed > peedMaxValue) {
                    peedMaxValue = peed;
                }
                hrValueTotal += peed;
            }
            if (devUnitEntity == null) {
                devUnitEntity = new DevUnitEntity();
            }
            // Unit length 0 means pace is computed over 1000. Any other value uses
            // UnitChangeHelper.km2MileValue(1000) as the distance passed to
            // StepUtils.getSpaceString. Paces 300, 330 and 360 give an average of 990 / 3 = 330
            // and a max of 360 before that conversion.
            if (devUnitEntity.getIntUnitLength() == 0) {
                peedAvgValue = hrValueTotal / peedList.size();
                peedAvgTxtView.setText(DateUtils.secondToTimeString2((int)StepUtils.getSpaceString(1000, (int) peedAvgValue)));
                peedMaxTxtView.setText(DateUtils.secondToTimeString2((int)StepUtils.getSpaceString(1000, (int) peedMaxValue)));
            } else {
                float mileUnit = Float.valueOf(UnitChangeHelper.km2MileValue(1000));
                peedAvgValue = hrValueTotal / peedList.size();
                peedAvgTxtView.setText(DateUtils.secondToTimeString2((int)StepUtils.getSpaceString(mileUnit, (int) peedAvgValue)));
                peedMaxTxtView.setText(DateUtils.secondToTimeString2((int)StepUtils.getSpaceString(mileUnit, (int) peedMaxValue)));
            }

            List<YCLineCharBean> beanList = new ArrayList<>();
            for (int i = 0; i < peedList.size(); i ++) {
                YCLineCharBean ycLineCharBean = new YCLineCharBean();
                // The pace x-axis uses the sample index ("0", "1", ...) as its date, not a time of
                // day.
                ycLineCharBean.setDate(i + "");
                if (devUnitEntity.getIntUnitLength() == 0) {
                    ycLineCharBean.setYcLineDataBeanList(getYCColumnDataBeanList(String.valueOf(peedList.get(i)), Color.parseColor("#FF4081")));
                    ycLineCharBean.setValue(ycLineCharBean.getYcLineDataBeanList().get(0).getValue());
                    ycLineCharBean.setLabel(DateUtils.secondToTimeString2((int)StepUtils.getSpaceString(1000, peedList.get(i))));
                } else {
                    float mileUnit = Float.valueOf(UnitChangeHelper.km2MileValue(1000));
                    ycLineCharBean.setLabel(DateUtils.secondToTimeString2((int)StepUtils.getSpaceString(mileUnit, peedList.get(i))));
                    // In mile mode the plotted value is km2MileValue of the raw pace, while the
                    // label comes from getSpaceString over mileUnit, so the plotted number and the
                    // text shown on selection come from different conversions.
                    ycLineCharBean.setYcLineDataBeanList(getYCColumnDataBeanList(Float.valueOf(UnitChangeHelper.km2MileValue(peedList.get(i))) + "", Color.parseColor("#FF4081")));
                    ycLineCharBean.setValue(ycLineCharBean.getYcLineDataBeanList().get(0).getValue());
                }

                beanList.add(ycLineCharBean);
            }

            ViewGroup.LayoutParams layoutParams = ycLineChartViewPeed.getLayoutParams();
            // Same width rule as the heart-rate chart: samples plus one, times the line-view
            // width.
            layoutParams.width = (int) ((peedList.size() + 1) * ycLineChartViewPeed.getLineViewWidth());
            ycLineChartViewPeed.setLayoutParams(layoutParams);
            ycLineChartViewPeed.setAverage(false);
            ycLineChartViewPeed.setYcLineCharBeanList(beanList);
        }

        //训练类型为3时隐藏步频
        if (trainBean.getTrainType() != 3) {
            // Cadence is shown for every training type except 3, and the altitude block below uses
            // the opposite test, so exactly one of the two blocks is visible.
            stepChartView.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(trainBean.getStepPerMin())) { //步频
                stepList = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(trainBean.getStepPerMin());
                float stepAvgValue, stepMaxValue, stepValueTotal;
                stepAvgValue = 0f;
                stepMaxValue = 0f;
                stepValueTotal = 0f;
                for (int i = 0; i < jsonArray.length(); i ++) {
                    int step = jsonArray.getInt(i);
                    stepList.add(step);
                    if (step > stepMaxValue) {
                        stepMaxValue = step;
                    }
                    stepValueTotal += step;
                }
                // Cadence values 160, 170 and 171 give 501 / 3 = 167, shown as "167". An empty
                // array shows "0", as with heart rate.
                stepAvgValue = stepValueTotal / stepList.size();

                stepAvgTxtView.setText(((int) stepAvgValue) + "");
                stepMaxTxtView.setText(((int) stepMaxValue) + "");

                List<YCLineCharBean> beanList = new ArrayList<>();
                for (int i = 0; i < stepList.size(); i ++) {
                    YCLineCharBean ycLineCharBean = new YCLineCharBean();
                    // Cadence points use the sample index for both date and label.
                    ycLineCharBean.setDate(i + "");
                    ycLineCharBean.setLabel(i + "");
                    ycLineCharBean.setYcLineDataBeanList(getYCColumnDataBeanList(String.valueOf(stepList.get(i)), Color.parseColor("#FC6932")));
                    ycLineCharBean.setValue(ycLineCharBean.getYcLineDataBeanList().get(0).getValue());
                    beanList.add(ycLineCharBean);
                }
                ViewGroup.LayoutParams layoutParams = ycLineChartViewStep.getLayoutParams();
                layoutParams.width = (int) ((stepList.size() + 1) * ycLineChartViewStep.getLineViewWidth());
                ycLineChartViewStep.setLayoutParams(layoutParams);
                ycLineChartViewStep.setAverage(false);
                ycLineChartViewStep.setYcLineCharBeanList(beanList);
            }
        } else {
            stepChartView.setVisibility(GONE);
        }

        //仅当训练类型为3时显示海拔
        if (trainBean.getTrainType() == 3) {
            altitudeView.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(trainBean.getAltitude())) { //海拔
                altitudeBeanList = new ArrayList<>();
                // Altitude uses the same nested [time, value] shape as heart rate, but no average
                // or maximum is computed for it.
                JSONArray jsonArray = new JSONArray(trainBean.getAltitude());
                for (int i = 0; i < jsonArray.length(); i ++) {
                    JSONArray childJsonArray = new JSONArray(jsonArray.getString(i));
                    AltitudeBean altitudeBean = new AltitudeBean();
                    altitudeBean.setTime(childJsonArray.getString(0));
                    altitudeBean.setValue(childJsonArray.getString(1));
                    altitudeBeanList.add(altitudeBean);
                }
                List<YCLineCharBean> beanList = new ArrayList<>();
                for (int i = 0; i < altitudeBeanList.size(); i ++) {
                    YCLineCharBean ycLineCharBean = new YCLineCharBean();
                    ycLineCharBean.setDate(DateUtils.getHMSString(Integer.parseInt(altitudeBeanList.get(i).getTime())));
                    ycLineCharBean.setLabel(DateUtils.getHMSString(Integer.parseInt(altitudeBeanList.get(i).getTime())));
                    // The value string goes through Float.parseFloat in getYCColumnDataBeanList,
                    // so a non-numeric altitude throws NumberFormatException.
                    ycLineCharBean.setYcLineDataBeanList(getYCColumnDataBeanList(altitudeBeanList.get(i).getValue() + "", Color.parseColor("#FC6932")));
                    ycLineCharBean.setValue(ycLineCharBean.getYcLineDataBeanList().get(0).getValue());
                    beanList.add(ycLineCharBean);
                }
                ViewGroup.LayoutParams layoutParams = ycLineChartViewAltitude.getLayoutParams();
                layoutParams.width = (int) ((altitudeBeanList.size() + 1) * ycLineChartViewAltitude.getLineViewWidth());
                ycLineChartViewAltitude.setLayoutParams(layoutParams);
                ycLineChartViewAltitude.setAverage(false);
                ycLineChartViewAltitude.setYcLineCharBeanList(beanList);
            }
        } else {
            altitudeView.setVisibility(GONE);
        }

        // The null check is repeated because the pace section, which also creates the default, is
        // skipped when its string is empty.
        if (devUnitEntity == null) {
            devUnitEntity = new DevUnitEntity();
        }

        // The unit caption follows the same rule as the pace text: unit length 0 selects the
        // per-kilometre string, and any other value the mile one.
        if (devUnitEntity.getIntUnitLength() == 0) {
            unit_textview.setText(R.string.speed_with_unit_by_minute);
        } else {
            unit_textview.setText(R.string.speed_with_unit_by_minute_mile);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    //生成单个数据点的图表数据
    private List<YCLineDataBean> getYCColumnDataBeanList(String value, int color) {
        // Wraps one sample in a single-element list, which every caller reads back with get(0).
        // The string is parsed with Float.parseFloat, so "72" becomes 72.0f.
        List<YCLineDataBean> columnDataBeanList = new ArrayList<>();
        YCLineDataBean columnDataBean = new YCLineDataBean();
        columnDataBean.setColor(color);
        columnDataBean.setValue(Float.parseFloat(value));
        columnDataBeanList.add(columnDataBean);
        return columnDataBeanList;
    }

    /**
     * Holds one heart-rate sample as the raw strings from the JSON pair; it is parsed to numbers
     * only when used.
     */
    class HRBean {
        private String time;
        private String value;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Holds one altitude sample in the same raw-string form as HRBean.
     */
    class AltitudeBean {
        private String time;
        private String value;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
