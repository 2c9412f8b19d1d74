/*
 * A password-reset screen: the user enters a phone number or email, asks for a verification code,
 * then submits the code and a new password. initView sets the starting phone-or-email mode, and
 * the click handler routes each button to a check method followed by a network call. The check
 * methods store the trimmed inputs in strAccount, strCode and strPwd, and sendCode and resetPwd
 * then read those fields, so a check must run before its request. A successful reset closes all
 * activities, clears the saved session and opens LoginAndRegisterActivity.
 */
package com.norraFen.ComfitPro.userModule.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.TitleActivity;
import com.norraFen.ComfitPro.bleModule.util.DevDataUtil;
import com.norraFen.ComfitPro.netModule.NetManager;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceLogin;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceToken;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ComfitPro.sharedpreferences.bean.LoginBean;
import com.norraFen.ComfitPro.utils.ActivityManager;

import ixnebex.runchinaup.util.common.CounterUtils;
import ixnebex.runchinaup.util.common.VerifyUtil;
import ixnebex.runchinaup.util.view.EditTextUtil;

import welvedex.runchinaup.core.ycimpl.data.YCRespData;
import welvedex.runchinaup.core.ycimpl.response.YCResponseListener;

public class UpdatePwdActivity extends TitleActivity {

    @BindView(R.id.user_forget_clear_iv)
    ImageView ivClear;
    @BindView(R.id.user_forget_show_hide_iv)
    ImageView ivPwdShowOrHide;

    @BindView(R.id.user_forget_area_tv)
    TextView tvAreaCode;

    @BindView(R.id.user_forget_type_tv)
    TextView tvType;

    @BindView(R.id.user_forget_code_tv)
    TextView tvCode;

    @BindView(R.id.user_forget_pwd1_et)
    EditText etPwd1;
    @BindView(R.id.user_forget_account_et)
    EditText etAccount;
    @BindView(R.id.user_forget_code_et)
    EditText etCode;

    /**
     * True means the account field takes a phone number and the area code is sent; false means
     * email. The user can flip it only while tvType is visible.
     */
    private boolean boolResetByPhone = true;
    private boolean boolShowPwd = false;

