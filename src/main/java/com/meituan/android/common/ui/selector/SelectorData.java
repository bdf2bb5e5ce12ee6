package com.meituan.android.common.ui.selector;

import android.content.res.ColorStateList;

import java.util.List;

/**
 * Data shown by the selectors: the tab/column titles (options), a titled group of items, the
 * adapter that shows them, the selection listener and the look of the items. Sizes and resources
 * of 0 or less, and a null textColor, mean the selector's defaults.
 */
public class SelectorData {

    public Options options;
    public Group group;
    public SelectorAdapter adapter;
    public OnItemSelectedListener listener;
    public ColorStateList textColor;
    public float textSize;
    public float itemHeight;
    public int itemBackground;
    public int backgroundResId;
    public boolean showIcon;

    public static class Options {
        public List<String> titles;
    }

    public static class Group {
        public String title;
        public List<String> items;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int group, int position);
    }
}
