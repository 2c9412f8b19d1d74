/*
 * Base of the app's pages. onCreateView inflates loadLayout(), binds it with ButterKnife and calls
 * initView() before it hands the view to the host, and onDestroyView drops the binding. The
 * loading and result dialogs belong to the hosting BaseActivity, so a page inside any other
 * activity shows none of them.
 */
package com.norraFen.ComfitPro.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.norraFen.ComfitPro.bleModule.NpBleManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A page inside a screen: inflates loadLayout() into viewRoot, binds its views and calls
 * initView(). The dialog and start helpers go through the hosting BaseActivity.
 */
public abstract class BaseFragment extends Fragment {

    protected NpBleManager bleManager = NpBleManager.getInstance();

    protected View viewRoot;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        viewRoot = inflater.inflate(loadLayout(), container, false);
        unbinder = ButterKnife.bind(this, viewRoot);
        initView();
        return viewRoot;
    }

    @Override
    public void onDestroyView() {
        // The view can be destroyed while the fragment lives on, so the binding is dropped here
        // and made again in the next onCreateView.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    protected abstract int loadLayout();

    protected abstract void initView();

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(getActivity(), cls), requestCode);
    }

    public void startActivityAndFinish(Class<?> cls) {
        startActivity(cls);
        getActivity().finish();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(String text) {
        // No toast once the page is detached and has no activity.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public void showLoadingDialog(int resId) {
        showLoadingDialog(getString(resId));
    }

    public void showLoadingDialog(String message) {
        // instanceof is also false for a null activity, so a detached page silently skips the
        // dialog.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog(message);
        }
    }

    public void dismissLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoadingDialog();
        }
    }

    public void showSuccessDialog(String message) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showSuccessDialog(message);
        }
    }

    public void showFailDialog(String message) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showFailDialog(message);
        }
    }
}
