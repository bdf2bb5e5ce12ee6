/*
 * Plugs into the CacheHandler chain as a resource source that needs no warm-up and never throws
 * for a missing file.
 */
package com.sankuai.meituan.android.knb.h;

import android.content.Context;

import com.dianping.titans.cache.MimeTypeInputStream;
import com.dianping.titans.cache.CacheHandler;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Serves local files for URLs that com.dianping.titans.b.LocalIdUtils.hasLocalId accepts. Returns null otherwise, or
 * when the file cannot be opened.
 */
public final class LocalIdCache implements CacheHandler {
    @Override
    public void warmUp(Context context) {

    }

    @Override
    public MimeTypeInputStream openResource(Context context, String method, String url) {
        MimeTypeInputStream result = null;
        // The method argument is ignored, so only the URL decides the outcome.
        if (com.dianping.titans.b.LocalIdUtils.hasLocalId(url)) {
            FileInputStream ins = null;
            try {
                // A missing file leaves ins null, so the method returns null instead of throwing.
                ins = new FileInputStream(com.dianping.titans.b.LocalIdUtils.getLocalId(url));
            } catch (FileNotFoundException e) {

            }
            if (ins != null) {
                result = new MimeTypeInputStream("image/*", ins, MimeTypeInputStream.Type.LOCAL_ID);
            }

        }
        return result;
    }
}
