// Stand-in for the AMap route result (com.amap.api.services.route.RideRouteResult); never produced by the stand-in search.
package com.amap.api.services.route;

public class RideRouteResult {
}
