/*
 * Runs the sport start screen: the user picks one of four sport types with radio buttons, then a
 * target type and a target value from pickers, and then starts training. All choices live in one
 * SportTargetTypeBean that is read from SharedPrefereceSportTarget and saved back after each
 * change, so the screen reopens with the last choices. initView restores the labels and the
 * checked button from the saved bean, attaches the radio listener, sizes the button icons and
 * finally calls refreshUnit, which reads the bean again and writes the value text. Distance
 * targets take their kilometer or mile label from the unit stored by SharedPrefereceUnit.
 */
package com.norraFen.ComfitPro.homeModule.fragment.sport;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.norraFen.ComfitPro.MainApplication;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.BaseFragment;
import com.norraFen.ComfitPro.bleModule.entity.DevUnitEntity;
import com.norraFen.ComfitPro.homeModule.train.TrainHistoryActivity;
import com.norraFen.ComfitPro.homeModule.train.TrainTimeCountDownActivity;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceSportTarget;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUnit;
import com.norraFen.ComfitPro.sharedpreferences.bean.SportTargetTypeBean;
import com.norraFen.ComfitPro.viewModule.pickerView.PickerBuilderUtils;

import ixnebex.runchinaup.widget.TitleBar;

public class SportFragment extends BaseFragment {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    /**
     * Filled by ButterKnife from a string array and indexed by target type; index 0 is never read
     * here, since type 0 shows the no_target_type string instead.
     */
    @BindArray(R.array.sport_target_tyoe_arr)
    String[] arrSportTargetType = null;

    @BindView(R.id.sport_item_target_type_name_tv)
    TextView tvSportTypename;
    @BindView(R.id.sport_item_target_type_tv)
    TextView tvSportTargetType;
    @BindView(R.id.sport_item_target_value_tv)
    TextView tvSportValue;
    @BindView(R.id.sport_type_walk)
    RadioButton radioButtonWalk;
    @BindView(R.id.sport_type_run_in)
    RadioButton radioButtonRunIn;
    @BindView(R.id.sport_type_run_out)
    RadioButton radioButtonRunOut;
    @BindView(R.id.sport_type_riding)
    RadioButton radioButtonRiding;
    @BindView(R.id.sport_type_group)
    RadioGroup rgSportType;

    /**
     * Shared by all handlers below as the current choices; refreshUnit replaces it with a fresh
     * copy read from preferences.
     */
    private SportTargetTypeBean sportTypeBean = null;

