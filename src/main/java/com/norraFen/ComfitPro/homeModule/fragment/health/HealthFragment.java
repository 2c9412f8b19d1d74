/*
 * Runs the health tab: it shows the latest stored heart-rate, blood-oxygen and blood-pressure
 * records, each with a chart of recent records, and it starts measurements on the connected band.
 * initView registers the fragment with the measure utility, the sync utility, the device-function
 * helper and the connection manager, and onDestroy unregisters all four. Each callback checks that
 * the fragment still has an activity and bound views, then does its UI work through runOnUiThread.
 * During a one-key measurement, onMeasure keeps the first nonzero reading of each kind in three
 * pending fields. onStopMeasure or a lost connection then calls uploadMeasure, which saves and
 * syncs those readings, clears them and reloads the three panels from the database.
 */
package com.norraFen.ComfitPro.homeModule.fragment.health;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.BaseFragment;
import com.norraFen.ComfitPro.bleModule.entity.DeviceFunctionAndInfo;
import com.norraFen.ComfitPro.bleModule.helper.DevFunctionInfoHelper;
import com.norraFen.ComfitPro.bleModule.measure.DevMeasureBean;
import com.norraFen.ComfitPro.bleModule.measure.DevMeasureCallback;
import com.norraFen.ComfitPro.bleModule.measure.DevMeasureUtil;
import com.norraFen.ComfitPro.bleModule.measure.MeasureType;
import com.norraFen.ComfitPro.bleModule.util.DevDataUtil;
import com.norraFen.ComfitPro.dataStatisticsModule.absimpl.blood.BloodHistoryActivity;
import com.norraFen.ComfitPro.dataStatisticsModule.absimpl.hr.HrHistoryActivity;
import com.norraFen.ComfitPro.dataStatisticsModule.absimpl.ox.OxHistoryActivity;
import com.norraFen.ComfitPro.databaseModule.blood.BloodDataTable;
import com.norraFen.ComfitPro.databaseModule.blood.BloodServiceImpl;
import com.norraFen.ComfitPro.databaseModule.hr.HrDataTable;
import com.norraFen.ComfitPro.databaseModule.hr.HrServiceImpl;
import com.norraFen.ComfitPro.databaseModule.ox.hr.OxDataTable;
import com.norraFen.ComfitPro.databaseModule.ox.hr.OxServiceImpl;
import com.norraFen.ComfitPro.homeModule.syncData.SyncDataType;
import com.norraFen.ComfitPro.homeModule.syncData.SyncDataUtil;
import com.norraFen.ComfitPro.userModule.UserUtil;
import com.norraFen.ComfitPro.viewModule.chartLineView.YCChartLineView;

import java.util.ArrayList;
import java.util.List;

import npble.nopointer.ble.conn.NpBleConnCallback;
import npble.nopointer.ble.conn.NpBleConnState;

import org.apache.commons.lang.time.DateFormatUtils;

import ixnebex.runchinaup.util.log.LogUtil;
import ixnebex.runchinaup.widget.TitleBar;

/**
 * Implements four callback interfaces, so the device, the sync process and the connection state
 * can all change this screen; registration happens in initView, not in the constructor.
 */
public class HealthFragment extends BaseFragment implements DevMeasureCallback, DevFunctionInfoHelper.DevFunctionCallback, SyncDataUtil.SyncDataCallback, NpBleConnCallback {

    /**
     * Pattern for the stored dateTimeStr; the refresh methods depend on its layout, taking
     * characters 5 to 10 as MM-dd and 11 to 16 as HH:mm.
     */
    static final String yyyyMMddHHmmssString = "yyyy-MM-dd HH:mm:ss";

    @BindView(R.id.titleBar)
    TitleBar titleBar;

    //region 手动检测页面
    //--------------------------------------------------------------------------
    @BindView(R.id.health_onekey_measure_pbar)
    QMUILoadingView progressBar;
    /**
     * Container for the whole one-key panel; onGetFunction shows it only when the device supports
     * at least two kinds of measurement.
     */
    @BindView(R.id.health_onekey_view)
    View viewOneKeyMeasureLayout;
    @BindView(R.id.health_onekey_hr_layout)
    View viewOneKeyHrMeasureLayout;
    @BindView(R.id.health_onekey_ox_layout)
    View viewOneKeyOxMeasureLayout;
    @BindView(R.id.health_onekey_blood_layout)
    View viewOneKeyBloodMeasureLayout;
    @BindView(R.id.onekey_start_detection_tv)
    TextView tvOneKeyMeasure;
    //--------------------------------------------------------------------------
    //endregion

