/*
 * Keeps a filled polygon in step with the map's native polygon layer and, when the options carry
 * text, tries to place a label inside it. Points arrive through applyOptions or setGeoPoints as E6
 * GeoPoints. syncPolygon copies them, with the colors and stroke width, into a Polygon2D and adds
 * or updates it through the MapContext; draw, onDraw and update drive it. Label placement samples
 * interior grid points, measures each one's clearance from the edges and centers a square on the
 * sample with the largest clearance; camera changes re-run the fitting. destroy unhooks the
 * listener, the native polygon and the label, and releases the text bitmap.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextPaint;

import com.tencent.map.lib.MapContext;
import com.tencent.map.lib.basemap.data.DoublePoint;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.map.lib.mapstructure.Polygon2D;
import com.tencent.map.lib.util.StringUtil;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * dirty, visible, fillColor, strokeColor and strokeWidth are inherited from BaseOverlay; dirty is
 * what makes syncPolygon push changes to an already added polygon.
 */
public class PolygonOverlay extends BaseOverlay implements ChangeListener, Element {

    private MapContext layerManager;
    private MapController mapView = null;
    private List<GeoPoint> points = new ArrayList<>();
    /**
     * A polygonId of -1 means the polygon is not currently in the native map, which makes the next
     * syncPolygon add it.
     */
    Polygon2D polygon2D;
    private PolygonOptions options;
    /**
     * Zero-length array used only as a monitor around reads and writes of textCache.
     */
    private byte[] lock = new byte[0];
    private TextCache textCache = new TextCache();
    /**
     * Receives the label anchor that fitLabelAtPoint writes, and then serves as the label
     * position.
     */
    private GeoPoint tempPoint = new GeoPoint();
    /**
     * Holds the E6 square from getSegmentBounds, with longitude on x and latitude on y;
     * fitLabelInBounds reuses whatever the last fitLabelAtPoint stored here.
     */
    private Rect screenBounds = new Rect();
    /**
     * Filled by the first getPixelBounds call that finds points, and returned from then on.
     */
    private Rect cachedPixelBounds;
    /**
     * Set after the first label creation attempt, so a null result is not retried.
     */
    private boolean labelCreated = false;
    /**
     * Guards bindLabel so the label id and polygon id are bound only once.
     */
    private boolean listenerRegistered = false;
    private LabelOverlay labelOverlay;
    private String labelKey;

    /**
     * The camera listener is registered only when the options carry text; onCameraChange then
     * refits the label. The native polygon is not created here: polygonId -1 defers that to the
     * first syncPolygon.
     */
    public PolygonOverlay(MapController mapView, PolygonOptions options) {
        this.mapView = mapView;
        this.polygon2D = new Polygon2D();
        this.polygon2D.polygonId = -1;
        this.options = options;
        layerManager = this.mapView.getMapContext();
        if (options != null && !StringUtil.isEmpty(options.getText())) {
            layerManager.addCameraChangeListener(this);
        }
    }

    /**
     * Cross product of the vectors O→A and O→B. It is zero when the three points are collinear and
     * positive when B lies counter-clockwise of A around O; for example, O(0,0), A(1,0), B(0,1)
     * gives 1.
     */
    private double cross(double ox, double oy, double ax, double ay, double bx, double by) {
        return (ax - ox) * (by - oy) - (bx - ox) * (ay - oy);
    }

    private boolean segmentsIntersect(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4) {
        // Parallel or collinear segments give a zero denominator and are reported as not
        // intersecting, even when they overlap.
        double denominator = (x2 - x1) * (y4 - y3) - (y2 - y1) * (x4 - x3);
        if (denominator == 0.0) return false;
        // t and u are the parameters along the first and second segment; both lying in [0,1] means
        // the crossing is on both segments. Example: (0,0)-(2,2) and (0,2)-(2,0) give denominator
        // -8 and t = u = 0.5.
        double t = ((y1 - y3) * (x4 - x3) - (x1 - x3) * (y4 - y3)) / denominator;
        double u = ((y1 - y3) * (x2 - x1) - (x1 - x3) * (y2 - y1)) / denominator;
        return t >= 0 && t <= 1 && u >= 0 && u <= 1;
    }

