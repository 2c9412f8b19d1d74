/*
 * Animates a ring that fills from 0 to 360 degrees over a set time and notifies a listener when
 * the fill completes. Sizes, colours and the start angle are read once from XML attributes, and
 * the four Paints are then built from them. When the parent does not fix the size, onMeasure
 * derives it from the radius and the thicker stroke. A caller sets the duration with
 * setCountdownTime, then startCountDownTime drives a ValueAnimator whose 0-to-1 value lands in
 * currentAngle and triggers invalidate, so onDraw redraws the arc and end dot each frame.
 */
package ixnebex.runchinaup.widget.progressView;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import ixnebex.runchinaup.R;

/**
 * Circular countdown made of a background circle, an arc growing from start_angle, and a small dot
 * at the arc's end. The paints are created in init, which every constructor runs, and onDraw
 * uses those paints.
 */
public class CircleCountDownProgressView extends View {


    /**
     * Paints for the background ring, progress arc, and the end dot's outline and fill; each takes
     * its colour and width when initPaint runs, so later changes to the int fields do not reach
     * them.
     */
    private Paint defaultCriclePaint;
    /**
     * Colour and size fields stay at 0 unless the matching XML attribute is set;
     * defaultCircleRadius drives both the measured size and every coordinate in onDraw.
     */
    private int defaultCircleSolideColor;
    private int defaultCircleStrokeColor;
    private int defaultCircleStrokeWidth;
    private int defaultCircleRadius;


    private Paint progressPaint;
    private int progressColor;
    private int progressWidth;
    /*============ 末端小圆位置的附加角度（度） ===========*/
    private float extraDistance = 0f;

    private Paint smallCirclePaint;
    private Paint smallCircleSolidePaint;
    private int smallCircleSolideColor;
    private int smallCircleStrokeColor;
    private int smallCircleStrokeWidth;
    private int smallCircleRadius;


    /**
     * Start angle of the arc in degrees as drawArc uses it, where 0 is the 3 o'clock position and
     * angles grow clockwise.
     */
    private int startSweepValue;
    /**
     * Progress fraction from 0 to 1 supplied by the animator; onDraw multiplies it by 360 for both
     * the arc sweep and the dot's angle.
     */
    private float currentAngle;
    private long countdownTime;
    /**
     * Added on top of countdownTime when the animator's duration is set, so a 5000 ms countdown
     * animates for 6000 ms.
     */
    private long countDownInterval = 1000;
    private ValueAnimator animator;

    public CircleCountDownProgressView(Context context) {
        this(context, null);
    }

