/*
 * Builds form requests for the app's account, profile, device, health-record, training, weather
 * and update endpoints, and sends them through the inherited IRequest post and get methods. Each
 * endpoint method fills a YCReqParaObj and passes it to ycPost. ycPost stops when the network is
 * down; otherwise post adds the stored token when there is one, logs the URL, attaches the shared
 * error-code parser to the listener and sends the form. The trailing Class arguments give
 * YCResponseParser the nested response type, outer to inner. A single eagerly created instance is
 * reached through getNetManager.
 */
package com.norraFen.ComfitPro.netModule;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.norraFen.ComfitPro.MainApplication;
import com.norraFen.ComfitPro.bleModule.util.DevDataUtil;
import com.norraFen.ComfitPro.databaseModule.blood.BloodDataTable;
import com.norraFen.ComfitPro.databaseModule.hr.HrDataTable;
import com.norraFen.ComfitPro.databaseModule.sleep.SleepDataTable;
import com.norraFen.ComfitPro.databaseModule.step.StepDataTable;
import com.norraFen.ComfitPro.homeModule.train.TrainBean;
import com.norraFen.ComfitPro.homeModule.train.TrainDataBean;
import com.norraFen.ComfitPro.netModule.cfg.CommunityCfg;
import com.norraFen.ComfitPro.netModule.cfg.DevDataCfg;
import com.norraFen.ComfitPro.netModule.cfg.UserCfg;
import com.norraFen.ComfitPro.netModule.entity.LocationEntity;
import com.norraFen.ComfitPro.netModule.entity.VersionInfoBean;
import com.norraFen.ComfitPro.netModule.entity.WeatherEntity;
import com.norraFen.ComfitPro.netModule.entity.WebHelpInstructionEntity;
import com.norraFen.ComfitPro.netModule.entity.device.FirmwareInfoEntity;
import com.norraFen.ComfitPro.netModule.entity.pckEntity.PackAllData;
import com.norraFen.ComfitPro.netModule.entity.pckEntity.PckUserEntity;
import com.norraFen.ComfitPro.netModule.entity.pckEntity.measure.DownloadBloodFromNetEntity;
import com.norraFen.ComfitPro.netModule.entity.pckEntity.measure.DownloadHrOxFromNetEntity;
import com.norraFen.ComfitPro.netModule.entity.pckEntity.sleep.DownloadSleepFromNetEntity;
import com.norraFen.ComfitPro.netModule.entity.pckEntity.step.DownLoadStepFromNetEntity;
import com.norraFen.ComfitPro.netModule.entity.user.UserEntity;
import com.norraFen.ComfitPro.netModule.entity.user.UserInfoBean;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceToken;
import com.norraFen.ComfitPro.userModule.country.CountryBean;
import com.norraFen.ComfitPro.utils.GetDeviceId;

import me.panpf.sketch.util.SketchMD5Utils;

import npLog.nopointer.core.NpLog;

import okhttp3.Callback;

import ixnebex.runchinaup.util.log.LogUtil;

import welvedex.runchinaup.core.OkHttpCore;
import welvedex.runchinaup.core.abs.IRequest;
import welvedex.runchinaup.core.ycimpl.data.YCResp;
import welvedex.runchinaup.core.ycimpl.data.YCRespData;
import welvedex.runchinaup.core.ycimpl.data.YCRespListData;
import welvedex.runchinaup.core.ycimpl.parser.YCErrCodeParser;
import welvedex.runchinaup.core.ycimpl.parser.YCResponseParser;
import welvedex.runchinaup.core.ycimpl.request.YCReqParaObj;
import welvedex.runchinaup.core.ycimpl.response.YCResponseListener;
import welvedex.runchinaup.log.welveDexLog;
import welvedex.runchinaup.utils.NetworkUtils;

/**
 * Also implements UserCfg, CommunityCfg and DevDataCfg, so their members are reachable here
 * without qualification.
 */
public class NetManager extends IRequest implements UserCfg, CommunityCfg, DevDataCfg {