    private boolean isOnSegment(double x, double y, double x1, double y1, double x2, double y2) {
        // Requires collinearity within 1e-9 and a position inside the segment's bounding box on
        // both axes, so endpoints count as on the segment.
        return Math.abs(cross(x, y, x1, y1, x2, y2)) < 1.0E-9 && (x - x1) * (x - x2) <= 0 && (y - y1) * (y - y2) <= 0;
    }

    // Finds the closest edge to the point, then steps away from it until a circle
    // around the stepped point touches an edge; returns that circle's radius.
    private double findNearestEdgeDistance(LatLng point, Segment[] segments, LatLng result) {
        // segments must be non-empty, because segments[0] seeds the minimum. Ties keep the earlier
        // segment because the comparison is strict.
        int segmentCount = segments.length;
        LatLng nearestStart = new LatLng(0.0, 0.0);
        LatLng nearestEnd = new LatLng(0.0, 0.0);
        Segment first = segments[0];
        LatLng firstStart = first.endpoints[0];
        LatLng firstEnd = first.endpoints[1];
        double minDistance = GeometryUtil.distanceToSegment(point, firstStart, firstEnd);
        nearestStart.latitude = firstStart.latitude;
        nearestStart.longitude = firstStart.longitude;
        nearestEnd.latitude = firstEnd.latitude;
        nearestEnd.longitude = firstEnd.longitude;

        for (int i = 1; i < segmentCount; ++i) {
            Segment segment = segments[i];
            LatLng start = segment.endpoints[0];
            LatLng end = segment.endpoints[1];
            double distance = GeometryUtil.distanceToSegment(point, start, end);
            if (distance < minDistance) {
                nearestStart.latitude = start.latitude;
                nearestStart.longitude = start.longitude;
                nearestEnd.latitude = end.latitude;
                nearestEnd.longitude = end.longitude;
                minDistance = distance;
            }
        }

        // step is passed to GeometryUtil.offsetPoint and grows by 5 after each candidate whose
        // circle touches no edge; the loop ends only once some circle touches an edge.
        int step = 0;
        LatLng foot = GeometryUtil.nearestPointOnSegment(point, nearestStart, nearestEnd);
        LatLng center = new LatLng(0.0, 0.0);
        double radius = 0.0;
        boolean touched = false;
        int iteration = 0;

        while (!touched) {
            LatLng candidate = GeometryUtil.offsetPoint(point, foot, step);
            double candidateRadius = GeometryUtil.distance(candidate, foot);
            for (int i = 0; i < segmentCount; ++i) {
                Segment segment = segments[i];
                if (GeometryUtil.circleIntersectsSegment(candidate, candidateRadius, segment.endpoints[0], segment.endpoints[1])) {
                    touched = true;
                    break;
                }
            }

            // On a miss the candidate becomes the new center. On a hit in the first iteration, the
            // hit candidate and its radius are kept. On a later hit, the previous center and
            // radius stand, so the result is the last circle that cleared every edge.
            if (!touched) {
                center.latitude = candidate.latitude;
                center.longitude = candidate.longitude;
                step += 5;
            } else if (iteration == 0) {
                center.latitude = candidate.latitude;
                center.longitude = candidate.longitude;
            } else {
                candidateRadius = radius;
            }

            ++iteration;
            radius = candidateRadius;
        }

        result.latitude = center.latitude;
        result.longitude = center.longitude;
        return radius;
    }

    /**
     * Returns the largest edge clearance among the interior grid samples and writes that sample's
     * circle center into anchor. With no interior samples it returns 0.0 and leaves anchor as it
     * was passed in.
     */
    private double findLabelAnchor(Segment[] segments, LatLng anchor) {
        List<GeoPoint> gridPoints = sampleGridPoints();
        if (gridPoints == null || gridPoints.isEmpty()) {
            return 0.0;
        }

        List<LatLng> latLngList = GeoConverter.toLatLngs(gridPoints);
        if (latLngList == null || latLngList.isEmpty()) {
            return 0.0;
        }

        int pointCount = latLngList.size();
        LatLng[] nearestPoints = new LatLng[pointCount];
        double[] distances = new double[pointCount];

        for (int i = 0; i < pointCount; ++i) {
            nearestPoints[i] = new LatLng(0.0, 0.0);
            distances[i] = findNearestEdgeDistance(latLngList.get(i), segments, nearestPoints[i]);
            // A NaN clearance is treated as 0, so it can never win the maximum below.
            if (Double.isNaN(distances[i])) {
                distances[i] = 0.0;
            }
        }

        double maxDistance = distances[0];
        int maxIndex = 0;

        // The strict comparison keeps the first sample on ties.
        for (int i = 1; i < pointCount; ++i) {
            if (distances[i] > maxDistance) {
                maxDistance = distances[i];
                maxIndex = i;
            }
        }

        anchor.latitude = nearestPoints[maxIndex].latitude;
        anchor.longitude = nearestPoints[maxIndex].longitude;
        return distances[maxIndex];
    }