    public CircleCountDownProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CircleCountDownProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // getIndexCount and getIndex visit only attributes actually present in the XML or style,
        // so absent ones leave their fields at the value passed as the default.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CircleCountDownProgress);
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            if (attr == R.styleable.CircleCountDownProgress_default_circle_solide_color) {
                defaultCircleSolideColor = ta.getColor(attr, defaultCircleSolideColor);
            } else if (attr == R.styleable.CircleCountDownProgress_default_circle_stroke_color) {
                defaultCircleStrokeColor = ta.getColor(attr, defaultCircleStrokeColor);
            } else if (attr == R.styleable.CircleCountDownProgress_default_circle_stroke_width) {
                defaultCircleStrokeWidth = (int) ta.getDimension(attr, defaultCircleStrokeWidth);
            } else if (attr == R.styleable.CircleCountDownProgress_default_circle_radius) {
                defaultCircleRadius = (int) ta.getDimension(attr, defaultCircleRadius);

            } else if (attr == R.styleable.CircleCountDownProgress_progress_color) {
                progressColor = ta.getColor(attr, progressColor);
            } else if (attr == R.styleable.CircleCountDownProgress_progress_width) {
                progressWidth = (int) ta.getDimension(attr, progressWidth);

            } else if (attr == R.styleable.CircleCountDownProgress_small_circle_solide_color) {
                smallCircleSolideColor = ta.getColor(attr, smallCircleSolideColor);
            } else if (attr == R.styleable.CircleCountDownProgress_small_circle_stroke_color) {
                smallCircleStrokeColor = ta.getColor(attr, smallCircleStrokeColor);
            } else if (attr == R.styleable.CircleCountDownProgress_small_circle_stroke_width) {
                smallCircleStrokeWidth = (int) ta.getDimension(attr, smallCircleStrokeWidth);
            } else if (attr == R.styleable.CircleCountDownProgress_small_circle_radius) {
                smallCircleRadius = (int) ta.getDimension(attr, smallCircleRadius);

            } else if (attr == R.styleable.CircleCountDownProgress_start_angle) {
                startSweepValue = ta.getInteger(attr, startSweepValue);
            }
        }
        // The TypedArray is recycled after reading; initPaint has to come afterwards because the
        // Paints copy the widths and colours just read.
        ta.recycle();

        initPaint();
    }

    private void initPaint() {
        /**
         * 初始化背景线画笔
         */
        defaultCriclePaint = new Paint();
        defaultCriclePaint.setAntiAlias(true);
        defaultCriclePaint.setDither(true);
        defaultCriclePaint.setStyle(Paint.Style.STROKE);
        defaultCriclePaint.setStrokeWidth(defaultCircleStrokeWidth);
        defaultCriclePaint.setColor(defaultCircleStrokeColor);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setColor(progressColor);
        // Round caps extend each end of the arc by half the stroke width, so the arc looks
        // slightly longer than currentAngle * 360 degrees.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);


        /**
         * 初始化背景小圆画笔
         */
        smallCirclePaint = new Paint();
        smallCirclePaint.setAntiAlias(true);
        smallCirclePaint.setDither(true);
        smallCirclePaint.setStyle(Paint.Style.STROKE);
        smallCirclePaint.setStrokeWidth(smallCircleStrokeWidth);
        smallCirclePaint.setColor(smallCircleStrokeColor);

        smallCircleSolidePaint = new Paint();
        smallCircleSolidePaint.setAntiAlias(true);
        smallCircleSolidePaint.setDither(true);
        smallCircleSolidePaint.setStyle(Paint.Style.FILL);
        smallCircleSolidePaint.setColor(smallCircleSolideColor);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The thicker stroke is added once in total, since half of it sticks out on each side of
        // the circle.
        int maxStrokeWidth = Math.max(defaultCircleStrokeWidth, progressWidth);
        if (widthMode != MeasureSpec.EXACTLY) {
            // Unless the parent fixes the size, each side becomes padding plus diameter plus
            // stroke, e.g. padding 10 on each side, radius 50 and strokes 4 and 8 give 10 + 100 +
            // 8 + 10 = 128 px, passed as EXACTLY so super.onMeasure keeps it.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(getPaddingLeft() + 2 * defaultCircleRadius + maxStrokeWidth + getPaddingRight(), MeasureSpec.EXACTLY);
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getPaddingTop() + 2 * defaultCircleRadius + maxStrokeWidth + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Moves the origin past the padding and half the thicker stroke, so the circle's centre is (radius, radius).
        float halfStroke = Math.max(defaultCircleStrokeWidth, progressWidth) / 2f;
        canvas.translate(getPaddingLeft() + halfStroke, getPaddingTop() + halfStroke);
        //绘制底线圆
        canvas.drawCircle(defaultCircleRadius, defaultCircleRadius, defaultCircleRadius, defaultCriclePaint);
        //绘制进度弧线
        canvas.drawArc(new RectF(0, 0, 2 * defaultCircleRadius, 2 * defaultCircleRadius), startSweepValue, currentAngle * 360, false, progressPaint);
        //绘制当前进度的末端小圆
        double radians = (float) Math.abs(((currentAngle * 360) + extraDistance) * Math.PI / 180);
        // The dot's angle is measured from the top of the circle going clockwise: x = r + r sin θ,
        // y = r − r cos θ. With r = 100 and currentAngle 0.25, θ is 90° and the dot is at (200,
        // 100), the right edge. startSweepValue is not used here, so the dot sits on the arc's end
        // when start_angle is -90 or 270.
        float v = (float) Math.abs(Math.sin(radians) * defaultCircleRadius + defaultCircleRadius);
        float v1 = (float) Math.abs(defaultCircleRadius - Math.cos(radians) * defaultCircleRadius);
        // The outline is drawn first and the fill on top, with its radius reduced by the outline
        // width; an outline width at least equal to smallCircleRadius leaves no positive fill
        // radius.
        canvas.drawCircle(v, v1, smallCircleRadius, smallCirclePaint);
        canvas.drawCircle(v, v1, smallCircleRadius - smallCircleStrokeWidth, smallCircleSolidePaint);
        canvas.restore();

    }

    /**
     * 开始按照给定的时长进行倒计时动画实现
     */
    public void startCountDownTime(final OnCountdownFinishListener finishedAction) {
        setClickable(false);
        // An earlier run is cancelled with its listeners removed first; cancel also sends
        // onAnimationEnd, so without the removal the previous finishedAction would fire.
        if (null != animator) {
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, 1);
        // Duration is countdownTime plus countDownInterval; if countdownTime was never set it is 0
        // + 1000 = 1000 ms.
        animator.setDuration(countdownTime + countDownInterval);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The linear interpolator makes currentAngle grow evenly with time, e.g. halfway
                // through a 6000 ms run it is 0.5 and the arc covers 180 degrees.
                currentAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        // finishedAction runs from onAnimationEnd, which is reached on normal completion and also
        // on any cancel() made while this listener is still attached.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (null != finishedAction) {
                    finishedAction.countdownFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * 结束进度动画
     */
    public void stopCountDownTime() {
        // Does not cancel the running animator, only gives it a 1000 ms duration and an
        // accelerating curve, so it keeps running to its end and the finish listener still runs;
        // before any start it does nothing.
        if (null != animator) {
            animator.setDuration(1000);
            animator.setInterpolator(new AccelerateInterpolator());
        }
    }

    /**
     * 设置动画进度总时间
     */
    public void setCountdownTime(long countdownTime) {
        // Read only when startCountDownTime builds the animator, so a new value applies from the
        // next start, not to a countdown already running.
        this.countdownTime = countdownTime;
    }

    /**
     * 动画执行完毕后监听
     */
    public interface OnCountdownFinishListener {
        /**
         * Invoked from the animator's onAnimationEnd when the listener passed to
         * startCountDownTime is non-null; passing null means no callback.
         */
        public void countdownFinished();
    }
}
