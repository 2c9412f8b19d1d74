/*
 * Builds a fixed header in the constructor: one grey TextView, centred, showing a string resource,
 * with 12dp of padding above and below, as wide as the header and as tall as its text. Nothing in
 * the class changes the text or follows the pull state.
 */
package com.norraFen.ComfitPro.viewModule;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norraFen.ComfitPro.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * The header a pull-to-refresh list shows above itself while it is pulled down and reloads.
 */
public class HeadRefreshView extends FrameLayout {

    public HeadRefreshView(Context context) {
        super(context);
        TextView textView = new TextView(context);
        textView.setText(R.string.refresh_head_text);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setGravity(Gravity.CENTER);
        int padding = QMUIDisplayHelper.dp2px(context, 12);
        textView.setPadding(0, padding, 0, padding);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