    /**
     * Builds a square with half-side distance, in degrees, around the anchor and scales it to
     * truncated E6 integers. left holds the larger longitude and top the larger latitude, matching
     * getPixelBounds, so width() and height() are negative while centerX() and centerY() still
     * give the anchor. Example: anchor (30.0, 120.0) with distance 0.01 gives left ≈ 120010000,
     * right ≈ 119990000 and center x 120000000.
     */
    private Rect getSegmentBounds(Segment[] segments) {
        LatLng anchor = new LatLng(0.0, 0.0);
        double distance = findLabelAnchor(segments, anchor);
        double left = (anchor.longitude + distance) * 1E6;
        double top = (anchor.latitude + distance) * 1E6;
        double right = (anchor.longitude - distance) * 1E6;
        double bottom = (anchor.latitude - distance) * 1E6;
        return new Rect((int) left, (int) top, (int) right, (int) bottom);
    }

    /**
     * Returns 1 for every rectangle and text, so both fit methods below also return 1.
     */
    private int fitsLabel(Rect rect, String text) {
        return 1;
    }

    /**
     * Projects the four corners of the stored screenBounds square to the screen and passes their
     * axis-aligned box to fitsLabel. Until fitLabelAtPoint has run, screenBounds is an empty Rect
     * at the origin.
     */
    private int fitLabelInBounds(String text, Projection2 projection) {
        GeoPoint topLeft = new GeoPoint(screenBounds.top, screenBounds.left);
        GeoPoint topRight = new GeoPoint(screenBounds.top, screenBounds.right);
        GeoPoint bottomRight = new GeoPoint(screenBounds.bottom, screenBounds.right);
        GeoPoint bottomLeft = new GeoPoint(screenBounds.bottom, screenBounds.left);

        DoublePoint[] projected = getBoundingBox(new DoublePoint[]{
                projection.toScreenLocation(topLeft),
                projection.toScreenLocation(topRight),
                projection.toScreenLocation(bottomRight),
                projection.toScreenLocation(bottomLeft)
        });

        // Index 0 holds the minimum x and y and index 1 the maximum, so this Rect is ordered
        // normally in screen space.
        Rect bounds = new Rect((int) projected[0].x, (int) projected[0].y, (int) projected[1].x, (int) projected[1].y);
        return fitsLabel(bounds, text);
    }

