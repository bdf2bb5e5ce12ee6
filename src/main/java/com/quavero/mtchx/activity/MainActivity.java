/*
 * Runs the home screen: a locked drawer with a menu fragment, a tab-linked ViewPager that holds
 * one map fragment, and a location label that drives the data for each city. initView binds the
 * views, adds the fragments and listeners, requests the city list and makes a first forced
 * location pass from the saved coordinates. Each onResume repeats that pass unless a city was just
 * picked, then calls refreshStatus, which copies the city's rental status into preferences and
 * posts events over EventBus. initData starts a version check that either offers an APK download
 * or moves on to a push-message dialog, and a privacy-agreement check guards the actions that need
 * a login. currentLocation, statusBean, currentPage and the preference file sp are the state these
 * paths share.
 */
package com.quavero.mtchx.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garsanex.braretix.location.bean.LocationInfo;
import com.garsanex.braretix.location.client.LocationHelper;
import com.garsanex.braretix.location.listener.LocationListener;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.braretix.utils.NumberParser;
import com.garsanex.utils.EditorUtils;
import com.garsanex.utils.FileUtils;
import com.garsanex.utils.Logger;
import com.garsanex.utils.ToastUtils;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.adapter.HomePagerAdapter;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.config.AppConfig;
import com.quavero.mtchx.fragment.MapHourFragment;
import com.quavero.mtchx.fragment.NewChargeStationFragment;
import com.quavero.mtchx.fragment.NewMenuFragment;
import com.quavero.mtchx.login.LoginHelper;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.GetSupportRequest;
import com.quavero.mtchx.net.request.SupportCityRequest;
import com.quavero.mtchx.net.request.TrackIdRequest;
import com.quavero.mtchx.net.request.UpdateVersionRequest;
import com.quavero.mtchx.net.request.UserRequest;
import com.quavero.mtchx.net.result.DialogMsgBean;
import com.quavero.mtchx.net.result.Message;
import com.quavero.mtchx.net.result.MessageEvent;
import com.quavero.mtchx.net.result.StatusBean;
import com.quavero.mtchx.net.result.SyncLoginBean;
import com.quavero.mtchx.net.result.TrackIdBean;
import com.quavero.mtchx.net.result.UpdateUrlBean;
import com.quavero.mtchx.net.result.UserInfo;
import com.quavero.mtchx.utils.GlideRoundTransform;
import com.quavero.mtchx.utils.SharedPreferencesUtils;
import com.quavero.mtchx.view.NoScrollViewPager;
import com.meituan.android.common.locate.a_2;
import com.meituan.android.common.locate.b_2;
import com.meituan.android.common.locate.util.e;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.smartcar.activity.CityListActivity;
import com.meituan.smartcar.activity.RecommendedAwardActivity;
import com.meituan.smartcar.bean.CityBean;
import com.meituan.smartcar.bean.item.CityItem;
import com.meituan.smartcar.fragment.PrivacyAgreementDialogFragment;
import com.meituan.smartcar.utils.BuriedPointUtils;
import com.meituan.smartcar.utils.ThreadHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity {

    //侧拉菜单
    @BindView(R.id.iv_menu)
    ImageView mIvMenu;
    /**
     * initView hides this button and refreshStatus only ever sets it GONE. When it is clicked,
     * onClick opens the car list with a rent type taken from currentPage.
     */
    @BindView(R.id.tv_right_list)
    TextView mTvRight;
    /**
     * Opens the recommended-award screen for a logged-in user. Otherwise it starts the privacy and
     * login check, and the click is recorded either way.
     */
    @BindView(R.id.tv_recommend_activity)
    TextView mTvRecommendActivity;
    //地图顶部地址
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    //侧拉菜单布局
    @BindView(R.id.fragment_menu)
    LinearLayout mFragmentMenu;
    /**
     * Locked closed in initView. The listener's a callback unlocks it and refreshes the menu
     * fragment, and onPause closes the START drawer after a delay.
     */
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.sliding_tabs)
    TabLayout mSlidingTabs;
    /**
     * Holds the fragments list through HomePagerAdapter. Its page listener keeps currentPage in
     * step with the tabs.
     */
    @BindView(R.id.vp_noScroll)
    NoScrollViewPager mVpNoScroll;

    /**
     * Created in initUpdateCheck on the main thread. onDownloadFinished posts through it so that
     * the install step leaves the download thread.
     */
    private Handler handler;
    /**
     * Built in initUpdateCheck. checkStoragePermission, onPermissionsGranted and downloadApk all
     * use it, so it has to exist before any download path runs.
     */
    private ProgressDialog progressDialog;
    /**
     * The only link between the cancel button and the download loop. The thread sets it true,
     * DownloadCancelListener sets it false, and on false the loop stops and installation is
     * skipped.
     */
    private boolean downloading = false;
    /**
     * Page index last reported by the pager. It picks the rent type for the list button, which key
     * flag can hide that button, and whether back first closes the charge panel.
     */
    private int currentPage;
    private int longToKey;
    private int hourToKey;
    /**
     * Pages handed to HomePagerAdapter; in initView only mapHourFragment is added.
     */
    private List<Fragment> fragments;

    /**
     * Created in initView. It gets the location updates from setCurrentLocation and the city-list
     * callbacks, and both of those check it for null first.
     */
    private MapHourFragment mapHourFragment;
    private NewMenuFragment menuFragment;
    /**
     * Read only by onKeyDown, and only when currentPage is 3.
     */
    private NewChargeStationFragment chargeStationFragment;
    /**
     * Created in initLocation, started by checkLocationPermission on every resume, stopped in
     * onPause and set to null in onDestroy.
     */
    private LocationHelper locationHelper;
    /**
     * Set each time an image push dialog loads its picture through Glide.
     */
    private RequestManager imageLoader;

    /**
     * One-shot flag. It is set when the city picker opens or returns a city, so the next onResume
     * keeps the chosen city instead of redoing the location pass; onResume then clears it.
     */
    private boolean skipLocationRefresh = false;
    /**
     * Full city name from preferences or from the picker, while the label shows a shortened form
     * of it.
     */
    private String cityName;
    /**
     * Result of the last login sync. privacyListener.onAgree reads it, and checkPrivacyAgreement
     * stores it before any path shows the agreement dialog.
     */
    private SyncLoginBean loginBean;
    /**
     * Last status response from either loadSupportInfo or refreshStatus; whichever request returns
     * last overwrites it.
     */
    private StatusBean statusBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pageInfoKey has to be set here because onResume records the page view with it.
        initPageStatistics();
    }

    private String pageInfoKey;

    private void initPageStatistics() {
        // With automatic page views and page identification turned off for this key,
        // recordPageView reports the page views itself.
        pageInfoKey = AppUtil.generatePageInfoKey(this);
        Statistics.disablePageIdentify(pageInfoKey);
        Statistics.disableAutoPV(pageInfoKey);
    }

    // 记录页面展现
    @Override
    protected void onResume() {
        super.onResume();
        // Starts location updates when fine location is already granted, and otherwise asks for it
        // again with request code 0 on every resume.
        checkLocationPermission();
        // With forceSet false, a new result replaces currentLocation only when its b() is
        // non-empty and its a() differs from the current one.
        if (!skipLocationRefresh) {
            locateDevice(false);
        }
        // Cleared every time, so a skip lasts for a single resume only.
        skipLocationRefresh = false;
        // Passing false stores the status fields but does not store or post the return locations
        // on a plain resume.
        refreshStatus(false);
        // Falls back to the saved city name, or the default city string, only while the label is
        // still blank. The text is passed through NumberParser.shorten with 6, the same form the
        // picker result uses.
        if (TextUtils.isEmpty(mTvLocation.getText().toString().trim())) {
            cityName = sp.getString(AppConfig.CITY_NAME_KEY, getResources().getString(R.string.map_sp_defaultcity));
            mTvLocation.setText(NumberParser.shorten(
                    sp.getString(AppConfig.CITY_NAME_KEY, getResources().getString(R.string.map_sp_defaultcity)), 6));
        }

        recordPageView();
    }

    /**
     * Writes one page view under pageInfoKey for each resume.
     */
    private void recordPageView() {
        Statistics.getChannel().writePageView(pageInfoKey, "", null);
    }


    @Override
    protected void initView() {
        // Paired with unregister in onDestroy. Of the events this activity posts, only
        // dialo_dismiss is handled here, in onDialogEvent.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_last_main);
        // Binding must follow setContentView, because the generated binder looks the views up in
        // the inflated layout. Every @BindView field used before this line is null.
        ButterKnife.bind(this);
        mTvRight.setVisibility(View.GONE);
        // A non-zero value under CITY_FLAG_KEY shows the saved city name at once, before any
        // location result arrives.
        int isCallPhoneNumber = sp.getInt(AppConfig.CITY_FLAG_KEY, 0);
        if (isCallPhoneNumber != 0) {
            cityName = sp.getString(AppConfig.CITY_NAME_KEY, getResources().getString(R.string.map_sp_defaultcity));
            mTvLocation.setText(NumberParser.shorten(
                    sp.getString(AppConfig.CITY_NAME_KEY, getResources().getString(R.string.map_sp_defaultcity)), 6));
        }
        //初始化定位
        initLocation();
        //第一次获取轨迹编号
        if (!TextUtils.isEmpty(ServerApi.USER_ID)) {
            // Only sent when USER_ID is non-empty, since the request carries the user id and
            // token.
            requestTrackId();
        }

        setClickListeners();

        // 沉浸式菜单
        com.jaeger.library.StatusBarUtil.a(this, mDrawerLayout, getResources().getColor(R.color.white));

        // 初始化侧拉菜单
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The drawer stays locked closed until this listener's a callback unlocks it. That
        // callback also calls menuFragment.refreshMenu, so menuFragment is assigned just below,
        // while the drawer is still locked.
        mDrawerLayout.a(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void a(View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                menuFragment.refreshMenu();
            }

            @Override
            public void b(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // 初始化菜单fragment
        menuFragment = new NewMenuFragment();
        // Puts the menu fragment into the drawer's container. A null fragment would be ignored by
        // replaceFragment.
        replaceFragment(menuFragment, R.id.fragment_menu);
        // 初始化、地图Fragment管理类
        fragments = new ArrayList<>();
        mapHourFragment = new MapHourFragment();
        // Actions in the map fragment that need a login come back through mapHourCallback to
        // checkPrivacyAgreement.
        mapHourFragment.setNoLoginListener(mapHourCallback);
        fragments.add(mapHourFragment);
        // 初始化城市列表，获取定位
        requestCityList();
        // forceSet true applies the first result whatever it is, even a null one, unless reading
        // the saved coordinates throws.
        locateDevice(true);
        // 初始化ViewPager,TabLayout
        mVpNoScroll.setAdapter(new HomePagerAdapter(getSupportFragmentManager(), fragments, tabTitles));
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild their fragments.
        mVpNoScroll.setOffscreenPageLimit(3);
        mVpNoScroll.a(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void b(int position) {
                // Stores the new index first, because refreshStatus and the button logic read
                // currentPage. It then refreshes with return-location broadcast turned on and
                // posts the index under page_index.
                currentPage = position;
                refreshStatus(true);
                EventBus.getDefault().post(new MessageEvent("page_index", position));
                switch (position) {
                    default:
                        break;
                }
            }

            @Override
            public void a(int state) {

            }
        });
        mVpNoScroll.setCurrentItem(0);
        // Runs after setAdapter and setCurrentItem, so the tabs are built from the adapter's
        // pages.
        mSlidingTabs.setupWithViewPager(mVpNoScroll);
    }


    /**
     * A field initializer, so it already exists when initView hands it to the map fragment.
     */
    private MapHourFragment.NoLoginListener mapHourCallback = new MapHourFragment.NoLoginListener() {
        @Override
        public void onLoginRequired() {
            checkPrivacyAgreement();
        }
    };

    private void requestCityList() {
        // Sends the last stored cityStamp, or "0" when none is stored.
        String version = RentalApplication.getInstance().getCityStore().getValue("cityStamp");
        String stamp = TextUtils.isEmpty(version) ? "0" : version;
        SupportCityRequest request = new SupportCityRequest(stamp);
        mNetManager.getData(ServerApi.Api.SYNC_MEITUAN_CITY_LIST,
                request,
                new JsonCallback(CityBean.class) {

                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        handleCities((CityBean) o, call, response);
                    }

                    public void handleCities(CityBean cityBean, Call call, Response response) {
                        // 更新城市列表
                        RentalApplication.getInstance().getCityStore().update(cityBean);
                        if (currentLocation != null && !TextUtils.isEmpty(currentLocation.b())) {
                            loadSupportInfo(currentLocation.a() + "");
                            mTvLocation.setText(currentLocation.b());
                            if (mapHourFragment != null) {
                                // Passes false here, whereas setCurrentLocation passes true; what
                                // the flag does is handled inside MapHourFragment.
                                mapHourFragment.updateCity(currentLocation, false);
                            }
                        }
                    }

                    @Override
                    public void onErrors(String code, String msg) {
                        ToastUtils.show(MainActivity.this, msg);
                        // Even when the city list fails, a known location still drives the same
                        // refresh, after the error toast.
                        if (currentLocation != null && !TextUtils.isEmpty(currentLocation.b())) {
                            loadSupportInfo(currentLocation.a() + "");
                            mTvLocation.setText(currentLocation.b());
                            if (mapHourFragment != null) {
                                mapHourFragment.updateCity(currentLocation, false);
                            }
                        }

                    }
                });
    }

    /**
     * Written on the async thread in locateDevice and read on the main thread everywhere else. It
     * stays null until setCurrentLocation runs, and a forced pass can set it back to null.
     */
    private a_2 currentLocation;

    private void locateDevice(final boolean forceSet) {
        // The work runs on ThreadHelper's async thread. Results reach the views only through the
        // runUIThread post in setCurrentLocation.
        ThreadHelper.runAsyncThread(new Runnable() {
            @Override
            public void run() {

                HttpClient httpClient = new DefaultHttpClient();
                ClientConnectionManager manager = httpClient.getConnectionManager();
                HttpParams params = httpClient.getParams();
                params.setParameter("uuid", com.meituan.uuid.UuidManager.getInstance().getUuid(MainActivity.this));
                // A second client reuses the first client's params, with the device uuid added,
                // and its scheme registry, but uses a ThreadSafeClientConnManager; the locator is
                // built on this one.
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(
                        new ThreadSafeClientConnManager(
                                params, manager.getSchemeRegistry()), params);
                b_2 locator = new com.meituan.android.common.locate.c(defaultHttpClient);
                a_2 locationInfo = null;
                // The coordinates come from map_lat and map_lng, which initLocation's listener
                // saves. If either was never saved, the "" default fails to parse, and the catch
                // ends the attempt without touching currentLocation.
                Location location = new Location("mars");
                try {
                    double longitude = Double.parseDouble(sp.getString("map_lng", ""));
                    double latitude = Double.parseDouble(sp.getString("map_lat", ""));
                    location.setLatitude(latitude);
                    location.setLongitude(longitude);
                    location.setAccuracy(100);

                    e.a(location);
                    locationInfo = locator.a(location);
                    // Example: resuming in the same city gives the same a(), so nothing is
                    // replaced and no support request is sent. Moving to another city with a
                    // non-empty b() replaces it.
                    if (!forceSet) {
                        if (locationInfo != null
                                && !TextUtils.isEmpty(locationInfo.b())
                                && (currentLocation == null || locationInfo.a() != currentLocation.a())) {
                            setCurrentLocation(locationInfo);
                        }
                    } else {
                        setCurrentLocation(locationInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setCurrentLocation(a_2 location) {
        // The field is written on the calling thread, which is the async thread from locateDevice,
        // before the UI post reads it back.
        currentLocation = location;
        // A null location, or one with an empty b(), is stored but starts no UI update and no
        // support request.
        if (currentLocation != null && !TextUtils.isEmpty(currentLocation.b())) {
            ThreadHelper.runUIThread(new Runnable() {
                @Override
                public void run() {
                    loadSupportInfo(currentLocation.a() + "");
                    mTvLocation.setText(currentLocation.b());
                    if (mapHourFragment != null) {
                        mapHourFragment.updateCity(currentLocation, true);
                    }
                }
            });
        }
    }

    /**
     * 加载城市的还车点信息
     *
     * @param cityId 城市id
     */
    private void loadSupportInfo(String cityId) {
        // When USER_ID is empty, both the id and the token are sent empty, so a leftover TOKEN
        // never goes out without a user id.
        GetSupportRequest request = new GetSupportRequest(
                TextUtils.isEmpty(ServerApi.USER_ID) ? "" : ServerApi.USER_ID,
                TextUtils.isEmpty(ServerApi.USER_ID) ? "" : ServerApi.TOKEN, cityId);

        mNetManager.getData(ServerApi.Api.GET_SUPPORTV2, request,
                new JsonCallback(StatusBean.class) {

                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        handleStatus((StatusBean) o, call, response);
                    }

                    public void handleStatus(StatusBean status, Call call, Response response) {
                        // Shares statusBean with refreshStatus. Unlike that method, this path
                        // always stores and posts the return locations and writes none of the
                        // other status fields.
                        statusBean = status;
                        if (statusBean != null) {
                            List<StatusBean.ReturnLocsBean> returnLocsBeen = statusBean.getReturnLocs();
                            // Saved under returnLocs and posted as GET_RETLOCATION, which is the
                            // same pair refreshStatus writes when it is asked to refresh.
                            SharedPreferencesUtils.put(MainActivity.this, "returnLocs", returnLocsBeen);
                            EventBus.getDefault().post(new MessageEvent("GET_RETLOCATION", returnLocsBeen));
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        // The update check starts here. Its result, including an error, leads on to
        // requestPushMessage unless an update is offered.
        initUpdateCheck();
    }

    /**
     * 获取轨迹编号
     */
    private void requestTrackId() {

        // Sends the coordinates that the location listener saved last; before the first fix the
        // empty defaults are sent.
        TrackIdRequest request = new TrackIdRequest(ServerApi.USER_ID, ServerApi.TOKEN,
                sp.getString("map_lat", ""), sp.getString("map_lng", ""));

        mNetManager.getData(ServerApi.Api.RECORD_USER_TRACK, request,
                new JsonCallback(TrackIdBean.class) {

                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        handleTrackId((TrackIdBean) o, call, response);
                    }

                    public void handleTrackId(TrackIdBean trackIDBean, Call call, Response response) {
                        if (trackIDBean != null) {
                            // Stored in the static ServerApi.TRACKID. A null body or an error
                            // leaves the previous value in place.
                            ServerApi.TRACKID = trackIDBean.getTrackId();
                        }
                    }

                    @Override
                    public void onErrors(String code, String msg) {

                    }
                });
    }

    private void setClickListeners() {
        // All four views are sent to onClick below, which switches on the view id.
        mIvMenu.setOnClickListener(this);
        mTvLocation.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mTvRecommendActivity.setOnClickListener(this);
        mTvLocation.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change to the label posts a location_change event with "1", whatever
                // caused it: the location pass, the city list or the picker. A picker result also
                // posts its own "3" event just before this one.
                EventBus.getDefault().post(new MessageEvent("NewMainActivity_location_change", "1"));
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_location:
                MobclickAgent.onEvent(this, "city");
                // Request code 100 links the picker's result to onActivityResult. The flag then
                // stops the next onResume from overwriting the choice with a new location pass.
                CityListActivity.start(this, currentLocation, 100);
                skipLocationRefresh = true;
                overridePendingTransition(R.anim.from_bottom_to_top_in, R.anim.fake);
                break;

            case R.id.iv_menu:
                // A logged-out user gets the privacy and login flow instead of the drawer and the
                // MENU event.
                if (rentalApplication.isLogin()) {
                    toggleDrawer();
                    EventBus.getDefault().post(new MessageEvent("MENU", "1"));
                } else {
                    checkPrivacyAgreement();
                }
                break;
            case R.id.tv_recommend_activity: {
                if (rentalApplication.isLogin()) {
                    RecommendedAwardActivity.start(this);
                } else {
                    checkPrivacyAgreement();
                }
                // The tracking point is recorded whether or not the user is logged in.
                BuriedPointUtils.addMCBuriedPoint(this, "", "");
            }
            break;
            case R.id.tv_right_list: {
                // Maps pages to rent types: 0 to time_rent, 1 to day_rent, 2 to month_rent. Any
                // other index keeps "rent".
                String rentType = "rent";
                if (currentPage == 1) {
                    rentType = "day_rent";
                } else if (currentPage == 2) {
                    rentType = "month_rent";
                } else if (currentPage == 0) {
                    rentType = "time_rent";
                }
                Bundle bundle = new Bundle();
                bundle.putString("Rent_Type", rentType);
                startActivity(CarListActivity.class, bundle);//列表页面
            }
            break;
            default:
                break;
        }
    }

    private String[] tabTitles = {"", "", "", "", "",
            ""};

    private PrivacyAgreementDialogFragment.OnGrantAgreementListener privacyListener
            = new PrivacyAgreementDialogFragment.OnGrantAgreementListener() {
        @Override
        public void onAgree() {
            // loginBean was stored by checkPrivacyAgreement before this dialog could appear. A
            // user who needs auth goes to the login flow, and everyone else goes straight to the
            // push message.
            if (loginBean.needAuth()) {
                //没有通过鉴权
                LoginHelper.getInstance(getApplication()).startAuth(MainActivity.this);
            } else {
                //已经获取到数据且已经通过信息授权
                requestPushMessage();
            }
        }

        @Override
        public void onDisagree() {
            // Confirming logs out and starts the check again, while cancelling shows the agreement
            // again. The dialog cannot be cancelled, so the user must press one of the two
            // buttons.
            new AlertDialog.Builder(MainActivity.this).setTitle(R.string.exit_hint_title).setMessage(R.string.exit_hint_message).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    logout();
                    checkPrivacyAgreement();
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PrivacyAgreementDialogFragment.show(MainActivity.this, privacyListener);
                }
            }).setCancelable(false).show();
        }
    };

    private void checkPrivacyAgreement() {
        // Syncs the login state first, so loginBean is up to date before either branch runs or the
        // dialog can call back.
        LoginHelper.getInstance(getApplication()).syncLogin(this, new LoginHelper.LoginCallback() {
            @Override
            public void onLoginSynced(SyncLoginBean bean) {
                loginBean = bean;
                if (bean.noAgreePrivacyAgreement()) {
                    //没有授权，弹出隐私协议对话框
                    PrivacyAgreementDialogFragment.show(MainActivity.this, privacyListener);
                } else {
                    //已经获取到数据且已经通过信息授权
                    requestPushMessage();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100, the city picker, is handled. A result other than RESULT_OK falls
        // through to default and is ignored.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    // The picker returns a CityItem under picked_city. If it is missing, the label
                    // and the location are left as they were.
                    CityItem cityItem = (CityItem) data.getSerializableExtra("picked_city");
                    if (cityItem == null) {
                        break;
                    }
                    String cityName = cityItem.getCityName() == null ? "" : cityItem.getCityName();
                    String clickCityName = NumberParser.shorten(cityName, 6);
                    this.cityName = cityItem.getCityName() == null ? "" : cityItem.getCityName();
                    // "1" when the picked id equals currentLocation.a() as a string; for example
                    // a() 10 and city id "10" match. With no location, or a different id, the
                    // value is "0".
                    String isCurrentCity = currentLocation != null
                            && ("" + currentLocation.a()).equals(cityItem.getCityId()) ? "1" : "0";
                    // Posted before the label changes, so subscribers get this "3" event with the
                    // CityItem before the watcher's "1" event.
                    EventBus.getDefault().post(new MessageEvent("NewMainActivity_location_change", "3", isCurrentCity, cityItem));
                    mTvLocation.setText(clickCityName);
                    // onResume runs after this result, so setting the flag here keeps the picked
                    // city through that resume.
                    skipLocationRefresh = true;
                    break;
                }
            default:
                break;
        }
    }

    /**
     * 切换侧拉菜单状态
     */
    private void toggleDrawer() {
        if (mDrawerLayout.h(Gravity.END)) {
            mDrawerLayout.f(Gravity.END);
        } else {
            mDrawerLayout.e(Gravity.START);
        }
    }

    protected void replaceFragment(Fragment fragment, int containerViewId) {
        // A null fragment is skipped without starting a transaction.
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.a(containerViewId, fragment);
            transaction.c();
        }
    }

    /**
     * Time of the last back press that showed the exit hint. Starting at 0 means the first press
     * always shows the hint.
     */
    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 充电页面板显示时先隐藏面板
        if (currentPage == 3 && chargeStationFragment.isPanelVisible()) {
            // Returning true uses up the key, so an open charge panel closes without leaving the
            // screen.
            chargeStationFragment.hidePanel();
            return true;
        } else {
            // Back must be pressed twice within 2000 ms to finish. Presses at t=0 and t=1500 exit,
            // while presses at t=0 and t=2500 show the hint twice; every back press is used up
            // either way.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                    ToastUtils.show(getApplicationContext(), R.string.main_text_twice);
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    // A quick further press while the activity is already finishing does not call
                    // finish again.
                    if (!this.isFinishing()) {
                        finish();
                    }
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    private void requestPushMessage() {
        // cityId defaults to "0" without a location. An anonymous user is sent as "0" here, where
        // the support requests send an empty id.
        String cityId = "0";
        if (currentLocation != null) {
            cityId = currentLocation.a() + "";
        }

        GetSupportRequest request = new GetSupportRequest(
                TextUtils.isEmpty(ServerApi.USER_ID) ? "0" : ServerApi.USER_ID,
                TextUtils.isEmpty(ServerApi.USER_ID) ? "" : ServerApi.TOKEN, cityId);

        mNetManager.getData(ServerApi.Api.GET_PUSH_MESSAGEV2, request,
                new JsonCallback(Message.class) {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        handleMessage((Message) o, call, response);
                    }

                    public void handleMessage(Message message, Call call, Response response) {
                        if (message != null) {
                            // Any non-null message shows a dialog, and errors are dropped without
                            // notice.
                            showPushDialog(message);
                        }
                    }

                    @Override
                    public void onErrors(String code, String msg) {
                    }
                });
    }

    /**
     * 推送弹窗
     *
     * @param message 推送消息
     */
    private void showPushDialog(final Message message) {
        if (message == null) {
            return;
        }

        final Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        // detailType 1 is plain text. It is shown at once and closed by onDialogEvent after
        // toolTipTime seconds.
        if (message.getDetailType() == 1) {
            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.custom_dialog_push_text, null);
            TextView tv_msg = (TextView) layout.findViewById(R.id.tv_msg);

            dialog.setContentView(layout);
            tv_msg.setText(message.getDetailMessage());
            // A ColorDrawable with no color is transparent, so only the custom layout's own
            // background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            int ToolTipTime = message.getToolTipTime();
            DialogMsgBean dialogMsgBean = new DialogMsgBean();
            dialogMsgBean.setDialog(dialog);
            dialogMsgBean.setToolTipTime(ToolTipTime);

            // Posting to its own subscriber hands the delayed dismissal to onDialogEvent, which
            // runs on the main thread.
            EventBus.getDefault().post(new MessageEvent("dialo_dismiss", dialogMsgBean));
        } else {
            // For the other detail types, isSuccess picks the layout. 0 gets the full-image layout
            // and any other value gets the title-and-description layout, and both are shown at the
            // end.
            if (message.getIsSuccess() == 0) {
                RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.custom_dialog_push_message, null);
                final ImageView sdv_push_message = (ImageView) layout.findViewById(R.id.sdv_push_message);
                final ImageView img_dismiss = (ImageView) layout.findViewById(R.id.img_dismiss);

                dialog.setContentView(layout);
                // Glide.with(activity) ties the image request to this activity's lifecycle.
                imageLoader = Glide.with(this);
                imageLoader.load(message.getImgUrl())
                        .listener(new RequestListener<String, GlideDrawable>() {
                            // Returning false from both callbacks lets Glide put the result into
                            // the target as usual.
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                    boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model,
                                    Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // The close button appears only after the image has loaded. If
                                // loading fails it stays hidden, and the image itself remains the
                                // only button in this layout.
                                img_dismiss.setVisibility(View.VISIBLE);
                                return false;
                            }
                        })
                        .transform(new GlideRoundTransform(this, 10))
                        .into(sdv_push_message);

                img_dismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                sdv_push_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> data = new HashMap<String, String>();
                        data.put("", "0");
                        BuriedPointUtils.triggerPoint(MainActivity.this,
                                "", "", data);
                        // Tapping the image routes by detailType. 0 opens the content as a web
                        // page, with the flag telling whether the URL already has a query string,
                        // and 2 opens an app page chosen by appPage. The dialog is dismissed in
                        // every case.
                        if (message.getDetailType() == 0) {      //跳转h5
                            if (message.getMessageContent().contains("?")) {
                                startWebViewActivity(message.getMessageContent(), "", true);
                            } else {
                                startWebViewActivity(message.getMessageContent(), "", false);
                            }
                        } else if (message.getDetailType() == 2) {  // 跳转原生页面
                            // appPage 1 runs the privacy and login check again, 2 opens recharge,
                            // 3 opens privileges, and 4 opens authentication only for a logged-in
                            // user. Other values just dismiss.
                            switch (message.getAppPage()) {
                                case 1: {
                                    checkPrivacyAgreement();
                                }
                                break;
                                case 2: { // 充值页面
                                    startActivity(RechargeMoneyActivity.class);
                                }
                                break;
                                case 3: { // 权益页面
                                    startActivity(PrivilegeActivity.class);
                                }
                                break;
                                case 4: {
                                    if (!TextUtils.isEmpty(ServerApi.USER_ID)) { // 判断是否已经登录
                                        openAuthentication();
                                    }
                                }
                                break;
                                default:
                                    break;
                            }
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                // Routes the same way as the image layout, but from the detail text and without
                // the click tracking point.
                RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.custom_dialog_push_message1, null);
                final TextView tv_msg = (TextView) layout.findViewById(R.id.tv_push_message);
                final TextView tv_title = (TextView) layout.findViewById(R.id.tv_push_title);
                TextView tv_detail = (TextView) layout.findViewById(R.id.tv_detail);
                ImageView sdv_push_icon = (ImageView) layout.findViewById(R.id.sdv_push_message);

                dialog.setContentView(layout);
                Glide.with(this).load(message.getImgUrl()).into(sdv_push_icon);
                tv_msg.setText(message.getDescription());
                tv_title.setText(message.getMessageTitle());
                tv_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (message.getDetailType() == 0) {                          //跳转h5
                            if (message.getMessageContent().contains("?")) {
                                startWebViewActivity(message.getMessageContent(), "", true);
                            } else {
                                startWebViewActivity(message.getMessageContent(), "", false);
                            }
                        } else if (message.getDetailType() == 2) {   //跳转原生页面
                            switch (message.getAppPage()) {
                                case 1: {
                                    checkPrivacyAgreement();
                                }
                                break;
                                case 2: { // 充值页面
                                    startActivity(RechargeMoneyActivity.class);
                                }
                                break;
                                case 3: { // 权益页面
                                    startActivity(PrivilegeActivity.class);
                                }
                                break;
                                case 4: {
                                    if (!TextUtils.isEmpty(ServerApi.USER_ID)) { // 判断是否已经登录
                                        openAuthentication();
                                    }
                                }
                                break;
                                default:
                                    break;
                            }
                        }
                        dialog.dismiss();
                    }
                });
            }
            // The display point is recorded for both non-text layouts just before the dialog
            // shows. The text layout above shows earlier and records none.
            Map<String, String> data = new HashMap<String, String>();
            data.put("", "0");
            BuriedPointUtils.exhibitionPoint(MainActivity.this,
                    "", "", data);
            dialog.show();
        }
    }

    // 实名认证界面
    private void openAuthentication() {
        // 获取用户数据
        UserRequest userRequest = new UserRequest(
                ServerApi.USER_ID, ServerApi.TOKEN
        );
        // Fetches fresh user info and passes it as a Parcelable to the authentication screen, with
        // turnTag set to UserInfoActivity.
        mNetManager.getData(ServerApi.Api.GET_USER_INFO,
                userRequest,
                new JsonCallback(UserInfo.class) {
                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        handleUserInfo((UserInfo) o, call, response);
                    }

                    public void handleUserInfo(UserInfo userInfo, Call call, Response response) {
                        Bundle bundle = new Bundle();
                        bundle.putString("turnTag", "UserInfoActivity");
                        bundle.putParcelable("userInfo", userInfo);
                        startActivity(AuthenticationNewActivity.class, bundle);
                    }

                    @Override
                    public void onErrors(String code, String message) {
                        ToastUtils.show(MainActivity.this, message);
                    }

                    @Override
                    public void loginOutDate() {
                        super.loginOutDate();
                        // An expired login runs the base handling first and then logs the user
                        // out.
                        rentalApplication.logout();
                    }
                });
    }

    private void refreshStatus(final boolean refresh) {

        // "0" stands for the city until a location is known.
        String cityId = "0";
        if (currentLocation != null) {
            cityId = currentLocation.a() + "";
        }

        GetSupportRequest request = new GetSupportRequest(
                TextUtils.isEmpty(ServerApi.USER_ID) ? "" : ServerApi.USER_ID,
                TextUtils.isEmpty(ServerApi.USER_ID) ? "" : ServerApi.TOKEN, cityId);

        mNetManager.getData(ServerApi.Api.GET_SUPPORTV2, request,
                new JsonCallback(StatusBean.class) {

                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        handleReturnStatus((StatusBean) o, call, response);
                    }

                    public void handleReturnStatus(StatusBean status, Call call, Response response) {
                        statusBean = status;
                        if (statusBean != null) {
                            // Return locations are stored and posted only when a location exists
                            // and the caller asked for a refresh, which is the pager's page change
                            // and not onResume.
                            if (currentLocation != null && refresh) {
                                List<StatusBean.ReturnLocsBean> returnLocsBeen = statusBean.getReturnLocs();
                                SharedPreferencesUtils.put(MainActivity.this, "returnLocs", returnLocsBeen);
                                EventBus.getDefault().post(new MessageEvent("GET_RETLOCATION", returnLocsBeen));
                            }
                            String returnPlaces = statusBean.getReturnArea();

                            // An empty return area leaves the saved one alone, whereas the bond
                            // message and the editor fields below are written as returned, even
                            // when null.
                            if (!TextUtils.isEmpty(returnPlaces)) {
                                SharedPreferencesUtils.put(MainActivity.this, "returnArea", returnPlaces);
                            }
                            String isjifei = statusBean.getJifei();
                            if (isjifei != null) {
                                SharedPreferencesUtils.put(MainActivity.this, "", isjifei);
                            }
                            // The repay flag is kept both in the static ServerApi.ISRREPAY and in
                            // preferences.
                            ServerApi.ISRREPAY = statusBean.getIsRrepay();
                            SharedPreferencesUtils.put(MainActivity.this, "isRrepay", ServerApi.ISRREPAY);
                            hourToKey = statusBean.getIsHourToKey();
                            longToKey = statusBean.getIsLongToKey();
                            String message = statusBean.getBondMessage();
                            SharedPreferencesUtils.put(MainActivity.this, "boundMessage", message);
                            SharedPreferencesUtils.put(MainActivity.this, "DepositType", statusBean.getDepositType());
                            // These values are collected in one editor and saved together through
                            // EditorUtils. The visibility checks below read HOUR_TO_KEY and
                            // LONG_TO_KEY back from sp right afterwards.
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("CUSTOMER_MOBIE", statusBean.getCustomerMobie());
                            editor.putInt("HOUR_TO_KEY", statusBean.getIsHourToKey());
                            editor.putString("", statusBean.getVehNo()); // 获取vehNo
                            editor.putInt("LONG_TO_KEY", statusBean.getIsLongToKey());
                            editor.putString("hourOrderNo", statusBean.getHourOrderNo());
                            editor.putInt("publishHourVehId", statusBean.getPublishHourVehId());
                            editor.putString("longOrderNo", statusBean.getLongOrderNo());
                            editor.putInt("publishLongVehId", statusBean.getPublishLongVehId());
                            editor.putInt("isCallOrder", statusBean.getIsCallOrder());
                            editor.putInt("hourStatus", statusBean.getHourStatus());
                            editor.putInt("longStatus", statusBean.getLongStatus());
                            editor.putInt("hourPickBranchId", statusBean.getHourPickBranchId());
                            editor.putString("minimumMoney", String.valueOf(statusBean.getMinimumMoney()));
                            editor.putInt("orderType", statusBean.getLongOrderType());
                            editor.putString("getStartAddress", statusBean.getStartAddress());
                            editor.putString("getEndAddress", statusBean.getEndAddress());
                            editor.putString("getStartLat", statusBean.getStartLat());
                            editor.putString("getStartLng", statusBean.getStartLng());
                            editor.putString("getEndLat", statusBean.getEndLat());
                            editor.putString("getEndLng", statusBean.getEndLng());
                            editor.putString("getCallOrderId", statusBean.getCallOrderId());
                            EditorUtils.save(editor);
                            // Every branch only hides the list button; for example, page 0 with
                            // HOUR_TO_KEY 1 hides it. Nothing in this method shows it again.
                            if (currentPage == 0 && sp.getInt("HOUR_TO_KEY", 0) == 1) {
                                mTvRight.setVisibility(View.GONE);
                            } else if (currentPage == 1 && sp.getInt("HOUR_TO_KEY", 0) == 1) {
                                mTvRight.setVisibility(View.GONE);
                            } else if (currentPage == 2 && sp.getInt("HOUR_TO_KEY", 0) == 1) {
                                mTvRight.setVisibility(View.GONE);
                            } else if (currentPage == 3 && sp.getInt("LONG_TO_KEY", 0) == 1) {
                                mTvRight.setVisibility(View.GONE);
                            } else if (currentPage != 0 && currentPage != 1 && currentPage != 2) {
                                mTvRight.setVisibility(View.GONE);
                            }
                            // Posted after every non-null status response, so the map gets a
                            // refresh signal with the new stored values.
                            EventBus.getDefault().post(new MessageEvent("EVENT_BUS_MAP_REFRESH", "1"));
                        }
                    }

                    @Override
                    public void onErrors(String code, String message) {
                        Logger.debug("initStatus---" + message);
                    }

                    @Override
                    public void loginOutDate() {
                        // Unlike openAuthentication, an expired login here logs out without
                        // calling the base handler.
                        rentalApplication.logout();
                    }
                });
    }

    private void initLocation() {
        // The listener only stores each fix. locateDevice and requestTrackId later read map_lat
        // and map_lng from these preferences.
        locationHelper = LocationHelper.create(this);
        locationHelper.setLocationListener(new LocationListener() {
            @Override
            public void onLocated(LocationInfo location) {
                //获取定位结果
                String locationLat = location.getLatitude() + "";
                // Coordinates are stored as strings because their readers use getString and parse
                // them there.
                String locationLng = location.getLongitude() + "";
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("map_location", location.getAddress());
                editor.putString("map_lat", locationLat);
                editor.putString("map_lng", locationLng);
                // map_city_name always gets the default city string here, not a name taken from
                // the fix.
                editor.putString("map_city_name", getResources().getString(R.string.map_sp_defaultcity));
                EditorUtils.save(editor);
            }

            @Override
            public void onLocationUpdated(LocationInfo location) {

            }

            @Override
            public void onLocationFailed(int errorCode) {


            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location stops while paused, and the permission check in onResume starts it again.
        locationHelper.stopLocation();

        // 延迟关闭已打开的左侧菜单
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mDrawerLayout.g(Gravity.START)) {
                    mDrawerLayout.f(Gravity.START);
                }
            }
        }, 500);
    }

    private void checkLocationPermission() {
        String[] permission = {Manifest.permission.ACCESS_FINE_LOCATION};

        // Request code 0 ties a later grant or denial to the location cases in
        // onPermissionsGranted and onPermissionsDenied.
        if (EasyPermissions.hasPermissions(this, permission)) {
            // Already have permission, do the thing
            locationHelper.startLocation();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.request_location_permission),
                    0, permission);
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void checkStoragePermission() {
        String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Request code 1 is the storage case. If permission is already held, the download of
        // AppConfig.serverUrl starts right away.
        if (EasyPermissions.hasPermissions(this, permission)) {
            // Already have permission, do the thing
            progressDialog.setTitle("");
            progressDialog.setMessage("");
            downloadApk(AppConfig.serverUrl);
        } else {
            EasyPermissions.requestPermissions(this, "" + getString(R.string.need_store),
                    1, permission);
        }
    }


    @Override
    public void onPermissionsGranted(int requestcode, List<String> perms) {
        switch (requestcode) {
            case 0: {
                // Code 0 builds a new location helper and listener through initLocation; code 1
                // starts the pending APK download.
                initLocation();
            }
            break;
            case 1: {
                progressDialog.setTitle("");
                progressDialog.setMessage("");
                downloadApk(AppConfig.serverUrl);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestcode, List<String> perms) {
        switch (requestcode) {
            case 0: {
                // A denial shows the settings dialog only when a permission was denied
                // permanently, as checked in showSettingsDialog.
                showSettingsDialog(perms, getString(R.string.permission_location));
            }
            break;
            case 1: {
                showSettingsDialog(perms, "" + getString(R.string.need_store));
            }
            break;
            default:
                break;
        }
    }

    public void showSettingsDialog(List<String> perms, String rationale) {
        // Only a permission denied permanently gets the dialog that leads to app settings. An
        // ordinary denial shows nothing here, and the location request repeats on the next resume.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, rationale)
                    .setTitle("")
                    .setPositiveButton("")
                    .setNegativeButton("",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).build().show();
        }
    }


    private void initUpdateCheck() {
        // The handler and the progress dialog are created before requestVersionCheck, because that
        // check can lead to a download that needs both.
        handler = new Handler();
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // Back can cancel the dialog without changing downloading; only the button's
        // DownloadCancelListener stops the read loop.
        progressDialog.setCancelable(true);

        progressDialog.setButton("", new DownloadCancelListener());
        requestVersionCheck();
    }

    private void requestVersionCheck() {
        // Sends "0" with the installed version name, which comes from getVersionName.
        UpdateVersionRequest request = new UpdateVersionRequest("0",
                getVersionName(MainActivity.this));
        mNetManager.getData(
                ServerApi.Api.CHECK_VERSION, request,
                new JsonCallback(UpdateUrlBean.class) {

                    @Override
                    public void onSuccess(Object o, Call call, Response response) {
                        handleUpdate((UpdateUrlBean) o, call, response);
                    }

                    public void handleUpdate(UpdateUrlBean update, Call call, Response response) {
                        if (update != null) {
                            AppConfig.isLast = update.getIsLast();
                            AppConfig.serverUrl = update.getServerUrl();
                            AppConfig.version = update.getVersion();
                            // isLast 0 offers the update. Any other value in a non-null response,
                            // or an error, goes straight to the push message, and a null body does
                            // neither.
                            if (AppConfig.isLast == 0) {
                                showUpdateDialog(update.getVersion());
                            } else {
                                requestPushMessage();
                            }
                        }
                    }

                    @Override
                    public void onErrors(String code, String msg) {
                        requestPushMessage();
                    }
                });
    }


    /**
     * 获取版本名称
     */
    public static String getVersionName(Context context) {
        // Returns "" when the package lookup fails.
        String str = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            str = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("msg", e.getMessage());
        }
        return str;
    }


    private void showUpdateDialog(String versionName) {
        String showMessage = "" +
                getVersionName(getApplicationContext()) + "" + versionName + "";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(showMessage);
        // The negative button starts the download path, which asks for storage permission first.
        // The positive button or cancelling skips the update and fetches the push message instead.
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                checkStoragePermission();
            }
        });
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                requestPushMessage();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                requestPushMessage();
            }
        });
        builder.create().show();
    }


    private void downloadApk(final String url) {
        // The dialog is shown on the calling thread before the worker thread starts.
        progressDialog.show();

        new Thread() {
            @Override
            public void run() {
                // Set at the start of the worker thread; the read loop checks it for every chunk.
                downloading = true;
                try {
                    URL u = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                    conn.connect();
                    // getContentLength returns -1 when the server sends no length. setMax then
                    // gets -1, and the maxLength > 0 check leaves the progress bar unchanged.
                    final int maxLength = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    progressDialog.setMax(maxLength);

                    FileOutputStream fos = new FileOutputStream(FileUtils.getApkFile());
                    final int bufferSize = 1024;
                    byte[] buffer = new byte[bufferSize];
                    int receive;
                    int count = 0;
                    // Reads chunks of up to 1024 bytes until the stream ends or the download is
                    // cancelled. A 2500-byte file might arrive as 1024, 1024 and 452, with
                    // progress ending at 2500.
                    while ((receive = in.read(buffer)) != -1 && downloading) {
                        fos.write(buffer, 0, receive);
                        count += receive;
                        if (maxLength > 0) {
                            progressDialog.setProgress(count);
                        }
                    }
                    fos.flush();
                    if (fos != null) {
                        fos.close();
                    }

                    // A cancelled download stops here, and whatever was written stays in the APK
                    // file without being installed.
                    if (downloading) {
                        onDownloadFinished();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    private void onDownloadFinished() {
        // Posted to handler, so cancelling the dialog and starting the install run on the main
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.cancel();
                // Installs only an archive whose package name matches this app and whose
                // signatures equal those of the installed app; otherwise nothing happens.
                if (isSignedAsInstalledApp(FileUtils.getApkFile())) {
                    installApk();
                }
            }
        });
    }

    private boolean isSignedAsInstalledApp(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
            // A file the package manager cannot read, or one for another package, returns false at
            // once.
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signer lists element by element, in order. A null
            // signature array in the archive counts as a mismatch.
            return archive.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    void installApk() {
        Intent intent;
        intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(this,
                    "", FileUtils.getApkFile());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//设置标记
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(FileUtils.getApkFile()), "application/vnd.android.package-archive");
        }
        startActivity(intent);
        // After the installer starts, isLast is set to 1, the value requestVersionCheck treats as
        // up to date.
        AppConfig.isLast = 1;
    }

    private class DownloadCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Clearing the flag ends the read loop after the current chunk and skips installation.
            downloading = false;
            dialog.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogEvent(final MessageEvent messageEvent) {
        // The subscription runs on the main thread, so a Handler created here posts the delayed
        // dismissal to the main looper. Tags other than dialo_dismiss are ignored.
        switch (messageEvent.getTag()) {
            case "dialo_dismiss":
                DialogMsgBean dialogMsgBean = (DialogMsgBean) messageEvent.getT();
                final Dialog dialog = dialogMsgBean.getDialog();
                int toolTipTime = dialogMsgBean.getToolTipTime();
                // toolTipTime is in seconds, so 3 gives a delay of 3000 ms and 0 dismisses as soon
                // as the posted task runs.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                    }
                }, toolTipTime * 1000);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so no further events reach this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        locationHelper = null;
    }

    private void logout() { // 退出登录
        // Uses a local cast of getApplication() rather than the rentalApplication field used
        // elsewhere in this class.
        RentalApplication rentalApplication = (RentalApplication) getApplication();
        rentalApplication.logout();
    }
}
