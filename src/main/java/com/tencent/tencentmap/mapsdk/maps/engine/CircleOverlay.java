/*
 * Draws a filled, stroked circle on the map by giving the map engine a Polygon2D that holds a
 * center, a radius and a scale instead of explicit vertices. setOptions passes a CircleOptions to
 * setCenter, setRadius and the inherited style setters, and raises needsUpdate. update adds the
 * polygon once and keeps the returned id, then resends the polygon whenever needsUpdate is set.
 * After the first radius, each new radius is sent as a scale of that first converted radius. draw
 * removes the polygon while the circle is hidden, and onTap tests a screen point against the
 * center and radius.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Color;
import android.graphics.Point;

import com.tencent.map.lib.basemap.data.DoublePoint;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.map.lib.mapstructure.Polygon2D;
import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class CircleOverlay extends BaseOverlay {
    /**
     * Default center in E6 coordinates, used until setCenter or setOptions replaces it; destroy
     * sets it to null.
     */
    private GeoPoint center = new GeoPoint(39909230, 116397428);
    private double radius = 1000;
    /**
     * -1 means no radius has been set yet. The first converted radius is kept here, and later
     * radii only change scale.
     */
    private double lastRadius = -1;
    private float scale = 1.0f;
    private MapController mapController = null;
    private CircleOptions circleOptions;
    private Circle circle;
    private List<GeoPoint> points = new ArrayList<>();
    Polygon2D polygon;

    public CircleOverlay(MapController mapController) {
        this.mapController = mapController;
        polygon = new Polygon2D();
        polygon.polygonId = -1;
    }

    /**
     * Splits a packed ARGB int into the red, green, blue, alpha order the polygon fields use, e.g.
     * 0x80FF0000 gives {255, 0, 0, 128}.
     */
    private int[] toRgba(int color) {
        return new int[]{Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color)};
    }


    public void setRadius(double radius) {
        if(radius< 0){
            return;
        }
        // Negative radii were already ignored above; zero is replaced by a tiny positive radius.
        if(radius == 0) {
            radius = 0.0000000001;
        }
        // The conversion needs the latitude of the options' center, so calls made before
        // setOptions has stored options do nothing; setOptions assigns circleOptions before
        // calling here for this reason.
        if( circleOptions == null || circleOptions.getCenter() == null) {
            return;
        }
        float newRadius =  (float)GeoConverter.metersToRadius(radius,circleOptions.getCenter().latitude);
        // the scale is relative to the first radius the polygon was built with
        if (lastRadius == -1.0f) {
            lastRadius = newRadius;
            scale = 1.0f;
        } else {
            if(lastRadius == 0) {
                lastRadius = 0.0000000001;
            }
            // Example: if the first converted radius was 0.01 and the new one is 0.03, scale
            // becomes 3.0 while originalRadius stays 0.01.
            scale = (float) (newRadius / lastRadius);
        }
        this.radius = newRadius;
        needsUpdate = true;
    }

    public void setCenter(GeoPoint newCenter) {
        if (newCenter != null) {
            if (center == null) {
                center = new GeoPoint(newCenter.getLatitudeE6(), newCenter.getLongitudeE6());
            } else {
                center.setLatitudeE6(newCenter.getLatitudeE6());
                center.setLongitudeE6(newCenter.getLongitudeE6());
            }
            needsUpdate = true;
        }

    }

    public void setCircle(Circle circle) {
        this.circle = circle;
    }

    public void setOptions(CircleOptions options) {
        if (options == null) {
            return;
        }
        circleOptions = options;
        LatLng gl = options.getCenter();
        if (gl != null) {
            setCenter(GeoConverter.toGeoPoint(gl));
        }
        setRadius(options.getRadius());
        setStrokeWidth(options.getStrokeWidth());
        setStrokeColor(options.getStrokeColor());
        setFillColor(options.getFillColor());
        setZIndex((float) options.getZIndex());
        setVisible(options.isVisible());
        circleOptions = options;
        needsUpdate = true;
    }

    @Override
    public boolean onTap(float x, float y) {
        boolean correct = false;
        if (center != null) {
            GeoPoint currentPoint = mapController.getMap().getProjection().fromScreenLocation(new DoublePoint(x, y));
            // A hit when the straight-line distance between the tapped point and the center,
            // measured in E6 coordinate units, does not exceed the stored converted radius.
            if (Math.hypot(currentPoint.getLatitudeE6() - center.getLatitudeE6(),
                    currentPoint.getLongitudeE6() - center.getLongitudeE6()) <=radius) {
                correct = true;
            }
        }
        return correct;
    }


    @Override
    public void prepare() {

    }

    @Override
    public void draw(GL10 gl) {
        if(!isVisible()){
            // Setting the id back to -1 makes the next visible frame add the polygon again through
            // update.
            mapController.getMap().removePolygon(polygon.polygonId);
            polygon.polygonId = -1;
        } else {
            update();
        }
    }

    @Override
    public void update() {
        // Does nothing unless the polygon has never been added or a setter has raised needsUpdate.
        if (polygon.polygonId < 0 || needsUpdate) {
            polygon.color = toRgba(fillColor);
            polygon.borderColor = toRgba(strokeColor);
            polygon.borderWidth = strokeWidth;
            polygon.pointsCount = 128;
            polygon.polygonMode = 1;
            polygon.originalRadius = (float) lastRadius;
            polygon.scale = scale;
            polygon.zIndex = zIndex;
            if (center != null) {
                // Latitude goes into centerX and longitude into centerY.
                polygon.centerX = center.getLatitudeE6();
                polygon.centerY = center.getLongitudeE6();
            }
            // No vertices are sent; the engine builds the shape from center, originalRadius and
            // scale.
            polygon.points = new Point[0];
            if (-1 == polygon.polygonId) {
                polygon.polygonId = mapController.getMap().addPolygon(polygon);
            } else if (needsUpdate) {
                mapController.getMap().updatePolygon(polygon);
            }
            needsUpdate = false;
        }
    }

    @Override
    public void destroy() {
        if(polygon != null){
            mapController.getMap().removePolygon(polygon.polygonId);
        }
        // Resetting lastRadius makes the next setRadius take a new base radius with scale 1.
        lastRadius = -1.0;
        center = null;
        circle = null;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
