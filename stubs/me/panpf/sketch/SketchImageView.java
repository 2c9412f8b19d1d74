/*
 * Stand-in for panpf Sketch's SketchImageView (Sketch is not served): an ImageView that decodes
 * its image with the options it holds.
 */
package me.panpf.sketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import me.panpf.sketch.request.DisplayOptions;
import me.panpf.sketch.request.Resize;

public class SketchImageView extends ImageView {

    private final DisplayOptions options = new DisplayOptions();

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
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        if (bitmap == null) {
            setImageResource(resId);
            return;
        }
        setImageBitmap(process(bitmap));
    }

    /** Applies the options to a decoded bitmap. */
    protected Bitmap process(Bitmap bitmap) {
        Resize resize = options.getResize();
        if (resize != null && resize.getWidth() > 0 && resize.getHeight() > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, resize.getWidth(), resize.getHeight(), true);
        }
        return bitmap;
    }

}
