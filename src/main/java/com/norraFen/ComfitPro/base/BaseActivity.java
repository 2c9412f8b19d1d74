/*
 * Base of the app's screens. onCreate registers the screen with ActivityManager, sets the layout
 * that loadLayout() names, binds views with ButterKnife and only then calls initView(), so a
 * subclass can use its bound fields there. onDestroy undoes the registration, closes the loading
 * dialog and drops the binding. Each screen keeps one lazily built ProgressDialog, and the class
 * offers toast, message-dialog and start-screen shortcuts that subclasses and BaseFragment call.
 */
package com.norraFen.ComfitPro.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.bleModule.NpBleManager;
import com.norraFen.ComfitPro.utils.ActivityManager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Every screen: sets the layout from loadLayout(), binds its views and then calls initView(); it
 * is one of ActivityManager's open screens while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The connection manager from NpBleManager.getInstance(), read when the screen object is
     * built.
     */
    protected NpBleManager bleManager = NpBleManager.getInstance();

    private Unbinder unbinder;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().putActivity(this);
        // setContentView can be overridden (TitleActivity wraps the layout), and binding must
        // follow it so that the views exist.
        setContentView(loadLayout());
        unbinder = ButterKnife.bind(this);
        // Runs after binding so that initView can use the bound views.
        initView();
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().removeActivity(this);
        // The dialog is closed before the window goes, so it is not left attached to a destroyed
        // screen.
        dismissLoadingDialog();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    public void showLoadingDialog(String message) {
        // Built on first use and reused after that, so repeated calls only change the message.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(message);
        // A screen that is finishing gets no dialog shown, though the message is still set.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void setLoadingDialogCancelable(boolean cancelable) {
        // This may run before the first showLoadingDialog, so it creates the dialog itself and the
        // setting is kept for the later show.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setCancelable(cancelable);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public abstract int loadLayout();

    public abstract void initView();

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void startActivityAndFinish(Class<?> cls) {
        startActivity(cls);
        finish();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showMessageDialog(String message) {
        // No title here, while the success and fail dialogs both use the tips title.
        showResultDialog(null, message);
    }

    public void showSuccessDialog(String message) {
        showResultDialog(getString(R.string.tips), message);
    }

    public void showFailDialog(String message) {
        showResultDialog(getString(R.string.tips), message);
    }

    private void showResultDialog(String title, String message) {
        // A finishing screen shows nothing.
        if (isFinishing()) {
            return;
        }
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(title)
                .setMessage(message)
                .addAction(getString(R.string.ok), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // The single OK button only closes the dialog.
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }
}
