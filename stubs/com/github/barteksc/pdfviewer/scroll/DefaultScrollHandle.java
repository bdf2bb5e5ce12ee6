// Stand-in for android-pdf-viewer's DefaultScrollHandle (the viewer's renderer is native code): the page handle beside the document.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.view.View;

/**
 * A bare View that draws nothing, while the library's handle shows the current page number.
 */
public class DefaultScrollHandle extends View {
    public DefaultScrollHandle(Context context) {
        super(context);
    }
}
