/*
 * Base class for the app's screens. It wires a subclass's layout, toolbar, analytics and
 * permission callbacks into the fragment lifecycle. The host activity cast to BaseActivity is
 * saved in onAttach, and onCreate then reads the application's network manager and preferences
 * through it. After the layout from getLayoutView is inflated, onViewCreated binds views and then
 * calls the subclass's initData. Each resume records a page view when the subclass names a page,
 * and analytics page start and end are paired across onResume and onPause.
 */
package com.quavero.mtchx.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meituan.smartcar.utils.NetworkUtils;
import com.garsanex.utils.Logger;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.net.NetManager;
import com.meituan.smartcar.utils.BuriedPointUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private View view;

    protected LinearLayout ll_image_back;
    protected TextView tv_title;
    protected ImageView iv_right;
    protected LinearLayout ll_error;
    protected RelativeLayout toolbar;
    public NetManager mNetManager;
    protected RentalApplication rentalApplication;
    protected BaseActivity activity;
    protected SharedPreferences sp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on onAttach having run first, which the fragment lifecycle ensures; otherwise
        // activity would still be null here.
        rentalApplication = (RentalApplication) activity.getApplication();
        mNetManager = rentalApplication.getNetManager();
        sp = rentalApplication.getPrefs();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException if the host is not a BaseActivity, so every host of these
        // fragments must extend it.
        this.activity = (BaseActivity) activity;

    }

    @Override
    public void onResume() {
        // The page-view point is recorded before super.onResume, on every resume, not just the
        // first.
        buryPagePoint();
        super.onResume();
        Logger.log(BaseFragment.this.getClass().getSimpleName());
        // UMENG 页面统计
        MobclickAgent.onPageStart(getActivity().getClass().getSimpleName());
    }

    /**
     * Does nothing when getBuriedPointPageName returns null or empty. A subclass that returns a
     * name must also override getSubFragmentInstance, or resuming throws IllegalArgumentException.
     */
    private void buryPagePoint(){
        if (!TextUtils.isEmpty(getBuriedPointPageName())){
            if (getSubFragmentInstance() == null) throw new IllegalArgumentException("Bury page point need override getSubFragmentInstance method");
            BuriedPointUtils.addPVBuriedPoint(getSubFragmentInstance(), getBuriedPointPageName());
        }
    }

    /**
     * Returns the fragment passed to the page-view recorder; null by default, which is only
     * acceptable while no page name is given.
     */
    protected Fragment getSubFragmentInstance(){
        return null;
    }

    protected String getBuriedPointPageName(){
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // UMENG 页面统计
        MobclickAgent.onPageEnd(getActivity().getClass().getSimpleName());
    }

    public abstract Integer getLayoutView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, and the saved root is what initToolBar,
        // getRootView and initView work on.
        view = View.inflate(getActivity(), getLayoutView(), null);
        return view;
    }


    /**
     * Must run after onCreateView, and the layout must contain rl_toolbar, tv_title, ll_image_back
     * and iv_right. Back and right icon taps go to this fragment's onClick, which subclasses
     * override.
     */
    public void initToolBar(String title) {

        toolbar = (RelativeLayout) view.findViewById(R.id.rl_toolbar);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        ll_image_back = (LinearLayout) view.findViewById(R.id.ll_image_back);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);

        toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar));

        ll_image_back.setOnClickListener(this);
        iv_right.setOnClickListener(this);

        setToolBarTitle(title);
    }

    /**
     * Both setters need initToolBar to have run first, since they use the fields it assigns.
     */
    public void setToolbarBackground(int color){
        toolbar.setBackgroundColor(color);
    }

    public void setToolBarTitle(String title) {
        tv_title.setText(title);
    }

    protected View getRootView() {
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before initData so bound views exist when data loading fills them.
        initView();
        initData();
    }

    protected void initView() {
        ButterKnife.bind(this, view);
    }

    protected abstract void initData();

    @Override
    public void onClick(View v) {
    }

    protected void errorView(View v) {

    }

    /**
     * showError and hideError swap visibility so only one of the given content view and ll_error
     * shows. ll_error is not assigned in this class.
     */
    protected void showError(View v) {
        v.setVisibility(View.GONE);
        ll_error.setVisibility(View.VISIBLE);

    }

    protected void hideError(View v) {
        ll_error.setVisibility(View.GONE);
        v.setVisibility(View.VISIBLE);

    }

    /**
     * Sets the title on the host activity's toolbar, not on this fragment's own toolbar.
     */
    protected void setTitleName(String title) {
        activity.setToolBarTitle(title);
    }

    /**
     * When offline, shows a dialog that cannot be dismissed by back or outside touch. Retry closes
     * it and checks again, repeating until a connection exists. Once online it calls initData,
     * which therefore may run again after onViewCreated.
     */
    protected void isNetworkAvailable() {
        if (!NetworkUtils.getInstance(activity).isNetworkConnected()) {
            AlertDialog.Builder openDialog = new AlertDialog.Builder(
                    activity);
            openDialog.setMessage("没有网络!");
            openDialog.setTitle("提示");
            openDialog.setCancelable(false);
            openDialog.setPositiveButton("重新尝试", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    isNetworkAvailable();
                }
            });
            AlertDialog dialog = openDialog.create();
            dialog.show();
        } else {
            initData();
        }
    }

    /**
     * Bundle overloads copy the bundle into the intent extras before launching.
     */
    protected void startActivity(Class<?> cla, Bundle bundle) {
        Intent intetn = new Intent(activity, cla);
        intetn.putExtras(bundle);
        startActivity(intetn);
    }

    protected void startActivity(Class<?> cla) {
        Intent intetn = new Intent(activity, cla);
        startActivity(intetn);
    }

    protected void startActivityForResult(Class<?> cla, int reuqestCode) {
        Intent intetn = new Intent(activity, cla);
        startActivityForResult(intetn, reuqestCode);
    }

    protected void startActivityForResult(Class<?> cla, Bundle bundle, int reuqestCode) {
        Intent intetn = new Intent(activity, cla);
        intetn.putExtras(bundle);
        startActivityForResult(intetn, reuqestCode);
    }

    /**
     * 重写要申请权限的Activity或者Fragment的onRequestPermissionsResult()方法，
     * 在里面调用EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, listener)，
     * 参数是PermissionCallbacks对象，实现了EasyPermissions.PermissionCallbacks(作为接口使用)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions calls onPermissionsGranted or onPermissionsDenied
        // below, which are empty here for subclasses to override.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * 跳往fragment
     */
    protected void jumpFrm(Fragment currentFrm, Fragment jumpFrmMain,
                           int id, String tag) {
        // A null target does nothing. Otherwise the target replaces whatever sits in container id
        // in the host activity's fragment manager, under the given tag.
        if (jumpFrmMain != null) {
            FragmentTransaction transaction = activity.getSupportFragmentManager()
                    .beginTransaction();
            transaction.replace(id, jumpFrmMain, tag);
            transaction.commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destruction the fragment is handed to the application's watcher.
        RentalApplication.getWatcher().watch(this);
    }
}
