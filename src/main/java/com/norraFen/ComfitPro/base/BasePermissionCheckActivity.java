/*
 * Runs the permission flow for screens. requestPermission(info) keeps the request, and when any of
 * its permissions is missing it shows a dialog that explains them, whose confirm button starts the
 * system request. onRequestPermissionsResult checks the permissions again and then either calls
 * onGetAllPermission() or shows the dialog with the info's "again" texts. The cycle repeats for as
 * long as the user confirms and then refuses. Cancelling any dialog ends the flow without a
 * callback.
 */
package com.norraFen.ComfitPro.base;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import com.norraFen.ComfitPro.R;

import ycpermission.runchinaup.core.RequestPermissionInfo;
import ycpermission.runchinaup.core.YCPermissionRequester;

/**
 * Asks for the permissions that loadPermissionsConfig() names: first a dialog that explains them,
 * then the system's request; a refusal explains once more. onGetAllPermission() runs once all are
 * granted.
 */
public abstract class BasePermissionCheckActivity extends BaseActivity {

    public static final int REQUEST_ENABLE_BT = 1001;
    private static final int REQUEST_PERMISSION = 1002;

    private RequestPermissionInfo permissionInfo;

    /**
     * Returns no request by default; subclasses return their own.
     */
    protected RequestPermissionInfo loadPermissionsConfig() {
        return null;
    }

    /**
     * Empty by default; subclasses put the work that needs the permissions here.
     */
    protected void onGetAllPermission() {
    }

    public void requestPermission(RequestPermissionInfo info) {
        // Kept in the field because the dialog's confirm button and the result handler read it
        // later.
        permissionInfo = info;
        // A null request counts as nothing to ask, so the callback runs at once, just as it does
        // when every permission is already granted.
        if (info == null || YCPermissionRequester.hasPermissions(this, info.getPermissionArr())) {
            onGetAllPermission();
            return;
        }
        showPermissionDialog(info.getPermissionTitle(), info.getPermissionMessage(),
                info.getPermissionCancelText(), info.getPermissionSureText());
    }

    private void showPermissionDialog(String title, String message, String cancel, String sure) {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(title)
                .setMessage(message)
                .addAction(0, cancel, QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // Cancel only closes the dialog, and onGetAllPermission is not called.
                        dialog.dismiss();
                    }
                })
                .addAction(sure, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(BasePermissionCheckActivity.this,
                                permissionInfo.getPermissionArr(), REQUEST_PERMISSION);
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super runs first so that the activity's own dispatch of the result still takes place.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results of other request codes belong to other flows.
        if (requestCode != REQUEST_PERMISSION || permissionInfo == null) {
            return;
        }
        // The current permission state is checked instead of grantResults, so permissions granted
        // earlier count as well.
        if (YCPermissionRequester.hasPermissions(this, permissionInfo.getPermissionArr())) {
            onGetAllPermission();
        } else {
            showPermissionDialog(permissionInfo.getAgainPermissionTitle(), permissionInfo.getAgainPermissionMessage(),
                    permissionInfo.getAgainPermissionCancelText(), permissionInfo.getAgainPermissionSureText());
        }
    }
}
