/*
 * Shows today's step totals, progress toward the step goal and a list of per-minute step entries,
 * and keeps them current from three sources. On view setup and whenever a step sync finishes, it
 * reads today's row for the current user from the local step database. Live day totals from the
 * device arrive through onTotalStep, and goal or unit changes redraw from the last cached totals.
 * The fragment registers with four shared helpers in initView and must unregister in onDestroy.
 * Every redraw is posted to the UI thread and skipped once the activity or the bound views are
 * gone.
 */
package com.norraFen.ComfitPro.homeModule.fragment.status;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.BaseFragment;
import com.norraFen.ComfitPro.bleModule.entity.DevUnitEntity;
import com.norraFen.ComfitPro.bleModule.step.DevDayStepBean;
import com.norraFen.ComfitPro.bleModule.step.DevMinuteStepBean;
import com.norraFen.ComfitPro.bleModule.step.DevStepCallback;
import com.norraFen.ComfitPro.bleModule.step.DevStepUtil;
import com.norraFen.ComfitPro.dataStatisticsModule.absimpl.step.StepHistotyActivity;
import com.norraFen.ComfitPro.databaseModule.step.StepDataTable;
import com.norraFen.ComfitPro.databaseModule.step.StepServiceImpl;
import com.norraFen.ComfitPro.homeModule.fragment.status.adapter.RealStepAdapter;
import com.norraFen.ComfitPro.homeModule.syncData.SyncDataType;
import com.norraFen.ComfitPro.homeModule.syncData.SyncDataUtil;
import com.norraFen.ComfitPro.observerModule.TargetChangeHelper;
import com.norraFen.ComfitPro.observerModule.UnitChangeHelper;
import com.norraFen.ComfitPro.userModule.UserUtil;
import com.norraFen.ComfitPro.viewModule.CircleProgressWithStepSleepView;

import java.util.ArrayList;
import java.util.List;

import ixnebex.runchinaup.util.log.LogUtil;

