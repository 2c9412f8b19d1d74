package com.norraFen.ComfitPro.netModule;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norraFen.ComfitPro.MainApplication;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceToken;
import com.norraFen.ComfitPro.userModule.base.LoginAndRegisterActivity;
import com.norraFen.ComfitPro.utils.ToastHelper;

/**
 * The default handling of a server error code, on the main thread: the server's message is shown;
 * a token the server no longer accepts ends the login and opens the login screen.
 */
public class WelveDexCodeParserHelper {

    /** The server does not know the token: the user has to log in again. */
    public static final int CODE_TOKEN_INVALID = 2001;

    private static final WelveDexCodeParserHelper helper = new WelveDexCodeParserHelper();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static WelveDexCodeParserHelper getNetCodeParserHelper() {
        return helper;
    }

    public void onErrorCode(final Integer errorCode, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (errorCode != null && errorCode == CODE_TOKEN_INVALID) {
                    SharedPrefereceToken.clear();
                    ToastHelper.getToastHelper().show(R.string.login_again);
                    Intent intent = new Intent(MainApplication.getMainApplication(), LoginAndRegisterActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    MainApplication.getMainApplication().startActivity(intent);
                } else if (!TextUtils.isEmpty(msg)) {
                    ToastHelper.getToastHelper().show(msg);
                }
            }
        });
    }
}
