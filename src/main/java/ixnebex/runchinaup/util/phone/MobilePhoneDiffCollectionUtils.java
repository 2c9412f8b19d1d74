/*
 * Answers, for the running device, whether the GPS location service has to be switched on before
 * LBS positioning or a BLE scan. Both public methods upper-case Build.MANUFACTURER, log device
 * details, and pass control to a package-private helper for that brand. The HUAWEI and VIVO
 * helpers also receive LBS_LOCATION or BLE_SCAN to pick which rule applies. Only two cases can
 * yield true: HUAWEI for LBS on SDK 28 or later, and VIVO for BLE on SDK 24 or later. Every other
 * listed brand, and any brand missing from the switch, yields false.
 */
package ixnebex.runchinaup.util.phone;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

import ixnebex.runchinaup.util.log.LogUtil;

/**
 * 关于手机定位权限问题处理
 * 获取手机型号
 * android.os.Build.MODEL
 * <p>
 * 获取手机品牌
 * android.os.Build.BRAND
 */
public class MobilePhoneDiffCollectionUtils {

    /**
     * Selector values passed to the HUAWEI and VIVO helpers; any other int matches neither case in
     * those switches, so the helper returns its initial false.
     */
    private static final int LBS_LOCATION = 1;
    private static final int BLE_SCAN = 2;

    /**
     * 返回   是否LBS定位必须开启GPS定位服务
     */
    public static boolean isLocationMustOpenGPS(Context context){
        // Starts as false, so a manufacturer that matches no case (the switch has no default
        // branch) gives false.
        boolean IsLocationMustOpenGPS=false;
        // Upper-casing with Locale.ROOT makes the match independent of how the vendor cases the
        // string and of the device locale, e.g. "Xiaomi" becomes "XIAOMI" and hits that case.
        String manufacturer=Build.MANUFACTURER.toUpperCase(Locale.ROOT);
        LogUtil.e("名称:" + manufacturer);
        LogUtil.e("系统版本号 :" + Build.VERSION.RELEASE);
        LogUtil.e("手机型号 :" + Build.MODEL);
        LogUtil.e("手机厂商  :" + Build.BRAND);
        // Only HUAWEI and VIVO are told which check is being asked for; every other brand's helper
        // gives the same answer to both public methods.
        switch (manufacturer){
            case "OPPO": IsLocationMustOpenGPS= mustOpenGPSWithOPPO();
                break;
            case "HUAWEI": IsLocationMustOpenGPS= mustOpenGPSWithHUAWEI(LBS_LOCATION);
                break;
            case "VIVO": IsLocationMustOpenGPS= mustOpenGPSWithVIVO(LBS_LOCATION);
                break;
            case "XIAOMI": IsLocationMustOpenGPS= mustOpenGPSWithXIAOMI();
                break;
            case "LG": IsLocationMustOpenGPS= mustOpenGPSWithLG();
                break;
            case "MEIZU": IsLocationMustOpenGPS= mustOpenGPSWithMEIZU();
                break;
            case "COOLPAD": IsLocationMustOpenGPS= mustOpenGPSWithCOOLPAD();
                break;
            case "SAMSUNG": IsLocationMustOpenGPS= mustOpenGPSWithSAMSUNG();
                break;
            case "SONY": IsLocationMustOpenGPS= mustOpenGPSWithSONY();
                break;
        }

        return IsLocationMustOpenGPS;
    }

    /**
     * 返回   是否BLE扫描：必须开启GPS定位服务
     */
    public static boolean isBleScanMustOpenGPS(Context context){
        // Same brand dispatch as isLocationMustOpenGPS, except HUAWEI and VIVO receive BLE_SCAN,
        // so for example a VIVO device on SDK 26 gets true here but false from the location check.
        boolean IsLocationMustOpenGPS=false;
        String manufacturer=Build.MANUFACTURER.toUpperCase();
        LogUtil.e("名称:" + manufacturer);
        LogUtil.e("系统版本号 :" + Build.VERSION.RELEASE);
        LogUtil.e("手机型号 :" + Build.MODEL);
        LogUtil.e("手机厂商  :" + Build.BRAND);
        switch (manufacturer){
            case "OPPO": IsLocationMustOpenGPS= mustOpenGPSWithOPPO();
                break;
            case "HUAWEI": IsLocationMustOpenGPS= mustOpenGPSWithHUAWEI(BLE_SCAN);
                break;
            case "VIVO": IsLocationMustOpenGPS= mustOpenGPSWithVIVO(BLE_SCAN);
                break;
            case "XIAOMI": IsLocationMustOpenGPS= mustOpenGPSWithXIAOMI();
                break;
            case "LG": IsLocationMustOpenGPS= mustOpenGPSWithLG();
                break;
            case "MEIZU": IsLocationMustOpenGPS= mustOpenGPSWithMEIZU();
                break;
            case "COOLPAD": IsLocationMustOpenGPS= mustOpenGPSWithCOOLPAD();
                break;
            case "SAMSUNG": IsLocationMustOpenGPS= mustOpenGPSWithSAMSUNG();
                break;
            case "SONY": IsLocationMustOpenGPS= mustOpenGPSWithSONY();
                break;
        }

        return IsLocationMustOpenGPS;

    }

