/*
 * Every call converts its arguments with MapObjectConverter, forwards them to the one TencentMap,
 * and wraps what comes back in an SDK type backed by an adapter of this package. Each listener
 * setter installs an anonymous Tencent listener that converts callback arguments back before
 * calling the SDK listener, and null clears the Tencent listener instead. The only state held here
 * is the list of markers from addMarker and a cached UiSettings wrapper. clear empties both the
 * map and that list.
 */
package com.sankuai.meituan.mapsdk.tencentadapter;

import android.graphics.Bitmap;
import android.location.Location;
import android.view.View;

import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.UiSettings;
import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;
import com.sankuai.meituan.mapsdk.maps.interfaces.MapGestureListener;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.Circle;
import com.sankuai.meituan.mapsdk.maps.model.CircleOptions;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlay;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.MyLocationStyle;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;
import com.sankuai.meituan.mapsdk.maps.model.Projection;
import com.sankuai.meituan.mapsdk.maps.model.Text;
import com.sankuai.meituan.mapsdk.maps.model.TextOptions;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener;

import java.util.ArrayList;
import java.util.List;

/**
 * MTMap over Tencent's TencentMap: options and positions are converted with MapObjectConverter,
 * the returned overlays are wrapped in the adapters of this package, and Tencent callbacks are
 * passed on with the wrapped objects.
 */
class TencentMTMap extends MTMap {
    /**
     * The Tencent map every call is forwarded to; fixed at construction.
     */
    private final TencentMap map;
    /**
     * Wrappers handed out by addMarker, kept so getMapScreenMarkers can filter them; only clear
     * removes entries, and listener callbacks never add to it.
     */
    private final List<Marker> markers = new ArrayList<>();
    /**
     * Built lazily by getUiSettings and then reused on every later call.
     */
    private UiSettings uiSettings;

    TencentMTMap(TencentMap map) {
        this.map = map;
    }

    /**
     * The SDK CameraUpdate carries the engine's own update object, so this cast throws
     * ClassCastException if that object is not a Tencent CameraUpdate.
     */
    private static com.tencent.tencentmap.mapsdk.maps.CameraUpdate toTencent(CameraUpdate update) {
        return (com.tencent.tencentmap.mapsdk.maps.CameraUpdate) update.getCameraUpdate();
    }

    /**
     * A null callback stays null, so Tencent runs the animation with no callback; otherwise finish
     * and cancel are relayed unchanged.
     */
    private static TencentMap.CancelableCallback toTencent(final CancelableCallback callback) {
        if (callback == null) {
            return null;
        }
        return new TencentMap.CancelableCallback() {
            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        };
    }

    /**
     * Each call makes a new wrapper, so a marker handed to a listener is a different object from
     * the one stored in markers, even though both wrap the same Tencent marker. Null in gives null
     * out.
     */
    private static Marker wrap(com.tencent.tencentmap.mapsdk.maps.model.Marker marker) {
        return marker == null ? null : new Marker(new MarkerAdapter(marker));
    }

    @Override
    public void setMapType(int type) {
        map.setMapType(type);
    }

