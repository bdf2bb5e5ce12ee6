/*
 * Downloads offline resource bundles for a project, unpacks the entries whose versions are newer
 * than the cached ones, and trims the on-disk cache. Network calls and cache trimming run on the
 * ServiceWorkerManager executor, while bundle file writes, unzipping, deletions and retries are
 * posted to one private handler thread, so those run one at a time in posting order. Each
 * extracted resource is written under a per-file lock and recorded in CacheStore. Resources that
 * fail to write are parked in the bundle dir and listed in an index file, and RetryRemainingTask
 * replays them before the next download.
 */
package com.dianping.titans.service;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.bsdiff.BSPatchUtil;
import com.sankuai.meituan.android.knb.KnbSdk;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

public final class BundleManager {
    /**
     * Single looper thread for file work; trimCache and downloadBundle return early without
     * queuing anything while handler is null.
     */
    private static final HandlerThread workerThread = new HandlerThread("sbht");
    private static Handler handler;

    static {
        // If the thread fails to start, handler stays null outside test mode instead of failing
        // class loading. In test mode the error is rethrown.
        Handler localHandlerTmp = null;
        try {
            workerThread.start();
            localHandlerTmp = new Handler(workerThread.getLooper());
        } catch (Throwable e) {
            if (KnbSdk.isTestMode()) {
                throw e;
            }
        }

        handler = localHandlerTmp;
    }

