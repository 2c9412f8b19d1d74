/*
 * Stand-in for barteksc's PDFView (pdfviewer is not served): shows a PDF file as a scrolling list
 * of its pages, each drawn by Android's PdfRenderer at the view's width when it scrolls into view.
 * Pages are not pinch-zoomed here.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.graphics.pdf.RenderParams;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.File;

public class PDFView extends RelativeLayout {

    private final ListView list;
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    private boolean annotationRendering;

    private final BaseAdapter pages = new BaseAdapter() {
        @Override
        public int getCount() {
            return renderer == null ? 0 : renderer.getPageCount();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
            image.setAdjustViewBounds(true);
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            image.setImageBitmap(render(position));
            return image;
        }
    };

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new ListView(context);
        list.setDividerHeight((int) (4 * getResources().getDisplayMetrics().density));
        list.setAdapter(pages);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private Bitmap render(int index) {
        int width = list.getWidth() > 0 ? list.getWidth() : getResources().getDisplayMetrics().widthPixels;
        PdfRenderer.Page page = renderer.openPage(index);
        int height = Math.max(1, (int) ((float) width * page.getHeight() / Math.max(1, page.getWidth())));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (annotationRendering && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            page.render(bitmap, null, null, new RenderParams.Builder(RenderParams.RENDER_MODE_FOR_DISPLAY)
                    .setRenderFlags(RenderParams.FLAG_RENDER_TEXT_ANNOTATIONS
                            | RenderParams.FLAG_RENDER_HIGHLIGHT_ANNOTATIONS).build());
        } else {
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        }
        page.close();
        return bitmap;
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Whether text and highlight annotations are drawn (where Android's renderer can draw them). */
    public void enableAnnotationRendering(boolean enable) {
        annotationRendering = enable;
        pages.notifyDataSetChanged();
    }

    /** Pages are not zoomed here, so there is no scaling to render during; kept for the callers. */
    public void enableRenderDuringScale(boolean enable) {
    }

    /** Pages always fill the view's width; this brings the page (clamped to the last) into view. */
    public void fitToWidth(int page) {
        list.setSelection(Math.max(0, Math.min(page, pages.getCount() - 1)));
    }

    private void close() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (Exception ignored) {
                // Already closed by a renderer that failed to open.
            }
            descriptor = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        close();
        pages.notifyDataSetChanged();
        super.onDetachedFromWindow();
    }

    public class Configurator {
        private final File file;
        private OnLoadCompleteListener onLoad;
        private int defaultPage;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            annotationRendering = enable;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /** Opens the file and shows it from the default page; the listener hears the page count. */
        public void load() {
            close();
            try {
                descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                renderer = new PdfRenderer(descriptor);
            } catch (Exception e) {
                // Like the library, a document that cannot be opened is reported, not thrown.
                Log.e("PDFView", "cannot open " + file, e);
                close();
                pages.notifyDataSetChanged();
                return;
            }
            pages.notifyDataSetChanged();
            fitToWidth(defaultPage);
            if (onLoad != null) {
                onLoad.loadComplete(renderer.getPageCount());
            }
        }
    }
}