    @Override
    public void onCameraChange(CameraStatus.ChangeType changeType) {
        // NO_CHANGED events are ignored. The layerManager check also makes this do nothing after
        // destroy.
        if (changeType != CameraStatus.ChangeType.NO_CHANGED && layerManager != null) {
            Projection2 projection = layerManager.getProjection();
            updateLabel(projection);
        }
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void drawElement(DrawContext context, Projection2 projection) {
    }

    /**
     * Recomputes screenBounds from the current points and writes its center into anchor as E6
     * latitude and longitude. It then tests the projected square in the same way as
     * fitLabelInBounds. The polygon needs points here, because both buildSegments and
     * sampleGridPoints dereference them.
     */
    private int fitLabelAtPoint(String text, GeoPoint anchor, Projection2 projection) {
        screenBounds = getSegmentBounds(buildSegments());
        anchor.setLatitudeE6(screenBounds.centerY());
        anchor.setLongitudeE6(screenBounds.centerX());

        GeoPoint topLeft = new GeoPoint(screenBounds.top, screenBounds.left);
        GeoPoint topRight = new GeoPoint(screenBounds.top, screenBounds.right);
        GeoPoint bottomRight = new GeoPoint(screenBounds.bottom, screenBounds.right);
        GeoPoint bottomLeft = new GeoPoint(screenBounds.bottom, screenBounds.left);

        DoublePoint[] projected = getBoundingBox(new DoublePoint[]{
                projection.toScreenLocation(topLeft),
                projection.toScreenLocation(topRight),
                projection.toScreenLocation(bottomRight),
                projection.toScreenLocation(bottomLeft)
        });

        Rect bounds = new Rect((int) projected[0].x, (int) projected[0].y, (int) projected[1].x, (int) projected[1].y);
        return fitsLabel(bounds, text);
    }

    @Override
    public Rect getBounds(Projection2 projection) {
        // Combines the polygon's E6 bounds and the label's bounds by taking the larger left and
        // top and the smaller right and bottom. When either side is missing, it contributes a zero
        // Rect to this combination.
        Rect polygonBounds = new Rect(0, 0, 0, 0);
        if (this.polygon2D != null && getPixelBounds() != null) {
            polygonBounds = getPixelBounds();
        }

        Rect labelBounds = new Rect(0, 0, 0, 0);
        if (this.labelOverlay != null) {
            labelBounds = labelOverlay.getLabelBounds(projection);
        }

        Rect result = new Rect();
        result.left = Math.max(polygonBounds.left, labelBounds.left);
        result.top = Math.max(polygonBounds.top, labelBounds.top);
        result.right = Math.min(polygonBounds.right, labelBounds.right);
        result.bottom = Math.min(polygonBounds.bottom, labelBounds.bottom);
        return result;
    }

    /**
     * Returns {min corner, max corner} of the given points; the array must be non-empty.
     */
    private DoublePoint[] getBoundingBox(DoublePoint[] points) {
        int count = points.length;
        double minX = points[0].x;
        double minY = points[0].y;
        double maxX = points[0].x;
        double maxY = points[0].y;

        for (int i = 1; i < count; ++i) {
            double x = points[i].x;
            double y = points[i].y;
            if (x < minX) {
                minX = x;
            }
            if (x > maxX) {
                maxX = x;
            }
            if (y < minY) {
                minY = y;
            }
            if (y > maxY) {
                maxY = y;
            }
        }

        return new DoublePoint[]{
                new DoublePoint(minX, minY),
                new DoublePoint(maxX, maxY)
        };
    }

    /**
     * Hiding removes the native polygon and resets its id to -1, so the next visible sync adds it
     * again. With text, a pass in which the polygon spans 5 pixels or less neither syncs nor
     * draws. The label is created on the first large-enough pass only and bound to the polygon id
     * once.
     */
    public synchronized void draw(DrawContext context, Projection2 projection, GL10 gl) {
        if (!isVisible()) {
            mapView.getMapContext().removePolygon(polygon2D.polygonId);
            polygon2D.polygonId = -1;
            return;
        }

        if (!StringUtil.isEmpty(options.getText())) {
            if (isLargeEnough(projection)) {
                if (!labelCreated) {
                    labelOverlay = createLabelOverlay(projection);
                    labelCreated = true;
                }

                onDraw(gl);
                if (labelOverlay != null) {
                    labelOverlay.drawLabel(context, projection);
                    // labelKey keeps the label id as a string after each draw.
                    labelKey = "" + labelOverlay.getLabelId();
                    if (!listenerRegistered) {
                        layerManager.bindLabel(labelOverlay.getLabelId(), getPolygonId());
                        listenerRegistered = true;
                    }
                }
            }
        } else {
            // Without text the polygon is synced directly, with no on-screen size check.
            update();
        }
    }

    @Override
    public void onDraw(GL10 gl) {
        // Uses the same hide handling as draw. Otherwise it syncs, which does work only when the
        // polygon is new or dirty.
        if (!isVisible()) {
            mapView.getMapContext().removePolygon(polygon2D.polygonId);
            polygon2D.polygonId = -1;
        } else {
            update();
        }
    }

    @Override
    public void update() {
        syncPolygon();
    }

    /**
     * Projects the corners of the E6 bounds to the screen and requires the box to exceed 5 pixels
     * in both width and height. Example: a box 40 pixels wide and 4 high fails, because 4 is not
     * above 5.
     */
    private boolean isLargeEnough(Projection2 projection) {
        if (polygon2D == null) {
            return false;
        }

        Rect bounds = getPixelBounds();
        if (bounds == null) {
            return false;
        }
        GeoPoint topLeft = new GeoPoint(bounds.top, bounds.left);
        GeoPoint bottomRight = new GeoPoint(bounds.bottom, bounds.right);
        GeoPoint bottomLeft = new GeoPoint(bounds.bottom, bounds.left);
        GeoPoint topRight = new GeoPoint(bounds.top, bounds.right);

        DoublePoint p1 = projection.toScreenLocation(topLeft);
        DoublePoint p2 = projection.toScreenLocation(bottomRight);
        DoublePoint p3 = projection.toScreenLocation(bottomLeft);
        DoublePoint p4 = projection.toScreenLocation(topRight);
        // The corner order does not matter, since only the minimum and maximum are kept.
        DoublePoint[] boundingBox = getBoundingBox(new DoublePoint[]{p1, p4, p2, p3});

        Rect minRect = new Rect((int) boundingBox[0].x, (int) boundingBox[0].y, (int) boundingBox[1].x, (int) boundingBox[1].y);
        return Math.abs(minRect.width()) > 5 && Math.abs(minRect.height()) > 5;
    }

    /**
     * Re-creates textCache under the lock if destroy cleared it. fitLabelAtPoint is called for its
     * side effects: it refreshes screenBounds and writes the anchor into tempPoint, which becomes
     * the label position.
     */
    private LabelOverlay createLabelOverlay(Projection2 projection) {
        if (layerManager == null) {
            return null;
        }

        String text = options.getText();
        if (StringUtil.isEmpty(text)) {
            return null;
        }

        synchronized (lock) {
            if (textCache == null) {
                textCache = new TextCache();
            }
        }

        fitLabelAtPoint(text, tempPoint, projection);
        // No label text bitmap is produced, so no label is built.
        Object[] placement = null;
        // placement is read as {icon key, bitmap}, and the bitmap must not be recycled. The label
        // is centered on tempPoint and takes the polygon's z-index.
        if (placement != null && placement.length >= 2) {
            Bitmap bitmap = (Bitmap) placement[1];
            if (bitmap != null && !bitmap.isRecycled()) {
                LabelOptions labelOptions = new LabelOptions()
                        .flat(false)
                        .anchor(0.5F, 0.5F)
                        .position(tempPoint)
                        .icons((String) placement[0], new Bitmap[]{bitmap})
                        .zIndex((int) options.getZIndex());

                return new LabelOverlay(labelOptions);
            }
        }

        return null;
    }

    /**
     * Refits against the stored screenBounds instead of recomputing the anchor. An existing label
     * only has its icons replaced and keeps its position.
     */
    private void updateLabel(Projection2 projection) {
        if (layerManager != null) {
            String text = options.getText();
            if (!StringUtil.isEmpty(text)) {
                synchronized (lock) {
                    if (textCache == null) {
                        textCache = new TextCache();
                    }
                }

                fitLabelInBounds(text, projection);
                // No label text bitmap is produced, so the label is left unchanged.
                Object[] placement = null;
                if (placement != null && placement.length >= 2) {
                    Bitmap bitmap = (Bitmap) placement[1];
                    if (bitmap != null && !bitmap.isRecycled()) {
                        if (labelOverlay == null) {
                            LabelOptions labelOptions = new LabelOptions()
                                    .flat(false)
                                    .anchor(0.5F, 0.5F)
                                    .position(tempPoint)
                                    .icons((String) placement[0], new Bitmap[]{bitmap});

                            labelOverlay = new LabelOverlay(labelOptions);
                        } else {
                            labelOverlay.updateIcons((String) placement[0], new Bitmap[]{bitmap});
                        }
                    }
                }
            }
        }
    }

    /**
     * The camera listener is removed before anything is cleared, and the label is removed through
     * layerManager before that reference is nulled. Afterwards mapView and layerManager are null.
     */
    @Override
    public void destroy() {
        layerManager.removeCameraChangeListener(this);
        if (polygon2D != null) {
            mapView.getMapContext().removePolygon(this.polygon2D.polygonId);
        }

        if (points != null) {
            points.clear();
            points = null;
        }

        mapView = null;
        // textCache is released under the same lock that its lazy re-creation uses.
        synchronized (lock) {
            if (textCache != null) {
                textCache.releaseBitmap();
                textCache = null;
            }
        }

        if (labelOverlay != null) {
            layerManager.removeLabel(labelOverlay);
            labelOverlay = null;
        }

        layerManager = null;
        labelCreated = false;
    }

    @Override
    public void onRemove() {
        super.onRemove();
    }

    /**
     * Does work only when the native polygon has not been added (id below 0) or dirty is set, and
     * it needs at least 3 points. With fewer points it returns early and leaves dirty as it was,
     * so a later call retries. An id of -1 adds the polygon and stores the returned id; otherwise
     * the existing polygon is updated. dirty is cleared only after a render is requested.
     */
    private void syncPolygon() {
        if (polygon2D.polygonId < 0 || dirty) {
            if (points == null || points.size() <= 2) {
                return;
            }

            polygon2D.color = toRgbaArray(fillColor);
            polygon2D.borderColor = toRgbaArray(strokeColor);
            polygon2D.borderWidth = strokeWidth;
            polygon2D.polygonMode = 1;
            polygon2D.zIndex = getZIndex();

            int pointCount = points.size();
            polygon2D.points = new Point[pointCount];
            for (int i = 0; i < pointCount; ++i) {
                GeoPoint point = points.get(i);
                // Native points are stored as x = longitude E6 and y = latitude E6.
                polygon2D.points[i] = new Point(point.getLongitudeE6(), point.getLatitudeE6());
            }

            if (-1 == polygon2D.polygonId) {
                polygon2D.polygonId = mapView.getMapContext().addPolygon(polygon2D);
            } else if (dirty) {
                mapView.getMapContext().updatePolygon(polygon2D);
            }

            mapView.getMapContext().requestRender();
            dirty = false;
        }
    }

    /**
     * Splits an ARGB int into {red, green, blue, alpha}, with alpha last. Example: 0x80FF0000
     * becomes {255, 0, 0, 128}.
     */
    private int[] toRgbaArray(int color) {
        return new int[]{Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color)};
    }

