/*
 * Shows a prompt with two listeners; PromptDialogHandler calls getInputText inside either listener
 * to read the typed text.
 */
package com.meituan.android.mtnb.system;

import android.content.DialogInterface;

public interface PromptDialogHost {
    void showPrompt(PromptParam param, DialogInterface.OnClickListener confirmListener,
                    DialogInterface.OnClickListener cancelListener);
    String getInputText();
}
