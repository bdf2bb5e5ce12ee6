/*
 * Buffers estimated location fixes in an app-private file named offline.log and uploads them
 * gzipped to a server. OfflineSeek's offline lookup passes each estimate to appendLocation.
 * appendLocation stores the fix and the current Wi-Fi and cell tower lists as JSON and appends it
 * while the file is under 50 KB. uploadLog reads the whole file through readLog, posts it, and
 * deletes the file only after the server confirms success. The singleton's constructor sets the
 * static logDir and logFile, which the static read and write helpers and the instance methods all
 * share. The static helpers lock on the class.
 */
package com.meituan.android.common.locate.offline;

import android.content.Context;
import android.location.Location;

import com.meituan.android.common.locate.provider.CellInfoProvider;
import com.meituan.android.common.locate.provider.LocationCacheManager;
import com.meituan.android.common.locate.util.GzipUtils;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class OfflineLog {

    /**
     * Stays empty if the singleton was built with a null Context, and that case also leaves both
     * providers null.
     */
    private static String logDir = "";
    private CellInfoProvider cellProvider;
    private LocationCacheManager wifiProvider;
    /**
     * Static, so readLog, appendLocation and uploadLog all work on the one file that the first
     * constructor call set.
     */
    private static File logFile;
    private static OfflineLog instance;

    private OfflineLog(Context ctx) {
        if (ctx != null) {
            logDir = ctx.getFilesDir().getPath();
            logFile = new File(logDir + "/offline.log");
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                    LogUtils.d("OfflineLogUtils create log file success");
                } catch (IOException e) {
                    LogUtils.d("OfflineLogUtils create log file exception: " + e.getMessage());
                }
            }
            // cellProvider is created for this instance, while wifiProvider comes from
            // LocationCacheManager's own shared instance. appendLocation reads both.
            cellProvider = new CellInfoProvider(ctx);
            wifiProvider = LocationCacheManager.getInstance(ctx);
        }
    }

    /**
     * The first call fixes the Context. Later calls return that same instance and ignore their
     * argument.
     */
    public static synchronized OfflineLog getInstance(Context ctx) {
        if (instance == null) {
            instance = new OfflineLog(ctx);
        }
        return instance;
    }

    /**
     * Returns false after logging any write failure. The streams are closed again in finally so
     * they are released even when write throws. Because it is static synchronized, it shares the
     * class lock with readLog.
     */
    public static synchronized boolean writeBytes(File logFile, byte[] content, boolean append) {
        FileOutputStream fos = null;
        DataOutputStream dos = null;
        boolean result = true;

        try {
            fos = new FileOutputStream(logFile, append);
            dos = new DataOutputStream(fos);
            dos.write(content);
            dos.close();
        } catch (Throwable e) {
            result = false;
            LogUtils.log(GzipUtils.class, e);
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    LogUtils.log(GzipUtils.class, e);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogUtils.log(GzipUtils.class, e);
                }
            }
        }
        return result;
    }

    public static synchronized byte[] readLog() {
        byte[] buffer = null;
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        DataInputStream dis = null;
        try {
            // An unset logFile, a missing file or an empty file returns null, and uploadLog treats
            // that as nothing to send.
            if (logFile == null || !logFile.exists() || logFile.length() == 0) {
                LogUtils.d("OfflineLogUtils offline log file doesn't exist or length is 0");
                return null;
            }
            fis = new FileInputStream(logFile);
            bis = new BufferedInputStream(fis);
            dis = new DataInputStream(bis);
            // The whole file is read into one array sized from its length, and the 50 KB cap in
            // appendLocation keeps that array small. An OutOfMemoryError at this allocation leaves
            // buffer null, so the method returns null.
            buffer = new byte[(int) logFile.length()];
            dis.read(buffer);
            dis.close();
        } catch (OutOfMemoryError e) {
            System.gc();
            LogUtils.d("readLogFile OOM");
        } catch (Throwable e) {
            LogUtils.d("readLogFile exception: " + e.getMessage());
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    LogUtils.d("readLogFile exception: " + e.getMessage());
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    LogUtils.d("readLogFile exception: " + e.getMessage());
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    LogUtils.d("readLogFile exception: " + e.getMessage());
                }
            }
        }
        return buffer;
    }


    public void appendLocation(Location loc) {
        // Rebuilt from logDir because a successful uploadLog deletes the file. The file is also
        // recreated on disk if it is missing.
        if (logFile == null) {
            logFile = new File(logDir + "/offline.log");
        }
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
                LogUtils.d("OfflineLogUtils create offline log file success");
            } catch (IOException e) {
                LogUtils.d("OfflineLogUtils create Offline log failed");
            }
        }

        // The cap is 50 * 1024 = 51200 bytes. Once it is reached, new fixes are dropped rather
        // than rotated in, until a successful upload deletes the file.
        if (logFile.length() >= 50 * 1024) {
            LogUtils.d("OfflineLogUtils offline log file is full");
        } else {
            // Fields are put in order. If a later step throws, for example because of a null
            // extras Bundle or a provider that added no tower array so getJSONArray fails, the
            // catch logs it and the fields already put are still written.
            JSONObject all = new JSONObject();
            try {
                all.put("lat", loc.getLatitude());
                all.put("lon", loc.getLongitude());
                all.put("accuracy", loc.getAccuracy());
                all.put("time", loc.getTime());
                String addr = loc.getExtras().getString("address", "");
                all.put("address", addr);

                JSONObject wifiJObject = new JSONObject();
                if (wifiProvider != null) {
                    wifiProvider.fillWifiTowers(wifiJObject);
                    all.put("wifi_towers", wifiJObject.getJSONArray("wifi_towers"));
                }

                JSONObject cellJObject = new JSONObject();
                if (cellProvider != null) {
                    cellProvider.fillCellTowers(cellJObject);
                    all.put("cell_towers", cellJObject.getJSONArray("cell_towers"));
                }

            } catch (Exception e) {
                LogUtils.d("OfflineLogUtils d exception: " + e.getMessage());
            }

            // An empty file is opened without append, which gives the same result as appending to
            // it.
            boolean append = (logFile.length() != 0);

            byte[] logContent = null;
            try {
                // Each entry is the UTF-8 JSON text, converted to hex and back, then appended
                // directly after the previous entry with no separator.
                logContent = LocationUtils.hex2ba(LocationUtils.ba2hex(all.toString().getBytes("UTF-8")));
                OfflineLog.writeBytes(logFile, logContent, append);
            } catch (UnsupportedEncodingException e) {
                LogUtils.d("OfflineLogUtils " + e.getMessage());
            }
        }
    }


    /**
     * The file is deleted in finally only after the server confirms success, so a failed or
     * rejected upload keeps the buffered fixes for a later attempt.
     */
    public void uploadLog(HttpClient client) {
        boolean uploaded = false;
        try {
            HttpPost post = new HttpPost("https://locate-api.example/locate/v2/sdk/error");
            // Marks the body as compressed, matching the GzipUtils.gzip call below.
            post.addHeader("gzipped", "1");
            byte[] content = readLog();
            // An empty log sends no request, and finally leaves the file in place.
            if (content == null || content.length == 0) {
                LogUtils.d("OfflineLogUtils log content is null");
                return;
            }
            byte[] compressLog = GzipUtils.gzip(content);
            ByteArrayEntity entity = new ByteArrayEntity(compressLog);
            post.setEntity(entity);
            HttpResponse res = client.execute(post);
            int response = res.getStatusLine().getStatusCode();
            // The body is read only for status 200. A 200 response whose text lacks "success"
            // still leaves uploaded false.
            if (response == 200) {
                String str = EntityUtils.toString(res.getEntity(), "UTF-8");
                if (str.contains("success")) {
                    uploaded = true;
                    LogUtils.d("OfflineLogUtils  uploadLog success");
                }
            }
        } catch (Throwable e) {
            LogUtils.d("OfflineLogUtils uploadLog exception: " + e.getMessage());
        } finally {
            // A successful upload implies readLog found logFile set, so it is non-null here.
            if (uploaded) {
                OfflineLog.logFile.delete();
                LogUtils.d("OfflineLogUtils uploadLog file is deleted");
            }
        }
    }
}
