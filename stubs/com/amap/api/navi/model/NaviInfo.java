// Stand-in for the AMap navigation SDK model class com.amap.api.navi.model.NaviInfo (nothing fills it: no navigation engine).
package com.amap.api.navi.model;

public class NaviInfo {
}