    /**
     * Created when the class loads, so getNetManager always returns this same instance and needs
     * no null check or locking.
     */
    private static NetManager netManager = new NetManager();
    /**
     * Every request shares this one parser, set in the constructor; post and get both attach it to
     * the listener before sending.
     */
    private YCErrCodeParser ycErrCodeParser = null;

    /**
     * Receives every error code the shared parser reports, together with its message.
     */
    private WelveDexCodeParserHelper welveDexCodeParserHelper = WelveDexCodeParserHelper.getNetCodeParserHelper();

    public static NetManager getNetManager() {
        return netManager;
    }

    /**
     * Private so that the static instance is the only one; the anonymous parser captures this
     * instance's helper field.
     */
    private NetManager() {
        ycErrCodeParser = new YCErrCodeParser() {
            @Override
            public void parser(Integer errorCode, String msg) {
                // Logs the bare code, then forwards both code and message so the helper decides
                // how the app reacts.
                welveDexLog.e("" + errorCode);
                welveDexCodeParserHelper.onErrorCode(errorCode, msg);
            }
        };
    }

    //全请求 post
    private void post(String domainUrl, String path, YCReqParaObj ycReqParaObj, YCResponseListener ycResponseListener, Class<?>... clazz) {
        // The log line is domain plus path followed by "===>"; either part is skipped when empty,
        // so a null path is not logged as the text "null".
        StringBuilder debug = new StringBuilder();
        if (!TextUtils.isEmpty(domainUrl))
            debug.append(domainUrl);
        if (!TextUtils.isEmpty(path))
            debug.append(path);

        debug.append("===>");
        // The token is added only when there is a parameter object to hold it, so a call with null
        // parameters goes out with no token and no body.
        if (null != ycReqParaObj) {
            // 参数和 token 都不进入日志：参数里有用户名和密码
            String token = SharedPrefereceToken.read();
            // An empty or missing stored token adds no token field at all, rather than an empty
            // one.
            if (!TextUtils.isEmpty(token)) {
                ycReqParaObj.addPara("token", token);
            }
        }

        {
            //Debug:
            welveDexLog.e(debug.toString());
        }

        // Must happen before sending, or server error codes in the response would not reach the
        // shared parser.
        ycResponseListener.cfgYCErrCodeParser(ycErrCodeParser);
        // The URL is plain concatenation, so path must start with "/". The YCResp default applies
        // only when null is passed explicitly, because a varargs call with no classes yields an
        // empty array, not null.
        post(domainUrl + path, new YCResponseParser(ycResponseListener, clazz == null ? new Class<?>[]{YCResp.class} : clazz), null == ycReqParaObj ? null : ycReqParaObj.getFormBody());
    }


    /**
     * Unlike post, this adds no token, does no network check and does not default clazz, so the
     * caller must supply the full URL and response classes.
     */
    public void get(String domainUrl, YCResponseListener ycResponseListener, Class<?>... clazz) {
        ycResponseListener.cfgYCErrCodeParser(ycErrCodeParser);
        get(domainUrl, new YCResponseParser(ycResponseListener, clazz));
    }

    /**
     * Goes straight to OkHttpCore with the raw OkHttp callback: no token, no error-code parser and
     * no YC response parsing.
     */
    public void originalGet(String url, Callback callback) {
        OkHttpCore.getRequest(url, callback);
    }

    /**
     * Shared entry for every endpoint method below; it prefixes path with NetCfg.domainUrl.
     */
    private void ycPost(String path, YCReqParaObj ycReqParaObj, YCResponseListener ycResponseListener, Class<?>... clazz) {
        // When the network is unavailable the request is dropped: NetWorkHelper is notified, but
        // the listener receives no callback.
        if (!NetworkUtils.isAvailable(MainApplication.getMainApplication())) {
            LogUtil.e("debug===网络不可用哦");
            NetWorkHelper.getInstance().notifyNetNotAvailable();
            // Returning here means callers waiting on the listener must rely on NetWorkHelper's
            // notification to learn of the failure.
            return;
        }
        post(NetCfg.domainUrl, path, ycReqParaObj, ycResponseListener, clazz);
    }

