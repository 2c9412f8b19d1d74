/*
 * Forwards phone events to the connected band as push messages: app notifications, incoming calls
 * and SMS each become a payload from DevDataBaleUtils.createPushMsgContent, written through
 * NpBleManager.writeMostData. App notifications go through two steps: the package name is mapped
 * to an index, then the index is mapped to a device type code, but only if that app's toggle is on
 * in the SleepRemindHrLockEntity read from SharedPrefereceSleepRemindLock. Calls use type code 0
 * and SMS use type code 1, with no toggle check. writeMostData itself drops the payload when the
 * band is not connected or history sync is running.
 */
package com.norraFen.ComfitPro.bleModule;

import com.norraFen.ComfitPro.bleModule.dataUtils.DevDataBaleUtils;
import com.norraFen.ComfitPro.bleModule.entity.SleepRemindHrLockEntity;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceSleepRemindLock;

import npLog.nopointer.core.NpLog;

import npNotificationListener.nopointer.core.callback.MsgCallback;

import ixnebex.runchinaup.util.log.LogUtil;

public class MsgPushHelper extends MsgCallback {

    /**
     * Single instance, created on the first getMsgPushHelper call and returned on every later
     * call.
     */
    private static MsgPushHelper msgPushHelper;
    /**
     * Taken once when the instance is built; all three callbacks write through this same manager.
     */
    private NpBleManager bleManager = NpBleManager.getInstance();

    private MsgPushHelper() {

    }

    public static MsgPushHelper getMsgPushHelper() {
        // Locks on Void.class, the same monitor NpBleManager.getInstance uses, so creation of the
        // two singletons is serialized.
        synchronized (Void.class) {
            if (msgPushHelper == null) {
                synchronized (Void.class) {
                    msgPushHelper = new MsgPushHelper();
                }
            }
        }
        return msgPushHelper;
    }

    @Override
    public void onAppMsgReceive(String packageName, String title, String content) {
        // Logged before any filtering, so notifications that are later dropped still appear in the
        // saved log.
        NpLog.eAndSave(packageName + "/" + title + "/" + content);
        // The toggles are read again for every notification, so a changed setting applies from the
        // next message on.
        SleepRemindHrLockEntity devSleepRemindHRLockEntity = SharedPrefereceSleepRemindLock.read();
        LogUtil.e("debug==>" + devSleepRemindHRLockEntity.toString());
        // message type code sent to the device, -1 means not pushed
        int pushMsgType = -1;
        // An unrecognized package leaves index at -1, which matches no case in the second switch,
        // so pushMsgType stays -1 and nothing is sent.
        int index = -1;
        switch (packageName) {
            case "com.tencent.mm"://微信
                index = 0;
                break;
            case "com.tencent.mobileqq"://QQ
            case "com.tencent.timTIM"://腾讯TIM
                index = 1;
                break;
            case "com.facebook.katana"://FB
                index = 3;
                break;
            case "com.twitter.android":// twitter
                index = 4;
                break;
            case "com.whatsapp"://whatsapp
                index = 5;
                break;
            case "com.facebook.orca"://messager
                index = 6;
                break;
            case "com.alibaba.android.rimet"://dingding
                index = 7;
                break;
            case "jp.naver.line.android": //line
                index = 8;
                break;
            case "com.skype.raider"://skype
            case "com.skype.rover"://skype
                index = 9;
                break;
            case "com.linkedin.android":
                index = 11;
                break;
            case "com.viber.voip"://viber
                index = 12;
                break;
            case "com.instagram.android"://Instagram
                index = 13;
                break;
        }

        // Turns the index into the device type code, or -1 when that app's toggle is off. For
        // example, index 5 with its toggle on gives code 6, and with the toggle off gives -1.
        // Codes 0 and 1 are kept for calls and SMS below.
        switch (index) {
            case 0:
                pushMsgType = devSleepRemindHRLockEntity.isBoolEnableWecaht() ? 2 : -1;
                break;
            case 1:
            case 2:
                pushMsgType = devSleepRemindHRLockEntity.isBoolEnableQQ() ? 3 : -1;
                break;
            case 3:
                pushMsgType = devSleepRemindHRLockEntity.isBoolEnableFacebook() ? 4 : -1;
                break;
            case 4:
                pushMsgType = devSleepRemindHRLockEntity.isBoolEnableTwitter() ? 5 : -1;
                break;
            case 5:
                pushMsgType = devSleepRemindHRLockEntity.isBoolEnableWhatsApp() ? 6 : -1;
                break;
            case 6:
                pushMsgType = devSleepRemindHRLockEntity.isBoolEnableMessenger() ? 7 : -1;
                break;
            case 7:
                pushMsgType = devSleepRemindHRLockEntity.isBoolEnableDingDing() ? 8 : -1;
                break;
            case 8:
                pushMsgType = devSleepRemindHRLockEntity.isBoolEnableLine() ? 9 : -1;
                break;
            case 9:
            case 10:
                pushMsgType = devSleepRemindHRLockEntity.isBoolEnableSkype() ? 10 : -1;
                break;
            case 11:
                pushMsgType = devSleepRemindHRLockEntity.isBoolEnableLinkedin() ? 11 : -1;
                break;
            case 12:
                pushMsgType = devSleepRemindHRLockEntity.isBoolEnableViber() ? 12 : -1;
                break;
            case 13:
                pushMsgType = devSleepRemindHRLockEntity.isBoolEnableInstagram() ? 13 : -1;
                break;
        }
        // Covers both an unknown package and a disabled app.
        if (pushMsgType == -1) {
            return;
        }
        // Title and content are joined with no separator, so title "Ann" and content "hi" are sent
        // as "Annhi".
        bleManager.writeMostData(DevDataBaleUtils.createPushMsgContent(title + content, pushMsgType));
    }

    @Override
    public void onPhoneInComing(String name, String phoneNumber, int type) {
        // Only type 0 is forwarded, and only the phone number is sent, with push type 0. The
        // caller name is not included, and every other type value is ignored.
        if (type == 0) {
            bleManager.writeMostData(DevDataBaleUtils.createPushMsgContent(phoneNumber, 0));
            LogUtil.e("debug===来电铃声响了:" + phoneNumber);
        }
    }

    @Override
    public void onMessageReceive(String id, String address, String messageContent) {
        LogUtil.e("debug===接收到短信::" + address + " messageContent:" + messageContent);
        // The SMS payload is "address:content", sent with push type 1 and no toggle check.
        bleManager.writeMostData(DevDataBaleUtils.createPushMsgContent(address + ":" + messageContent, 1));
    }

}
