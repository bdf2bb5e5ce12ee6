/*
 * Downloads the collector jar into a per-process repo directory and hands a verified file to
 * MegrezNativeLibManager. shouldDownload decides whether a fetch is due from two preference
 * timestamps and the local file length. fetchCollectorFile picks Retrofit when RetrofitFactory is
 * enabled and the shared HttpClient otherwise. Both paths stream the body into the same file
 * through writeJarToFile. The only shared state is the lazily built jarDownloadApi, which is
 * created and used without locking.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.meituan.android.common.locate.megrez.MegrezNativeLibManager;
import com.meituan.android.common.locate.provider.ProcessInfo;
import com.meituan.android.common.locate.provider.SdkInfo;
import com.meituan.android.common.locate.remote.IJarDownloadApi;
import com.meituan.android.common.locate.remote.RetrofitFactory;
import com.meituan.android.common.locate.util.LogUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class JarDownloader {

    /**
     * Built on the first Retrofit download and reused after that; it stays null while no Retrofit
     * instance exists, so each later call tries again.
     */
    private static IJarDownloadApi jarDownloadApi;

    public static File buildJarFile(Context ctx, String name, String suffix) {
        File dir = new File(getRepoDir(ctx));
        if (!dir.exists()) {
            // The mkdirs result is ignored, so the returned File may sit in a directory that still
            // does not exist, and the later write then fails.
            dir.mkdirs();
        }
        return new File(dir, name + suffix);
    }

    /**
     * Overwrites the collector jar in 4096-byte chunks. Any error is rethrown as a
     * RuntimeException so that the callers' catch blocks turn it into a false result.
     */
    private static void writeJarToFile(Context ctx, InputStream inputStream) {
        try {
            FileOutputStream fos = new FileOutputStream(getCollectorJarFile(ctx));
            byte[] buff = new byte[4096];
            int count = -1;
            while ((count = inputStream.read(buff, 0, buff.length)) != -1) {
                fos.write(buff, 0, count);
            }
            fos.close();
            inputStream.close();
        } catch (Exception e) {
            LogUtils.d("Write Jar to file error");
            throw new RuntimeException(e);
        }
    }

    /**
     * 是否需要更新远程仓库
     */
    public static boolean shouldDownload(Context ctx) {
        SharedPreferences mPref = LocatePrefs.getPreferences(ctx);
        long updateTime = mPref.getLong("update_time", 0);
        long lastUpdateJar = mPref.getLong("last_update_time", 0);
        boolean shouldUpdate = true;
        // A missing file also reports length 0, so it triggers a download. Example: update_time
        // 2000 and last_update_time 1000 gives true. With a non-empty file and neither key stored,
        // both default to 0 and the result is false.
        if (getCollectorJarFile(ctx).length() == 0 || lastUpdateJar < updateTime) {
            LogUtils.d("CollectorJarDownloader " + getCollectorJarFile(ctx).length() + " lastJarUpdateTime: " + lastUpdateJar + " updateTime: " + updateTime);
            shouldUpdate = true;
        } else {
            shouldUpdate = false;
        }
        return shouldUpdate;
    }

    /**
     * Returns true only if a download succeeded and the file then exists with non-zero length; a
     * null ctx returns false at once.
     */
    public static boolean fetchCollectorFile(Context ctx) {
        boolean result = false;
        if (ctx == null) {
            return result;
        }
        LogUtils.d("CollectorJarDownloader start fetchCollectorFile");
        try {
            // 使用Retrofit或者HttpClient发起网络请求
            if(RetrofitFactory.isEnabled()){
                result = downloadByRetrofit(ctx);
            } else {
                result = downloadByHttpClient(ctx);
            }
        } catch (Throwable e) {
            LogUtils.log(e);
            result = false;
        }
        // 文件没下载下来
        if (!result) {
            result = false;
        } else {
            File jarFile = getCollectorJarFile(ctx);
            // 文件无异常
            if (jarFile.exists() && jarFile.length() != 0) {
                // The native lib manager is told only about a file that passed the existence and
                // length check.
                MegrezNativeLibManager.onZipDownloaded(ctx, jarFile);
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * 获取文件所在
     */
    public static File getCollectorJarFile(Context ctx) {
        return buildJarFile(ctx, "collectReport", ".jar");
    }

    /**
     * Each process gets its own directory, for example filesDir + "/repo/report/" + short process
     * name + "/", so two processes never share a jar file.
     */
    public static String getRepoDir(Context ctx) {
        return ctx.getFilesDir()
                + "/repo/report/"
                + ProcessInfo.getInstance(ctx).getShortProcessName()
                + "/";
    }

    public static String describeRepoFiles(Context ctx) {
        File repoDir = new File(JarDownloader.getRepoDir(ctx));
        String desStr;
        if (repoDir != null && repoDir.exists()) {
            File[] files = repoDir.listFiles();
            StringBuilder sb = new StringBuilder();
            for (File f : files) {
                // Sizes are whole kilobytes, truncated: a 1500-byte file is listed as 1.
                sb.append("name:").append(f.getName()).append(":").append(f.length() / 1024).append(" ");
            }
            desStr = sb.toString();
        } else {
            desStr = "no dir exist";
        }
        return desStr;
    }

    /**
     * Builds the API on demand and returns false if no Retrofit is available. Note that the app
     * secret is sent in the third request argument.
     */
    private static boolean downloadByRetrofit(Context ctx) {
        boolean result = false;
        if (jarDownloadApi == null) {
            Retrofit retrofit = RetrofitFactory.getRetrofit();
            if (retrofit == null) {
                return result;
            } else {
                jarDownloadApi = retrofit.create(IJarDownloadApi.class);
            }
        }
        if (jarDownloadApi == null) {
            return result;
        }
        SdkInfo sdkInfo = SdkInfo.getInstance();
        LogUtils.d("CollectorJarDownloader downloadNewJarByRetrofit");
        Call<ResponseBody> downloadCall = jarDownloadApi.downloadMegrezJar(sdkInfo.getAppKey(), sdkInfo.getVersion(), sdkInfo.getAppSecret());
        Response<ResponseBody> response = null;
        try {
            response = downloadCall.execute();
        } catch (Throwable e) {
            LogUtils.log(e);
        }
        if (response == null) {
            result = false;
        } else if (response.isSuccessful() && response.code() == 200) {
            try {
                writeJarToFile(ctx, response.body().source());
                result = true;
                LogUtils.d("CollectorJarDownloader retrofit download ok");
            } catch (Throwable e) {
                LogUtils.log(e);
            }
        }
        return result;
    }

    private static boolean downloadByHttpClient(Context ctx) {
        boolean result = false;
        // Uses the HttpClient owned by LocationReporter rather than creating one.
        HttpClient mClient = LocationReporter.getHttpClient();
        try {
            // buildDownloadUrl can return null; the toString call then throws, the catch below
            // handles it and the method returns false.
            URL jarDownloadUrl = buildDownloadUrl(ctx);
            LogUtils.d("CollectorJarDownloader fetch new Jar from "
                    + jarDownloadUrl.toString());
            HttpGet mGet = new HttpGet(jarDownloadUrl.toString());
            // Every request carries the header parse:false.
            mGet.addHeader("parse", "false");
            HttpResponse response = mClient.execute(mGet);
            StatusLine status = response.getStatusLine();
            if (status.getStatusCode() == HttpStatus.SC_OK) {
                InputStream inputStream = response.getEntity().getContent();
                writeJarToFile(ctx, inputStream);
                result = true;
            } else {
                LogUtils.d("CollectorJarDownloader HttpClient return status code is: " + status.getStatusCode());
            }
        } catch (Throwable e) {
            LogUtils.log(JarDownloader.class, e);
        }
        return result;
    }

    private static URL buildDownloadUrl(Context ctx) {
        SharedPreferences preferences = LocatePrefs.getPreferences(ctx);
        // The base URL comes from the repo_url_new preference, with an empty default when it was
        // never stored.
        String repoUrl = preferences.getString("repo_url_new", "");
        Uri.Builder builder = Uri.parse(repoUrl).buildUpon();
        SdkInfo sdkInfo = SdkInfo.getInstance();
        builder.appendQueryParameter("appPackageName", sdkInfo.getAppKey()); //目前采用设定的appkey
        builder.appendQueryParameter("locationSDKVersion", sdkInfo.getVersion());
        // The appVersion parameter carries getAppSecret(), not a version string.
        builder.appendQueryParameter("appVersion", sdkInfo.getAppSecret());
        URL url = null;
        try {
            url = new URL(builder.build().toString());
        } catch (Exception e) {
            LogUtils.d("Create download URL error");
        }
        // Returns null when the built string is not a valid URL.
        return url;
    }
}
