package com.sankuai.meituan.mapsdk.services.poi;

/**
 * POI搜索的结果（只在 SearchManager 的接口声明里用到）
 */
public class PoiResult {
}
