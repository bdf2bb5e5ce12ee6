/*
 * Marker animation kinds; TRANSLATE is the only constant.
 */
package com.sankuai.meituan.mapsdk.maps.model.animation;

/**
 * 点标记动画的种类
 */
public enum AnimationType {
    TRANSLATE
}
