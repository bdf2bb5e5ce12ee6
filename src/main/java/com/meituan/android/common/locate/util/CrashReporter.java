/*
 * Builds a JSON error report from a Throwable, with the stack trace, extra text and device and app
 * details. The report is cut to size, wrapped in a small code/key/message payload, gzipped and
 * uploaded, with uploads capped per calendar day. reportThrowableWithInfo builds the JSON, report
 * checks and records the daily quota, and sendReport picks between the RemoteSender channel and a
 * direct HTTP post. The count, limit and last-report time are static fields reloaded from shared
 * preferences on each report. Without a context from init, the limit stays at its starting value
 * of zero and nothing is sent.
 */
package com.meituan.android.common.locate.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.locate.remote.RemoteSender;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异常上报类
 * 可将异常堆栈进行压缩，发送至sdk错误上报节点
 * 需在处理Throwable的地方进行调用启用
 */

public class CrashReporter {

    /**
     * Target of the plain HTTP post, which is used only when RemoteSender.getInstance returns
     * null.
     */
    private static final String BACKUP_ADDRESS = "https://reports.example/locate/v2/sdk/error";

    /**
     * Application context stored by init and read by the device-info, preference and quota code;
     * it stays null until init receives a usable context.
     */
    private static Context appContext = null;
    ;
    /**
     * Client for the direct post; if init left it null, sendReport creates a DefaultHttpClient on
     * first use.
     */
    private static HttpClient httpClient = null;

    //每天上报次数
    private static int reportCount = 0;
    //上次上报时间
    private static long lastReportTime = 0;
    //上报限制
    private static long reportLimit = 0;

    /**
     * 拼接包名以及版本号，作为APP的标识
     */
    private static String getAppInfo(Context context) {
        // Stays empty if reading the package info throws, for example when the package cannot be
        // found.
        String appinfo = "";
        try {
            if (context != null) {
                //app信息字段为包名:版本号
                appinfo = context.getApplicationContext().getPackageName() + ":" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } else {
                appinfo = "no context";
            }
        } catch (Throwable t) {
            LogUtils.log(CrashReporter.class, t);
        }
        return appinfo;
    }

    /**
     * Keeps the application context, not the given one, and a null argument leaves the earlier
     * context in place; httpClient is replaced even by null unless reading the context throws
     * first.
     */
    public static synchronized void init(Context context, HttpClient httpClient) {
        try {
            if (context != null && context.getApplicationContext() != null) {
                appContext = context.getApplicationContext();
            }
            CrashReporter.httpClient = httpClient;
        } catch (Throwable tr) {
            LogUtils.d("CrashReporter init failed");
        }
    }

    /**
     * 同步上报方法
     */
    private static synchronized void report(String json) {
        // Null or empty JSON is dropped. The method is synchronized, so one report's load, check,
        // send and record steps never interleave with another's and the count stays consistent.
        if (!TextUtils.isEmpty(json)) {
            try {
                // Reloading before the check keeps the quota across process restarts and resets it
                // when a new day starts.
                loadReportState(appContext);
                // The json is cut to 5000 chars before sending. recordReport runs only when
                // sendReport reports a successful upload.
                if (shouldReport() && sendReport(truncate(json))) {
                    recordReport();
                }
            } catch (Throwable tr) {
                LogUtils.log(CrashReporter.class, tr);
            }
        }
    }

    /**
     * APP可以根据具体需求上报捕获的Throwable
     */
    public static void reportThrowable(final Throwable t) {
        if (null != t) {
            reportThrowableWithInfo(t, null);
        }
    }

    /**
     * 上报Throwable，并且包含一些额外的信息
     * @param extraInfo 额外的一些信息，可选
     */
    public static void reportThrowableWithInfo(final Throwable t, final String extraInfo) {
        // Any failure while building or sending is logged and swallowed, so reporting never throws
        // back into the caller.
        try {
            JSONObject json = new JSONObject();
            json.putOpt("stackTrace", Log.getStackTraceString(t));
            // putOpt skips null values, so a null extraInfo leaves the key out of the report.
            json.putOpt("extraInfo", extraInfo);
            fillDeviceInfo(json);
            String reportInfo = json.toString();
            report(reportInfo);

        } catch (Throwable tr) {
            LogUtils.log(CrashReporter.class, tr);
        }
    }

