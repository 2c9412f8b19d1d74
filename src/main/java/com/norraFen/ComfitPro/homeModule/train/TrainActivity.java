/*
 * Lets the user pick a training amount from 0 to 360 on a ruler in a bottom sheet, then start a
 * countdown. The ruler's listener keeps the chosen number in value and in the sheet's label. The
 * sheet's OK button copies value to the page label, and the start button refuses to go on while
 * value is 0. The title bar's right icon opens the training history.
 */
package com.norraFen.ComfitPro.homeModule.train;

import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.TitleActivity;
import com.norraFen.ComfitPro.viewModule.baseBottomView.BaseBottomView;
import com.norraFen.ComfitPro.viewModule.rulerview.RulerView;

public class TrainActivity extends TitleActivity{

    private BaseBottomView bottomView;
    private RulerView rulerView;
    private QMUIRoundButton settingBtn;
    /**
     * Holds the chosen amount. It starts at 0, which the start button treats as not yet set.
     */
    private int value;
    private TextView valueTxtView;
    private TextView trainValueTxtView;
    private QMUIRoundButton startBtn;

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.train);
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        titleBar.setRightImage(R.mipmap.icon_count);
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(TrainHistoryActivity.class);
            }
        });

        settingBtn = findViewById(R.id.train_time_setting_btn);
        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomView != null){
                    bottomView.show();
                }
            }
        });

        trainValueTxtView = findViewById(R.id.train_time_value_txtView);

        bottomView = new BaseBottomView(this,R.layout.view_train_setting_layout);
        // The sheet is not cancelable, so back presses and outside taps leave it open; only its OK
        // button closes it.
        bottomView.setCancelable(false);

        bottomView.findViewById(R.id.tran_setting_view_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomView.dismiss();
                trainValueTxtView.setText(value+"");
            }
        });

        rulerView = bottomView.findViewById(R.id.tran_setting_view_rulerView);
        rulerView.setMaxValue(360);
        rulerView.setMinValue(0);
        // value is still 0 at this point, so the ruler opens at its minimum.
        rulerView.setCurrentValue(value);
        rulerView.setScaleSpace(QMUIDisplayHelper.dp2px(this,10));

        valueTxtView = bottomView.findViewById(R.id.tran_setting_value_txtView);
        rulerView.setScrollingListener(new RulerView.OnRulerViewScrollListener() {
            @Override
            public void onScrollingStarted(RulerView view) {

            }

            @Override
            public void onScrollingFinished(RulerView view) {

            }

            @Override
            public void onChanged(RulerView view, Object oldValue, Object newValue) {
                // newValue is cast to String and parsed, so value always matches the text shown on
                // the sheet.
                value = Integer.parseInt((String) newValue);
                valueTxtView.setText((String)newValue);
            }
        });

        startBtn = findViewById(R.id.train_start_btn);
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value of 0 (the initial state, or the ruler moved back to its minimum) shows a
                // hint instead. Any other value opens the countdown and closes this screen.
                if (value == 0){
                    showMessageDialog(getResources().getString(R.string.setting_train_value_tips));
                }else{
                    startActivityAndFinish(TrainTimeCountDownActivity.class);
                }
            }
        });
    }

    @Override
    public int loadLayout() {
        return R.layout.activity_train_layout;
    }
}
