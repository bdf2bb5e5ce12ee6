package com.sankuai.meituan.mapsdk.services.route;

/**
 * 一条路线规划结果（只在 SearchManager 的接口声明里用到）
 */
public class TransitRoute {
}
