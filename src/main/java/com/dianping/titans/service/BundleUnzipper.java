/*
 * Extracts a bundle package, with a callback driving the choices. unzip reads the bundle.json
 * index from the zip and hands the parsed entries to onIndex. It then asks shouldExtract about
 * each other entry and passes the selected contents to onEntry. onError ends every run, with null
 * after a normal pass or with the exception after a failure.
 */
package com.dianping.titans.service;

import android.util.Log;

import com.sankuai.meituan.android.knb.KnbSdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;

final class BundleUnzipper {
    /**
     * Calls come in this order: onIndex, then shouldExtract and possibly onEntry per entry, then
     * onError once. A zip without bundle.json gets no callback at all.
     */
    interface UnzipCallback {
        void onIndex(HashMap<String, BundleModels.BundleInfo> index);
        boolean shouldExtract(String fileName);
        void onEntry(String fileName, ByteArrayOutputStream buffer);
        void onError(Throwable error);
    }

    /**
     * Returns true only when bundle.json was found and every entry was processed; a zip without
     * bundle.json returns false.
     */
    static boolean unzip(File zipFile, long downloadTime, UnzipCallback callback) {
        boolean ok = false;
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipFile);
            Enumeration entries = zip.entries();
            if (entries != null) {
                ArrayList<ZipEntry> allEntries = new ArrayList<>();
                InputStream indexStream = null;
                while (entries.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) entries.nextElement();
                    String entryName = entry.getName();
                    if ("bundle.json".equals(entryName)) {
                        indexStream = zip.getInputStream(entry);
                    } else {
                        allEntries.add(entry);
                    }
                }
                if (indexStream != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream(4096);
                    CacheDirs.copy(indexStream, out);
                    indexStream.close();
                    JSONArray indexArray = new JSONArray(new String(out.toByteArray()));
                    if (KnbSdk.isTestMode()) {
                        Log.e("knb_obpr", "info: " + indexArray);
                    }
                    int count = indexArray.length();
                    HashMap<String, BundleModels.BundleInfo> infoMap = new HashMap<>();
                    for (int i = 0; i < count; i++) {
                        String infoJson = indexArray.optString(i);
                        // Each array element is parsed as a BundleInfo, and elements that fail to
                        // parse are skipped.
                        BundleModels.BundleInfo info = MimeUtils.parse(infoJson, BundleModels.BundleInfo.class);
                        if (info != null) {
                            // A zero version is replaced by downloadTime, so such resources get a
                            // version that grows with each download.
                            if (info.version == 0L) {
                                info.version = downloadTime;
                            }
                            // Keys are array positions as strings, so a zip entry is matched only
                            // when it is named by its position, for example entry "2" for the
                            // third element.
                            infoMap.put(String.valueOf(i), info);
                        }
                    }
                    callback.onIndex(infoMap);
                    // One buffer is reused for every entry and reset after onEntry returns, so
                    // onEntry must copy what it needs before returning.
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream(10240);
                    for (ZipEntry entry : allEntries) {
                        String fileName = entry.getName();
                        if (callback.shouldExtract(fileName)) {
                            InputStream in = zip.getInputStream(entry);
                            CacheDirs.copy(in, buffer);
                            in.close();
                            buffer.flush();
                            callback.onEntry(fileName, buffer);
                            buffer.reset();
                            continue;
                        }
                        if (KnbSdk.isTestMode()) {
                            Log.e("knb_obpr", "dropped: " + fileName);
                        }
                    }
                    callback.onError(null);
                    ok = true;
                }
            }
        } catch (Throwable e) {
            // Any failure, including an exception thrown by a callback, goes to onError and makes
            // the method return false; the zip is closed in every case.
            callback.onError(e);
            ok = false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
        return ok;
    }
}
