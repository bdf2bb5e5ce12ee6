/*
 * Converts map model objects between the SDK's own types and the Tencent map SDK types. It covers
 * camera updates and positions, points, point lists and bounds in both directions, and circle,
 * marker, polygon, polyline, heat overlay and my-location options toward Tencent. All methods are
 * static and keep no state. Most conversions return null for a null input and catch exceptions,
 * printing the stack trace and returning null, so callers must handle a null result. Bearing is
 * mirrored by invertBearing in both directions. Point conversions are reused by the marker, heat
 * and list methods.
 */
package com.sankuai.meituan.mapsdk.tencentadapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.WeightedLatLng;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;
import com.tencent.tencentmap.mapsdk.maps.model.HeatDataNode;
import com.tencent.tencentmap.mapsdk.maps.model.HeatOverlayOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 对象转换工具
 */
class MapObjectConverter {

    /**
     * Mirrors a bearing between the two SDKs. 0 stays 0 and any other value becomes 360 minus it,
     * so 90 becomes 270 and 270 becomes 90. Applying it once in each direction restores the input.
     */
    private static float invertBearing(float bearing) {
        return bearing == 0 ? bearing : (360f - bearing);
    }

    /**
     * 将腾讯的CameraUpdate转化为美团的CameraUpdate
     *
     * @param update 腾讯的 CameraUpdate
     * @return 美团的 {@link CameraUpdate}
     */
    static com.sankuai.meituan.mapsdk.maps.CameraUpdate toMeituanCameraUpdate(com.tencent.tencentmap.mapsdk.maps.CameraUpdate update) {
        if (update == null) {
            return null;
        }

        // Does not convert anything. The own CameraUpdate holds the Tencent object inside a
        // wrapper, and the adapter can read it back through getCameraUpdate.
        return new com.sankuai.meituan.mapsdk.maps.CameraUpdate(new TencentCameraUpdateWrapper(update));
    }

    static CameraPosition toMeituanCameraPosition(com.tencent.tencentmap.mapsdk.maps.model.CameraPosition position) {
        // A null position returns null at once. A null target makes the field reads below throw,
        // which is caught and also yields null.
        if (hasNullArgument(position)) {
            return null;
        } else {
            CameraPosition cameraPosition = null;
            try {
                com.sankuai.meituan.mapsdk.maps.model.LatLng meituanLatLng = new com.sankuai.meituan.mapsdk.maps.model.LatLng(
                        position.target.latitude, position.target.longitude);
                // Zoom and tilt pass through unchanged; only bearing is mirrored.
                cameraPosition = new CameraPosition(meituanLatLng, position.zoom, position.tilt, invertBearing(position.bearing));
            }catch (Exception e){
                e.printStackTrace();
            }
            return cameraPosition;
        }

    }

    static LatLng toMeituanLatLng(com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng) {
        return latLng == null ? null : new LatLng(latLng.latitude, latLng.longitude);
    }

