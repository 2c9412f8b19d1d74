/*
 * Runs a firmware upgrade for the saved wristband. The update button asks the server for firmware
 * matching the band's device name; if the band is connected and DevDataUtil.isCanOTA accepts the
 * versions, a dialog offers it. Accepting it, or opening the screen with isAutoUpgrade set, puts
 * the band into OTA mode and downloads the file. After a successful download, handler scans for a
 * device advertising one of three bootloader names, and a check at 90 seconds shows a retry dialog
 * if no OTA progress has arrived. onScan starts NpOtaHelper on the HTX or Nordic path, and its
 * callback drives the progress ring, reconnects the band and closes the page.
 */
package com.norraFen.ComfitPro.deviceModule;

import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.TitleActivity;
import com.norraFen.ComfitPro.bleModule.MyDeviceFilter;
import com.norraFen.ComfitPro.bleModule.entity.DeviceFunctionAndInfo;
import com.norraFen.ComfitPro.bleModule.entity.DeviceVersionEntity;
import com.norraFen.ComfitPro.bleModule.helper.DevFirmwareInfoHelper;
import com.norraFen.ComfitPro.bleModule.helper.DevFunctionInfoHelper;
import com.norraFen.ComfitPro.bleModule.ota.DfuService;
import com.norraFen.ComfitPro.bleModule.util.DevDataUtil;
import com.norraFen.ComfitPro.databaseModule.step.StepServiceImpl;
import com.norraFen.ComfitPro.netModule.NetManager;
import com.norraFen.ComfitPro.netModule.entity.device.FirmwareInfoEntity;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceDevice;
import com.norraFen.ComfitPro.userModule.UserUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import npLog.nopointer.core.NpLog;

import npble.nopointer.ble.scan.BleDeviceFilter;
import npble.nopointer.ble.scan.BleScanner;
import npble.nopointer.ble.scan.ScanListener;
import npble.nopointer.device.BleDevice;
import npble.nopointer.ota.NpFirmType;
import npble.nopointer.ota.NpOtaHelper;
import npble.nopointer.ota.NpOtaState;
import npble.nopointer.ota.callback.NpOtaCallback;

import org.apache.commons.lang.time.DateFormatUtils;

import ixnebex.runchinaup.util.log.LogUtil;
import ixnebex.runchinaup.widget.progressView.CircleProgressView;

import welvedex.runchinaup.core.ycimpl.data.YCRespData;
import welvedex.runchinaup.core.ycimpl.parser.YCDownloader;
import welvedex.runchinaup.core.ycimpl.response.YCResponseListener;

/**
 * 手环OTA页面
 */
public class WristbandOtaActivity extends TitleActivity implements ScanListener<BleDevice> {
  /**
   * Filled by WristbandOtaActivity_ViewBinding, which assigns this package-private field directly.
   */
  @BindView(R.id.ota_version_txtView)
  TextView tvVersionCode;
  @BindView(R.id.ota_mac_txtView)
  TextView tvDeviceMac;

  /**
   * Shows the device name as its big text and the OTA progress, from 0 to 100, as its value.
   */
  private CircleProgressView circleProgressView;
  private float[] outerRadian = new float[]{100, 100, 100, 100, 100, 100, 100, 100};
  /**
   * Read from the launching intent in initView; when true, the download starts without the
   * confirmation dialog.
   */
  private boolean isAutoUpgrade = false;

  /**
   * A shared scanner instance. This screen swaps its filter and listener, so reConn and onDestroy
   * put MyDeviceFilter back.
   */
  private BleScanner bleScaner = BleScanner.getInstance();

  @Override
  public int loadLayout() {
    return R.layout.activtiy_wristband_ota_layout;
  }

