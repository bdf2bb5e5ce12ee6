// Stand-in for android-pdf-viewer's OnPageChangeListener (the viewer's renderer is native code).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
