/*
 * Connects activity lifecycle events to the statistics module. Create, save-state, start and stop
 * calls go straight to Statistics. Resume and pause send automatic page-view and page-disappear
 * events when the delegate enables them for the page key. On resume, parseVal_lab builds the event
 * labels from the intent's URI query, its extras and the labels the page's PageInfo already holds,
 * maps known parameter names onto BusinessInfo fields by regex, and writes the result back into
 * that PageInfo. On pause, those stored labels are copied, cleared and sent with the disappear
 * event, and a counter cache is saved on a single background thread.
 */
package com.meituan.android.common.statistics;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.common.statistics.entity.BusinessInfo;
import com.meituan.android.common.statistics.pageinfo.PageInfo;
import com.meituan.android.common.statistics.pageinfo.PageInfoManager;
import com.meituan.android.common.statistics.report.ReportStrategyController;
import com.meituan.android.common.statistics.utils.AppUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class StatisticsActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Patterns are used with String.matches, so each must cover the whole key. getBusinessInfo
     * tries them in declaration order and the first match wins. For example, "poid" contains "oid"
     * and becomes order_id before PTN_POI is tried. Likewise "search_keyword" hits PTN_SEARCH and
     * becomes search_id, so PTN_KEYWORD is in practice reached only by plain "keyword".
     */
    private static final String PTN_PRODUCT = ".*product.*";
    private static final String PTN_ORDER = ".*(order|bill|oid).*";
    private static final String PTN_CAT = ".*(cat|cid).*";
    /**
     * The key must start with poi, pid, merchant or shop, or equal main_id. The lookahead rejects
     * poi followed by optional underscores and text ending in "ame". So "poiid" and "shopname"
     * match, while "poi_name" falls through every later pattern into custom.
     */
    private static final String PTN_POI = "(poi(?!_*.+ame)|pid|merchant|shop).*|main_id";
    private static final String PTN_DEAL = ".*(deal|did).*";
    private static final String PTN_MOVIE = ".*(movie|mid).*";
    private static final String PTN_GOODS = ".*goods.*";
    private static final String PTN_MAITON = ".*maiton.*";
    private static final String PTN_COUPON = ".*coupon.*";
    private static final String PTN_REGION = ".*(area|region).*";
    private static final String PTN_STID = "stid";
    private static final String PTN_CTPOI = "ct_poi";
    private static final String PTN_SEARCH = "search_?(key|id).*";
    private static final String PTN_TRACE = ".*(trace|track).*";
    private static final String PTN_KEYWORD = "(search_)?keyword";
    private static final String PTN_QUERY = ".*query.*";
    private static final String PTN_ACTIVITY = "(activity|topic)_?id";
    private static final String PTN_CINEMA = ".*(cinema|theatre|theater).*";
    private static final String PTN_SORT = ".*sort.*";
    private static final String PTN_SELECT = ".*select.*";
    /**
     * Matched exactly and checked only in getBusinessInfo. tidyMaps has no branch for it, so a
     * channel URL parameter is also kept in the leftover map and copied raw into the labels.
     */
    private static final String CHANNLE = "channel";

    /**
     * Label keys whose values are "&"-joined lists of original parameter names. mate_ lists keys
     * renamed onto a BusinessInfo field; move_ lists keys lifted out of a stored custom map.
     */
    private static final String VAL_LAB_MATE = "mate_";
    private static final String VAL_LAB_MOVE = "move_";

    /**
     * Created on the first pause that reports, then reused, so cache saves run one at a time in
     * pause order.
     */
    private ExecutorService executorService;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Statistics.onCreate(activity, savedInstanceState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(final Activity activity) {
        // Uses the same key derivation as onActivityResumed, so pause reads the labels that resume
        // stored under this key.
        String pageKey = AppUtil.generatePageInfoKey(activity);
        PageInfo pageInfo = PageInfoManager.getInstance().getPageInfo(pageKey);
        if (StatisticsDelegate.getInstance().isAutoPDEnabled(pageKey)) {

            String category = null;
            Map<String, Object> valLab = new HashMap<>();
            // The labels are copied before clearValLab, so the event still carries them. The clear
            // happens even when Statistics is not initialised and the event below is then not
            // written.
            if (pageInfo != null) {
                valLab.putAll(pageInfo.getValLab());
                pageInfo.clearValLab();
            }

            // An empty or missing category sends the event on the default channel.
            PageInfo tmpPageInfo = PageInfoManager.getInstance().getPageInfo(pageKey);
            if (tmpPageInfo != null) {
                category = tmpPageInfo.getCategory();
            }

            if (Statistics.isInitialized()) {
                if (!TextUtils.isEmpty(category)) {
                    Statistics.getChannel(category).writeAutoPageDisappear(pageKey, valLab);
                } else {
                    Statistics.getChannel().writeAutoPageDisappear(pageKey, valLab);
                }
                if (executorService == null) {
                    executorService = Executors.newSingleThreadExecutor();
                }
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the executor thread, not the calling one; only the application
                        // context is passed on.
                        ReportStrategyController.saveCounterToCache(activity.getApplicationContext());
                    }
                });
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        String pageKey = AppUtil.generatePageInfoKey(activity);
        if (StatisticsDelegate.getInstance().isAutoPVEnabled(pageKey)) {
            // Built whenever page views are enabled, even if Statistics is not initialised, so the
            // PageInfo still receives the labels for the later pause.
            Map<String, Object> val_lab = parseVal_lab(activity);
            String category = null;
            PageInfo pageInfo = PageInfoManager.getInstance().getPageInfo(pageKey);
            if (pageInfo != null) {
                category = pageInfo.getCategory();
            }
            if (Statistics.isInitialized()) {
                if (!TextUtils.isEmpty(category)) {
                    Statistics.getChannel(category).writeAutoPageView(pageKey, val_lab);
                } else {
                    Statistics.getChannel().writeAutoPageView(pageKey, val_lab);
                }
            }
        }
    }

    /**
     * Adds TagName to the map's mate_ entry when a parameter was renamed, that is when its name
     * differs from the target field. For example, keys "poiid" then "dealid" give mate_ =
     * "poiid&dealid", while a key already named "poi_id" adds nothing. Empty names or a null map
     * are ignored.
     */
    private void ValLabMark(String TagName, String replaceTagName, Map<String, Object> map) {
        if (!TextUtils.isEmpty(TagName) && !TextUtils.isEmpty(replaceTagName) && map != null && !replaceTagName.equals(TagName)) {
            if (map.containsKey(VAL_LAB_MATE)) {
                map.put(VAL_LAB_MATE, map.get(VAL_LAB_MATE) + "&" + TagName);
            } else {
                map.put(VAL_LAB_MATE, TagName);
            }
        }
    }

    @Deprecated
    private static Map<String, String> doCalPageContentMap(Activity activity) {
        Map<String, String> pageContentMap = new HashMap<String, String>();
        Uri uri = null;
        Bundle mBundle = null;
        try {
            uri = activity.getIntent().getData();
            mBundle = activity.getIntent().getExtras();
        } catch (Throwable e) {
        }
        /**
         * 解析 uri
         */
        if (uri != null && !TextUtils.isEmpty(uri.getEncodedQuery())) {
            String keyvalParam = uri.getEncodedQuery();
            String[] keyvalStrs = keyvalParam.split("&");
            // A decoding error on a bad escape ends the whole loop; pairs parsed before it stay in
            // the map.
            try {
                String key = "";
                String value = "";
                for (String keyWithval : keyvalStrs) {
                    int equalPos = keyWithval.indexOf("=");
                    //如果找到，且=号不是第一位
                    if (equalPos > 0) {
                        //截取前面作为key
                        key = URLDecoder.decode(keyWithval.substring(0, equalPos), "UTF-8");
                    } else {
                        //未找到=号，整个作为key
                        key = keyWithval;
                    }

                    //如果找到，且后面有value
                    if (equalPos > 0 && keyWithval.length() > (equalPos + 1)) {
                        //截取后面作为value
                        value = URLDecoder.decode(keyWithval.substring(equalPos + 1), "UTF-8");
                    } else {
                        //未找到=号，或者没有value
                        value = "";
                    }
                    pageContentMap.put(key, value);
                }
            } catch (Throwable e) {
            }
        }
        /**
         * 解析 bundle
         */
        if (mBundle != null) {
            try {
                Set<String> keySet = mBundle.keySet();
                for (String key : keySet) {
                    Object val = mBundle.get(key);
                    // Other extra types, such as parcelables, arrays or null, are skipped rather
                    // than turned into strings.
                    if (val instanceof Number || val instanceof Boolean) {
                        pageContentMap.put(key, val.toString());
                    } else if (val instanceof String) {
                        pageContentMap.put(key, (String) val);
                    }
                }
            } catch (RuntimeException e) {
            }
        }
        return pageContentMap;
    }

    @Deprecated
    private BusinessInfo getBusinessInfo(Map<String, String> pageContent) {
        BusinessInfo businessInfo = new BusinessInfo();
        // Ensures that ValLabMark and the fallback branch always have a map to write into.
        if (businessInfo.custom == null) {
            businessInfo.custom = new HashMap<>();
        }
        if (pageContent != null && pageContent.size() > 0) {
            for (Map.Entry<String, String> entry : pageContent.entrySet()) {
                // Lower-casing is only for matching. The fallback keeps the original key, while
                // mate_ records the lower-cased one.
                String key = entry.getKey().toLowerCase();

                // Entries with an empty key are skipped entirely.
                if (!TextUtils.isEmpty(entry.getKey())) {
                    if (key.matches(PTN_PRODUCT)) {
                        businessInfo.sku_id = entry.getValue();
                        ValLabMark(key, "sku_id", businessInfo.custom);
                    } else if (key.matches(PTN_ORDER)) {
                        businessInfo.order_id = entry.getValue();
                        ValLabMark(key, "order_id", businessInfo.custom);
                    } else if (key.matches(PTN_CAT)) {
                        businessInfo.cat_id = entry.getValue();
                        ValLabMark(key, "cat_id", businessInfo.custom);
                    } else if (key.matches(PTN_POI)) {
                        businessInfo.poi_id = entry.getValue();
                        ValLabMark(key, "poi_id", businessInfo.custom);
                    } else if (key.matches(PTN_DEAL)) {
                        businessInfo.deal_id = entry.getValue();
                        ValLabMark(key, "deal_id", businessInfo.custom);
                    } else if (key.matches(PTN_MOVIE)) {
                        businessInfo.movie_id = entry.getValue();
                        ValLabMark(key, "movie_id", businessInfo.custom);
                    } else if (key.matches(PTN_GOODS)) {
                        businessInfo.goods_id = entry.getValue();
                        ValLabMark(key, "goods_id", businessInfo.custom);
                    } else if (key.matches(PTN_MAITON)) {
                        businessInfo.maiton_id = entry.getValue();
                        ValLabMark(key, "maiton_id", businessInfo.custom);
                    } else if (key.matches(PTN_COUPON)) {
                        businessInfo.coupon_id = entry.getValue();
                        ValLabMark(key, "coupon_id", businessInfo.custom);
                    } else if (key.matches(PTN_REGION)) {
                        businessInfo.region_id = entry.getValue();
                        ValLabMark(key, "region_id", businessInfo.custom);
                    } else if (key.matches(PTN_STID)) {
                        businessInfo.stid = entry.getValue();
                        ValLabMark(key, "stid", businessInfo.custom);
                    } else if (key.matches(PTN_CTPOI)) {
                        businessInfo.ct_poi = entry.getValue();
                        ValLabMark(key, "ct_poi", businessInfo.custom);
                    } else if (key.matches(PTN_SEARCH)) {
                        businessInfo.search_id = entry.getValue();
                        ValLabMark(key, "search_id", businessInfo.custom);
                    } else if (key.matches(PTN_TRACE)) {
                        businessInfo.trace_id = entry.getValue();
                        ValLabMark(key, "trace_id", businessInfo.custom);
                    } else if (key.matches(PTN_KEYWORD)) {
                        businessInfo.keyword = entry.getValue();
                        ValLabMark(key, "keyword", businessInfo.custom);
                    } else if (key.matches(PTN_QUERY)) {
                        businessInfo.query_id = entry.getValue();
                        ValLabMark(key, "query_id", businessInfo.custom);
                    } else if (key.matches(PTN_ACTIVITY)) {
                        businessInfo.activity_id = entry.getValue();
                        ValLabMark(key, "activity_id", businessInfo.custom);
                    } else if (key.matches(PTN_CINEMA)) {
                        businessInfo.cinema_id = entry.getValue();
                        ValLabMark(key, "cinema_id", businessInfo.custom);
                    } else if (key.matches(PTN_SORT)) {
                        businessInfo.sort_id = entry.getValue();
                        ValLabMark(key, "sort_id", businessInfo.custom);
                    } else if (key.matches(PTN_SELECT)) {
                        businessInfo.select_id = entry.getValue();
                        ValLabMark(key, "select_id", businessInfo.custom);
                    } else if (key.matches(CHANNLE)) {
                        businessInfo.channel = entry.getValue();
                        ValLabMark(key, "channel", businessInfo.custom);
                    } else {
                        if (businessInfo.custom == null) {
                            businessInfo.custom = new HashMap<String, Object>();
                        }
                        businessInfo.custom.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        return businessInfo;
    }

    private Map<String, Object> getBusinessMap(Map<String, String> pageContent) {
        // The result's layout comes from BusinessInfo.toMap; parseVal_lab then looks for a
        // "custom" entry in it.
        BusinessInfo businessInfo = getBusinessInfo(pageContent);
        return businessInfo.toMap();
    }

    /**
     * Builds the page-view labels. Query pairs and extras are parsed into separate maps, and
     * stored page labels are merged into the URL map. Known business keys from both maps are
     * converted through getBusinessMap, and only the URL map's unrecognised leftovers are added
     * raw. The launching URI goes under custom as mt_aurl, and the final map replaces the page's
     * stored labels.
     */
    private Map<String, Object> parseVal_lab(Activity activity) {
        Map<String, Object> resultMap = new HashMap<>();
        Map<String, String> urlParamMap = new HashMap<>();
        Map<String, String> bundleParamMap = new HashMap<>();
        Uri uri = null;
        Bundle mBundle = null;
        try {
            uri = activity.getIntent().getData();
            mBundle = activity.getIntent().getExtras();
        } catch (Throwable e) {
        }

        // 解析 uri
        if (uri != null && !TextUtils.isEmpty(uri.getEncodedQuery())) {
            String keyvalParam = uri.getEncodedQuery();
            // Example: "a=1&b&=c&d=" gives a to "1", b to "", "=c" to "" and d to "". An equals
            // sign in first place keeps the whole text, undecoded, as the key. A later duplicate
            // key overwrites the earlier one.
            String[] keyvalStrs = keyvalParam.split("&");
            // A bad escape ends parsing here; pairs read before it stay in urlParamMap.
            try {
                String key = "";
                String value = "";
                for (String keyWithval : keyvalStrs) {
                    int equalPos = keyWithval.indexOf("=");
                    //如果找到，且=号不是第一位
                    if (equalPos > 0) {
                        //截取前面作为key
                        key = URLDecoder.decode(keyWithval.substring(0, equalPos), "UTF-8");
                    } else {
                        //未找到=号，整个作为key
                        key = keyWithval;
                    }

                    //如果找到，且后面有value
                    if (equalPos > 0 && keyWithval.length() > (equalPos + 1)) {
                        //截取后面作为value
                        value = URLDecoder.decode(keyWithval.substring(equalPos + 1), "UTF-8");
                    } else {
                        //未找到=号，或者没有value
                        value = "";
                    }
                    urlParamMap.put(key, value);
                }
            } catch (Throwable e) {
            }
        }
        //解析 bundle
        if (mBundle != null) {
            try {
                Set<String> keySet = mBundle.keySet();
                for (String key : keySet) {
                    Object val = mBundle.get(key);
                    // Every extra is turned into a string. A null extra throws here, and the outer
                    // catch then drops that key and all keys not yet visited.
                    String value = val.toString();
                    if (value != null) {
                        bundleParamMap.put(key, value);
                    }
                }
            } catch (Throwable e) {
            }
        }

        // Stored labels are merged into the URL map, not the extras map. They therefore overwrite
        // URL parameters of the same name and, if unrecognised, reach the result as leftovers.
        String pageKey = AppUtil.generatePageInfoKey(activity);
        //取出pageInfo中的lab
        addPageInfoValLab(pageKey, urlParamMap);

        //赋值给val_lab, 先处理特定字段, 放入val_lab
        try {
            // Extras are converted first and the URL map second, so the URL values win for keys
            // both produce.
            resultMap.putAll(getBusinessMap(bundleParamMap));
            resultMap.putAll(getBusinessMap(urlParamMap));

            //删除已处理字段
            tidyMaps(urlParamMap);
            // The extras map is tidied but never added below, so unrecognised extras do not reach
            // the labels.
            tidyMaps(bundleParamMap);
            //处理剩余字段, 放入val_lab
            resultMap.putAll(urlParamMap);

        } catch (Throwable e) {
        }

        //自定义字段
        try {
            // A custom entry that is a JSONObject gets mt_aurl added; a custom entry of any other
            // type is left as is. Without a custom entry, a new JSONObject is created, which stays
            // empty when there is no URI.
            if (resultMap.containsKey("custom")) {
                Object objCustom = resultMap.get("custom");
                if (objCustom instanceof JSONObject) {
                    if (uri != null) {
                        ((JSONObject) objCustom).put("mt_aurl", uri.toString());
                    }
                }
            } else {
                JSONObject custtom = new JSONObject();
                if (uri != null) {
                    custtom.put("mt_aurl", uri.toString());
                }
                resultMap.put("custom", custtom);
            }
        } catch (Exception e) {
        }

        //保存val_lab到pageInfo
        synchroValLabToPageInfo(pageKey, resultMap);

        return resultMap;
    }

    /**
     * Replaces rather than merges: the stored labels become exactly this map, which
     * onActivityPaused later sends and clears. Nothing is stored when the page has no PageInfo.
     */
    private void synchroValLabToPageInfo(String pageKey, Map<String, Object> valLabMap) {
        try {
            PageInfo pageInfo = PageInfoManager.getInstance().getPageInfo(pageKey);
            if (pageInfo != null) {
                pageInfo.clearValLab();
                pageInfo.addValLab(valLabMap);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Removes the keys that getBusinessInfo routes to a named field, so they are not copied twice.
     * It tests the key as given, not lower-cased, and has no channel branch. Keys such as
     * "Product_Id" or "channel" therefore remain as leftovers.
     */
    private void tidyMaps(Map<String, String> tidyTargetMap) {
        // iterate over a copy so entries can be removed while looping
        for (String key : new ArrayList<>(tidyTargetMap.keySet())) {
            if (key.matches(PTN_PRODUCT)) {
                tidyTargetMap.remove(key);
            } else if (key.matches(PTN_ORDER)) {
                tidyTargetMap.remove(key);
            } else if (key.matches(PTN_CAT)) {
                tidyTargetMap.remove(key);
            } else if (key.matches(PTN_POI)) {
                tidyTargetMap.remove(key);
            } else if (key.matches(PTN_DEAL)) {
                tidyTargetMap.remove(key);
            } else if (key.matches(PTN_MOVIE)) {
                tidyTargetMap.remove(key);
            } else if (key.matches(PTN_GOODS)) {
                tidyTargetMap.remove(key);
            } else if (key.matches(PTN_MAITON)) {
                tidyTargetMap.remove(key);
            } else if (key.matches(PTN_COUPON)) {
                tidyTargetMap.remove(key);
            } else if (key.matches(PTN_REGION)) {
                tidyTargetMap.remove(key);
            } else if (key.matches(PTN_STID)) {
                tidyTargetMap.remove(key);
            } else if (key.matches(PTN_CTPOI)) {
                tidyTargetMap.remove(key);
            } else if (key.matches(PTN_SEARCH)) {
                tidyTargetMap.remove(key);
            } else if (key.matches(PTN_TRACE)) {
                tidyTargetMap.remove(key);
            } else if (key.matches(PTN_KEYWORD)) {
                tidyTargetMap.remove(key);
            } else if (key.matches(PTN_QUERY)) {
                tidyTargetMap.remove(key);
            } else if (key.matches(PTN_ACTIVITY)) {
                tidyTargetMap.remove(key);
            } else if (key.matches(PTN_CINEMA)) {
                tidyTargetMap.remove(key);
            } else if (key.matches(PTN_SORT)) {
                tidyTargetMap.remove(key);
            } else if (key.matches(PTN_SELECT)) {
                tidyTargetMap.remove(key);
            }
        }
    }

    /**
     * 取出pageInfo中的lab
     */
    private void addPageInfoValLab(String pageKey, Map<String, String> val_Lab) {
        // Copies the page's stored labels into the URL map as strings, overwriting equal keys. A
        // Map-valued custom entry is flattened into top-level keys, and each one is listed in
        // move_. A custom entry of another type, such as a JSONObject, is dropped. A null stored
        // value throws, and the catch stops the copy at that point.
        try {
            PageInfo pageInfo = PageInfoManager.getInstance().getPageInfo(pageKey);
            if (pageInfo != null) {
                Map<String, Object> map = pageInfo.getValLab();
                for (String key : map.keySet()) {
                    Object object = map.get(key);
                    //防止custom被意外的覆盖
                    if ("custom".equals(key)) {
                        if (object instanceof Map) {
                            Map<String, Object> CustomValLabMap = (Map<String, Object>) object;
                            for (String CustomKey : CustomValLabMap.keySet()) {
                                Object CustomObject = CustomValLabMap.get(CustomKey);
                                if (CustomObject != null) {
                                    val_Lab.put(CustomKey, CustomObject.toString());
                                    if (val_Lab.containsKey(VAL_LAB_MOVE)) {
                                        val_Lab.put(VAL_LAB_MOVE, val_Lab.get(VAL_LAB_MOVE) + "&" + CustomKey);
                                    } else {
                                        val_Lab.put(VAL_LAB_MOVE, CustomKey);
                                    }
                                }
                            }
                        }
                    } else {
                        val_Lab.put(key, object.toString());
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Statistics.onSaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Start and stop are forwarded with no page key or enable check.
        Statistics.startEvent(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Statistics.quitEvent(activity);
    }
}
