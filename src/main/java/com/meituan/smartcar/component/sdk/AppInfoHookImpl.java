/*
 * Answers the passport module's questions about the app: fixed numbers for the app code and
 * tatooinePartner, the city id stored in the application's prefs, and the installed version code
 * read from the package manager.
 */
package com.meituan.smartcar.component.sdk;

import android.content.pm.PackageManager;

import com.meituan.passport.core.AppInfo;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ParamKeys;

/**
 * Supplies the app's identity to the passport module: app code, the selected city, the version
 * code and the partner id the app sends with its requests.
 */
public class AppInfoHookImpl extends AppInfo {

    private RentalApplication mApplication;

    public AppInfoHookImpl(RentalApplication application) {
        mApplication = application;
    }

    @Override
    public int appCode() {
        return 119;
    }

    @Override
    public int getCityId() {
        // Falls back to 0 when no city has been stored under cityAreaIdKey.
        return mApplication.getPrefs().getInt(ParamKeys.cityAreaIdKey, 0);
    }

    @Override
    public int versionCode() {
        try {
            return mApplication.getPackageManager().getPackageInfo(mApplication.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    public int tatooinePartner() {
        return 1000001;
    }
}
