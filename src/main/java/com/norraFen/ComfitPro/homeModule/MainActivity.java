/*
 * Home screen that switches between four fragments in a pager when the user picks a radio tab, and
 * manages the saved device connection around that. initView asks for permissions, connects the
 * tabs to pager pages, fills the fragment list before creating the pager adapter, starts data sync
 * and checks for an app update. It registers for device-function callbacks and applies the
 * function info already known, which decides whether the measure and sport tabs are shown. Each
 * onResume retries the connection to the saved device after Bluetooth and location checks, and
 * starts location, the step-history request and keep-alive. onDestroy undoes the callback
 * registration, clears pending handler work and stops keep-alive.
 */
package com.norraFen.ComfitPro.homeModule;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.BasePermissionCheckActivity;
import com.norraFen.ComfitPro.bleModule.NpBleManager;
import com.norraFen.ComfitPro.bleModule.entity.DeviceFunctionAndInfo;
import com.norraFen.ComfitPro.bleModule.gpsLocation.GpsLocationHelper;
import com.norraFen.ComfitPro.bleModule.helper.DevFunctionInfoHelper;
import com.norraFen.ComfitPro.bleModule.util.DevDataUtil;
import com.norraFen.ComfitPro.homeModule.fragment.health.HealthFragment;
import com.norraFen.ComfitPro.homeModule.fragment.mine.MineFragment;
import com.norraFen.ComfitPro.homeModule.fragment.sport.SportFragment;
import com.norraFen.ComfitPro.homeModule.fragment.status.StatusFragment;
import com.norraFen.ComfitPro.homeModule.syncData.SyncDataUtil;
import com.norraFen.ComfitPro.keepAlive.KeepHelper;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceDevice;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUnit;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceWeather;
import com.norraFen.ComfitPro.update.AppUpdate;

import java.util.ArrayList;

import npLog.nopointer.core.NpLog;

import npble.nopointer.ble.scan.BleScanner;
import npble.nopointer.device.BleDevice;

import ixnebex.runchinaup.util.log.LogUtil;
import ixnebex.runchinaup.util.phone.PhoneFunctionUtil;
import ixnebex.runchinaup.widget.YCViewPager;

import ycpermission.runchinaup.core.RequestPermissionInfo;
import ycpermission.runchinaup.core.YCPermissionRequester;

public class MainActivity extends BasePermissionCheckActivity implements DevFunctionInfoHelper.DevFunctionCallback {
    /**
     * Shared BLE manager singleton used to connect and to send data requests to the device.
     */
    NpBleManager bleManager = NpBleManager.getInstance();
    @BindView(R.id.pageGroup)
    RadioGroup radioGroup;
    @BindView(R.id.ycViewPager)
    YCViewPager ycViewPager;
    //第三个
    @BindView(R.id.page3)
    RadioButton buttonMeasureItem;
    @BindView(R.id.page2)
    RadioButton buttonSportItem;
    private FragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Fragments are added in tab order, so each list index matches the pager page each tab selects
     * (0 status, 1 sport, 2 health, 3 mine).
     */
    private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    private StatusFragment statusFragment = new StatusFragment();                             //首页
    private SportFragment sportFragment = new SportFragment();                              //运动
    private HealthFragment healthFragment = new HealthFragment();                           //健康
    private MineFragment mineFragment = new MineFragment();                              //我的

    private int lastSelectIndex = 0;

    /**
     * Any callbacks still pending on this handler are removed in onDestroy.
     */
    private Handler handler = new Handler();

