/*
 * Stand-in for panpf Sketch's DisplayOptions (Sketch is not served): how a SketchImageView
 * decodes what it shows.
 */
package me.panpf.sketch.request;

public class DisplayOptions {

    private Resize resize;

    public DisplayOptions setResize(Resize resize) {
        this.resize = resize;
        return this;
    }

    public Resize getResize() {
        return resize;
    }
}
