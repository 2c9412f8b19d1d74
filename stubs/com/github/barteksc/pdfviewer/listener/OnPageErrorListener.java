/*
 * Stand-in for barteksc pdfviewer's OnPageErrorListener (pdfviewer is not served): the callback
 * shape for a page that failed to render.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
