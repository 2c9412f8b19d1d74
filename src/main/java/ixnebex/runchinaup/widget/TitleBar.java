/*
 * Builds a fixed title bar in code: the constructor creates four child views once and places them
 * with RelativeLayout rules, all sized from one 48dp height. The setters then change texts, images
 * and visibility. The right image and the right text share the right edge, so showing one hides
 * the other, and one listener serves both.
 */
package ixnebex.runchinaup.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixnebex.runchinaup.R;

/**
 * The bar at the top of a screen: a back image on the left, the title in the middle and an image
 * or a text on the right.
 */
public class TitleBar extends RelativeLayout {

    private ImageView leftImage;
    private TextView titleText;
    private ImageView rightImage;
    private TextView rightText;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48dp in pixels; it is both the bar's minimum height and the side of the square left and
        // right image slots.
        int height = dp(48);
        setMinimumHeight(height);

        leftImage = new ImageView(context);
        leftImage.setId(R.id.title_bar_left);
        leftImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // 12dp of padding on each side of a 48dp square leaves 24dp for the icon, which
        // CENTER_INSIDE scales down to fit.
        leftImage.setPadding(dp(12), dp(12), dp(12), dp(12));
        leftImage.setImageResource(R.mipmap.title_back);
        LayoutParams leftParams = new LayoutParams(height, height);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftImage, leftParams);

        titleText = new TextView(context);
        titleText.setId(R.id.title_bar_title);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setTextColor(Color.BLACK);
        titleText.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        // Centred on the whole bar, not between the side views, so the title stays in the middle
        // whatever is shown on the left or right.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleText, titleParams);

        rightImage = new ImageView(context);
        rightImage.setId(R.id.title_bar_right_image);
        rightImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rightImage.setPadding(dp(12), dp(12), dp(12), dp(12));
        // Hidden until setRightImage is called.
        rightImage.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(height, height);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightImage, rightParams);

        rightText = new TextView(context);
        rightText.setId(R.id.rightView);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightText.setTextColor(Color.BLACK);
        rightText.setGravity(Gravity.CENTER);
        rightText.setPadding(dp(12), 0, dp(12), 0);
        // Hidden until setRightText is called; it sits on the same right edge as rightImage.
        rightText.setVisibility(GONE);
        LayoutParams rightTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rightTextParams.addRule(ALIGN_PARENT_RIGHT);
        rightTextParams.addRule(CENTER_VERTICAL);
        addView(rightText, rightTextParams);
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: 12dp at density 2.75 gives 33 + 0.5 = 33.5, cast to 33;
        // 48dp at the same density gives 132.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitleColor(int color) {
        titleText.setTextColor(color);
        // The right text follows the title colour; the right image keeps its own colours.
        rightText.setTextColor(color);
    }

    public void setLeftImage(int resId) {
        leftImage.setImageResource(resId);
        leftImage.setVisibility(VISIBLE);
    }

    public void setRightImage(int resId) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(VISIBLE);
        // The right slot shows one view at a time: showing the image hides the text, and
        // setRightText does the reverse.
        rightText.setVisibility(GONE);
    }

    public void setRightText(int resId) {
        setRightText(getResources().getString(resId));
    }

    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
        rightImage.setVisibility(GONE);
    }

    public void setLeftViewOnClickListener(View.OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    public void setRightViewOnClickListener(View.OnClickListener listener) {
        rightImage.setOnClickListener(listener);
        // Set on both right views, so the listener fires for whichever one is showing.
        rightText.setOnClickListener(listener);
    }
}