    /**
     * Result depends on both type and SDK level: BLE_SCAN always gives false, LBS_LOCATION gives
     * true from SDK_INT 28 upward, so SDK 27 gives false and SDK 29 gives true.
     */
    static boolean mustOpenGPSWithHUAWEI(int type){
        boolean mustOpenGPSWithHUAWEI=false;
        int codeInt=Build.VERSION.SDK_INT;
        // The release string only goes to the log; the decision uses SDK_INT alone.
        String codeString=Build.VERSION.RELEASE;
        LogUtil.e("codeInt==>" + codeInt);
        LogUtil.e("codeString==>" + codeString);
        switch (type){
            case BLE_SCAN:
                mustOpenGPSWithHUAWEI=false;
                break;
            case LBS_LOCATION:
                mustOpenGPSWithHUAWEI=codeInt>=28?true:false;
                break;
        }

        return mustOpenGPSWithHUAWEI;
    }

    /**
     * Same shape as the HUAWEI rule with the cases swapped: LBS_LOCATION always gives false,
     * BLE_SCAN gives true from SDK_INT 24 upward, e.g. SDK 23 false, SDK 24 true.
     */
    static boolean mustOpenGPSWithVIVO(int type){
        boolean mustOpenGPSWithVIVO=false;
        int codeInt=Build.VERSION.SDK_INT;
        String codeString=Build.VERSION.RELEASE;
        LogUtil.e("codeInt==>" + codeInt);
        LogUtil.e("codeString==>" + codeString);
        switch (type){
            case BLE_SCAN:
                mustOpenGPSWithVIVO=codeInt>=24?true:false;
                break;
            case LBS_LOCATION:
                mustOpenGPSWithVIVO=false;
                break;
        }

        return mustOpenGPSWithVIVO;
    }

    /**
     * Logs the SDK level and release string and returns false whatever they are; the MEIZU,
     * XIAOMI, SAMSUNG, SONY, LG and COOLPAD helpers below follow the same pattern.
     */
    static boolean mustOpenGPSWithOPPO(){
        boolean mustOpenGPSWithOPPO=false;
        int codeInt=Build.VERSION.SDK_INT;
        String codeString=Build.VERSION.RELEASE;
        LogUtil.e("codeInt==>" + codeInt);
        LogUtil.e("codeString==>" + codeString);

        return mustOpenGPSWithOPPO;
    }

    static boolean mustOpenGPSWithMEIZU(){
        boolean mustOpenGPSWithMEIZU=false;
        int codeInt=Build.VERSION.SDK_INT;
        String codeString=Build.VERSION.RELEASE;
        LogUtil.e("codeInt==>" + codeInt);
        LogUtil.e("codeString==>" + codeString);

        return mustOpenGPSWithMEIZU;
    }
    static boolean mustOpenGPSWithXIAOMI(){
        boolean mustOpenGPSWithXIAOMI=false;
        int codeInt=Build.VERSION.SDK_INT;
        String codeString=Build.VERSION.RELEASE;
        LogUtil.e("codeInt==>" + codeInt);
        LogUtil.e("codeString==>" + codeString);

        return mustOpenGPSWithXIAOMI;
    }
    static boolean mustOpenGPSWithSAMSUNG(){
        boolean mustOpenGPSWithSAMSUNG=false;
        int codeInt=Build.VERSION.SDK_INT;
        String codeString=Build.VERSION.RELEASE;
        LogUtil.e("codeInt==>" + codeInt);
        LogUtil.e("codeString==>" + codeString);

        return mustOpenGPSWithSAMSUNG;
    }
    static boolean mustOpenGPSWithSONY(){
        boolean mustOpenGPSWithSONY=false;
        int codeInt=Build.VERSION.SDK_INT;
        String codeString=Build.VERSION.RELEASE;
        LogUtil.e("codeInt==>" + codeInt);
        LogUtil.e("codeString==>" + codeString);

        return mustOpenGPSWithSONY;
    }
    static boolean mustOpenGPSWithLG(){
        boolean mustOpenGPSWithLG=false;
        int codeInt=Build.VERSION.SDK_INT;
        String codeString=Build.VERSION.RELEASE;
        LogUtil.e("codeInt==>" + codeInt);
        LogUtil.e("codeString==>" + codeString);

        return mustOpenGPSWithLG;
    }
    /**
     * Like the other fixed-answer helpers, returns false to both the location and BLE callers
     * regardless of SDK level.
     */
    static boolean mustOpenGPSWithCOOLPAD(){
        boolean mustOpenGPSWithCOOLPAD=false;
        int codeInt=Build.VERSION.SDK_INT;
        String codeString=Build.VERSION.RELEASE;
        LogUtil.e("codeInt==>" + codeInt);
        LogUtil.e("codeString==>" + codeString);

        return mustOpenGPSWithCOOLPAD;
    }
}
