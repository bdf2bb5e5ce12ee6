/*
 * Shows a non-cancelable alert with the page's title, message and button label, and reports
 * success only when the button is tapped. Non-interactive hosts get a fail result with code -1.
 */
package com.dianping.titans.js.actions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

public class AlertHandler extends BaseJsHandler {

    @Override
    public void execute() {
        if (!getHost().isInteractive()) {
            failWithCode(-1, "internal error");
        } else {
            String msg = getParams().argsJson.optString("message");
            String title = getParams().argsJson.optString("title");
            String buttonName = getParams().argsJson.optString("button");
            AlertDialog.Builder builder = new AlertDialog.Builder(getHost().getContext());
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            // An empty button name falls back to a built-in label.
            builder.setMessage(msg)
                    .setPositiveButton(TextUtils.isEmpty(buttonName) ? "确定" : buttonName, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            succeed();
                        }
                    });
            // Not cancelable, so the button is the only way to close the dialog and produce a
            // result; if show throws, no result is sent.
            builder.setCancelable(false);
            try {
                builder.show();
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