public class StepFragment extends BaseFragment
        implements TargetChangeHelper.TargetListener,
        DevStepCallback, UnitChangeHelper.UnitListener, SyncDataUtil.SyncDataCallback {

    @BindView(R.id.status_step_circle_view)
    CircleProgressWithStepSleepView circleCountDownProgressView;
    @BindView(R.id.status_sport_total_step_tv)
    TextView tvTotalStep;//总步数
    @BindView(R.id.status_sport_total_time_tv)
    TextView tvTotalTime;//总运动时间
    @BindView(R.id.status_sport_total_calorie_tv)
    TextView tvTotalCalorie;//总运动卡路里
    @BindView(R.id.status_sport_total_distanceKM_tv)
    TextView tvDistanceKm;//总运动距离
    @BindView(R.id.status_sport_target_tv)
    TextView tvTarget;//设定步数目标


    @BindView(R.id.status_step_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.status_step_total_distance_unit_tv)
    TextView tvTotalDistanceUnit;

    /**
     * Built on the same devDayMinuteStepEntityList instance that queryTodayData later hands,
     * together with this adapter, to showTodayHistoryStepData.
     */
    RealStepAdapter realStepAdapter = null;

    /**
     * Last totals shown, taken from either the database row or the newest device reading; it is
     * null when today has no stored row, and goal redraws then use 0 steps.
     */
    private StepDataTable tmpStepDataTable = null;
    private List<DevMinuteStepBean> devDayMinuteStepEntityList = new ArrayList<>();
    StepServiceImpl stepService = StepServiceImpl.getInstance();

    @Override
    protected int loadLayout() {
        return R.layout.fragment_status_step;
    }

    @Override
    protected void initView() {
        // Registration happens before the first query so a sync or device reading that finishes
        // meanwhile still reaches this fragment; each of these four calls is paired with an
        // unregister in onDestroy.
        SyncDataUtil.getInstance().registerCallback(this);
        DevStepUtil.getInstance().registerDevTotalStepEntityCallback(this);
        TargetChangeHelper.getInstance().registerListener(this);
        UnitChangeHelper.getInstance().registerListener(this);
        // The adapter has to exist before queryTodayData runs, because that query passes it on for
        // the minute list.
        realStepAdapter = new RealStepAdapter(getActivity(), devDayMinuteStepEntityList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(realStepAdapter);
        queryTodayData();
    }

    @OnClick({R.id.statu_step_step_item_layout, R.id.statu_step_time_item_layout, R.id.statu_step_kcal_item_layout,
            R.id.statu_step_distance_item_layout})
    void click(View view) {
        // Each tile opens the same history screen and picks what it charts through the "dataType"
        // extra: 1 steps, 2 time, 3 calories, 4 distance.
        switch (view.getId()) {
            case R.id.statu_step_step_item_layout:
                startActivity(new Intent(getActivity(), StepHistotyActivity.class)
                        .putExtra("dataType", 1));
                break;
            case R.id.statu_step_time_item_layout:
                startActivity(new Intent(getActivity(), StepHistotyActivity.class)
                        .putExtra("dataType", 2));
                break;
            case R.id.statu_step_kcal_item_layout:
                startActivity(new Intent(getActivity(), StepHistotyActivity.class)
                        .putExtra("dataType", 3));
                break;
            case R.id.statu_step_distance_item_layout:
                startActivity(new Intent(getActivity(), StepHistotyActivity.class)
                        .putExtra("dataType", 4));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helpers are singletons that keep a reference to this fragment, so without these
        // calls callbacks would keep arriving after it is destroyed.
        TargetChangeHelper.getInstance().unRegisterListener(this);
        UnitChangeHelper.getInstance().unRegisterListener(this);
        SyncDataUtil.getInstance().unRegisterCallback(this);
        DevStepUtil.getInstance().unRegisterDevTotalStepEntityCallback(this);
    }

    @Override
    public void currentTarget(String target) {
        // The listener may be called off the main thread, hence runOnUiThread; a null view means
        // the bindings were already cleared, so nothing is drawn.
        if (getActivity() == null || circleCountDownProgressView == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The target string passed in is not used here; progress is recomputed from the
                // cached step count, for example 0 when no data has arrived yet.
                FragmentDataShowUtils.showStepProgress(tmpStepDataTable != null ? tmpStepDataTable.getStep() : 0, tvTarget, circleCountDownProgressView);
            }
        });

    }

    @Override
    public void currentUnit(final DevUnitEntity unit) {
        if (getActivity() == null || tvTotalDistanceUnit == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rebinds every minute row so they are formatted again, then redraws the totals
                // from the cache instead of querying again.
                realStepAdapter.notifyDataSetChanged();
                FragmentDataShowUtils.showTotalStepData(tmpStepDataTable, new TextView[]{tvTotalStep, tvTotalTime, tvTotalCalorie, tvDistanceKm}, tvTotalDistanceUnit);
            }
        });
    }

    @Override
    public void onTotalStep(final DevDayStepBean devDayStepBean) {
        if (getActivity() == null || tvTarget == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only sport time, steps, calories and distance are copied into a fresh table; it
                // replaces the cache so later goal or unit redraws show the device's numbers
                // rather than the older database row. The minute list is left unchanged.
                int step=devDayStepBean.getStep();
                StepDataTable newStepTable = new StepDataTable();
                newStepTable.setSportTime(devDayStepBean.getSportTime());
                newStepTable.setStep(devDayStepBean.getStep());
                newStepTable.setCalorie(devDayStepBean.getCalorie());
                newStepTable.setDistance(devDayStepBean.getDistance());
                tmpStepDataTable = newStepTable;
                FragmentDataShowUtils.showTotalStepData(newStepTable, new TextView[]{tvTotalStep, tvTotalTime, tvTotalCalorie, tvDistanceKm}, tvTotalDistanceUnit);
                FragmentDataShowUtils.showStepProgress(step, tvTarget, circleCountDownProgressView);
            }
        });
    }

    @Override
    public void onDataSyncFinish(SyncDataType dataType) {
        // Every finished sync is logged, but only a STEP sync reloads from the database.
        LogUtil.e("onDataSyncFinish===>" + dataType);
        if (getActivity() == null || tvTarget == null) return;
        if (dataType == SyncDataType.STEP) {
            queryTodayData();
        }
    }

    public void queryTodayData(){
        if (getActivity() == null || tvDistanceKm == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The database read runs inside the posted runnable, on the UI thread; a null
                // result still reaches showTotalStepData and showTodayHistoryStepData, while the
                // progress ring falls back to 0.
                StepDataTable queryTodayStepData = stepService.findTodayStepData(UserUtil.getUid());
                tmpStepDataTable = queryTodayStepData;
                FragmentDataShowUtils.showTotalStepData(queryTodayStepData, new TextView[]{tvTotalStep, tvTotalTime, tvTotalCalorie, tvDistanceKm}, tvTotalDistanceUnit);
                FragmentDataShowUtils.showTodayHistoryStepData(queryTodayStepData, devDayMinuteStepEntityList, realStepAdapter);
                FragmentDataShowUtils.showStepProgress(queryTodayStepData != null ? queryTodayStepData.getStep() : 0, tvTarget, circleCountDownProgressView);
            }
        });
    }
}