    /**
     * Runs on the executor so the caller never blocks on disk scans. Any failure is swallowed, and
     * is only logged in test mode.
     */
    public static void trimCache(final Context context) {
        if (!ServiceWorkerManager.init(context) || handler == null) {
            return;
        }

        ServiceWorkerManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only plain files directly under the cache root are removed here;
                    // subdirectories are sized and trimmed below.
                    File[] files = CacheDirs.cacheRoot().listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            return file.isFile();
                        }
                    });
                    if (files != null) {
                        for (File file : files) {
                            file.delete();
                        }
                    }
                    long size = CacheDirs.sizeOf(CacheDirs.cacheRoot());
                    long bundleDirSize = CacheDirs.sizeOf(CacheDirs.bundleDir());
                    if (bundleDirSize > 0) {
                        // Deletion of the whole bundle dir is queued on the handler thread rather
                        // than done inline, so it runs after bundle work already posted there.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    CacheDirs.deleteDir(CacheDirs.bundleDir());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // The bundle dir size is subtracted now, before the queued delete actually
                        // runs, so the budget below assumes it is already gone.
                        size -= bundleDirSize;
                    }

                    final long targetSize = 78643200;
                    // Trimming starts only above 104857600 and stops as soon as size drops below
                    // 78643200. Each project is first cleaned gently, then with forceDelete, then
                    // dropped from the store. For example, size 110000000 with the first project
                    // freeing 20000000 and then 15000000 ends at 75000000, which is below target,
                    // so that project stays registered.
                    if (size > 104857600) {
                        CacheStore store = CacheStore.getInstance();
                        for (String project : store.listProjects()) {
                            size -= cleanBundleDir(project, false);
                            if (size < targetSize) {
                                break;
                            }

                            size -= cleanBundleDir(project, true);
                            if (size < targetSize) {
                                break;
                            }

                            store.removeProject(project);
                        }
                    }
                } catch (Throwable e) {
                    if (KnbSdk.isTestMode()) {
                        Log.e("knb_orm", null, e);
                    }
                }
            }
        });
    }

    /**
     * Fire-and-forget download whose result is ignored.
     */
    public static void prefetch(Context context, String project) {
        downloadBundle(context, project, new DownloadCallback() {
            @Override
            public void onResult(boolean fullDownload, Throwable error) {

            }
        });
    }

    /**
     * Empty project names are ignored. Because the retry task is posted to the handler before the
     * download starts, earlier parked files are replayed before this download's unzip work, which
     * is posted to the same looper later.
     */
    static void downloadBundle(Context context, String project, DownloadCallback callback) {
        if (TextUtils.isEmpty(project)
                || handler == null || !ServiceWorkerManager.init(context)) {
            return;
        }

        handler.post(new RetryRemainingTask());

        ServiceWorkerManager.getInstance().getExecutor().execute(new DownloadTask(project, callback));
    }

    /**
     * Unlike trimCache, this goes straight to the executor without checking
     * ServiceWorkerManager.init or handler.
     */
    static void deleteBundle(final String project) {
        ServiceWorkerManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    cleanBundleDir(project, true);
                } catch (Throwable e) {
                    if (KnbSdk.isTestMode()) {
                        Log.e("knb_orm", null, e);
                    }
                }
            }
        });
    }

    /**
     * Returns false without writing if the file lock cannot be taken. The input stream is closed
     * in every case, including that one, so callers must not reuse it afterwards. The lock is
     * released in the inner finally whether or not the write and the CacheStore update succeed.
     */
    static boolean writeBundleFile(String project, String fileName, InputStream in, CacheEntry entry) {
        try {
            boolean isLocked = BundleLocks.setExclusive(fileName, false, true);
            if (!isLocked) {
                return false;
            }

            boolean writeOK;
            try {
                File resFile = new File(CacheDirs.projectDir(project), fileName);
                CacheDirs.writeStream(resFile, in);
                CacheStore.getInstance().saveEntry(project, fileName, entry);
                writeOK = true;
            } catch (Throwable e) {
                if (KnbSdk.isTestMode()) {
                    Log.e("knb_orm", null, e);
                }
                writeOK = false;
            } finally {
                BundleLocks.setExclusive(fileName, true, false);
            }

            return writeOK;
        } finally {
            MimeUtils.closeQuietly(in);
        }
    }

    /* 删除未被占用的资源文件；forceDelete 时同时删除 bundle 包文件。返回释放的字节数 */
    private static long cleanBundleDir(String project, boolean forceDelete) throws IOException {
        // Bytes freed; 0 when the project dir does not exist.
        long cacheSize = 0;
        File projectDir = CacheDirs.projectDir(project);
        if (!projectDir.exists()) {
            return cacheSize;
        }

        File[] files = projectDir.listFiles();
        for (final File file : files) {
            String fileName = file.getName();
            long length = file.length();
            // Bundle package files skip the lock path. With forceDelete their length is counted at
            // once, but the delete runs later on the handler thread and rechecks existence, since
            // the file may be gone by then.
            if (fileName.startsWith("off-bundle-")) {
                if (forceDelete) {
                    cacheSize += length;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    });
                }
                continue;
            }

            // A resource that is locked, for example by a concurrent writeBundleFile, is skipped
            // and not counted.
            boolean isLocked = BundleLocks.setExclusive(fileName, false, true);
            if (!isLocked) {
                continue;
            }

            try {
                // Size and the CacheStore entry are only updated when the delete actually
                // succeeds, so a failed delete leaves the store consistent with disk.
                if (file.delete()) {
                    cacheSize += length;
                    CacheStore.getInstance().removeEntry(project, fileName);
                }
            } finally {
                BundleLocks.setExclusive(fileName, true, false);
            }
        }
        return cacheSize;
    }

    /**
     * True when info exists and either no cached entry exists or the new version is strictly
     * greater. For example, version 5 against a cached 3 updates, while 3 against 3 does not. A
     * null info never triggers an update.
     */
    private static boolean needsUpdate(BundleModels.BundleInfo info, String project) {
        if (info != null) {
            String fileName = CacheDirs.fileName(info.name, false);
            CacheEntry entry = CacheStore.getInstance().findEntry(project, fileName);
            return entry == null || info.version > entry.version;
        }
        return false;
    }

    /**
     * Replays resources that onEntry could not write, using the index file that maps each parked
     * file name to its serialized BundleInfo.
     */
    private static class RetryRemainingTask implements Runnable {
        @Override
        public void run() {
            try {
                File bundleDir = CacheDirs.bundleDir();
                File[] files = bundleDir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        // Bundle package files live in the same dir but are not parked resources,
                        // so they are left for cleanBundleDir.
                        return !name.startsWith("off-bundle-");
                    }
                });

                // With nothing parked, the whole bundle dir is removed.
                if (files == null || files.length < 1) {
                    CacheDirs.deleteDir(bundleDir);
                    return;
                }

                File indexFile = CacheDirs.indexFile();
                JSONObject fileIndex = new JSONObject(CacheDirs.readText(indexFile));
                JSONObject stillRemains = new JSONObject();
                for (File file : files) {
                    // A file is deleted when its index info is missing, when it is no longer newer
                    // than the cache, or when it was written successfully. Only failed writes keep
                    // both the file and its index entry.
                    byte dropped = 0;
                    BundleModels.BundleInfo info = MimeUtils.parse(fileIndex.optString(file.getName()),
                            BundleModels.BundleInfo.class);
                    if (info == null) {
                        dropped = 1;
                    }

                    if (dropped == 0 && needsUpdate(info, info.project)) {
                        boolean writeOK = writeBundleFile(info.project,
                                file.getName(), new FileInputStream(file), info.getEntry());
                        if (!writeOK) {
                            stillRemains.put(file.getName(), info.toString());
                        } else {
                            dropped = 1;
                        }
                    } else {
                        dropped = 1;
                    }

                    if (dropped == 1) {
                        file.delete();
                    }
                }

                // The index is rewritten with only the still-failing entries, so successful or
                // stale entries are not retried again.
                CacheDirs.writeText(CacheDirs.indexFile(), stillRemains.toString());
                if (stillRemains.length() > 0) {
                    Log.w("knb_orm", "retry remain: " + stillRemains);
                }
            } catch (Exception e) {
                if (KnbSdk.isTestMode()) {
                    Log.e("knb_orm", null, e);
                }
            }
        }
    }

    private static class DownloadTask implements Runnable {
        /**
         * Set by download when a response body arrives and later handed to BundleUnzipper.
         */
        long startTime;
        String project;
        DownloadCallback listener;
        Retrofit retrofit;

        DownloadTask(String project, DownloadCallback listener) {
            this.project = project;
            this.listener = listener;
            retrofit = ServiceWorkerManager.getInstance().getRetrofit();
        }

        /**
         * Returns null for a null or unsuccessful response or an empty body. The returned stream
         * is read later on the handler thread, not here.
         */
        private InputStream download(String url) throws IOException {
            InputStream in = null;
            Response<ResponseBody> response = retrofit.create(Api.class).load(url).execute();
            if (response != null && response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body != null) {
                    startTime = System.currentTimeMillis();
                    in = body.source();
                }
            }
            return in;
        }

        /**
         * The network request runs on the executor thread, while the write and unzip run on the
         * handler thread. The listener may therefore be called from either thread, and always with
         * fullDownload true.
         */
        private void applyFullBundle(final BundleModels.BundleDetail detail) throws IOException {
            final InputStream in = download(detail.url);
            if (in == null) {
                if (listener != null) {
                    listener.onResult(true, new RuntimeException("download failed"));
                }
                return;
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        File bundleFile = CacheDirs.bundleFile(project);
                        CacheDirs.writeStream(bundleFile, in);

                        boolean unzipOK = unzipBundle();
                        if (unzipOK) {
                            // The new detail is saved only after a successful unzip, so a failed
                            // unzip leaves the old version and the next run downloads again.
                            CacheStore.getInstance().saveDetail(project, detail);
                            if (listener != null) {
                                listener.onResult(true, null);
                            }
                        } else {
                            if (listener != null) {
                                listener.onResult(true, new RuntimeException("unzip failed"));
                            }
                        }
                    } catch (Throwable e) {
                        if (KnbSdk.isTestMode()) {
                            Log.e("knb_orm", null, e);
                        }

                        if (listener != null) {
                            listener.onResult(true, e);
                        }
                    }
                }
            });
        }

        /**
         * Same threading split as applyFullBundle, reporting fullDownload false.
         */
        private void applyDiffBundle(String diffUrl, final BundleModels.BundleDetail detail) throws IOException {
            final InputStream in = download(diffUrl);
            if (in == null) {
                if (listener != null) {
                    listener.onResult(false, new RuntimeException("diff download failed"));
                }
                return;
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        File diffFile = CacheDirs.tempBundleFile(project);
                        CacheDirs.writeStream(diffFile, in);

                        File oldBundle = CacheDirs.previousBundleFile(project);
                        File newBundle = CacheDirs.bundleFile(project);
                        BSPatchUtil.a(newBundle, oldBundle, diffFile);
                        if (newBundle.delete() && oldBundle.renameTo(newBundle)) {
                            diffFile.delete();

                            boolean unzipOK = unzipBundle();
                            if (unzipOK) {
                                CacheStore.getInstance().saveDetail(project, detail);
                            } else {
                                if (listener != null) {
                                    listener.onResult(false, new RuntimeException("unzip failed"));
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.onResult(false, new RuntimeException("delete or rename failed"));
                            }
                        }
                    } catch (Exception e) {
                        if (KnbSdk.isTestMode()) {
                            Log.e("knb_orm", null, e);
                        }

                        if (listener != null) {
                            listener.onResult(false, e);
                        }
                    }
                }
            });
        }

        /**
         * The callback object holds per-unzip state: index is the name-to-info map from the
         * bundle, and remaining collects entries whose write failed.
         */
        private boolean unzipBundle() throws IOException {
            return BundleUnzipper.unzip(CacheDirs.bundleFile(project),
                    startTime, new BundleUnzipper.UnzipCallback() {
                JSONObject remaining;
                HashMap<String, BundleModels.BundleInfo> index;

                // Loaded lazily from the existing index file so new failures are added to entries
                // already pending rather than replacing them. An unreadable file starts an empty
                // set.
                private void loadRemaining() {
                    if (remaining == null) {
                        try {
                            File indexFile = CacheDirs.indexFile();
                            remaining = new JSONObject(CacheDirs.readText(indexFile));
                        } catch (Exception e) {
                            Log.e("knb_orm", null, e);
                            remaining = new JSONObject();
                        }
                    }
                }

                // Guards calls made before onIndex has delivered a map.
                private BundleModels.BundleInfo lookup(String name) {
                    if (index == null) {
                        return null;
                    }
                    return index.get(name);
                }

                @Override
                public void onIndex(HashMap<String, BundleModels.BundleInfo> index) {
                    this.index = index;
                }

                @Override
                public boolean shouldExtract(String fileName) {
                    BundleModels.BundleInfo info = lookup(fileName);
                    boolean needUpdate = BundleManager.needsUpdate(info, project);
                    if (KnbSdk.isTestMode()) {
                        Log.d("knb_orm", "is res need: " + fileName + " - " + needUpdate);
                    }
                    return needUpdate;
                }

                @Override
                public void onEntry(String fileName, ByteArrayOutputStream buffer) {
                    // Each handled name is removed from index, so after extraction only
                    // unprocessed names remain in it.
                    if (buffer != null) {
                        BundleModels.BundleInfo info = lookup(fileName);
                        index.remove(fileName);
                        if (info != null) {
                            InputStream in = new ByteArrayInputStream(buffer.toByteArray());
                            String entryFileName = CacheDirs.fileName(info.name, false);
                            boolean writeOK = writeBundleFile(project, entryFileName, in, info.getEntry());
                            if (!writeOK) {
                                // keep the file for a later retry
                                try {
                                    File cacheFile = new File(CacheDirs.bundleDir(), entryFileName);
                                    CacheDirs.writeStream(cacheFile, in);
                                    // The project is recorded on the info because
                                    // RetryRemainingTask reads it back from the index to know
                                    // where to write.
                                    info.project = project;

                                    loadRemaining();
                                    remaining.put(entryFileName, info.toString());
                                } catch (Throwable e) {
                                    if (KnbSdk.isTestMode()) {
                                        Log.e("knb_orm", null, e);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable error) {
                    // On error the pending failures are persisted to the index file, and a retry
                    // is scheduled on the handler after 5000 ms. When nothing failed, neither
                    // happens.
                    index.clear();

                    if (remaining == null || remaining.length() <= 0) {
                        return;
                    }

                    try {
                        CacheDirs.writeText(CacheDirs.indexFile(), remaining.toString());
                    } catch (Throwable e) {
                        if (KnbSdk.isTestMode()) {
                            Log.e("knb_orm", null, e);
                        }
                    }

                    BundleManager.handler.postDelayed(new RetryRemainingTask(), 5000);
                }
            });
        }

        @Override
        public void run() {
            // Starts as true so failures before a local version is read are reported as full
            // downloads.
            boolean isFullDownload = true;
            try {
                BundleModels.BundleDetail localBundle = CacheStore.getInstance().getDetail(project);
                String url;
                // A stored local version selects the diff path and is sent in the query; without
                // one the literal "unknown" is sent and a full bundle is fetched.
                if (localBundle != null && !TextUtils.isEmpty(localBundle.version)) {
                    isFullDownload = false;
                    url = String.format("https://bundle.example/bundle/%s/latest?project=%s", localBundle.version, project);
                } else {
                    url = String.format("https://bundle.example/bundle/%s/latest?project=%s", "unknown", project);
                }

                Api api = retrofit.create(Api.class);
                Response<BundleModels.BundleResponse> response = api.getOffBundle(url).execute();
                if (response == null) {
                    if (KnbSdk.isTestMode()) {
                        Log.e("knb_orm", "get null response");
                    }

                    if (listener != null) {
                        listener.onResult(isFullDownload, new RuntimeException("get bundle info failed"));
                    }
                    return;
                }

                BundleModels.BundleResponse bundleResponse = response.body();
                // A body with code 0 is treated as a failure, the same as a missing body.
                if (bundleResponse == null || bundleResponse.code == 0) {
                    if (KnbSdk.isTestMode()) {
                        Log.e("knb_orm", "get bundle failed: " + bundleResponse);
                    }

                    if (listener != null) {
                        listener.onResult(isFullDownload, new RuntimeException("get bundle failed"));
                    }
                    return;
                }

                BundleModels.BundleDetail detail = bundleResponse.detail;
                if (detail == null) {
                    if (KnbSdk.isTestMode()) {
                        Log.e("knb_orm", "bundle is null");
                    }

                    if (listener != null) {
                        listener.onResult(isFullDownload, new RuntimeException("bundle is null"));
                    }
                    return;
                }

                // Matching versions, compared ignoring case, count as success with no download.
                if (!TextUtils.isEmpty(detail.version)
                        && localBundle != null
                        && detail.version.equalsIgnoreCase(localBundle.version)) {
                    if (listener != null) {
                        listener.onResult(isFullDownload, null);
                    }
                    return;
                }

                if (isFullDownload) {
                    applyFullBundle(detail);
                } else {
                    applyDiffBundle(detail.info.project, detail);
                }
            } catch (Throwable e) {
                if (KnbSdk.isTestMode()) {
                    Log.e("knb_orm", null, e);
                }

                if (listener != null) {
                    listener.onResult(isFullDownload, e);
                }
            }
        }
    }

    /**
     * The flag tells which path, full or diff, the attempt took; error is null on success.
     */
    interface DownloadCallback {
        void onResult(boolean isFullDownload, Throwable error);
    }
}