    /**
     * YCRespData.class then PckUserEntity.class tells the parser to read a YCRespData whose data
     * is a PckUserEntity.
     */
    public void login(String userName, String password, String areaCode, YCResponseListener<YCRespData<PckUserEntity>> ycResponseListener) {
        YCReqParaObj scanDevice = YCReqParaObj.create("userName", userName);
        // The server receives the lowercase hex MD5 of the password, never the plain text.
        scanDevice.addPara("password", SketchMD5Utils.md5(password).toLowerCase());
        scanDevice.addPara("areaCode", areaCode);
        ycPost("/account/login", scanDevice, ycResponseListener, YCRespData.class, PckUserEntity.class);
    }


    /**
     * Same endpoint as login, but the caller builds every field; nothing is hashed here, so the
     * caller must add the already-hashed password.
     */
    public void userLoginWithPwd(YCReqParaObj scanDevice, YCResponseListener<YCRespData<PckUserEntity>> ycResponseListener) {
        ycPost("/account/login", scanDevice, ycResponseListener, YCRespData.class, PckUserEntity.class);
    }


    /**
     * Caller supplies all third-party login fields; the response is read as a PckUserEntity like
     * the other logins.
     */
    public void userThirdLogin(YCReqParaObj scanDevice, YCResponseListener<YCRespData<PckUserEntity>> ycResponseListener) {
        ycPost("/account/thirdLogin", scanDevice, ycResponseListener, YCRespData.class, PckUserEntity.class);
    }


    /**
     * post /user/editUserinfo
     * <p>
     * 保存用户个人信息
     * 参数：
     * <p>
     * iconUrl 头像地址
     * nickName 用户昵称
     * sex 用户性别 1：男   2：女
     * height 身高
     * weight 体重
     * step 步长
     * sign 个性签名  （说说）
     */
    public void saveUserInfo(UserEntity userEntity, YCResponseListener<YCRespData> ycResponseListener) {

        // Fields are sent as the entity returns them; sex is turned into text, so a sex of 2 goes
        // out as "2".
        YCReqParaObj editUserinfo = YCReqParaObj.create();
        editUserinfo.addPara("iconUrl", userEntity.getIconUrl());
        editUserinfo.addPara("nickName", userEntity.getNickName());
        editUserinfo.addPara("sex", userEntity.getSex() + "");
        editUserinfo.addPara("height", userEntity.getHeight());
        editUserinfo.addPara("weight", userEntity.getWeight());
        editUserinfo.addPara("step", userEntity.getStep());
        editUserinfo.addPara("sign", userEntity.getSign());
        editUserinfo.addPara("age", userEntity.getAge());
        editUserinfo.addPara("goalStep", userEntity.getGoalStep());


        // The listener is typed with a raw YCRespData, but the data is parsed as a PckUserEntity.
        ycPost("/user/editUserinfo", editUserinfo, ycResponseListener, YCRespData.class, PckUserEntity.class);
    }

    /**
     * The reset code and new password travel together in one request, so a verification code must
     * already have been sent, e.g. via sendCode.
     */
    public void userResetPwd(String userName, String vcode, String password, String surePassword, YCResponseListener<YCRespData> ycResponseListener) {
        YCReqParaObj scanDevice = YCReqParaObj.create("userName", userName);
        scanDevice.addPara("vcode", vcode);
        scanDevice.addPara("password", SketchMD5Utils.md5(password).toLowerCase());
        // Both entries are hashed the same way, so the server can compare the two hashes for
        // equality.
        scanDevice.addPara("surePassword", SketchMD5Utils.md5(surePassword).toLowerCase());
        ycPost("/account/forgetPwd", scanDevice, ycResponseListener, YCRespData.class);
    }

    /**
     * The int type goes out as text in vcodeType, e.g. 1 becomes "1".
     */
    public void sendCode(String areaCode, String userName, int type, YCResponseListener<YCRespData> ycResponseListener) {
        YCReqParaObj scanDevice = YCReqParaObj.create("areaCode", areaCode);
        scanDevice.addPara("userName", userName);
        scanDevice.addPara("vcodeType", type + "");
        // lang is "1" when DevDataUtil.isChainess() is true and "2" otherwise.
        scanDevice.addPara("lang", DevDataUtil.isChainess() ? "1" : "2");
        ycPost("/account/sendVerify", scanDevice, ycResponseListener, YCRespData.class);
    }


