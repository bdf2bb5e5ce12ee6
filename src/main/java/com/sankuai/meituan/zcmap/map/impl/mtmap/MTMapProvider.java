/*
 * Adapts the SDK's MTMap to the MapController interface, converting this package's LatLng to the
 * SDK type on the way in and back again in camera and location callbacks. Plain shapes (markers,
 * circles, polygons) are collected in one OverlayCollection that clearMap empties, while walking
 * and driving routes are drawn by separate overlay objects that each new search replaces and
 * clearOverlays removes. Location comes from TencentLocationManager: fixes are converted to
 * android.location.Location and pushed into the listener the map hands over through its
 * LocationSource. Route searches run asynchronously and report back through the registered
 * RouteSearchListener.
 */
package com.sankuai.meituan.zcmap.map.impl.mtmap;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.UiSettings;
import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.Circle;
import com.sankuai.meituan.mapsdk.maps.model.CircleOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.MyLocationStyle;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;
import com.sankuai.meituan.mapsdk.services.route.DrivingRoute;
import com.sankuai.meituan.mapsdk.services.route.DrivingSearch;
import com.sankuai.meituan.mapsdk.services.route.WalkingRoute;
import com.sankuai.meituan.mapsdk.services.route.WalkingSearch;
import com.sankuai.meituan.mtzcmap.R;
import com.sankuai.meituan.zcmap.LatLng;
import com.sankuai.meituan.zcmap.map.adapter.MapController;
import com.sankuai.meituan.zcmap.map.adapter.MapMarker;
import com.sankuai.meituan.zcmap.map.impl.mtmap.overlay.DrivingOverlay;
import com.sankuai.meituan.zcmap.map.impl.mtmap.overlay.WalkingOverlay;
import com.sankuai.meituan.zcmap.map.listener.AnimationCallback;
import com.sankuai.meituan.zcmap.map.listener.CameraChangeListener;
import com.sankuai.meituan.zcmap.map.listener.LocationChangeListener;
import com.sankuai.meituan.zcmap.map.listener.MarkerClickListener;
import com.sankuai.meituan.zcmap.map.listener.RouteSearchListener;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.ArrayList;
import java.util.List;

public class MTMapProvider implements MapController {
    /**
     * Alpha 50 of 255 makes the fill about 20% opaque, so the map stays visible under circles and
     * polygons, which share both colours.
     */
    private static final int FILL_COLOR = Color.argb(50, 118, 212, 243);
    /**
     * Alpha 180 of 255 keeps the outline about 70% opaque, clearly stronger than the fill.
     */
    private static final int STROKE_COLOR = Color.argb(180, 63, 145, 252);

    private final MTMap map;
    private final Context context;
    /**
     * Holds every marker, circle and polygon added here; route overlays are kept in their own
     * fields and are not part of it.
     */
    private final OverlayCollection overlays;

    private RouteSearchListener routeSearchListener;

    private LocationChangeListener zcLocationListener;

    private WalkingOverlay walkingOverlay;
    private DrivingOverlay drivingOverlay;

    private TencentLocationManager locationManager;
    /**
     * Supplied by the map through the LocationSource's setListener; while it is null, location
     * fixes are dropped in locationListener.
     */
    private LocationSource.LocationListener locationCallback;
    /**
     * Filled in by initLocationStyle from the location icon; showLocation does nothing while
     * either size is 0.
     */
    private int markerHeight;
    private int markerWidth;

    /**
     * Assigned only in showLocationMarker, so once a tip has been shown hasLocationMarker keeps
     * returning true.
     */
    private Marker infoMarker;

    /**
     * initLocationStyle must run before showLocation is used because it sets the marker size
     * fields; the location source is registered at this point, but updates start only when
     * startLocation is called.
     */
    MTMapProvider(Context context, MTMap map) {
        this.context = context;
        this.map = map;
        configureUiSettings();
        initLocationStyle();
        initLocationSource();
        this.overlays = new OverlayCollection();
    }

    private void configureUiSettings() {
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
    }

