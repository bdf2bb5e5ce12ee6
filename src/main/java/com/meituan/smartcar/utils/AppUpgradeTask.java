/*
 * Checks the server for a newer app version, offers it in a normal or a forced dialog, downloads
 * the package, verifies it and starts the system installer. execute() runs onPreExecute on the UI
 * thread, which sends the version request; doInBackground then only polls once a second until the
 * download thread sets downloaded or the task is cancelled, and onPostExecute installs on success.
 * The download runs on a TaskExecutor thread and passes the file length, progress and errors to
 * UpgradeHandler as messages. Most early exits go through cancel(true), which ends the polling
 * loop and makes onCancelled dismiss the dialog and drop pending messages.
 */
package com.meituan.smartcar.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsanex.utils.RentalStorage;
import com.braretix.helper.FileSignatureUtils;
import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.UpdateVersionRequest;
import com.quavero.mtchx.net.result.AppUpgradeBean;
import com.quavero.mtchx.ui.activity.MainActivity;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.quavero.mtchx.utils.Md5Utils;
import com.quavero.mtchx.utils.SignUtil;
import com.meituan.android.time.TimeSync;
import com.meituan.metrics.traffic.connection.TrafficConnectionWrapper;
import com.meituan.smartcar.component.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Holds its activity only through a weak reference, so each step reads activityRef again and gives
 * up when the activity is gone; callers read the outcome through the listener and the two public
 * flags.
 */
public class AppUpgradeTask extends AsyncTask<String, Integer, Boolean> {
    /**
     * The message codes the download thread sends to the handler; onCancelled removes all three.
     */
    private static final int STATUS_GOT_FILE_LENGTH = 4099;
    private static final int STATUS_GOT_PROGRESS = 4097;
    private static final int STATUS_UNUSUAL_ERROR = 4098;
    /**
     * Set to true only by the download thread, after both the signature check and the hash check
     * pass; waitForDownload polls it to decide when to stop and what to return.
     */
    private boolean downloaded;
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;
    /**
     * Hex MD5 digest of the package, taken from the version response and compared with the digest
     * of the downloaded file.
     */
    private String expectedHash;
    /**
     * When true, cancelling the progress dialog reopens the forced dialog instead of ending the
     * task.
     */
    private boolean forceUpgrade;
    private String latestVersion;
    private UpgradeListener listener;
    private AppUpgradeTask.UpgradeHandler handler;
    /**
     * True when the task was created from MainActivity; it chooses listener callbacks over toasts
     * and turns on the one-day decline window.
     */
    private boolean mainActivity;
    private ProgressDialog progressDialog;
    private String serverUrl;
    private boolean updateAvailable;
    private boolean versionChecked;
    /**
     * Incremented by every downloadApk call and by cancelling a forced download; a download thread
     * whose captured number no longer matches stops copying and reports no outcome.
     */
    private volatile int downloadGeneration;
    /**
     * Path of the same file that the download writes, used for the signature check.
     */
    private String apkPath;
    private WeakReference<BaseActivity> activityRef;
    private String tag = AppUpgradeTask.class.getSimpleName();

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the task must be built
     * on a thread that has one, normally the UI thread. If the activity is already gone, the task
     * is cancelled before it starts.
     */
    public AppUpgradeTask(BaseActivity activity) {
        this.activityRef = new WeakReference<>(activity);
        BaseActivity baseActivity = this.activityRef.get();
        this.handler = new AppUpgradeTask.UpgradeHandler();
        this.apkPath = RentalStorage.getApkFile().getPath();
        if (baseActivity != null) {
            this.mainActivity = baseActivity instanceof MainActivity;
            this.initProgressDialog(baseActivity);
        } else {
            this.cancel(true);
        }

    }

