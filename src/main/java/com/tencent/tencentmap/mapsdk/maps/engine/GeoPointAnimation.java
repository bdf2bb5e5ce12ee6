/*
 * Moves a point in E6 integer coordinates from the source given to start toward an end point, and
 * reports each frame through onLatLngE6Changed. An end given to the constructor is fixed and takes
 * priority over the dest passed to start.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.view.animation.Interpolator;

import com.tencent.map.lib.basemap.data.GeoPoint;

public class GeoPointAnimation extends MapAnimation {
    private GeoPoint startPoint = null;
    private GeoPoint endPoint = null;
    private boolean endFixed = false;

    public GeoPointAnimation(GeoPoint dest) {
        if (dest != null) {
            this.endPoint = new GeoPoint(dest.getLatitudeE6(), dest.getLongitudeE6());
            this.endFixed = true;
        }
    }

    @Override
    protected void applyProgress(float f, Interpolator i) {
        // Nothing is reported until both a start point and an end point exist.
        if (!(this.endPoint == null || this.startPoint == null)) {
            int deltaLatE6 = this.endPoint.getLatitudeE6() - this.startPoint.getLatitudeE6();
            int deltaLngE6 = this.endPoint.getLongitudeE6() - this.startPoint.getLongitudeE6();
            float amtF = i.getInterpolation(f);
            // For example, start latitude 39000000, end 39001000 and interpolation 0.5 give
            // 39000500; the cast truncates toward zero.
            int latE6 = this.startPoint.getLatitudeE6() + ((int) (((float) deltaLatE6) * amtF));
            int lngE6 = this.startPoint.getLongitudeE6() + ((int) (((float) deltaLngE6) * amtF));
            if (this.updateListener != null) {
                this.updateListener.onLatLngE6Changed(latE6, lngE6);
            }
        }
    }

    @Override
    public boolean start(GeoPoint src, GeoPoint dest) {
        // The base start receives nulls because it only checks the duration and starts the clock;
        // the points are copied afterwards into new GeoPoint objects.
        if (!super.start(null, null)) {
            return false;
        }
        if (src != null) {
            this.startPoint = new GeoPoint(src.getLatitudeE6(), src.getLongitudeE6());
        }
        if (!(this.endFixed || dest == null)) {
            this.endPoint = new GeoPoint(dest.getLatitudeE6(), dest.getLongitudeE6());
        }
        return true;
    }
}
