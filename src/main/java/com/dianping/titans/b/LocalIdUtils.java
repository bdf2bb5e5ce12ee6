/*
 * Reads the localId query parameter, and hasLocalId is true only when that parameter is present
 * and non-empty.
 */
package com.dianping.titans.b;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Local-id URLs: a URL whose "localId" query parameter names a file on the device.
 */
public class LocalIdUtils {

    public static boolean hasLocalId(String url) {
        return !TextUtils.isEmpty(getLocalId(url));
    }

    public static String getLocalId(String url) {
        try {
            Uri uri = Uri.parse(url);
            // Opaque URIs such as mailto:x have no query, and getQueryParameter throws on them, so
            // they return null first; any other failure, including a null url, also returns null.
            return uri.isHierarchical() ? uri.getQueryParameter("localId") : null;
        } catch (Exception e) {
            return null;
        }
    }
}
