/*
 * Base for the older screens. onCreate registers the activity in ActivityStack, loads the session
 * objects from the application, then runs the initView, initLayout and initData hooks in that
 * order; onDestroy unregisters it. onResume records a page view and reports to MobclickAgent,
 * paired with onPause. The toolbar setters work only after initToolBar has looked up the views.
 * Permission results are routed through EasyPermissions back into the callbacks, which are empty
 * here.
 */
package com.quavero.mtchx.base;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsanex.braretix.util.ActivityStack;
import com.jaeger.library.StatusBarUtil;
import com.meituan.smartcar.utils.BuriedPointUtils;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.net.NetManager;
import com.quavero.mtchx.ui.activity.WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the older screens (com.quavero.mtchx.activity): session objects, the toolbar of the layout
 * (rl_toolbar, tv_title, ll_image_back, tv_right, iv_right) and the start helpers, as base.BaseFragment has them.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Two names for the same NetManager instance taken from the application.
     */
    public NetManager mNetManager, netHelper;
    protected RentalApplication rentalApplication;
    protected SharedPreferences sp;

    protected RelativeLayout toolbar;
    protected TextView tv_title;
    protected LinearLayout ll_image_back;
    protected TextView tv_right;
    protected ImageView iv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        // The cast assumes the manifest declares RentalApplication as the application class;
        // otherwise it throws ClassCastException.
        rentalApplication = (RentalApplication) getApplication();
        mNetManager = netHelper = rentalApplication.getNetManager();
        sp = rentalApplication.getPrefs();
        // These hooks run inside the subclass's call to super.onCreate, so a subclass that calls
        // setContentView only after super.onCreate has no layout when they run.
        initView();
        initLayout();
        initData();
    }

    protected void initView() {
    }

    /** ShareActivity's name for the view hook. */
    protected void initLayout() {
    }

    protected void initData() {
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so returning to this screen from the back stack counts as another
        // page view.
        buryPagePoint();
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The activity is removed only after super.onDestroy, so it stays in the stack for the
        // whole teardown.
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void buryPagePoint() {
        if (!TextUtils.isEmpty(getBuriedPointPageName())) {
            // A subclass that returns a page name must also override getSubActivityInstance, or
            // every resume throws.
            if (getSubActivityInstance() == null) throw new IllegalArgumentException("Bury page point need override getSubActivityInstance method");
            BuriedPointUtils.addPVBuriedPoint(getSubActivityInstance(), getBuriedPointPageName());
        }
    }

    protected Activity getSubActivityInstance() {
        return null;
    }

    protected String getBuriedPointPageName() {
        return null;
    }

    /**
     * Call after setContentView: the layout holds rl_toolbar, tv_title, ll_image_back, tv_right and iv_right.
     */
    public void initToolBar(String title) {
        // findViewById returns null when the layout lacks one of these ids, and the calls below
        // then throw NullPointerException.
        toolbar = (RelativeLayout) findViewById(R.id.rl_toolbar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_image_back = (LinearLayout) findViewById(R.id.ll_image_back);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar));
        // All three toolbar views report to this activity's onClick, which handles only the back
        // area.
        ll_image_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        setToolBarTitle(title);
    }

    /** Sets the title, finding the toolbar first when initToolBar has not run. */
    public void setTitleText(String title) {
        // A null tv_title means the toolbar views have not been looked up yet.
        if (tv_title == null) {
            initToolBar(title);
        } else {
            setToolBarTitle(title);
        }
    }

    public void setStatusBarColor(int color) {
        StatusBarUtil.setColor(this, color);
    }

    public void setToolBarTitle(String title) {
        // Needs initToolBar or setTitleText to have run first; before that tv_title is null.
        tv_title.setText(title);
    }

    public void setToolbarBackground(int color) {
        // Takes a color value, while the two-argument setToolbarRightTv takes a color resource id.
        toolbar.setBackgroundColor(color);
    }

    public void setToolbarRightTv(String text) {
        tv_right.setText(text);
        tv_right.setVisibility(View.VISIBLE);
    }

    public void setToolbarRightTv(String text, int colorRes) {
        setToolbarRightTv(text);
        // colorRes must be a resource id, because it is resolved through getResources.
        tv_right.setTextColor(getResources().getColor(colorRes));
    }

    public void setToolbarRightImg(int resId) {
        iv_right.setImageResource(resId);
        iv_right.setVisibility(View.VISIBLE);
    }

    public void setStatusBarFull(Activity activity, int statusBarAlpha, View needOffsetView) {
        StatusBarUtil.setTranslucentForImageView(activity, statusBarAlpha, needOffsetView);
    }

    public void startWebViewActivity(String url, String title) {
        startWebViewActivity(url, title, false);
    }

    public void startWebViewActivity(String url, String title, boolean questionMask) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        // The extras keys are "url", "title" and "question_mask"; the two-argument overload sends
        // false.
        bundle.putBoolean("question_mask", questionMask);
        startActivity(WebViewActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        // A subclass that overrides onClick for tv_right or iv_right has to call super to keep the
        // back button finishing the activity.
        if (v.getId() == R.id.ll_image_back) {
            finish();
        }
    }

    protected void startActivity(Class<?> cla, Bundle bundle) {
        Intent intent = new Intent(this, cla);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void startActivity(Class<?> cla) {
        startActivity(new Intent(this, cla));
    }

    protected void startActivityForResult(Class<?> cla, int requestCode) {
        startActivityForResult(new Intent(this, cla), requestCode);
    }

    protected void startActivityForResult(Class<?> cla, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cla);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // From here EasyPermissions calls onPermissionsGranted or onPermissionsDenied on this
        // activity; both do nothing unless overridden.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}
