/*
 * Turns a string into the lowercase hexadecimal MD5 of its UTF-8 bytes. It returns an empty string
 * for null or empty input, or when the digest or the encoding is unavailable.
 */
package com.meituan.android.common.unionid;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TomDigest {

    private static final String TAG_LOG = TomDigest.class.getSimpleName();

    public static String getStringMd5(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.d(TAG_LOG, e.getMessage(), e);
            return "";
        }

        byte[] byteArray = null;
        try {
            byteArray = digest.digest(str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Log.d(TAG_LOG, e.getMessage(), e);
            return "";
        }

        // Each of the 16 digest bytes becomes two hex characters, giving 32 in all. Masking with
        // 0xff keeps negative bytes positive, and the zero pad writes 0x0a as "0a" rather than
        // "a".
        StringBuilder sb = new StringBuilder(byteArray.length * 2);
        for (byte b : byteArray) {
            if ((b & 0xff) < 0x10) {
                sb.append("0");
            }
            sb.append(Integer.toHexString((int) b & 0xff));
        }

        return sb.toString();
    }
}