    private String strAccount, strCode, strPwd;

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.update_pwd_text);

        EditTextUtil.setFilter(etAccount);
        EditTextUtil.setFilter(etCode);
        EditTextUtil.setFilter(etPwd1);

        // The starting mode comes from DevDataUtil.isChainess(). When it starts in email mode, the
        // switch label is made invisible, so the screen stays email-only.
        boolResetByPhone = DevDataUtil.isChainess();
        refreshRegisterTypeLayout();
        if (boolResetByPhone) {
            tvType.setVisibility(View.VISIBLE);
        } else {
            tvType.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick({R.id.user_forget_clear_iv, R.id.user_forget_code_tv,
            R.id.user_forget_btn, R.id.user_forget_type_tv, R.id.user_forget_show_hide_iv})
    void click(View v) {
        switch (v.getId()) {
            case R.id.user_forget_clear_iv:// 清除按钮
                etAccount.setText("");
                break;
            case R.id.user_forget_show_hide_iv:// 密码显示或隐藏按钮
                // The flag flips before the icon is chosen, so a shown password displays the hide
                // icon and a hidden one displays the show icon.
                boolShowPwd = !boolShowPwd;
                EditTextUtil.setShowPwd(etPwd1, !boolShowPwd);
                if (boolShowPwd) {
                    ivPwdShowOrHide.setImageResource(R.mipmap.ico_pwd_hide);
                } else {
                    ivPwdShowOrHide.setImageResource(R.mipmap.ico_pwd_show);
                }
                break;
            case R.id.user_forget_code_tv:// 获取验证码按钮
                // verfySendCode also refreshes strAccount from the account field, which sendCode
                // then sends.
                if (verfySendCode()) {
                    sendCode();
                }
                break;
            case R.id.user_forget_btn:// 下一步或提交按钮
                // verfyReset fills strAccount, strCode and strPwd, which resetPwd reads.
                if (verfyReset()) {
                    resetPwd();
                }
                break;
            case R.id.user_forget_type_tv:// 切换注册类型
                boolResetByPhone = !boolResetByPhone;
                refreshRegisterTypeLayout();
                break;
            default:
                break;
        }
        if (v.getId() != ivClear.getId()) {

        }
    }

    /**
     * 显示注册类型：手机/邮箱
     */
    private final void refreshRegisterTypeLayout() {
        if (boolResetByPhone) {
            tvType.setText(R.string.auth_by_email);
            etAccount.setHint(R.string.hint_phone);
            tvAreaCode.setVisibility(View.VISIBLE);
        } else {
            tvType.setText(R.string.auth_by_phone);
            etAccount.setHint(R.string.hint_email);
            tvAreaCode.setVisibility(View.GONE);
        }
    }

    /**
     * 验证：发送验证码
     */
    private boolean verfySendCode() {
        strAccount = getText(etAccount);
        if (!boolResetByPhone) {// email
            if (!VerifyUtil.verifyEmail(strAccount)) {
                showToast(R.string.pls_input_email);
                return false;
            }
        } else {// phone number
            if (TextUtils.isEmpty(strAccount)) {
                showToast(R.string.pls_input_phone);
                return false;
            }
        }
        return true;
    }

    /**
     * 验证：重置密码
     */
    private boolean verfyReset() {
        if (!verfySendCode()) {
            return false;
        }
        strCode = getText(etCode);
        if (TextUtils.isEmpty(strCode)) {
            showToast(R.string.pls_input_code);
            return false;
        }
        strPwd = getText(etPwd1);
        if (TextUtils.isEmpty(strPwd)) {
            showToast(R.string.pls_input_pwd);
            return false;
        }
        // The length must be 6 to 16 characters. For example "abc12" (5) and a 17-character entry
        // both fail with the same toast used for an empty password.
        if (strPwd.length() < 6 || strPwd.length() > 16) {
            showToast(R.string.pls_input_pwd);
            return false;
        }
        return true;
    }

    public String getText(EditText et) {
        return et.getText().toString().trim();
    }

    private void sendCode() {
        showLoadingDialog("");
        // The area-code label has "+" removed, so "+86" is sent as "86". Its text is passed in
        // email mode as well, even though the view is hidden then.
        NetManager.getNetManager().sendCode(tvAreaCode.getText().toString().replace("+", ""), strAccount, 2, new YCResponseListener<YCRespData>() {
            @Override
            public void onSuccess(YCRespData respData) {
                // Callbacks post their work with runOnUiThread, so the dialog, toasts and activity
                // calls run on the UI thread whatever thread invokes the listener.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        if (boolResetByPhone) {
                            showToast(R.string.code_send_phone);
                        } else {
                            showToast(R.string.code_send_email);
                        }
                        new CounterUtils(60, tvCode, getString(R.string.get_verification_number)).startCounter();
                    }
                });
            }

            @Override
            public void onError(int errorCode, String message) {
                // The failure path only closes the loading dialog after the base handling. The
                // countdown on tvCode starts only after a successful send.
                super.onError(errorCode, message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                });
            }
        });
    }

    private void resetPwd() {
        showLoadingDialog("");
        // The same new password is passed for both password arguments.
        NetManager.getNetManager().userResetPwd(strAccount, strCode, strPwd, strPwd, new YCResponseListener<YCRespData>() {
            @Override
            public void onSuccess(YCRespData respData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();

                        // 清理登录信息
                        ActivityManager.getInstance().closeAll();
                        LoginBean loginBean = SharedPrefereceLogin.read();
                        if (loginBean != null && loginBean.getLoginType() == 0) {
                            loginBean.setPwd("");
                            SharedPrefereceLogin.save(loginBean);
                        }
                        SharedPrefereceUser.clear();
                        SharedPrefereceToken.clear();

                        finish();
                        startActivity(LoginAndRegisterActivity.class);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                });
            }
        });
    }

    @Override
    public int loadLayout() {
        return R.layout.activity_user_update_pwd;
    }

}
