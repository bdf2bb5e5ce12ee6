package com.meituan.android.common.ui.selector;

import android.widget.BaseAdapter;

/**
 * Adapter of a selector; the selector hands it its SelectorData through bindData or setItem.
 */
public abstract class SelectorAdapter extends BaseAdapter {

    void bindData(SelectorData data) {
    }

    void setItem(SelectorData item) {
    }
}
