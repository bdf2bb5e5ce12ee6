/*
 * Reports this device's push token, device id and user id, their previous values and the
 * notification permission as a JSON POST to a report endpoint. Unforced uploads run at most once
 * per local calendar day, and a changed push token forces one. Values are read lazily from a
 * ProviderPreferences store named "medusa" and cached in fields. Uploads run as UploadTask on one
 * static background HandlerThread. The task calls back through LogUploadCallback: getExtraParams
 * for the body, getRequestBody for the URL, configureConnection for headers, and onUploadResult to
 * record the success date.
 */
package com.dianping.base.push.pushservice;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.metrics.traffic.connection.TrafficConnectionWrapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class MedusaReporter implements LogUploadCallback {
    private static final String TAG = MedusaReporter.class.getSimpleName();
    /**
     * Both are static, so every instance posts to the same background thread, and uploads run one
     * after another.
     */
    private static volatile Handler handler;
    private static volatile HandlerThread backgroundThread;
    private static String medusaUrl = "https://medusa.push.example/sdk/report";
    private static String medusaBackupUrl = "https://medusa.push-beta.example/sdk/report";
    /**
     * This gives the day key that is compared with the stored "lastupdate" value. It uses the
     * default time zone, so a day is a local calendar day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private ProviderPreferences preferences;

    private String cityId;
    private String userId;
    private String deviceId;
    private String pushToken;
    private Context context;
    /**
     * These are static and are filled by the first constructor call that gets a non-null context;
     * later instances reuse them.
     */
    private static String packageName;
    private static String appVersion;

    public MedusaReporter(Context context) {
        // With a null context every field stays null. getPref then returns "", so scheduleUpload
        // exits at its first check and nothing is uploaded.
        if (context == null) {
            return;
        }

        try {
            this.context = context.getApplicationContext();
            preferences = ProviderPreferences.getInstance(context, "medusa");

            if (packageName == null) {
                packageName = context.getPackageName();
            }

            if (appVersion == null) {
                appVersion = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
                // A package name containing "push.demo" is reported as "com.dianping.v1". The
                // check runs only on the call that fills appVersion.
                if (packageName.contains("push.demo")) {
                    packageName = "com.dianping.v1";
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * With no store this returns "" rather than defValue. Every caller here passes "" as the
     * default, so the result is the same either way.
     */
    private String getPref(String key, String defValue) {
        if (preferences != null) {
            return preferences.getString(key, defValue);
        }
        return "";
    }

    private void putPref(String key, String value) {
        if (preferences != null) {
            // A null value is stored as "", so later reads and equals comparisons get a non-null
            // string.
            preferences.putString(key, value == null ? "" : value);
        }
    }

    /**
     * Needs both a token and a device id. A forced upload always posts. Otherwise it posts only
     * when the stored success date is not today, so an empty "lastupdate" also triggers
     * an unforced upload.
     */
    private void scheduleUpload(boolean force) {
        if (TextUtils.isEmpty(getPushToken()) || TextUtils.isEmpty(getDeviceId())) {
            return;
        }

        // A missing handler means no background looper is available, so the upload is dropped
        // instead of run on the caller's thread.
        ensureHandler();
        if (handler == null) {
            PushLog.logDebug("init handler failed");
            return;
        }
        if (force) {
            handler.post(new UploadTask(this));
        } else {
            String last = getPref("lastupdate", "");
            // Example: if a success was stored earlier on the same local day, the formatted dates
            // are equal and nothing is posted. On the next day they differ and the upload is
            // posted.
            if (!last.equals(dateFormat.format(new Date(System.currentTimeMillis())))) {
                handler.post(new UploadTask(this));
            }
        }
    }

    /**
     * Compares the new token with the stored one; getPushToken loads it from the store if the
     * cache is empty. On a change, the previous token is saved as "oldtk" before the new one is
     * saved, so the next body carries both. Returns true only when the token changed.
     */
    private boolean updatePushToken(String newToken) {
        this.pushToken = getPushToken();
        boolean needUpload = false;
        if (!this.pushToken.equals(newToken)) {
            putPref("oldtk", this.pushToken);
            this.pushToken = newToken;
            putPref("pushToken", this.pushToken);
            needUpload = true;
        }

        return needUpload;
    }

    /**
     * Starts a new thread when there is none or the old one has died. Builds the handler on that
     * thread's looper when no usable handler exists. HandlerThread.getLooper blocks until the new
     * thread's loop is ready.
     */
    private void ensureHandler() {
        if (backgroundThread == null || !backgroundThread.isAlive()
                || (handler != null && handler.getLooper() == null)) {
            backgroundThread = new HandlerThread("BackgroundHandler", Process.THREAD_PRIORITY_BACKGROUND);
            backgroundThread.start();
        }
        if (handler == null || handler.getLooper() == null) {
            handler = new Handler(backgroundThread.getLooper());
        }
    }

    private static class UploadTask implements Runnable {
        private LogUploadCallback target;
        /**
         * Reused for writing the body and reading the response. Each post creates its own task, so
         * the buffer is never shared between uploads.
         */
        private byte[] buffer = new byte[1024];

        public UploadTask(LogUploadCallback target) {
            this.target = target;
        }

        private boolean upload() {
            boolean success = false;
            // A null body means the token or device id is missing. The task then ends without
            // opening a connection and reports false.
            JSONObject extra = target.getExtraParams();
            Log.d(TAG, "upload medusa : body :" + extra);
            if (extra == null) {
                return false;
            }
            HttpURLConnection cn = null;
            InputStream in = null;
            OutputStream out = null;
            try {
                String urlStr = target.getRequestBody();
                URL url = new URL(urlStr);
                cn = (HttpURLConnection) TrafficConnectionWrapper.wrap(url.openConnection());

                // Headers are added before getOutputStream because request properties can't be
                // changed once the connection is open.
                target.configureConnection(cn);

                cn.setReadTimeout(15 * 1000);
                cn.setConnectTimeout(15 * 1000);
                cn.setDoInput(true);
                cn.setDoOutput(true);
                cn.setRequestMethod("POST");

                out = cn.getOutputStream();
                ByteArrayInputStream bodyIn = new ByteArrayInputStream(extra.toString().getBytes("UTF-8"));
                int read;
                if (bodyIn != null && out != null) {
                    while ((read = bodyIn.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    out.flush();
                }
                int responseCode = cn.getResponseCode();
                Log.d(TAG, "upload medusa : response code :" + responseCode);
                ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
                in = cn.getInputStream();
                while ((read = in.read(buffer)) != -1) {
                    bytesOut.write(buffer, 0, read);
                }
                String out1 = new String(bytesOut.toByteArray());
                JSONObject result = new JSONObject(out1);
                // Success needs both status 200 and "msg" equal to "success". A 200 reply with a
                // body that isn't JSON throws in the JSONObject constructor and counts as failure.
                success = responseCode == 200 && "success".equals(result.optString("msg"));
                Log.d(TAG, "upload medusa : response msg :" + result.optString("msg"));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (cn != null) {
                    cn.disconnect();
                }
            }
            return success;
        }

        @Override
        public void run() {
            // The result goes back to the target on the background thread. For MedusaReporter this
            // records the success day.
            target.onUploadResult(upload());
        }
    }

    public String getCityId() {
        if (TextUtils.isEmpty(cityId)) {
            cityId = getPref("cityID", "");
        }

        return cityId;
    }

    /**
     * Only a changed token triggers a forced upload, which skips the once-a-day check.
     */
    public void setPushToken(String pushToken) {
        boolean needUpload = updatePushToken(pushToken);
        if (needUpload) {
            scheduleUpload(true);
        }
    }

    @Override
    public void configureConnection(HttpURLConnection cn) {
        if (cn != null) {
            cn.addRequestProperty("Content-Type", "application/json");
            cn.addRequestProperty("Accept", "application/json");
            cn.addRequestProperty("ct", "2");
            cn.addRequestProperty("bundleid", packageName);
            cn.addRequestProperty("sdk", PushBootstrap.pushCode);
            cn.addRequestProperty("appversion", appVersion);
            cn.addRequestProperty("cityid", getCityId());
        }
    }

    @Override
    public void onUploadResult(boolean success) {
        if (success) {
            // Storing today's date stops unforced uploads until the local date changes. A failure
            // leaves the old value, so the next uploadIfNeeded tries again.
            putPref("lastupdate", dateFormat.format(new Date(System.currentTimeMillis())));
        }
    }

    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = getPref("userID", "");
        }
        return userId;
    }

    public String getDeviceId() {
        // Only a non-empty value stays cached, so an empty stored value is read from the store
        // again on every call.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getPref("deviceID", "");
        }
        return deviceId;
    }

    public String getPushToken() {
        if (TextUtils.isEmpty(pushToken)) {
            pushToken = getPref("pushToken", "");
        }
        return pushToken;
    }

    public void uploadIfNeeded() {
        scheduleUpload(false);
    }

    public boolean needsUpload() {
        // Uses the same date test as the unforced path but doesn't check the token or device id
        // and schedules nothing.
        return !getPref("lastupdate", "").equals(dateFormat.format(new Date(System.currentTimeMillis())));
    }

    @Override
    public String getRequestBody() {
        // Returns the endpoint URL, not a body; upload opens this address. The beta environment
        // selects the backup endpoint.
        return PushBootstrap.isBetaEnv(context) ? medusaBackupUrl : medusaUrl;
    }

    @Override
    public JSONObject getExtraParams() {
        JSONObject param = null;
        // Returns null unless both the token and device id are present. upload then skips the
        // request.
        if (!TextUtils.isEmpty(getPushToken()) && !TextUtils.isEmpty(getDeviceId())) {
            param = new JSONObject();
            try {
                param.put("newtk", getPushToken());
                param.put("newdid", getDeviceId());
                param.put("newuid", getUserId());
                // Previous values come from the store; a key that was never written comes back as
                // "".
                param.put("oldtk", getPref("oldtk", ""));
                param.put("olddid", getPref("olddid", ""));
                param.put("olduid", getPref("olduid", ""));
                // "ps" is "1" when the app's notifications are enabled and "0" otherwise. If this
                // throws, the partly filled object is still returned.
                param.put("ps", NotificationManagerCompat.from(context).areNotificationsEnabled() ? "1" : "0");
            } catch (Throwable throwable) {
                // ignore
            }
        }
        return param;
    }
}
