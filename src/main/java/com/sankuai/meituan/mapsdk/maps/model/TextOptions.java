/*
 * Holds a text overlay's position and string through chainable setters. Both stay null until set,
 * and nothing here checks them.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/**
 * 文字覆盖物的参数
 */
public class TextOptions {
    private LatLng position;
    private String text;

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getText() {
        return text;
    }
}
