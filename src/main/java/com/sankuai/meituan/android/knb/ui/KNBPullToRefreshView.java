/*
 * Customises PullToRefreshWebView by overriding its factory methods. createRefreshableView sends
 * the work to createWebView, which builds a PullWebView, keeps it in mWebView and returns it.
 * createLoadingLayout builds an image-style LoadingLayout from the refreshing and pull-end
 * animation drawables and the default pull image, each taken from an overridable getter.
 */
package com.sankuai.meituan.android.knb.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.dianping.titans.pulltorefresh.LoadingLayout;
import com.dianping.titans.pulltorefresh.PullToRefreshBase;
import com.dianping.titans.pulltorefresh.PullToRefreshWebView;
import com.dianping.titans.pulltorefresh.PullWebView;
import com.sankuai.meituan.android.knb.R;

public class KNBPullToRefreshView extends PullToRefreshWebView {

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        // Goes through createWebView so that mWebView is set to the same view the base class
        // shows.
        return createWebView(context,attrs);
    }

    public KNBPullToRefreshView(Context context) {
        super(context);
    }

    public KNBPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createWebView(Context context, AttributeSet attrs) {
        // The PullWebView is given this view so the two can work together during pulls.
        this.mWebView = new PullWebView(this, context, attrs);
        return this.mWebView;
    }

    @Override
    protected LoadingLayout createLoadingLayout(Context context, PullToRefreshBase.Mode mode) {
        // Used for each pull mode the base class asks for, so every header or footer gets the same
        // drawables.
        return new LoadingLayout(context, mode, LoadingLayout.ShowType.IMAGE, getLoadingDrawable(), getPullEndDrawable(), getDefaultResId());
    }

    @SuppressLint("ResourceType")
    protected Drawable getLoadingDrawable() {
        return getResources().getDrawable(R.drawable.knb_refreshing_center_animation);
    }

    @SuppressLint("ResourceType")
    protected Drawable getPullEndDrawable() {
        return getResources().getDrawable(R.drawable.knb_pull_end_animation);
    }

    protected int getDefaultResId() {
        return R.drawable.pull_image;
    }
}
