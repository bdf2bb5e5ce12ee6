/*
 * Stores an IText but has no methods that use it.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.IText;

/**
 * 地图上的文字
 */
public class Text {
    private IText delegate;

    public Text(IText delegate) {
        this.delegate = delegate;
    }
}
