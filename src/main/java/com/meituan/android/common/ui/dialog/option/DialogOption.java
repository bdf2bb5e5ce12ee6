/*
 * Holds one option's display text and checked flag; this class gives the text no setter, only the
 * flag.
 */
package com.meituan.android.common.ui.dialog.option;

public class DialogOption {

    private CharSequence text;
    private boolean checked;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public CharSequence getText() {
        return text;
    }
}
