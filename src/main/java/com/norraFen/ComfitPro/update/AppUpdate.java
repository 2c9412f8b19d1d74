/*
 * A single instance, rebuilt whenever the MainApplication changes, registers lifecycle callbacks
 * that keep resumedActivity pointing at the screen in front. checkUpdate asks NetManager for the
 * version info of this package and posts each answer onto the main-thread handler. There the
 * server's versionCode is compared with the installed one, and offer builds the dialog on
 * resumedActivity. Lifecycle callbacks and posted runnables both run on the main thread, so
 * resumedActivity is read and written only there. The optional CheckCallback is called once per
 * check, after success and after error alike.
 */
package com.norraFen.ComfitPro.update;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norraFen.ComfitPro.MainApplication;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.netModule.NetManager;
import com.norraFen.ComfitPro.netModule.entity.VersionInfoBean;
import com.norraFen.ComfitPro.utils.ToastHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import welvedex.runchinaup.core.ycimpl.data.YCRespData;
import welvedex.runchinaup.core.ycimpl.response.YCResponseListener;

/**
 * Asks the server (/common/appUpdate) for the newest app version. A newer one is offered in a
 * dialog on the screen in front, whose download button opens the download address; with
 * showTips the user also hears that the app is up to date.
 */
public class AppUpdate {

    public interface CheckCallback {
        void onCheckFinish();
    }

    private static AppUpdate appUpdate;

    /**
     * Bound to the main looper so that network answers can show toasts and dialogs.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The screen currently resumed, or null between a pause and the next resume; offer shows its
     * dialog on this screen.
     */
    private Activity resumedActivity;

    private final Application application;

    /** One per Application: it follows the screens of the Application it was made for. */
    public static synchronized AppUpdate getInstance() {
        // When MainApplication returns a different object than the stored one, a new instance is
        // made, and it registers its own callbacks on that object.
        if (appUpdate == null || appUpdate.application != MainApplication.getMainApplication()) {
            appUpdate = new AppUpdate(MainApplication.getMainApplication());
        }
        return appUpdate;
    }

    /**
     * From here on it follows which screen is in front, so the offer can be shown there. The first
     * check runs as the home screen starts, before that screen is in front.
     */
    private AppUpdate(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Cleared only if the paused screen is still the recorded one, so a pause that
                // arrives after another screen resumed does not wipe the newer one.
                if (resumedActivity == activity) {
                    resumedActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Returns at once and answers later. With showTips false an up-to-date answer stays silent,
     * and an error gets only the listener's default onError handling.
     */
    public void checkUpdate(final boolean showTips, final CheckCallback checkCallback) {
        final MainApplication app = MainApplication.getMainApplication();
        NetManager.getNetManager().getVersionInfo(app.getPackageName(), new YCResponseListener<YCRespData<VersionInfoBean>>() {
            @Override
            public void onSuccess(final YCRespData<VersionInfoBean> data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        VersionInfoBean info = data.getData();
                        // An offer needs data, a non-empty URL and a strictly higher versionCode:
                        // server 12 over installed 11 offers, while 11 over 11 falls to the
                        // up-to-date branch.
                        if (info != null && !TextUtils.isEmpty(info.getUrl()) && info.getVersionCode() > currentVersionCode()) {
                            offer(info);
                        } else if (showTips) {
                            ToastHelper.getToastHelper().show(R.string.app_is_latest);
                        }
                        finish(checkCallback);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String message) {
                // Keeps the listener's default error handling before releasing the caller.
                super.onError(errorCode, message);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(checkCallback);
                    }
                });
            }
        });
    }

    private void finish(CheckCallback checkCallback) {
        if (checkCallback != null) {
            checkCallback.onCheckFinish();
        }
    }

    private int currentVersionCode() {
        MainApplication app = MainApplication.getMainApplication();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package yields 0, so any positive server versionCode then counts as newer.
            return 0;
        }
    }

    private void offer(final VersionInfoBean info) {
        final Activity activity = resumedActivity;
        // With no screen in front, or with one that is closing, the offer is dropped silently, and
        // the check still counts as finished.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The title line carries the version name, and a non-empty change log follows on its own
        // line.
        String message = activity.getString(R.string.app_new_version, info.getVersionName());
        if (!TextUtils.isEmpty(info.getVersionLog())) {
            message += "\n" + info.getVersionLog();
        }
        new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle(R.string.app_update_title)
                .setMessage(message)
                .addAction(0, activity.getString(R.string.cancel), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(activity.getString(R.string.app_update_download), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        // The dialog is dismissed first, then the URL is handed to whatever app
                        // handles ACTION_VIEW for it.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl())));
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }
}
