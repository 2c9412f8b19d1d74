/*
 * Stand-in for panpf Sketch's SketchImageView (Sketch is not served): an ImageView that decodes
 * its image (a resource, a file path or an http(s) URL) and resizes, processes and shapes it as its
 * options say. Files and URLs are read off the main thread.
 */
package me.panpf.sketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import me.panpf.sketch.request.DisplayOptions;
import me.panpf.sketch.request.Resize;
import me.panpf.sketch.shaper.RoundRectImageShaper;

public class SketchImageView extends ImageView {

    private final DisplayOptions options = new DisplayOptions();
    /** The last image asked for; a slower earlier load must not replace it. */
    private Object request;

    public SketchImageView(Context context) {
        super(context);
    }

    public SketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisplayOptions getOptions() {
        return options;
    }

    public void displayResourceImage(int resId) {
        request = resId;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        if (bitmap == null) {
            setImageResource(resId);
            return;
        }
        setImageBitmap(process(bitmap));
    }

    /** Shows the image at a file path (or file:// URI) or an http(s) URL once it has been read. */
    public void displayImage(final String uri) {
        final Object token = new Object();
        request = token;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    if (uri.startsWith("http://") || uri.startsWith("https://")) {
                        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
                        try (InputStream in = connection.getInputStream()) {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            connection.disconnect();
                        }
                    } else {
                        bitmap = BitmapFactory.decodeFile(uri.startsWith("file://") ? uri.substring(7) : uri);
                    }
                } catch (Exception e) {
                    Log.e("SketchImageView", "cannot read " + uri, e);
                }
                final Bitmap shown = bitmap == null ? null : process(bitmap);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (shown != null && request == token) {
                            setImageBitmap(shown);
                        }
                    }
                });
            }
        }, "SketchImageView").start();
    }

    /** Applies the options to a decoded bitmap. */
    protected Bitmap process(Bitmap bitmap) {
        Resize resize = options.getResize();
        if (resize != null && resize.getWidth() > 0 && resize.getHeight() > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, resize.getWidth(), resize.getHeight(), true);
        }
        if (options.getProcessor() != null) {
            bitmap = options.getProcessor().process(bitmap);
        }
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RoundRectImageShaper shaper = options.getShaper();
        Drawable drawable = getDrawable();
        if (shaper == null || drawable == null) {
            super.onDraw(canvas);
            return;
        }
        // The shape follows where the image lands in the view.
        RectF bounds = new RectF(drawable.getBounds());
        getImageMatrix().mapRect(bounds);
        bounds.offset(getPaddingLeft(), getPaddingTop());
        bounds.intersect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        int save = canvas.save();
        canvas.clipPath(shaper.getPath(bounds));
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        shaper.drawStroke(canvas, bounds);
    }
}
