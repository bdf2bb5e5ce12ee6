/*
 * Asks the user for the contacts read permission and hands the answer to a callback that
 * ContactListHandler stored in BridgeManager. onCreate looks the callback up by the key in the
 * request_contacts_permission extra, then starts the request. onRequestPermissionsResult reports
 * the outcome through deliverResult and closes the activity.
 */
package com.meituan.android.mtnb.system;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.meituan.android.mtnb.BridgeManager;

/**
 * 处理权限请求
 */
public class RequestPermissionActivity extends Activity {

    /**
     * Stays null when no matching callback was found, and deliverResult then does nothing.
     */
    private PermissionCallback permissionCallback;

    private void deliverResult(boolean granted) {
        if (permissionCallback != null) {
            permissionCallback.onPermissionResult(granted);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            // Only a PermissionCallback is kept; any other object, or none, leaves the field null.
            Object objCallback = BridgeManager.removeData(getIntent().getStringExtra("request_contacts_permission"));
            if (objCallback instanceof PermissionCallback) {
                permissionCallback = (PermissionCallback)objCallback;
            }
        }

        // Request code 0 is the only code onRequestPermissionsResult handles; results for other
        // codes are ignored and do not close the activity.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                if (PermissionUtil.isAllGranted(grantResults)) {
                    // 允许授权
                    deliverResult(true);
                } else {
                    // 拒绝授权
                    deliverResult(false);
                }
                // The activity finishes whether or not the permission was granted.
                finish();
                break;
            default:
                break;
        }
    }
}
