/*
 * Stand-in for panpf Sketch's RoundRectImageShaper (Sketch is not served): draws a SketchImageView's
 * image clipped to a rounded rectangle, with an optional edge line, leaving the bitmap as it is.
 */
package me.panpf.sketch.shaper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class RoundRectImageShaper {

    private final float radius;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundRectImageShaper(float radius) {
        this.radius = radius;
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /** An edge line of the given colour and width (pixels) round the shape; width 0 for none. */
    public RoundRectImageShaper setStroke(int color, int width) {
        strokePaint.setColor(color);
        strokePaint.setStrokeWidth(width);
        return this;
    }

    /** The outline the image is clipped to within bounds. */
    public Path getPath(RectF bounds) {
        Path path = new Path();
        path.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        return path;
    }

    /** Draws the edge line, if any, just inside bounds. */
    public void drawStroke(Canvas canvas, RectF bounds) {
        float width = strokePaint.getStrokeWidth();
        if (width > 0) {
            RectF inner = new RectF(bounds);
            inner.inset(width / 2, width / 2);
            canvas.drawRoundRect(inner, radius, radius, strokePaint);
        }
    }
}
