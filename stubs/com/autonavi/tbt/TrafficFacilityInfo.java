// Stand-in for the AMap navigation SDK class com.autonavi.tbt.TrafficFacilityInfo (nothing fills it: no navigation engine).
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
