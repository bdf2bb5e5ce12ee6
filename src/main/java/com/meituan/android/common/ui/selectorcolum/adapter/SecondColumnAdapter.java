package com.meituan.android.common.ui.selectorcolum.adapter;

/**
 * Second column of the area selector; shows the sub areas of the entry picked in the column before.
 */
public class SecondColumnAdapter extends FirstColumnAdapter {
}
