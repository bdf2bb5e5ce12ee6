/*
 * Settings screen that opens the about and legal pages, rates the app in a store, shows and clears
 * the cache size, logs the user out, checks storage permission before starting an upgrade task,
 * and can reveal a log-upload row. initView inflates and binds the layout, wires the click
 * listeners, sets the exit button's state from the login state and shows the current cache size.
 * All clicks go through one onClick switch, and a long press on the title reveals the upload-log
 * row. The update path runs through EasyPermissions: if the permissions are held,
 * calculateCacheSize runs at once; otherwise a request with code 1 is made and its result arrives
 * in onPermissionsGranted or onPermissionsDenied.
 */
package com.quavero.mtchx.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braretix.helper.CacheUtils;
import com.flyco.dialog.widget.NormalDialog;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.result.MessageEvent;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.quavero.mtchx.utils.CommonUtils;
import com.quavero.mtchx.utils.MarketUtils;
import com.quavero.mtchx.utils.SharedPreferencesUtils;
import com.meituan.smartcar.ui.activity.ProtocolActivity;
import com.meituan.smartcar.ui.activity.UploadLogActivity;
import com.meituan.smartcar.utils.AppUpgradeTask;
import com.meituan.smartcar.utils.StatisticsReporter;
import com.meituan.smartcar.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class SettingActivity extends BaseActivity implements View.OnLongClickListener {

    @BindView(R.id.tv_about)
    TextView tvAbout;
    @BindView(R.id.tv_law_service)
    TextView mTvLawService;
    @BindView(R.id.tv_version_update)
    TextView tvVersionUpdate;
    @BindView(R.id.btn_exit)
    Button btnExit;
    @BindView(R.id.tv_cache)
    TextView mTvCache;
    @BindView(R.id.tv_clear_cache)
    TextView tvClearCache;
    @BindView(R.id.tv_upload_log)
    TextView mTvUploadLog;
    @BindView(R.id.ll_upload_log)
    LinearLayout mLlUploadLog;


    /**
     * Looked up by hand in initView instead of by annotation, so the view binding class does not
     * set it.
     */
    private TextView evaluateView;//应用商店评分
    /**
     * The last task started; kept so that the next run can cancel it first.
     */
    private AppUpgradeTask cacheSizeTask;

    //绑定点击事件
    private void bindClickListeners() {
        mTvLawService.setOnClickListener(this);
        tvClearCache.setOnClickListener(this);
        tvAbout.setOnClickListener(this);
        tvVersionUpdate.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        // tvTitle is inherited from the base class, and its long press is what reveals the
        // upload-log row.
        tvTitle.setOnLongClickListener(this);
        mTvUploadLog.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, since binding looks up views in the
        // inflated content.
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.str_setting));
        setTitleBarColor(getResources().getColor(R.color.white));
        bindClickListeners();
        evaluateView = (TextView) findViewById(R.id.tv_evaluate);
        evaluateView.setOnClickListener(this);
        // This runs after bindClickListeners, because setOnClickListener makes a view clickable
        // again; a logged-out user gets a greyed exit button that ignores taps.
        if (userSession.isLoggedIn()) {
            btnExit.setBackgroundResource(R.color.master_color);
            btnExit.setClickable(true);
        } else {
            btnExit.setBackgroundResource(R.color.btn_background);
            btnExit.setClickable(false);
        }
        showCacheSize();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected String getPageName() {
        return "";
    }

    //点击事件
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //关于我们
            case R.id.tv_about:
                ProtocolActivity.start(this, "aboutus.html?version=1.0.220");
                MobclickAgent.onEvent(this, "btn_sidebar_systemSettings_aboutUs");
                StatisticsReporter.reportModelClick(this, "", "");
                break;
            case R.id.btn_exit:
                showExitDialog();
                StatisticsReporter.reportModelClick(this, "", "");
                break;
            //去应用商店评分
            case R.id.tv_evaluate:
                rateApp();
                MobclickAgent.onEvent(this, "btn_sidebar_systemSettings_evaluateUs");
                StatisticsReporter.reportModelClick(this, "", "");
                break;
            //清除缓存
            case R.id.tv_clear_cache:
                MobclickAgent.onEvent(this, "btn_sidebar_systemSettings_clean");
                showClearCacheDialog();
                break;
            //打开法律服务
            case R.id.tv_law_service:
                ProtocolActivity.start(this, "lawprotocol.html");
                CommonUtils.UmengMap(this, "btn_sidebar_systemSettings_agreement", "tag", "SettingActivity");
                StatisticsReporter.reportModelClick(this, "", "");
                break;
            //版本更新检查
            case R.id.tv_version_update:
                MobclickAgent.onEvent(this, "btn_sidebar_systemSettings_checkUpdate");
                requestStoragePermission();
                StatisticsReporter.reportModelClick(this, "", "");
                break;
            case R.id.tv_upload_log:
                openActivity(UploadLogActivity.class);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                mLlUploadLog.setVisibility(View.VISIBLE);
                break;
        }
        // Returns true for every view so that the long press is consumed and no click follows it.
        return true;
    }

    private void rateApp() {
        // The preferred store package is tried first. Otherwise the installed stores are searched
        // in a fixed order and the first match opens the app's listing; if stores exist but none
        // of the three matches, nothing starts; with no stores at all, a web page for the app
        // opens in a web view.
        boolean isMarketInstalled = (isMarketInstalled());
        if (isMarketInstalled) {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("");
            // NEW_TASK starts the store in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            ArrayList<String> installedMarketPkgs = MarketUtils.queryInstalledMarketPkgs(this);
            if (installedMarketPkgs.size() > 0) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (installedMarketPkgs.contains("com.tencent.android.qqdownloader")) {
                    intent.setPackage("com.tencent.android.qqdownloader");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if (installedMarketPkgs.contains("")) {
                    intent.setPackage("");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if (installedMarketPkgs.contains("com.baidu.appsearch")) {
                    intent.setPackage("com.baidu.appsearch");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } else {
                openWebView("http://a.app.qq.com/o/simple.jsp?pkgname=" + getPackageName(),
                        getResources().getString(R.string.evaluate), true);
            }

        }
    }

    private void showExitDialog() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.custom_dialog, null);
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        // The custom layout replaces the window content only after show, once the dialog's window
        // has been set up.
        dialog.show();
        dialog.getWindow().setContentView(layout);
        TextView tvDialogMessage = (TextView) layout.findViewById(R.id.tv_dialog_message);
        Button tvDialogCancel = (Button) layout.findViewById(R.id.dialog_cancel);
        Button tvDialogOk = (Button) layout.findViewById(R.id.dialog_ok);
        tvDialogOk.setBackgroundResource(R.color.assist_color);
        tvDialogMessage.setText(R.string.exit_or_not);
        tvDialogOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Logout clears the stored login flag, ends the session, posts a MessageEvent to
                // EventBus subscribers and finishes this screen. An exception is printed, and the
                // dialog is still dismissed and reported.
                try {
                    SharedPreferencesUtils.put(SettingActivity.this, "isLogins", false);
                    userSession.logout();
                    EventBus.getDefault().post(new MessageEvent("LoginActivity_login_out", "1"));
                    SettingActivity.this.finish();
                    CommonUtils.UmengMap(SettingActivity.this, "btn_sidebar_systemSettings_logOut", "useid", ServerApi.userId);
                    MobclickAgent.onProfileSignOff();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
                StatisticsReporter.reportModelClick(SettingActivity.this, "", "");
            }
        });
        tvDialogCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                StatisticsReporter.reportModelClick(SettingActivity.this, "", "");
            }
        });
    }

    private boolean isMarketInstalled() {
        final String marketPkg = "";
        return MarketUtils.isAppInstalled(this, marketPkg);
    }

    private void showCacheSize() {
        // If reading the size throws, the label keeps this initial value.
        String cacheSize = "";
        try {
            cacheSize = CacheUtils.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTvCache.setText(cacheSize);
    }

    private void showClearCacheDialog() {
        final NormalDialog dialog = new NormalDialog(this);
        // The dialog cannot be cancelled, so it closes only through its buttons. The first only
        // dismisses; the second clears all cache, shows a toast and resets the size label.
        dialog.setCancelable(false);
        dialog.content(getString(R.string.clear_cache));
        dialog.setOnBtnClickL(new com.flyco.dialog.listener.OnBtnClickL() {
                     @Override
                     public void onBtnClick() {
                         dialog.dismiss();
                     }
                 },
                new com.flyco.dialog.listener.OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        CacheUtils.clearAllCache(SettingActivity.this);
                        ToastUtil.showToast(SettingActivity.this, getResources().getString(R.string.cache_finish));
                        mTvCache.setText("");
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestStoragePermission() {
        String[] storagePermission = {"", ""};
        // If the permissions are held, the task starts at once; otherwise request code 1 links the
        // result to the two callbacks below.
        boolean hasStoragePermission = EasyPermissions.hasPermissions(this, storagePermission);
        if (hasStoragePermission) {
            calculateCacheSize();
        } else {
            EasyPermissions.requestPermissions(this, "" + getString(R.string.need_store),
                    1, storagePermission);
        }
    }

    /**
     * Request  permission success callback methods
     *
     * @param requestCode  请求码
     * @param perms 请求成功的权限组
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only request code 1 is handled; results for other codes are ignored.
        switch (requestCode) {
            case 1:
                calculateCacheSize();
                break;
        }
    }

    /**
     * 请求权限被拒绝的回调
     *
     * @param perms 被拒绝的权限列表
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 1:
                showPermissionSettings(perms, "" + getString(R.string.need_store));
                break;
        }
    }

    /**
     * 权限被永久拒绝时提示去系统设置页面
     *
     * @param perms        需要的权限
     * @param reqStr       原因
     */
    public void showPermissionSettings(List<String> perms, String reqStr) {
        // The settings dialog appears only when some permission was permanently denied; after a
        // plain denial nothing more happens, and the next tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, reqStr)
                    .setTitle(getResources().getString(R.string.permission_need))
                    .setPositiveButton(getResources().getString(R.string.str_setting))
                    .setNegativeButton(getResources().getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .build()
                    .show();
        }
    }

    private void calculateCacheSize() {
        // Any earlier task is cancelled with cancel(true) before a fresh instance is created and
        // executed, so repeated taps never run the old object again.
        if (cacheSizeTask == null) {
            cacheSizeTask = new AppUpgradeTask(this);
            cacheSizeTask.execute();
        } else {
            cacheSizeTask.cancel(true);
            cacheSizeTask = new AppUpgradeTask(this);
            cacheSizeTask.execute();
        }
    }
}
