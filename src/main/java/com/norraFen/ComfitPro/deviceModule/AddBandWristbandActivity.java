/*
 * Lists nearby wristbands found by a BLE scan and binds the one the user picks. Scanning starts
 * only after verifyCanScanDevice confirms location permission, Bluetooth and location mode, and
 * each of these, when missing, triggers its own request. Later callbacks (permission granted,
 * Bluetooth-enable result, a tap on the wave view) retry. Scan results arrive through onScan and
 * are posted to handlerScan, which drops unnamed devices and duplicate MACs and keeps the list
 * sorted by signal strength. A 30-second runnable ends each scan. Confirming a device saves it,
 * connects to it by MAC and opens the wristband settings screen.
 */
package com.norraFen.ComfitPro.deviceModule;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.TitleActivity;
import com.norraFen.ComfitPro.bleModule.MyDeviceFilter;
import com.norraFen.ComfitPro.deviceModule.adapter.WristbandListAdapter;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceDevice;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceWeather;
import com.norraFen.ComfitPro.viewModule.waveView.WaveView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import npble.nopointer.ble.scan.BleScanner;
import npble.nopointer.ble.scan.ScanListener;
import npble.nopointer.device.BleDevice;

import ixnebex.runchinaup.util.log.LogUtil;
import ixnebex.runchinaup.util.phone.PhoneFunctionUtil;

import ycpermission.runchinaup.core.RequestPermissionInfo;

public class AddBandWristbandActivity extends TitleActivity implements AdapterView.OnItemClickListener, ScanListener {

    /**
     * Backing list of the adapter; it is changed only on the handler's thread and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<BleDevice> deviceArrayList = new ArrayList<>();
    private View noDeviceView, deviceView;
    private ListView deviceListView;
    private BleScanner bleScaner = BleScanner.getInstance();
    /**
     * MACs already listed in this scan, used to drop repeat sightings of the same device; cleared
     * together with deviceArrayList at each new scan.
     */
    private HashSet<String> scanMacList = new HashSet<>();
    private WristbandListAdapter wristbandListAdapter;
    private WaveView waveView;
    /**
     * isScan mirrors whether a scan and the wave animation are running, so a wave tap can toggle
     * it. isGetPermission starts false, so the first verifyCanScanDevice call always asks for
     * permission.
     */
    private boolean isScan = false, isGetPermission = false;
    private static final int REQUEST_ENABLE_BT = 111;
    private static final int MSG_SCAN_DEVICE = 1;

