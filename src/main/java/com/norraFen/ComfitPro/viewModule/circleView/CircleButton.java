/*
 * Custom view that paints a filled, anti-aliased circle and, when text is set, a single-line label
 * centered on it. Each constructor runs init, which builds one Paint for the circle (primary app
 * color by default) and one for the text (white, 12 sp). Each onDraw recomputes the padded content
 * size and then paints the circle followed by the label, so the setters only store values, which
 * show up on the next draw.
 */
package com.norraFen.ComfitPro.viewModule.circleView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.norraFen.ComfitPro.R;

public class CircleButton extends View {
    private Paint circlePaint;
    private Paint textPaint;
    private int circleColor;
    private int textColor;

    private int textSize;
    private String text;

    /**
     * Content width and height after padding. They are refreshed at the start of every onDraw, and
     * only the text position uses them.
     */
    private int width;
    private int height;

    public CircleButton(Context context) {
        super(context);
        init();
    }

    public CircleButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initCirclePaint();
        initTextPaint();
    }

    private void initCirclePaint() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circleColor = getResources().getColor(R.color.colorPrimary);
        circlePaint.setColor(this.circleColor);
    }

    private void initTextPaint() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textColor = Color.WHITE;
        textSize = 12;
        textPaint.setColor(textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        drawCircle(canvas);
        drawText(canvas);
        super.onDraw(canvas);
    }

    private void drawCircle(Canvas canvas) {
        circlePaint.setColor(this.circleColor);
        // The circle is centered on the full view bounds, ignoring padding, with a radius of half
        // the view width. A 100 px wide view gets radius 50 centered at x 50.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, circlePaint);
    }

    private void drawText(Canvas canvas) {
        // With no text set, only the circle is drawn.
        if (text == null) {
            return;
        }
        textPaint.setColor(textColor);
        // The stored size is in sp and is converted to pixels on every draw, so setTextSize(14)
        // renders at 14 sp on any density.
        textPaint.setTextSize(QMUIDisplayHelper.sp2px(getContext(), textSize));
        // x centers the measured string in the padded width: a width of 100 and a 40 px string
        // give x = 30. y is the baseline, placed a quarter of the text size below the middle so
        // the glyphs sit roughly centered vertically.
        canvas.drawText(text, width / 2 - getTextViewLength(textPaint, text) / 2, height / 2 + textPaint.getTextSize() / 4, textPaint);
    }

    private float getTextViewLength(Paint testPaint, String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        float textLength = testPaint.measureText(text);
        return textLength;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setText(String text) {
        this.text = text;
    }

}
