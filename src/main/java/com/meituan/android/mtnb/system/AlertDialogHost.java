/*
 * Lets an activity or provider show an alert and report the user's click through the given
 * listener.
 */
package com.meituan.android.mtnb.system;

import android.content.DialogInterface;

public interface AlertDialogHost {
    void showAlert(AlertConfig config, DialogInterface.OnClickListener confirmListener);
}