    static LatLngBounds toMeituanLatLngBounds(com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds bounds) {
        // Bounds is checked before its corners so that the corner reads never run on null; either
        // corner missing returns null.
        if (hasNullArgument(bounds) || hasNullArgument(bounds.northeast, bounds.southwest)) {
            return null;
        }else {
            LatLngBounds meituanBounds = null;
            try {
                LatLng southwest = new LatLng(bounds.southwest.latitude, bounds.southwest.longitude);
                LatLng northeast = new LatLng(bounds.northeast.latitude, bounds.northeast.longitude);
                meituanBounds = new LatLngBounds(southwest, northeast);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return meituanBounds;
        }
    }

    static com.tencent.tencentmap.mapsdk.maps.model.CameraPosition toTencentCameraPosition(CameraPosition position) {
        if (hasNullArgument(position)) {
            return null;
        }

        // There is no try block here, so a null target throws to the caller instead of returning
        // null.
        com.tencent.tencentmap.mapsdk.maps.model.LatLng tencentLatLng = new com.tencent.tencentmap.mapsdk.maps.model.LatLng(position.target.latitude, position.target.longitude);
        return new com.tencent.tencentmap.mapsdk.maps.model.CameraPosition(tencentLatLng, position.zoom, position.tilt, invertBearing(position.bearing));
    }

    /**
     * 将美团的CircleOptions转换为腾讯的CircleOptions
     */
    protected static CircleOptions toTencentCircleOptions(com.sankuai.meituan.mapsdk.maps.model.CircleOptions options) {
        if (!hasNullArgument()) {
            try {
                CircleOptions circleOptions = new CircleOptions();
                // A missing center leaves the center unset. Radius, stroke, colors, z-index and
                // visibility are copied in every case.
                if (options.getCenter() != null) {
                    circleOptions.center(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(options.getCenter().latitude, options.getCenter().longitude));
                }
                circleOptions.radius(options.getRadius());
                circleOptions.strokeWidth(options.getStrokeWidth());
                circleOptions.strokeColor(options.getStrokeColor());
                // z-index is narrowed to int by truncation, so 2.7 becomes 2; the polygon and
                // polyline conversions do the same.
                circleOptions.zIndex((int) options.getZIndex());
                circleOptions.fillColor(options.getFillColor());
                circleOptions.visible(options.isVisible());
                return circleOptions;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    static HeatOverlayOptions toTencentHeatOverlayOptions(final com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions options) {
        if (hasNullArgument()) {
            return null;
        }
        try {
            HeatOverlayOptions tencentOptions = new HeatOverlayOptions();
            tencentOptions.radius(options.getRadius());
            // Maps each node value to a color by taking its fourth root and comparing it with the
            // configured start points. Colors and start points are read once, when the mapper is
            // built. The start points must be ascending and hold at least one entry, with at least
            // as many colors.
            tencentOptions.colorMapper(new HeatOverlayOptions.IColorMapper() {
                int[] colors = options.getColors();
                float[] startPoints = options.getStartPoints();
                int startPointCount = startPoints.length;


                @Override
                public int colorForValue(double key) {
                    // The double square root spreads small values apart: 16 becomes 2 and 0.0625
                    // becomes 0.5.
                    double d = Math.sqrt(Math.sqrt(key));
                    int c = 0;
                    //这里对颜色进行控制以得到更有疏密区别的效果
                    key = d;

                    float firstStart = startPoints[0];
                    float lastStart = startPoints[startPointCount - 1];

                    if (key < firstStart) {
                        // Below the first start point, the first color fades in with alpha up to
                        // one third of full. With a first start of 0.5 and key 0.25, alpha is
                        // (int)(255 × 0.5 / 3) = 42.
                        c = Color.argb((int) (255f * ((float) key / firstStart / 3)), Color.red(colors[0]), Color.green(colors[0]), Color.blue(colors[0]));
                        return c;
                    } else if (key > lastStart) {
                        //密度最大时取颜色最大
                        c = Color.argb(255, Color.red(colors[startPointCount - 1]), Color.green(colors[startPointCount - 1]), Color.blue(colors[startPointCount - 1]));
                        return c;
                    } else {
                        // 未落入任何区间时首尾都取第一个点
                        int start = 0;
                        int end = 0;
                        // Finds the pair of start points that strictly encloses key; a key exactly
                        // equal to a start point matches no pair.
                        for (int i = 0; i < startPointCount - 1; i++) {
                            if (key > startPoints[i] && key < startPoints[i + 1]) {
                                start = i;
                                end = i + 1;
                                break;
                            }
                        }
                        int startColor = colors[start];
                        int endColor = colors[end];
                        // rate is key's position inside the interval, from 0 to 1. With start
                        // points 0.2 and 0.6 and key 0.4, rate is 0.5, so each channel lands
                        // halfway between the two colors.
                        float rate = (float) ((key - startPoints[start]) * 1.0) / (startPoints[end] - startPoints[start]);
                        int or = Color.red(endColor) - Color.red(startColor);
                        int og = Color.green(endColor) - Color.green(startColor);
                        int ob = Color.blue(endColor) - Color.blue(startColor);
                        int r = (int) (Color.red(startColor) + or * rate);
                        int g = (int) (Color.green(startColor) + og * rate);
                        int b = (int) (Color.blue(startColor) + ob * rate);
                        // Alpha follows rate but never drops below 0.3. Rate 0.1 gives alpha
                        // (int)(255 × 0.3) = 76, and rate 0.5 gives 127.
                        float a = rate < 0.3 ? 0.3f : rate;
                        c = Color.argb((int) (255 * a), r, g, b);
                    }
                    return c;
                }
            });
            List<HeatDataNode> tencentHeats = new ArrayList<>();
            // Weighted data is used when present and plain points only otherwise. With neither,
            // the overlay gets an empty node list.
            if (options.getWeightedData() != null) {
                for (WeightedLatLng heat : options.getWeightedData()) {
                    // Intensity is scaled by 100, so 0.5 becomes 50. Plain points below get a
                    // fixed 100, the same as intensity 1.
                    HeatDataNode heatDataNode = new HeatDataNode(toTencentLatLng(heat.latLng), heat.intensity * 100);
                    tencentHeats.add(heatDataNode);
                }
            } else if (options.getData() != null) {
                for (LatLng heat : options.getData()) {
                    HeatDataNode heatDataNode = new HeatDataNode(toTencentLatLng(heat), 100);
                    tencentHeats.add(heatDataNode);
                }
            }
            tencentOptions.nodes(tencentHeats);
            return tencentOptions;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将美团的LatLng转换为腾讯的LatLng
     */
    static com.tencent.tencentmap.mapsdk.maps.model.LatLng toTencentLatLng(LatLng latLng) {
        // Returns null for null input. The marker and heat conversions call this for their points.
        if (latLng == null) {
            return null;
        }
        try {
            return new com.tencent.tencentmap.mapsdk.maps.model.LatLng(latLng.latitude, latLng.longitude);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds toTencentLatLngBounds(LatLngBounds bounds) {
        if (hasNullArgument(bounds) || hasNullArgument(bounds.southwest, bounds.northeast)) {
            return null;
        }

        com.tencent.tencentmap.mapsdk.maps.model.LatLng southwest = new com.tencent.tencentmap.mapsdk.maps.model.LatLng(bounds.southwest.latitude, bounds.southwest.longitude);
        com.tencent.tencentmap.mapsdk.maps.model.LatLng northeast = new com.tencent.tencentmap.mapsdk.maps.model.LatLng(bounds.northeast.latitude, bounds.northeast.longitude);
        return new com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds(southwest, northeast);
    }

    static MarkerOptions toTencentMarkerOptions(com.sankuai.meituan.mapsdk.maps.model.MarkerOptions options) {
        if (hasNullArgument()) {
            return null;
        }
        try {
            MarkerOptions tencentOptions = new MarkerOptions();
            if (options.getIcon() != null) {
                // Only the icon's bitmap is carried over.
                tencentOptions.icon(BitmapDescriptorFactory.fromBitmap(options.getIcon().getBitmap()));
            }
            if (options.getPosition() != null) {
                tencentOptions.position(toTencentLatLng(options.getPosition()));
            }
            // -1 marks an unset anchor coordinate. The anchor is passed only when both U and V are
            // set; otherwise no anchor is set.
            if (options.getAnchorU() != -1 && options.getAnchorV() != -1) {
                tencentOptions.anchor(options.getAnchorU(), options.getAnchorV());
            }

            // A null or empty snippet or title is skipped rather than copied.
            if (!TextUtils.isEmpty(options.getSnippet())) {
                tencentOptions.snippet(options.getSnippet());
            }

            if (!TextUtils.isEmpty(options.getTitle())) {
                tencentOptions.title(options.getTitle());
            }

            tencentOptions.draggable(options.isDraggable());
            tencentOptions.visible(options.isVisible());
            tencentOptions.zIndex(options.getZIndex());
            tencentOptions.infoWindowEnable(options.isInfoWindowEnable());
            return tencentOptions;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将美团的MyLocationStyle转换为腾讯的MyLocationStyle
     */
    static MyLocationStyle toTencentMyLocationStyle(com.sankuai.meituan.mapsdk.maps.model.MyLocationStyle style) {
        MyLocationStyle tencentLocationStyle = null;
        try {
            if (style != null) {
                MyLocationStyle locationStyle = new MyLocationStyle();
                // The icon is set only when both the icon and its bitmap exist.
                if (style.getMyLocationIcon() != null && style.getMyLocationIcon().getBitmap() != null) {
                    locationStyle.icon(BitmapDescriptorFactory.fromBitmap(style.getMyLocationIcon().getBitmap()));
                }
                // Anchor, fill and stroke colors, stroke width (truncated to int) and location
                // type are always applied. Any exception leaves the result null.
                locationStyle
                        .anchor(style.getAnchorU(), style.getAnchorV())
                        .fillColor(style.getRadiusFillColor())
                        .strokeColor(style.getStrokeColor())
                        .strokeWidth((int) style.getStrokeWidth())
                        .myLocationType(style.getMyLocationType());
                tencentLocationStyle = locationStyle;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tencentLocationStyle;
    }

    static PolygonOptions toTencentPolygonOptions(com.sankuai.meituan.mapsdk.maps.model.PolygonOptions options) {
        if (hasNullArgument()) {
            return null;
        }
        try {
            PolygonOptions tencentOptions = new PolygonOptions();
            // Points are copied in order; a null list leaves the polygon with no points.
            if (options.getPoints() != null) {
                for (LatLng point : options.getPoints()) {
                    tencentOptions.add(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(point.latitude, point.longitude));
                }
            }

            tencentOptions.strokeWidth(options.getStrokeWidth());
            tencentOptions.visible(options.isVisible());
            tencentOptions.zIndex((int) options.getZIndex());
            tencentOptions.fillColor(options.getFillColor());
            tencentOptions.strokeColor(options.getStrokeColor());
            return tencentOptions;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将美团的PolylineOptions转换为腾讯的PolylineOptions
     */
    protected static PolylineOptions toTencentPolylineOptions(com.sankuai.meituan.mapsdk.maps.model.PolylineOptions options) {
        if (!hasNullArgument()) {
            try {
                PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.zIndex((int) options.getZIndex());
                polylineOptions.visible(options.isVisible());
                if (options.getPoints() != null) {
                    for (LatLng point : options.getPoints()) {
                        polylineOptions.add(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(point.latitude, point.longitude));
                    }
                }

                // A custom texture takes precedence: when texturing is on, the line is drawn as an
                // arrow texture and any dotted setting is ignored. Otherwise, line type 1 or a
                // dotted flag gives a pattern of 30 on and 15 off.
                if (options.isUseTexture() && options.getCustomTexture() != null) {
                    polylineOptions.arrow(true);
                    polylineOptions.arrowTexture(BitmapDescriptorFactory.fromBitmap(options.getCustomTexture().getBitmap()));
                } else if (options.getLineType() == 1 || options.isDottedLine()) {
                    List<Integer> pattern = new ArrayList<>();
                    pattern.add(30);
                    pattern.add(15);
                    polylineOptions.pattern(pattern);
                }

                // The line type is passed on even when the texture branch ran.
                polylineOptions.setLineType(options.getLineType());
                polylineOptions.width(options.getWidth());
                polylineOptions.color(options.getColor());
                if (options.getColorValues() != null) {
                    List<Integer> colorValueList = options.getColorValues();
                    // Each color is unboxed and paired with its own position as its index, so
                    // three colors give indexes 0, 1 and 2. A null entry makes unboxing throw, and
                    // the whole conversion returns null.
                    Integer[] colorValues = colorValueList.toArray(new Integer[options.getColorValues().size()]);
                    int[] colors = new int[colorValues.length];
                    int[] colorIndexes = new int[colorValues.length];
                    for (int i = 0; i < colorValues.length; i++) {
                        colors[i] = colorValues[i];
                        colorIndexes[i] = i;
                    }
                    polylineOptions.colors(colors, colorIndexes);
                }

                return polylineOptions;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    static List<LatLng> toMeituanLatLngs(List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> points) {
        if (hasNullArgument()) {
            return null;
        }

        try {
            List<LatLng> meituanLatLngs = new ArrayList<>();
            // Each point goes through toMeituanLatLng, so null entries stay null in the result.
            // Any exception while iterating, such as on a null list, is printed and yields null.
            for (com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng : points) {
                meituanLatLngs.add(toMeituanLatLng(latLng));
            }
            return meituanLatLngs;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns true when the array itself is null or holds any null element. Called with no
     * arguments, it returns false.
     */
    private static boolean hasNullArgument(Object... objects) {
        if (objects != null) {
            for (Object object : objects) {
                if (object == null) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
