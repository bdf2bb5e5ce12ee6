/*
 * Plain fields that Gson fills from the prompt payload and that PromptDialogHandler passes to the
 * host.
 */
package com.meituan.android.mtnb.system;

public class PromptParam {
    public String title;
    public String message;
    public String defaultValue;
    public String positiveText;
    public String negativeText;
}
