/*
 * The constructor sets up a Dialog. The title feature is dropped, the given layout is set as
 * content, and the window gets a white background, bottom gravity and a full-width, content-high
 * size. The window steps are skipped when getWindow returns null.
 */
package com.norraFen.ComfitPro.viewModule.baseBottomView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A sheet that rises from the bottom of the screen with the given layout, full width.
 */
public class BaseBottomView extends Dialog {

    public BaseBottomView(Context context, int layoutRes) {
        super(context);
        // Must come before setContentView; Dialog refuses a window feature request once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutRes);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
