// Replacement for EasyPermissions 0.4's AppSettingsDialog (pub.devrel.easypermissions.AppSettingsDialog): a dialog that
// opens the app's system settings page for result (request code 16061).
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

/**
 * Builds a non-cancelable AlertDialog whose positive button opens the system app-details settings
 * page for the host's package via startActivityForResult, using the Fragment's own call when the
 * host is a support Fragment and the Activity's otherwise. Builder defaults the buttons to the
 * platform OK and Cancel strings and the request code to 16061; an unset title stays null, so none
 * is shown.
 */
public class AppSettingsDialog {
    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final AlertDialog.Builder builder;

    private AppSettingsDialog(final Object host, String title, String rationale, String positiveButton,
                              String negativeButton, DialogInterface.OnClickListener negativeListener, final int requestCode) {
        final Activity activity = EasyPermissions.getActivity(host);
        builder = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(rationale)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        if (host instanceof Fragment) {
                            ((Fragment) host).startActivityForResult(intent, requestCode);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    }
                })
                .setNegativeButton(negativeButton, negativeListener);
    }

    public void show() {
        builder.show();
    }

    public static class Builder {
        private final Object host;
        private String rationale;
        private String title;
        private String positiveButton;
        private String negativeButton;
        private DialogInterface.OnClickListener negativeListener;
        private int requestCode = DEFAULT_SETTINGS_REQ_CODE;

        public Builder(Object host) {
            this(host, "");
        }

        public Builder(Object host, String rationale) {
            this.host = host;
            this.rationale = rationale;
            Activity activity = EasyPermissions.getActivity(host);
            this.positiveButton = activity.getString(android.R.string.ok);
            this.negativeButton = activity.getString(android.R.string.cancel);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positiveButton = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            this.negativeButton = text;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButton = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setTitle(int resId) {
            return setTitle(EasyPermissions.getActivity(host).getString(resId));
        }

        public Builder setRationale(int resId) {
            return setRationale(EasyPermissions.getActivity(host).getString(resId));
        }

        public Builder setPositiveButton(int resId) {
            return setPositiveButton(EasyPermissions.getActivity(host).getString(resId));
        }

        public Builder setNegativeButton(int resId) {
            return setNegativeButton(EasyPermissions.getActivity(host).getString(resId));
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(host, title, rationale, positiveButton, negativeButton, negativeListener, requestCode);
        }
    }
}
