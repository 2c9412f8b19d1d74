/*
 * Shows the training history as an expandable list, with one group per local day and that day's
 * records as its children. A pull-to-refresh starts automatically on open and also on a
 * REFRESH_TRAIN notice from ObjObserver. Each refresh downloads the server's training list and
 * saves every record into the local database. It then rebuilds the day groups and the per-group
 * record map from the database on the UI thread. On resume, it also asks the connected device for
 * its history sport data when the device supports sport.
 */
package com.norraFen.ComfitPro.homeModule.train;

import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.TitleActivity;
import com.norraFen.ComfitPro.bleModule.entity.DeviceFunctionAndInfo;
import com.norraFen.ComfitPro.bleModule.helper.DevFunctionInfoHelper;
import com.norraFen.ComfitPro.bleModule.util.DevDataUtil;
import com.norraFen.ComfitPro.netModule.NetManager;
import com.norraFen.ComfitPro.observer.ObjObserver;
import com.norraFen.ComfitPro.observer.ObjType;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ComfitPro.viewModule.FooterRefreshView;
import com.norraFen.ComfitPro.viewModule.HeadRefreshView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import welvedex.runchinaup.core.ycimpl.data.YCRespData;
import welvedex.runchinaup.core.ycimpl.response.YCResponseListener;

public class TrainHistoryActivity extends TitleActivity implements BaseRefreshListener,ObjObserver.ObjCallback{

    private ExpandableListView expandableListView;
    private PullToRefreshLayout pullToRefreshLayout;
    private TrainHistoryExpandableListAdapter trainHistoryExpandableListAdapter;
    private List<TrainHistoryGroupBean> trainHistoryGroupBeanList;
    /**
     * Maps group position to record list, so key i must hold the records for the date at index i
     * of trainHistoryGroupBeanList. Both are rebuilt in the same order on each refresh.
     */
    private Map<Integer,List<TrainBean>> trainBeanMap;
    /**
     * Carries the delayed device request from onResume; its pending posts are removed in
     * onDestroy.
     */
    private Handler handler = new Handler();
    @BindView(R.id.not_sport_data_tips_tv)
    TextView tvNotData;


    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.train_count_title);

        pullToRefreshLayout = findViewById(R.id.train_history_list_refresh_view);
        // Only pull-down refresh is used, and loadMore does nothing.
        pullToRefreshLayout.setCanLoadMore(false);
        pullToRefreshLayout.setHeaderView(new HeadRefreshView(this));
        pullToRefreshLayout.setFooterView(new FooterRefreshView(this));
        pullToRefreshLayout.setRefreshListener(this);

        expandableListView = findViewById(R.id.train_history_expandableListView);
        expandableListView.setGroupIndicator(null);
        trainHistoryExpandableListAdapter = new TrainHistoryExpandableListAdapter(this);
        expandableListView.setAdapter(trainHistoryExpandableListAdapter);

        // autoRefresh starts the first load through refresh(), so the list fills without a manual
        // pull.
        pullToRefreshLayout.autoRefresh();
        // Registered here and removed in onDestroy, so notices stop reaching a closed screen.
        ObjObserver.getInstance().registerCallback(this);
    }

    @Override
    public void refresh() {

        getTrainHistoryData();
    }

    private void getTrainHistoryData() {

        // Only onSuccess is handled. The list is rebuilt from the local database even when the
        // response has no data, so records saved earlier still show.
        NetManager.getNetManager().getTrainList("0", "1000", new YCResponseListener<YCRespData<TrainDataBean>>() {
            @Override
            public void onSuccess(YCRespData<TrainDataBean> data) {
                if (data != null && data.getData() != null && data.getData().getAllData() != null) {
                    for (int i = 0; i < data.getData().getAllData().size(); i++) {
                        // Each record is saved on its own, so one failing record does not stop the
                        // rest.
                        try {
                            TrainDatabaseUtils.getInstance().saveTrainBean(data.getData().getAllData().get(i));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The old list is emptied in place before the reference is replaced. The
                        // adapter may still hold that list until the setter calls below.
                        if (trainHistoryGroupBeanList != null){
                            trainHistoryGroupBeanList.clear();
                        }
                        // Without a stored user the uid stays empty, and the query returns only
                        // rows saved with an empty uid.
                        String uid = "";
                        if(SharedPrefereceUser.read() != null){
                            uid = SharedPrefereceUser.read().getUid();
                        }
                        trainHistoryGroupBeanList = TrainDatabaseUtils.getInstance().getTrainHistoryGroupBeanList(uid);
                        // With no days, the tip text shows and the adapter gets the empty list and
                        // an empty map, so stale groups disappear.
                        if(trainHistoryGroupBeanList.isEmpty()){
                            tvNotData.setVisibility(View.VISIBLE);
                            pullToRefreshLayout.finishRefresh();
                            trainBeanMap = new LinkedHashMap<>();
                            trainHistoryExpandableListAdapter.setTrainHistoryGroupBeanList(trainHistoryGroupBeanList);
                            trainHistoryExpandableListAdapter.setTrainBeanMap(trainBeanMap);
                            trainHistoryExpandableListAdapter.notifyDataSetChanged();
                        }else {
                            trainBeanMap = new LinkedHashMap<Integer, List<TrainBean>>();
                            // Runs one query per day: three days give keys 0, 1 and 2, each
                            // holding that day's records newest first.
                            for (int i = 0;i < trainHistoryGroupBeanList.size();i ++){
                                List<TrainBean> trainBeanList = TrainDatabaseUtils.getInstance().getTrainBeanListByDate(trainHistoryGroupBeanList.get(i).getDate());
                                trainBeanMap.put(i,trainBeanList);
                            }
                            if (trainHistoryGroupBeanList != null && trainHistoryGroupBeanList.size() >= 1){
                                tvNotData.setVisibility(View.GONE);
                                trainHistoryExpandableListAdapter.setTrainHistoryGroupBeanList(trainHistoryGroupBeanList);
                                trainHistoryExpandableListAdapter.setTrainBeanMap(trainBeanMap);
                                trainHistoryExpandableListAdapter.notifyDataSetChanged();
                            }else{
                                tvNotData.setVisibility(View.VISIBLE);
                            }
                            // Group 0 is the newest day because the day query sorts descending, so
                            // it opens expanded after each refresh.
                            expandableListView.expandGroup(0,true);
                            pullToRefreshLayout.finishRefresh();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void loadMore() {
    }

    @Override
    public void onObserver(ObjType objType, Object o) {
        // Other notice types are ignored.
        if(objType == ObjType.REFRESH_TRAIN){
            refresh();
        }
    }

    @Override
    public int loadLayout() {
        return R.layout.activity_train_history_layout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ObjObserver.getInstance().unRegisterCallback(this);
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        DeviceFunctionAndInfo deviceFunctionAndInfo = DevFunctionInfoHelper.getInstance().getDeviceFunctionAndInfo();
        if(deviceFunctionAndInfo != null && deviceFunctionAndInfo.isSupportSport()){
            // While a history sync is running, the request is posted 1200 ms later instead of
            // being written at once.
            if(bleManager.isSyncHistoryData()){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bleManager.writeDataWithOutTips(DevDataUtil.createHistorySportData());
                    }
                },1200);
            }else{
                bleManager.writeDataWithOutTips(DevDataUtil.createHistorySportData());
            }
        }
    }
}