    /**
     * 填充一些设备信息
     */
    @SuppressLint("MissingPermission")
    private static void fillDeviceInfo(JSONObject json) {
        try {
            String deviceId;
            try {
                // With a null appContext or a missing permission this throws; the throw is caught
                // below, and the report then goes out without an IMEI.
                TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                // value deviceId may be null
                deviceId = telephonyManager.getDeviceId();
            } catch (Throwable ignored) {
                deviceId = null;
            }
            // Formatted in the device's default time zone and locale.
            String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            json.putOpt("CrashVer", 1);
            json.putOpt("time", timestamp);
            json.putOpt("deviceModel", Build.MODEL);
            json.putOpt("OSVer", Build.VERSION.RELEASE);
            json.putOpt("AppInfo", getAppInfo(appContext));
            json.putOpt("IMEI", deviceId);
        } catch (JSONException t) {
            LogUtils.log(CrashReporter.class.getClass(), t);
        }
    }

    /**
     * 控制同1天最多上报多少次
     */
    private static boolean shouldReport() {
        // A limit of 0 blocks every report; getUploadLimit returns 0 when preferences are missing
        // or hold no value.
        return reportCount < reportLimit;
    }

    /**
     * 判断上次上报和当前时间是否在同1天
     *
     * @return 在同1天返回true，否则返回false
     */
    private static boolean isSameDay(long lastTimeMills) {
        // A stored time of 0 means no earlier report; it counts as a different day, so the count
        // resets.
        if (lastTimeMills != 0) {
            try {
                Calendar now = Calendar.getInstance();
                int day1 = now.get(Calendar.DAY_OF_YEAR);
                Calendar lastTime = Calendar.getInstance();
                lastTime.setTimeInMillis(lastTimeMills);
                int day2 = lastTime.get(Calendar.DAY_OF_YEAR);
                // The year must also match, because day 100 of two different years would otherwise
                // count as the same day.
                return now.get(Calendar.YEAR) == lastTime.get(Calendar.YEAR) && day1 == day2;
            } catch (Throwable tr) {
                LogUtils.log(CrashReporter.class, tr);
            }
        }
        return false;
    }

    /**
     * 使用retrofit通道进行上传
     */
    private static boolean uploadViaRemote(RemoteSender remote,byte[] gzipData) throws IOException {
        // Returns whatever send reports; exceptions propagate to the catch in sendReport.
        return remote.send(gzipData);
    }
    /**
     * 直接使用Http上传
     *
     * @return true 上报成功，false上报失败
     */
    private static boolean uploadViaHttp(byte[] gzipData) throws IOException {
        HttpPost httpPost = new HttpPost(BACKUP_ADDRESS);
        httpPost.addHeader("gzipped", "1");
        ByteArrayEntity entity = new ByteArrayEntity(gzipData);
        httpPost.setEntity(entity);
        HttpResponse response = httpClient.execute(httpPost);
        int code = response.getStatusLine().getStatusCode();
        String ret = "";
        // A non-200 status leaves ret empty, so it counts as a failure without reading the body.
        if (code == 200) {
            ret = EntityUtils.toString(response.getEntity(), "UTF-8");
        }
        //返回内容包含success，认为上传成功
        if (ret.contains("success") ) {
            LogUtils.d("CrashReporter report success");
            return true;
        }
        return false;
    }

    /**
     * 限制上报日志大小
     */
    private static String truncate(String src) {
        // 10 * 500 = 5000 characters, so a 7000-character report keeps its first 5000. This may
        // cut the JSON mid-value, but the text is then only used as a string message.
        final int MAX_FILETER_LENGTH = 10 * 500;
        String retstr = src;
        if (src != null) {
            if (src.length() > MAX_FILETER_LENGTH) {
                retstr = src.substring(0, MAX_FILETER_LENGTH);
            }
        }
        return retstr;
    }

    private static void recordReport() {
        // The count rises only after a successful upload, and the stored time becomes now, so the
        // day window follows the latest upload.
        reportCount++;
        if (appContext != null) {
            SharedPreferences preferences = com.meituan.android.common.locate.reporter.LocatePrefs.getPreferences(appContext);
            if (preferences != null) {
                // apply writes asynchronously, and each key goes through its own editor.
                preferences.edit().putInt("has_report_time", reportCount).apply();
                preferences.edit().putLong("last_report_stample", System.currentTimeMillis()).apply();
            }
        }
    }