    /**
     * n points give n edges: consecutive pairs plus a closing edge from the last point back to the
     * first. A single point yields one zero-length edge; an empty list makes get(pointCount - 1)
     * throw.
     */
    private Segment[] buildSegments() {
        List<GeoPoint> geoPoints = getPoints();
        List<LatLng> latLngs = GeoConverter.toLatLngs(geoPoints);
        int pointCount = geoPoints.size();
        List<Segment> segments = new ArrayList<>();

        for (int i = 0; i < pointCount - 1; ++i) {
            segments.add(new Segment(latLngs.get(i), latLngs.get(i + 1)));
        }

        segments.add(new Segment(latLngs.get(pointCount - 1), latLngs.get(0)));
        return segments.toArray(new Segment[segments.size()]);
    }

    @Override
    public boolean onTap(float x, float y) {
        return false;
    }

    @Override
    public void setVisible(boolean visible) {
        // Only the flag changes here. The render request lets the next draw pass remove or re-add
        // the native polygon.
        this.visible = visible;
        mapView.getMapContext().requestRender();
    }

    /**
     * Null options are ignored. dirty is forced on even when the points are unchanged or rejected,
     * so the next sync pushes the new colors, width and z-index.
     */
    public void applyOptions(PolygonOptions options) {
        if (options != null) {
            setFillColor(options.getFillColor());
            setStrokeColor(options.getStrokeColor());
            setStrokeWidth(options.getStrokeWidth());
            setZIndex(options.getZIndex());
            setVisible(options.isVisible());
            setLatLngPoints(options.getPoints());
            dirty = true;
        }
    }

