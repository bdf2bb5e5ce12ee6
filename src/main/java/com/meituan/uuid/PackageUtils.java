/*
 * Finds the installed apps that share this app's uuid. getSelfInfo reads this app's package info
 * with signatures. getRelatedPackages then scans every installed app's providers for the authority
 * "<package>.UUIDprovider" and keeps the apps that are this app or share its signing. UuidSources
 * uses the resulting list both to read the shared uuid and to write it.
 */
package com.meituan.uuid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The sibling apps a uuid is shared with: installed apps signed like this one that have a
 * uuid provider ("PKG.UUIDprovider").
 */
class PackageUtils {

    /** Siblings to try when none is installed. */
    static final List<String> DEFAULT_PACKAGES = new ArrayList<>();

    static PackageInfo getSelfInfo(Context context) {
        try {
            // Any failure, such as the package not being found, yields null, which
            // getRelatedPackages turns into an empty list.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (Exception e) {
            return null;
        }
    }

    static List<String> getRelatedPackages(Context context, PackageInfo self) {
        List<String> related = new ArrayList<>();
        if (self == null) {
            return related;
        }
        PackageManager pm = context.getPackageManager();
        try {
            for (PackageInfo info : pm.getInstalledPackages(PackageManager.GET_PROVIDERS)) {
                if (info.providers == null) {
                    continue;
                }
                for (ProviderInfo provider : info.providers) {
                    // Example: "com.a" qualifies only with the authority exactly
                    // "com.a.UUIDprovider"; this app passes without a signature check, so it
                    // appears in the list too.
                    if ((info.packageName + ".UUIDprovider").equals(provider.authority)
                            && (info.packageName.equals(self.packageName)
                            || pm.checkSignatures(self.packageName, info.packageName) == PackageManager.SIGNATURE_MATCH)) {
                        related.add(info.packageName);
                        // One matching provider is enough; stopping here keeps each package in the
                        // list only once.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // package list not readable
        }
        return related;
    }
}
