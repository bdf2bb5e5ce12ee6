/*
 * Adds nothing to View.OnClickListener; implementers supply only onClick.
 */
package com.meituan.passport.binding;

import android.view.View;

public interface ClickAction extends View.OnClickListener {
}
