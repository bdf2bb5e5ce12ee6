/*
 * Base class for drawing a route on an MTMap. It keeps every marker and polyline it adds so they
 * can later be removed together. The map field is not assigned in this class, so it must be set
 * before addMarker or addPolyline is called. clearAll removes all overlays and then recycles the
 * custom bitmaps. removeOverlays removes the same overlays but keeps the bitmaps for redrawing.
 * zoomToBounds fits the camera to the start and end points.
 */
package com.sankuai.meituan.mapsdk.services.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.meituan.sankuai.mapsdk.services.R;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public abstract class RouteOverlay {

    /**
     * Walking and transit share one default colour, and driving and riding share another. Each is
     * parsed once when the class loads.
     */
    private static final int DEFAULT_WALKING_COLOR = Color.parseColor("#6db74d");
    private static final int DEFAULT_DRIVING_COLOR = Color.parseColor("#537edc");
    private static final int DEFAULT_RIDING_COLOR = Color.parseColor("#537edc");
    private static final int DEFAULT_TRANSIT_COLOR = Color.parseColor("#6db74d");

    /**
     * These are optional custom icons. When one is null, the matching icon getter falls back to a
     * bundled drawable.
     */
    protected Bitmap startBitmap, endBitmap, passBitmap;

    protected Bitmap walkingBitmap, carBitmap, busBitmap;

    protected Context context;

    protected Marker startMarker;
    protected Marker endMarker;
    /**
     * Only markers added through addMarker land in this list; startMarker and endMarker are held
     * separately.
     */
    protected List<Marker> markers = new ArrayList<Marker>();
    protected List<Polyline> polylines = new ArrayList<Polyline>();
    protected boolean visible = true;
    protected LatLng startPoint;
    protected LatLng endPoint;
    protected MTMap map;
    protected float zoom = 18;

    protected int walkingColor = DEFAULT_WALKING_COLOR;
    protected int drivingColor = DEFAULT_DRIVING_COLOR;
    protected int ridingColor = DEFAULT_RIDING_COLOR;
    protected int transitColor = DEFAULT_TRANSIT_COLOR;

    public RouteOverlay(Context context) {
        this.context = context;
    }

    /**
     * Each bitmap is nulled after recycle because a recycled Bitmap cannot be drawn again. For
     * example, after clearAll, getWalkingIcon returns the mapsdk_node_walking resource instead of
     * the dead bitmap.
     */
    private void recycleBitmaps() {
        if (startBitmap != null) {
            startBitmap.recycle();
            startBitmap = null;
        }
        if (endBitmap != null) {
            endBitmap.recycle();
            endBitmap = null;
        }
        if (passBitmap != null) {
            passBitmap.recycle();
            passBitmap = null;
        }
        if (walkingBitmap != null) {
            walkingBitmap.recycle();
            walkingBitmap = null;
        }
        if (carBitmap != null) {
            carBitmap.recycle();
            carBitmap = null;
        }
        if (busBitmap != null) {
            busBitmap.recycle();
            busBitmap = null;
        }
    }

    public void clearAll() {
        if (startMarker != null) {
            startMarker.remove();

        }
        if (endMarker != null) {
            endMarker.remove();
        }

        // Each overlay is removed from the map before the list is cleared, so nothing stays drawn
        // without a reference to remove it later.
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        polylines.clear();

        // Recycling comes last, after every overlay that might use these bitmaps has been removed.
        recycleBitmaps();
    }

    protected void addMarker(MarkerOptions markerOptions) {
        if (markerOptions == null) {
            return;
        }
        // A null result from the map is dropped rather than stored, so the list only ever holds
        // live markers.
        Marker marker = map.addMarker(markerOptions);
        if (marker != null) {
            markers.add(marker);
        }
    }

    protected void addPolyline(PolylineOptions polylineOptions) {
        if (polylineOptions == null) {
            return;
        }
        Polyline polyline = map.addPolyline(polylineOptions);
        if (polyline != null) {
            polylines.add(polyline);
        }
    }

    /**
     * Only markers in the list change visibility; the start and end markers and the polylines keep
     * their state. Any failure is caught and printed, so the call never throws.
     */
    public void setVisible2(boolean isVisible) {
        try {
            visible = isVisible;
            if (markers != null && markers.size() > 0) {
                for (int i = 0; i < markers.size(); i++) {
                    markers.get(i).setVisible(isVisible);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Unlike clearAll, this leaves the bitmaps intact so the route can be redrawn with the same
     * custom icons.
     */
    protected void removeOverlays() {
        if (startMarker != null) {
            startMarker.remove();

        }
        if (endMarker != null) {
            endMarker.remove();
        }

        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        polylines.clear();
    }

    public BitmapDescriptor getWalkingIcon() {
        return walkingBitmap == null ?
                BitmapDescriptorFactory
                        .fromResource(R.drawable.mapsdk_node_walking) :
                BitmapDescriptorFactory.fromBitmap(walkingBitmap);
    }

    public BitmapDescriptor getCarIcon() {
        return carBitmap == null ?
                BitmapDescriptorFactory
                        .fromResource(R.drawable.mapsdk_node_car) :
                BitmapDescriptorFactory.fromBitmap(carBitmap);
    }

    /**
     * 对地图进行缩放显示
     */
    public void zoomToBounds() {
        // If building the bounds or moving the camera throws, the exception is caught and printed,
        // and the camera stays where it was.
        if (startPoint != null && map != null) {
            try {
                LatLngBounds bounds = getBounds();
                map.moveCamera(CameraUpdateFactory
                        .newLatLngBounds(bounds, 50));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The bounds come from the start and end points only, so intermediate route points never widen
     * them. Both points are copied into new LatLng objects before they are included.
     */
    protected LatLngBounds getBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(new LatLng(startPoint.latitude, startPoint.longitude));
        b.include(new LatLng(endPoint.latitude, endPoint.longitude));
        return b.build();
    }

    public float getZoom() {
        return zoom;
    }

    public int getWalkingColor() {
        return walkingColor;
    }

    public int getRidingColor() {
        return ridingColor;
    }
}
