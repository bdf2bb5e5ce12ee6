// Stand-in for android-pdf-viewer's PDFView (its pdfium renderer is native code): it reads the file, counts its
// pages and reports load/page/error to the listeners the way the library does, without drawing the pages.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private int pageCount;
    private int currentPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnErrorListener onErrorListener;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle handle) {
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            this.onErrorListener = listener;
            return this;
        }

        /**
         * Runs on the calling thread and fires onLoad and onPageChange before it returns, while
         * the library decodes in the background and calls the listeners later.
         */
        public void load() {
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
                if (!text.startsWith("%PDF")) {
                    throw new IOException("not a PDF file");
                }
                // Pages are counted by "/Type /Page" markers not followed by s, so one "/Type
                // /Pages" node and three page objects give 3, with no pdfium page tree.
                Matcher m = Pattern.compile("/Type\\s*/Page(?!s)").matcher(text);
                int pages = 0;
                while (m.find()) {
                    pages++;
                }
                pageCount = pages;
                currentPage = Math.min(defaultPage, Math.max(0, pages - 1));
                if (onLoadCompleteListener != null) {
                    onLoadCompleteListener.loadComplete(pages);
                }
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageChanged(currentPage, pages);
                }
            } catch (IOException e) {
                if (onErrorListener != null) {
                    onErrorListener.onError(e);
                }
            }
        }
    }
}
