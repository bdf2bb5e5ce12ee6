// Stand-in for android-pdf-viewer's OnLoadCompleteListener (the viewer's renderer is native code).
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