    /**
     * 上报信息前，要从本地读取出已经上报的次数
     */
    private static void loadReportState(Context context) {
        if (context != null) {
            SharedPreferences preferences = com.meituan.android.common.locate.reporter.LocatePrefs.getPreferences(context);
            if (preferences != null) {
                // The limit is re-read on every report, so a changed crash_upload_limit takes
                // effect at the next report.
                reportLimit = getUploadLimit(context);
                reportCount = preferences.getInt("has_report_time", 0);
                lastReportTime = preferences.getLong("last_report_stample", 0);
                if (!isSameDay(lastReportTime)) {
                    // On a new day the counter goes back to 0 and the stamp moves to now; both are
                    // persisted.
                    reportCount = 0;
                    preferences.edit().putInt("has_report_time", reportCount).apply();
                    lastReportTime = System.currentTimeMillis();
                    preferences.edit().putLong("last_report_stample", lastReportTime).apply();
                }
            }
        }
    }

    /**
     * 获取当天上报上限
     *
     * @return 上报上限
     */
    private static int getUploadLimit(Context context) {
        int result = 0;
        // The stored value is clamped to 0..50: 80 becomes 50, -3 becomes 0, and a missing key
        // gives 0, which disables reporting.
        int defaultValue = 50;  //一天最多上传50条
        if (context != null && context.getApplicationInfo() != null) {
            SharedPreferences pref = com.meituan.android.common.locate.reporter.LocatePrefs.getPreferences(context.getApplicationContext());
            if (pref != null) {
                result = pref.getInt("crash_upload_limit", 0);
                if (result < 0) {
                    result = 0;
                }
                if (result > defaultValue) {
                    result = defaultValue;
                }
            } else {
                result = 0;
            }
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * Wraps the report text as the message of a fixed code/key payload; returns null for null
     * input or if building the JSON throws.
     */
    private static String buildReportJson(String hornBody) {
        String json = null;
        if (hornBody != null) {
            try {
                String reportJson = null;
                ErrorPayload err = new ErrorPayload();
                // The pattern is a literal backslash followed by n, which is how
                // JSONObject.toString writes line breaks in the stack trace, so each line break
                // becomes "|".
                err.message = hornBody.replace("\\n", "|");
                //正则匹配需要排除的特殊字符
                Pattern pattern = Pattern.compile("(=|#|&|\\\\t)");
                Matcher matcher = pattern.matcher(err.message);
                err.message = matcher.replaceAll("");
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("code", err.code);
                jsonObj.put("key", err.key);
                jsonObj.put("message", err.message);
                reportJson = jsonObj.toString();
                json = reportJson;
            } catch (Throwable tr) {
                LogUtils.d("CrashReporter json Exception");
            }
        }
        return json;
    }

    /**
     * 上报Crash信息
     * @return 上传成功返回true，否则返回false
     */
    private static boolean sendReport(String hornBody) {
        // If creating the client fails, false is returned and the report is not counted.
        if (httpClient == null) {
            //特殊情况处理
            try {
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
                com.meituan.metrics.traffic.hook.TrafficHook.instrument(defaultHttpClient);
                com.meituan.metrics.traffic.hook.TrafficHook.instrument(defaultHttpClient);
                httpClient = defaultHttpClient;
            } catch (Throwable t) {
                LogUtils.log(CrashReporter.class, t);
            }
            if (httpClient == null) {
                return false;
            }
        }
        //准备上传数据
        byte[] gzipData = null;
        boolean sent = false;

        String json;
        try {
            json = buildReportJson(hornBody);
            if (json == null) {
                return false;
            }
            // An encoding or gzip failure leaves gzipData null, so nothing is sent and sent stays
            // false.
            gzipData = GzipUtils.gzip(json.getBytes("UTF8"));
        } catch (Throwable tr) {
            LogUtils.d("CrashReporter json or gzip generate exception");
        }
        if (gzipData != null) {
            //上传数据
            RemoteSender remote = RemoteSender.getInstance();
            LogUtils.d("crash report by retrofit");
            try {
                // The RemoteSender channel is preferred; the plain HTTP post is used only when
                // getInstance returns null. The result of the channel used is returned.
                if (remote != null) {
                    sent = uploadViaRemote(remote,gzipData);
                }else{
                    sent = uploadViaHttp(gzipData);
                }
            } catch (Throwable tr) {
                // Upload exceptions are logged and count as failure, so recordReport does not run
                // and no quota is used.
                LogUtils.log(tr);
            }
        }
        return sent;
    }

    /**
     * Payload shape sent upstream: code and key are fixed by the constructor, and message is set
     * per report.
     */
    private static class ErrorPayload {
        public String code;
        public String key;
        public String message;

        public ErrorPayload() {
            code = "YOUR_REPORT_CODE";
            key = "DroidSdk";
        }
    }

}
