package com.sankuai.meituan.mapsdk.maps.interfaces;

import android.graphics.Point;

import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

/**
 * Creates a CameraUpdate for each kind of camera move: a target, a full camera position, a bounds
 * fit, a scroll or a zoom. newLatLngBoundsRect takes its paddings as left, right, top, bottom, not
 * in the usual Android left, top, right, bottom order. Passing them in the Android order shifts
 * the framed area.
 */
public interface MapCameraFactory {
    /**
     * Returns a CameraUpdate for a location.
     */
    CameraUpdate newLatLng(LatLng latLng);

    /**
     * Returns a CameraUpdate for a location, a zoom, bearing and tilt.
     */
    CameraUpdate newCameraPosition(CameraPosition cameraPosition);

    /**
     * Returns a CameraUpdate for a location bound in the center of the map.
     *
     * @param bounds  a {@link LatLngBounds} representing the four coordinates of the map bound.
     * @param padding a padding represent a blank margin of map.
     */
    CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding);

    /**
     * Returns a CameraUpdate for a location bound with the given width, height and a blank padding.
     *
     * @param bounds the latitude/longitude bounds to be displayed.
     * @param width  how wide in pixels the displayed area is.
     * @param height how tall in pixels the displayed area is.
     * @param padding     a padding represent a blank margin of map.
     */
    CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding);

    /**
     * Returns a CameraUpdate for a location bound with the given four blank paddings.
     *
     * @param bounds the latitude/longitude bounds to be displayed.
     * @param paddingLeft the left hand padding represent a blank margin of map.
     * @param paddingRight the right hand padding represent a blank margin of map.
     * @param paddingTop the top padding represent a blank margin of map.
     * @param paddingBottom the bottom padding represent a blank margin of map.
     */
    CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom);

    /**
     * Returns a zoom CameraUpdate, zooming in one zoom level.
     */
    CameraUpdate zoomIn();

    /**
     * Returns a zoom CameraUpdate, zooming out one zoom level.
     */
    CameraUpdate zoomOut();

    /**
     * Returns a scroll CameraUpdate, scrolling by the given number of pixels in the x and y
     * dimensions.
     */
    CameraUpdate scrollBy(float xPixel, float yPixel);

    /**
     * Returns a zoom CameraUpdate, zooming in by the specified number of levels.
     */
    CameraUpdate zoomBy(float amount);

    /**
     * Returns a zoom CameraUpdate, zooming in by the specified number of levels around the given focus.
     */
    CameraUpdate zoomBy(float amount, Point focus);

    /**
     * Returns a CameraUpdate for a location with a zoom.
     */
    CameraUpdate newLatLngZoom(LatLng latLng, float zoom);

    /**
     * Returns a zoom CameraUpdate, setting the zoom to the specified level.
     */
    CameraUpdate zoomTo(float zoom);

}
