// Stand-in for the AMap navigation engine (com.amap.api.navi.AMapNavi): no engine and no voice; it initialises, answers
// every route request with one route (id 1) and reports the start of navigation to its listeners.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    private static AMapNavi instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private int emulatorNaviSpeed;
    private boolean navigating;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(final AMapNaviListener listener) {
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitNaviSuccess();
            }
        });
    }

    public void setEmulatorNaviSpeed(int speed) {
        // Kept but never read: no emulated navigation runs.
        emulatorNaviSpeed = speed;
    }

    /**
     * The arguments, including strategy, are ignored; every request succeeds with the same route
     * id.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        return routeFound();
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        return routeFound();
    }

    private boolean routeFound() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                    listener.onCalculateRouteSuccess(new int[]{1});
                }
            }
        });
        return true;
    }

    /**
     * No location, guidance or arrival callbacks follow the start.
     */
    public boolean startNavi(final int naviType) {
        navigating = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                    listener.onStartNavi(naviType);
                }
            }
        });
        return true;
    }

    /** Whether a navigation was started and not stopped (renting's navigation test reads it). */
    public boolean isNavigating() {
        return navigating;
    }

    public void stopNavi() {
        navigating = false;
    }

    public void destroy() {
        navigating = false;
        listeners.clear();
        instance = null;
    }
}
