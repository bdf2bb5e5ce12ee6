/*
 * Shows a welcome screen while it tries to get a location fix, then opens MainActivity and
 * finishes itself. Location permission is checked first: if it is already held, locating starts at
 * once; otherwise it is requested through EasyPermissions. A main-thread Handler is the only way
 * the screen leaves. The message for a found location is sent at once; the fallback timeout
 * message is posted after REQUEST_LOCATION_DELAY. All three message codes lead to the same
 * openMainActivity call. onDestroy clears the queued messages and nulls the handler, which is why
 * the location callbacks check it for null.
 */
package com.quavero.mtchx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quavero.mtchx.R;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.meituan.smartcar.utils.Logger;
import com.meituan.smartcar.utils.MtLocationHelper;
import com.sankuai.android.share.util.ToastHelper;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 欢迎页
 */

public class SplashActivity extends BaseActivity implements MtLocationHelper.LocationCallback {

    public static String TAG = SplashActivity.class.getSimpleName();

    /**
     * Message codes for the handler. They differ only so each can be queued or removed on its own;
     * all three end in openMainActivity.
     */
    private static final int MSG_WHAT_OPEN_MAIN = 0x1000;
    private static final int MSG_WHAT_REQUEST_LOCATION = 0x1001;
    private static final int MSG_WHAT_LOCATION_TIMEOUT = 0x1002;
    /**
     * Delay before the fallback move to the main screen, in milliseconds (10 seconds).
     */
    private static final long REQUEST_LOCATION_DELAY = 10000L;

    private Handler handler;
    private Context context;

    private void requestLocationPermission() {

        String[] perms = new String[]{"", "",
                "", ""};
        if (EasyPermissions.hasPermissions(context, perms)) {
            startLocating();
        } else {
            // Drops any pending timeout so the main screen is not opened while the permission
            // prompt is still up; a new timeout is queued only after a denial.
            handler.removeMessages(MSG_WHAT_LOCATION_TIMEOUT);
            EasyPermissions.requestPermissions(this, getString(R.string.request_location_permission), 0, perms);
        }

    }

    private void startLocating() {
        // The callback is registered right after the request; onLocationFound or
        // onLocationNotFound reports the result.
        MtLocationHelper.getInstance().requestLocation();
        MtLocationHelper.getInstance().setCallback(this);
    }

    private void openMainActivity() {
        openActivity(MainActivity.class);
        this.finish();
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        startLocating();
    }

    /**
     * If a permission is permanently denied, this only logs, and no timeout is queued from here.
     * Otherwise the screen moves on after REQUEST_LOCATION_DELAY without a location.
     */
    public void handleLocationDenied(List<String> perms, String name) {

        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Logger.logInfo(TAG, "Location permission is denied " + name);
        } else {
            handler.sendEmptyMessageDelayed(MSG_WHAT_LOCATION_TIMEOUT, REQUEST_LOCATION_DELAY);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        String permissionName = context.getString(R.string.permission_location);
        handleLocationDenied(perms, permissionName);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

        context = this;
        // Bound to the main looper, so openMainActivity always runs on the UI thread whichever
        // thread posts the message.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                // Delayed messages can arrive after finish(); this check stops a second
                // MainActivity from being opened.
                if (msg == null || isActivityGone())
                    return;

                switch (msg.what) {

                    case MSG_WHAT_OPEN_MAIN:
                    case MSG_WHAT_REQUEST_LOCATION:
                    case MSG_WHAT_LOCATION_TIMEOUT:
                        openMainActivity();
                        break;
                    default:
                        break;
                }
            }
        };

        requestLocationPermission();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // returned from the permission settings screen
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            requestLocationPermission();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (handler != null) {

            handler.removeMessages(MSG_WHAT_OPEN_MAIN);
            handler.removeMessages(MSG_WHAT_LOCATION_TIMEOUT);
            handler.removeMessages(MSG_WHAT_REQUEST_LOCATION);
            // Nulled so the location callbacks, which test for null, send nothing after
            // destruction.
            handler = null;
        }

    }

    private boolean isActivityGone() {
        return isFinishing() || isDestroyed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queues a fallback timeout on each resume, so the screen moves on even if no location
        // result ever arrives.
        handler.sendEmptyMessageDelayed(MSG_WHAT_LOCATION_TIMEOUT, REQUEST_LOCATION_DELAY);
    }

    @Override
    public void onLocationFound() {
        if (handler != null) {
            // Sent with no delay; a timeout still queued then finds the activity finishing and is
            // ignored.
            handler.sendEmptyMessage(MSG_WHAT_OPEN_MAIN);
        }
    }

    @Override
    public void onLocationNotFound() {
        // After a failed fix the user is told, and the main screen opens after the usual delay
        // instead of locating again.
        ToastHelper.show(context, getString(R.string.locate_failed), true);
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MSG_WHAT_LOCATION_TIMEOUT, REQUEST_LOCATION_DELAY);
        }
    }
}
