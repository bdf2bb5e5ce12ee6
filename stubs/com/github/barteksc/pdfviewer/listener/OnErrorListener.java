// Stand-in for android-pdf-viewer's OnErrorListener (the viewer's renderer is native code).
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
