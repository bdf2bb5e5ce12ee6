/*
 * Implements MapCameraFactory by asking Tencent's CameraUpdateFactory for each camera move and
 * wrapping the result with MapObjectConverter.toMeituanCameraUpdate. LatLng, bounds and camera
 * position arguments are converted to Tencent types first. Pixel offsets, zoom values, padding and
 * focus points pass through unchanged.
 */
package com.sankuai.meituan.mapsdk.tencentadapter;

import android.graphics.Point;

import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapCameraFactory;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;

/**
 * Camera updates built by Tencent's CameraUpdateFactory (registered by name in the SDK's
 * CameraUpdateFactory for map type 1).
 */
class TencentCameraUpdateFactory implements MapCameraFactory {

    /**
     * Has no fields, so one instance can serve every call, in any order.
     */
    TencentCameraUpdateFactory() {
    }

    @Override
    public CameraUpdate newLatLng(LatLng latLng) {
        return MapObjectConverter.toMeituanCameraUpdate(CameraUpdateFactory.newLatLng(MapObjectConverter.toTencentLatLng(latLng)));
    }

    @Override
    public CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return MapObjectConverter.toMeituanCameraUpdate(CameraUpdateFactory.newCameraPosition(MapObjectConverter.toTencentCameraPosition(cameraPosition)));
    }

    @Override
    public CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // The bounds are converted to Tencent's type, and padding goes through as given.
        return MapObjectConverter.toMeituanCameraUpdate(CameraUpdateFactory.newLatLngBounds(MapObjectConverter.toTencentLatLngBounds(bounds), padding));
    }

    /**
     * Tencent sizes the bounds to the map view itself, so width and height are not used.
     */
    @Override
    public CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        // Example: newLatLngBounds(bounds, 800, 600, 20) builds the same update as
        // newLatLngBounds(bounds, 20).
        return newLatLngBounds(bounds, padding);
    }

    @Override
    public CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        // The four paddings are handed on in the same left, right, top, bottom order as received.
        return MapObjectConverter.toMeituanCameraUpdate(CameraUpdateFactory.newLatLngBoundsRect(MapObjectConverter.toTencentLatLngBounds(bounds), paddingLeft, paddingRight, paddingTop, paddingBottom));
    }

    @Override
    public CameraUpdate zoomIn() {
        return MapObjectConverter.toMeituanCameraUpdate(CameraUpdateFactory.zoomIn());
    }

    @Override
    public CameraUpdate zoomOut() {
        return MapObjectConverter.toMeituanCameraUpdate(CameraUpdateFactory.zoomOut());
    }

    @Override
    public CameraUpdate scrollBy(float xPixel, float yPixel) {
        // The pixel offsets are passed unchanged; no coordinate conversion applies.
        return MapObjectConverter.toMeituanCameraUpdate(CameraUpdateFactory.scrollBy(xPixel, yPixel));
    }

    @Override
    public CameraUpdate zoomBy(float amount) {
        // amount is passed to Tencent's zoomBy unchanged, and zoomTo below passes its level to
        // zoomTo in the same way.
        return MapObjectConverter.toMeituanCameraUpdate(CameraUpdateFactory.zoomBy(amount));
    }

    @Override
    public CameraUpdate zoomBy(float amount, Point focus) {
        // focus is an android Point, so it passes through without conversion.
        return MapObjectConverter.toMeituanCameraUpdate(CameraUpdateFactory.zoomBy(amount, focus));
    }

    @Override
    public CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        // Only the LatLng is converted; zoom goes through as given.
        return MapObjectConverter.toMeituanCameraUpdate(CameraUpdateFactory.newLatLngZoom(MapObjectConverter.toTencentLatLng(latLng), zoom));
    }

    @Override
    public CameraUpdate zoomTo(float zoom) {
        return MapObjectConverter.toMeituanCameraUpdate(CameraUpdateFactory.zoomTo(zoom));
    }
}
