/*
 * Single-method callback handed a context and the uuid string.
 */
package com.meituan.uuid;

import android.content.Context;

/**
 * Told the uuid once UuidManager has resolved and saved it.
 */
public interface UuidCallback {
    void onUuid(Context context, String uuid);
}
