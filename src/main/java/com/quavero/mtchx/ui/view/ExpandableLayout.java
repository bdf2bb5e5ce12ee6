/*
 * A LinearLayout fixed to vertical orientation in code; it has no expand or collapse logic of its
 * own.
 */
package com.quavero.mtchx.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 可展开的布局：费用明细等内容的容器，由页面控制显示与隐藏
 */
public class ExpandableLayout extends LinearLayout {

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