    /**
     * Re-read from SharedPrefereceUnit every time a distance label is built, so a unit change
     * elsewhere shows up on the next refresh or pick.
     */
    private DevUnitEntity devUnitEntity = null;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_sport_layout;
    }


    @Override
    protected void initView() {
        titleBar.setTitle(R.string.main_nav_2);
        // The right icon of the title bar opens the training history.
        titleBar.setRightImage(R.mipmap.ico_sport_history);
        titleBar.setTitleColor(getResources().getColor(R.color.black));
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(TrainHistoryActivity.class);
            }
        });
        // With nothing saved yet, a new bean with sport type 0 is used, which checks the walk
        // button below.
        sportTypeBean = SharedPrefereceSportTarget.read();
        if (sportTypeBean == null) {
            sportTypeBean = new SportTargetTypeBean();
            sportTypeBean.setSportType(0);
        }

        // The target type indexes both the picker text here and the heading below; for example,
        // type 2 reads entry 2 of the target type list and arrSportTargetType[2].
        tvSportTargetType.setText(PickerBuilderUtils.getSportTargetTypeArrayList(getActivity()).get(sportTypeBean.getTargetType()));

        if (sportTypeBean.getTargetType() == 0)
            tvSportTypename.setText(R.string.no_target_type);
        else
            tvSportTypename.setText(arrSportTargetType[sportTypeBean.getTargetType()]);
        // The saved sport is shown checked again, in the same order as the numbers below.
        rgSportType.check(new int[]{R.id.sport_type_walk, R.id.sport_type_run_in, R.id.sport_type_run_out, R.id.sport_type_riding}[sportTypeBean.getSportType()]);

        //选择运动类型
        rgSportType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.sport_type_walk: {
                        sportTypeBean.setSportType(0);
                        break;
                    }
                    case R.id.sport_type_run_in: {
                        sportTypeBean.setSportType(1);
                        break;
                    }
                    case R.id.sport_type_run_out: {
                        sportTypeBean.setSportType(2);
                        break;
                    }
                    case R.id.sport_type_riding: {
                        sportTypeBean.setSportType(3);
                        break;
                    }
                    default:
                        break;
                }
                // Every checked change is saved at once; the listener is attached only after the
                // restoring check above, so that initial check does not cause a save.
                SharedPrefereceSportTarget.save(sportTypeBean);
            }
        });

        // refreshUnit runs last because it needs tvSportValue bound, and it fills the value text
        // that the code above leaves untouched.
        intRadioButtons();
        refreshUnit();
    }

    private void intRadioButtons() {
        // Both sizes are converted from dp so the icons keep the same physical size on every
        // screen density.
        int top = QMUIDisplayHelper.dp2px(MainApplication.getMainApplication(), 32);
        int right = QMUIDisplayHelper.dp2px(MainApplication.getMainApplication(), 30);
        Drawable drawable = getResources().getDrawable(R.drawable.sport_type_walk);
        // setBounds takes left, top, right and bottom, so each icon is drawn 32dp wide and 30dp
        // tall at the top of its button; setCompoundDrawables, unlike the intrinsic-bounds
        // variant, needs these bounds set first.
        drawable.setBounds(0, 0, top,right);//第一0是距左右边距离，第二0是距上下边距离，第三长度,第四宽度
        radioButtonWalk.setCompoundDrawables(null, drawable,null, null);
        drawable = getResources().getDrawable(R.drawable.sport_type_run_in);
        drawable.setBounds(0, 0, top,right);//第一0是距左右边距离，第二0是距上下边距离，第三长度,第四宽度
        radioButtonRunIn.setCompoundDrawables(null, drawable,null, null);
        drawable = getResources().getDrawable(R.drawable.sport_type_run_out);
        drawable.setBounds(0, 0, top,right);//第一0是距左右边距离，第二0是距上下边距离，第三长度,第四宽度
        radioButtonRunOut.setCompoundDrawables(null, drawable,null, null);
        drawable = getResources().getDrawable(R.drawable.sport_type_riding);
        drawable.setBounds(0, 0, top,right);//第一0是距左右边距离，第二0是距上下边距离，第三长度,第四宽度
        radioButtonRiding.setCompoundDrawables(null, drawable,null, null);
    }

    public void refreshUnit() {
        // Returns early while tvSportValue is not bound, so calling this public method then does
        // nothing.
        if (tvSportValue == null)
            return;
        sportTypeBean = SharedPrefereceSportTarget.read();
        if (sportTypeBean == null) {
            sportTypeBean = new SportTargetTypeBean();
            sportTypeBean.setSportType(0);
        }
        // The value text is the entry at the saved index of the list for the target type, plus its
        // unit; for example, type 1 with index 3 shows time entry 3 followed by the
        // sport_type_time string. Type 0 clears the text, and any other type leaves it as it was.
        switch (sportTypeBean.getTargetType()) {
            case 0: {
                tvSportValue.setText("");
                break;
            }
            case 1: {
                tvSportValue.setText(PickerBuilderUtils.getSportTargetTypeTimeArrayList(getActivity()).get(sportTypeBean.getTargetValueIndex()) + getResources().getString(R.string.sport_type_time));
                break;
            }
            case 2: {
                tvSportValue.setText(PickerBuilderUtils.getSportTargetTypeKcalArrayList(getActivity()).get(sportTypeBean.getTargetValueIndex()) + getResources().getString(R.string.sport_type_kcal));
                break;
            }
            case 3: {
                devUnitEntity = SharedPrefereceUnit.read();
                if (devUnitEntity == null)
                    devUnitEntity = new DevUnitEntity();
                String strUnit = getResources().getString(R.string.kilometer_text);
                // Only a stored length unit of 1 switches the label to miles; every other value
                // keeps kilometers.
                if (devUnitEntity.getIntUnitLength() == 1)
                    strUnit = getResources().getString(R.string.mile_text);
                tvSportValue.setText(PickerBuilderUtils.getSportTargetTypeDistanceArrayList(getActivity()).get(sportTypeBean.getTargetValueIndex()) + strUnit);
                break;
            }
        }
    }

    @OnClick({R.id.sport_item_target_type_ll, R.id.sport_item_target_value_ll, R.id.sport_item_start_btn})
    void click(View view) {
        // Only the three ids named in @OnClick reach this method, one case each.
        switch (view.getId()) {
            case R.id.sport_item_target_type_ll: {
                //显示目标选择器
                showPickTargetType();
                break;
            }
            // With no target type chosen there is no value list to pick from, so a failure dialog
            // asks for a type first.
            case R.id.sport_item_target_value_ll: {
                //显示运动目标
                if (sportTypeBean.getTargetType() == 0)
                    showFailDialog(getResources().getString(R.string.pls_select_target_type));
                else
                    showPickTargetValueWithType();
                break;
            }
            case R.id.sport_item_start_btn: {
                // The bean is written out just before the countdown activity starts, so
                // preferences match the screen at that moment.
                SharedPrefereceSportTarget.save(sportTypeBean);
                //进入运动准备界面
                startActivity(TrainTimeCountDownActivity.class);
                break;
            }
        }
    }

    //根据类型显示目标
    private void showPickTargetValueWithType() {
        // Each case opens the default picker on the list for the current target type and
        // preselects the saved index. On selection it stores the chosen index, saves the bean and
        // rewrites the value text with the unit. Type 0 has no case, so no picker opens; click
        // already blocks that path.
        switch (sportTypeBean.getTargetType()) {
            case 1: {//查看目标1
                PickerBuilderUtils.getDefaultPickerView(getActivity(), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        sportTypeBean.setTargetValueIndex(options1);
                        SharedPrefereceSportTarget.save(sportTypeBean);
                        // options1 is the chosen row of the first picker column; only that column
                        // is used.
                        tvSportValue.setText(PickerBuilderUtils.getSportTargetTypeTimeArrayList(getActivity()).get(options1) + getResources().getString(R.string.sport_type_time));
                    }
                }, getResources().getString(R.string.sport_type_time), "", sportTypeBean.getTargetValueIndex(), PickerBuilderUtils.getSportTargetTypeTimeArrayList(getActivity())).show();
                break;
            }
            case 2: {//查看目标2
                PickerBuilderUtils.getDefaultPickerView(getActivity(), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        sportTypeBean.setTargetValueIndex(options1);
                        SharedPrefereceSportTarget.save(sportTypeBean);
                        tvSportValue.setText(PickerBuilderUtils.getSportTargetTypeKcalArrayList(getActivity()).get(sportTypeBean.getTargetValueIndex()) + getResources().getString(R.string.sport_type_kcal));
                    }
                }, getResources().getString(R.string.sport_type_kcal), "", sportTypeBean.getTargetValueIndex(), PickerBuilderUtils.getSportTargetTypeKcalArrayList(getActivity())).show();
                break;
            }
            case 3: {//查看目标3
                // The unit is fixed once before the picker opens and is final so the listener can
                // use it; it serves both as the picker label and as the suffix of the new text.
                String strTagUnit = getResources().getString(R.string.kilometer_text);
                devUnitEntity = SharedPrefereceUnit.read();
                if (devUnitEntity == null)
                    devUnitEntity = new DevUnitEntity();
                final String strUnit = devUnitEntity.getIntUnitLength() == 1
                        ? getResources().getString(R.string.mile_text) : strTagUnit;
                PickerBuilderUtils.getDefaultPickerView(getActivity(), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        sportTypeBean.setTargetValueIndex(options1);
                        SharedPrefereceSportTarget.save(sportTypeBean);
                        tvSportValue.setText(PickerBuilderUtils.getSportTargetTypeDistanceArrayList(getActivity()).get(sportTypeBean.getTargetValueIndex()) + strUnit);
                    }
                }, strUnit, "", sportTypeBean.getTargetValueIndex(), PickerBuilderUtils.getSportTargetTypeDistanceArrayList(getActivity())).show();
                break;
            }
        }
    }

    //显示目标类型
    private void showPickTargetType() {
        PickerBuilderUtils.getDefaultPickerView(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Choosing a different type resets the value index to 0, because the old index
                // belongs to another list, and shows entry 0 of the new list. For example,
                // switching from time to kcal shows kcal entry 0 with the kcal unit. Choosing the
                // same type keeps both the index and the value text.
                if (options1 != sportTypeBean.getTargetType()) {
                    sportTypeBean.setTargetValueIndex(0);
                    switch (options1) {
                        case 0: //无目标
                        {
                            tvSportValue.setText("");
                            break;
                        }
                        case 1: {//查看目标1
                            tvSportValue.setText(PickerBuilderUtils.getSportTargetTypeTimeArrayList(getActivity()).get(0) + getResources().getString(R.string.sport_type_time));
                            break;
                        }
                        case 2: {//查看目标2
                            tvSportValue.setText(PickerBuilderUtils.getSportTargetTypeKcalArrayList(getActivity()).get(0) + getResources().getString(R.string.sport_type_kcal));
                            break;
                        }
                        case 3: {//查看目标3
                            devUnitEntity = SharedPrefereceUnit.read();
                            if (devUnitEntity == null)
                                devUnitEntity = new DevUnitEntity();
                            String strUnit = getResources().getString(R.string.kilometer_text);
                            if (devUnitEntity.getIntUnitLength() == 1)
                                strUnit = getResources().getString(R.string.mile_text);
                            tvSportValue.setText(PickerBuilderUtils.getSportTargetTypeDistanceArrayList(getActivity()).get(0) + strUnit);
                            break;
                        }
                    }
                }
                //返回的分别是三个级别的选中位置
                sportTypeBean.setTargetType(options1);
                // After saving, the type text and the heading are refreshed from the new type in
                // the same way as in initView.
                SharedPrefereceSportTarget.save(sportTypeBean);
                tvSportTargetType.setText(PickerBuilderUtils.getSportTargetTypeArrayList(getActivity()).get(sportTypeBean.getTargetType()));
                if (sportTypeBean.getTargetType() == 0)
                    tvSportTypename.setText(R.string.no_target_type);
                else
                    tvSportTypename.setText(arrSportTargetType[sportTypeBean.getTargetType()]);
            }
        }, getResources().getString(R.string.sport_target_type), "", sportTypeBean.getTargetType(), PickerBuilderUtils.getSportTargetTypeArrayList(getActivity())).show();
    }
}