    /**
     * The password is hashed as in login; cid is sent under the name registrationId.
     */
    public void userRegister(String userName, String vcode, String password, String cid, YCResponseListener<YCRespData<PckUserEntity>> ycResponseListener) {
        YCReqParaObj scanDevice = YCReqParaObj.create("userName", userName);
        scanDevice.addPara("vcode", vcode);
        scanDevice.addPara("password", SketchMD5Utils.md5(password).toLowerCase());
        // No areaCode is sent here, unlike login and sendCode.
        scanDevice.addPara("registrationId", cid);
        ycPost("/account/register", scanDevice, ycResponseListener, YCRespData.class, PckUserEntity.class);
    }


    /**
     * A non-empty uid asks for another user's profile; null or empty asks for the caller's own,
     * identified only by the token post adds.
     */
    public void getUserInfo(String uid, YCResponseListener<YCRespData<UserInfoBean>> ycResponseListener) {

        YCReqParaObj ycReqParaObj = YCReqParaObj.create();
        String path;
        //如果uid不为null 或者空 则传入uid
        if (!TextUtils.isEmpty(uid)) {
            // Only the other-user path carries a uid, so the same listener type is filled from two
            // different endpoints.
            ycReqParaObj.addPara("uid", uid);
            path = "/user/getOtherinfo";
        } else {
            path = "/user/getUserinfo";
        }
        ycPost(path, ycReqParaObj, ycResponseListener, YCRespData.class, UserInfoBean.class);
    }


    /**
     * Sends only the token; YCRespListData with CountryBean means the data is read as a list of
     * countries.
     */
    public void getCountryList(YCResponseListener<YCRespListData<CountryBean>> ycResponseListener) {
        ycPost("/common/countryList", YCReqParaObj.create(), ycResponseListener, YCRespListData.class, CountryBean.class);
    }


    /**
     * Fills in defaults for anything missing, so the request is always complete even when called
     * with only a sex of -1.
     */
    public void fastRegister(String userName, String nickName, String imgUrl, int sex, YCResponseListener<YCRespData<PckUserEntity>> ycResponseListener) {

        YCReqParaObj idLogin = YCReqParaObj.create();
        // With no user name the device id, uppercased, becomes registerId, so repeated calls from
        // one device send the same id.
        if (TextUtils.isEmpty(userName))
            idLogin.addPara("registerId", GetDeviceId.getDeviceId(MainApplication.getMainApplication()).toUpperCase());
        else
            idLogin.addPara("registerId", userName);


        // A null or empty nickname becomes "Comfit".
        if (!TextUtils.isEmpty(nickName)) {
            idLogin.addPara("nickName", nickName);
        } else {
            idLogin.addPara("nickName", "Comfit");
        }

        // iconUrl is left out entirely when empty, rather than sent blank.
        if (!TextUtils.isEmpty(imgUrl))
            idLogin.addPara("iconUrl", imgUrl);

        // -1 marks an unknown sex. Traced: sex 2 sends sex "2" and weight "45"; sex 1 sends "1"
        // and "60"; -1 sends "1" and "60".
        if (sex != -1) {
            idLogin.addPara("sex", sex + "");
            // Any sex other than 2 here, e.g. 0, gets weight "60".
            if (sex == 2) {
                idLogin.addPara("weight", "45");
            } else {
                idLogin.addPara("weight", "60");
            }
        } else {
            idLogin.addPara("sex", "1");
            idLogin.addPara("weight", "60");
        }

        // Height and age are fixed for every quick registration, whatever was passed.
        idLogin.addPara("height", "170");
        idLogin.addPara("age", "20");

        ycPost("/account/idLogin", idLogin, ycResponseListener, YCRespData.class, PckUserEntity.class);
    }


