// Stand-in for the AMap route result (com.amap.api.services.route.BusRouteResult); never produced by the stand-in search.
package com.amap.api.services.route;

public class BusRouteResult {
}
