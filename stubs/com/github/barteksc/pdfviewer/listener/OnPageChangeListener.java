/*
 * Stand-in for barteksc pdfviewer's OnPageChangeListener (pdfviewer is not served): the callback
 * shape for page changes (page index, page count).
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