    /**
     * content and contact are sent as given.
     */
    public void feedback(String content, String contact, String pic, YCResponseListener<YCRespData> ycResponseListener) {
        YCReqParaObj feedback = YCReqParaObj.create();
        feedback.addPara("content", content);
        feedback.addPara("contact", contact);
        // A null or empty picture value becomes the text "[]", so image is never blank.
        feedback.addPara("image", TextUtils.isEmpty(pic) ? "[]" : pic);
        ycPost("/system/feddback", feedback, ycResponseListener, YCRespData.class);
    }


    /**
     * Links the device to the account named by the token; type is forwarded as given.
     */
    public void bindDevice(String deviceName, String mac, String type, YCResponseListener<YCRespData> ycResponseListener) {
        YCReqParaObj bindDevice = YCReqParaObj.create();
        bindDevice.addPara("deviceName", deviceName);
        bindDevice.addPara("mac", mac);
        bindDevice.addPara("type", type);
        ycPost("/system/BindDevice", bindDevice, ycResponseListener, YCRespData.class);


    }

    /**
     * Identifies the device by mac and type only; deviceName is not needed to unbind.
     */
    public void unbindDevice(String mac, String type, YCResponseListener<YCRespData> ycResponseListener) {
        YCReqParaObj unbindDevice = YCReqParaObj.create();
        unbindDevice.addPara("mac", mac);
        unbindDevice.addPara("type", type);
        ycPost("/system/cancelDevice", unbindDevice, ycResponseListener, YCRespData.class);
    }


    //addwalk
    public void devAddWalk(StepDataTable stepData, YCResponseListener<YCRespData<StepDataTable>> ycResponseListener) {
        // Numeric fields are turned into text by string concatenation; bleHexStr is sent as
        // returned.
        YCReqParaObj stepDataTable = YCReqParaObj.create("date", stepData.getDate() + "");
        stepDataTable.addPara("calorie", stepData.getCalorie() + "");
        stepDataTable.addPara("distance", stepData.getDistance() + "");
        stepDataTable.addPara("sportTime", stepData.getSportTime() + "");
        stepDataTable.addPara("step", stepData.getStep() + "");
        stepDataTable.addPara("bleHexStr", stepData.getBleHexStr());

        // The saved record is read back as a StepDataTable.
        ycPost("/task/addwalk", stepDataTable, ycResponseListener, YCRespData.class, StepDataTable.class);
    }

    //walklist
    public void devWalkList(String otherUid, String startDate, String endDate, YCResponseListener<YCRespData<PackAllData<DownLoadStepFromNetEntity>>> ycResponseListener) {
        // type is always "0" in this and the other range queries below.
        YCReqParaObj stepList = YCReqParaObj.create("type", "0");
        stepList.addPara("startDate", startDate);
        stepList.addPara("endDate", endDate);
        // A null otherUid is passed on as is; whether it adds a field depends on YCReqParaObj. The
        // key is spelled OtherUid, with a capital O.
        stepList.addPara("OtherUid", otherUid);
        // Three classes describe YCRespData holding a PackAllData of DownLoadStepFromNetEntity
        // records.
        ycPost("/task/walkList", stepList, ycResponseListener, YCRespData.class, PackAllData.class, DownLoadStepFromNetEntity.class);
    }


    //sleepList
    public void devSleepList(String otherUid, String startDate, String endDate, YCResponseListener<YCRespData<PackAllData<DownloadSleepFromNetEntity>>> ycResponseListener) {
        // Same query shape as devWalkList, with sleep records as the innermost type.
        YCReqParaObj sleepList = YCReqParaObj.create("type", "0");
        sleepList.addPara("startDate", startDate);
        sleepList.addPara("endDate", endDate);
        sleepList.addPara("OtherUid", otherUid);
        ycPost("/task/sleepList", sleepList, ycResponseListener, YCRespData.class, PackAllData.class, DownloadSleepFromNetEntity.class);
    }


