/*
 * Holds a dialog's option list with an enabled flag, which starts true, and a multiple-choice
 * flag, which starts false; copyFrom takes over another group's contents.
 */
package com.meituan.android.common.ui.dialog.option;

import java.util.ArrayList;
import java.util.List;

public class DialogOptionGroup {

    private List<DialogOption> options;
    private boolean enabled;
    private boolean multiple;

    public DialogOptionGroup() {
        enabled = true;
        options = new ArrayList<>();
    }

    public DialogOption getOption(int index) {
        return options.get(index);
    }

    public List<DialogOption> getOptions() {
        return options;
    }

    /**
     * Clears and refills the existing list instead of replacing it, so an adapter already holding
     * getOptions() sees the new items; the option objects are shared with the source group.
     */
    public void copyFrom(DialogOptionGroup dialogOptionWrapper) {
        this.options.clear();
        this.options.addAll(dialogOptionWrapper.getOptions());
        this.enabled = dialogOptionWrapper.isEnabled();
        this.multiple = dialogOptionWrapper.multiple;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isMultiple() {
        return multiple;
    }
}