    private void checkVersion() {
        BaseActivity activity = this.activityRef.get();
        if (activity == null) {
            this.cancel(true);
        } else {
            // The request carries the same current-version string that the toasts and dialog
            // titles show.
            UpdateVersionRequest req = new UpdateVersionRequest(String.valueOf(1), "1.0.220");
            RentalApplication.getInstance().getNetManager().getData(ServerApi.Api.CHECK_VERSION, req, new JsonCallback<AppUpgradeBean>(AppUpgradeBean.class) {
                @Override
                public void onSuccess(AppUpgradeBean result, Call call, Response response) {
                    this.handleSuccess(result, call, response);
                }

                // Ignores the reply if the activity has finished. Any reply marks the check done.
                // A nonzero isLast or an empty version means there is no update: the task notifies
                // the listener or toasts the current version, then cancels. For example, isLast 1
                // ends the task even when a version is present, while isLast 0 with a version
                // offers the update and picks the dialog from isForceUpgrade == 1.
                public void handleSuccess(AppUpgradeBean result, Call call, Response response) {
                    if (!AppUpgradeTask.this.isActivityGone()) {
                        AppUpgradeTask.this.versionChecked = true;
                        if (result != null) {
                            int isLast = result.getIsLast();
                            AppUpgradeTask.this.serverUrl = result.getServerUrl();
                            AppUpgradeTask.this.latestVersion = result.getVersion();
                            AppUpgradeTask.this.forceUpgrade = result.getIsForceUpgrade() == 1;
                            AppUpgradeTask.this.expectedHash = result.getHash();
                            if (isLast != 0 || TextUtils.isEmpty(AppUpgradeTask.this.latestVersion)) {
                                if (AppUpgradeTask.this.mainActivity) {
                                    AppUpgradeTask.this.notifyLatestVersion();
                                } else {
                                    ToastUtil.showToast(activity.getString(R.string.app_latest_tip) + "1.0.220");
                                }

                                AppUpgradeTask.this.cancel(true);
                            } else {
                                AppUpgradeTask.this.updateAvailable = true;
                                if (AppUpgradeTask.this.forceUpgrade) {
                                    AppUpgradeTask.this.showForceUpgradeDialog();
                                } else {
                                    AppUpgradeTask.this.showNormalUpgradeDialog();
                                }
                            }
                        } else {
                            // A null result cancels quietly, with neither a listener call nor a
                            // toast.
                            AppUpgradeTask.this.cancel(true);
                        }

                    }
                }

                // A failed check is handled like being up to date: versionChecked is still set,
                // the same notice or toast appears, and the task ends.
                @Override
                public void onErrors(String errorCode, String message) {
                    Logger.logError(AppUpgradeTask.this.tag, "get Update message failed! " + errorCode + " message is " + message);
                    if (!AppUpgradeTask.this.isActivityGone()) {
                        AppUpgradeTask.this.versionChecked = true;
                        if (AppUpgradeTask.this.mainActivity) {
                            AppUpgradeTask.this.notifyLatestVersion();
                        } else {
                            ToastUtil.showToast(activity.getString(R.string.app_latest_tip) + "1.0.220");
                        }

                        AppUpgradeTask.this.cancel(true);
                    }
                }
            });
        }
    }