    //region 单项检测页面
    //--------------------------------------------------------------------------
    @BindView(R.id.heatlth_measure_hr_item_layout)
    View viewHrMeasureLayout;
    @BindView(R.id.heatlth_measure_ox_item_layout)
    View viewOxMeasureLayout;
    @BindView(R.id.heatlth_measure_blood_item_layout)
    View viewBloodMeasureLayout;

    /**
     * Live value views; the refresh methods also write the last stored value here, or "--" when
     * there is none.
     */
    @BindView(R.id.health_real_hr_tv)
    TextView tvRealHr;
    @BindView(R.id.health_real_ox_tv)
    TextView tvRealOx;
    @BindView(R.id.health_real_blood_tv)
    TextView tvRealBlood;

    //--------------------------------------------------------------------------
    //endregion

    //region 心率上次测量的数据和折线图
    //--------------------------------------------------------------------------
    @BindView(R.id.health_fragment_last_hr_layout)
    View layoutLastHr;
    @BindView(R.id.health_fragment_last_hr_time_tv)
    TextView tvLastHrTime;
    @BindView(R.id.health_fragment_last_hr_value_tv)
    TextView tvLastHrValue;
    @BindView(R.id.health_fragment_hr_empty_tv)
    TextView tvHrEmpty;
    @BindView(R.id.health_fragment_hr_chartView)
    YCChartLineView hrChartLineView;
    //--------------------------------------------------------------------------
    //endregion

    //region 血氧上次测量的数据
    //--------------------------------------------------------------------------
    @BindView(R.id.health_fragment_last_ox_layout)
    View layoutLastOx;
    @BindView(R.id.health_fragment_last_ox_time_tv)
    TextView tvLastOxTime;
    @BindView(R.id.health_fragment_last_ox_value_tv)
    TextView tvLastOxValue;
    @BindView(R.id.health_fragment_ox_empty_tv)
    TextView tvOxEmpty;
    @BindView(R.id.health_fragment_ox_chartView)
    YCChartLineView oxChartLineView;
    //--------------------------------------------------------------------------
    //endregion

    //region 血压上次测量的数据
    //--------------------------------------------------------------------------
    @BindView(R.id.health_fragment_last_blood_layout)
    View layoutLastBlood;
    @BindView(R.id.health_fragment_last_blood_time_tv)
    TextView tvLastBloodTime;
    @BindView(R.id.health_fragment_last_blood_value_tv)
    TextView tvLastBloodValue;
    @BindView(R.id.health_fragment_blood_empty_tv)
    TextView tvBloodEmpty;
    @BindView(R.id.health_fragment_blood_chartView)
    YCChartLineView bloodChartLineView;
    //--------------------------------------------------------------------------
    //endregion

    private BloodServiceImpl bloodService = BloodServiceImpl.getInstance();
    /**
     * Shared measure utility whose callback drives onStartMeasure, onMeasure and onStopMeasure.
     */
    private DevMeasureUtil devMeasureUtil = DevMeasureUtil.gteInstance();

    private HrServiceImpl hrService = HrServiceImpl.getInstance();
    private OxServiceImpl oxService = OxServiceImpl.getInstance();

    /*
     * 检测过程中记录到的第一条结果
     */
    private BloodDataTable uploadDevBloodEntity;
    /**
     * Pending heart-rate record, created by the first nonzero heart rate of a run and cleared by
     * uploadMeasure.
     */
    private HrDataTable uploadHrDataTable;
    /**
     * Pending blood-oxygen record, filled and cleared in the same way as the heart-rate one.
     */
    private OxDataTable uploadOxDataTable;

