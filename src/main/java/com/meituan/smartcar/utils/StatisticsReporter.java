/*
 * Sends page views, module views, module clicks and system checks to the "mtzuc" channel of the
 * Statistics library. Events are keyed by a page key that AppUtil.generatePageInfoKey derives from
 * the Activity or Fragment. Every method returns early on a null host and otherwise uses
 * isDebugMode to choose between a debug log line naming the host class and the real write. The
 * three-argument overloads pass a null valLab to their four-argument versions.
 */
package com.meituan.smartcar.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;

import java.util.HashMap;
import java.util.Map;

public final class StatisticsReporter {

    public static void reportModelView(Activity activity, String bid, String cid) {
        reportModelView(activity, bid, null, cid);
    }

    /**
     * A page view binds the page key to the "mtzuc" channel and sets the page name to cid; a
     * non-null valLab is attached to the same key. The Fragment version below does the same
     * without valLab.
     */
    public static void reportPageView(Activity activity, String cid, HashMap<String, Object> valLab) {
        if (activity == null) {
            return;
        }

        if (isDebugMode()) {
            Logger.logDebug("reportPV --- " + activity.getClass().getName() + ",cid === " + cid);
        } else {
            Statistics.setDefaultChannelName(AppUtil.generatePageInfoKey(activity), "mtzuc");
            Statistics.resetPageName(AppUtil.generatePageInfoKey(activity), cid);
            if (valLab != null) {
                Statistics.setValLab(AppUtil.generatePageInfoKey(activity), valLab);
            }
        }
    }

    /**
     * bid and cid go straight to writeModelView together with the optional valLab.
     */
    public static void reportModelView(Activity activity, String bid, Map<String, Object> valLab, String cid) {
        if (activity == null) {
            return;
        }

        if (isDebugMode()) {
            Logger.logDebug("reportMV --- " + activity.getClass().getName() + ",bid === " + bid + ",cid === " + cid);
        } else {
            String pageKey = AppUtil.generatePageInfoKey(activity);
            Statistics.getChannel("mtzuc").writeModelView(pageKey, bid, valLab, cid);
        }
    }

    public static void reportModelClick(Activity activity, String bid, String cid) {
        reportModelClick(activity, bid, null, cid);
    }

    /**
     * GeoCodeUpdater uses this overload to send its geocoding result under the valLab key
     * "custom".
     */
    public static void reportModelClick(Activity activity, String bid, Map<String, Object> valLab, String cid) {
        if (activity == null) {
            return;
        }

        if (isDebugMode()) {
            Logger.logDebug("reportMC --- " + activity.getClass().getName() + ",bid === " + bid + ",cid === " + cid);
        } else {
            String pageKey = AppUtil.generatePageInfoKey(activity);
            Statistics.getChannel("mtzuc").writeModelClick(pageKey, bid, valLab, cid);
        }
    }

    public static void reportPageView(Fragment fragment, String cid) {
        if (fragment == null) {
            return;
        }

        if (isDebugMode()) {
            Logger.logDebug("reportPV --- " + fragment.getClass().getName() + ",cid === " + cid);
        } else {
            Statistics.setDefaultChannelName(AppUtil.generatePageInfoKey(fragment), "mtzuc");
            Statistics.resetPageName(AppUtil.generatePageInfoKey(fragment), cid);
        }
    }

    public static void reportModelClick(Fragment fragment, String bid, String cid) {
        reportModelClick(fragment, bid, null, cid);
    }

    public static void reportModelClick(Fragment fragment, String bid, Map<String, Object> valLab, String cid) {
        if (fragment == null) {
            return;
        }

        if (isDebugMode()) {
            Logger.logDebug("reportMC --- " + fragment.getClass().getName() + ",bid === " + bid + ",cid === " + cid);
        } else {
            String pageKey = AppUtil.generatePageInfoKey(fragment);
            Statistics.getChannel("mtzuc").writeModelClick(pageKey, bid, valLab, cid);
        }
    }

    /**
     * Follows the same flow as a click, but writes with writeSystemCheck.
     */
    public static void reportSystemCheck(Activity activity, String bid, Map<String, Object> valLab, String cid) {
        if (activity == null) {
            return;
        }

        if (isDebugMode()) {
            Logger.logDebug("reportSC --- " + activity.getClass().getName() + ",bid === " + bid + ",cid === " + cid);
        } else {
            String pageKey = AppUtil.generatePageInfoKey(activity);
            Statistics.getChannel("mtzuc").writeSystemCheck(pageKey, bid, valLab, cid);
        }
    }

    /**
     * Returns the constant false, so each report method takes its Statistics branch rather than
     * the debug log.
     */
    private static boolean isDebugMode() {
        return false;
    }
}
