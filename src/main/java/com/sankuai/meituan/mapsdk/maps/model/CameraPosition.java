package com.sankuai.meituan.mapsdk.maps.model;

/**
 * Defines an immutable snapshot of the state of the camera: target, zoom, tilt and bearing.
 * <p/>
 * To emphasize its immutability, all its fields are final.
 *
 */
public final class CameraPosition {

    /**
     * The bearing of the camera.
     */
    public final float bearing;

    /**
     * The Geographical location that the camera is pointing at.
     */
    public final LatLng target;

    /**
     * The tilt of the camera.
     */
    public final float tilt;

    /**
     * The zoom level.
     */
    public final float zoom;

    /**
     * Builds a camera position incrementally.
     */
    public static final class Builder {
        private LatLng target;
        /**
         * zoom is 0 until set.
         */
        private float zoom;

        public Builder() {
        }

        public Builder(CameraPosition previous) {
            // Copies only target and zoom from previous.
            target(previous.target).zoom(previous.zoom);
        }

        public CameraPosition build() {
            // Goes through the two-argument constructor, so the built position always has tilt 0
            // and bearing 0.
            return new CameraPosition(target, zoom);
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }
    }

    /**
     * Creates a CameraPosition with no tilt and no bearing.
     *
     * @param target the Geographical location that the camera is pointing at.
     * @param zoom   zoom level.
     */
    public CameraPosition(LatLng target, float zoom) {
        this(target, zoom, 0, 0);
    }

    /**
     * Creates a CameraPosition from a target, zoom, tilt, and bearing.
     *
     * @param target  the Geographical location that the camera is pointing at.
     * @param zoom    zoom level.
     * @param tilt    the tilt of the camera.
     * @param bearing the bearing of the camera.
     */
    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        // All fields are final and LatLng's coordinates are final, so a CameraPosition never
        // changes after construction.
        this.zoom = zoom;
        this.target = target;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    /**
     * @return a new, empty {@link Builder}.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * @param previous the initial values of the builder.
     */
    public static Builder builder(CameraPosition previous) {
        return new Builder(previous);
    }

    /**
     * Creates a CameraPosition from a target and zoom.
     *
     * @param target the Geographical location that the camera is pointing at.
     * @param zoom   the level of zoom.
     * @return A camera position with the target and zoom. No rotation or tilt
     *         is applied to the view.
     */
    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom);
    }


    @Override
    public String toString() {
        // Reads target's fields, so a position with a null target throws here.
        return "latlng:" + target.latitude + "," + target.longitude
                + ",zoom:" + zoom + ",tilt=" + tilt
                + ",bearing:" + bearing;
    }
}