    /**
     * Only the first route returned is drawn, replacing any earlier walking overlay, and the
     * camera is zoomed to fit it.
     */
    private void searchWalkingRoute(LatLng start, LatLng end) {
        WalkingSearch.Query query = new WalkingSearch.Query();
        query.setOrigin(start.toCoordinateString());
        query.setDestination(end.toCoordinateString());
        query.setStrategy("FASTEST");
        WalkingSearch search = new WalkingSearch(context, query);
        search.setCallback(new com.sankuai.meituan.mapsdk.services.ResultCallback<List<WalkingRoute>>() {
            @Override
            public void onSuccess(List<WalkingRoute> result) {
                if (result != null && result.size() != 0) {
                    if (walkingOverlay != null) {
                        walkingOverlay.removeFromMap();
                    }
                    walkingOverlay = new WalkingOverlay(context, map, result.get(0));
                    walkingOverlay.addToMap();
                    walkingOverlay.zoomToSpan();
                }
                // onWalkRouteFound fires even when the result is null or empty, in which case
                // nothing is drawn and the old overlay stays on the map.
                if (routeSearchListener != null) {
                    routeSearchListener.onWalkRouteFound();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (routeSearchListener != null) {
                    routeSearchListener.onWalkRouteFailed(code, msg);
                }
            }
        });
        search.executeAsync();
    }

    /**
     * Converts each point in order; an empty list yields an empty result.
     */
    private Iterable<com.sankuai.meituan.mapsdk.maps.model.LatLng> toMapLatLngs(List<LatLng> list) {
        ArrayList<com.sankuai.meituan.mapsdk.maps.model.LatLng> result = new ArrayList<>();
        for (LatLng latLng : list) {
            result.add(latLng.toMeituanLatLng());
        }
        return result;
    }

    /**
     * Replaces the map-wide info window adapter, so every marker's info window is then inflated
     * from the tip layout with no separate contents view.
     */
    private void showLocationMarker(LatLng latLng) {
        map.setInfoWindowAdapter(new MTMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return View.inflate(context, R.layout.tip_marker, null);
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        // Transparent marker the size of the location icon; it only carries the tip info window
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(markerWidth, markerHeight));
        // Context.getColor exists only from API 23 (M), so older devices read the colour through
        // Resources.
        view.setBackgroundColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? context.getColor(android.R.color.transparent) : context.getResources().getColor(android.R.color.transparent));
        // Anchor 0.5, 0.5 centres the invisible view on the position, the same anchor the location
        // icon uses, so the tip sits over the icon.
        infoMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(latLng.toMeituanLatLng()).icon(BitmapDescriptorFactory.fromViewLayout(view)));
        infoMarker.showInfoWindow();
    }

    private void searchDrivingRoute(LatLng start, LatLng end) {
        DrivingSearch.Query query = new DrivingSearch.Query();
        query.setOrigin(start.toCoordinateString());
        query.setDestination(end.toCoordinateString());
        query.setStrategy("FASTEST");
        // As with walking, only the first route is drawn, via showDrivingRoute; onDriveRouteFound
        // is still reported when no route came back.
        query.setExtensions("ALL");
        DrivingSearch search = new DrivingSearch(context, query);
        search.setCallback(new com.sankuai.meituan.mapsdk.services.ResultCallback<List<DrivingRoute>>() {
            @Override
            public void onSuccess(List<DrivingRoute> result) {
                showDrivingRoute(result);
                if (routeSearchListener != null) {
                    routeSearchListener.onDriveRouteFound();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (routeSearchListener != null) {
                    routeSearchListener.onDriveRouteFailed(code, msg);
                }
            }
        });
        search.executeAsync();
    }

    /**
     * Receives fixes from TencentLocationManager and forwards them to the app's listener first and
     * then to the map's my-location layer.
     */
    private TencentLocationListener locationListener = new TencentLocationListener() {
        @Override
        public void onLocationChanged(TencentLocation location, int error, String reason) {
            // A non-zero error code means the fix failed; fixes are also logged and skipped when
            // the map has not yet provided its listener.
            if (locationCallback == null || error != 0) {
                Log.e("tag", "MTMapError" + error + "," + reason);
                return;
            }
            if (location != null) {
                if (zcLocationListener != null) {
                    zcLocationListener.onLocationChanged(new LatLng(location.getLatitude(), location.getLongitude()));
                }
                // The map expects an android Location, so latitude, longitude and direction (as
                // bearing) are copied into one with provider "gps".
                Location location1 = new Location("gps");
                location1.setLatitude(location.getLatitude());
                location1.setLongitude(location.getLongitude());
                location1.setBearing((float) location.getDirection());
                locationCallback.onLocationChanged(location1);
            }
        }

        @Override
        public void onStatusUpdate(String s, int i, String error) {

        }
    };

    /**
     * Hides the accuracy circle by setting its stroke, fill and width to 0 and centres the arrow
     * icon on the position.
     */
    private void initLocationStyle() {
        MyLocationStyle locationStyle = new MyLocationStyle();
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_arrow);
        markerHeight = bitmapDescriptor.getHeight();
        markerWidth = bitmapDescriptor.getHeight();
        locationStyle.myLocationIcon(bitmapDescriptor);
        locationStyle.anchor(0.5f, 0.5f);
        locationStyle.strokeColor(0);
        locationStyle.radiusFillColor(0);
        locationStyle.strokeWidth(0);
        locationStyle.myLocationType(1);
        map.setMyLocationStyle(locationStyle);
    }

    private void initLocationSource() {
        // The map's start callback does nothing, so the map cannot start updates itself;
        // startLocation and stopLocation drive the manager directly.
        locationManager = TencentLocationManager.getInstance(context);
        map.setLocationSource(new LocationSource() {
            @Override
            public void setListener(LocationSource.LocationListener listener) {
                locationCallback = listener;
            }

            @Override
            public void start() {

            }

        });
    }

    private void showDrivingRoute(List<DrivingRoute> routes) {
        if (routes != null && routes.size() != 0) {
            // The previous driving overlay is removed before the new one is created, so at most
            // one driving route is drawn from here; an empty or null list leaves the old one in
            // place.
            if (drivingOverlay != null) {
                drivingOverlay.removeFromMap();
            }
            drivingOverlay = new DrivingOverlay(context, map, routes.get(0));
            // Turns off the icons at route nodes.
            drivingOverlay.setNodeIconVisible(false);
            drivingOverlay.addToMap();
            drivingOverlay.zoomToSpan();
        }
    }

    @Override
    public MapMarker addMarker(LatLng latLng, View icon, float anchorU, float anchorV, Object data) {
        MapMarker result = null;
        if (latLng != null && icon != null) {
            // zIndex -2 places markers above circles and polygons, which use -3.
            Marker marker = map.addMarker(new MarkerOptions()
                    .anchor(anchorU, anchorV)
                    .position(latLng.toMeituanLatLng()).zIndex(-2)
                    .icon(BitmapDescriptorFactory.fromView(icon)));
            marker.setObject(data);
            overlays.add(marker);
            result = new MTMarker(marker);
        }
        return result;
    }

    @Override
    public void searchRoute(int id, LatLng start, LatLng end) {
        if (id == 1) {
            searchWalkingRoute(start, end);
        } else if (id == 2) {
            searchDrivingRoute(start, end);
        }
    }

    @Override
    public void showLocation(LatLng latLng) {
        // The size check relies on initLocationStyle having read the icon size; with a 0 size the
        // tip marker is not shown.
        if (latLng != null && markerWidth > 0 && markerHeight > 0) {
            showLocationMarker(latLng);
        }
    }

    @Override
    public void addCircle(LatLng latLng, double radius) {
        if (latLng != null) {
            // Circles are added to overlays so clearMap removes them with the markers and
            // polygons.
            Circle circle = map.addCircle(new CircleOptions()
                    .center(latLng.toMeituanLatLng())
                    .radius(radius)
                    .strokeColor(STROKE_COLOR).zIndex(-3)
                    .fillColor(FILL_COLOR)
                    .strokeWidth(3));
            overlays.add(circle);
        }
    }

    @Override
    public void moveCamera(LatLng latLng, float zoom) {
        // latLng must be non-null because it is converted before the camera update is built.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng.toMeituanLatLng(), zoom));
    }

    @Override
    public void animateCameraWithCallback(LatLng latLng, float zoom, final AnimationCallback callback) {
        // The callback may be null; the SDK's finish and cancel are forwarded only when it is
        // given.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng.toMeituanLatLng(), zoom), new MTMap.CancelableCallback() {
            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    @Override
    public void addPolygon(List<LatLng> points) {
        // Null or empty point lists add nothing.
        if (points == null || points.isEmpty()) {
            return;
        }

        PolygonOptions options = new PolygonOptions();
        options.addAll(toMapLatLngs(points));
        options.strokeColor(STROKE_COLOR).zIndex(-3).fillColor(FILL_COLOR).strokeWidth(3);
        Polygon polygon = map.addPolygon(options);
        overlays.add(polygon);
    }

    @Override
    public void zoomToBounds(List<LatLng> points, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // With no points there are no bounds to build, so the camera is left as it is.
        if (points == null || points.isEmpty()) {
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < points.size(); i++) {
            builder.include(points.get(i).toMeituanLatLng());
        }
        
        // The bounds grow to include every point; the camera animates so they fit inside the map
        // minus the four paddings.
        LatLngBounds bounds = builder.build();
        map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds,
                paddingLeft, paddingTop, paddingRight, paddingBottom));
    }

    @Override
    public void animateCamera(LatLng latLng, float zoom) {
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng.toMeituanLatLng(), zoom));
    }

    @Override
    public void startLocation() {
        TencentLocationRequest request = TencentLocationRequest.create();
        // Requests a fix every 2000 ms with GPS and device direction allowed; direction becomes
        // the bearing in locationListener.
        request.setInterval(2000L);
        request.setAllowGPS(true);
        request.setRequestLevel(0);
        request.setAllowDirection(true);

        // Turns on the map's my-location layer, which draws the fixes passed to locationCallback.
        map.setMyLocationEnabled(true);

        locationManager.requestLocationUpdates(request, locationListener);
    }

    @Override
    public void stopLocation() {
        if (locationManager != null) {
            // Unregisters the same listener object that startLocation registered, then hides the
            // my-location layer.
            locationManager.removeUpdates(locationListener);

            if (map != null) {
                map.setMyLocationEnabled(false);
            }
        }
    }

    @Override
    public void clearMap() {
        // Clears only the markers, circles and polygons in overlays; route overlays and the
        // location tip marker are left on the map.
        if (overlays != null) {
            overlays.clear();
        }
    }

    @Override
    public boolean hasLocationMarker() {
        return infoMarker != null;
    }

    @Override
    public void clearOverlays() {
        // References to the overlays are kept, and the next search of the same kind removes them
        // again before drawing a new one.
        if (walkingOverlay != null) {
            walkingOverlay.removeFromMap();
        }

        if (drivingOverlay != null) {
            drivingOverlay.removeFromMap();
        }
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        map.setMyLocationEnabled(enabled);
    }

    @Override
    public void setOnCameraChangeListener(final CameraChangeListener listener) {
        // Converts the SDK camera target back to this package's LatLng for both the moving and the
        // finished events; null positions are skipped.
        map.setOnCameraChangeListener(new MTMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                if (listener != null && cameraPosition != null) {
                    LatLng latLng = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
                    listener.onCameraChange(latLng);
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (listener != null && cameraPosition != null) {
                    LatLng latLng = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
                    listener.onCameraChangeFinish(latLng);
                }
            }
        });
    }

    @Override
    public void setOnZCLocationChangeListener(LocationChangeListener listener) {
        // Called from locationListener with each successful fix, before the map's callback; null
        // turns the notification off.
        this.zcLocationListener = listener;
    }

    @Override
    public void setOnMarkerClickListener(final MarkerClickListener listener, final boolean clickable) {
        if (listener != null) {
            map.setOnMarkerClickListener(new MTMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Passes the data object stored in addMarker, or null for markers added
                    // elsewhere such as the tip marker.
                    listener.onMarkerClick(marker.getObject());
                    // The same clickable flag is returned to the map as the click result for every
                    // marker.
                    return clickable;
                }
            });
        }
    }

    @Override
    public void setOnRouteSearchListener(RouteSearchListener listener) {
        this.routeSearchListener = listener;
    }
}
