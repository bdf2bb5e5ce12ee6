/*
 * Overrides a location's bearing and altitude with MegrezManager output during stretches between
 * GPS fixes that carry a bearing. Everything is gated by the gears_has_additional_info preference,
 * which is read once at construction. updateLocation keeps the newest such fix and stops any
 * running session, and start seeds a session from that fix. A periodic worker on the main looper
 * ends a session when it fires.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.location.Location;

import com.meituan.android.common.locate.megrez.MegrezManager;
import com.meituan.android.common.locate.reporter.LocatePrefs;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.MainThreadHelper;
import com.meituan.android.common.locate.util.PeriodicWorker;

public class MegrezBearingProvider {

    private boolean started;
    private Location lastLocation;
    private Context context;
    private boolean hasAdditionalInfo = false;

    public MegrezBearingProvider(Context ctx) {
        MegrezManager.ensureInit(ctx);
        hasAdditionalInfo = LocatePrefs.getPrefs(ctx).getBoolean("gears_has_additional_info", false);
    }

    /**
     * Maps 0..360 onto -180..180: 90 stays 90, 270 becomes -90 and 180 becomes -180.
     */
    private static double toSignedAngle(double fromPositive) {
        if (fromPositive < 180) {
            return fromPositive;
        } else {
            return -(360 - fromPositive);
        }
    }

    /**
     * Undoes toSignedAngle for negative input, e.g. -90 becomes 270, 0..360 passes through.
     */
    private static double toPositiveAngle(double fromNegative) {
        if (fromNegative < 0) {
            return fromNegative + 360;
        } else {
            return fromNegative;
        }
    }

    PeriodicWorker refreshTask = new PeriodicWorker(MainThreadHelper.getInstance().getLooper()).setInterval(900*1000).setTask(new Runnable() {
        @Override
        public void run() {
            stopMegrez();
            refreshTask.stop();
        }
    });

    private synchronized void stopMegrez() {
        if (started) {
            refreshTask.stop();
            started = false;
            MegrezManager.stop("GpsNotLost");
        }
    }

    /**
     * started becomes true only once a fix with a bearing seeds MegrezManager. Without such a fix
     * the worker still starts, and a later start tries again.
     */
    private synchronized void startMegrez() {
        if (started)
            return;
        refreshTask.startNow();
        try {
            MegrezManager.ensureInit(context);
            if (lastLocation != null && lastLocation.hasBearing()) {
                double bearing = lastLocation.getBearing();
                double initHeading = toSignedAngle(bearing);
                MegrezManager.start(lastLocation, initHeading, 1);
                started = true;
            }
        } catch (Throwable t) {
            LogUtils.log(t);
        }
    }

    public void start() {
        if (hasAdditionalInfo) {
            startMegrez();
        }
    }

    public void updateLocation(Location gpsLoc) {
        // When the preference is on, a null gpsLoc throws here.
        if (hasAdditionalInfo && gpsLoc.hasBearing()) {
            this.lastLocation = gpsLoc;
            if (started) {
                stopMegrez();
            }
        }
    }

    public void applyHeading(Location loc) {
        if (hasAdditionalInfo && started) {
            loc.setAltitude(MegrezManager.getAltitude());
            loc.setBearing((float) toPositiveAngle(MegrezManager.getCurrentLocation().getHeading()));
            loc.setAltitude(MegrezManager.getAltitude());
        }
    }
}
