/*
 * Gives fragments a shared base. onAttach keeps the host as a BaseActivity, and onCreate takes the
 * NetManager and preferences from the application singleton and copies them into alias fields.
 * onCreateView inflates the layout named by getLayoutId. onViewCreated then binds views with
 * ButterKnife before running the init hooks in order. onResume reports a page view and starts the
 * MobclickAgent page and session, which onPause ends.
 */
package com.quavero.mtchx.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.net.NetManager;
import com.meituan.smartcar.utils.StatisticsReporter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseFragment extends Fragment
        implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private View rootView;
    public NetManager netManager;
    protected RentalApplication app;
    protected SharedPreferences preferences;
    protected BaseActivity activity;
    // The same members under the names the fragments read them by.
    public NetManager dataLoader, httpClient;
    protected RentalApplication application;

    /**
     * Casts the host, so a fragment placed in an activity that does not extend BaseActivity throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) getActivity();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = RentalApplication.getInstance();
        netManager = app.getNetManager();
        preferences = app.getPrefs();
        dataLoader = httpClient = netManager;
        application = app;
    }

    /**
     * Inflates without a parent, so the root's layout params are not resolved against the
     * container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), getLayoutId(), null);
        return rootView;
    }

    protected void initViews() {
    }

    // Hooks under the names the fragments override; onViewCreated runs each of them.
    protected void initView() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    /**
     * Layout resource inflated in onCreateView; it is returned as Integer and unboxed there, so a
     * null value throws.
     */
    public abstract Integer getLayoutId();

    /**
     * Binds onto the root view from onCreateView; onViewCreated runs it before any hook reads
     * bound fields.
     */
    protected void bindViews() {
        ButterKnife.bind(this, rootView);
    }

    /**
     * Reports only when getPageName is non-empty, and then throws unless getPageFragment returns a
     * fragment.
     */
    private void trackPageView() {
        if (!TextUtils.isEmpty(getPageName())) {
            if (getPageFragment() == null) {
                throw new IllegalArgumentException("Bury page point need override getSubFragmentInstance method");
            }
            StatisticsReporter.reportPageView(getPageFragment(), getPageName());
        }
    }

    protected Fragment getPageFragment() {
        return null;
    }

    protected String getPageName() {
        return null;
    }

    /**
     * The page is named after the host activity's class, not the fragment's.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getActivity().getClass().getSimpleName());
        MobclickAgent.onPause(getContext());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * The page view is reported before super.onResume; the MobclickAgent page and session start
     * only when a host was attached.
     */
    @Override
    public void onResume() {
        trackPageView();
        super.onResume();
        if (activity != null) {
            MobclickAgent.onPageStart(activity.getClass().getSimpleName());
            MobclickAgent.onResume(getContext());
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * Runs ButterKnife binding first, then initViews, initView, initData and loadData.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        initViews();
        initView();
        initData();
        loadData();
    }

    /**
     * Both launchers build their intent from the attached host, so they need onAttach to have run.
     */
    protected void openActivity(Class<?> targetActivity) {
        Intent intent = new Intent(activity, targetActivity);
        startActivity(intent);
    }

    protected void openActivityWithBundle(Class<?> targetActivity, Bundle bundle) {
        Intent intent = new Intent(activity, targetActivity);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void openActivity(Class<?> targetActivity, Bundle bundle) {
        openActivityWithBundle(targetActivity, bundle);
    }
}
