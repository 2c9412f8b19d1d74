/*
 * Routes the start through one decision in initView: a stored agreement skips straight to next(),
 * otherwise an agreement dialog with two links waits for the user. Agreeing stores an AgreeEntity
 * before routing, so the dialog shows only until the first agreement. Each link opens WebActivity
 * with a title and the clicked URL. next() checks the guide flag and then the token, and each
 * branch replaces this activity with the chosen screen.
 */
package com.norraFen.ComfitPro.launchModule;

import android.content.Intent;
import android.text.TextUtils;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.BaseActivity;
import com.norraFen.ComfitPro.base.WebActivity;
import com.norraFen.ComfitPro.homeModule.MainActivity;
import com.norraFen.ComfitPro.netModule.NetCfg;
import com.norraFen.ComfitPro.sharedpreferences.SharePreferenceAgreeUse;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceLaunch;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceToken;
import com.norraFen.ComfitPro.sharedpreferences.bean.AgreeEntity;
import com.norraFen.ComfitPro.userModule.base.LoginAndRegisterActivity;
import com.norraFen.ComfitPro.viewModule.dialog.UseUmengSDKDialog;

/**
 * The app's start. Until the user agrees to the terms it shows the agreement dialog (cancel closes
 * the app); then it opens the guide on the first start, the login screen when nobody is logged
 * in, else the home screen.
 */
public class LaunchActivity extends BaseActivity {

    @Override
    public int loadLayout() {
        return R.layout.activity_launch;
    }

    @Override
    public void initView() {
        // A null result, meaning nothing was stored, counts the same as not agreed and leads to
        // the dialog.
        AgreeEntity agreeEntity = SharePreferenceAgreeUse.read();
        if (agreeEntity != null && agreeEntity.isAgree()) {
            next();
            // Returning here keeps the dialog from being built once the user has agreed.
            return;
        }
        UseUmengSDKDialog dialog = new UseUmengSDKDialog(this) {
            @Override
            public void onAction(boolean isSure) {
                if (isSure) {
                    AgreeEntity agree = new AgreeEntity();
                    agree.setAgree(true);
                    // Saved before next() so that every later start takes the early return above.
                    SharePreferenceAgreeUse.save(agree);
                    next();
                } else {
                    // Closes only this activity, so the app goes no further without agreement.
                    finish();
                }
            }

            @Override
            public void onUrlClick(String url) {
                Intent intent = new Intent(LaunchActivity.this, WebActivity.class);
                // A click on NetCfg.URL1 gets the message0 title, and any other URL gets the
                // message1 title.
                intent.putExtra("title", getString(NetCfg.URL1.equals(url)
                        ? R.string.use_protocol_auth_message0 : R.string.use_protocol_auth_message1));
                intent.putExtra("url", url);
                startActivity(intent);
            }
        };
        // The HTML anchors carry URL1 and URL2 as hrefs, and these are the strings that come back
        // in onUrlClick.
        dialog.setTextShow(getString(R.string.agreement_title), getString(R.string.i_have_read_and_agreed)
                + "<a href='" + NetCfg.URL1 + "'>" + getString(R.string.use_protocol_auth_message0) + "</a>"
                + getString(R.string.and)
                + "<a href='" + NetCfg.URL2 + "'>" + getString(R.string.use_protocol_auth_message1) + "</a>"
                + getString(R.string.with_umeng));
        dialog.setBottomLeftRightText(R.string.cancel, R.string.sure);
    }

    private void next() {
        // The guide check comes first, so a first start shows the guide even when a token is
        // stored.
        if (!SharedPrefereceLaunch.read()) {
            startActivityAndFinish(GuideActivity.class);
        } else if (TextUtils.isEmpty(SharedPrefereceToken.read())) {
            startActivityAndFinish(LoginAndRegisterActivity.class);
        } else {
            startActivityAndFinish(MainActivity.class);
        }
    }
}
