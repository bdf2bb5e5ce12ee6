// Stand-in for the AMap route search (com.amap.api.services.route.RouteSearch): AMap's route server can't be had, so the
// answer is one straight path from start to target (distance along the earth; walking 1.2 m/s, driving 10 m/s).
package com.amap.api.services.route;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class RouteSearch {

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int code);

        void onDriveRouteSearched(DriveRouteResult result, int code);

        void onWalkRouteSearched(WalkRouteResult result, int code);

        void onRideRouteSearched(RideRouteResult result, int code);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy, List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            // Mode, passed-by points, avoid areas and avoid road are dropped; the SDK plans around
            // them.
            this.fromAndTo = fromAndTo;
        }
    }

    public static final int DrivingDefault = 0;
    private static final int CODE_SUCCESS = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    private static float distance(FromAndTo fromAndTo) {
        float[] result = new float[1];
        Location.distanceBetween(fromAndTo.from.getLatitude(), fromAndTo.from.getLongitude(),
                fromAndTo.to.getLatitude(), fromAndTo.to.getLongitude(), result);
        return result[0];
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        final FromAndTo fromAndTo = query.fromAndTo;
        final float distance = distance(fromAndTo);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Duration is truncated to whole seconds: 1000 m gives 833 s walking and 100 s
                    // driving; the code is always 1000, never an error.
                    listener.onWalkRouteSearched(new WalkRouteResult(fromAndTo.from, fromAndTo.to,
                            Collections.singletonList(new WalkPath(distance, (long) (distance / 1.2f)))), CODE_SUCCESS);
                }
            }
        });
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final FromAndTo fromAndTo = query.fromAndTo;
        final float distance = distance(fromAndTo);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(new DriveRouteResult(fromAndTo.from, fromAndTo.to,
                            Collections.singletonList(new DrivePath(distance, (long) (distance / 10f)))), CODE_SUCCESS);
                }
            }
        });
    }
}