    /**
     * True when the activity has been collected, is finishing or is destroyed; the reply callbacks
     * use it so they never touch a dead window.
     */
    private boolean isActivityGone() {
        BaseActivity activity = this.activityRef.get();
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Skips the dialog and reports the version as latest when the user declined this same version
     * within the last day. Otherwise the dialog is built once and reused; outside touches and the
     * back key are disabled, so only its two buttons close it.
     */
    private void showNormalUpgradeDialog() {
        if (this.isCancelRecent()) {
            this.notifyLatestVersion();
            this.cancel(true);
        } else {
            BaseActivity activity = this.activityRef.get();
            if (activity == null) {
                this.cancel(true);
            } else {
                if (this.dialog == null) {
                    this.dialogBuilder = new AlertDialog.Builder(activity);
                    this.dialog = this.dialogBuilder.create();
                    this.dialog.setCanceledOnTouchOutside(false);
                    this.dialog.setCancelable(false);
                    this.initNormalUpgradeView();
                    this.reportNormalUpgradeShown();
                }

                if (!this.dialog.isShowing()) {
                    this.dialog.show();
                }

            }
        }
    }

    private void reportNormalUpgradeShown() {
        BaseActivity activity = this.activityRef.get();
        if (activity != null) {
            StatisticsReporter.reportModelView(activity, "b_jybbm1wt", "c_zc0i1bq4");
        }

    }

    // On the main screen, a version the user declined within the last day is not offered again
    private boolean isCancelRecent() {
        // Example: version 2.1 declined at time T; a check for 2.1 at T plus 5 hours returns true,
        // while a check at T plus 25 hours, or a check for 2.2, returns false. Outside the main
        // screen the result is always false.
        boolean isCancel = false;
        if (this.mainActivity) {
            String version = this.getUpdateVersion();
            long cancelTimestamp = this.getCancelTimestamp();
            // A zero timestamp means the user never declined, and a newer server version than the
            // one declined is offered at once.
            if (!TextUtils.isEmpty(version) && cancelTimestamp != 0L && version.equals(this.latestVersion) && TimeSync.currentTimeMillis() - cancelTimestamp <= DateUtils.DAY_IN_MILLIS) {
                isCancel = true;
            }
        }

        return isCancel;
    }

    /**
     * This key and the timestamp key are written together by saveCancelUpgrade; the defaults, an
     * empty string and 0, mean nothing was declined.
     */
    private String getUpdateVersion() {
        return RentalApplication.getInstance().getPrefs().getString("app_update_version", "");
    }

    private long getCancelTimestamp() {
        return RentalApplication.getInstance().getPrefs().getLong("cancel_upgrade_timestamp", 0L);
    }

    /**
     * show() runs before setContentView so the dialog installs its own layout first and the custom
     * view then replaces it. The title shows the current version and the message shows both the
     * current and the new version.
     */
    private void initNormalUpgradeView() {
        if (this.activityRef.get() != null) {
            LayoutInflater inflater = LayoutInflater.from(this.activityRef.get());
            RelativeLayout root = (RelativeLayout)inflater.inflate(R.layout.app_normal_upgrade_dialog, null);
            this.dialog.show();
            this.dialog.getWindow().setContentView(root);
            TextView tvTitle = (TextView)root.findViewById(R.id.app_upgrade_dialog_title);
            tvTitle.setText(String.format(this.activityRef.get().getString(R.string.app_upgrade_title), "1.0.220"));
            TextView tvMessage = (TextView)root.findViewById(R.id.app_upgrade_dialog_message);
            tvMessage.setText(String.format(this.activityRef.get().getString(R.string.app_upgrade_content), "1.0.220", this.latestVersion));
            ((TextView)root.findViewById(R.id.app_upgrade_bt_cancel)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Declining stores the version and the time for isCancelRecent, then dismisses
                    // the dialog, resets the listener state and cancels the task.
                    AppUpgradeTask.this.saveCancelUpgrade();
                    AppUpgradeTask.this.dismissDialogAndCancel(AppUpgradeTask.this.dialog);
                    AppUpgradeTask.this.reportNormalUpgradeCancel();
                }
            });
            ((TextView)root.findViewById(R.id.app_upgrade_bt_ok)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Accepting starts the download and leaves the task running, so doInBackground
                    // keeps waiting for it.
                    AppUpgradeTask.this.dialog.dismiss();
                    AppUpgradeTask.this.downloadApk(AppUpgradeTask.this.serverUrl);
                    AppUpgradeTask.this.reportNormalUpgradeOk();
                }
            });
        }
    }

    private void reportNormalUpgradeOk() {
        BaseActivity activity = this.activityRef.get();
        if (activity != null) {
            StatisticsReporter.reportModelClick(activity, "b_yy8aez6a", "c_zc0i1bq4");
        }
    }

    private void reportNormalUpgradeCancel() {
        BaseActivity activity = this.activityRef.get();
        if (activity != null) {
            StatisticsReporter.reportModelClick(activity, "b_ibse2bsv", "c_zc0i1bq4");
        }
    }

    /**
     * apply() writes the preferences asynchronously, so the click handler does not block on disk.
     */
    private void saveCancelUpgrade() {
        SharedPreferences.Editor editor = RentalApplication.getInstance().getPrefs().edit();
        editor.putString("app_update_version", this.latestVersion);
        editor.putLong("cancel_upgrade_timestamp", TimeSync.currentTimeMillis());
        editor.apply();
    }

    private void dismissDialogAndCancel(DialogInterface dialog) {
        dialog.dismiss();
        this.resetUpdateState();
        this.cancel(true);
    }

    /**
     * Clears updateAvailable only when a listener is set, then tells the listener that the offer
     * was dropped.
     */
    private void resetUpdateState() {
        if (this.listener != null) {
            this.updateAvailable = false;
            this.listener.onUpgradeReset();
        }

    }

    /**
     * No decline window is checked here. onProgressCancel calls this again after a forced download
     * is cancelled, and the reused dialog is shown again unless it is already showing.
     */
    private void showForceUpgradeDialog() {
        BaseActivity activity = this.activityRef.get();
        if (activity == null) {
            this.cancel(true);
        } else {
            if (this.dialog == null) {
                this.dialogBuilder = new AlertDialog.Builder(activity);
                this.dialog = this.dialogBuilder.create();
                this.dialog.setCanceledOnTouchOutside(false);
                this.dialog.setCancelable(false);
                this.initForceUpgradeView();
                this.reportForceUpgradeShown();
            }

            if (!this.dialog.isShowing()) {
                this.dialog.show();
            }

        }
    }

    private void reportForceUpgradeShown() {
        BaseActivity activity = this.activityRef.get();
        if (activity != null) {
            StatisticsReporter.reportModelView(activity, "b_tjssjiji", "c_zc0i1bq4");
        }

    }

    /**
     * The forced layout has a single upgrade button, so the user can leave the dialog only by
     * downloading.
     */
    private void initForceUpgradeView() {
        if (this.activityRef.get() != null) {
            LayoutInflater inflater = LayoutInflater.from(this.activityRef.get());
            RelativeLayout root = (RelativeLayout)inflater.inflate(R.layout.app_force_upgrade_dialog, null);
            this.dialog.show();
            this.dialog.getWindow().setContentView(root);
            TextView tvTitle = (TextView)root.findViewById(R.id.tv_dialog_title);
            tvTitle.setText(String.format(this.activityRef.get().getString(R.string.app_upgrade_title), "1.0.220"));
            TextView tvMessage = (TextView)root.findViewById(R.id.tv_dialog_message);
            tvMessage.setText(R.string.app_force_upgrade_content);
            ((TextView)root.findViewById(R.id.bt_upgrade)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    AppUpgradeTask.this.dialog.dismiss();
                    AppUpgradeTask.this.downloadApk(AppUpgradeTask.this.serverUrl);
                    AppUpgradeTask.this.reportForceUpgradeClick();
                }
            });
        }
    }

    private void reportForceUpgradeClick() {
        BaseActivity activity = this.activityRef.get();
        if (activity != null) {
            StatisticsReporter.reportModelClick(activity, "b_mhi2jge9", "c_zc0i1bq4");
        }

    }

    private void downloadApk(final String downloadUrl) {
        // Each call takes a new generation number; an earlier download that is still running sees
        // the mismatch on its next read and stops.
        final int generation = ++this.downloadGeneration;
        TaskExecutor.execute(new Runnable() {
            public void run() {
                InputStream inputStream = null;
                FileOutputStream outputStream = null;

                try {
                    // The connection is wrapped for traffic metrics before it connects.
                    HttpURLConnection conn = (HttpURLConnection)TrafficConnectionWrapper.wrap((new URL(downloadUrl)).openConnection());
                    conn.connect();
                    // getContentLength returns -1 when the server sends no length; the bar's
                    // maximum then becomes 0 and no progress messages are sent.
                    int fileLength = conn.getContentLength();
                    inputStream = conn.getInputStream();
                    Message msg = AppUpgradeTask.this.handler.obtainMessage(STATUS_GOT_FILE_LENGTH, fileLength);
                    msg.sendToTarget();
                    // Writes over the file that apkPath names, so a new download replaces any
                    // earlier package.
                    outputStream = new FileOutputStream(RentalStorage.getApkFile());
                    byte[] data = new byte[1024];
                    int total = 0;

                    int count;
                    // The loop stops early if the task is cancelled or a newer generation has
                    // started. Example progress: after 10,485,760 bytes the bar shows 10.
                    while((count = inputStream.read(data)) != -1 && !AppUpgradeTask.this.isCancelled() && generation == AppUpgradeTask.this.downloadGeneration) {
                        outputStream.write(data, 0, count);
                        total += count;
                        if (fileLength > 0) {
                            msg = AppUpgradeTask.this.handler.obtainMessage(STATUS_GOT_PROGRESS, total);
                            msg.sendToTarget();
                        }
                    }

                    outputStream.flush();
                    BaseActivity activity = AppUpgradeTask.this.activityRef.get();
                    // Verification runs only for the current generation while the activity exists;
                    // a superseded download is neither marked done nor reported as failed.
                    if (activity != null && generation == AppUpgradeTask.this.downloadGeneration) {
                        // The package must carry the expected signature and match the hash from the server
                        if (FileSignatureUtils.verifyFileSignature(activity, AppUpgradeTask.this.apkPath, "638c81261479c2104ede3f2518e91725") &&
                                SignUtil.bytesToHexString(Md5Utils.computeMD5Hash(RentalStorage.getApkFile())).equals(AppUpgradeTask.this.expectedHash)) {
                            AppUpgradeTask.this.downloaded = true;
                        } else {
                            AppUpgradeTask.this.onDownloadFailed();
                        }
                    }
                } catch (Exception e) {
                    // Errors are reported only while the task is live and current, so a cancelled
                    // or superseded download ends without a message.
                    e.printStackTrace();
                    AppUpgradeTask.this.downloaded = false;
                    if (!AppUpgradeTask.this.isCancelled() && generation == AppUpgradeTask.this.downloadGeneration) {
                        AppUpgradeTask.this.onDownloadFailed();
                    }
                } finally {
                    // The streams are closed only when both were opened; a failure while closing
                    // cancels the task.
                    if (inputStream != null && outputStream != null) {
                        try {
                            inputStream.close();
                            outputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUpgradeTask.this.cancel(true);
                        }
                    }

                }

            }
        });
    }

    /**
     * Called from the download thread; the toast appears on the handler's thread. Cancelling ends
     * the polling loop, and onCancelled then runs instead of onPostExecute.
     */
    private void onDownloadFailed() {
        // Message is sent before cancelling, because onCancelled removes pending
        // STATUS_UNUSUAL_ERROR messages and clears the handler.
        Message msg = this.handler.obtainMessage(STATUS_UNUSUAL_ERROR, "更新失败，请检查安装包的合法性");
        msg.sendToTarget();
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog.cancel();
        }

        this.cancel(true);
    }

    /**
     * Only the listener is told; no toast is shown here.
     */
    private void notifyLatestVersion() {
        if (this.listener != null) {
            this.listener.onVersionLatest();
        }

    }

    /**
     * Built in the constructor but shown only when the file-length message arrives;
     * setCancelable(true) lets the back key trigger the cancel listener.
     */
    private void initProgressDialog(BaseActivity activity) {
        this.progressDialog = new ProgressDialog(activity);
        // The horizontal bar shows setMax and setProgress in whole megabytes.
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setTitle("正在下载");
        this.progressDialog.setMessage("请稍候...");
        // The negative button and back-press both go through onProgressCancel.
        this.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getText(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AppUpgradeTask.this.onProgressCancel();
            }
        });
        this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                AppUpgradeTask.this.onProgressCancel();
            }
        });
    }

    /**
     * In forced mode, bumping the generation makes the running download stop and discard its
     * result, and the forced dialog reappears so the user cannot continue without updating. In
     * normal mode the whole task is cancelled.
     */
    private void onProgressCancel() {
        this.progressDialog.dismiss();
        if (this.forceUpgrade) {
            this.downloadGeneration++;
            this.showForceUpgradeDialog();
        } else {
            this.cancel(true);
        }

    }

    /**
     * Runs on the background thread and checks once a second, so installation starts up to a
     * second after verification. The loop leaves with false only after a cancel.
     */
    protected Boolean waitForDownload(String... params) {
        do {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while(!this.downloaded && !this.isCancelled());

        return this.downloaded;
    }

    /**
     * Installs only when the wait returned true.
     */
    protected void handleResult(Boolean res) {
        super.onPostExecute(res);
        if (res) {
            this.installAfterDownload();
        }

    }

    /**
     * Closes the progress dialog before handing the package to the installer.
     */
    private void installAfterDownload() {
        this.progressDialog.dismiss();
        this.installApk();
    }

    /**
     * From Android N on, file URIs cannot be passed to other apps, so the package is shared
     * through the FileProvider authority with a read grant; older versions pass the file URI
     * directly. If the installer cannot be started, the task is cancelled.
     */
    void installApk() {
        BaseActivity activity = this.activityRef.get();

        try {
            if (activity != null) {
                File file = RentalStorage.getApkFile();
                Intent intent = new Intent("android.intent.action.VIEW");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(activity, "com.quavero.mtchx.fileprovider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }

                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.cancel(true);
        }

    }

    public void setListener(UpgradeListener listener) {
        this.listener = listener;
    }

    /**
     * False until the version request returns a reply or an error.
     */
    public boolean isVersionChecked() {
        return this.versionChecked;
    }

    /**
     * True from the moment an update is offered until the user declines it while a listener is
     * set.
     */
    public boolean isUpdateAvailable() {
        return this.updateAvailable;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return this.waitForDownload(params);
    }

    /**
     * Starts the version request on the UI thread before doInBackground begins waiting.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.checkVersion();
    }

    /**
     * Runs on the UI thread after a cancel. The dialog is dropped only if it is showing, and
     * pending status messages are removed before the handler reference is cleared.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
            this.dialogBuilder = null;
        }

        if (this.handler != null) {
            this.handler.removeMessages(STATUS_UNUSUAL_ERROR);
            this.handler.removeMessages(STATUS_GOT_FILE_LENGTH);
            this.handler.removeMessages(STATUS_GOT_PROGRESS);
            this.handler = null;
        }

    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        this.handleResult(aBoolean);
    }

    /**
     * onVersionLatest means no update was offered; onUpgradeReset means the user declined an
     * offered update.
     */
    public interface UpgradeListener {
        void onVersionLatest();

        void onUpgradeReset();
    }

    /**
     * Sizes arrive in bytes and are shown in whole megabytes by integer division: a
     * 25,165,824-byte file sets the maximum to 24. The length message also shows the dialog, so
     * the dialog appears only once the connection is open.
     */
    class UpgradeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case AppUpgradeTask.STATUS_GOT_PROGRESS:
                    int progress = (Integer)msg.obj;
                    AppUpgradeTask.this.progressDialog.setProgress(progress / 1048576);
                    break;
                case AppUpgradeTask.STATUS_UNUSUAL_ERROR:
                    ToastUtil.showToast((String)msg.obj);
                    break;
                case AppUpgradeTask.STATUS_GOT_FILE_LENGTH:
                    AppUpgradeTask.this.progressDialog.show();
                    int max = (Integer)msg.obj;
                    AppUpgradeTask.this.progressDialog.setMax(max / 1048576);
            }

        }
    }
}
