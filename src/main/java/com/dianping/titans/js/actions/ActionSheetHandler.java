/*
 * Shows a native list dialog built from the call's selections and reports the tapped entry as
 * selectedIndex. Both click listeners call sendResult and then dismiss the dialog.
 */
package com.dianping.titans.js.actions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionSheetHandler extends BaseJsHandler {
    @Override
    public void execute() {
        if (!getHost().isInteractive()) {
            failWithCode(-1, "internal error");
            return;
        }

        String title = getParams().data.optString("title");
        String cancelButton = getParams().data.optString("cancelButton");
        JSONArray selections = getParams().data.optJSONArray("selections");
        // A missing or non-array selections value gives an empty list, so the dialog shows only
        // the cancel button.
        if (selections == null) {
            selections = new JSONArray();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getHost().getContext());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        final String[] items = new String[selections.length()];
        for (int i = 0; i < selections.length(); ++i) {
            items[i] = selections.optString(i);
        }

        final JSONObject result = new JSONObject();
        DialogInterface.OnClickListener defOnClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Cancel reports items.length + 1, outside the item range 0..length-1; with
                    // three selections it sends 4.
                    result.put("selectedIndex", items.length + 1);
                } catch (JSONException e) {
                }
                sendResult(result);
                dialog.dismiss();
            }
        };

        // An empty or absent cancelButton falls back to the built-in label.
        builder.setNegativeButton(TextUtils.isEmpty(cancelButton) ? "取消" : cancelButton, defOnClick);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JSONObject resultObject = new JSONObject();
                try {
                    resultObject.put("selectedIndex", which);
                } catch (JSONException e) {
                }
                sendResult(resultObject);
                dialog.dismiss();
            }
        });

        // Back presses and outside taps cannot close the dialog, so every dismissal goes through a
        // listener that sends a result.
        builder.setCancelable(false);

        // If show throws, the exception is swallowed and the call gets no reply.
        try {
            builder.show();
        } catch (Exception e) {
        }
    }

}
