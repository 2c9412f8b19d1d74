/*
 * Drives the status screen: a swipeable pager with a step page and a sleep page, a weather strip,
 * a share button and a firmware-update prompt. initView builds the pager and fills the weather
 * icon table. It also registers this fragment with the unit, sync, connection, date-change,
 * device-function and location/weather helpers. Weather arrives through onCurrentWeather, is kept
 * in currentWeather and drawn by updateWeatherInfo, which also reruns when the unit changes.
 * Device function reports add or remove the sleep page, and a sync that ends while connected
 * starts a server firmware lookup that may open an update dialog, closed again whenever the
 * connection state is not CONNECTED. UI work from callbacks goes through runOnUiThread behind
 * getActivity() and bound-view null checks.
 */
package com.norraFen.ComfitPro.homeModule.fragment.status;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.BaseFragment;
import com.norraFen.ComfitPro.bleModule.SyncCallback;
import com.norraFen.ComfitPro.bleModule.entity.DevUnitEntity;
import com.norraFen.ComfitPro.bleModule.entity.DeviceFunctionAndInfo;
import com.norraFen.ComfitPro.bleModule.entity.DeviceVersionEntity;
import com.norraFen.ComfitPro.bleModule.extra.TimeChangeReceiver;
import com.norraFen.ComfitPro.bleModule.gpsLocation.GpsLocationHelper;
import com.norraFen.ComfitPro.bleModule.helper.DevFirmwareInfoHelper;
import com.norraFen.ComfitPro.bleModule.helper.DevFunctionInfoHelper;
import com.norraFen.ComfitPro.bleModule.util.DateTimeUtils;
import com.norraFen.ComfitPro.bleModule.util.DevDataUtil;
import com.norraFen.ComfitPro.deviceModule.WristbandOtaActivity;
import com.norraFen.ComfitPro.netModule.NetManager;
import com.norraFen.ComfitPro.netModule.entity.WeatherEntity;
import com.norraFen.ComfitPro.netModule.entity.device.FirmwareInfoEntity;
import com.norraFen.ComfitPro.observerModule.UnitChangeHelper;
import com.norraFen.ComfitPro.shareUtils.StatusFragmengtShareUtil;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUnit;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceWeather;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Date;

import npble.nopointer.ble.conn.NpBleConnCallback;
import npble.nopointer.ble.conn.NpBleConnState;

import ixnebex.runchinaup.widget.YCViewPager;

import welvedex.runchinaup.core.ycimpl.data.YCRespData;
import welvedex.runchinaup.core.ycimpl.response.YCResponseListener;

public class StatusFragment extends BaseFragment implements UnitChangeHelper.UnitListener, SyncCallback, NpBleConnCallback, GpsLocationHelper.LocationAndWeatherCallback, DevFunctionInfoHelper.DevFunctionCallback {
    @BindView(R.id.status_viewpager)
    YCViewPager viewPager;
    @BindView(R.id.status_stb_title)
    SlidingTabLayout stb_title;
    @BindView(R.id.status_weacher_info_layout)
    View viewWeather;
    @BindView(R.id.status_weather_icon_iv)
    ImageView ivWeatherIcon;
    @BindView(R.id.status_weather_temp_tv)
    TextView tvTemp;
    @BindView(R.id.status_weather_temp_unit_tv)
    TextView tvTempUnit;
    @BindView(R.id.status_weather_info_tv)
    TextView tvInfo;
    /**
     * Tab titles; getPageTitle indexes this array by page position, so it needs at least as many
     * entries as mFragments, and onGetFunction swaps it between the with-sleep and without-sleep
     * arrays.
     */
    private String[] mTitles;
    /**
     * Pages in pager order: step at index 0, sleep at index 1 when the device supports sleep; the
     * page listener treats position 1 as the sleep page.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    /**
     * Weather icon resources indexed by the numeric weather code; updateWeatherInfo maps codes of
     * 14 or more to entry 0.
     */
    private int[] arrWeatherIcon = new int[14];

    private StepFragment stepFragment = new StepFragment();
    private SleepFragment sleepFragment = new SleepFragment();
    /**
     * Set once the sleep page is selected while connected; from then on every return to page 0
     * while connected asks the device for today's steps.
     */
    private boolean isSelectSleep = false;
    private WeatherEntity currentWeather = null; //当前天气
    private DevUnitEntity devUnitEntity = null;
    /**
     * Date last seen, formatted yyyy-MM-dd, compared on each time-change broadcast to detect a new
     * day.
     */
    private String lastDate = null;

    /**
     * The firmware-update dialog currently tracked, if any; replaced in sureUpdateFirmware and
     * dismissed when the connection state leaves CONNECTED.
     */
    QMUIDialog qmuiDialog = null;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment; used to space the new-day device commands.
     */
    private Handler handler = new Handler();

