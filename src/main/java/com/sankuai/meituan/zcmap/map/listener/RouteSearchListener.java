package com.sankuai.meituan.zcmap.map.listener;

/**
 * Reports route search outcomes separately for walking and driving: found, no route, or failure
 * with an error code.
 */
public interface RouteSearchListener {

    void onDriveRouteFound();

    void onWalkRouteFound();

    void onWalkNoRoute();

    void onDriveNoRoute();

    void onWalkRouteFailed(int errorCode, String errorMsg);

    void onDriveRouteFailed(int errorCode, String errorMsg);
}
