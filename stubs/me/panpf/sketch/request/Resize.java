/*
 * Stand-in for panpf Sketch's Resize (Sketch is not served): the size an image is decoded at.
 */
package me.panpf.sketch.request;

public class Resize {

    public enum Mode {
        /** The bitmap gets exactly the given width and height. */
        EXACTLY_SAME
    }

    private final int width;
    private final int height;
    private final Mode mode;

    public Resize(int width, int height, Mode mode) {
        this.width = width;
        this.height = height;
        this.mode = mode;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Mode getMode() {
        return mode;
    }
}
