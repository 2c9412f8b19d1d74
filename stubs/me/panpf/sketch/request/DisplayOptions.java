/*
 * Stand-in for panpf Sketch's DisplayOptions (Sketch is not served): how a SketchImageView
 * decodes, processes and shapes what it shows.
 */
package me.panpf.sketch.request;

import me.panpf.sketch.process.ImageProcessor;
import me.panpf.sketch.shaper.RoundRectImageShaper;

public class DisplayOptions {

    private Resize resize;
    private ImageProcessor processor;
    private RoundRectImageShaper shaper;

    public DisplayOptions setResize(Resize resize) {
        this.resize = resize;
        return this;
    }

    public Resize getResize() {
        return resize;
    }

    /** Applied to each decoded bitmap, after the resize. */
    public DisplayOptions setProcessor(ImageProcessor processor) {
        this.processor = processor;
        return this;
    }

    public ImageProcessor getProcessor() {
        return processor;
    }

    /** Shapes how the image is drawn, without changing the bitmap. */
    public DisplayOptions setShaper(RoundRectImageShaper shaper) {
        this.shaper = shaper;
        return this;
    }

    public RoundRectImageShaper getShaper() {
        return shaper;
    }
}
