/*
 * A BaseAdapter base whose getView always hands its three arguments unchanged to the abstract
 * getCoverFlowItem, so subclasses supply item views only through that method.
 */
package com.garsanex.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a FancyCoverFlow: each item view comes from getCoverFlowItem.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    /**
     * Marked final so no subclass can bypass getCoverFlowItem.
     */
    @Override
    public final View getView(int i, View reusableView, ViewGroup viewGroup) {
        return getCoverFlowItem(i, reusableView, viewGroup);
    }

    public abstract View getCoverFlowItem(int i, View reusableView, ViewGroup viewGroup);
}