    /**
     * The timestamp string is sent as trainId, so a training record is addressed by its timestamp.
     */
    public void deleteTrain(String timestamp, YCResponseListener<YCRespData> ycResponseListener) {
        ycPost("/task/delTrain", YCReqParaObj.create("trainId", timestamp), ycResponseListener, YCRespData.class);
    }


    // addHeartRate
    public void devAddHr(HrDataTable hrDataTable, YCResponseListener<YCRespData<HrDataTable>> ycResponseListener) {
        // number is passed as returned by getNumber, without the string conversion used for date.
        YCReqParaObj hr = YCReqParaObj.create("date", hrDataTable.getDate() + "");
        hr.addPara("number", hrDataTable.getNumber());
        ycPost("/body/addHeartRate", hr, ycResponseListener, YCRespData.class, HrDataTable.class);
    }

    //heartRateList
    public void devHrList(String otherUid, String startDate, String endDate, YCResponseListener<YCRespData<PackAllData<DownloadHrOxFromNetEntity>>> ycResponseListener) {
        // Heart rate and blood oxygen are both parsed into DownloadHrOxFromNetEntity; only the
        // endpoint differs.
        YCReqParaObj hrList = YCReqParaObj.create("type", "0");
        hrList.addPara("startDate", startDate);
        hrList.addPara("endDate", endDate);
        hrList.addPara("OtherUid", otherUid);
        ycPost("/body/heartRateList", hrList, ycResponseListener, YCRespData.class, PackAllData.class, DownloadHrOxFromNetEntity.class);
    }

    //bloodOxygenList
    public void devOxList(String otherUid, String startDate, String endDate, YCResponseListener<YCRespData<PackAllData<DownloadHrOxFromNetEntity>>> ycResponseListener) {
        // Same fields as devHrList; only the endpoint path selects oxygen rather than heart rate.
        YCReqParaObj oxList = YCReqParaObj.create("type", "0");
        oxList.addPara("startDate", startDate);
        oxList.addPara("endDate", endDate);
        oxList.addPara("OtherUid", otherUid);
        ycPost("/body/bloodOxygenList", oxList, ycResponseListener, YCRespData.class, PackAllData.class, DownloadHrOxFromNetEntity.class);
    }

    //addBloodPressure
    public void devAddBloodPressure(BloodDataTable bloodDataTable, YCResponseListener<YCRespData<BloodDataTable>> ycResponseListener) {
        // bpH and bpL are passed as returned by their getters, without string conversion.
        YCReqParaObj bloodPressure = YCReqParaObj.create("date", bloodDataTable.getDate() + "");
        bloodPressure.addPara("bpH", bloodDataTable.getBpH());
        bloodPressure.addPara("bpL", bloodDataTable.getBpL());
        ycPost("/body/addBloodPressure", bloodPressure, ycResponseListener, YCRespData.class, BloodDataTable.class);
    }

    //bloodPressureList
    public void devBloodPressureList(String otherUid, String startDate, String endDate, YCResponseListener<YCRespData<PackAllData<DownloadBloodFromNetEntity>>> ycResponseListener) {
        // Fields are added in a different order than the other range queries; they carry the same
        // values.
        YCReqParaObj bloodPressureList = YCReqParaObj.create("type", "0");
        bloodPressureList.addPara("OtherUid", otherUid);
        bloodPressureList.addPara("startDate", startDate);
        bloodPressureList.addPara("endDate", endDate);
        ycPost("/body/bloodPressureList", bloodPressureList, ycResponseListener, YCRespData.class, PackAllData.class, DownloadBloodFromNetEntity.class);
    }


    //上传图片
    public void updateFile(String base64File, YCResponseListener<YCRespData> ycResponseListener) {
        // The caller must already have Base64-encoded the file; it is sent whole as one form
        // field.
        YCReqParaObj picUpload = YCReqParaObj.create();
        picUpload.addPara("data", base64File);
        ycPost("/system/picUpload", picUpload, ycResponseListener, YCRespData.class);
    }

