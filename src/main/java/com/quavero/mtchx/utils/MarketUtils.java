/*
 * Asks the package manager which installed apps handle market links, and whether a given package
 * is installed.
 */
package com.quavero.mtchx.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class MarketUtils {

    /** Packages of the installed apps that open market:// links. */
    public static ArrayList<String> queryInstalledMarketPkgs(Context context) {
        ArrayList<String> pkgs = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="));
        // Flags 0 lists every matching activity; an app with several matching activities appears
        // more than once.
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        if (infos != null) {
            for (ResolveInfo info : infos) {
                pkgs.add(info.activityInfo.packageName);
            }
        }
        return pkgs;
    }

    public static boolean isAppInstalled(Context context, String pkgName) {
        try {
            // Only the lookup's exception matters: a missing package throws NameNotFoundException,
            // which means not installed.
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
