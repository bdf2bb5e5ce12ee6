/*
 * Implementations show a confirm dialog built from ConfirmConfig and run the positive or negative
 * listener on the matching button click.
 */
package com.meituan.android.mtnb.system;

import android.content.DialogInterface;

/**
 * Shows the confirm dialog of system.confirm.
 */
public interface DialogPresenter {
    void showConfirm(ConfirmConfig config, DialogInterface.OnClickListener positiveClick,
            DialogInterface.OnClickListener negativeClick);
}
