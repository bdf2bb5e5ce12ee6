/*
 * A ListView that keeps a shadow flag and redraws itself whenever the flag is set.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView used for a column with section rows; the shadow under the pinned section can be
 * switched off. Sections scroll with the list.
 */
public class PinnedSectionListView extends ListView {

    /**
     * Starts true; setShadowVisible overwrites it and calls invalidate, so the list redraws with
     * the new value.
     */
    private boolean shadowVisible = true;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }
}
