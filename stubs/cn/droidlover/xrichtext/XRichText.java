/*
 * Stand-in for droidlover's XRichText (not served): a TextView that shows HTML, hands link taps to
 * its callback and lets the callback fix each image's alignment before it is shown.
 */
package cn.droidlover.xrichtext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XRichText extends TextView {

    public enum Style {
        LEFT, CENTER, RIGHT
    }

    public interface Callback {
        /** Returns true when the tap was handled. */
        boolean onLinkClick(String url);

        void onImageClick(List<String> urlList, int position);

        void onFix(ImageHolder holder);
    }

    public static class ImageHolder {
        private final String src;
        private final int position;
        private Style style = Style.CENTER;

        ImageHolder(String src, int position) {
            this.src = src;
            this.position = position;
        }

        public String getSrc() {
            return src;
        }

        public int getPosition() {
            return position;
        }

        public Style getStyle() {
            return style;
        }

        public void setStyle(Style style) {
            this.style = style;
        }
    }

    private Callback callback;

    public XRichText(Context context) {
        super(context);
    }

    public XRichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRichText callback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Images load only from local file paths through Drawable.createFromPath, and onImageClick is
     * never called in this stub, unlike XRichText, which fetches images from their addresses and
     * reports image taps to the callback with the list of image sources and the tapped position.
     */
    public void text(String html) {
        final List<String> images = new ArrayList<>();
        Spanned spanned = Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                ImageHolder holder = new ImageHolder(source, images.size());
                images.add(source);
                if (callback != null) {
                    callback.onFix(holder);
                }
                Drawable drawable = Drawable.createFromPath(source);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
                return drawable;
            }
        }, null);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        for (final URLSpan urlSpan : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(urlSpan);
            int end = builder.getSpanEnd(urlSpan);
            builder.removeSpan(urlSpan);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (callback == null || !callback.onLinkClick(urlSpan.getURL())) {
                        urlSpan.onClick(widget);
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(builder);
    }
}
