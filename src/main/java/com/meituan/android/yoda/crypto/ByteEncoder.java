/*
 * A single static helper with no state: callers pass cipher bytes and get back one unbroken line
 * of text.
 */
package com.meituan.android.yoda.crypto;

import android.util.Base64;

/**
 * Text form of cipher bytes: Base64 without line breaks.
 */
public final class ByteEncoder {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