    /**
     * Scan timeout posted by onceScan 30 seconds after start; it stops both the scanner and the
     * animation.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isScan = false;
            bleScaner.stopScan();
            waveView.stop();
        }
    };
    /**
     * Created on the activity's thread, so results posted from onScan are handled there, and list
     * edits never race with the adapter.
     */
    private Handler handlerScan = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SCAN_DEVICE) {
                if(msg.obj==null){
                    return;
                }
                BleDevice device = (BleDevice) msg.obj;

                // Devices with no name or with the text "null" as name are never shown.
                if (device==null || TextUtils.isEmpty(device.getName())||"null".equalsIgnoreCase(device.getName())) {
                    return;
                }
                LogUtil.i("debug==扫描到了设备==>" + device.toString());

                // Only the first sighting of a MAC is added; later sightings with a new RSSI do
                // not update or re-sort the entry.
                if (!scanMacList.contains(device.getMac())) {
                    scanMacList.add(device.getMac());
                    deviceArrayList.add(device);
                    Collections.sort(deviceArrayList, new Comparator<BleDevice>() {
                        @Override
                        public int compare(BleDevice o1, BleDevice o2) {
                            // Descending RSSI, so the strongest signal comes first: for RSSIs -70
                            // (o1) and -40 (o2) this returns 30, placing the -40 device ahead.
                            return o2.getRssi() - o1.getRssi();
                        }
                    });
                    wristbandListAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public int loadLayout() {
        return R.layout.activity_band_wristband_layout;
    }

    @Override
    public void initView() {
        super.initView();

        titleBar.setTitle(R.string.band_wristband_title);
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setLeftImage(R.mipmap.icon_back_white);
        titleBar.setTitleColor(getResources().getColor(R.color.white));

        deviceListView = findViewById(R.id.band_wristband_listView);
        deviceListView.setDividerHeight(1);
        wristbandListAdapter = new WristbandListAdapter(getBaseContext(), deviceArrayList);
        deviceListView.setAdapter(wristbandListAdapter);
        deviceListView.setOnItemClickListener(this);

        waveView = findViewById(R.id.band_wristband_wareView);
        waveView.setStyle(Paint.Style.STROKE);
        waveView.setDuration(5000);
        waveView.setSpeed(1000);
        waveView.setColor(0xffFFFFFF);
        waveView.setStrokeWidth(QMUIDisplayHelper.dp2px(this, 2));
        waveView.setInterpolator(new DecelerateInterpolator());
        // Each tap flips isScan: on, it runs onceScan, which resets isScan to false if a check
        // fails, so the next tap tries again; off, it also removes the pending timeout and any
        // queued results.
        waveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isScan = !isScan;
                if (isScan) {
                    onceScan();
                } else {
                    waveView.stop();
                    handlerScan.removeCallbacksAndMessages(null);
                    bleScaner.stopScan();
                }
            }
        });

        // On the first run this usually fails on the permission check and starts the permission
        // request; onGetAllPermission then retries.
        if (verifyCanScanDevice()) {
            onceScan();
        }

    }

    @Override
    public void onFailure(int statusCode) {

    }

    @Override
    public void onGetAllPermission() {
        super.onGetAllPermission();
        // Set before the retry so verifyCanScanDevice moves on to the Bluetooth and location
        // checks.
        isGetPermission = true;
        LogUtil.e("debug==拿到了权限");
        if (verifyCanScanDevice()) {
            onceScan();
        }
    }

    @Override
    protected RequestPermissionInfo loadPermissionsConfig() {
        RequestPermissionInfo requestPermissionInfo = new RequestPermissionInfo();
        requestPermissionInfo.setPermissionArr(new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        requestPermissionInfo.setPermissionMessage(getResources().getString(R.string.permission_location_message));
        requestPermissionInfo.setPermissionCancelText(getString(android.R.string.cancel));
        requestPermissionInfo.setPermissionSureText(getString(android.R.string.ok));
        requestPermissionInfo.setAgainPermissionTitle(getResources().getString(R.string.permission_agin_title));
        requestPermissionInfo.setAgainPermissionMessage(getResources().getString(R.string.permission_location_agin_message));
        requestPermissionInfo.setAgainPermissionSureText(getString(android.R.string.ok));
        requestPermissionInfo.setAgainPermissionCancelText(getString(android.R.string.cancel));
        return requestPermissionInfo;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with the unregister in onStop, so results reach the list only between onResume
        // and onStop.
        bleScaner.registerScanListener(this);

    }

    /**
     * Starts a fresh scan: it stops any running scan, applies the device filter, then clears
     * earlier results. The lists are cleared after startScan but before any result is handled,
     * because results are delivered as messages on this same thread.
     */
    private void onceScan() {
        if (!verifyCanScanDevice()) {
            isScan = false;
            return;
        }
        bleScaner.stopScan();
        isScan = true;
        bleScaner.setBleDeviceFilter(MyDeviceFilter.getInstance());
        waveView.start();
        bleScaner.startScan();
        scanMacList.clear();
        deviceArrayList.clear();
        wristbandListAdapter.notifyDataSetChanged();
        handlerScan.postDelayed(runnable, 30000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        showBindDeviceDialog(position);
    }

    /**
     * Opens a confirm dialog for the tapped row; position indexes deviceArrayList, which the
     * adapter displays.
     */
    private void showBindDeviceDialog(final int position) {
        // Taken when the user taps, so a scan result that re-sorts the list meanwhile does not
        // change which device is bound.
        final BleDevice device = deviceArrayList.get(position);
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(getString(R.string.exit_dialog_title))
                .setMessage(getString(R.string.bind_dialog_content))
                .addAction(getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, getString(R.string.ok), 0, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // Scanning and listening stop before the tapped device is bound.
                        dialog.dismiss();
                        handlerScan.removeCallbacks(runnable);
                        bleScaner.stopScan();
                        bleScaner.unRegisterScanListener(AddBandWristbandActivity.this);
                        showLoadingDialog("");
                        dismissLoadingDialog();
                        showSuccessDialog(getResources().getString(R.string.bind_success));
                        // Stored weather data is cleared when a new device is bound.
                        SharedPrefereceWeather.clear();
                        SharedPrefereceDevice.save(device);
                        bleScaner.unRegisterScanListener(AddBandWristbandActivity.this);
                        // Connection is requested by MAC after the device is saved; the 1600 ms
                        // delay below lets the success dialog show before the settings screen
                        // replaces this one.
                        bleManager.connDevice(device.getMac());

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                startActivityAndFinish(WristbandSettingActivity.class);
                            }
                        }, 1600);

                    }
                })
                .create(R.style.QMUI_Dialog).show();

    }

    @Override
    protected void onStop() {
        super.onStop();

        bleScaner.unRegisterScanListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scan and drops the pending timeout and any queued scan results before the MAC
        // set is released.
        bleScaner.stopScan();
        handlerScan.removeCallbacksAndMessages(null);
        bleScaner.unRegisterScanListener(this);

        if (scanMacList != null) {
            scanMacList.clear();
            scanMacList = null;
        }
    }

    @Override
    public void onScan(BleDevice bleDevice) {

        handlerScan.sendMessage(handlerScan.obtainMessage(MSG_SCAN_DEVICE, bleDevice));
    }

    /**
     * Asks the system to enable Bluetooth; the outcome comes back in onActivityResult under
     * REQUEST_ENABLE_BT.
     */
    private void jump2OpenBleSetting() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("onActivityResult==>" + requestCode + "/" + resultCode);
        // Only when the user accepted the enable request is the state checked again; a decline
        // does not show the request again.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK
                && verifyCanScanDevice()) {
            onceScan();
        }
    }

    /**
     * Offers to open the system location settings. Nothing here restarts scanning on return; a tap
     * on the wave view does.
     */
    private void dialogForLocation() {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setTitle(R.string.scan_need_location_open_title)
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
                        PhoneFunctionUtil.jump2LocationSetting(AddBandWristbandActivity.this);
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    /**
     * Checks in a fixed order: permission, then Bluetooth, then location mode. It stops at the
     * first missing one and starts only that one's request. A true result means all three hold.
     */
    private boolean verifyCanScanDevice() {
        if (!isGetPermission) {
            LogUtil.e("debug==没有权限 ，请求");
            requestPermission(loadPermissionsConfig());
            return false;
        }
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            LogUtil.e("debug==没有打开蓝牙 ，请求");
            jump2OpenBleSetting();
            return false;
        }

        if (!PhoneFunctionUtil.isLocationModeOpenWith23(this)) {
            LogUtil.e("debug==没有打开位置 ，请求");
            dialogForLocation();
            return false;
        }
        LogUtil.e("debug==可以扫描设备了吗");

        return true;
    }
}
