/*
 * Signs the user in from this screen in one of three ways: account and password, a social platform
 * through the UMeng SDK, or a quick registration from the skin_login_layout button. Each path
 * first passes verfy, which at minimum requires the agreement checkbox to be ticked. Password
 * login goes to NetManager.login. The social and quick paths both end in fastLogin, which calls
 * fastRegister. On success both paths save the login record, user and token to shared preferences,
 * then call loginSuccess. They then open MainActivity if the local update record for that uid is
 * marked updated, or UserInfoActivity otherwise. The fields strArea, boolLoginByPhone, isAgreen
 * and loginBean are shared between the click handlers and the network callbacks.
 */
package com.norraFen.ComfitPro.userModule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xrichtext.XRichText;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.norraFen.ComfitPro.CfgHelper;
import com.norraFen.ComfitPro.MainApplication;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.BaseFragment;
import com.norraFen.ComfitPro.base.WebActivity;
import com.norraFen.ComfitPro.bleModule.util.DevDataUtil;
import com.norraFen.ComfitPro.databaseModule.userInfo.UserInfoUpdateRecord;
import com.norraFen.ComfitPro.databaseModule.userInfo.UserInfoUpdateRecordDatabaseUtil;
import com.norraFen.ComfitPro.homeModule.MainActivity;
import com.norraFen.ComfitPro.netModule.NetManager;
import com.norraFen.ComfitPro.netModule.entity.pckEntity.PckUserEntity;
import com.norraFen.ComfitPro.sharedpreferences.SharePreferenceAgreeUse;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceLogin;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceToken;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ComfitPro.sharedpreferences.bean.AgreeEntity;
import com.norraFen.ComfitPro.sharedpreferences.bean.LoginBean;
import com.norraFen.ComfitPro.userModule.ThirdLoginType;
import com.norraFen.ComfitPro.userModule.base.ForgetPwdActivity;
import com.norraFen.ComfitPro.userModule.base.UserInfoActivity;
import com.norraFen.ComfitPro.userModule.bean.LoginUserDataBean;
import com.norraFen.ComfitPro.userModule.country.CountryActivity;
import com.norraFen.ComfitPro.userModule.country.CountryBean;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

import ixnebex.runchinaup.absimpl.EditTextWatchImpl;
import ixnebex.runchinaup.util.common.VerifyUtil;
import ixnebex.runchinaup.util.log.LogUtil;
import ixnebex.runchinaup.util.view.EditTextUtil;

import welvedex.runchinaup.core.ycimpl.data.YCRespData;
import welvedex.runchinaup.core.ycimpl.response.YCResponseListener;

/**
 * 登录界面
 */
public class LoginFragment extends BaseFragment {