    /**
     * A null or empty list is ignored, and the old points stay. Otherwise the list is rebuilt:
     * nulls are skipped, and a point equal to any earlier input entry is dropped, so [A, B, A, C]
     * becomes [A, B, C]. The check is quadratic in the input size. dirty is set only when at least
     * one point is kept.
     */
    public void setGeoPoints(List<GeoPoint> geoPoints) {
        if (geoPoints == null || geoPoints.isEmpty()) {
            return;
        }

        if (points == null) {
            points = new ArrayList<>();
        } else {
            points.clear();
        }

        int pointCount = geoPoints.size();
        for (int i = 0; i < pointCount; ++i) {
            GeoPoint point = geoPoints.get(i);
            if (point != null) {
                boolean duplicate = false;
                for (int j = 0; j < i; ++j) {
                    if (point.equals(geoPoints.get(j))) {
                        duplicate = true;
                        break;
                    }
                }

                if (!duplicate) {
                    dirty = true;
                    points.add(point);
                }
            }
        }
    }

    /**
     * Returns -1 when there is no Polygon2D or when it is not in the native map.
     */
    public int getPolygonId() {
        return polygon2D == null ? -1 : polygon2D.polygonId;
    }

    /**
     * Holds E6 latitude and longitude values, with left = max longitude, top = max latitude, right
     * = min longitude and bottom = min latitude, so width() and height() are zero or negative. The
     * first result is cached and the same Rect is returned afterwards. With no points it returns
     * null and caches nothing. Example: points (30.0, 120.0) and (30.5, 120.8) give
     * Rect(120800000, 30500000, 120000000, 30000000).
     */
    public Rect getPixelBounds() {
        if (cachedPixelBounds != null) {
            return cachedPixelBounds;
        }

        if (points == null || points.isEmpty()) {
            return null;
        }

        GeoPoint first = points.get(0);
        int minLat = first.getLatitudeE6();
        int maxLat = minLat;
        int minLng = first.getLongitudeE6();
        int maxLng = minLng;

        int pointCount = points.size();
        for (int i = 1; i < pointCount; ++i) {
            GeoPoint point = points.get(i);
            int lat = point.getLatitudeE6();
            int lng = point.getLongitudeE6();
            maxLng = Math.max(maxLng, lng);
            minLng = Math.min(minLng, lng);
            maxLat = Math.max(maxLat, lat);
            minLat = Math.min(minLat, lat);
        }

        cachedPixelBounds = new Rect(maxLng, maxLat, minLng, minLat);
        return cachedPixelBounds;
    }

