/*
 * Keeps the ruler position as offset, in pixels from minValue, and draws every tick relative to
 * it. The setters clamp currentValue and derive offset from it. onTouchEvent changes offset
 * directly while dragging, rounds it to a whole value, and on release snaps offset back to that
 * value. The listener hears start, each change and finish of a drag. setCurrentValue and the other
 * setters do not notify it.
 */
package com.norraFen.ComfitPro.viewModule.rulerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * A horizontal ruler from minValue to maxValue, one tick per unit scaleSpace pixels apart (a long
 * tick with its number every 10). The current value sits under the centre mark; dragging moves
 * the ruler and reports each new whole value (as a String) to the listener.
 */
public class RulerView extends View {

    private Paint tickPaint;
    private Paint markPaint;
    private Paint textPaint;

    private int minValue = 0;
    private int maxValue = 100;
    private int currentValue = 0;
    /**
     * Tick spacing in pixels, not dp.
     */
    private float scaleSpace = 20;

    /**
     * Ruler position in pixels: value * scaleSpace, counted from minValue.
     */
    private float offset;
    /**
     * Touch x at the previous event; each ACTION_MOVE shifts the ruler by the difference.
     */
    private float lastX;
    private OnRulerViewScrollListener scrollingListener;

    public RulerView(Context context) {
        super(context);
        init();
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setColor(Color.parseColor("#999999"));
        tickPaint.setStrokeWidth(QMUIDisplayHelper.dp2px(getContext(), 1));
        markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markPaint.setColor(Color.parseColor("#FF8C2F"));
        markPaint.setStrokeWidth(QMUIDisplayHelper.dp2px(getContext(), 2));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(QMUIDisplayHelper.dp2px(getContext(), 12));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Passing the current value back through setCurrentValue clamps it to the new range and
        // recomputes offset.
        setCurrentValue(currentValue);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setCurrentValue(currentValue);
    }

    public void setCurrentValue(int currentValue) {
        // Clamped to [minValue, maxValue]. With 0..100 and a scaleSpace of 20, setting 150 gives
        // 100 and an offset of 2000.
        this.currentValue = Math.max(minValue, Math.min(maxValue, currentValue));
        offset = (this.currentValue - minValue) * scaleSpace;
        invalidate();
    }

    public void setScaleSpace(float scaleSpace) {
        this.scaleSpace = scaleSpace;
        setCurrentValue(currentValue);
    }

    public void setScrollingListener(OnRulerViewScrollListener scrollingListener) {
        this.scrollingListener = scrollingListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                if (scrollingListener != null) {
                    scrollingListener.onScrollingStarted(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging left raises offset and thus the value. The result stays between 0 and
                // the full ruler length. Example: offset 200, lastX 300, new x 290 gives offset
                // 210.
                offset = Math.max(0, Math.min((maxValue - minValue) * scaleSpace, offset + lastX - event.getX()));
                lastX = event.getX();
                // Rounds to the nearest tick: offset 210 / 20 = 10.5 rounds to 11, while 205 / 20
                // = 10.25 gives 10 (plus minValue).
                int newValue = minValue + Math.round(offset / scaleSpace);
                // The listener hears only real changes, with the old and new values as Strings. A
                // slow drag within one tick reports nothing.
                if (newValue != currentValue) {
                    int oldValue = currentValue;
                    currentValue = newValue;
                    if (scrollingListener != null) {
                        scrollingListener.onChanged(this, String.valueOf(oldValue), String.valueOf(newValue));
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps the ruler so the chosen value's tick lies exactly under the centre mark.
                // Example: offset 205 at value 10 becomes 200.
                offset = (currentValue - minValue) * scaleSpace;
                invalidate();
                if (scrollingListener != null) {
                    scrollingListener.onScrollingFinished(this);
                }
                return true;
        }
        // Any other action goes to View's default handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float height = getHeight();
        // Visits every value in the range on each draw and skips those off screen, so the cost
        // grows with maxValue - minValue.
        for (int value = minValue; value <= maxValue; value++) {
            // The value at the current offset lands on centerX. Example: centerX 500, offset 200,
            // value 10 (min 0) gives x = 500 + 200 - 200 = 500.
            float x = centerX + (value - minValue) * scaleSpace - offset;
            if (x < 0 || x > getWidth()) {
                continue;
            }
            boolean big = value % 10 == 0;
            canvas.drawLine(x, 0, x, height * (big ? 0.5f : 0.3f), tickPaint);
            if (big) {
                // The number's baseline sits 1.2 text sizes below the middle of the view, under
                // the long tick.
                canvas.drawText(String.valueOf(value), x, height * 0.5f + textPaint.getTextSize() * 1.2f, textPaint);
            }
        }
        // Drawn after the ticks so the orange mark lies on top; it is taller than a long tick (0.6
        // of the height against 0.5).
        canvas.drawLine(centerX, 0, centerX, height * 0.6f, markPaint);
    }

    public interface OnRulerViewScrollListener {
        void onScrollingStarted(RulerView view);

        void onScrollingFinished(RulerView view);

        /**
         * oldValue and newValue are the whole values as Strings.
         */
        void onChanged(RulerView view, Object oldValue, Object newValue);
    }
}