    /**
     * 检查是否有新的固件
     *
     * @param deviceName  传入蓝牙名称
     */
    public void queryNetFirmwareInfo(String deviceName, YCResponseListener<YCRespData<FirmwareInfoEntity>> ycRespCache) {
        // The device's Bluetooth name is sent as name; the reply is read as FirmwareInfoEntity.
        ycPost("/common/firmwareUpdate", YCReqParaObj.create("name", deviceName), ycRespCache, YCRespData.class, FirmwareInfoEntity.class);
    }

    public void getWeather(LocationEntity locationEntity, YCResponseListener<YCRespData<WeatherEntity>> ycRespCache) {
        // The location is serialized to JSON with fastjson and sent as a single field named
        // localtion.
        ycPost("/common/weather", YCReqParaObj.create("localtion", JSON.toJSONString(locationEntity)), ycRespCache, YCRespData.class, WeatherEntity.class);

    }

    public void devAddSleep(SleepDataTable data, YCResponseListener<YCRespData<SleepDataTable>> ycResponseListener) {
        // Sleep totals for the day go out as deep, light and wake, each as text.
        YCReqParaObj sleepDataTable = YCReqParaObj.create("date", data.getDate() + "");
        sleepDataTable.addPara("deep", data.getTotalDeep() + "");
        sleepDataTable.addPara("light", data.getTotalLight() + "");
        sleepDataTable.addPara("wake", data.getTotalAwake() + "");
        sleepDataTable.addPara("bleHexStr", data.getBleHexStr());
        ycPost("/task/addSleep", sleepDataTable, ycResponseListener, YCRespData.class, SleepDataTable.class);
    }

    /**
     * Sends the training record's date from getDate; count fields are turned into text, while the
     * other fields are passed as their getters return them.
     */
    public void addTrainData(TrainBean data, YCResponseListener<YCRespData> ycResponseListener) {
        YCReqParaObj trainData = YCReqParaObj.create();
        trainData.addPara("date", data.getDate() + "");
        trainData.addPara("step", data.getStep() + "");
        trainData.addPara("distance", data.getDistance() + "");
        trainData.addPara("calorie", data.getCalorie() + "");
        trainData.addPara("sportTime", data.getSportTime() + "");
        trainData.addPara("locations", data.getLocations());
        trainData.addPara("heartRates", data.getHeartRates());
        trainData.addPara("secondPerKm", data.getSecondPerKm());
        trainData.addPara("stepPerMin", data.getStepPerMin());
        trainData.addPara("meterPerMin", data.getMeterPerMin());
        trainData.addPara("trainType", data.getTrainType() + "");
        trainData.addPara("maxSpeed", data.getMaxSpeed());
        trainData.addPara("altitude", data.getAltitude());
        trainData.addPara("dataType", data.getDataType());
        // Parsed only as a YCRespData, so no record comes back in data.
        ycPost("/task/addTrain", trainData, ycResponseListener, YCRespData.class);

    }

    /**
     * 上传设备端的运动数据，与addTrainData相同，但date取自timestamp
     */
    public void addDeviceTrainData(TrainBean data, YCResponseListener<YCRespData> ycResponseListener) {
        YCReqParaObj trainData = YCReqParaObj.create();
        trainData.addPara("date", data.getTimestamp() + "");
        trainData.addPara("step", data.getStep() + "");
        trainData.addPara("distance", data.getDistance() + "");
        trainData.addPara("calorie", data.getCalorie() + "");
        trainData.addPara("sportTime", data.getSportTime() + "");
        trainData.addPara("locations", data.getLocations());
        trainData.addPara("heartRates", data.getHeartRates());
        trainData.addPara("secondPerKm", data.getSecondPerKm());
        trainData.addPara("stepPerMin", data.getStepPerMin());
        trainData.addPara("meterPerMin", data.getMeterPerMin());
        trainData.addPara("trainType", data.getTrainType() + "");
        trainData.addPara("maxSpeed", data.getMaxSpeed());
        trainData.addPara("altitude", data.getAltitude());
        trainData.addPara("dataType", data.getDataType());
        ycPost("/task/addTrain", trainData, ycResponseListener, YCRespData.class);
    }

