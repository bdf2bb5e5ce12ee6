/*
 * A data-free menu entry for which MenuView only adds separator padding.
 */
package com.meituan.android.widget.menu;

public class SeparatorItem implements MenuItem2 {
}
