/*
 * The map field is a dynamic proxy whose handler dispatches on method name only. It records
 * markers, polyline points, the two listeners and the camera in the public fields, which tests
 * read directly. Each marker is its own proxy, backed by a property map seeded from its options.
 * Camera moves fire the change listener and any trailing callback synchronously. Every unhandled
 * method and every auxiliary object (Polyline, UiSettings, Projection) answers with zero, false or
 * null.
 */
package com.sankuai.meituan.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.Projection;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.CamerParameter;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test stand-in for Tencent's native map engine (its .so files cannot load on the JVM): a TencentMap
 * that keeps markers, polylines, the marker-click and camera listeners and the camera, and draws nothing.
 * A test "taps" a marker with {@link #click} and sees camera moves finish at once.
 */
public class FakeTencentEngine {
    /**
     * Holds marker proxies in add order. Marker.remove and clear take them out.
     */
    public final List<Marker> markers = new ArrayList<>();
    /**
     * Keeps only the point lists, not the Polyline objects, and clear leaves it untouched.
     */
    public final List<List<LatLng>> polylines = new ArrayList<>();
    public TencentMap.OnMarkerClickListener markerClickListener;
    public TencentMap.OnCameraChangeListener cameraChangeListener;
    /**
     * The starting camera is at (0, 0), zoom 10. The last two arguments stay 0 in every position
     * this class builds.
     */
    public CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    /**
     * Overloads with the same name fall into the same case, which is why the camera case inspects
     * args.length.
     */
    public final TencentMap map = proxy(TencentMap.class, new InvocationHandler() {
        @Override
        public Object invoke(Object p, Method m, Object[] args) {
            switch (m.getName()) {
                case "addMarker":
                    Marker marker = newMarker((MarkerOptions) args[0]);
                    markers.add(marker);
                    return marker;
                case "addPolyline":
                    polylines.add(((PolylineOptions) args[0]).getPoints());
                    return proxy(Polyline.class, null);
                case "setOnMarkerClickListener":
                    markerClickListener = (TencentMap.OnMarkerClickListener) args[0];
                    return null;
                case "setOnCameraChangeListener":
                    cameraChangeListener = (TencentMap.OnCameraChangeListener) args[0];
                    return null;
                case "moveCamera":
                case "animateCamera":
                    // Only a newLatLngZoom update moves the camera; any other update keeps it but
                    // still notifies. For example, an update to (31, 121) at zoom 15 sets camera
                    // to that target, then calls onCameraChange and then onCameraChangeFinished.
                    CamerParameter params = ((CameraUpdate) args[0]).getParams();
                    if (params.newLatLngZoom_latLng != null) {
                        camera = new CameraPosition(params.newLatLngZoom_latLng, params.newLatLngZoom_zoom, 0, 0);
                    }
                    if (cameraChangeListener != null) {
                        cameraChangeListener.onCameraChange(camera);
                        cameraChangeListener.onCameraChangeFinished(camera);
                    }
                    // Any overload whose last argument is a CancelableCallback gets onFinish at
                    // once. A one-argument call has no callback.
                    if (args.length > 1 && args[args.length - 1] instanceof TencentMap.CancelableCallback) {
                        ((TencentMap.CancelableCallback) args[args.length - 1]).onFinish();
                    }
                    return null;
                case "getCameraPosition":
                    return camera;
                case "getUiSettings":
                    return proxy(UiSettings.class, null);
                case "getProjection":
                    return proxy(Projection.class, null);
                // Only the markers are emptied; polylines, listeners and camera stay.
                case "clear":
                    markers.clear();
                    return null;
                default:
                    // This includes Object's equals, hashCode and toString on the map proxy.
                    return defaultValue(m);
            }
        }
    });

    /**
     * Returns false when no listener is set, otherwise the listener's answer.
     */
    public boolean click(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /**
     * A setter stores its argument under the name minus "set", first letter lowercased:
     * setVisible(false) stores "visible", so isVisible then returns false. A getter or is-method
     * answers only for a stored key. For example, getTitle with no prior setTitle falls through to
     * defaultValue and returns null.
     */
    private Marker newMarker(final MarkerOptions options) {
        final Map<String, Object> state = new HashMap<>();
        state.put("position", options.getPosition());
        state.put("visible", options.isVisible());
        return proxy(Marker.class, new InvocationHandler() {
            @Override
            public Object invoke(Object p, Method m, Object[] args) {
                String name = m.getName();
                // equals and hashCode go by identity so that markers.remove(p) finds this very
                // proxy. Under defaultValue, equals would return false and nothing would ever be
                // removed.
                if (name.equals("equals")) {
                    return p == args[0];
                } else if (name.equals("hashCode")) {
                    return System.identityHashCode(p);
                } else if (name.equals("remove")) {
                    markers.remove(p);
                    return null;
                } else if (name.startsWith("set") && args != null && args.length == 1) {
                    state.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), args[0]);
                    return null;
                } else if (name.startsWith("get") && state.containsKey(Character.toLowerCase(name.charAt(3)) + name.substring(4))) {
                    return state.get(Character.toLowerCase(name.charAt(3)) + name.substring(4));
                } else if (name.startsWith("is") && state.containsKey(Character.toLowerCase(name.charAt(2)) + name.substring(3))) {
                    return state.get(Character.toLowerCase(name.charAt(2)) + name.substring(3));
                }
                return defaultValue(m);
            }
        });
    }

    /**
     * Numeric primitives get their zero, boolean gets false, and everything else, including void,
     * gets null.
     */
    private static Object defaultValue(Method m) {
        Class<?> t = m.getReturnType();
        if (t == boolean.class) return false;
        if (t == int.class) return 0;
        if (t == long.class) return 0L;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        return null;
    }

    /**
     * A null handler gives a proxy in which every method answers with defaultValue.
     * Proxy.newProxyInstance accepts only interfaces, so each type passed here is used as an
     * interface.
     */
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        if (handler == null) {
            handler = new InvocationHandler() {
                @Override
                public Object invoke(Object p, Method m, Object[] args) {
                    return defaultValue(m);
                }
            };
        }
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, handler);
    }
}