    @Override
    public void setOnCameraChangeListener(final OnCameraChangeListener listener) {
        // Null clears the Tencent listener instead of installing a wrapper that would call through
        // a null reference; the other listener setters below follow the same pattern.
        if (listener == null) {
            map.setOnCameraChangeListener(null);
            return;
        }
        map.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(com.tencent.tencentmap.mapsdk.maps.model.CameraPosition position) {
                listener.onCameraChange(MapObjectConverter.toMeituanCameraPosition(position));
            }

            @Override
            public void onCameraChangeFinished(com.tencent.tencentmap.mapsdk.maps.model.CameraPosition position) {
                // Tencent's onCameraChangeFinished is mapped to the SDK's onCameraChangeFinish,
                // with the position converted the same way as for onCameraChange.
                listener.onCameraChangeFinish(MapObjectConverter.toMeituanCameraPosition(position));
            }
        });
    }

    @Override
    public UiSettings getUiSettings() {
        if (uiSettings == null) {
            uiSettings = new UiSettings(new UiSettingsAdapter(map.getUiSettings()));
        }
        return uiSettings;
    }

    @Override
    public float getMinZoomLevel() {
        return map.getMinZoomLevel();
    }

    @Override
    public float getMaxZoomLevel() {
        return map.getMaxZoomLevel();
    }

    @Override
    public Projection getProjection() {
        // Unlike UiSettings, a fresh Projection wrapper is made on every call.
        return new Projection(new ProjectionAdapter(map.getProjection()));
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        map.setMyLocationEnabled(enabled);
    }

    @Override
    public void setMyLocationStyle(MyLocationStyle locationStyle) {
        map.setMyLocationStyle(MapObjectConverter.toTencentMyLocationStyle(locationStyle));
    }

    @Override
    public CameraPosition getCameraPosition() {
        return MapObjectConverter.toMeituanCameraPosition(map.getCameraPosition());
    }

    @Override
    public float getZoomLevel() {
        // Reads only the zoom field of the Tencent camera position, without converting the whole
        // position as getCameraPosition does.
        return map.getCameraPosition().zoom;
    }

    /**
     * The markers added through this map that are still visible.
     */
    @Override
    public List<Marker> getMapScreenMarkers() {
        // A new list each call; markers whose wrapper reports invisible are skipped, so the result
        // can be shorter than markers. Text objects from addText are never in markers and so never
        // appear here.
        List<Marker> result = new ArrayList<>();
        for (Marker marker : markers) {
            if (marker.isVisible()) {
                result.add(marker);
            }
        }
        return result;
    }

    @Override
    public LatLng getMapCenter() {
        return MapObjectConverter.toMeituanLatLng(map.getCameraPosition().target);
    }

    @Override
    public float getScalePerPixel() {
        // Meters per pixel at the latitude of the current camera target, as computed by the
        // Tencent projection and narrowed from double to float.
        return (float) map.getProjection().metersPerPixel(map.getCameraPosition().target.latitude);
    }

    /**
     * Tencent keeps no selection list for a marker.
     */
    @Override
    public List<LatLng> getBounderPoints(Marker marker) {
        // Always a new, empty list, whatever marker is passed, including null.
        return new ArrayList<>();
    }

    @Override
    public void stopAnimation() {
        map.stopAnimation();
    }

    @Override
    public Polyline addPolyline(PolylineOptions options) {
        com.tencent.tencentmap.mapsdk.maps.model.Polyline polyline = map.addPolyline(MapObjectConverter.toTencentPolylineOptions(options));
        // A null result from Tencent is returned as null rather than wrapped; addCircle and
        // addPolygon do the same.
        return polyline == null ? null : new Polyline(new PolylineAdapter(polyline));
    }

    @Override
    public Circle addCircle(CircleOptions options) {
        com.tencent.tencentmap.mapsdk.maps.model.Circle circle = map.addCircle(MapObjectConverter.toTencentCircleOptions(options));
        return circle == null ? null : new Circle(new CircleAdapter(circle));
    }

    /**
     * This Tencent engine (4.3.9.9) has only the vector heat overlay, no heat overlay of nodes.
     */
    @Override
    public HeatOverlay addHeatOverlay(HeatOverlayOptions options) {
        return null;
    }

    @Override
    public Marker addMarker(MarkerOptions options) {
        // Only a non-null result is recorded, so a failed add leaves markers unchanged.
        Marker marker = wrap(map.addMarker(MapObjectConverter.toTencentMarkerOptions(options)));
        if (marker != null) {
            markers.add(marker);
        }
        return marker;
    }

    @Override
    public Text addText(TextOptions options) {
        // Text is drawn as a Tencent marker at the text position, with the text as its title. Only
        // these two values are taken from the options. The result is wrapped in LiteMarkerAdapter
        // and is not added to markers.
        com.tencent.tencentmap.mapsdk.maps.model.Marker marker = map.addMarker(new com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions(
                MapObjectConverter.toTencentLatLng(options.getPosition())).title(options.getText()));
        return marker == null ? null : new Text(new LiteMarkerAdapter(marker));
    }

    @Override
    public Polygon addPolygon(PolygonOptions options) {
        com.tencent.tencentmap.mapsdk.maps.model.Polygon polygon = map.addPolygon(MapObjectConverter.toTencentPolygonOptions(options));
        return polygon == null ? null : new Polygon(new PolygonAdapter(polygon));
    }

    @Override
    public void clear() {
        // The local list is emptied along with the map, so getMapScreenMarkers cannot return
        // wrappers of markers that were removed.
        markers.clear();
        map.clear();
    }

    @Override
    public void setLocationMarkerIcon(BitmapDescriptor bitmapDescriptor) {
        // Builds a new Tencent style that carries only this icon, instead of changing a style set
        // earlier through setMyLocationStyle.
        map.setMyLocationStyle(new com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle()
                .icon(com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory.fromBitmap(bitmapDescriptor.getBitmap())));
    }

    @Override
    public void animateCamera(CameraUpdate update) {
        map.animateCamera(toTencent(update));
    }

    @Override
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        // The callback goes through toTencent, so null is accepted here.
        map.animateCamera(toTencent(update), toTencent(callback));
    }

    @Override
    public void animateCamera(CameraUpdate update, long duration, CancelableCallback callback) {
        // Same as above, with the duration passed to Tencent unchanged.
        map.animateCamera(toTencent(update), duration, toTencent(callback));
    }

    @Override
    public void moveCamera(CameraUpdate update) {
        map.moveCamera(toTencent(update));
    }

    @Override
    public void setOnMarkerClickListener(final OnMarkerClickListener listener) {
        if (listener == null) {
            map.setOnMarkerClickListener(null);
            return;
        }
        map.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(com.tencent.tencentmap.mapsdk.maps.model.Marker marker) {
                // The SDK listener's boolean is returned to Tencent as the click result.
                return listener.onMarkerClick(wrap(marker));
            }
        });
    }

    @Override
    public void setOnMarkerDragListener(final OnMarkerDragListener listener) {
        if (listener == null) {
            map.setOnMarkerDragListener(null);
            return;
        }
        map.setOnMarkerDragListener(new TencentMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(com.tencent.tencentmap.mapsdk.maps.model.Marker marker) {
                listener.onMarkerDragStart(wrap(marker));
            }

            @Override
            public void onMarkerDrag(com.tencent.tencentmap.mapsdk.maps.model.Marker marker) {
                listener.onMarkerDrag(wrap(marker));
            }

            @Override
            public void onMarkerDragEnd(com.tencent.tencentmap.mapsdk.maps.model.Marker marker) {
                listener.onMarkerDragEnd(wrap(marker));
            }
        });
    }

    @Override
    public void setOnInfoWindowClickListener(final OnInfoWindowClickListener listener) {
        if (listener == null) {
            map.setOnInfoWindowClickListener(null);
            return;
        }
        map.setOnInfoWindowClickListener(new TencentMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(com.tencent.tencentmap.mapsdk.maps.model.Marker marker) {
                listener.onInfoWindowClick(wrap(marker));
            }

            @Override
            public void onInfoWindowClickLocation(int nStartX, int nStartY, int offsetY, int plateOffsetY) {
                // The screen offsets are passed through without any conversion.
                listener.onInfoWindowClickLocation(nStartX, nStartY, offsetY, plateOffsetY);
            }
        });
    }

    @Override
    public void setInfoWindowAdapter(final InfoWindowAdapter adapter) {
        if (adapter == null) {
            map.setInfoWindowAdapter(null);
            return;
        }
        map.setInfoWindowAdapter(new TencentMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(com.tencent.tencentmap.mapsdk.maps.model.Marker marker) {
                // The view comes from the SDK adapter unchanged, so a null view from it reaches
                // Tencent as null.
                return adapter.getInfoWindow(wrap(marker));
            }

            @Override
            public View getInfoContents(com.tencent.tencentmap.mapsdk.maps.model.Marker marker) {
                return adapter.getInfoContents(wrap(marker));
            }
        });
    }

    @Override
    public void setMinZoomLevel(float minZoom) {
        // The float is truncated to int, so a minimum of 3.7 becomes 3 and the zoom floor can end
        // up below what was asked.
        map.setMinZoomLevel((int) minZoom);
    }

    @Override
    public void setMaxZoomLevel(float maxZoom) {
        // Truncated the same way, so a maximum of 18.9 becomes 18.
        map.setMaxZoomLevel((int) maxZoom);
    }

    @Override
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        // The bitmap reaches the SDK listener only when Tencent reports the snapshot ready, not
        // before this method returns.
        map.snapshot(new TencentMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                listener.onMapScreenShot(bitmap);
            }
        });
    }

    @Override
    public void setPointToCenter(int x, int y) {
        map.setPointToCenter(x, y);
    }

    @Override
    public void setPadding(int defaultPaddingLeft, int defaultPaddingTop, int defaultPaddingRight, int defaultPaddingBottom) {
        map.setPadding(defaultPaddingLeft, defaultPaddingTop, defaultPaddingRight, defaultPaddingBottom);
    }

    /**
     * TencentMap gives no raw touch events; the map views take a touch listener themselves.
     */
    @Override
    public void setOnMapTouchListener(OnMapTouchListener mapListener) {
    }

    @Override
    public void setOnMapClickListener(final OnMapClickListener listener) {
        if (listener == null) {
            map.setOnMapClickListener(null);
            return;
        }
        map.setOnMapClickListener(new TencentMap.OnMapClickListener() {
            @Override
            public void onMapClick(com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng) {
                // The click position is converted to the SDK LatLng before the listener sees it.
                listener.onMapClick(MapObjectConverter.toMeituanLatLng(latLng));
            }
        });
    }

    @Override
    public void setOnMapLongClickListener(final OnMapLongClickListener listener) {
        if (listener == null) {
            map.setOnMapLongClickListener(null);
            return;
        }
        map.setOnMapLongClickListener(new TencentMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng) {
                listener.onMapLongClick(MapObjectConverter.toMeituanLatLng(latLng));
            }
        });
    }

    @Override
    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        if (listener == null) {
            map.setOnMapLoadedCallback(null);
            return;
        }
        map.setOnMapLoadedCallback(new TencentMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                listener.onMapLoaded();
            }
        });
    }

    /**
     * Tencent activates the source when the my-location layer is enabled: the listener is handed
     * over, then the source is started.
     */
    @Override
    public void setLocationSource(final LocationSource locationSource) {
        if (locationSource == null) {
            map.setLocationSource(null);
            return;
        }
        map.setLocationSource(new com.tencent.tencentmap.mapsdk.maps.LocationSource() {
            @Override
            public void activate(final OnLocationChangedListener listener) {
                locationSource.setListener(new LocationSource.LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        // Locations from the SDK source are passed unchanged to Tencent's
                        // listener, so Tencent's my-location layer is fed by this source.
                        listener.onLocationChanged(location);
                    }
                });
                // The listener is set first, so any location the source reports as soon as it
                // starts already has somewhere to go.
                locationSource.start();
            }

            @Override
            public void deactivate() {
                // Detaches the listener that was handed over in activate.
                locationSource.setListener(null);
            }
        });
    }

    @Override
    public void setMapGestureListener(final MapGestureListener listener) {
        if (listener == null) {
            map.setTencentMapGestureListener(null);
            return;
        }
        map.setTencentMapGestureListener(new TencentMapGestureListener() {
            @Override
            public boolean onDoubleTap(float x, float y) {
                // Each gesture result from the SDK listener is returned to Tencent unchanged.
                return listener.onDoubleTap(x, y);
            }

            @Override
            public boolean onSingleTap(float x, float y) {
                return listener.onSingleTap(x, y);
            }

            @Override
            public boolean onFling(float x, float y) {
                return listener.onFling(x, y);
            }

            @Override
            public boolean onScroll(float distanceX, float distanceY) {
                return listener.onScroll(distanceX, distanceY);
            }

            @Override
            public boolean onLongPress(float x, float y) {
                return listener.onLongPress(x, y);
            }

            @Override
            public boolean onDown(float x, float y) {
                return listener.onDown(x, y);
            }

            @Override
            public boolean onUp(float x, float y) {
                return false;
            }

            @Override
            public void onMapStable() {
            }
        });
    }
}