    @Override
    public int loadLayout() {

        return R.layout.activity_main;
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void initView() {
        // Permissions are requested before any other setup, using the configuration from
        // loadPermissionsConfig.
        requestPermission(loadPermissionsConfig());

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each tab id maps to a fixed page index from 0 to 3.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.page1:
                        lastSelectIndex = 0;
                        if (statusFragment != null) {
                            // The home fragment rereads the saved unit setting each time its tab
                            // is picked.
                            statusFragment.currentUnit(SharedPrefereceUnit.read());
                        }
                        //手动切换到首页的时候，请求一下步数历史数据
                        bleManager.writeDataWithOutTips(DevDataUtil.createHistoryStepData(0));
                        ycViewPager.setCurrentItem(0);
                        break;
                    case R.id.page2:
                        lastSelectIndex = 1;
                        ycViewPager.setCurrentItem(1);

                        if (sportFragment != null) {
                            // The sport fragment refreshes its unit display after its page is
                            // selected.
                            sportFragment.refreshUnit();
                        }

                        break;
                    //健康
                    case R.id.page3:
                        lastSelectIndex = 2;
                        ycViewPager.setCurrentItem(2);
                        break;

                    case R.id.page4:
                        lastSelectIndex = 3;
                        ycViewPager.setCurrentItem(3);
                        break;
                }
            }
        });
        // The fragment list has to be filled before the adapter is created and attached, since the
        // adapter reads its count and items from this list.
        initViewPager();

        // Cached weather data is cleared each time the home view is built.
        SharedPrefereceWeather.clear();

        //fragmentAdapter
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragmentArrayList.size();
            }

            @Override
            public Fragment getItem(int position) {

                return fragmentArrayList.get(position);
            }
        };
        ycViewPager.setAdapter(fragmentPagerAdapter);
        // A limit of 4 is more than the three pages beside the visible one, so no tab fragment is
        // destroyed while the user switches tabs.
        ycViewPager.setOffscreenPageLimit(4);
        lastSelectIndex = 0;


        // Data sync with the device starts once, when the view is built.
        SyncDataUtil.getInstance().startSyncAllData();

        // Registering first and then applying the current info means the tabs match what is known
        // now, and later changes arrive through onGetFunction.
        DevFunctionInfoHelper.getInstance().registerCallback(this);
        DeviceFunctionAndInfo deviceFunctionAndInfo = DevFunctionInfoHelper.getInstance().getDeviceFunctionAndInfo();
        onGetFunction(deviceFunctionAndInfo);

        getVersionInfo();
    }

    @Override
    protected RequestPermissionInfo loadPermissionsConfig() {
        RequestPermissionInfo requestPermissionInfo = new RequestPermissionInfo();

        requestPermissionInfo.setPermissionTitle(getResources().getString(R.string.request_permission_title));
        requestPermissionInfo.setPermissionMessage(getResources().getString(R.string.request_permission_message_for_main));
        requestPermissionInfo.setPermissionCancelText(getResources().getString(R.string.cancel));
        requestPermissionInfo.setPermissionSureText(getResources().getString(R.string.ok));

        requestPermissionInfo.setAgainPermissionTitle(getResources().getString(R.string.request_permission_title));
        requestPermissionInfo.setAgainPermissionMessage(getResources().getString(R.string.request_permission_message_for_main));
        requestPermissionInfo.setAgainPermissionCancelText(getResources().getString(R.string.cancel));
        requestPermissionInfo.setAgainPermissionSureText(getResources().getString(R.string.ok));


        // ANSWER_PHONE_CALLS exists only from API 26 (Android O), so it is requested only on those
        // versions, and the lists are otherwise the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requestPermissionInfo.setPermissionArr(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CALL_LOG, Manifest.permission.RECEIVE_SMS, Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.CALL_PHONE});
        } else {
            requestPermissionInfo.setPermissionArr(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CALL_LOG, Manifest.permission.RECEIVE_SMS, Manifest.permission.CALL_PHONE});
        }
        return requestPermissionInfo;
    }

    private void initViewPager() {
        fragmentArrayList.clear();
        fragmentArrayList.add(statusFragment);
        fragmentArrayList.add(sportFragment);
        fragmentArrayList.add(healthFragment);
        fragmentArrayList.add(mineFragment);

    }

    //连接设备
    private void connMyDevice() {

        // The saved device is read from preferences, and with no saved device or an empty MAC
        // nothing happens.
        final BleDevice bleDevice = SharedPrefereceDevice.read();

        if (bleDevice != null && !TextUtils.isEmpty(bleDevice.getMac())) {
            LogUtil.e("debug==我的设备===>" + bleDevice.toString());
            // If Bluetooth is off, the user is asked to turn it on, and the connection continues
            // in onActivityResult.
            if (!BleScanner.getInstance().isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            } else if (!PhoneFunctionUtil.isLocationModeOpenWith23(this)) {
                dialogForLocation();
            } else {
                // Bluetooth and location are both on, so the saved MAC is connected directly.
                bleManager.connDevice(bleDevice.getMac());
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result of the Bluetooth-enable request is handled, and it repeats the
        // location check before connecting.
        if (resultCode == RESULT_OK && requestCode == REQUEST_ENABLE_BT) {
            if (!PhoneFunctionUtil.isLocationModeOpenWith23(this)) {
                dialogForLocation();
            } else {
                BleDevice xrBleDevice = SharedPrefereceDevice.read();
                if (xrBleDevice != null && !TextUtils.isEmpty(xrBleDevice.getMac())) {
                    bleManager.connDevice(xrBleDevice.getMac());
                }
            }
        }
    }

    private void getVersionInfo() {
        AppUpdate.getInstance().checkUpdate(false,null);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the launcher through a HOME intent. The key is consumed there, so the
        // default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback is removed here because the helper is a singleton that would otherwise keep
        // a reference to this activity.
        DevFunctionInfoHelper.getInstance().unRegisterCallback(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        KeepHelper.getInstance().stopKeep();
    }

    /**
     * 设备功能信息回调
     *
     * @param deviceFunction 设备返回的功能
     */
    @Override
    public void onGetFunction(final DeviceFunctionAndInfo deviceFunction) {
        // A null function info leaves both tabs as they are.
        if (deviceFunction == null) {
            return;
        }
        // Visibility changes are posted to the UI thread, so the callback can come from any
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                //测量
                if (deviceFunction.isSupportHr() || deviceFunction.isSupportBlood() || deviceFunction.isSupportOx()) {
                    buttonMeasureItem.setVisibility(View.VISIBLE);
                } else {
                    buttonMeasureItem.setVisibility(View.GONE);
                }

                if (deviceFunction.isSupportSportUi()) {
                    buttonSportItem.setVisibility(View.VISIBLE);
                } else {
                    buttonSportItem.setVisibility(View.GONE);
                }
            }
        });
    }

    private void dialogForLocation() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(R.string.scan_need_location_open_title)
                .setMessage(getString(R.string.scan_need_location_open_message))
                .addAction(getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, getString(R.string.ok), 0, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        // Confirming closes the dialog and opens the system location settings.
                        PhoneFunctionUtil.jump2LocationSetting(MainActivity.this);
                    }
                }).create(R.style.QMUI_Dialog).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The connection to the saved device is retried on every resume, which also covers
        // returning from the location settings screen.
        connMyDevice();
        GpsLocationHelper.getInstance().startLocation(false);
        // 请求一下步数历史数据
        bleManager.writeDataWithOutTips(DevDataUtil.createHistoryStepData(0));

        // Keep-alive starts on each resume and stops only in onDestroy.
        KeepHelper.getInstance().startKeep(this);

        if (mineFragment != null) {
            mineFragment.refreshMyDeviceInfo();
        }

        //判断是否有读写权限
        if (YCPermissionRequester.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            NpLog.initLog("Comfit/log", "log");
        }


    }
}
