/*
 * Stand-in for barteksc pdfviewer's OnLoadCompleteListener (pdfviewer is not served): told the
 * page count once a PDFView has opened its document.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