    @BindView(R.id.checkbox_agreen)
    CheckBox checkBoxAgreen;
    @BindView(R.id.messageText)
    XRichText bottomTextTv;
    @BindView(R.id.user_login_account_et)
    EditText etLogin;
    @BindView(R.id.user_login_pwd_et)
    EditText etPwd;
    @BindView(R.id.user_login_clear_iv)
    ImageView ivClearLogin;
    @BindView(R.id.user_login_showhide_pwd_iv)
    ImageView ivPwdShowOrHide;
    @BindView(R.id.user_login_type_tv)
    TextView tvLoginType;
    @BindView(R.id.user_login_area_code_tv)
    TextView tvAreaCode;
    /**
     * Set only by verfy(true) from the trimmed text fields; the login button reads the fields
     * again rather than these copies.
     */
    private String strAccount;
    private String strPwd;
    /**
     * Starts true, and each tap on the eye icon flips it; the opposite value is passed to
     * EditTextUtil.setShowPwd.
     */
    private boolean isShowPwd = true;
    /**
     * Chooses whether the account field is checked as a phone number or as an email, and whether
     * the area code is shown; tapping user_login_type_tv flips it.
     */
    private boolean boolLoginByPhone = false;
    /**
     * Area code sent with every password login; it stays "86" until the country picker returns a
     * different code.
     */
    private String strArea = "86";
    /**
     * Mirrors the agreement checkbox and is the only condition verfy always checks, so every login
     * path is blocked while it is false.
     */
    private boolean isAgreen = false;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_user_login;
    }

    /**
     * Last saved login record, read in initView and reused by both success callbacks, which create
     * it if none was stored.
     */
    private LoginBean loginBean = null;

    @Override
    protected void initView() {
        // Seeds isAgreen from the saved agreement flag, but initListener runs at the end of this
        // method and sets it to match the unchecked checkbox.
        AgreeEntity agreeEntity = SharePreferenceAgreeUse.read();
        if (agreeEntity != null && agreeEntity.isAgree()) {
            isAgreen = true;
        } else {
            isAgreen = false;
        }
        loginBean = SharedPrefereceLogin.read();
        EditTextUtil.setFilter(etLogin);
        EditTextUtil.setFilter(etPwd);
        // The default mode comes from DevDataUtil.isChainessSimple(). The mode toggle is shown
        // only when that returns true; when it is false the toggle is INVISIBLE and the screen
        // stays in email mode.
        boolLoginByPhone = DevDataUtil.isChainessSimple();
        refreshLoginTypeLayout();
        if (boolLoginByPhone) {
            tvLoginType.setVisibility(View.VISIBLE);
        } else {
            tvLoginType.setVisibility(View.INVISIBLE);
        }
        // Prefills the account field with the last saved account and puts the cursor at its end; a
        // null bean or an empty account leaves the field blank.
        if (loginBean != null && !TextUtils.isEmpty(loginBean.getAccount())) {
            etLogin.setText(loginBean.getAccount());
            etLogin.setSelection(etLogin.length());
        }
        initListener();
    }

    private void initListener() {
        // Shows the clear icon only while the trimmed account text is non-empty, so text made only
        // of spaces keeps the icon hidden.
        etLogin.addTextChangedListener(new EditTextWatchImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (getText(etLogin).length() > 0) {
                    ivClearLogin.setVisibility(View.VISIBLE);
                } else {
                    ivClearLogin.setVisibility(View.GONE);
                }
            }
        });
        // The checkbox always starts unchecked on this screen, and from here on isAgreen changes
        // only through the listener below.
        isAgreen = false;
        checkBoxAgreen.setChecked(isAgreen);
        checkBoxAgreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgreen = isChecked;
            }
        });
        // Builds the agreement sentence from five localized pieces: the two document titles become
        // HTML anchors, and the plain pieces go between and around them.
        String linkUrl1 = getResources().getString(R.string.i_have_read_and_agreed);
        String linkUrl2 = "《" + getResources().getString(R.string.use_protocol_auth_message0) + "》";
        String linkUrl3 = getResources().getString(R.string.and);
        String linkUrl4 = "《" + getResources().getString(R.string.use_protocol_auth_message1) + "》";
        String linkUrl5 = getResources().getString(R.string.with_umeng);
        bottomTextTv.callback(new XRichText.Callback() {

            @Override
            public boolean onLinkClick(String url) {
                // Returning true marks the link click as handled here, so onUrlClick opens the
                // page in WebActivity.
                onUrlClick(url);
                return true;
            }

            @Override
            public void onImageClick(List<String> urlList, int position) {
            }

            @Override
            public void onFix(XRichText.ImageHolder holder) {
                // Aligns images in a repeating left, center, right pattern by position; position 4
                // gives 4 % 3 = 1, which is CENTER.
                if (holder.getPosition() % 3 == 0)
                    holder.setStyle(XRichText.Style.LEFT);
                else if (holder.getPosition() % 3 == 1)
                    holder.setStyle(XRichText.Style.CENTER);
                else
                    holder.setStyle(XRichText.Style.RIGHT);
            }
        }).text(linkUrl1 + "<a href='http://comfit.example/index.php/home/common/serviceAgree.html'>" + linkUrl2 + "</a>" +
                linkUrl3 + "<a href='http://comfit.example/index.php/home/common/privacy.html'>" + linkUrl4 + "</a>" + linkUrl5);
    }

    /**
     * Shows the loading dialog, then posts the credentials with strArea; the success work runs on
     * the UI thread because the callback may arrive off it.
     */
    protected void login(final String account, final String pwd) {
        showLoadingDialog(R.string.login_ing);
        NetManager.getNetManager().login(account, pwd, strArea, new YCResponseListener<YCRespData<PckUserEntity>>() {
            @Override
            public void onSuccess(final YCRespData<PckUserEntity> data) {
                // A null activity means the fragment is detached, so the result is dropped and
                // nothing is saved or opened.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        if (loginBean == null) {
                            loginBean = new LoginBean();
                        }
                        // The account and password are saved with login type 0, which marks a
                        // password login; the quick-login path stores its own type instead.
                        loginBean.setAccount(account);
                        loginBean.setPwd(pwd);
                        loginBean.setLoginType(0);
                        SharedPrefereceLogin.save(loginBean);
                        // Records agreement and registers the BLE config before the user and token
                        // are stored and before the next screen opens.
                        loginSuccess();
                        SharedPrefereceUser.save(data.getData().getUserInfo());
                        SharedPrefereceToken.save(data.getData().getToken());
                        UserInfoUpdateRecord userInfoUpdateRecord = UserInfoUpdateRecordDatabaseUtil.getInstance().getUserDevice(data.getData().getUserInfo().getUid());
                        // A missing record or one not marked updated sends the user to fill in
                        // profile data first; only an updated record goes straight to
                        // MainActivity.
                        if (userInfoUpdateRecord != null && userInfoUpdateRecord.isUpdate()) {
                            startActivityAndFinish(MainActivity.class);
                        } else {
                            startActivityAndFinish(UserInfoActivity.class);
                        }


                    }
                });
            }

            @Override
            public void onError(int code, final String msg) {
                dismissLoadingDialog();
                // Error code 2003 shows the account-does-not-exist toast instead of the default
                // error handling; every other code is passed to super.onError.
                if (code == 2003) {
                    if (getActivity() == null || etLogin == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(R.string.account_does_not_exist);
                        }
                    });
                    return;
                }
                super.onError(code, msg);
            }
        });
    }

    /**
     * Starts social sign-in for the given platform and shares one listener between all its flows.
     * On completion the listener turns the returned map into a LoginUserDataBean and forwards it
     * to fastLogin.
     */
    private void UMLogin(SHARE_MEDIA umeng) {
        final UMShareAPI umShareAPI = UMShareAPI.get(MainApplication.getMainApplication());
        // Stops with a prompt when the platform's app is not installed, before any loading dialog
        // is shown.
        if (!umShareAPI.isInstall(getActivity(), umeng)) {
            showFailDialog(getResources().getString(R.string.pls_install_this_app));
            return;
        }
        UMAuthListener umAuthListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                LogUtil.e("onStart===>");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                LogUtil.e("回调的用户原始信息接口:" + share_media);
                // Converts the raw string map to JSON with Gson and parses it into
                // LoginUserDataBean with fastjson, so the map keys must match the bean's property
                // names.
                LoginUserDataBean loginUserDataBean = JSONObject.parseObject(new Gson().toJson(map), LoginUserDataBean.class);
                LogUtil.e("完成登录onComplete===>" + loginUserDataBean.toString());
                // Each platform gets its own uid prefix and login type; FACEBOOK with openid "abc"
                // gives uid "10_abc" and type 1. TWITTER reads user_id and user_name instead of
                // openid and name.
                switch (umeng) {
                    case FACEBOOK:
                        LogUtil.e("facebook登录");
                        fastLogin("10_" + loginUserDataBean.getOpenid(), loginUserDataBean.getName(), loginUserDataBean.getIconurl(), loginUserDataBean.getSex(), 1);
                        break;
                    case TWITTER:
                        LogUtil.e("twitter登录");
                        fastLogin("11_" + loginUserDataBean.getUser_id(), loginUserDataBean.getUser_name(), loginUserDataBean.getIconurl(), loginUserDataBean.getSex(), 2);
                        break;
                    case WEIXIN:
                        LogUtil.e("微信登录");
                        fastLogin("997_" + loginUserDataBean.getOpenid(), loginUserDataBean.getName(), loginUserDataBean.getIconurl(), loginUserDataBean.getSex(), 3);
                        break;
                    case QQ:
                        LogUtil.e("QQ登录");
                        fastLogin("998_" + loginUserDataBean.getOpenid(), loginUserDataBean.getName(), loginUserDataBean.getIconurl(), loginUserDataBean.getSex(), 4);
                        break;
                }

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, final Throwable throwable) {
                LogUtil.e("onError===>" + i);

                // The etLogin check also returns early once the view bindings are gone, so no
                // dialog is touched after the view is torn down.
                if (getActivity() == null || etLogin == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // The loading dialog is always dismissed, but the failure dialog appears
                        // only when the throwable has a message.
                        if (!TextUtils.isEmpty(throwable.getMessage())) {
                            showFailDialog(throwable.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                LogUtil.e("onCancel===>");

                if (getActivity() == null || etLogin == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                });
            }
        };
        // The dialog stays up until the listener's complete, error or cancel callback, or
        // fastLogin, dismisses it.
        showLoadingDialog("");
        UMShareConfig config = new UMShareConfig();
        // This config is applied only on the non-TWITTER path below, because the TWITTER branch
        // returns before setShareConfig.
        config.isNeedAuthOnGetUserInfo(false);
        // TWITTER uses doOauthVerify instead of getPlatformInfo, so its completion map comes from
        // the authorization step.
        if (umeng.equals(SHARE_MEDIA.TWITTER)) {
            boolean authorize = umShareAPI.isAuthorize(getActivity(), umeng);
            LogUtil.e("twitter登录:" + authorize);
            if (authorize) {
                // Drop the old authorization first, then authorize again
                umShareAPI.deleteOauth(getActivity(), umeng, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        // Re-authorizes only after the old authorization has been removed; if that
                        // removal fails or is cancelled, only the dialog is dismissed.
                        umShareAPI.doOauthVerify(getActivity(), umeng, umAuthListener);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        dismissLoadingDialog();
                        Toast.makeText(MainApplication.getMainApplication(), throwable.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        dismissLoadingDialog();
                    }
                });
                return;
            } else {
                umShareAPI.doOauthVerify(getActivity(), umeng, umAuthListener);
                return;
            }


        }
        umShareAPI.setShareConfig(config);
        if (!umShareAPI.isInstall(getActivity(), umeng)) {
            dismissLoadingDialog();
            showFailDialog("");
        } else {
            // getPlatformInfo delivers the user profile to the shared listener's onComplete.
            umShareAPI.getPlatformInfo(getActivity(), umeng, umAuthListener);
        }
    }

    /**
     * UMeng is initialized only after the agreement check passes, so no SDK setup happens for a
     * user who has not agreed.
     */
    protected void loginByThird(ThirdLoginType type) {
        // Passing false skips the account and password checks, because social sign-in does not use
        // them.
        if (!verfy(false)) {
            return;
        } else {
            CfgHelper.initUMeng();
        }
        switch (type) {
            case FACEBOOK:
                UMLogin(SHARE_MEDIA.FACEBOOK);
                break;
            case TWITTER:
                UMLogin(SHARE_MEDIA.TWITTER);
                break;
            case WECAHT:
                UMLogin(SHARE_MEDIA.WEIXIN);
                break;
            case QQ:
                UMLogin(SHARE_MEDIA.QQ);
                break;
            default:
                break;
        }
    }

    /**
     * With isCheckInput true it reads and validates both fields before the agreement check; with
     * false it checks agreement only. A failed check shows a toast and returns false.
     */
    protected boolean verfy(boolean isCheckInput) {
        if (isCheckInput) {
            strAccount = getText(etLogin);
            if (!boolLoginByPhone) {
                // In email mode the text must pass VerifyUtil.verifyEmail. In phone mode it only
                // has to be non-empty, and its format is not checked here.
                if (!VerifyUtil.verifyEmail(strAccount)) {
                    showToast(R.string.pls_input_email);
                    return false;
                }
            } else {
                if (TextUtils.isEmpty(strAccount)) {
                    showToast(R.string.pls_input_phone);
                    return false;
                }
            }

            strPwd = getText(etPwd);
            // The trimmed password must be 6 to 16 characters; "abc12" has 5 and is rejected,
            // while a 16-character one passes.
            if (TextUtils.isEmpty(strPwd) || strPwd.length() < 6 || strPwd.length() > 16) {
                showToast(R.string.pls_input_pwd);
                return false;
            }
        }
        if (!isAgreen) {
            showToast(R.string.pls_agreen);
            return false;
        }
        return true;
    }

    /**
     * Trims surrounding spaces, so validation, the clear icon and the login request all see the
     * same trimmed text.
     */
    public String getText(EditText editText) {
        return editText.getText().toString().trim();
    }

    @OnClick({R.id.user_login_forget_tv, R.id.user_login_wechat_iv, R.id.user_login_qq_iv, R.id.user_login_twitter_iv, R.id.skin_login_layout,
            R.id.user_login_facebook_iv, R.id.user_login_showhide_pwd_iv, R.id.user_login_type_tv, R.id.user_login_btn, R.id.user_login_clear_iv, R.id.user_login_area_code_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_login_area_code_tv:
                // Request code 100 is the one onActivityResult matches to read the chosen country.
                startActivityForResult(CountryActivity.class, 100);
                break;
            case R.id.user_login_btn:
                if (verfy(true)) {
                    // Reads the fields again after validation, so the same trimmed values verfy
                    // checked are sent.
                    login(getText(etLogin), getText(etPwd));
                }
                break;
            case R.id.user_login_type_tv:
                // Changes only labels, hint and area-code visibility; text already typed in the
                // field is kept.
                boolLoginByPhone = !boolLoginByPhone;
                refreshLoginTypeLayout();
                break;
            case R.id.user_login_clear_iv:
                etLogin.setText("");
                break;
            case R.id.user_login_showhide_pwd_iv:
                isShowPwd = !isShowPwd;
                // The icon shown is the one for the opposite action: while isShowPwd is true the
                // hide icon is displayed.
                EditTextUtil.setShowPwd(etPwd, !isShowPwd);
                if (isShowPwd) {
                    ivPwdShowOrHide.setImageResource(R.mipmap.ico_pwd_hide);
                } else {
                    ivPwdShowOrHide.setImageResource(R.mipmap.ico_pwd_show);
                }
                break;
            case R.id.user_login_forget_tv:
                startActivity(ForgetPwdActivity.class);
                break;
            case R.id.user_login_wechat_iv:
                loginByThird(ThirdLoginType.WECAHT);
                break;
            case R.id.user_login_qq_iv:
                loginByThird(ThirdLoginType.QQ);
                break;
            case R.id.user_login_twitter_iv:
                loginByThird(ThirdLoginType.TWITTER);
                break;
            case R.id.user_login_facebook_iv:
                loginByThird(ThirdLoginType.FACEBOOK);
                break;
            case R.id.skin_login_layout:
                if (verfy(false)) {
                    // Registers with no uid, name or image, sex 1 and login type 5, and needs only
                    // the agreement check.
                    fastLogin(null, null, null, 1, 5);
                }
                break;
        }
    }

    /**
     * Shared end point for social and quick login. It closes any open dialog and shows a fresh
     * one, then calls fastRegister. On success it stores the user, token and loginType, and opens
     * the same next screens as a password login.
     */
    private void fastLogin(String uid, String nickName, String headImg, int sex, final int loginType) {

        dismissLoadingDialog();
        showLoadingDialog("");
        NetManager.getNetManager().fastRegister(uid, nickName, headImg, sex, new YCResponseListener<YCRespData<PckUserEntity>>() {
            @Override
            public void onSuccess(final YCRespData<PckUserEntity> response) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        SharedPrefereceUser.save(response.getData().getUserInfo());
                        SharedPrefereceToken.save(response.getData().getToken());
                        // Only the login type is updated here, so an account and password saved by
                        // an earlier password login stay in the stored record.
                        if (loginBean == null) {
                            loginBean = new LoginBean();
                        }
                        loginBean.setLoginType(loginType);
                        SharedPrefereceLogin.save(loginBean);
                        loginSuccess();

                        UserInfoUpdateRecord userInfoUpdateRecord = UserInfoUpdateRecordDatabaseUtil.getInstance().getUserDevice(response.getData().getUserInfo().getUid());
                        if (userInfoUpdateRecord != null && userInfoUpdateRecord.isUpdate()) {
                            startActivityAndFinish(MainActivity.class);
                        } else {
                            startActivityAndFinish(UserInfoActivity.class);
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                // Runs the default error handling first, and then dismisses the dialog on the UI
                // thread if the fragment is still attached.
                super.onError(code, msg);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                });
            }
        });
    }


    /**
     * Labels the toggle with the mode it switches to, so in phone mode it offers email login; the
     * area code is shown only in phone mode.
     */
    private final void refreshLoginTypeLayout() {
        if (boolLoginByPhone) {
            tvLoginType.setText(R.string.login_by_email);
            etLogin.setHint(R.string.hint_phone);
            tvAreaCode.setVisibility(View.VISIBLE);
        } else {
            tvLoginType.setText(R.string.login_by_phone);
            etLogin.setHint(R.string.hint_email);
            tvAreaCode.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 100 with RESULT_OK; a cancelled picker leaves strArea and its
        // label unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            CountryBean countryBean = (CountryBean) data.getSerializableExtra("data");
            LogUtil.e("debug==countryBean" + countryBean.toString());
            // Updates both the code sent with the next login and the visible label, which gets a
            // "+" prefix.
            strArea = countryBean.getCode();
            tvAreaCode.setText("+" + strArea);

        }
    }

    public void onUrlClick(String url) {

        Intent intent = new Intent(getActivity(), WebActivity.class);
        // Known agreement links get a localized title for WebActivity; any other URL opens with a
        // url extra and no title.
        switch (url) {
            case "http://comfit.example/index.php/home/common/serviceAgree.html":
                intent.putExtra("title", getResources().getString(R.string.use_protocol_auth_message0));
                break;
            case "http://comfit.example/index.php/home/common/privacy.html":
                intent.putExtra("title", getResources().getString(R.string.use_protocol_auth_message1));
                break;
        }
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Persists agreement as true on each successful login and then registers the app's BLE
     * configuration.
     */
    private void loginSuccess() {
        AgreeEntity agreeEntity = new AgreeEntity();
        agreeEntity.setAgree(true);
        SharePreferenceAgreeUse.save(agreeEntity);
        MainApplication.getMainApplication().registerBleCfg();
    }
}
