/*
 * Lets the user pick the weekdays an alarm repeats on. The clock entity arrives in the "data"
 * extra, and its seven cycle flags are copied into a list shown by a WeekRepeatAdapter. Leaving by
 * the title bar's left view or the back key writes the list back into the entity and returns it
 * with RESULT_OK.
 */
package com.norraFen.ComfitPro.deviceModule.alarmclock;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.TitleActivity;
import com.norraFen.ComfitPro.bleModule.entity.DevClockEntity;
import com.norraFen.ComfitPro.deviceModule.alarmclock.adapter.WeekRepeatAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import ixnebex.runchinaup.util.log.LogUtil;

public class WeekActivity extends TitleActivity {
    private DevClockEntity devClockEntity = null;
    @BindView(R.id.week_list_view)
    SwipeMenuRecyclerView swipeMenuRecyclerView;

    private List<Boolean> weekDataList = new ArrayList<>();
    private WeekRepeatAdapter weekRepeatAdapter = null;

    @Override
    public int loadLayout() {
        return R.layout.activity_alarm_clock_week;
    }

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.select_week);

        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.e("闹钟:" + new Gson().toJson(weekDataList));
                setWeekData();
            }
        });
        weekDataList.clear();

        // Without a passed entity a fresh DevClockEntity is used, so its default cycle seeds the
        // list.
        devClockEntity = (DevClockEntity) getIntent().getSerializableExtra("data");

        if (devClockEntity == null) {
            devClockEntity = new DevClockEntity();
        }

        for (boolean b : devClockEntity.getCycle()) {
            weekDataList.add(b);
        }

        swipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives this same list object, so setWeekData reads whatever state the list
        // holds at exit time.
        weekRepeatAdapter = new WeekRepeatAdapter(this, weekDataList);
        swipeMenuRecyclerView.setAdapter(weekRepeatAdapter);
    }

    @Override
    public void onBackPressed() {
        LogUtil.e("闹钟:" + new Gson().toJson(weekDataList));
        setWeekData();
    }

    void setWeekData() {
        Intent intent = new Intent();
        boolean[] arr = new boolean[7];
        // The list needs at least seven entries or get throws; indexes 0 to 6 map straight onto
        // the cycle array.
        for (int i = 0; i < 7; i++) {
            arr[i] = weekDataList.get(i);
        }
        devClockEntity.setCycle(arr);
        intent.putExtra("data", devClockEntity);
        setResult(RESULT_OK, intent);
        finish();
    }

}