    /**
     * Current one-key state, also sent to the device by toggleOneKeyMeasure: a tap flips it,
     * onMeasure sets it to true, and onStopMeasure or a disconnect sets it to false.
     */
    private boolean isOneKeyMeasure = false;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_health_layout;
    }

    @Override
    protected void initView() {
        titleBar.setTitle(R.string.main_nav_3);
        titleBar.setTitleColor(getResources().getColor(R.color.black));
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        // Registers before the refresh calls below, so measurement events that arrive once the
        // view is bound reach this fragment.
        devMeasureUtil.registerCallback(this);

        progressBar.setColor(getResources().getColor(R.color.line_color));
        progressBar.setBackgroundColor(getResources().getColor(R.color.qmui_s_transparent));
        progressBar.setActivated(true);
        // Each chart gets its own line type, so the three series can use different styles.
        hrChartLineView.setDataLineType(1);
        oxChartLineView.setDataLineType(3);
        bloodChartLineView.setDataLineType(2);
        SyncDataUtil.getInstance().registerCallback(this);
        DevFunctionInfoHelper.getInstance().registerCallback(this);

        // The connection callback lets a disconnect end a running measurement and save what was
        // collected.
        bleManager.registerConnCallback(this);


        // Fills all three panels from the local database when the view is built, before any device
        // or sync event arrives.
        refreshLastHrData();
        refreshLastBloodData();
        refreshLastOxData();
    }

    @OnClick({R.id.health_hr_view, R.id.health_ox_view, R.id.health_onekey_measure_layout, R.id.bp_start_detection_btn, R.id.bo_start_detection_btn, R.id.health_bp_view, R.id.ox_start_detection_btn})
    void click(View view) {
        switch (view.getId()) {
            case R.id.health_hr_view://最后一条心率数据
                startActivity(HrHistoryActivity.class);
                break;
            case R.id.ox_start_detection_btn:
                if (isDeviceConn()) {
                    startActivity(OxDetectionActivity.class);
                }
                break;
            case R.id.health_ox_view:
                startActivity(OxHistoryActivity.class);
                break;
            case R.id.bo_start_detection_btn:
                if (isDeviceConn()) {
                    startActivity(HeartRateDetectionActivity.class);
                }
                break;
            case R.id.health_bp_view:
                startActivity(BloodHistoryActivity.class);
                break;
            case R.id.bp_start_detection_btn:
                if (isDeviceConn()) {
                    startActivity(BloodPressureDetectionActivity.class);
                }
                break;
            case R.id.health_onekey_measure_layout://手动检测，一键检测
                if (isDeviceConn()) {
                    // The flag is flipped before the call, because toggleOneKeyMeasure reads it
                    // both for the spinner and for the start/stop value it writes to the device.
                    isOneKeyMeasure = !isOneKeyMeasure;
                    toggleOneKeyMeasure();
                }
                break;
        }
    }

    /**
     * Shows or hides the spinner to match isOneKeyMeasure, then writes a packet built from
     * MeasureType.HR_OX_BLOOD and that flag, so the same method starts and stops the combined
     * measurement.
     */
    private void toggleOneKeyMeasure() {

        if (isOneKeyMeasure) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        bleManager.writeDataWithOutTips(
                DevDataUtil.arrBytePackData(MeasureType.HR_OX_BLOOD, isOneKeyMeasure)
        );
    }


    /**
     * Training starts are ignored. The null checks skip the update when the fragment is detached
     * or its views are unbound, because the callback can still fire then.
     */
    @Override
    public void onStartMeasure(MeasureType type) {
        if (type == MeasureType.TRAIN) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (progressBar == null) {
            return;
        }
        LogUtil.e("开始检测了？？？");

        // A new run starts with no pending heart-rate or blood-pressure record, so the first
        // reading of this run is the one that gets kept.
        uploadDevBloodEntity = null;
        uploadHrDataTable = null;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
            }
        });

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onMeasure(DevMeasureBean devRealMeasureEntity) {
        if (getActivity() == null) {
            return;
        }
        if (tvRealHr == null) {
            return;
        }
        // Marks a measurement as running, so the next tap on the one-key layout flips the flag to
        // false and sends a stop.
        isOneKeyMeasure = true;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                long currentTimeMillis = System.currentTimeMillis();

                // A zero means the packet carries no heart rate. The text view shows every nonzero
                // value, but only the first one goes into the pending record: for packets with
                // heart rates 0, 72 and 75, the screen ends on 75 and the stored number is 72.
                if (devRealMeasureEntity.getIntHr() != 0) {
                    tvRealHr.setText("" + devRealMeasureEntity.getIntHr());

                    if (uploadHrDataTable == null) {
                        uploadHrDataTable = new HrDataTable();
                        // The date is stored in seconds, taken from the same clock reading as the
                        // formatted string, so both fields name the same moment.
                        uploadHrDataTable.setDate(currentTimeMillis / 1000);
                        uploadHrDataTable.setUid(UserUtil.getUid());
                        uploadHrDataTable.setDateTimeStr(DateFormatUtils.format(currentTimeMillis, yyyyMMddHHmmssString));
                        uploadHrDataTable.setNumber("" + devRealMeasureEntity.getIntHr());
                    }

                }
                // Blood oxygen follows the same rule: every nonzero value updates the screen, and
                // only the first creates the pending record.
                if (devRealMeasureEntity.getIntOx() != 0) {
                    tvRealOx.setText("" + devRealMeasureEntity.getIntOx());
                    if (uploadOxDataTable == null) {
                        uploadOxDataTable = new OxDataTable();
                        uploadOxDataTable.setDate(currentTimeMillis / 1000);
                        uploadOxDataTable.setUid(UserUtil.getUid());
                        uploadOxDataTable.setDateTimeStr(DateFormatUtils.format(currentTimeMillis, yyyyMMddHHmmssString));
                        uploadOxDataTable.setNumber("" + devRealMeasureEntity.getIntOx());
                    }
                }
                // Blood pressure counts only when both the high and the low value are nonzero; a
                // packet with just one of them changes neither the screen nor the record.
                if (devRealMeasureEntity.getIntBpH() != 0 && devRealMeasureEntity.getIntBpL() != 0) {
                    tvRealBlood.setText(devRealMeasureEntity.getIntBpH() + "/" + devRealMeasureEntity.getIntBpL());
                    if (uploadDevBloodEntity == null) {
                        uploadDevBloodEntity = new BloodDataTable();
                        uploadDevBloodEntity.setDate(currentTimeMillis / 1000);
                        uploadDevBloodEntity.setUid(UserUtil.getUid());
                        uploadDevBloodEntity.setDateTimeStr(DateFormatUtils.format(currentTimeMillis, yyyyMMddHHmmssString));
                        uploadDevBloodEntity.setBpH("" + devRealMeasureEntity.getIntBpH());
                        uploadDevBloodEntity.setBpL("" + devRealMeasureEntity.getIntBpL());
                    }
                }
            }
        });

    }

    @Override
    public void onStopMeasure(MeasureType type) {
        if (getActivity() == null) {
            return;
        }
        if (progressBar == null) {
            return;
        }
        // Clearing the flag here keeps the next one-key tap a start request, because the device
        // itself ended the run.
        isOneKeyMeasure = false;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                // Saving runs on the UI thread right after the spinner hides, and it refreshes the
                // panels from the database that it has just written to.
                uploadMeasure();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each shared utility drops this fragment here; until then, the null checks in the
        // callbacks guard against views that are already unbound.
        devMeasureUtil.unRegisterCallback(this);
        bleManager.unRegisterConnCallback(this);
        SyncDataUtil.getInstance().unRegisterCallback(this);
        DevFunctionInfoHelper.getInstance().unRegisterCallback(this);
    }


    /**
     * Feeds the heart-rate chart with what getLast7CountData returns for the current user.
     */
    private void refreshLastHrListData() {
        hrChartLineView.setData(hrService.getLast7CountData(UserUtil.getUid()));
    }

    /**
     * 最新的一条心率数据，不要分组，如果有的话就显示，没有的话显示没有数据
     */
    private void refreshLastHrData() {

        // Reads the newest heart-rate record of the current user from the local database.
        HrDataTable db = hrService.findLast(UserUtil.getUid());

        // A missing record or an empty number counts as no data: the panel and chart are hidden,
        // the empty text is shown and the live value reads "--".
        if (db == null || TextUtils.isEmpty(db.getNumber())) {
            layoutLastHr.setVisibility(View.GONE);
            hrChartLineView.setVisibility(View.GONE);
            tvHrEmpty.setVisibility(View.VISIBLE);
            tvRealHr.setText("--");
        } else {
            tvHrEmpty.setVisibility(View.GONE);
            layoutLastHr.setVisibility(View.VISIBLE);
            hrChartLineView.setVisibility(View.VISIBLE);
            tvRealHr.setText("" + db.getNumber());
            String dateTimeStr = db.getDateTimeStr();

            // Needs a dateTimeStr of at least 16 characters in the yyyyMMddHHmmssString layout;
            // the date and the time land on two lines, as MM-dd above HH:mm.
            String timeString = dateTimeStr.substring(5, 10) + "\n" + dateTimeStr.substring(11, 16);
            tvLastHrTime.setText(timeString);
            tvLastHrValue.setText(db.getNumber());

            // The chart loads only when there is a last record, so an empty history never queries
            // the list.
            refreshLastHrListData();
        }

    }

    private void refreshLastOxListData() {
        oxChartLineView.setData(oxService.getLast7CountData(UserUtil.getUid()));
    }

    /**
     * 血氧
     */
    private void refreshLastOxData() {
        // Blood oxygen follows the same rule as heart rate: a null record or an empty number shows
        // the empty state and "--".
        OxDataTable db = oxService.findLast(UserUtil.getUid());
        if (db == null || TextUtils.isEmpty(db.getNumber())) {
            layoutLastOx.setVisibility(View.GONE);
            oxChartLineView.setVisibility(View.GONE);
            tvOxEmpty.setVisibility(View.VISIBLE);
            tvRealOx.setText("--");
        } else {
            tvOxEmpty.setVisibility(View.GONE);
            layoutLastOx.setVisibility(View.VISIBLE);
            oxChartLineView.setVisibility(View.VISIBLE);
            tvRealOx.setText("" + db.getNumber());
            String dateTimeStr = db.getDateTimeStr();

            // Uses the same fixed positions as the heart-rate panel, so this record also needs the
            // 16-character date layout.
            String timeString = dateTimeStr.substring(5, 10) + "\n" + dateTimeStr.substring(11, 16);
            tvLastOxTime.setText(timeString);
            tvLastOxValue.setText(db.getNumber());

            refreshLastOxListData();
        }
    }

    private void refreshLastBloodListData() {
        bloodChartLineView.setData(bloodService.getLast7CountData(UserUtil.getUid()));
    }

    /**
     * 这一块的数据就直接从数据库拿上一次测量的结果
     */
    private void refreshLastBloodData() {
        BloodDataTable db = bloodService.findLast(UserUtil.getUid());

        // Writes the whole record as JSON to the log; a null record is serialised as well, before
        // the null check below.
        LogUtil.e("本地的血压数据:" + new Gson().toJson(db));

        // Both the high and the low value must be present, or the panel shows the empty state and
        // "--/--".
        if (db == null || TextUtils.isEmpty(db.getBpH()) || TextUtils.isEmpty(db.getBpL())) {
            tvRealBlood.setText("--/--");
            layoutLastBlood.setVisibility(View.GONE);
            bloodChartLineView.setVisibility(View.GONE);
            tvBloodEmpty.setVisibility(View.VISIBLE);
        } else {
            tvBloodEmpty.setVisibility(View.GONE);
            layoutLastBlood.setVisibility(View.VISIBLE);
            bloodChartLineView.setVisibility(View.VISIBLE);
            tvRealBlood.setText(db.getBpH() + "/" + db.getBpL());
            String dateTimeStr = db.getDateTimeStr();

            String timeString = dateTimeStr.substring(5, 10) + "\n" + dateTimeStr.substring(11, 16);
            tvLastBloodTime.setText(timeString);
            tvLastBloodValue.setText(db.getBpH() + "/" + db.getBpL());

            refreshLastBloodListData();
        }
    }

    /**
     * Stores the first results of the one-key measurement, uploads them as the sync does, clears
     * them and shows them as the last values.
     */
    synchronized private void uploadMeasure() {
        // Each kind is saved and synced only if a reading of it arrived. The fields are then set
        // to null, so a disconnect that comes after a stop saves nothing a second time and only
        // refreshes the panels.
        if (uploadHrDataTable != null) {
            hrService.saveData(uploadHrDataTable);
            SyncDataUtil.getInstance().syncHrData();
        }
        if (uploadOxDataTable != null) {
            oxService.saveData(uploadOxDataTable);
            SyncDataUtil.getInstance().syncOxData();
        }
        if (uploadDevBloodEntity != null) {
            bloodService.saveData(uploadDevBloodEntity);
            SyncDataUtil.getInstance().syncBloodData();
        }
        uploadHrDataTable = null;
        uploadOxDataTable = null;
        uploadDevBloodEntity = null;
        // Refreshes from the database rather than from the pending objects, so the panels show
        // exactly what was saved, or the older last record when nothing was measured.
        refreshLastHrData();
        refreshLastOxData();
        refreshLastBloodData();
    }

    @Override
    public void onConnState(NpBleConnState bleConnState) {
        if (getActivity() == null) {
            return;
        }
        if (progressBar == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any state other than CONNECTED ends the run. The flag is reset, the spinner
                // hidden and the readings collected so far are saved, so they are not lost when
                // the link drops mid-measurement.
                if (bleConnState != NpBleConnState.CONNECTED) {
                    isOneKeyMeasure = false;
                    progressBar.setVisibility(View.GONE);
                    uploadMeasure();
                }
            }
        });
    }


    @Override
    public void onGetFunction(DeviceFunctionAndInfo deviceFunction) {
        if (getActivity() == null) {
            return;
        }
        if (viewHrMeasureLayout == null) {
            return;
        }

        // A null function report is ignored, which leaves the visibility that the layout or an
        // earlier report set.
        if (deviceFunction == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The list only counts supported kinds; its entries are never read.
                List<String> strings = new ArrayList<>();

                if (deviceFunction.isSupportHr()) {
                    viewHrMeasureLayout.setVisibility(View.VISIBLE);
                    viewOneKeyHrMeasureLayout.setVisibility(View.VISIBLE);
                    strings.add("");
                } else {
                    viewHrMeasureLayout.setVisibility(View.GONE);
                    viewOneKeyHrMeasureLayout.setVisibility(View.GONE);
                }

                if (deviceFunction.isSupportOx()) {
                    viewOxMeasureLayout.setVisibility(View.VISIBLE);
                    viewOneKeyOxMeasureLayout.setVisibility(View.VISIBLE);
                    strings.add("");
                } else {
                    viewOxMeasureLayout.setVisibility(View.GONE);
                    viewOneKeyOxMeasureLayout.setVisibility(View.GONE);
                }

                if (deviceFunction.isSupportBlood()) {
                    viewBloodMeasureLayout.setVisibility(View.VISIBLE);
                    viewOneKeyBloodMeasureLayout.setVisibility(View.VISIBLE);
                    strings.add("");
                } else {
                    viewBloodMeasureLayout.setVisibility(View.GONE);
                    viewOneKeyBloodMeasureLayout.setVisibility(View.GONE);
                }
                // The one-key panel needs at least two supported kinds. With heart rate and oxygen
                // but no blood pressure the size is 2, so it shows; with only heart rate the size
                // is 1, so it hides.
                if (strings.size() > 1) {
                    viewOneKeyMeasureLayout.setVisibility(View.VISIBLE);
                } else {
                    viewOneKeyMeasureLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onDataSyncFinish(SyncDataType syncDataType) {
        if (getActivity() == null) {
            return;
        }
        if (tvRealBlood == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (syncDataType == SyncDataType.HR) {
                    refreshLastHrData();
                } else if (syncDataType == SyncDataType.BLOOD) {
                    refreshLastBloodData();
                } else if (syncDataType == SyncDataType.OX) {
                    refreshLastOxData();
                }
            }
        });

    }

    /**
     * Checks the connection first and then history sync. Either failure shows its own toast and
     * returns false, so callers only need to test the result.
     */
    private boolean isDeviceConn() {
        if (!bleManager.isConnected()) {
            showToast(R.string.not_connected);
            return false;
        }

        if (bleManager.isSyncHistoryData()) {
            showToast(R.string.is_sync);
            return false;
        }
        return true;
    }
}
