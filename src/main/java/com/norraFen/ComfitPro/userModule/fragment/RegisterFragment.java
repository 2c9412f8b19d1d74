/*
 * Implements a registration screen that signs up an account by phone number or email with a
 * verification code and a password. initView applies input filters, picks phone or email mode from
 * DevDataUtil.isChainessSimple and attaches click listeners. onClick then dispatches by view id to
 * toggle the mode, show or hide the password, clear the account field, pick a country code,
 * request a code or submit. Requesting a code and submitting both first validate the inputs into
 * the str* fields before calling NetManager. The NetManager callbacks post their UI work to the
 * activity's main thread and return early if the fragment is detached.
 */
package com.norraFen.ComfitPro.userModule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.BaseFragment;
import com.norraFen.ComfitPro.bleModule.util.DevDataUtil;
import com.norraFen.ComfitPro.netModule.NetManager;
import com.norraFen.ComfitPro.netModule.entity.pckEntity.PckUserEntity;
import com.norraFen.ComfitPro.userModule.base.LoginAndRegisterActivity;
import com.norraFen.ComfitPro.userModule.country.CountryActivity;
import com.norraFen.ComfitPro.userModule.country.CountryBean;

import ixnebex.runchinaup.absimpl.EditTextWatchImpl;
import ixnebex.runchinaup.util.common.CounterUtils;
import ixnebex.runchinaup.util.common.VerifyUtil;
import ixnebex.runchinaup.util.log.LogUtil;
import ixnebex.runchinaup.util.view.EditTextUtil;

import welvedex.runchinaup.core.ycimpl.data.YCRespData;
import welvedex.runchinaup.core.ycimpl.response.YCResponseListener;

