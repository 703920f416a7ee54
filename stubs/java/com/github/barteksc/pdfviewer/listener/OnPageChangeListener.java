/*
 * Stand-in for AndroidPdfViewer's page-change listener (com.github.barteksc:android-pdf-viewer,
 * not served by Maven Central): called with the page now shown and the page count.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
