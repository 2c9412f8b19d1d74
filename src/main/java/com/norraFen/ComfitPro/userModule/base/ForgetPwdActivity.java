/*
 * Both steps live in one layout: showStep swaps the visibility of the code and password sections.
 * On the password section the back key returns to the code section instead of closing the screen.
 * verifyAccount re-reads strAccount on every Get-code or Next press, Next also stores strCode, and
 * resetPwd sends those stored values with the new password. The area code starts at 86 and is
 * replaced by the country that CountryActivity returns. Network answers are moved onto the UI
 * thread before the loading dialog is dismissed or any view changes.
 */
package com.norraFen.ComfitPro.userModule.base;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.TitleActivity;
import com.norraFen.ComfitPro.netModule.NetManager;
import com.norraFen.ComfitPro.userModule.country.CountryActivity;
import com.norraFen.ComfitPro.userModule.country.CountryBean;

import ixnebex.runchinaup.util.common.CounterUtils;
import ixnebex.runchinaup.util.common.VerifyUtil;
import ixnebex.runchinaup.util.view.EditTextUtil;

import welvedex.runchinaup.core.ycimpl.data.YCRespData;
import welvedex.runchinaup.core.ycimpl.response.YCResponseListener;

/**
 * Resets a forgotten password in two steps: the account (a phone number with its area code, or an
 * e-mail address) and the code the server sent to it; then the new password, twice. A wrong code
 * leads back to the first step.
 */
public class ForgetPwdActivity extends TitleActivity implements View.OnClickListener {

    /**
     * Request code of the country picker, matched again in onActivityResult.
     */
    private static final int REQUEST_COUNTRY = 100;

    private View stepCodeLayout, stepPwdLayout;
    private TextView tvAreaCode, tvGetCode;
    private EditText etAccount, etCode, etPwd, etPwdSure;
    /**
     * Digits without the plus sign; only sendCode passes it to the server.
     */
    private String strAreaCode = "86";
    /**
     * A snapshot of step one: the account is re-read by each verifyAccount, the code only when
     * Next is pressed.
     */
    private String strAccount, strCode;

    @Override
    public int loadLayout() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.forget_pwd_title);
        stepCodeLayout = findViewById(R.id.forget_step_code_layout);
        stepPwdLayout = findViewById(R.id.forget_step_pwd_layout);
        tvAreaCode = (TextView) findViewById(R.id.forget_area_code_tv);
        tvGetCode = (TextView) findViewById(R.id.forget_get_code_tv);
        etAccount = (EditText) findViewById(R.id.forget_account_et);
        etCode = (EditText) findViewById(R.id.forget_code_et);
        etPwd = (EditText) findViewById(R.id.forget_pwd_et);
        etPwdSure = (EditText) findViewById(R.id.forget_pwd_sure_et);
        EditTextUtil.setFilter(etAccount);
        EditTextUtil.setFilter(etCode);
        EditTextUtil.setFilter(etPwd);
        EditTextUtil.setFilter(etPwdSure);
        tvAreaCode.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        findViewById(R.id.forget_next_btn).setOnClickListener(this);
        findViewById(R.id.forget_submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_area_code_tv:
                // The chosen country comes back through onActivityResult.
                startActivityForResult(CountryActivity.class, REQUEST_COUNTRY);
                break;
            case R.id.forget_get_code_tv:
                if (verifyAccount()) {
                    sendCode();
                }
                break;
            case R.id.forget_next_btn:
                if (verifyAccount()) {
                    // Here the code is only checked for being non-empty; whether it is right shows
                    // only in the answer to the reset call.
                    strCode = getText(etCode);
                    if (TextUtils.isEmpty(strCode)) {
                        showToast(R.string.pls_input_code);
                    } else {
                        showStep(false);
                    }
                }
                break;
            case R.id.forget_submit_btn:
                String pwd = getText(etPwd);
                // The length after trimming must be 6 to 16 inclusive: 5 characters are refused,
                // 16 are accepted.
                if (pwd.length() < 6 || pwd.length() > 16) {
                    showToast(R.string.pls_input_pwd);
                } else if (!pwd.equals(getText(etPwdSure))) {
                    showToast(R.string.forget_pwd_not_same);
                } else {
                    resetPwd(pwd);
                }
                break;
        }
    }

    private boolean isEmailAccount() {
        return strAccount.contains("@");
    }

    private boolean verifyAccount() {
        strAccount = getText(etAccount);
        if (TextUtils.isEmpty(strAccount)) {
            showToast(R.string.pls_input_phone);
            return false;
        }
        // Only e-mail accounts get a format check; a non-empty account without '@' passes as it
        // is.
        if (isEmailAccount() && !VerifyUtil.verifyEmail(strAccount)) {
            showToast(R.string.pls_input_email);
            return false;
        }
        return true;
    }

    /**
     * true shows the code section and hides the password section; false does the reverse.
     */
    private void showStep(boolean codeStep) {
        stepCodeLayout.setVisibility(codeStep ? View.VISIBLE : View.GONE);
        stepPwdLayout.setVisibility(codeStep ? View.GONE : View.VISIBLE);
    }

    private String getText(EditText editText) {
        return editText.getText().toString().trim();
    }

    private void sendCode() {
        showLoadingDialog("");
        // Sends the area code, the account and the fixed type 2 to the server.
        NetManager.getNetManager().sendCode(strAreaCode, strAccount, 2, new YCResponseListener<YCRespData>() {
            @Override
            public void onSuccess(YCRespData data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // The toast names where the code went, decided again from strAccount.
                        showToast(isEmailAccount() ? R.string.code_send_email : R.string.code_send_phone);
                        // tvGetCode, 60 and the button's original label go to CounterUtils, which
                        // starts only after a successful send.
                        new CounterUtils(60, tvGetCode, getString(R.string.get_verification_number)).startCounter();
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

    private void resetPwd(String pwd) {
        showLoadingDialog("");
        // Both password fields are sent; the submit check has already made them equal.
        NetManager.getNetManager().userResetPwd(strAccount, strCode, pwd, getText(etPwdSure), new YCResponseListener<YCRespData>() {
            @Override
            public void onSuccess(YCRespData data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showToast(R.string.forget_pwd_success);
                        // The screen closes once the new password is accepted.
                        finish();
                    }
                });
            }

            @Override
            public void onError(final int errorCode, String message) {
                // For 2009 the listener's default error handling is skipped; every other code goes
                // through it.
                if (errorCode != 2009) {
                    super.onError(errorCode, message);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // 2009 shows code_error and returns to step one, where the code can be
                        // entered again; other errors leave the password step shown.
                        if (errorCode == 2009) {
                            showToast(R.string.code_error);
                            showStep(true);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back on the password step goes to the code step, and the entered code and passwords stay
        // in their fields.
        if (stepPwdLayout.getVisibility() == View.VISIBLE) {
            showStep(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker answers with a CountryBean under the "data" extra; a cancel or a missing
        // intent keeps the previous area code.
        if (requestCode == REQUEST_COUNTRY && resultCode == RESULT_OK && data != null) {
            CountryBean countryBean = (CountryBean) data.getSerializableExtra("data");
            strAreaCode = countryBean.getCode();
            // The area code is shown with a plus sign, e.g. +86, while strAreaCode keeps only the
            // digits.
            tvAreaCode.setText("+" + strAreaCode);
        }
    }
}
