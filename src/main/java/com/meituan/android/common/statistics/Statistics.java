package com.meituan.android.common.statistics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Interface.IEnvironment;
import com.meituan.android.common.statistics.pageinfo.PageInfo;
import com.meituan.android.common.statistics.pageinfo.PageInfoManager;
import com.meituan.android.common.statistics.report.ReportStrategyController;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.time.TimeSync;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Statistics entry: pages, channels and events. Each event is stamped with the server-aligned
 * time, a sequence number, the uuid and the environment's uid/channel/location, then stored and
 * reported by ReportStrategyController. Nothing is written before initStatistics.
 */
public class Statistics {

    private static final String KEY_SAVED_CID = "statistics_cid";

    private static volatile boolean initialized;
    private static Context context;
    private static IEnvironment environment;
    private static volatile String uuid;
    private static volatile String defaultChannelName = "";
    private static volatile int appId;
    private static int startedActivities;

    public static synchronized void initStatistics(Context ctx, IEnvironment env) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        environment = env;
        initialized = true;
    }

    /**
     * The app id sent with every event; the network log (Logan) starts here too, with the same number that the log
     * upload screen starts it with, so it keeps the lines from the app's start.
     */
    public static void initLogan(int id) {
        appId = id;
        com.dianping.networklog.NetLog.init(context, id);
    }

    public static void setUUID(String id) {
        uuid = id;
    }

    /**
     * Channel used by getChannel().
     */
    public static void setDefaultChannelName(String channelName) {
        defaultChannelName = channelName == null ? "" : channelName;
    }

    /**
     * Channel of the automatic events of one page.
     */
    public static void setDefaultChannelName(String pageKey, String channelName) {
        page(pageKey).setCategory(channelName);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Channel getChannel() {
        return new Channel(defaultChannelName);
    }

    public static Channel getChannel(String category) {
        return new Channel(category);
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        PageInfo page = page(AppUtil.generatePageInfoKey(activity));
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_SAVED_CID)) {
            page.setCid(savedInstanceState.getString(KEY_SAVED_CID));
        }
    }

    public static void onSaveInstanceState(Activity activity, Bundle outState) {
        PageInfo page = PageInfoManager.getInstance().getPageInfo(AppUtil.generatePageInfoKey(activity));
        if (page != null && outState != null && page.getCid() != null) {
            outState.putString(KEY_SAVED_CID, page.getCid());
        }
    }

    public static synchronized void startEvent(Activity activity) {
        startedActivities++;
    }

    /**
     * When the last started activity stops the app is in the background: the counter is saved
     * and the stored events are reported.
     */
    public static synchronized void quitEvent(Activity activity) {
        if (startedActivities > 0) {
            startedActivities--;
        }
        if (startedActivities == 0 && initialized) {
            ReportStrategyController.saveCounterToCache(context);
            ReportStrategyController.report(context);
        }
    }

    public static void disablePageIdentify(String pageKey) {
        page(pageKey).setIdentify(false);
    }

    public static void disableAutoPV(String pageKey) {
        page(pageKey).setAutoPV(false);
    }

    public static void disableAutoPVPD(String pageKey) {
        PageInfo page = page(pageKey);
        page.setAutoPV(false);
        page.setAutoPD(false);
    }

    public static void addPageInfo(String pageKey, String cid) {
        page(pageKey).setCid(cid);
    }

    public static void resetPageName(String pageKey, String cid) {
        page(pageKey).setCid(cid);
    }

    public static void setValLab(String pageKey, Map<String, Object> valLab) {
        PageInfo page = page(pageKey);
        page.clearValLab();
        page.addValLab(valLab);
    }

    private static PageInfo page(String pageKey) {
        return PageInfoManager.getInstance().addPageInfo(pageKey);
    }

    /**
     * An event from the web page's JS bridge: {"nm", "category", "val_bid", "val_cid",
     * "val_lab"}. Answers the stored event as JSON, or "" when it was not written.
     */
    public static String JsToNative(String log) {
        try {
            JSONObject in = new JSONObject(log);
            Map<String, Object> valLab = new HashMap<>();
            JSONObject lab = in.optJSONObject("val_lab");
            if (lab != null) {
                Iterator<String> keys = lab.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    valLab.put(key, lab.get(key));
                }
            }
            JSONObject event = write(in.optString("category", defaultChannelName), in.getString("nm"), null,
                    in.optString("val_bid", null), in.optString("val_cid", null), valLab);
            return event == null ? "" : event.toString();
        } catch (Exception e) {
            return "";
        }
    }

    static JSONObject write(String category, String nm, String pageKey, String bid, String cid, Map<String, Object> valLab) {
        if (!initialized) {
            return null;
        }
        PageInfo page = PageInfoManager.getInstance().getPageInfo(pageKey);
        if (TextUtils.isEmpty(cid) && page != null) {
            cid = page.getCid();
            // Without a set name a page is named after its class unless identification is off.
            if (TextUtils.isEmpty(cid) && page.isIdentify() && pageKey.indexOf('@') > 0) {
                cid = pageKey.substring(0, pageKey.indexOf('@'));
            }
        }
        try {
            JSONObject event = new JSONObject();
            event.put("nm", nm);
            event.put("category", category);
            event.put("val_cid", cid == null ? "" : cid);
            if (bid != null) {
                event.put("val_bid", bid);
            }
            event.put("val_lab", valLab == null ? new JSONObject() : new JSONObject(valLab));
            event.put("tm", TimeSync.currentTimeMillis());
            event.put("seq", ReportStrategyController.nextSeq(context));
            event.put("appid", appId);
            event.put("uuid", uuid == null ? "" : uuid);
            IEnvironment env = environment;
            if (env != null) {
                event.put("uid", valueOf(env.getUid()));
                event.put("ch", valueOf(env.getCh()));
                event.put("lch", valueOf(env.getLch()));
                event.put("lat", valueOf(env.getLat()));
                event.put("lng", valueOf(env.getLng()));
            }
            ReportStrategyController.store(context, category, event);
            return event;
        } catch (Exception e) {
            // an event that can't be built is dropped
            return null;
        }
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}
