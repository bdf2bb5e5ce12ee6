/*
 * Tells the page whether an app with a given package name is installed. Gson parses the payload
 * into PackageParam, and isPackageInstalled asks the activity's PackageManager for that package.
 * The reply carries installed in its result, with code 0 when the app is found and 1 otherwise,
 * and the response code is set to 10.
 */
package com.meituan.android.mtnb.system;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.interfaces.BridgeHost;
import com.meituan.android.interfaces.BridgeResponse;
import com.meituan.android.mtnb.CommandHandler;

public class IsInstalledHandler extends CommandHandler {

    private class InstalledResult {
        boolean installed;
    }

    private class InstalledResponse {
        int code;
        String message;
        InstalledResult result;
    }

    static class PackageParam {
        /**
         * The JSON key is "package", a Java keyword, so it is mapped onto a differently named
         * field.
         */
        @SerializedName("package")
        private String packageName;

        public String getPackageName() {
            return packageName;
        }
    }

    private boolean isPackageInstalled(String pkg) {
        boolean installed = false;
        BridgeHost command = getCommand();
        // Without a host or an activity the answer is false, the same as not installed.
        if (command != null && command.getActivity() != null) {
            PackageManager manager = command.getActivity().getPackageManager();
            PackageInfo info = null;
            try {
                // An unknown package throws NameNotFoundException; it is caught, info stays null,
                // and the result becomes false.
                info = manager.getPackageInfo(pkg, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            installed = info != null;
        }

        return installed;
    }

    @Override
    protected Object buildResult(final BridgeResponse response) {
        PackageParam param = new Gson().fromJson(request.getPayload(), PackageParam.class);
        InstalledResponse result = new InstalledResponse();
        InstalledResult installedResult = new InstalledResult();

        if (param != null && !TextUtils.isEmpty(param.getPackageName())) {
            installedResult.installed = isPackageInstalled(param.getPackageName());
        }

        // Example: payload {"package":"com.example.app"} with that app present gives code 0 and
        // installed=true. A missing, empty or unknown package gives code 1 and installed=false.
        result.code = installedResult.installed ? 0 : 1;
        result.message = "";
        result.result = installedResult;
        response.setCode(10);

        return result;
    }
}
