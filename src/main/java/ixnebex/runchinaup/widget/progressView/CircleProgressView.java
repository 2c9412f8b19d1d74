/*
 * Draws a circular progress gauge with two centred lines of text, one small and one large. The
 * three constructors all call init, which sets the paints and default values. Each onDraw works
 * out the padded content size, shifts the canvas past the padding, and draws the arc track, then
 * the filled arc, then the text. Progress is turned into degrees when it is set, not when it is
 * drawn. startProgress animates toward a target by calling setProgressValue from a CountDownTimer.
 */
package ixnebex.runchinaup.widget.progressView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import ixnebex.runchinaup.R;

public class CircleProgressView extends View {

    // default "目标 8000步"
    private String smallText;

    // default white
    private int smallTextColor;

    // default 12
    private int smallTextSize;

    // default 32
    private int bigTextSize;

    // default white
    private int bigTextColor;

    // default 0
    private int minValue;

    // default 100
    private int maxValue;

    // default 8dp
    private int progressBarWidth;

    // default white
    private int defaultProgressBarColor;

    // default white
    private int progressBarColor;

    /**
     * Holds the filled arc's sweep in degrees, not a percentage. The default of 1 draws a 1° arc
     * before any progress is set.
     */
    private int progressValue = 1;

    // 大文字，默认 2009
    private String bigText;

    private Paint defaultProgressBarPaint;
    private Paint progressBarPaint;
    private TextPaint textPaint;

    private RectF rectF;

    /**
     * Start angle in degrees, measured clockwise from the 3 o'clock position, as Canvas.drawArc
     * expects.
     */
    private int outSideStartAngle;

    private int outSideSweepAngle;

    // 控件的宽度 & 高度
    private int width;
    private int height;

