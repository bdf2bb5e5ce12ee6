package com.meituan.android.common.ui.listview.interceptor;

import android.view.View;

/**
 * Decides whether a click on an MtListItem reaches its listener.
 */
public interface ClickInterceptor {
    boolean allowClick(View v);
}
