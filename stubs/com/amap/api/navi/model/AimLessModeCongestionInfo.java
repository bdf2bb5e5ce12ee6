// Stand-in for the AMap navigation SDK model class com.amap.api.navi.model.AimLessModeCongestionInfo (nothing fills it: no navigation engine).
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}
