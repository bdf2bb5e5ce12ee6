package com.meituan.android.common.ui.commonmenu.listener;

/**
 * Listener that MtPopupMenuView keeps for dismissing the menu by pulling down.
 */
public interface PullDownDismissListener {
}
