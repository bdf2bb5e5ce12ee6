// Stand-in for the AMap navigation SDK model class com.amap.api.navi.model.AMapNaviCameraInfo (nothing fills it: no navigation engine).
package com.amap.api.navi.model;

public class AMapNaviCameraInfo {
}
