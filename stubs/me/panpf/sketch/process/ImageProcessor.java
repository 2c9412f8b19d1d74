/*
 * Stand-in for panpf Sketch's ImageProcessor (Sketch is not served): turns a decoded bitmap into
 * the one a SketchImageView shows.
 */
package me.panpf.sketch.process;

import android.graphics.Bitmap;

public interface ImageProcessor {
    Bitmap process(Bitmap bitmap);
}