    public List<GeoPoint> getPoints() {
        return points;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public boolean handleTap(Projection2 projection, float screenX, float screenY) {
        return false;
    }

    // Ray-casting test; points lying on an edge count as inside.
    private boolean containsPoint(GeoPoint pixel) {
        // Needs at least two points; otherwise it returns false. Coordinates are read as x =
        // longitude E6 and y = latitude E6. The test segment runs horizontally from the point to x
        // = 180.0 at the same y.
        if (points != null && points.size() > 1) {
            double pixelX = pixel.getLongitudeE6();
            double pixelY = pixel.getLatitudeE6();
            int crossingCount = 0;
            int pointCount = points.size();

            int nextIndex;
            for (int i = 0; i < pointCount - 1; ++i) {
                nextIndex = i + 1;
                GeoPoint p1 = points.get(i);
                GeoPoint p2 = points.get(nextIndex);
                double x1 = p1.getLongitudeE6();
                double y1 = p1.getLatitudeE6();
                double x2 = p2.getLongitudeE6();
                double y2 = p2.getLatitudeE6();

                // A point that lies on an edge returns true at once.
                if (isOnSegment(pixelX, pixelY, x1, y1, x2, y2)) {
                    return true;
                }

                // Horizontal edges are skipped. When the test segment passes through an edge
                // endpoint, the edge counts only if that endpoint is its upper one, so a vertex
                // shared by two edges is not counted twice.
                if (!(Math.abs(y2 - y1) < 1.0E-9)) {
                    if (isOnSegment(x1, y1, pixelX, pixelY, 180.0, pixelY)) {
                        if (y1 > y2) {
                            ++crossingCount;
                        }
                    } else if (isOnSegment(x2, y2, pixelX, pixelY, 180.0, pixelY)) {
                        if (y2 > y1) {
                            ++crossingCount;
                        }
                    } else if (segmentsIntersect(x1, y1, x2, y2, pixelX, pixelY, 180.0, pixelY)) {
                        ++crossingCount;
                    }
                }
            }

            // The closing edge, from the last point back to the first, gets the same tests.
            nextIndex = pointCount - 1;
            GeoPoint lastPoint = points.get(nextIndex);
            GeoPoint firstPoint = points.get(0);
            double x1 = lastPoint.getLongitudeE6();
            double y1 = lastPoint.getLatitudeE6();
            double x2 = firstPoint.getLongitudeE6();
            double y2 = firstPoint.getLatitudeE6();

            if (isOnSegment(pixelX, pixelY, x1, y1, x2, y2)) {
                return true;
            }

            if (Math.abs(y2 - y1) >= 1.0E-9) {
                if (isOnSegment(x1, y1, pixelX, pixelY, 180.0, pixelY)) {
                    if (y1 > y2) {
                        ++crossingCount;
                    }
                } else if (isOnSegment(x2, y2, pixelX, pixelY, 180.0, pixelY)) {
                    if (y2 > y1) {
                        ++crossingCount;
                    }
                } else if (segmentsIntersect(x1, y1, x2, y2, pixelX, pixelY, 180.0, pixelY)) {
                    ++crossingCount;
                }
            }

            // An odd number of crossings means the point is inside.
            return crossingCount % 2 == 1;
        }
        return false;
    }

    // Samples a 7x7 grid stepping from the left/top bound and keeps the points inside the polygon.
    public List<GeoPoint> sampleGridPoints() {
        // The factors give 7 offsets per axis, so there are at most 49 candidates. bounds.left and
        // bounds.top hold the largest longitude and latitude, so x and y move from the maximum
        // toward the minimum. Example: longitudes 120000000 to 120800000 give width 800000, and
        // factor 0.5 puts x at 120400000. getPixelBounds must not return null here.
        double[] factors = {0.125, 0.25, 0.375, 0.5, 0.625, 0.75, 0.825};
        List<GeoPoint> gridPoints = new ArrayList<>(factors.length * factors.length);
        Rect bounds = getPixelBounds();

        int left = bounds.left;
        int right = bounds.right;
        int top = bounds.top;
        int bottom = bounds.bottom;
        int width = Math.abs(bounds.width());
        int height = Math.abs(bounds.height());

        for (double xFactor : factors) {
            double x = (double) left - xFactor * (double) width;
            double rightX = (double) right + xFactor * (double) width;

            for (double yFactor : factors) {
                double y = (double) top - yFactor * (double) height;
                double bottomY = (double) bottom + yFactor * (double) height;

                // GeoPoint takes latitude first. Only candidates inside the polygon are kept.
                GeoPoint topLeft = new GeoPoint(new GeoPoint((int) y, (int) x));
                if (containsPoint(topLeft)) {
                    gridPoints.add(topLeft);
                }
            }
        }

        return gridPoints;
    }

    /**
     * Converts each non-null LatLng and passes the result to setGeoPoints. A null or empty list,
     * or one whose entries all fail conversion, leaves the points unchanged.
     */
    private void setLatLngPoints(List<LatLng> latLngs) {
        if (latLngs != null) {
            int count = latLngs.size();
            if (count > 0) {
                ArrayList<GeoPoint> geoPoints = new ArrayList<>();
                for (int i = 0; i < count; ++i) {
                    LatLng latLng = latLngs.get(i);
                    if (latLng != null) {
                        GeoPoint point = GeoConverter.toGeoPoint(latLng);
                        if (point != null) {
                            geoPoints.add(point);
                        }
                    }
                }
                setGeoPoints(geoPoints);
            }
        }
    }

    /**
     * Holds two LatLng endpoints: endpoints[0] is the start and endpoints[1] is the end.
     */
    private class Segment {
        LatLng[] endpoints;

        Segment(LatLng start, LatLng end) {
            this.endpoints = new LatLng[2];
            this.endpoints[0] = start;
            this.endpoints[1] = end;
        }

        @Override
        public String toString() {
            return this.endpoints[0].toString() + "    " + this.endpoints[1].toString();
        }
    }

    /**
     * Holds the label text bitmap and paint. releaseBitmap is the only member that code here
     * calls.
     */
    private static class TextCache {
        private Bitmap bitmap = null;
        private TextPaint paint = null;
        private int maxWidth = 900;
        private int maxHeight = 180;
        private int color = -1;
        private HashMap<String, Integer> glyphCache = new HashMap<>();

        /**
         * Recycles the bitmap and drops the reference. A missing or already recycled bitmap is
         * left as it is.
         */
        void releaseBitmap() {
            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                this.bitmap.recycle();
                this.bitmap = null;
            }
        }
    }
}
