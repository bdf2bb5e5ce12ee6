/*
 * Starts share intents without throwing when no app can handle them or the start is refused, and
 * adds a new-task flag for non-Activity contexts.
 */
package com.sankuai.android.share.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * 启动分享用的 Intent；找不到处理的应用时不抛出.
 */
public class ShareIntentUtil {

    /**
     * Returns false instead of throwing on ActivityNotFoundException or SecurityException.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    public static void startActivity(Context context, Intent intent) {
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The result is dropped; call startActivitySafely to learn whether the intent started.
        startActivitySafely(context, intent);
    }
}