    @Override
    protected int loadLayout() {
        return R.layout.fragment_status_layout;
    }

    @Override
    protected void initView() {
        mTitles = getResources().getStringArray(R.array.status_arr);
        // Falls back to a default DevUnitEntity when no unit settings are stored.
        devUnitEntity = SharedPrefereceUnit.read();
        if (devUnitEntity == null) {
            devUnitEntity = new DevUnitEntity();
        }

        // Cleared first so that running initView again does not add the two pages twice.
        mFragments.clear();
        mFragments.add(stepFragment);
        mFragments.add(sleepFragment);
        // The adapter reads mFragments and mTitles live, so later changes to either show up after
        // notifyDataSetChanged.
        mAdapter = new MyPagerAdapter(getFragmentManager());
        viewPager.setAdapter(mAdapter);
        stb_title.setViewPager(viewPager);

        //允许滑动
        viewPager.setScanScroll(true);

        //加载天气图标
        arrWeatherIcon[0] = R.mipmap.ico_weather_0;
        arrWeatherIcon[1] = R.mipmap.ico_weather_1;
        arrWeatherIcon[2] = R.mipmap.ico_weather_2;
        arrWeatherIcon[3] = R.mipmap.ico_weather_3;
        arrWeatherIcon[4] = R.mipmap.ico_weather_4;
        arrWeatherIcon[5] = R.mipmap.ico_weather_5;
        arrWeatherIcon[6] = R.mipmap.ico_weather_6;
        arrWeatherIcon[7] = R.mipmap.ico_weather_7;
        arrWeatherIcon[8] = R.mipmap.ico_weather_8;
        arrWeatherIcon[9] = R.mipmap.ico_weather_9;
        arrWeatherIcon[10] = R.mipmap.ico_weather_10;
        arrWeatherIcon[11] = R.mipmap.ico_weather_11;
        arrWeatherIcon[12] = R.mipmap.ico_weather_12;
        arrWeatherIcon[13] = R.mipmap.ico_weather_13;

        //注册单位切换监听。
        UnitChangeHelper.getInstance().registerListener(this);
        //注册同步回调
        bleManager.setSyncCallback(this);

        // Stored weather is cleared before startLocation at the end of this method asks for
        // location and weather again.
        SharedPrefereceWeather.clear();

        bleManager.registerConnCallback(this);

        //注册ViewPage监听事件
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //页面滚动回调
            @Override
            public void onPageScrolled(int i, float v, int i1) { }

            //页面选择回调
            @Override
            public void onPageSelected(int position) {
                // Page switches while disconnected send nothing and leave isSelectSleep unchanged.
                if (!bleManager.isConnected()) {
                    return;
                }

                // Position 1 is the sleep page; going back to position 0 after it sends a day-0
                // history step request so the step page is refreshed.
                if (position == 1) {
                    isSelectSleep = true;
                } else if (position == 0 && isSelectSleep) {
                    //从睡眠页回到步数页时，读取今日步数刷新步数界面
                    bleManager.writeDataWithTips(DevDataUtil.createHistoryStepData(0));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        //获取当前日期
        lastDate = DateTimeUtils.formatDate("yyyy-MM-dd", new Date());
        //注册日期变化广播
        TimeChangeReceiver.getInstance().register(getContext(), new TimeChangeReceiver.OnTimeChangeCallback() {
            @Override
            public void onTimeChange() {
                // The broadcast can arrive after the fragment is detached or its views unbound; a
                // null stb_title means the bindings were cleared.
                if (getActivity() == null || stb_title == null) {
                    return;
                }

                //获取新日期
                String newDate = DateTimeUtils.formatDate("yyyy-MM-dd", new Date());

                //日期发生变化时，需要刷新步数和睡眠界面，并重新读取今日最新步数
                if (!lastDate.equalsIgnoreCase(newDate)) {

                    //1.保存新日期
                    lastDate = newDate;

                    //2.刷新步数界面
                    if (stepFragment != null) {
                        stepFragment.queryTodayData();
                    }

                    //3.刷新睡眠界面
                    if (sleepFragment != null) {
                        sleepFragment.refreshSleepData();
                    }

                    //4.延时向设备发送指令
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //4.1.开启自动步数上报
                            bleManager.writeDataWithOutTips(DevDataUtil.createAutoReportStep(true));
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //4.2.刷新今日最新步数
                                    bleManager.writeDataWithOutTips(DevDataUtil.createHistoryStepData(0));
                                }
                            }, 1000);
                        }
                    }, 1000);
                }
            }
        });

        //根据设备功能刷新页面
        onGetFunction(DevFunctionInfoHelper.getInstance().getDeviceFunctionAndInfo());
        //注册获取设备功能回调
        DevFunctionInfoHelper.getInstance().registerCallback(this);

        //注册定位和天气通知回调
        GpsLocationHelper.getInstance().registerCallback(this);
        GpsLocationHelper.getInstance().startLocation(true);
    }

    //分享
    @OnClick(R.id.status_share_btn)
    void click() {
        // Hands the activity and the root_fragment_layout view to the share helper.
        StatusFragmengtShareUtil share = new StatusFragmengtShareUtil();
        share.showShare(getActivity(), viewRoot.findViewById(R.id.root_fragment_layout));
    }

    /**
     * Releases the connection, unit, time-change, device-function and location callbacks
     * registered in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        bleManager.unRegisterConnCallback(this);

        //注销单位切换监听
        UnitChangeHelper.getInstance().unRegisterListener(this);

        //注销定位和天气通知回调
        GpsLocationHelper.getInstance().unRegisterCallback(this);

        //注销时间变化监听器
        TimeChangeReceiver.getInstance().unRegister(getContext());

        //反注册获取设备功能回调
        DevFunctionInfoHelper.getInstance().unRegisterCallback(this);
    }

    /**
     * The passed entity is not used; updateWeatherInfo rereads the unit from preferences.
     */
    @Override
    public void currentUnit(DevUnitEntity entity) {
        //从单位设置界面，切换了单位，所以这里的天气需要重新刷新一下
        updateWeatherInfo();
    }

    /**
     * Serves pages straight from mFragments and titles from mTitles, so both must stay aligned by
     * index.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    /**
     * 获取到天气通知
     *
     * @param currentWeather WeatherEntity
     */
    @Override
    public void onCurrentWeather(WeatherEntity currentWeather) {
        // Weather is dropped once the fragment is detached or its views unbound; otherwise it is
        // kept so a later unit change can redraw it.
        if (getActivity() == null || ivWeatherIcon == null) {
            return;
        }
        this.currentWeather = currentWeather;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateWeatherInfo();
            }
        });
    }

    /**
     * 获取设备功能通知
     *
     * @param deviceFunction 设备功能实体
     */
    @Override
    public void onGetFunction(final DeviceFunctionAndInfo deviceFunction) {
        // Null info or a detached fragment leaves the pages as they are.
        if (deviceFunction == null || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sleep supported: make sure the sleep page is present, use the full title array
                // and allow swiping.
                boolean isCanShowSleep = deviceFunction.isSupportSleep();
                if (isCanShowSleep) {
                    if (!mFragments.contains(sleepFragment)) {
                        mFragments.add(sleepFragment);
                    }
                    mTitles = getResources()
                            .getStringArray(R.array.status_arr);
                    // notifyDataSetChanged must follow the list change before the tab strip is
                    // rebound to the new titles.
                    mAdapter.notifyDataSetChanged();
                    stb_title.setViewPager(viewPager, mTitles);
                    viewPager.setScanScroll(true);
                } else {
                    // No sleep support: drop the sleep page, switch to the reduced titles, move to
                    // the first tab and lock swiping so only the step page shows.
                    if (mFragments.contains(sleepFragment)) {
                        mFragments.remove(sleepFragment);
                    }
                    mTitles = getResources()
                            .getStringArray(R.array.status_arr_not_sleep);
                    mAdapter.notifyDataSetChanged();
                    stb_title.setViewPager(viewPager, mTitles);
                    stb_title.setCurrentTab(0, true);
                    viewPager.setScanScroll(false);
                }
            }
        });
    }

    /**
     * 刷新界面天气
     */
    private void updateWeatherInfo() {
        // Without stored weather nothing is drawn and the weather strip keeps its previous state.
        if (getActivity() == null || currentWeather == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reread on every call so a unit chosen elsewhere is applied.
                devUnitEntity = SharedPrefereceUnit.read();
                if (devUnitEntity == null) {
                    devUnitEntity = new DevUnitEntity();
                }

                if (currentWeather == null) {
                    viewWeather.setVisibility(View.GONE);
                } else {
                    viewWeather.setVisibility(View.VISIBLE);
                    tvInfo.setText("" + currentWeather.getWeatherByYaHoo());
                    // The weather code is parsed as an integer; for example, code "5" shows
                    // ico_weather_5, while code "20" is out of range and shows ico_weather_0.
                    int index = Integer.valueOf(currentWeather.getWeatherCode());
                    if (index >= arrWeatherIcon.length) {
                        index = 0;
                    }
                    ivWeatherIcon.setImageResource(arrWeatherIcon[index]);
                }

                // Unit 0 shows the temperature string as received, with the Celsius label; any
                // other value parses it as whole degrees Celsius and shows the result of
                // temperatureC2F with the Fahrenheit label.
                if (devUnitEntity.getIntUnitTemp() == 0) {
                    tvTemp.setText(currentWeather.getTemperature());
                    tvTempUnit.setText(R.string.unit_temp_c);
                } else {
                    int temperatureC = Integer.valueOf(currentWeather.getTemperature());
                    tvTemp.setText("" + UnitChangeHelper.temperatureC2F(temperatureC));
                    tvTempUnit.setText(R.string.unit_temp_f);
                }
            }
        });
    }

    /*******************检查远程固件版本****************************/

    @Override
    public void onSyncDataing() {

    }

    /**
     * Firmware is checked only after a sync that ends while the device is still connected.
     */
    @Override
    public void onSyncFinish() {
        if (bleManager.isConnected()) {
            dialogDfu();
        }
    }

    /**
     * Needs both the function info, for the device name sent to the server, and the device
     * version, for the comparison; if either is missing, no query is made.
     */
    private void dialogDfu() {
        final DeviceFunctionAndInfo deviceFunctionAndInfo = DevFunctionInfoHelper.getInstance().getDeviceFunctionAndInfo();
        final DeviceVersionEntity deviceVersionEntity = DevFirmwareInfoHelper.getInstance().getDeviceVersionEntity();
        if (deviceFunctionAndInfo == null || deviceVersionEntity == null) {
            return;
        }
        String name = deviceFunctionAndInfo.getDeviceName();

        NetManager.getNetManager().queryNetFirmwareInfo(name, new YCResponseListener<YCRespData<FirmwareInfoEntity>>() {
            @Override
            public void onSuccess(final YCRespData<FirmwareInfoEntity> data) {
                // Stop when the response, its payload or its version code is missing.
                if (data == null
                        || data.getData() == null
                        || TextUtils.isEmpty(data.getData().getVersionCode())) {
                    return;
                }

                // Also stop when the payload has no download URL.
                if (data.getData() == null
                        || data.getData() == null
                        || TextUtils.isEmpty(data.getData().getUrl())) {
                    return;
                }

                // isCanOTA compares the installed version name with the server version code; the
                // dialog appears only when it allows an update.
                if (!DevDataUtil.isCanOTA(deviceVersionEntity.getVersionName(), data.getData().getVersionCode())) {
                    return;
                }

                if (getActivity() == null) {
                    return;
                }

                // The dialog is built inside runOnUiThread because it touches views.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sureUpdateFirmware(data.getData());
                    }
                });
            }
        });
    }

    /**
     * 确认更新固件（固件回调中运行该方法）
     */
    private void sureUpdateFirmware(final FirmwareInfoEntity firmwareInfoEntity) {
        // A null tvInfo means the views were unbound, so no dialog is shown.
        if (getActivity() == null || tvInfo == null) {
            return;
        }

        // Any earlier dialog is closed and dropped, so at most one update prompt is tracked.
        if (qmuiDialog != null) {
            if (qmuiDialog.isShowing()) {
                qmuiDialog.dismiss();
            }
            qmuiDialog = null;
        }

        // The message stays empty when there is no log; otherwise it is the firmware_log label, a
        // newline, then the log text.
        String releaseLog = "";
        if (!TextUtils.isEmpty(firmwareInfoEntity.getVersionLog())) {
            String firmwareLog = getContext().getResources().getString(R.string.firmware_log) + "\n";
            releaseLog = firmwareLog + firmwareInfoEntity.getVersionLog();
        }

        qmuiDialog = new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle(getString(R.string.find_new_firmware))
                .setMessage(releaseLog)
                .addAction(getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, getString(R.string.sure), 0,
                        new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                Intent intent = new Intent(getActivity(), WristbandOtaActivity.class);
                                intent.putExtra("otaFile", firmwareInfoEntity);
                                intent.putExtra("isAutoUpgrade", true);
                                startActivity(intent);
                            }
                        }).create(R.style.QMUI_Dialog);
        // Neither back nor an outside tap closes it; it ends through one of its two actions or
        // through a connection-state change in onConnState.
        if (qmuiDialog != null) {
            qmuiDialog.setCanceledOnTouchOutside(false);
            qmuiDialog.setCancelable(false);
            qmuiDialog.show();
        }
    }

    @Override
    public void onConnState(final NpBleConnState bleConnState) {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any state other than CONNECTED closes an open update dialog.
                if (bleConnState != NpBleConnState.CONNECTED) {
                    if (qmuiDialog != null && qmuiDialog.isShowing()) {
                        qmuiDialog.dismiss();
                    }
                }
            }
        });
    }

    //关于分享
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK so it can finish share screens it launched.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }
}
