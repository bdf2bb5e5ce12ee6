package com.meituan.android.common.statistics.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Business fields of a page view (ids found in the page's intent), sent in val_lab.
 */
public class BusinessInfo {

    public Map<String, Object> custom;
    public String sku_id;
    public String order_id;
    public String cat_id;
    public String poi_id;
    public String deal_id;
    public String movie_id;
    public String goods_id;
    public String maiton_id;
    public String coupon_id;
    public String region_id;
    public String stid;
    public String ct_poi;
    public String search_id;
    public String trace_id;
    public String keyword;
    public String query_id;
    public String activity_id;
    public String cinema_id;
    public String sort_id;
    public String select_id;
    public String channel;

    /**
     * The fields that are set, by name; custom becomes a JSON object.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        put(map, "sku_id", sku_id);
        put(map, "order_id", order_id);
        put(map, "cat_id", cat_id);
        put(map, "poi_id", poi_id);
        put(map, "deal_id", deal_id);
        put(map, "movie_id", movie_id);
        put(map, "goods_id", goods_id);
        put(map, "maiton_id", maiton_id);
        put(map, "coupon_id", coupon_id);
        put(map, "region_id", region_id);
        put(map, "stid", stid);
        put(map, "ct_poi", ct_poi);
        put(map, "search_id", search_id);
        put(map, "trace_id", trace_id);
        put(map, "keyword", keyword);
        put(map, "query_id", query_id);
        put(map, "activity_id", activity_id);
        put(map, "cinema_id", cinema_id);
        put(map, "sort_id", sort_id);
        put(map, "select_id", select_id);
        put(map, "channel", channel);
        if (custom != null) {
            map.put("custom", new JSONObject(custom));
        }
        return map;
    }

    private static void put(Map<String, Object> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
