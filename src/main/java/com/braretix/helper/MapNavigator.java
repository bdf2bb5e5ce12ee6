/*
 * Hands a route to an installed AMap or Baidu map app. Callers first check installation through
 * the package manager of the application instance, then open the matching app with a deep-link
 * Intent pinned to that package. Coordinates meant for Baidu can be shifted beforehand with
 * convertGcj02ToBd.
 */
package com.braretix.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.quavero.mtchx.RentalApplication;

/**
 * Hands a route over to the AMap or Baidu map app installed on the phone.
 */
public class MapNavigator {
    /**
     * Scale applied to both coordinates inside the sine and cosine correction terms of
     * convertGcj02ToBd.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public static boolean isAmapInstalled() {
        return isInstalled("com.autonavi.minimap");
    }

    public static boolean isBaiduMapInstalled() {
        return isInstalled("com.baidu.BaiduMap");
    }

    private static boolean isInstalled(String pkg) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that isn't installed, and
            // that exception is the not-installed signal.
            RentalApplication.getInstance().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** GCJ-02 (AMap) coordinates to BD-09 (Baidu): {lat, lng}. */
    public static double[] convertGcj02ToBd(double lat, double lng) {
        // Treats (lng, lat) as a point, takes its radius and angle, nudges each by a small
        // periodic term, then converts back and offsets the result. For lat 0 and lng 0, z is 0
        // and theta is 0.000003, so the result is {0.006, 0.0065}.
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    public static void openBaiduMap(Context context, String startLat, String startLng, String endLat, String endLng,
                                    String mode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin=" + startLat + ","
                + startLng + "&destination=" + endLat + "," + endLng + "&mode=" + mode));
        intent.setPackage("com.baidu.BaiduMap");
        // startActivity throws if the Baidu app is absent, so check isBaiduMapInstalled first.
        context.startActivity(intent);
    }

    public static void openAmap(Context context, String appName, String startLat, String startLng, String startName,
                                String endLat, String endLng, String endName, String type) {
        // appName is passed to the map app as sourceApplication, and every coordinate and name is
        // pasted into the link as given.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amapuri://route/plan/?sourceApplication=" + appName
                + "&slat=" + startLat + "&slon=" + startLng + "&sname=" + startName + "&dlat=" + endLat + "&dlon="
                + endLng + "&dname=" + endName + "&dev=0&t=" + type));
        intent.setPackage("com.autonavi.minimap");
        // As with Baidu, this throws when the AMap app is absent, so check isAmapInstalled first.
        context.startActivity(intent);
    }
}