  @OnClick({R.id.ota_update_btn})
  void click(View v) {
    // Returns quietly with no toast when no named device is saved or when the band's version or
    // function info is missing.
    BleDevice deviceInfo = SharedPrefereceDevice.read();
    if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getName())) {
      return;
    }

    DeviceFunctionAndInfo deviceFunctionAndInfo = DevFunctionInfoHelper.getInstance().getDeviceFunctionAndInfo();
    DeviceVersionEntity deviceVersionEntity = DevFirmwareInfoHelper.getInstance().getDeviceVersionEntity();
    if(deviceVersionEntity == null){
      return;
    }
    if(deviceFunctionAndInfo == null){
      return;
    }
    if (deviceFunctionAndInfo != null) {
      // The query is keyed by the device name from DeviceFunctionAndInfo, not by the saved device
      // name.
      NetManager.getNetManager().queryNetFirmwareInfo(deviceFunctionAndInfo.getDeviceName(), new YCResponseListener<YCRespData<FirmwareInfoEntity>>() {
        @Override
        public void onSuccess(YCRespData<FirmwareInfoEntity> data) {
          // A missing body or an empty download URL is reported as already being the latest
          // firmware.
          if (data != null && data.getData() != null && !TextUtils.isEmpty(data.getData().getUrl())) {
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                // Checked on the UI thread: the band must still be connected and isCanOTA must
                // accept the band's version name against the server's version code.
                if (bleManager.isConnected() && DevDataUtil.isCanOTA(deviceVersionEntity.getVersionName(), data.getData().getVersionCode())) {
                  showNewFirmware(data.getData());
                } else {
                  showToast(R.string.is_last_firmware);
                }
              }
            });
          } else {
            showToast(R.string.is_last_firmware);
          }
        }
      });
    }
  }

  /**
   * Created during construction with no Looper argument, so it runs on the main thread. It handles
   * the download-complete message and the 90-second progress check.
   */
  private Handler handler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if(msg.what == MSG_DOWN_SUCCESS){
        dismissLoadingDialog();
        showLoadingDialog(getResources().getString(R.string.init_firmware));
        LogUtil.e("debug==即将开始OTA了");
        // Scanning starts three seconds later. Clearing connFlag first makes the next device that
        // passes the filter start the upgrade in onScan.
        postDelayed(new Runnable() {
          @Override
          public void run() {
            connFlag = false;
            if(bleManager.isConnected()){
              bleManager.isConnected();
            }
            bleScaner.registerScanListener(WristbandOtaActivity.this);
            bleScaner.startScan();
          }
        }, 3000);
        // Reset here and set again by the OTA callback's progress or success. If neither arrives
        // within 90000 ms, MSG_AUTH_IN_OTA shows the retry dialog.
        isInOtaStep = false;
        sendEmptyMessageDelayed(MSG_AUTH_IN_OTA, 90000);
      }else if(msg.what == MSG_AUTH_IN_OTA){
        NpLog.eAndSave("开始验证");
        // onProgress and onSuccess also remove this pending message, so this branch is reached
        // only when neither has run yet.
        if(!isInOtaStep){
          dismissLoadingDialog();
          showReHtxOTADialog();
        }
      }
    }
  };

  /**
   * The changelog section is added only when the server sent one, so the dialog message may be
   * empty.
   */
  private void showNewFirmware(final FirmwareInfoEntity firmwareInfoEntity) {
    String msg = "";
    if (!TextUtils.isEmpty(firmwareInfoEntity.getVersionLog())) {
      msg = getResources().getString(R.string.firmware_log) + "\n";
      msg += firmwareInfoEntity.getVersionLog() + "\n\n";
    }
   new QMUIDialog.MessageDialogBuilder(this)
           .setTitle(this.getString(R.string.find_new_firmware_title) + firmwareInfoEntity.getVersionCode())
           .setMessage(msg)
           .addAction(this.getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
             @Override
             public void onClick(QMUIDialog dialog, int index) {
               dialog.dismiss();
             }
           })
           .addAction(0, this.getString(R.string.ok), 2, new QMUIDialogAction.ActionListener() {
             @Override
             public void onClick(QMUIDialog dialog, int index) {
               dialog.dismiss();
               down(firmwareInfoEntity);
             }
           }).create(R.style.QMUI_Dialog).show();
  }

  /**
   * MSG_DOWN_SUCCESS carries the downloaded File as obj, but handleMessage relies on the
   * otaHexFile field instead.
   */
  static final int MSG_DOWN_SUCCESS = 1;
  static final int MSG_AUTH_IN_OTA = 2;

  private void down(FirmwareInfoEntity firmwareInfo) {
    // OTA mode is switched on before the download starts. If the download fails, onFailure
    // switches it off again.
    bleManager.setOTAMode(true);
    bleManager.writeDataWithOutTips(DevDataUtil.startOTAMode());

    // Prefixing the server file name with the yyyyMMdd date keeps downloads from different days
    // apart, while a repeat on the same day targets the same path.
    String date = new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());
    // Files go under Comfit/ota on external storage, and mkdirs creates both directory levels when
    // they are missing.
    File fileCheck = new File(Environment.getExternalStorageDirectory(), "Comfit" + File.separator + "ota" + File.separator);
    if (!fileCheck.exists()) {
      fileCheck.mkdirs();
    }
    // Kept in a field because onScan and the retry dialog later pass its path to NpOtaHelper.
    otaHexFile = new File(fileCheck, date + firmwareInfo.getFileName());
    LogUtil.e("debug====>" + firmwareInfo.toString());
    YCDownloader.getYcDownloader().download(firmwareInfo.getUrl(), otaHexFile, new YCDownloader.OnDownloadListener() {

      @Override
      public void onProgress(int process) {
        LogUtil.e("debug===数据下载:" + process);
      }

      @Override
      public void onFailure(IOException e) {
        LogUtil.e("debug===数据下载:" + e.getLocalizedMessage());
        // Dialog and loading work is posted through runOnUiThread so it runs on the main thread.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            dismissLoadingDialog();
            bleManager.setOTAMode(false);
            showFailDialog(getResources().getString(R.string.ota_failure));
          }
        });
      }

      @Override
      public void onSuccess(File file) {
        LogUtil.e("debug==file 长度==>" + file.length());
        // Routed through handler so the scan and timeout steps run on the main thread.
        handler.sendMessage(handler.obtainMessage(MSG_DOWN_SUCCESS, file));
      }
    });
  }

  @Override
  public void initView() {
    super.initView();
    titleBar.setTitle(R.string.firmware_upg);
    circleProgressView = findViewById(R.id.ota_progress_view);
    // 进度开始的角度
    circleProgressView.setOutSideStartAngle(270);
    // 弧形的可绘制角度
    circleProgressView.setOutSideSweepAngle(360);
    // 总进度
    circleProgressView.setMaxValue(100);
    circleProgressView.setMinValue(0);
    // 未完成进度的颜色
    circleProgressView.setDefaultProgressBarColor(Color.parseColor("#999999"));
    // 完成进度的颜色
    circleProgressView.setProgressBarColor(getResources().getColor(R.color.colorPrimary));
    circleProgressView.setProgressBarWidth(QMUIDisplayHelper.dp2px(this, 4));
    circleProgressView.setBigTextSize(16);
    circleProgressView.setBigTextColor(Color.parseColor("#333333"));
    circleProgressView.setSmallText("");
    circleProgressView.startProgress(0, 10);

    BleDevice deviceInfo = SharedPrefereceDevice.read();
    if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getName())) {
      circleProgressView.setBigText(deviceInfo.getName());
    }
    if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getMac())) {
      tvDeviceMac.setText(deviceInfo.getMac());
    }

    DeviceVersionEntity deviceVersionEntity = DevFirmwareInfoHelper.getInstance().getDeviceVersionEntity();
    if (deviceVersionEntity == null) {
      tvVersionCode.setText("--");
    } else {
      tvVersionCode.setText(deviceVersionEntity.getVersionName());
    }
    // Any running scan is stopped before the filter changes. The new filter accepts only names
    // equal, ignoring case, to CZWDFU, DfuTarg or CZWHTX_DFU and rejects unnamed devices.
    bleScaner.stopScan();
    bleScaner.setBleDeviceFilter(new BleDeviceFilter() {
      @Override
      public boolean filter(BleDevice bleDevice) {
        if (bleDevice == null) {
          return false;
        }
        if (TextUtils.isEmpty(bleDevice.getName())) {
          return false;
        }
        if (bleDevice.getName().equalsIgnoreCase("CZWDFU")
                || bleDevice.getName().equalsIgnoreCase("DfuTarg")
                || bleDevice.getName().equalsIgnoreCase("CZWHTX_DFU")) {
          return true;
        }
        return false;
      }
    });
    // With isAutoUpgrade set, the intent must also carry a Serializable FirmwareInfoEntity under
    // otaFile; if it is absent, nothing starts.
    isAutoUpgrade = getIntent().getBooleanExtra("isAutoUpgrade", false);
    if (isAutoUpgrade) {
      FirmwareInfoEntity firmwareInfoEntity = (FirmwareInfoEntity) getIntent().getSerializableExtra("otaFile");
      if (firmwareInfoEntity != null) {
        showLoadingDialog("");
        down(firmwareInfoEntity);
      }
    }
  }

  /**
   * While true, scan results are ignored. It is cleared just before a scan meant to start OTA and
   * set again in onScan, so only the first matching device starts an upgrade.
   */
  private boolean connFlag = true;
  File otaHexFile = null;
  /**
   * MAC address of the CZWHTX_DFU device that last started an HTX upgrade. While set, the retry
   * dialog restarts OTA on it directly instead of scanning again.
   */
  private String failureMac = null;

  /**
   * Decides how an OTA failure is handled: HTX gets the retry dialog, while Nordic or null gets a
   * failure dialog and a reconnect.
   */
  private NpFirmType firmType = null;
  NpOtaHelper otaHelper = NpOtaHelper.getInstance();

  /**
   * Becomes true once OTA progress or success is reported. While it stays false, the 90-second
   * check shows the retry dialog.
   */
  private boolean isInOtaStep = false;
  @Override
  public void onScan(BleDevice bleDevice) {
    if (bleDevice == null) {
      return;
    }
    LogUtil.e("debug==>扫描到设备=" + bleDevice.toString());
    if (connFlag == false) {
      LogUtil.e("debug==>开始ota" + bleDevice.getName());
      LogUtil.e("debug==>文件长度" + otaHexFile.length() / (float) 1000);
      bleScaner.stopScan();
      // HTX upgrades start five seconds after the scan stops. Nordic upgrades start immediately,
      // with DfuService registered as the DFU service class.
      if ("CZWHTX_DFU".equalsIgnoreCase(bleDevice.getName())) {
        firmType = NpFirmType.HTX;
        failureMac = bleDevice.getMac();
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            otaHelper.startOTA(WristbandOtaActivity.this, otaHexFile.getPath(), bleDevice.getMac(), NpFirmType.HTX, otaCallback);
          }
        }, 5000);
      } else {
        firmType = NpFirmType.NORDIC;
        otaHelper.setDfuBaseService(DfuService.class);
        otaHelper.startOTA(this, otaHexFile.getPath(), bleDevice.getMac(), NpFirmType.NORDIC, otaCallback);
      }
      // Set again before any delayed start runs, so further scan results cannot launch a second
      // upgrade.
      connFlag = true;
    }
  }

  NpOtaCallback otaCallback = new NpOtaCallback() {
    @Override
    public void onFailure(int code, String msg) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // An HTX failure frees the helper before offering a retry. Other failures end in a
          // failure dialog and a reconnect to the saved band.
          if(firmType != null && firmType == NpFirmType.HTX){
            otaHelper.free();
            showReHtxOTADialog();
          }else{
            showFailDialog(getResources().getString(R.string.ota_failure));
            reConn();
          }
        }
      });
    }

    @Override
    public void onSuccess() {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // Setting this and removing the pending check stops the 90-second timeout from showing
          // the retry dialog after success.
          isInOtaStep = true;
          handler.removeMessages(MSG_AUTH_IN_OTA);
          bleManager.setOTAMode(false);
          dismissLoadingDialog();
          showSuccessDialog(getResources().getString(R.string.ota_success));
          // After a successful upgrade, today's step records for the current user are deleted.
          deleteTodayData();
          reConn();

          // finish waits two seconds so the success dialog can be seen before the page closes.
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              finish();
            }
          }, 2000);
        }
      });
    }

    @Override
    public void onProgress(final int progress) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          isInOtaStep =true;
          handler.removeMessages(MSG_AUTH_IN_OTA);
          dismissLoadingDialog();
          // progress is already an int, so the Float round trip passes the same value to the ring.
          circleProgressView.setProgressValue(Float.valueOf(progress).intValue());
          LogUtil.e("deug====ota--->" + progress);
        }
      });

    }

    @Override
    public void onCurrentState(NpOtaState state) {
      super.onCurrentState(state);
    }
  };
  /**
   * Restores the normal device filter and leaves OTA mode, then reconnects to the saved MAC. With
   * no saved MAC, it stops after the first two steps.
   */
  private void reConn() {
    bleScaner.setBleDeviceFilter(MyDeviceFilter.getInstance());
    bleManager.setOTAMode(false);

    BleDevice deviceInfo = SharedPrefereceDevice.read();
    if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getMac())) {
      return;
    }
    bleManager.connDevice(deviceInfo.getMac());
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Drops delayed scan starts, the 90-second check and the delayed finish, then undoes the
    // scanner and OTA-mode changes this screen made.
    handler.removeCallbacksAndMessages(null);
    bleScaner.stopScan();
    bleScaner.unRegisterScanListener(this);
    bleScaner.setBleDeviceFilter(MyDeviceFilter.getInstance());
    bleManager.setOTAMode(false);
  }

  private void deleteTodayData() {
    // Today's date as yyyy-MM-dd, together with the current user id, selects the step data to
    // delete.
    String dateTime = DateFormatUtils.format(new Date(), "yyyy-MM-dd");
    StepServiceImpl.getInstance().deleteDayData(UserUtil.getUid(), dateTime);
  }

  /**
   * Built once and reused, so repeated failures show the same dialog rather than stacking new
   * ones.
   */
  QMUIDialog reOtaDialog = null;
  private void showReHtxOTADialog(){
    if(reOtaDialog == null){
      reOtaDialog = new QMUIDialog.MessageDialogBuilder(this)
              .setMessage(getString(R.string.agin_ota))
              .addAction(getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                  dialog.dismiss();
                  finish();
                }
              })
              .addAction(0, getString(R.string.ok), 2, new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                  dialog.dismiss();
                  circleProgressView.setProgressValue(0);
                  // Without a known bootloader MAC, a retry repeats the scan path, including a
                  // fresh 90-second check.
                  if (failureMac == null) {
                    connFlag = false;
                    isInOtaStep = false;
                    bleScaner.registerScanListener(WristbandOtaActivity.this);
                    bleScaner.startScan();
                    handler.sendEmptyMessageDelayed(MSG_AUTH_IN_OTA, 90000);
                    return;
                  }
                  // Only the MAC of this BleDevice reaches startOTA; the name is not passed on.
                  final BleDevice curBleDevice = new BleDevice("CZWHTX_DFU", failureMac);
                  otaHelper.startOTA(WristbandOtaActivity.this, otaHexFile.getPath(), curBleDevice.getMac(), NpFirmType.HTX, otaCallback);
                }
              }).create(R.style.QMUI_Dialog);
      // The dialog cannot be dismissed, so the user must choose either retry or cancel, and cancel
      // finishes the page.
      reOtaDialog.setCancelable(false);
      reOtaDialog.setCanceledOnTouchOutside(false);
    }
    reOtaDialog.show();
  }

  @Override
  public void onFailure(int errorCode) {

  }
}
