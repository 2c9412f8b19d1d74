// Stand-in for umeng share's com.umeng.socialize.UMShareAPI (not served). Sign-in completes with
// the account a run or test gave for the platform (putAccount) and reports an error for a platform
// with none; the callbacks arrive on the main thread, as after the platform app returned.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {

    private static final Map<SHARE_MEDIA, Map<String, String>> accounts = new EnumMap<>(SHARE_MEDIA.class);
    private static UMShareAPI instance;

    private final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UMShareConfig config = new UMShareConfig();

    /** The account the platform signs in with: e.g. openid, name, iconurl, sex (Twitter: user_id, user_name). */
    public static synchronized void putAccount(SHARE_MEDIA media, Map<String, String> userData) {
        accounts.put(media, new HashMap<>(userData));
    }

    public static synchronized void clearAccounts() {
        accounts.clear();
        if (instance != null) {
            instance.authorized.clear();
        }
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    /** The stand-in's platform apps are always there. */
    public boolean isInstall(Activity activity, SHARE_MEDIA media) {
        return true;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA media) {
        return authorized.contains(media);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        signIn(media, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        signIn(media, listener);
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA media, final UMAuthListener listener) {
        authorized.remove(media);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(media, 1, new HashMap<String, String>());
            }
        });
    }

    /** Nothing to forward: the stand-in's sign-in and share finish without another screen. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void signIn(final SHARE_MEDIA media, final UMAuthListener listener) {
        final Map<String, String> account;
        synchronized (UMShareAPI.class) {
            account = accounts.get(media);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(media);
                if (account == null) {
                    listener.onError(media, 0, new IllegalStateException("No " + media + " account is signed in"));
                    return;
                }
                authorized.add(media);
                listener.onComplete(media, 2, new HashMap<>(account));
            }
        });
    }
}
