/*
 * A WebView with a thin horizontal progress bar drawn over its top edge. A WebChromeClient updates
 * the bar as a page loads and hides it at 100%. Scroll changes move the bar to the current scroll
 * offset so it stays at the visible top.
 */
package com.quavero.mtchx.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {

    private final ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //noinspection deprecation
        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        // WebView inherits from AbsoluteLayout, so the bar is placed by x/y coordinates: full
        // width, 5 px high, starting at (0,0).
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 5, 0, 0));
        addView(progressBar);
        //显示加载进度
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // A value of 100 hides the bar. Any lower value shows it again, if hidden, and
                // sets its progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    if (progressBar.getVisibility() == GONE) {
                        progressBar.setVisibility(VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(webView, newProgress);
            }
        });

    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        // LayoutParams here is the AbsoluteLayout type WebView inherits. Moving the bar to the
        // scroll offset keeps it at the visible top, e.g. at y = 300 after scrolling 300 px down.
        LayoutParams layoutParams = (LayoutParams) progressBar
                .getLayoutParams();
        layoutParams.x = left;
        layoutParams.y = top;
        progressBar.setLayoutParams(layoutParams);
        super.onScrollChanged(left, top, oldLeft, oldTop);
    }
}
