/*
 * Asks the input method manager to show the soft keyboard for the Activity's focused view, then
 * reports success.
 */
package com.dianping.titans.js.actions;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class ShowKeyboardHandler extends BaseJsHandler {

    @Override
    public void execute() {
        Activity activity = getHost().getActivity();
        if (activity == null) {
            // A host with no Activity gets code -1.
            failWithCode(-1, "activity is null");
        } else {
            try {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Any Throwable here, including a missing manager, becomes code -500.
                imm.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
                succeed();
            } catch (Throwable e) {
                failWithCode(-500, "show keyboard failed");
            }
        }
    }

}
