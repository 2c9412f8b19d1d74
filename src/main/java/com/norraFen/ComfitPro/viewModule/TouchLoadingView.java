/*
 * Runs a hold-to-confirm press with a main-thread ticker. ACTION_DOWN records the start time and
 * posts tick, which works out progress from the time elapsed, redraws, and posts itself again
 * every FRAME ms until the ring is full. ACTION_UP, ACTION_CANCEL or detaching from the window
 * stops the ticker and clears progress. The touch handler, the ticker and onDraw share pressing,
 * pressStart and progress, all on the main thread. onDraw paints an orange disc with a white pause
 * sign and, while progress is above zero, a dark arc that starts at twelve o'clock.
 */
package com.norraFen.ComfitPro.viewModule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * A round hold-to-confirm button (the workout's pause): while it is held a ring fills around it;
 * once the ring is full (PRESS_DURATION) the listener hears onPressCompleted. Letting go earlier
 * empties the ring and nothing happens.
 */
public class TouchLoadingView extends View {

    /**
     * Hold time in milliseconds; progress is elapsed / PRESS_DURATION, so a hold of 750 ms gives
     * 0.5, a half ring.
     */
    public static final long PRESS_DURATION = 1500;
    /**
     * Delay between ticks, about 60 redraws a second.
     */
    private static final long FRAME = 16;

    private Paint circlePaint;
    private Paint ringPaint;
    private Paint iconPaint;
    private RectF rectF = new RectF();
    /**
     * Bound to the main looper, so tick, invalidate and the listener all run on the UI thread
     * along with the touch events.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnPressCompletedListener onPressCompletedListener;
    private long pressStart;
    private float progress;
    private boolean pressing;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!pressing) {
                return;
            }
            // Progress comes from the clock, not from a count of ticks, so late frames don't slow
            // the fill. It is capped at 1 so the sweep never exceeds 360 degrees.
            progress = Math.min(1f, (SystemClock.uptimeMillis() - pressStart) / (float) PRESS_DURATION);
            invalidate();
            if (progress >= 1f) {
                // Clearing pressing and progress before the callback lets a later ACTION_UP find
                // nothing to stop. It also calls the listener just once per press.
                pressing = false;
                progress = 0;
                if (onPressCompletedListener != null) {
                    onPressCompletedListener.onPressCompleted();
                }
            } else {
                handler.postDelayed(this, FRAME);
            }
        }
    };

    public TouchLoadingView(Context context) {
        super(context);
        init();
    }

    public TouchLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.parseColor("#FF8C2F"));
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(QMUIDisplayHelper.dp2px(getContext(), 4));
        ringPaint.setColor(Color.parseColor("#333333"));
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint.setColor(Color.WHITE);
    }

    public void setOnPressCompletedListener(OnPressCompletedListener onPressCompletedListener) {
        this.onPressCompletedListener = onPressCompletedListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // pressStart and progress are reset on every new press, so each hold starts from
                // an empty ring.
                pressing = true;
                pressStart = SystemClock.uptimeMillis();
                progress = 0;
                // Removing any pending tick before posting keeps a single tick chain running, even
                // if an earlier press left one queued.
                handler.removeCallbacks(tick);
                handler.post(tick);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressing = false;
                progress = 0;
                handler.removeCallbacks(tick);
                // Redraws at once so the partly filled ring disappears when the finger lifts
                // early.
                invalidate();
                return true;
        }
        // Every other action, including ACTION_MOVE, is consumed. Sliding the finger off the view
        // does not cancel the hold; only up or cancel does.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticker so no tick stays queued on the main handler after the view leaves the
        // window.
        pressing = false;
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float ring = ringPaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The disc is inset by one stroke width so the ring can be drawn outside it and still fit
        // in the view.
        float radius = Math.min(cx, cy) - ring;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        // pause sign: two bars
        float barW = radius / 4;
        // Example with radius 40: each bar is 10 wide and 32 tall, spanning cx-15..cx-5 and
        // cx+5..cx+15, so the two bars sit one bar-width apart around the centre.
        float barH = radius * 0.8f;
        canvas.drawRect(cx - barW * 1.5f, cy - barH / 2, cx - barW * 0.5f, cy + barH / 2, iconPaint);
        canvas.drawRect(cx + barW * 0.5f, cy - barH / 2, cx + barW * 1.5f, cy + barH / 2, iconPaint);
        if (progress > 0) {
            // The oval's edge lies at radius + ring/2, so the stroke, centred on that edge, covers
            // radius to radius + ring. It meets the disc and stays inside the view.
            rectF.set(cx - radius - ring / 2, cy - radius - ring / 2, cx + radius + ring / 2, cy + radius + ring / 2);
            canvas.drawArc(rectF, -90, 360 * progress, false, ringPaint);
        }
    }

    public interface OnPressCompletedListener {
        void onPressCompleted();
    }
}