    public CircleProgressView(Context context) {
        super(context);
        init();
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // 初始化
    private void init() {
        initProgressPaint();
        initTextPaint();
    }

    // 初始化外圈进度的Paint
    private void initProgressPaint() {
        // A start of 145° and a sweep of 250° end at 395°, which is 35°. That leaves a 110°
        // opening centred at the bottom of the circle.
        outSideStartAngle = 145;
        outSideSweepAngle = 250;

        maxValue = 100;
        minValue = 0;

        defaultProgressBarPaint = new Paint();
        progressBarPaint = new Paint();

        // 设置默认值
        defaultProgressBarColor = getResources().getColor(R.color.white);
        progressBarColor = getResources().getColor(R.color.white);
        defaultProgressBarPaint.setColor(defaultProgressBarColor);
        progressBarPaint.setColor(progressBarColor);
        progressBarWidth = QMUIDisplayHelper.dp2px(getContext(), 8);
        // 128 of 255 gives a half-transparent track, so the opaque progress arc stands out over
        // it.
        defaultProgressBarPaint.setAlpha(128);
        defaultProgressBarPaint.setStrokeWidth(progressBarWidth);
        progressBarPaint.setStrokeWidth(progressBarWidth);
        defaultProgressBarPaint.setAntiAlias(true);
        progressBarPaint.setAntiAlias(true);
        defaultProgressBarPaint.setStyle(Paint.Style.STROKE);
        progressBarPaint.setStyle(Paint.Style.STROKE);
        defaultProgressBarPaint.setStrokeCap(Paint.Cap.ROUND);
        progressBarPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    // 初始化字体的Paint
    private void initTextPaint() {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        // 设置默认值
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        smallText = "目标 8000步";
        smallTextColor = getResources().getColor(R.color.white);
        // Text sizes are kept in sp and converted to pixels on every draw.
        smallTextSize = 12;
        bigText = "2009";
        bigTextSize = 32;
        bigTextColor = getResources().getColor(R.color.white);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both values are the content area inside the padding. The arc rectangle and the text
        // positions are computed from them.
        width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        canvas.save();
        // After this shift, drawing uses 0..width and 0..height. The save/restore pair keeps the
        // shift from reaching super.onDraw.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        // 绘制外圈进度
        drawProgressBar(canvas);
        // 绘制文字
        drawText(canvas);
        canvas.restore();

        super.onDraw(canvas);
    }

    // 绘制进度
    private void drawProgressBar(Canvas canvas) {

        defaultProgressBarPaint.setColor(defaultProgressBarColor);
        defaultProgressBarPaint.setStrokeWidth(progressBarWidth);
        // setColor also replaces the alpha, so the alpha must be set again after it or the track
        // would be drawn opaque.
        defaultProgressBarPaint.setAlpha(128);

        // A stroke is centred on the oval's edge, so half its width falls outside. Insetting by
        // the full width keeps the stroke inside the view.
        rectF = new RectF(
                progressBarWidth,
                progressBarWidth,
                width - progressBarWidth,
                height - progressBarWidth);

        // 画出底色
        canvas.drawArc(rectF, outSideStartAngle, outSideSweepAngle, false, defaultProgressBarPaint);

        progressBarPaint.setColor(progressBarColor);
        progressBarPaint.setStrokeWidth(progressBarWidth);

        // A sweep of zero or less draws nothing here, which is the case for negative progress
        // values.
        if (progressValue > 0) {
            canvas.drawArc(
                    rectF,
                    outSideStartAngle,
                    progressValue,
                    false,
                    progressBarPaint);
        }

    }

    // 绘制文字
    private void drawText(Canvas canvas) {

        textPaint.setColor(smallTextColor);
        textPaint.setTextSize(QMUIDisplayHelper.sp2px(getContext(), smallTextSize));
        // Half the measured text width is subtracted from the centre x to centre the line. The
        // baseline sits a quarter of the way down, shifted by a quarter of the text size.
        canvas.drawText(smallText,
                width / 2 - getTextViewLength(textPaint, smallText) / 2,
                height / 4 + textPaint.getTextSize() / 4,
                textPaint);


        // textPaint is shared by both lines, so its colour and size are set again before each
        // drawText.
        textPaint.setColor(bigTextColor);
        textPaint.setTextSize(QMUIDisplayHelper.sp2px(getContext(), bigTextSize));
        canvas.drawText(bigText,
                width / 2 - getTextViewLength(textPaint, bigText) / 2,
                height / 2 + textPaint.getTextSize() / 4,
                textPaint);
    }

    // 获取TextView中文字的长度
    private float getTextViewLength(Paint paint, String text) {
        // Null or empty text measures as 0, so measureText is never called with null.
        if(TextUtils.isEmpty(text)){
            return 0;
        }
        return paint.measureText(text);
    }

    /****** Setter ************************************************************************************************/
    public void setProgressValue(int progressValue) {
        // Inputs of 100 or more become 100 before the conversion to degrees.
        progressValue = progressValue >= 100 ? 100 : progressValue;
        // Converts to degrees in integer arithmetic. For example, 50 × 250 / (100 − 0) = 125°.
        // maxValue must differ from minValue or the division fails. Changing the sweep, max or min
        // later does not rescale a value already stored.
        this.progressValue = progressValue * outSideSweepAngle / (maxValue - minValue);
        invalidate();
    }

    /**
     * Read on the next draw. Progress values already stored keep their old degree count.
     */
    public void setOutSideStartAngle(int outSideStartAngle) {
        this.outSideStartAngle = outSideStartAngle;
    }

    public void setOutSideSweepAngle(int outSideSweepAngle) {
        this.outSideSweepAngle = outSideSweepAngle;
    }

    public void startProgress(final int argProgressValue, final int argStep) {
        // Runs for argProgressValue × argStep milliseconds and ticks every argStep milliseconds. A
        // target of 60 with a 20 ms step runs for 1200 ms.
        CountDownTimer countDownTimer = new CountDownTimer(argProgressValue * argStep, argStep) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining time divided by the step gives the steps still to go. With 600 ms
                // left in the 60 × 20 example, progress is 60 − 30 = 30.
                setProgressValue(argProgressValue - (int)(millisUntilFinished / argStep));
                invalidate();
            }

            @Override
            public void onFinish() {
                // Sets the exact target at the end, because the last tick may fall short of it.
                setProgressValue(argProgressValue);
                invalidate();

                cancel();
            }
        };
        countDownTimer.start();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    /**
     * Read on each draw, for the arc inset and both stroke widths.
     */
    public void setProgressBarWidth(int progressBarWidth) {
        this.progressBarWidth = progressBarWidth;
        invalidate();
    }

    public void setDefaultProgressBarColor(int defaultProgressBarColor) {
        this.defaultProgressBarColor = defaultProgressBarColor;
    }

    public void setProgressBarColor(int progressBarColor) {
        this.progressBarColor = progressBarColor;
        invalidate();
    }

    public void setSmallTextSize(int smallTextSize) {
        this.smallTextSize = smallTextSize;
    }

    public void setBigTextSize(int bigTextSize) {
        this.bigTextSize = bigTextSize;
    }

    public void setSmallTextColor(int smallTextColor) {
        this.smallTextColor = smallTextColor;
    }

    public void setBigTextColor(int bigTextColor) {
        this.bigTextColor = bigTextColor;
    }

    public void setSmallText(String smallText) {
        this.smallText = smallText;
    }

    public void setBigText(String bigText) {
        this.bigText = bigText;
        invalidate();
    }

}
