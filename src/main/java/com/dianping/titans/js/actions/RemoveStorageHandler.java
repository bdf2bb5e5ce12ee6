/*
 * Deletes one key from the private jsbridge_storage preferences and then reports success.
 */
package com.dianping.titans.js.actions;

import android.content.Context;
import android.content.SharedPreferences;

public class RemoveStorageHandler extends BaseJsHandler {
    @Override
    public void execute() {
        String key = getParams().data.optString("key");

        SharedPreferences preferences =
                getHost().getContext().getSharedPreferences("jsbridge_storage", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // commit writes synchronously, so the removal is on disk before succeed runs. A missing
        // key parameter becomes "", which is removed as a key.
        editor.remove(key).commit();

        succeed();
    }
}
