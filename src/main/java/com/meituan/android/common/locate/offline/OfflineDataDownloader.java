/*
 * Counts how often each geohash cell is seen in received fixes, and once a cell recurs, downloads
 * offline data for it and its neighbouring cells. onLocationReceived feeds two hit maps, one at
 * precision 6 for the cell provider and one at precision 7 for wifi. countHitAndDownload ranks the
 * hits and calls downloadNeighbors, which applies a five-minute gap, a wifi requirement and a
 * daily byte budget before sending requests on the IO executor. requestOfflineData fetches each
 * cell, saveOfflineFile writes the body under files/offline, and isFileComplete keeps a file only
 * if its header and trailer check out. The shared SharedPreferences hold the last download time
 * and the bytes fetched that day.
 */
package com.meituan.android.common.locate.offline;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.common.locate.provider.SdkInfo;
import com.meituan.android.common.locate.util.IoExecutor;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class OfflineDataDownloader {
    private static OfflineDataDownloader instance;
    /**
     * Static, but assigned in the constructor, which the singleton runs at most once.
     */
    private static SharedPreferences prefs;
    private String stationUrl = "https://apimobile.example/locate/v2/sdk/station?";
    private Context context;
    private HttpClient httpClient;
    /**
     * Hit counts per geohash. Entries are only ever added at 1 or incremented, so every count is
     * at least 1.
     */
    private HashMap<String, Integer> geohashHits = new HashMap<>();
    private HashMap<String, Integer> wifiGeohashHits = new HashMap<>();

    /**
     * With a null context the method returns early, leaving context, httpClient and prefs unset.
     */
    private OfflineDataDownloader(Context context, HttpClient httpClient) {
        if (context == null) {
            LogUtils.d("OfflineDataDownloader context is null");
            return;
        }
        this.context = context;
        this.httpClient = httpClient;
        prefs = context.getSharedPreferences("offline", 0);
    }

    /**
     * Recursively sums file lengths. A plain file returns its own length, and an unreadable
     * directory, for which listFiles gives null, adds nothing.
     */
    private long getTotalSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long totalSize = 0;
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (File file2 : listFiles) {
                totalSize = getTotalSize(file2) + totalSize;
            }
        }
        return totalSize;
    }

    /**
     * Only the arguments of the first call are used, because later calls return the existing
     * instance.
     */
    public static synchronized OfflineDataDownloader getInstance(Context context, HttpClient httpClient) {
        OfflineDataDownloader offlineDataDownloader;
        synchronized (OfflineDataDownloader.class) {
            if (instance == null) {
                instance = new OfflineDataDownloader(context, httpClient);
            }
            offlineDataDownloader = instance;
        }
        return offlineDataDownloader;
    }

    /**
     * Streams the response body into files/offline/<geohash>.<type>.bin and then validates it,
     * deleting the file if the validation fails.
     */
    private void saveOfflineFile(InputStream inputStream, String geohash, String type) {
        File parentFile = new File(this.context.getFilesDir(), "offline");
        if (parentFile != null && parentFile.exists()) {
            // The 10 MB cap applies to the whole offline directory, so once it is reached no new
            // file is written.
            if (getTotalSize(parentFile) >= 10485760) { //最大10M
                LogUtils.d("OfflineDataDownloader offline data has reached max");
                return;
            }
            File file = new File(parentFile, geohash + "." + type + ".bin");
            // A non-empty existing file is removed first so the new data does not get mixed with
            // the old.
            if (file.exists() && file.length() != 0) {
                file.delete();
                LogUtils.d("OfflineDataDownloader " + file.getAbsolutePath() + " has been deleted");
            }
        }
        try {
            // getOfflineFile recreates the directory and an empty file when needed, which covers
            // the case where the directory did not exist yet.
            FileOutputStream fileOutputStream = new FileOutputStream(getOfflineFile(geohash, type));
            byte[] bArr = new byte[4096];
            while (true) {
                int read = inputStream.read(bArr, 0, bArr.length);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(bArr, 0, read);
            }
            fileOutputStream.close();
            inputStream.close();
            LogUtils.d("OfflineDataDownloader write bin to file success " + geohash);
        } catch (Exception e) {
            LogUtils.d("write bin to file error " + geohash);
        }
        // This check also runs after a failed write, so a partial file is removed.
        if (!isFileComplete(geohash, type)) {
            LogUtils.d("OfflineDataDownloader checkFileComplete failed " + geohash);
            getOfflineFile(geohash, type).delete();
            return;
        }
        LogUtils.d("OfflineDataDownloader checkFileComplete success");
    }

    /**
     * A cell's first hit only records a count of 1. Each later hit increments the count, re-sorts
     * the map and walks the top three entries. Every counted entry has at least 1 hit, so each
     * visited entry calls downloadNeighbors for the current cell. After the first call stamps
     * lastDownTime, the following calls in the same pass stop at the five-minute gap check.
     */
    private void countHitAndDownload(String locateType, String geohash, HashMap<String, Integer> countHashMap) {
        LogUtils.d("OfflineDataDownloader downloadOfflineData");
        String mCurrentGeoHash = geohash;
        if (countHashMap.containsKey(mCurrentGeoHash)) {
            LogUtils.d("OfflineDataDownloader containsKey: " + mCurrentGeoHash);
            int times = countHashMap.get(mCurrentGeoHash) + 1;
            countHashMap.put(mCurrentGeoHash, times);
            LogUtils.d("OfflineDataDownloader geohash: " + mCurrentGeoHash + " hit times: " + times);
            LinkedHashMap<String, Integer> sortedGeoHashes = sortByHits(countHashMap);
            int rank = 0;
            for (String geoHash : sortedGeoHashes.keySet()) {
                if (rank >= 3) {
                    return;
                }
                int useTimes = sortedGeoHashes.get(geoHash);
                rank++;
                LogUtils.d("OfflineDataDownloader rank " + rank + " geoHash " + geoHash + " useTimes " + useTimes);
                if (useTimes >= 1) {
                    downloadNeighbors(httpClient, locateType, mCurrentGeoHash);
                }
            }
        } else {
            countHashMap.put(mCurrentGeoHash, 1);
            LogUtils.d("OfflineDataDownloader hit " + mCurrentGeoHash + " times 1");
        }
    }

    /**
     * Downloads run only when at least five minutes (300000 ms) have passed since the last
     * download, wifi is connected, and today's byte budget is not used up.
     */
    private void downloadNeighbors(final HttpClient client, final String type, String geohash) {
        if (client == null) {
            LogUtils.d("OfflineDataDownloader client is null");
            return;
        }
        long lastDownTime = prefs.getLong("lastDownTime", 0);
        // The daily byte counter is reset before the checks below, so the first call on a new day
        // starts from 0.
        if (!LocationUtils.isSameDay(lastDownTime, System.currentTimeMillis())) {
            prefs.edit().putLong("DownloadedData", 0).apply();
        }
        if (System.currentTimeMillis() - lastDownTime < 300000) {
            LogUtils.d("OfflineDataDownloader gap is too short");
        } else if (!LocationUtils.isWifiConnected(this.context)) {
            LogUtils.d("OfflineDataDownloader wifi unconnected");
        } else if (isDownloadLimitReached()) {
            LogUtils.d("OfflineDataDownloader reachDownloadMax");
        } else {
            // The time is stamped before any request is made, so the gap applies even when every
            // request fails.
            prefs.edit().putLong("lastDownTime", System.currentTimeMillis()).apply();
            // Index 0 holds the centre cell, and the cells returned by getAdjacent follow it.
            final Geohash[] allGeohashes = new Geohash[9];
            allGeohashes[0] = Geohash.fromGeohashString(geohash);
            Geohash[] neighbors = allGeohashes[0].getAdjacent();
            for (int i = 0; i < neighbors.length; i++) {
                allGeohashes[i + 1] = neighbors[i];
            }
            // The requests run off the calling thread, and requestOfflineData is synchronized, so
            // they execute one at a time.
            IoExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < allGeohashes.length; i++) {
                        Geohash geohash = allGeohashes[i];
                        if (!TextUtils.isEmpty(type)) {
                            requestOfflineData(client, geohash.toBase32(), type);
                        }
                    }
                }
            });
        }
    }

    private synchronized boolean isDownloadLimitReached() {
        // Reads "DownloadedData", which requestOfflineData adds to; the limit is 2
        // MB (2097152 bytes).
        return prefs.getLong("DownloadedData", 0) >= 2097152;
    }

    /**
     * Returns false for an empty geohash, and otherwise checks only whether the file exists, not
     * whether it is complete.
     */
    private boolean hasOfflineFile(String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            LogUtils.d("OfflineDataDownloader getFile type is null");
            return false;
        }
        return new File(this.context.getFilesDir().getAbsolutePath() + "/offline/" + str + "." + str2 + ".bin").exists();
    }

    /**
     * Builds the query from the cell centre, the type code, an optional training time and the
     * client source, then saves the body only when both the HTTP status and the X-StatusCode
     * header are 200.
     */
    private synchronized void requestOfflineData(HttpClient client, String geohash, String type) {
        try {
            StringBuffer url = new StringBuffer();
            url.append(stationUrl);
            Coordinate practicalCoord = Geohash.fromGeohashString(geohash).getCenter();
            String lat = practicalCoord.getLatitude() + "";
            String lng = practicalCoord.getLongitude() + "";
            // Decimals are cut rather than rounded, to at most six digits. For example,
            // 39.123456789 becomes 39.123456, and 116.5 stays 116.5.
            String[] latSplit = lat.split("\\.");
            String[] lngSplit = lng.split("\\.");
            String latResult = lat;
            if (latSplit.length > 1) {
                latResult = latSplit[0] + "." + (latSplit[1].length() > 6 ? latSplit[1].substring(0, 6) : latSplit[1]);
            }
            String lngResult = lng;
            if (lngSplit.length > 1) {
                lngResult = lngSplit[0] + "." + (lngSplit[1].length() > 6 ? lngSplit[1].substring(0, 6) : lngSplit[1]);
            }
            url.append("location=").append(latResult).append(",").append(lngResult);
            // gsm maps to 1, cdma to 2 and wifi to 3. Any other type sends no type parameter.
            if (!TextUtils.isEmpty(type)) {
                if ("gsm".equals(type)) {
                    url.append("&type=").append("1");
                } else if ("cdma".equals(type)) {
                    url.append("&type=").append("2");
                } else if ("wifi".equals(type)) {
                    url.append("&type=").append("3");
                }
            }
            // When a file for this cell already exists, its training time read by OfflineSeek is
            // sent along with the request.
            if (hasOfflineFile(geohash, type)) {
                url.append("&traintime=").append(OfflineSeek.getTrainTime(this.context.getFilesDir().getAbsolutePath() + "/offline/" + geohash + "." + type + ".bin"));
            }
            SdkInfo sdkInfo = SdkInfo.getInstance();
            url.append("&client_source=").append(sdkInfo.getAppKey() + sdkInfo.getAppSecret());
            LogUtils.d("OfflineDataDownloader url: " + url.toString());
            HttpGet httpGet = new HttpGet(url.toString());
            httpGet.addHeader("X-Stream-Response", "1");
            httpGet.addHeader("parse", "false");
            try {
                HttpResponse httpResponse = client.execute(httpGet);
                String statusCode = null;
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    for (Header header : httpResponse.getAllHeaders()) {
                        LogUtils.d("OfflineDataDownloader  header name :" + header.getName() + "header value: " + header.getValue());
                        if ("X-StatusCode".equals(header.getName())) {
                            statusCode = header.getValue();
                        }
                    }
                    if ("200".equals(statusCode)) {
                        LogUtils.d("OfflineDataDownloader download offline data success " + geohash + " " + type);
                        saveOfflineFile(httpResponse.getEntity().getContent(), geohash, type);
                    } else {
                        LogUtils.d("OfflineDataDownloader download offline data failed " + geohash + " " + type + " " + statusCode);
                    }
                } else {
                    LogUtils.d("OfflineDataDownloader request offline data service failed");
                }
                // The entity length is added to the daily counter for every completed response,
                // including failures.
                long DownloadedData = httpResponse.getEntity().getContentLength() + prefs.getLong("DownloadedData", 0);
                prefs.edit().putLong("DownloadedData", DownloadedData).apply();
            } catch (IOException ex) {
                LogUtils.d("OfflineDataDownloader download exception: " + ex.getMessage());
            }

        } catch (Throwable ex) {
            LogUtils.d("OfflineDataDownloader post exception: " + ex.getMessage());
        }
    }

    /**
     * A file is complete only when its first four bytes and its last four bytes, each decoded by
     * LocationUtils.getIntFrom4Ba, equal 10440 and Integer.MAX_VALUE.
     */
    private boolean isFileComplete(String geohash, String type) {
        File offlineFile = getOfflineFile(geohash, type);
        if (offlineFile == null || !offlineFile.exists()) {
            return false;
        }
        byte[] b1 = new byte[4];
        byte[] b2 = new byte[4];
        boolean sign = false;
        RandomAccessFile randomFile = null;
        try {
            randomFile = new RandomAccessFile(offlineFile, "r");
            randomFile.read(b1, 0, 4);
            // A file shorter than four bytes gives a negative seek position, which throws and is
            // caught, so the method returns false.
            randomFile.seek(offlineFile.length() - 4);
            randomFile.readFully(b2);
            if (LocationUtils.getIntFrom4Ba(b1) == 10440 && Integer.MAX_VALUE == LocationUtils.getIntFrom4Ba(b2)) {
                sign = true;
            }
        } catch (Throwable ex) {
            LogUtils.d("OfflineDataDownloader checkFileComplete exception: " + ex.getMessage() + "file name: " + offlineFile.getName());
        } finally {
            if (randomFile != null) {
                try {
                    randomFile.close();
                } catch (IOException e) {
                }
            }
        }
        return sign;
    }

    /**
     * Has side effects: it creates the offline directory and an empty file if they are missing. It
     * returns null only for an empty geohash.
     */
    private File getOfflineFile(String geo, String type) {
        if (TextUtils.isEmpty(geo)) {
            LogUtils.d("OfflineDataDownloader getFile type is null");
            return null;
        }
        File file = new File(context.getFilesDir(), "offline");
        if (!file.exists()) {
            file.mkdir();
        }
        File f = new File(file, geo + "." + type + ".bin");
        if (!f.exists())
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        return f;
    }

    /**
     * Returns a new map ordered by hit count, highest first. A null or empty input gives an empty
     * map.
     */
    public LinkedHashMap<String, Integer> sortByHits(Map<String, Integer> map) {
        LinkedHashMap<String, Integer> sortedMap = new LinkedHashMap<>();
        if (map != null && !map.isEmpty()) {
            List<Map.Entry<String, Integer>> entryList = new ArrayList<>(map.entrySet());
            Collections.sort(entryList, new Comparator<Map.Entry<String, Integer>>() {
                @Override
                public int compare(Map.Entry<String, Integer> e1, Map.Entry<String, Integer> e2) {
                    int t1 = 0;
                    int t2 = 0;
                    try {
                        t1 = e1.getValue();
                        t2 = e2.getValue();
                    } catch (NumberFormatException e) {
                    }
                    // Descending order. Collections.sort is stable, so entries with equal counts
                    // keep their HashMap iteration order.
                    return t2 - t1;
                }
            });
            Iterator iter = entryList.iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Integer> entry = (Map.Entry) iter.next();
                sortedMap.put(entry.getKey(), entry.getValue());
            }
        }
        return sortedMap;
    }

    /**
     * Synchronized, so updates to the two hit maps do not interleave.
     */
    public synchronized void onLocationReceived(Location locSuccess, String provider) {
        if (locSuccess == null) {
            return;
        }
        LogUtils.d("OfflineDataDownloader onLocationGot");
        Bundle extras = locSuccess.getExtras();
        // Coordinates come from the gpslat and gpslng extras and default to 0.0 when missing.
        double gpsLat = extras.getDouble("gpslat", 0.0D);
        double gpsLng = extras.getDouble("gpslng", 0.0D);
        // The cell provider uses 6-character geohashes, while wifi uses finer 7-character cells.
        String geohash = Geohash.fromCoordinates(gpsLat, gpsLng, 6).toBase32();
        LogUtils.d("OfflineDataDownloader gpsLat: " + gpsLat + " gpsLng: " + gpsLng);
        countHitAndDownload(provider, geohash, geohashHits);
        countHitAndDownload("wifi", Geohash.fromCoordinates(gpsLat, gpsLng, 7).toBase32(), wifiGeohashHits);
    }



}
