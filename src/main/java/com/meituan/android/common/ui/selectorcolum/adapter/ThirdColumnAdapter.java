package com.meituan.android.common.ui.selectorcolum.adapter;

/**
 * Third column of the area selector; shows the sub areas of the entry picked in the column before.
 */
public class ThirdColumnAdapter extends FirstColumnAdapter {
}
