/*
 * Wraps each subclass layout in a vertical LinearLayout under a TitleBar. BaseActivity's
 * setContentView(loadLayout()) lands here, so titleBar exists before binding and before
 * initView(). finishAndRelease() is the hook subclasses override to free their resources during
 * onDestroy.
 */
package com.norraFen.ComfitPro.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norraFen.ComfitPro.R;

import ixnebex.runchinaup.widget.TitleBar;

/**
 * A screen with a TitleBar above its layout; the bar's left image closes it. finishAndRelease()
 * runs once when the screen is destroyed.
 */
public abstract class TitleActivity extends BasePermissionCheckActivity {

    protected TitleBar titleBar;

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(this);
        titleBar.setId(R.id.titleBar);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflated with root as parent but not attached, so its XML layout params resolve; the
        // next line replaces them.
        View content = LayoutInflater.from(this).inflate(layoutResID, root, false);
        // Height 0 with weight 1 lets the content fill whatever space the bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    @Override
    public void initView() {
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void finishAndRelease() {
        dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so a subclass still has its views when it releases them.
        finishAndRelease();
        super.onDestroy();
    }
}
