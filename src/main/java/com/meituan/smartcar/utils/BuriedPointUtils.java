/*
 * Sends page-view (PV), module-view (MV) and module-click (MC) tracking events to the Statistics
 * library, all on one fixed channel. Every method first derives a page key from the given Activity
 * or Fragment with AppUtil.generatePageInfoKey, then writes against that key. The PV methods only
 * attach the channel and page name to the page key and write no event. The three-argument MV and
 * MC overloads delegate with a null value map. buryAuthPoint, exhibitionPoint and triggerPoint are
 * further entry points that reach the same writeModelView and writeModelClick calls with different
 * argument shapes.
 */
package com.meituan.smartcar.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class BuriedPointUtils {

    /**
     * One channel name used both as the page default in the PV methods and as the getChannel
     * target in every event write.
     */
    public static final String DEFAULT_CHANNEL_NAME = "mtzuc";

    private BuriedPointUtils() {
    }

    /**
     * PV埋点
     */
    public static void addPVBuriedPoint(Activity activity, String pageName) {
        // Both calls use the same key generated from the activity, so the channel and the page
        // name are attached to the same page entry.
        Statistics.setDefaultChannelName(AppUtil.generatePageInfoKey(activity), DEFAULT_CHANNEL_NAME);
        Statistics.resetPageName(AppUtil.generatePageInfoKey(activity), pageName);
    }

    /**
     * PV埋点
     */
    public static void addPVBuriedPoint(Fragment fragment, String pageName) {
        Statistics.setDefaultChannelName(AppUtil.generatePageInfoKey(fragment), DEFAULT_CHANNEL_NAME);
        Statistics.resetPageName(AppUtil.generatePageInfoKey(fragment), pageName);
    }

    /**
     * MV埋点
     */
    public static void addMVBuriedPoint(Activity activity, String modelId, Map<String, Object> valLabs, String nm) {
        String fromFragmentKey = AppUtil.generatePageInfoKey(activity);
        // The key comes from the activity even though the variable is named for a fragment; it is
        // passed to writeModelView together with the caller's map, which may be null.
        Statistics.getChannel(DEFAULT_CHANNEL_NAME).writeModelView(fromFragmentKey, modelId, valLabs, nm);
    }

    /**
     * MV埋点
     */
    public static void addMVBuriedPoint(Activity activity, String modelId, String nm) {
        // Delegates with a null value map, so the event carries only the module id and nm.
        addMVBuriedPoint(activity, modelId, null, nm);
    }

    /**
     * MV埋点
     */
    public static void addMVBuriedPoint(Fragment fragment, String modelId, Map<String, Object> valLabs, String nm) {
        String fromFragmentKey = AppUtil.generatePageInfoKey(fragment);
        Statistics.getChannel(DEFAULT_CHANNEL_NAME).writeModelView(fromFragmentKey, modelId, valLabs, nm);
    }

    /**
     * MV埋点
     */
    public static void addMVBuriedPoint(Fragment fragment, String modelId, String nm) {
        addMVBuriedPoint(fragment, modelId, null, nm);
    }

    /**
     * MC埋点
     */
    public static void addMCBuriedPoint(Activity activity, String modelId, Map<String, Object> valLabs, String nm) {
        String fromFragmentKey = AppUtil.generatePageInfoKey(activity);
        // Same arguments as the MV variant, but recorded as a click through writeModelClick.
        Statistics.getChannel(DEFAULT_CHANNEL_NAME).writeModelClick(fromFragmentKey, modelId, valLabs, nm);
    }

    /**
     * MC埋点
     */
    public static void addMCBuriedPoint(Activity activity, String modelId, String nm) {
        addMCBuriedPoint(activity, modelId, null, nm);
    }

    /**
     * MC埋点
     */
    public static void addMCBuriedPoint(Fragment fragment, String modelId, Map<String, Object> valLabs, String nm) {
        String fromFragmentKey = AppUtil.generatePageInfoKey(fragment);
        Statistics.getChannel(DEFAULT_CHANNEL_NAME).writeModelClick(fromFragmentKey, modelId, valLabs, nm);
    }

    /**
     * MC埋点
     */
    public static void addMCBuriedPoint(Fragment fragment, String modelId, String nm) {
        addMCBuriedPoint(fragment, modelId, null, nm);
    }

    /**
     * 授权埋点
     */
    public static void buryAuthPoint(Activity activity, String modelId, String nm, JSONObject custom) {
        Map<String, Object> values = new HashMap<>();
        // The JSON object is nested under the single key "custom". A null custom is still stored,
        // because HashMap accepts null values.
        values.put("custom", custom);

        String pageInfoKey = AppUtil.generatePageInfoKey(activity);
        // An authorization point is written as a module view, not as a click.
        Statistics.getChannel(DEFAULT_CHANNEL_NAME).writeModelView(pageInfoKey, modelId, values, nm);
    }

    /**
     * 展现埋点
     */
    public static void exhibitionPoint(Activity activity, String modelId, String nm, Map values) {
        String pageInfoKey = AppUtil.generatePageInfoKey(activity);
        // The raw Map is passed on unchanged; apart from taking nm before the map, this matches
        // the Activity MV overload.
        Statistics.getChannel(DEFAULT_CHANNEL_NAME).writeModelView(pageInfoKey, modelId, values, nm);
    }

    /**
     * 点击埋点
     */
    public static void triggerPoint(Activity activity, String modelId, String nm, Map values) {
        String pageInfoKey = AppUtil.generatePageInfoKey(activity);
        // Click counterpart of exhibitionPoint, with the same argument order (nm before the map).
        Statistics.getChannel(DEFAULT_CHANNEL_NAME).writeModelClick(pageInfoKey, modelId, values, nm);
    }

    /**
     * 点击埋点
     */
    public static void triggerPoint(Fragment fragment, String modelId, String nm, Map values) {
        String pageInfoKey = AppUtil.generatePageInfoKey(fragment);
        // Fragment version: only the source of the page key differs from the Activity version.
        Statistics.getChannel(DEFAULT_CHANNEL_NAME).writeModelClick(pageInfoKey, modelId, values, nm);
    }

}