    /**
     * Paging values are passed through as text; the caller picks the page and its size.
     */
    public void getTrainList(String pageIndex, String pageSize, YCResponseListener<YCRespData<TrainDataBean>> ycResponseListener) {
        YCReqParaObj trainList = YCReqParaObj.create();
        trainList.addPara("pageIndex", pageIndex);
        trainList.addPara("pageSize", pageSize);
        // timestamp is always sent empty.
        trainList.addPara("timestamp", "");
        ycPost("/task/trainList", trainList, ycResponseListener, YCRespData.class, TrainDataBean.class);
    }

    /**
     * records carries a batch the caller has already serialized into a single string; each batch
     * upload below passes it unchanged.
     */
    public void addWalkBatch(String data, YCResponseListener<YCRespData> ycResponseListener) {
        YCReqParaObj trainList = YCReqParaObj.create("records", data);
        // Although the listener is raw YCRespData, data is read as TrainDataBean here and in the
        // other batch uploads.
        ycPost("/task/addWalkBatch", trainList, ycResponseListener, YCRespData.class, TrainDataBean.class);
    }

    public void addSleepBatch(String data, YCResponseListener<YCRespData> ycResponseListener) {
        YCReqParaObj trainList = YCReqParaObj.create("records", data);
        ycPost("/task/addSleepBatch", trainList, ycResponseListener, YCRespData.class, TrainDataBean.class);
    }

    /**
     * Same shape as addWalkBatch, posted to the heart-rate batch endpoint.
     */
    public void addHRBatch(String data, YCResponseListener<YCRespData> ycResponseListener) {
        YCReqParaObj trainList = YCReqParaObj.create("records", data);
        ycPost("/body/addHRBatch", trainList, ycResponseListener, YCRespData.class, TrainDataBean.class);
    }

    /**
     * Blood oxygen batches go to addBOBatch.
     */
    public void addOXBatch(String data, YCResponseListener<YCRespData> ycResponseListener) {
        YCReqParaObj trainList = YCReqParaObj.create("records", data);
        ycPost("/body/addBOBatch", trainList, ycResponseListener, YCRespData.class, TrainDataBean.class);
    }

    /**
     * Blood pressure batches go to addBPBatch.
     */
    public void addBPBatch(String data, YCResponseListener<YCRespData> ycResponseListener) {
        YCReqParaObj trainList = YCReqParaObj.create("records", data);
        ycPost("/body/addBPBatch", trainList, ycResponseListener, YCRespData.class, TrainDataBean.class);
    }

    /**
     * Sends only the token; the reply is a list of WebHelpInstructionEntity.
     */
    public void instructionsList(YCResponseListener<YCRespListData<WebHelpInstructionEntity>> ycResponseListener) {
        ycPost("/common/instructionsList", YCReqParaObj.create(), ycResponseListener, YCRespListData.class, WebHelpInstructionEntity.class);

    }

    /**
     * Builds the same location field as getWeather but posts to yahooWeather.
     */
    public void yahooWeather(LocationEntity locationEntity, YCResponseListener<YCRespData<WeatherEntity>> ycRespCache) {
        // fastjson builds the field value, while Gson is used only to log the whole parameter
        // object.
        YCReqParaObj param = YCReqParaObj.create("localtion", JSON.toJSONString(locationEntity));
        // 在加入 token 之前记录请求参数
        NpLog.eAndSave("请求天气的数据:" + new Gson().toJson(param));
        // After logging, the request follows the same path as any other endpoint call.
        ycPost("/common/yahooWeather", param, ycRespCache, YCRespData.class, WeatherEntity.class);
    }

    /**
     * The device name goes out as name; the reply is read as VersionInfoBean.
     */
    public void getVersionInfo(String deviceName, YCResponseListener<YCRespData<VersionInfoBean>> ycResponseListener) {
        YCReqParaObj getVersionReq = YCReqParaObj.create();
        getVersionReq.addPara("name", deviceName);
        // isChinaVersion is always sent as "true", whatever the device or language.
        getVersionReq.addPara("isChinaVersion", "true");
        ycPost("/common/appUpdate", getVersionReq, ycResponseListener, YCRespData.class, VersionInfoBean.class);
    }
}
