/*
 * Gives screens that extend it a shared base. onCreate locks portrait, fetches the application's
 * NetManager and preferences, copies them into alias fields, runs the init hooks in a fixed order
 * and registers a connectivity receiver. That receiver reports through onNetChange, which updates
 * the static netConnected flag shared by all screens. onResume reports a page view from whichever
 * hook supplies a name. onDestroy unregisters the receiver, clears lingering system references to
 * this activity on one manufacturer's devices and dismisses any loading dialog. The toolbar
 * setters need initToolbar or setTitleText to have run first.
 */
package com.quavero.mtchx.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braretix.helper.LoadingDialog;
import com.braretix.helper.StatusBarUtils;
import com.jaeger.library.StatusBarUtil;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.net.NetManager;
import com.quavero.mtchx.ui.activity.WebViewActivity;
import com.quavero.mtchx.utils.NetBroadcastReceiver;
import com.quavero.mtchx.utils.NetEvent;
import com.meituan.smartcar.utils.Logger;
import com.meituan.smartcar.utils.StatisticsReporter;
import com.meituan.smartcar.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity extends AppCompatActivity
        implements View.OnClickListener, NetEvent, pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {
    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Static, so one value is shared by all screens. handleNetChange sets it from the latest
     * network type, and it keeps its last value for any type other than -1, 0 and 1.
     */
    public static boolean netConnected;
    protected RentalApplication app;
    protected SharedPreferences preferences;
    protected TextView titleView;
    protected LinearLayout backLayout;
    protected RelativeLayout toolbarLayout;
    protected ImageView rightImage;
    protected TextView rightText;
    public NetManager netManager;
    private NetBroadcastReceiver netReceiver;
    /**
     * Last type passed to onNetChange; handleNetChange reads it here rather than taking a
     * parameter.
     */
    public int netType;
    /**
     * Loading dialog held between setPageActivity and releasePageTracker. It is null when none is
     * shown, so the next show creates a new one.
     */
    LoadingDialog pageTracker;
    // The same members under the names the screens read them by.
    public NetManager httpHelper, requestHelper, netHelper, requestClient, apiClient, requestManager, httpManager, netClient;
    protected SharedPreferences prefs, sharedPreferences;
    protected RentalApplication userSession;
    protected TextView tvRight, tvTitle, rightTextView;
    protected ImageView ivRight;
    protected LinearLayout llBack;
    public int netState;

    /**
     * Maps the stored type. -1 clears netConnected and shows the check-network toast, while 0 and
     * 1 set it and only log; any other value changes nothing. Example: a drop from Wi-Fi to no
     * network arrives as -1, so a screen reading netConnected afterwards sees false.
     */
    private void handleNetChange() {
        switch (this.netType) {
            case -1:
                netConnected = false;
                ToastUtil.showToast(getString(R.string.str_check_net));
                break;
            case 0:
                netConnected = true;
                Logger.logInfo(TAG, "当前连接数据GPRS");
                break;
            case 1:
                netConnected = true;
                Logger.logInfo(TAG, "当前连接数据Wi-Fi");
                break;
        }
    }

    /**
     * Registers for the platform's connectivity-change broadcast at most once per instance. It
     * then hands this activity to the receiver as its NetEvent, so changes arrive in onNetChange.
     */
    private void registerNetReceiver() {
        if (this.netReceiver == null) {
            this.netReceiver = new NetBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(this.netReceiver, filter);
            this.netReceiver.setNetEvent(this);
        }
    }


    /**
     * Empty hook; onCreate calls it first of the init hooks, after the application objects and
     * alias fields are assigned.
     */
    protected void initViews() {
    }

    // View and data hooks under the names the screens override; onCreate runs each of them.
    protected void initView() {
    }

    protected void initLayout() {
    }

    protected void initContent() {
    }

    protected void initContentView() {
    }

    protected void initData() {
    }

    /**
     * Runs right after the no-argument initData from initData(Bundle), still inside onCreate, not
     * at destruction.
     */
    protected void releaseResources() {
    }

    // Page-tracking hooks under the names the screens override; trackPageView takes the first set.
    protected Activity getActivity() {
        return null;
    }

    protected Activity getCurrentActivity() {
        return null;
    }

    protected Activity getActivityInstance() {
        return null;
    }

    protected String getPageId() {
        return null;
    }

    protected String getPageCode() {
        return null;
    }

    protected String getPageCid() {
        return null;
    }

    protected String getCid() {
        return null;
    }

    protected String getPageTitle() {
        return null;
    }

    protected HashMap<String, Object> getCustomParams() {
        return null;
    }

    protected HashMap<String, Object> getExtraParams() {
        return null;
    }

    /**
     * Returns the first argument that is neither null nor equal to the empty string, or null when
     * none is. Example: (null, "", "home") gives "home". Only a String can equal "", so for
     * activities and maps just null is skipped.
     */
    private static <T> T firstSet(T... values) {
        for (T value : values) {
            if (value != null && !"".equals(value)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Takes the page name from getPageName, then from the id, code, cid and title hooks. With no
     * name nothing is reported. With a name but no activity from any of the four activity hooks it
     * throws, which surfaces in onResume. The first non-null parameter map is passed along, or
     * null if none.
     */
    private void trackPageView() {
        String pageName = firstSet(getPageName(), getPageId(), getPageCode(), getPageCid(), getCid(), getPageTitle());
        if (!TextUtils.isEmpty(pageName)) {
            Activity pageActivity = firstSet(getPageActivity(), getActivity(), getCurrentActivity(), getActivityInstance());
            if (pageActivity == null) {
                throw new IllegalArgumentException("Bury page point need override getSubActivityInstance method");
            }
            StatisticsReporter.reportPageView(pageActivity, pageName, firstSet(getPageParams(), getCustomParams(), getExtraParams()));
        }
    }

    // Releases references to this activity that Huawei system services keep after it is destroyed.
    private void clearHuaweiLeaks() {
        // Runs the three clearing steps only when Build.MANUFACTURER matches this constant
        // ignoring case; on other devices nothing is touched.
        if ("HUAWEI".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
            clearFastgrabLeak();
            clearInputMethodLeak();
            clearGestureBoostLeak();
        }
    }

    /**
     * Reads the static field mFastgrabConfigReader; the class object passed to get is ignored for
     * a static field. It nulls that reader's mContext only when it points to this activity. Any
     * failure, including a class or field absent on the device, is printed and swallowed, so
     * destruction goes on.
     */
    private void clearFastgrabLeak() {
        try {
            Field declaredField;
            Class fastgrabConfigReaderClass = Class.forName("android.rms.iaware.FastgrabConfigReader");
            declaredField = fastgrabConfigReaderClass.getDeclaredField("mFastgrabConfigReader");
            if (declaredField != null) {
                declaredField.setAccessible(true);
                Object configReader = declaredField.get(fastgrabConfigReaderClass);
                declaredField = fastgrabConfigReaderClass.getDeclaredField("mContext");
                if (declaredField != null) {
                    declaredField.setAccessible(true);
                    if (declaredField.get(configReader) == this) {
                        declaredField.set(configReader, null);
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Nulls the input method manager's mLastSrvView only when that view's context is this
     * activity, leaving a view of another activity in place. Errors are printed and swallowed.
     */
    private void clearInputMethodLeak() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                Field inputMethodManagerDeclaredField = inputMethodManager.getClass().getDeclaredField("mLastSrvView");
                if (!inputMethodManagerDeclaredField.isAccessible()) {
                    inputMethodManagerDeclaredField.setAccessible(true);
                }
                Object obj_get = inputMethodManagerDeclaredField.get(inputMethodManager);
                if (obj_get != null && (obj_get instanceof View)) {
                    View mLastSrvViewObject = (View) obj_get;
                    if (mLastSrvViewObject.getContext() == this) {
                        inputMethodManagerDeclaredField.set(inputMethodManager, null);
                    }
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Reads the static sGestureBoostManager, then compares the mBase of its mContext, read as a
     * ContextWrapper, to this activity and nulls mContext on a match. If the instance is null or
     * mContext is not a ContextWrapper, reflection throws and the catch for Throwable absorbs it.
     */
    private void clearGestureBoostLeak() {
        try {
            Class gestureBoostManagerClass = Class.forName("android.gestureboost.GestureBoostManager");
            Field gestureBoostManagerDeclaredField = gestureBoostManagerClass.getDeclaredField("sGestureBoostManager");
            gestureBoostManagerDeclaredField.setAccessible(true);
            Object gestureBoostManager_get = gestureBoostManagerDeclaredField.get(gestureBoostManagerClass);
            Field mContextDeclaredField = gestureBoostManagerClass.getDeclaredField("mContext");
            Field mBaseDeclaredField = ContextWrapper.class.getDeclaredField("mBase");
            mContextDeclaredField.setAccessible(true);
            mBaseDeclaredField.setAccessible(true);
            if (mBaseDeclaredField.get(mContextDeclaredField.get(gestureBoostManager_get)) == this) {
                mContextDeclaredField.set(gestureBoostManager_get, null);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Uses the given alpha only when applyStatusBarMode reports no mode applied; otherwise the
     * colour is set with alpha 0. The mode is applied again afterwards, so it is the last change
     * to the window. Example: initToolbar passes white with 66. On API 23 and above the mode call
     * returns true, so alpha 0 is used; below API 19 it returns false, so 66 is used.
     */
    public void setStatusBarColor(int color, int statusBarAlpha) {
        if (!applyStatusBarMode(false)) {
            StatusBarUtil.setColor(this, color, statusBarAlpha);
        } else {
            StatusBarUtil.setColor(this, color, 0);
        }
        applyStatusBarMode(false);
    }

    /**
     * Replaces the default back handling without calling super: the screen finishes and plays the
     * platform's slide-in-left, slide-out-right animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * First of the activity hooks trackPageView checks. A screen that reports a page name must
     * return itself here or from one of the other activity hooks.
     */
    protected Activity getPageActivity() {
        return null;
    }

    /**
     * Creates the loading dialog on first use and shows it for the given activity. Repeated calls
     * reuse the same dialog until releasePageTracker clears it.
     */
    public void setPageActivity(BaseActivity pageActivity) {
        if (this.pageTracker == null) {
            this.pageTracker = new LoadingDialog();
        }
        this.pageTracker.show(pageActivity);
    }

    /**
     * First of the name hooks; a null or empty result lets trackPageView fall through to getPageId
     * and the rest.
     */
    protected String getPageName() {
        return null;
    }

    /**
     * First of the parameter hooks; if all three return null, the report is made with null
     * parameters.
     */
    protected HashMap<String, Object> getPageParams() {
        return null;
    }

    /**
     * Only the back area finishes the screen. The right text and icon, which initToolbar also
     * wires here, do nothing unless a subclass overrides this.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_image_back:
                finish();
                return;
            default:
                return;
        }
    }

    /**
     * Order matters here. The alias fields are filled before the init hooks so each hook can read
     * any name, and the receiver is registered last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logInfo(TAG, "create activity " + TAG);
        // Launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT: close this duplicate instance.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Returning early leaves app, netManager and the receiver unset; onDestroy then skips
            // unregistering because netReceiver is still null.
            finish();
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.app = (RentalApplication) getApplication();
        this.netManager = this.app.getNetManager();
        this.preferences = this.app.getPrefs();
        httpHelper = requestHelper = netHelper = requestClient = apiClient = requestManager = httpManager = netClient = netManager;
        prefs = sharedPreferences = preferences;
        userSession = app;
        initViews();
        initView();
        initLayout();
        initContent();
        initContentView();
        // Runs the no-argument initData and then releaseResources.
        initData(savedInstanceState);
        initListeners();
        registerNetReceiver();
    }

    /**
     * The receiver is unregistered, but the field is not cleared. Focus is cleared and pending
     * input events are cancelled before panels close; cancelPendingInputEvents needs API 19, hence
     * the version check. Any loading dialog still shown is dismissed last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.netReceiver != null) {
            unregisterReceiver(this.netReceiver);
        }
        clearHuaweiLeaks();
        if (getWindow() != null) {
            if (getCurrentFocus() != null) {
                getCurrentFocus().clearFocus();
            }
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && getWindow().getDecorView() != null) {
                getWindow().getDecorView().cancelPendingInputEvents();
                getWindow().getDecorView().clearFocus();
            }
            getWindow().closeAllPanels();
        }
        releasePageTracker();
    }

    /**
     * A RESULT_OK for request code 0x1001 also finishes this screen; any other result is left to
     * subclasses.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 0x1001) {
            finish();
        }
    }

    /**
     * Called by the receiver on each connectivity change; stores the type so handleNetChange can
     * read it.
     */
    @Override
    public void onNetChange(int netType) {
        this.netType = netType;
        handleNetChange();
    }

    /**
     * Ends the MobclickAgent session paired with onResume. It hides the soft keyboard through the
     * focused view's window token; with no focused view the keyboard is left as it is.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null && imm != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Passes the result to EasyPermissions, which calls back onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * The page view is reported before super.onResume. A screen with a name but no activity hook
     * therefore throws here before the MobclickAgent session starts.
     */
    @Override
    protected void onResume() {
        trackPageView();
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * showLoading and showLoadingDialog both show the shared dialog; the four hide and dismiss
     * variants below all release it.
     */
    public void showLoading(BaseActivity pageActivity) {
        setPageActivity(pageActivity);
    }

    public void showLoadingDialog(BaseActivity pageActivity) {
        setPageActivity(pageActivity);
    }

    public void hideLoading() {
        releasePageTracker();
    }

    public void dismissLoading() {
        releasePageTracker();
    }

    public void dismissLoadingDialog() {
        releasePageTracker();
    }

    public void hideLoadingDialog() {
        releasePageTracker();
    }

    /**
     * Dismisses and drops the dialog. When none is held, it does nothing, so a second call has no
     * effect.
     */
    public void releasePageTracker() {
        if (this.pageTracker != null) {
            this.pageTracker.dismiss();
            this.pageTracker = null;
        }
    }

    /**
     * True once finish has been called or the activity is destroyed; the three methods below
     * return the same value.
     */
    protected boolean isActivityDestroyed() {
        return isFinishing() || isDestroyed();
    }

    protected boolean isFinishingOrDestroyed() {
        return isActivityDestroyed();
    }

    protected boolean isPageClosed() {
        return isActivityDestroyed();
    }

    protected boolean isPageDestroyed() {
        return isActivityDestroyed();
    }

    /**
     * Called from onCreate with the saved state, which is not passed on to either hook.
     */
    protected void initData(Bundle savedInstanceState) {
        initData();
        releaseResources();
    }

    protected void initListeners() {
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * The launch helpers build an explicit intent from this activity. Those taking a Bundle copy
     * it into the intent's extras through openActivityWithBundle.
     */
    protected void openActivity(Class<?> targetActivity) {
        Intent intent = new Intent(BaseActivity.this, targetActivity);
        startActivity(intent);
    }

    protected void openActivityForResult(Class<?> targetActivity, int requestCode) {
        Intent intent = new Intent(BaseActivity.this, targetActivity);
        startActivityForResult(intent, requestCode);
    }

    public void openActivityWithBundle(Class<?> targetActivity, Bundle bundle) {
        Intent intent = new Intent(BaseActivity.this, targetActivity);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void openActivity(Class<?> targetActivity, Bundle bundle) {
        openActivityWithBundle(targetActivity, bundle);
    }

    protected void openActivityWithExtras(Class<?> targetActivity, Bundle bundle) {
        openActivityWithBundle(targetActivity, bundle);
    }

    protected void openPage(Class<?> targetActivity, Bundle bundle) {
        openActivityWithBundle(targetActivity, bundle);
    }

    /**
     * A BaseFragment caller gets a translucent bar tinted with color behind tintView. A
     * BaseActivity caller gets a fully transparent bar with no view, ignoring color and tintView,
     * and any other object only changes the mode. The light mode with fullscreen layout is applied
     * in every case.
     */
    public void applyStatusBar(Object object, int color, View tintView) {
        if (object instanceof BaseFragment) {
            StatusBarUtil.setTranslucentForImageViewInFragment(this, color, tintView);
        } else if (object instanceof BaseActivity) {
            StatusBarUtil.setTranslucentForImageView(this, 0, null);
        }
        applyStatusBarMode(true);
    }

    public void initTitleBar(Object object, int color, View tintView) {
        applyStatusBar(object, color, tintView);
    }

    public void setStatusBar(Object object, int color, View tintView) {
        applyStatusBar(object, color, tintView);
    }

    /**
     * Returns whether a dark-text status bar was applied. On API 19 to 22, two vendor helpers are
     * tried in turn, each asked for dark text whatever isLighStyle says. On API 23 and above, the
     * decor view's flags are replaced with the light-status-bar flag, plus fullscreen layout when
     * isLighStyle is true, and the result is true. Below API 19 nothing is done and false is
     * returned.
     */
    public boolean applyStatusBarMode(boolean isLighStyle) {
        boolean set_ok = false;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            set_ok = StatusBarUtils.setMeizuDarkStatusBar(this.getWindow(), true);    /* 魅族  */
            if (set_ok == false) {
                set_ok = StatusBarUtils.setMiuiDarkStatusBar(this.getWindow(), true);   /* 小米  */
                Logger.logInfo(TAG, "=============MI-UI==========");
            } else {
                Logger.logInfo(TAG, "=============FLY-ME==========");
            }
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isLighStyle) {
                this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            set_ok = true;
        }
        return set_ok;
    }

    /**
     * color is a colour resource id, resolved through getResources; rightText must already be set
     * by initToolbar.
     */
    public void setRightTextColor(String text, int color) {
        setRightText(text);
        rightText.setTextColor(getResources().getColor(color));
    }

    /**
     * Opens WebViewActivity with the url, title and question_mask extras exactly as given.
     */
    public void openWebView(String url, String title, boolean questionMask) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("question_mask", questionMask);
        openActivityWithBundle(WebViewActivity.class, bundle);
    }

    /**
     * Sets question_mask to true only when a ? appears after the first character; otherwise the
     * key is left out. Example: "page?id=7" has ? at index 4, so the flag is set; "?id=7" has it
     * at index 0, so it is not.
     */
    public void openUrl(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        if (!TextUtils.isEmpty(url) && url.indexOf("?") > 0) {
            bundle.putBoolean("question_mask", true);
        }
        openActivityWithBundle(WebViewActivity.class, bundle);
    }

    /**
     * Needs a content view holding rl_toolbar, tv_title, ll_image_back, tv_right and iv_right; a
     * missing view throws when its colour or listener is set. It sets the status bar to white with
     * alpha 66, wires the three controls to onClick, fills the alias fields and then shows the
     * title.
     */
    public void initToolbar(String title) {
        setStatusBarColor(getResources().getColor(R.color.white), 66);
        toolbarLayout = (RelativeLayout) findViewById(R.id.rl_toolbar);
        titleView = (TextView) findViewById(R.id.tv_title);
        backLayout = (LinearLayout) findViewById(R.id.ll_image_back);
        rightText = (TextView) findViewById(R.id.tv_right);
        rightImage = (ImageView) findViewById(R.id.iv_right);
        toolbarLayout.setBackgroundColor(getResources().getColor(R.color.toolbar));
        backLayout.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        tvRight = rightTextView = rightText;
        tvTitle = titleView;
        ivRight = rightImage;
        llBack = backLayout;
        setTitleText(title);
    }

    public void initTitle(String title) {
        initToolbar(title);
    }

    /**
     * The screens call this as their first toolbar call, so it finds the toolbar views first.
     */
    public void setTitleText(String title) {
        // With no toolbar found yet, initToolbar runs and sets the title itself; after that, calls
        // here only change the text.
        if (this.titleView == null) {
            initToolbar(title);
            return;
        }
        this.titleView.setText(title);
    }

    public void setToolbarTitle(String title) {
        setTitleText(title);
    }

    /** The bar's colour, as the older screens' same call (activity.RechargeDetailsActivity, PrivilegeRentActivity: setToolbarBackground(white)). */
    public void setTitleTextColor(int color) {
        setToolbarColor(color);
    }

    public void setTitleBarColor(int color) {
        setToolbarColor(color);
    }

    public void setHeaderTitle(String title) {
        setTitleText(title);
    }

    public void setHeaderColor(int color) {
        setToolbarColor(color);
    }

    /**
     * Takes a colour value, not a resource id as setRightTextColor does, and needs initToolbar to
     * have set toolbarLayout.
     */
    public void setToolbarColor(int color) {
        toolbarLayout.setBackgroundColor(color);
    }

    /**
     * Both right-side setters make their view visible as they set it, and both need initToolbar to
     * have found the views first.
     */
    public void setRightText(String text) {
        this.rightText.setText(text);
        this.rightText.setVisibility(View.VISIBLE);
    }

    public void setRightIcon(int id) {
        this.rightImage.setImageResource(id);
        this.rightImage.setVisibility(View.VISIBLE);
    }
}
