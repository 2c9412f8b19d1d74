package com.norraFen.ComfitPro;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfDocumentProxy;
import android.graphics.pdf.models.jni.LoadPdfResult;
import android.graphics.pdf.models.jni.PdfStatus;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowParcelFileDescriptor;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric has no native PDF engine (pdfium), so Android's PdfRenderer cannot open a document
 * under it. This shadow plays pdfium's JNI layer (PdfDocumentProxy) with PDFBox, so the
 * framework's own PdfRenderer and PdfProcessor code runs above it. {@link Pfd} hands over the
 * file descriptor as Android does (needs surefire's --add-opens java.base/java.io).
 * Use with {@code @Config(shadows = {ShadowPdfium.class, ShadowPdfium.Pfd.class})}.
 */
@Implements(value = PdfDocumentProxy.class, isInAndroidSdk = false)
public class ShadowPdfium {
    private static final Map<Integer, FileDescriptor> RAW_FDS = new HashMap<>();
    private static final Map<Long, PDDocument> DOCS = new HashMap<>();
    private static long nextPtr = 1;

    @RealObject
    private PdfDocumentProxy real;

    @Implementation
    protected static LoadPdfResult createFromFd(int fd, String password) {
        try (FileInputStream in = new FileInputStream(RAW_FDS.remove(fd))) {
            PDDocument doc = Loader.loadPDF(in.readAllBytes(), password == null ? "" : password);
            long ptr = nextPtr++;
            DOCS.put(ptr, doc);
            PdfDocumentProxy proxy = ReflectionHelpers.callConstructor(PdfDocumentProxy.class,
                    ClassParameter.from(long.class, ptr), ClassParameter.from(int.class, doc.getNumberOfPages()));
            return new LoadPdfResult(PdfStatus.LOADED.getNumber(), proxy, 1);
        } catch (IOException e) {
            return new LoadPdfResult(PdfStatus.PDF_ERROR.getNumber(), null, 0);
        }
    }

    private PDDocument doc() {
        return DOCS.get(real.getPdfDocPtr());
    }

    private PDRectangle box(int page) {
        return doc().getPage(page).getCropBox();
    }

    @Implementation
    protected int getPageWidth(int page) {
        return Math.round(box(page).getWidth());
    }

    @Implementation
    protected int getPageHeight(int page) {
        return Math.round(box(page).getHeight());
    }

    @Implementation
    protected void retainPage(int page) {
    }

    @Implementation
    protected void releasePage(int page) {
    }

    /** Draws the page over the bitmap through transform (page points to pixels), inside the clip. */
    @Implementation
    protected boolean render(int page, Bitmap bitmap, int left, int top, int right, int bottom, float[] transform,
                             int renderMode, int annotations, boolean formFields) {
        int w = right - left, h = bottom - top;
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, left, top, w, h);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        Graphics2D g = image.createGraphics();
        // PDFBox clears the page with the background colour first: what the page leaves unpainted is white
        g.setBackground(java.awt.Color.WHITE);
        g.translate(transform[2] - left, transform[5] - top);
        try {
            new PDFRenderer(doc()).renderPageToGraphics(page, g, transform[0], transform[4]);
        } catch (IOException e) {
            return false;
        } finally {
            g.dispose();
        }
        image.getRGB(0, 0, w, h, pixels, 0, w);
        bitmap.setPixels(pixels, 0, w, left, top, w, h);
        return true;
    }

    @Implementation
    protected void destroy() {
        try {
            DOCS.remove(real.getPdfDocPtr()).close();
        } catch (IOException ignored) {
            // nothing left to release
        }
    }

    /**
     * Robolectric's ParcelFileDescriptor keeps the open file in its shadow, so detachFd (which
     * hands the descriptor to pdfium) takes it from there; the JVM's FileDescriptor has the number
     * in its fd field.
     */
    @Implements(ParcelFileDescriptor.class)
    public static class Pfd extends ShadowParcelFileDescriptor {
        @Implementation
        protected int detachFd() {
            FileDescriptor fd = getFileDescriptor();
            int raw = ReflectionHelpers.getField(fd, "fd");
            RAW_FDS.put(raw, fd);
            return raw;
        }
    }
}
