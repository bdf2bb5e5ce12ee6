/*
 * A marker type for menu entries; MenuView branches on the concrete class.
 */
package com.meituan.android.widget.menu;

public interface MenuItem2 {
}