/**
 * Receives its own clicks through View.OnClickListener; the submit button reaches the same handler
 * through the login method.
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.etLogin)
    EditText etRegister;
    @BindView(R.id.etCode)
    EditText etAuthCode;
    @BindView(R.id.etPwd)
    EditText etPwd;
    @BindView(R.id.login_register_pwd_show_or_hide)
    ImageView ivPwdShowOrHide;
    @BindView(R.id.login_register_clear)
    ImageView ivClearRegister;
    @BindView(R.id.fragment_user_register_login_type_tv)
    TextView tvRegisterType;
    @BindView(R.id.fragment_user_register_country_tv)
    TextView tvAreaCode;
    @BindView(R.id.fragment_user_register_auth_code_tv)
    TextView tvAuthCode;

    /**
     * Flipped on each tap of the eye icon; onClick passes its negation to EditTextUtil.setShowPwd,
     * so the first tap (true to false) passes true.
     */
    private boolean isShowPwd = true;
    /**
     * True means the account field takes a phone number and the area code view is visible; false
     * means email.
     */
    private boolean boolRegisterByPhone = false;

    /**
     * Only strAreaCode starts with a value; the other three stay null until verfyRegister or
     * verfySendCode reads the fields.
     */
    private String strLogin, strPwd, strCode, strAreaCode = "86";

    @Override
    protected int loadLayout() {
        return R.layout.fragment_user_register;
    }

    /**
     * The clear icon is shown only while the account field holds non-blank text; getText trims, so
     * a field of spaces hides it.
     */
    private void initListener() {
        etRegister.addTextChangedListener(new EditTextWatchImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (getText(etRegister).length() > 0) {
                    ivClearRegister.setVisibility(View.VISIBLE);
                } else {
                    ivClearRegister.setVisibility(View.GONE);
                }
            }
        });
        ivClearRegister.setOnClickListener(this);
        ivPwdShowOrHide.setOnClickListener(this);
        tvRegisterType.setOnClickListener(this);
        tvAuthCode.setOnClickListener(this);
        tvAreaCode.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        EditTextUtil.setFilter(etRegister);
        EditTextUtil.setFilter(etAuthCode);
        EditTextUtil.setFilter(etPwd);
        // When this starts false, the mode switch is INVISIBLE and so takes no taps, which leaves
        // the screen in email mode.
        boolRegisterByPhone = DevDataUtil.isChainessSimple();
        // Must run after the mode is set, since it reads boolRegisterByPhone.
        refreshRegisterTypeLayout();
        if (boolRegisterByPhone) {
            tvRegisterType.setVisibility(View.VISIBLE);
        } else {
            tvRegisterType.setVisibility(View.INVISIBLE);
        }
        initListener();
    }

    /**
     * Checks the account, then the code, then the password, stopping at the first failure with a
     * single toast. It caches the trimmed values for register. The account is only checked for
     * emptiness here, not for format. The password must be 6 to 16 characters after trimming:
     * "abc12" (5) fails and "abc123" (6) passes.
     */
    private boolean verfyRegister() {
        strLogin = getText(etRegister);
        if (TextUtils.isEmpty(strLogin)) {
            if (boolRegisterByPhone) {
                showToast(R.string.pls_input_phone);
            } else {
                showToast(R.string.hint_email);
            }
            return false;
        }
        strCode = getText(etAuthCode);
        if (TextUtils.isEmpty(strCode)) {
            showToast(R.string.pls_input_code);
            return false;
        }
        strPwd = getText(etPwd);
        if (TextUtils.isEmpty(getText(etPwd)) || getText(etPwd).length() < 6 || getText(etPwd).length() > 16) {
            showToast(R.string.pls_input_pwd);
            return false;
        }
        return true;
    }

    /**
     * In email mode the account must pass VerifyUtil.verifyEmail; in phone mode only emptiness is
     * checked. It also refreshes strLogin, which sendCode sends.
     */
    private boolean verfySendCode() {
        strLogin = getText(etRegister);
        if (!boolRegisterByPhone) {
            if (!VerifyUtil.verifyEmail(strLogin)) {
                showToast(R.string.pls_input_email);
                return false;
            }
        } else {
            if (TextUtils.isEmpty(strLogin)) {
                showToast(R.string.pls_input_phone);
                return false;
            }
        }
        return true;
    }

    /**
     * Sends strAreaCode with the account even in email mode, with 1 as the third argument. On
     * success it toasts according to the mode and starts a CounterUtils of 60 on the code button.
     */
    private void sendCode() {
        showLoadingDialog("");
        NetManager.getNetManager().sendCode(strAreaCode, strLogin, 1, new YCResponseListener<YCRespData>() {
            @Override
            public void onSuccess(YCRespData data) {
                // getActivity is null once the fragment has left its activity, so there is nothing
                // to update then.
                if (getActivity() == null) return;
                dismissLoadingDialog();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (boolRegisterByPhone) {
                            showToast(R.string.code_send_phone);
                        } else {
                            showToast(R.string.code_send_email);
                        }
                        CounterUtils counterUtil = new CounterUtils(60, tvAuthCode, getString(R.string.get_verification_number));
                        counterUtil.startCounter();
                    }
                });
            }

            @Override
            public void onError(int errorCode, String error) {
                // super.onError runs before the detached check, so the listener's default error
                // handling happens even when the fragment is gone.
                super.onError(errorCode, error);
                if (getActivity() == null) return;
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
     * Unlike sendCode, this sends no area code: it passes the account, code, password and an empty
     * fourth argument. On success it finishes the hosting activity and opens
     * LoginAndRegisterActivity.
     */
    private void register() {
        showLoadingDialog("");
        NetManager.getNetManager().userRegister(strLogin, strCode, strPwd, "", new YCResponseListener<YCRespData<PckUserEntity>>() {
            @Override
            public void onSuccess(YCRespData<PckUserEntity> data) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showToast(R.string.register_success);
                        getActivity().finish();
                        startActivity(LoginAndRegisterActivity.class);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String error) {
                // Error code 2009 gets its own code_error toast and skips super.onError; any other
                // code goes to super.onError and then only closes the dialog.
                if (errorCode == 2009) {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            showToast(R.string.code_error);
                        }
                    });
                } else {
                    super.onError(errorCode, error);
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    });
                }
            }
        });
    }

    /**
     * Trims, so surrounding spaces are never sent and whitespace-only input counts as empty; the
     * view must already be bound.
     */
    public String getText(EditText editView){
        return editView.getText().toString().trim();
    }

    /**
     * Called by the binding's click handler for loginBtn; it forwards to onClick, whose loginBtn
     * case validates and then registers.
     */
    @OnClick(R.id.loginBtn) void login(View v){
        onClick(v);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginBtn:
                if (verfyRegister()) {
                    register();
                }
                break;
            case R.id.login_register_pwd_show_or_hide:
                isShowPwd = !isShowPwd;
                EditTextUtil.setShowPwd(etPwd, !isShowPwd);
                // When isShowPwd is true the icon is ico_pwd_hide; otherwise it is ico_pwd_show.
                if (isShowPwd) {
                    ivPwdShowOrHide.setImageResource(R.mipmap.ico_pwd_hide);
                } else {
                    ivPwdShowOrHide.setImageResource(R.mipmap.ico_pwd_show);
                }
                break;
            case R.id.fragment_user_register_login_type_tv:
                // Toggling only swaps the label, hint and area code visibility; text already typed
                // in the account field is kept.
                boolRegisterByPhone = !boolRegisterByPhone;
                refreshRegisterTypeLayout();
                break;
            case R.id.fragment_user_register_country_tv:
                // Request code 100 must match the check in onActivityResult.
                startActivityForResult(CountryActivity.class, 100);
                break;
            case R.id.fragment_user_register_auth_code_tv:
                if (verfySendCode()) {
                    sendCode();
                }
                break;
            case R.id.login_register_clear:
                etRegister.setText("");
                break;
        }
    }

    /**
     * The mode switch label names the other mode: phone mode offers email registration, and email
     * mode offers phone registration.
     */
    private final void refreshRegisterTypeLayout() {
        if (boolRegisterByPhone) {
            tvRegisterType.setText(R.string.register_by_email);
            etRegister.setHint(R.string.hint_phone);
            tvAreaCode.setVisibility(View.VISIBLE);
        } else {
            tvRegisterType.setText(R.string.register_by_phone);
            etRegister.setHint(R.string.hint_email);
            tvAreaCode.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects CountryActivity to return a CountryBean under the extra "data"; a code of "44",
        // for example, is stored and displayed as "+44".
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                CountryBean bean = (CountryBean) data.getSerializableExtra("data");
                LogUtil.e("debug==countryBean" + bean.toString());
                strAreaCode = bean.getCode();
                tvAreaCode.setText("+" + strAreaCode);
            }
        }
    }
}
