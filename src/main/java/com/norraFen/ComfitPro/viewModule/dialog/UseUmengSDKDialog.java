/*
 * Bottom-anchored, full-width consent dialog with a title, a rich-text message, a toggle checkbox
 * and two buttons. onCreate inflates the layout, looks up the views and routes their clicks to
 * this class's onClick. It also blocks back-press and outside-touch cancelling, so the buttons are
 * the only way to close it. The confirm button closes the dialog only once the checkbox has set
 * isAgree to true. Both buttons cancel the dialog and report the choice through onAction, which,
 * like onUrlClick, is an empty hook a subclass can override.
 */
package com.norraFen.ComfitPro.viewModule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.droidlover.xrichtext.XRichText;

import com.norraFen.ComfitPro.R;

import java.util.List;

public class UseUmengSDKDialog extends Dialog implements View.OnClickListener {

    /**
     * Starts false, so the confirm button does nothing until the checkbox is tapped once; each
     * later tap flips it.
     */
    private boolean isAgree = false;

    private TextView titleText;

    private XRichText messageText;

    private ImageView checkboxBtn;

    private Button cancelBtn;

    private Button sureBtn;

    public UseUmengSDKDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_use_umeng_sdk);

        titleText = findViewById(R.id.titleText);
        messageText = findViewById(R.id.messageText);
        checkboxBtn = findViewById(R.id.checkboxBtn);

        cancelBtn = findViewById(R.id.cancelBtn);
        sureBtn = findViewById(R.id.sureBtn);

        checkboxBtn.setOnClickListener(this);

        cancelBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void show() {

        // super.show() runs onCreate on the first call, and the window is then stretched to full
        // width at the bottom.
        super.show();

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);


    }

    public void setTextShow(String titleContent, String messageContent) {
        // show() comes first because the views are only looked up in onCreate, which Dialog runs
        // on the first show. Setting text before that would touch null fields.
        show();
        titleText.setText(titleContent);
        messageText.callback(new XRichText.Callback() {
            @Override
            public boolean onLinkClick(String url) {
                // Link taps inside the message are forwarded to onUrlClick.
                onUrlClick(url);
                return true;
            }

            @Override
            public void onImageClick(List<String> urlList, int position) {

            }

            @Override
            public void onFix(XRichText.ImageHolder holder) {
                // Images in the message are aligned in a repeating cycle by position: positions 0,
                // 1, 2 and 3 become LEFT, CENTER, RIGHT and LEFT.
                if (holder.getPosition() % 3 == 0) {
                    holder.setStyle(XRichText.Style.LEFT);
                } else if (holder.getPosition() % 3 == 1) {
                    holder.setStyle(XRichText.Style.CENTER);
                } else {
                    holder.setStyle(XRichText.Style.RIGHT);
                }
            }
        }).text(messageContent);
    }

    /**
     * Overload taking string resource ids; like the String version, it shows the dialog before
     * setting the button labels.
     */
    public void setBottomLeftRightText(int left, int right) {
        show();
        cancelBtn.setText(left);
        sureBtn.setText(right);
    }

    public void setBottomLeftRightText(String left, String right) {
        show();
        cancelBtn.setText(left);
        sureBtn.setText(right);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.checkboxBtn) {
            isAgree =!isAgree;
            refreshImageState();
        } else if (v.getId() == R.id.cancelBtn) {
            // Cancel always closes the dialog and reports false, whatever the checkbox state.
            cancel();
            onAction(false);
        } else if (v.getId() == R.id.sureBtn) {
            if (isAgree) {
                cancel();
                onAction(true);
            }
        }
    }

    private void refreshImageState() {
        // The checkbox image and the confirm button's text color follow isAgree, giving the button
        // its enabled or disabled look.
        if (isAgree) {
            checkboxBtn.setImageResource(R.drawable.check_box_select);
            sureBtn.setTextColor(getContext().getResources().getColor(R.color.normal_sure_color));
        } else {
            checkboxBtn.setImageResource(R.drawable.check_box_normal);
            sureBtn.setTextColor(getContext().getResources().getColor(R.color.normal_disable_color));
        }
    }

    public void onAction(boolean isSure) {

    }
    public void onUrlClick(String url) {

    }
}
