/*
 * Keeps a list of wave birth times shared by a ticker and onDraw. While running, createWave runs
 * every FRAME ms, adds a birth time once speed ms have passed, and redraws. onDraw turns each
 * birth time's age into a radius and alpha, and drops waves older than duration. With the
 * defaults, about duration / speed = 4 waves are alive at once. The setters for duration, speed
 * and interpolator take effect at the next frame.
 */
package com.norraFen.ComfitPro.viewModule.waveView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The scanning waves: while started, a new circle is born in the middle every `speed` ms and
 * grows to the view's edge over `duration` ms, fading out as it goes.
 */
public class WaveView extends View {

    private static final long FRAME = 16;

    private Paint paint;
    private long duration = 2000;
    private long speed = 500;
    private Interpolator interpolator = new LinearInterpolator();
    /**
     * Birth times in uptime milliseconds, added in order by createWave and removed by onDraw once
     * a wave is duration old.
     */
    private final List<Long> waveStartTimes = new ArrayList<>();
    private long lastCreateTime;
    private boolean running;

    private final Runnable createWave = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            // start resets lastCreateTime to 0, so unless uptime is below speed, the first run
            // births a wave at once. After that, a new wave comes at the first frame at least
            // speed ms after the last.
            if (now - lastCreateTime >= speed) {
                waveStartTimes.add(now);
                lastCreateTime = now;
            }
            invalidate();
            // Re-posts itself every frame, driving the redraws for as long as running is true.
            postDelayed(this, FRAME);
        }
    };

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffFFFFFF);
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setStrokeWidth(float strokeWidth) {
        paint.setStrokeWidth(strokeWidth);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void start() {
        // The guard keeps a second start from posting a second ticker chain.
        if (!running) {
            running = true;
            lastCreateTime = 0;
            post(createWave);
        }
    }

    /**
     * No new waves are born; those under way grow out and vanish.
     */
    public void stop() {
        running = false;
        // Without the ticker, onDraw keeps itself going through postInvalidateDelayed until the
        // last wave is gone.
        removeCallbacks(createWave);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        // Each wave overwrites the paint's alpha, so the alpha set through setColor is saved here
        // and put back after the loop.
        int alpha = paint.getAlpha();
        long now = SystemClock.uptimeMillis();
        Iterator<Long> iterator = waveStartTimes.iterator();
        while (iterator.hasNext()) {
            // Age as a share of duration. Example: duration 2000, a wave 500 ms old gives 0.25, so
            // alpha is 191 and, with the linear interpolator, the radius is a quarter of
            // maxRadius.
            float fraction = (now - iterator.next()) / (float) duration;
            if (fraction >= 1f) {
                iterator.remove();
                continue;
            }
            paint.setAlpha((int) (255 * (1f - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * interpolator.getInterpolation(fraction), paint);
        }
        paint.setAlpha(alpha);
        // While running the ticker already redraws; once stopped, each draw schedules the next
        // until the list is empty.
        if (!running && !waveStartTimes.isEmpty()) {
            postInvalidateDelayed(FRAME);
        }
    }
}
