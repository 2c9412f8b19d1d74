package com.norraFen.ComfitPro.viewModule;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * The goal ring of the step and sleep pages: a grey ring and, over it from the top clockwise,
 * an arc for the part of the goal reached (progress 1 = full ring; more stays full).
 */
public class CircleProgressWithStepSleepView extends View {

    private Paint ringPaint;
    private Paint progressPaint;
    private RectF rectF = new RectF();

    private float progressValue;
    /**
     * Share of the arc drawn so far by the start animation; 1 once it has run.
     */
    private float animatedFraction = 1f;

    public CircleProgressWithStepSleepView(Context context) {
        super(context);
        init();
    }

    public CircleProgressWithStepSleepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleProgressWithStepSleepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int width = QMUIDisplayHelper.dp2px(getContext(), 10);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(width);
        ringPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(width);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FF8C2F"));
    }

    public void setProgressValue(float progressValue) {
        this.progressValue = progressValue;
        invalidate();
    }

    /**
     * Lets the arc grow from nothing to the progress within a second; listener (may be null)
     * hears the animation's start and end.
     */
    public void startCountDownTime(Animator.AnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        rectF.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(rectF, 0, 360, false, ringPaint);
        float sweep = 360 * Math.min(progressValue, 1f) * animatedFraction;
        if (sweep > 0) {
            canvas.drawArc(rectF, -90, sweep, false, progressPaint);
        }
    }
}
