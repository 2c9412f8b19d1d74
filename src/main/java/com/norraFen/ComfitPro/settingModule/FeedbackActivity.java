/*
 * Collects feedback text and a contact value, and sends them through NetManager.feedback when the
 * title bar's right action is tapped. Empty content stops the submission with a message, and an
 * empty contact falls back to the stored user name. Results come back through a listener and are
 * moved to the UI thread. There the loading dialog is closed, and either a success dialog and a
 * delayed close or the error text is shown.
 */
package com.norraFen.ComfitPro.settingModule;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.TitleActivity;
import com.norraFen.ComfitPro.netModule.NetManager;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ComfitPro.utils.YCUtils;

import welvedex.runchinaup.core.ycimpl.data.YCRespData;
import welvedex.runchinaup.core.ycimpl.response.YCResponseListener;

public class FeedbackActivity extends TitleActivity {

    /**
     * Read fresh from the two inputs at each submit, so an earlier submit's values are
     * overwritten.
     */
    private String content, tel;

    @Override
    public int loadLayout() {
        return R.layout.activity_feedback_layout;
    }

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.setting_feedback);
        titleBar.setRightText(R.string.feedback_commit);
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitFeedback();
            }
        });
    }

    //提交反馈
    private void commitFeedback() {
        //内容不能为空
        content = ((EditText) findViewById(R.id.feedback_context_editTxt)).getText().toString();
        if (YCUtils.isEmpty(content)) {
            // Returns early, so neither the loading dialog nor the request is started for empty
            // content.
            showMessageDialog(getResources().getString(R.string.feedback_context_not_null_tips));
            return;
        }

        //手机号/邮箱为空，则使用当前登录的账号
        tel = ((EditText) findViewById(R.id.feedback_tel_editTxt)).getText().toString();
        if (YCUtils.isEmpty(tel)) {
            // The stored account's user name is sent as the contact instead of the empty input.
            tel = SharedPrefereceUser.read().getUserName();
        }
        showLoadingDialog("");
        // The third argument is sent empty. Both callbacks post their dialog work to the UI
        // thread.
        NetManager.getNetManager().feedback(content, tel, "", new YCResponseListener<YCRespData>() {
            @Override
            public void onSuccess(YCRespData respData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showSuccessDialog(getResources().getString(R.string.feedback_commit_success));
                        //延迟1.6s，再关闭
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1600);
                    }
                });
            }

            @Override
            public void onError(int errorCode, final String error) {
                // Base handling runs first, then the raw error text is shown in a fail dialog.
                super.onError(errorCode, error);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showFailDialog(error);
                    }
                });
            }
        });
    }
}
