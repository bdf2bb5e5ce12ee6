/*
 * Shows hourly-rental stations on a map and leads the user from a tapped station, or the find-car
 * button, to a rental screen once the account status has been checked. Setup runs through
 * onCreateView (view binding and map view creation), initData (map listeners, camera, first
 * station load) and onMapLoaded, which syncs the city list and then draws whatever stations are
 * held. Station data goes from loadStations into the stations field and out through showStations,
 * which rebuilds the markers and adds a transparent marker at the user's position that can show a
 * tip window. EventBus messages change the city, the page index and the return locations.
 * refreshReturnState then either draws the return fences or reloads stations. The preferences
 * object sp supplies the saved map position, the city and the hourly-order keys used throughout.
 */
package com.quavero.mtchx.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.garsanex.braretix.util.LoadingManager;
import com.garsanex.braretix.util.NumberParser;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.EditorUtils;
import com.garsanex.utils.Logger;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.AppConfig;
import com.quavero.mtchx.activity.CarControllerActivity;
import com.quavero.mtchx.activity.MalfunctionActivity;
import com.quavero.mtchx.activity.NewOrderActivity;
import com.quavero.mtchx.activity.UseCarActivity;
import com.quavero.mtchx.login.LoginHelper;
import com.quavero.mtchx.base.BaseFragment;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.HourRentRequest;
import com.quavero.mtchx.net.request.SupportCityRequest;
import com.quavero.mtchx.net.request.UserRequest;
import com.quavero.mtchx.net.result.MapData;
import com.quavero.mtchx.net.result.MapSelector;
import com.quavero.mtchx.net.result.MessageEvent;
import com.quavero.mtchx.net.result.StatusBean;
import com.quavero.mtchx.net.result.UserStatusBean;
import com.quavero.mtchx.utils.CommonUtils;
import com.quavero.mtchx.utils.SharedPreferencesUtils;
import com.meituan.android.common.locate.CityInfo;
import com.meituan.android.common.locate.CityResolver;
import com.meituan.android.common.locate.RemoteCityResolver;
import com.meituan.smartcar.bean.CityBean;
import com.meituan.smartcar.bean.item.CityItem;
import com.meituan.smartcar.fragment.HintAuthDialogFragment;
import com.meituan.smartcar.utils.ThreadHelper;
import com.meituan.smartcar.utils.ValueOfUtils;
import com.meituan.uuid.UuidManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment implements the map callbacks itself, so setupMap can register this one object as
 * the marker-click, map-loaded, info-window and location listener.
 */
public class MapHourFragment extends BaseFragment implements AMap.InfoWindowAdapter, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, AMap.OnMyLocationChangeListener {
    /**
     * The annotated view fields are filled by the generated binder in onCreateView and set to null
     * in onDestroyView; outside that span they read as null.
     */
    @BindView(R.id.tv_returnArea)
    TextView tvReturnArea;
    @BindView(R.id.ll_returnArea)
    LinearLayout llReturnArea;
    @BindView(R.id.map)
    TextureMapView mMapView;
    @BindView(R.id.tv_scan)
    TextView tvScan;
    @BindView(R.id.iv_warn)
    ImageView ivWarn;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.rl_refresh)
    RelativeLayout rlRefresh;
    @BindView(R.id.sdv_map_location)
    SimpleDraweeView sdvMapLocation;

    @BindView(R.id.tv_take_car)
    TextView tvTakeCar;
    @BindView(R.id.ll_take_car)
    LinearLayout llTakeCar;
    @BindView(R.id.tv_return_car)
    TextView tvReturnCar;
    @BindView(R.id.ll_return_car)
    LinearLayout llReturnCar;


    @BindView(R.id.cb_same)
    CheckBox cbSame;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.bt_use_car)
    Button btUseCar;
    @BindView(R.id.ll_check_location)
    LinearLayout llCheckLocation;

    @BindView(R.id.btn_to_car)
    Button mBtnToCar;

    /**
     * Obtained once from mMapView in initData and null until then. Every method that draws markers
     * or moves the camera depends on it being set.
     */
    private AMap map;
    /**
     * Set only in onMapLoaded. While false, loadStations only stores new data, and the drawing is
     * left to the city sync that follows map load.
     */
    private boolean mapLoaded = false;
    /**
     * Holds every marker added by showStations and onMyLocationChange, so they can be destroyed or
     * removed before the next redraw.
     */
    private List<Marker> markers = new ArrayList<>();
    /**
     * The last station list received. Each successful load replaces it rather than merging, and it
     * is redrawn after city syncs and after city resolution.
     */
    private List<MapData.DataBean> stations = new ArrayList<>();
    /**
     * The marker added most recently. showStations attaches the station description string to it.
     */
    private Marker lastMarker;
    /**
     * Query parameters for the station request. It is created lazily with the centre written as
     * "lng,lat" from the saved preferences, and its city is overwritten whenever the city changes.
     */
    private MapSelector mapSelector;
    /**
     * Taken from the tapped marker's description and passed to the rental screen as both branchId
     * and retBranchId.
     */
    private String branchId;
    private String clickLat = "";
    private String clickLng = "";
    private Unbinder unbinder;
    /**及还车点准备修改数据**/
    private List<StatusBean.ReturnLocsBean> returnLocations;
    /**
     * An invisible marker at the user's location. Its snippet "virtualp" makes getInfoWindow
     * return the tip view, and it is replaced on every location change.
     */
    private Marker virtualMarker;
    /**
     * Read on a worker thread in checkCityAndShowInfo, hence volatile. When it is non-null and a
     * virtual marker exists, the tip is shown whatever the city match.
     */
    private volatile String pendingInfoKey;
    /** 0=门店，1=找车，2=网格**/
    private int nearType = -1;

    /**
     * Set by "page_index" events. Toasts, the camera move on the location button and the login
     * fallback act only while it is 0.
     */
    private int pageType;
    /**
     * The last position reported by the map, used to ignore callbacks whose coordinates did not
     * change.
     */
    private Location myLocation;
    /**
     * A city id resolved from coordinates on a worker thread and stored on the main thread. It
     * stays null until the first resolution, and checkCityAndShowInfo consults it before cityInfo.
     */
    private String cityId = null;

    /**
     * Filled from the location icon in setupLocationStyle. While the size is still -1, no virtual
     * marker is created.
     */
    private int markerWidth = -1;
    private int markerHeight = -1;
    /**
     * The current city, set by updateCity or by a city-change event. Station queries use its id.
     */
    private CityInfo cityInfo;
    /**
     * Optional host callback, called when the warning icon is tapped with no logged-in user.
     */
    private NoLoginListener noLoginListener;

    @Override
    public void onMapLoaded() {
        // After this flag is set, loadStations may draw a fresh response directly.
        mapLoaded = true;
        syncCities();// 获取城市
    }

    /**
     * Asks for the supported-city list changed since the stored "cityStamp", or "0" when none is
     * stored, and updates the city store. The held stations are redrawn on both success and error,
     * so the map is drawn even if the sync fails.
     */
    private void syncCities() {
        String orDefault = RentalApplication.getInstance().getCityStore().getValue("cityStamp");
        if(TextUtils.isEmpty(orDefault)) {
            orDefault = "0";
        }
        SupportCityRequest cityListRequest = new SupportCityRequest(orDefault);
        mNetManager.getData(ServerApi.Api.SYNC_MEITUAN_CITY_LIST, cityListRequest, new JsonCallback<CityBean>(CityBean.class) {

            @Override
            public void onSuccess(CityBean work, Call call, Response response) {
                RentalApplication.getInstance().getCityStore().update(work);
                showStations(stations);// 展示注入站点
            }

            @Override
            public void onErrors(String errCode, String msg) {
                showStations(stations);// 展示注入站点
            }
        });
    }

    /**
     * The same sync as syncCities, but it ends in refreshPage, so the refresh button reloads
     * stations or fences after the city list is updated.
     */
    private void syncCitiesAndRefresh() {
        String orDefault = RentalApplication.getInstance().getCityStore().getValue("cityStamp");
        if(TextUtils.isEmpty(orDefault)) {
            orDefault = "0";
        }
        SupportCityRequest cityListRequest = new SupportCityRequest(orDefault);
        mNetManager.getData(ServerApi.Api.SYNC_MEITUAN_CITY_LIST, cityListRequest, new JsonCallback<CityBean>(CityBean.class) {

            @Override
            public void onSuccess(CityBean work, Call call, Response response) {
                RentalApplication.getInstance().getCityStore().update(work);
                refreshPage();
            }

            @Override
            public void onErrors(String errCode, String msg) {
                refreshPage();
            }
        });
    }

    /**
     * Splits the comma-joined string that showStations set on the marker: name, branchId,
     * branchType, address, lat, lng, branchId. For "Store,17,BRAN,..." index 1 gives branchId "17"
     * and index 2 gives nearType 0. The virtual marker has no object, so tapping it does nothing.
     * Returning true consumes the click, so the map's own marker handling does not run.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {// 点击某个站点获查看详情
        String s = (String) marker.getObject();
        if (!TextUtils.isEmpty(s)) {
            String[] split = s.split(",");
            branchId = split[1];
            String branchType = split[2];
            String lat = split[4];
            String lng = split[5];
            if ("0".equals(branchType)) {//运营点  网格
                nearType = 2;
            } else if ("BRAN".equals(branchType)) {//正常门店
                nearType = 0;
            }
            checkUserStatus();
        }
        return true;
    }

    /**
     * Posts to the main looper so the dialog can be shown from a network callback. The cast
     * requires the host activity to be an AppCompatActivity.
     */
    private void showAuthDialog(final String msg) {
        Handler mainHandler = new Handler(getActivity().getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                HintAuthDialogFragment.show((AppCompatActivity) getActivity(), msg);

            }
        });
    }

    /**
     * Public entry point for the host to set the city. Nothing happens while sp is null. Otherwise
     * it updates or creates the selector, saves the id and name, recentres the camera after 500 ms
     * when isAutoSelector is true, and reloads the stations.
     */
    public void updateCity(CityInfo info, boolean isAutoSelector) {
        cityInfo = info;
        if (sp != null) {
            if (mapSelector != null) {
                mapSelector.setCity(String.valueOf(cityInfo.getCityId()));
            } else {
                mapSelector = new MapSelector("0", "0", "500", sp.getString("map_lng", "") + "," + sp.getString("map_lat", ""), String.valueOf(String.valueOf(cityInfo.getCityId())), "ECON", "AUTO");

            }
            SharedPreferences.Editor edit = sp.edit();
            edit.putInt(AppConfig.KEY_CITY_ID, cityInfo.getCityId());
            edit.putString(AppConfig.KEY_CITY_NAME, cityInfo.getCityName());
            EditorUtils.apply(edit);
            if (isAutoSelector) {
                moveCameraToSavedLocation();
            }
            loadStations();
        }
    }

    @Override
    public Integer getLayoutView() {//页面Id
        return R.layout.fragment_map_hour;
    }

    /**
     * When no city id is saved, the selector falls back to 0. The map == null guard means
     * listeners and the location style are set only the first time the map is fetched.
     */
    @Override
    protected void initData() {//初始化数据
        if (mapSelector == null) {
            mapSelector = new MapSelector("0", "0", "500", sp.getString("map_lng", "") + "," + sp.getString("map_lat", ""), String.valueOf(sp.getInt(AppConfig.KEY_CITY_ID, 0)), "ECON", "AUTO");
        }

        if (map == null) {
            map = mMapView.getMap();
            setupMap();
            map.setOnMarkerClickListener(this);
        }
        bindClickListeners();

        moveCameraToSavedLocation();

        // Returns early until a city has been set, so on a first start the station list may only
        // arrive after updateCity.
        loadStations();

    }

    /**
     * A new view is inflated on each call, and the map uses it as the whole info window of the
     * virtual marker.
     */
    private View getTipView() {
        return View.inflate(activity, R.layout.tip_marker, null);
    }

    /**
     * onClick below tells these five views apart by id.
     */
    private void bindClickListeners() {
        mBtnToCar.setOnClickListener(this);
        ivWarn.setOnClickListener(this);
        rlRefresh.setOnClickListener(this);
        sdvMapLocation.setOnClickListener(this);
        btUseCar.setOnClickListener(this);
    }

    /**
     * Parses the strings on a worker thread and resolves them to a city through a remote resolver.
     * The resolver uses an HTTP client that shares a thread-safe connection manager and carries
     * the device uuid as a parameter. The result is posted to the main thread, where cityId is
     * stored and the held stations are redrawn. A non-numeric string throws NumberFormatException,
     * which is caught and printed, so no city is set; a null result also changes nothing.
     */
    private void resolveCityByLocation(final String latStr, final String lngStr) {
        ThreadHelper.runAsyncThread(new Runnable() {
            @Override
            public void run() {
                //用于解析GPS原始地址，得到对应的城市的Id
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
                ClientConnectionManager clientConnectionManager1 = defaultHttpClient.getConnectionManager();
                HttpParams httpParams = defaultHttpClient.getParams();
                String clientId  = UuidManager.getInstance().getUuid(getActivity());
                httpParams.setParameter("uuid", clientId);
                //ThreadSafeClientConnManager可以在多线程下使用，它以ConnPerRoute的形式维护连接
                ThreadSafeClientConnManager connectionManager = new ThreadSafeClientConnManager(httpParams, clientConnectionManager1.getSchemeRegistry());
                DefaultHttpClient defaultHttpClient1 = new DefaultHttpClient(connectionManager, httpParams);

                CityResolver resolver = new RemoteCityResolver(defaultHttpClient1);
                Location loc2 = new Location("mars");
                try {
                    Double startlng = Double.parseDouble(lngStr);
                    Double startlat = Double.parseDouble(latStr);
                    loc2.setLatitude(startlat);
                    loc2.setLongitude(startlng);
                    loc2.setAccuracy(100);
                    CityInfo result = resolver.resolve(loc2);
                    if (result != null) {
                        final String resolvedCityId = result.getCityId() + "";
                        // The map and the fields it redraws are touched only on the main thread,
                        // hence the post.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                cityId = resolvedCityId;
                                showStations(stations);// 展示注入站点
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_use_car:
                CommonUtils.UmengMap(getActivity(), "findVeh", "type", "hour");
                nearType = 1;//检查授权
                // An empty user id means not logged in. The "isMapFindCar" flag is saved before
                // login starts, and checkUserStatus sets the same flag on its error path.
                if (TextUtils.isEmpty(ServerApi.USER_ID)) {
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putBoolean("isMapFindCar", true);
                    EditorUtils.apply(edit);
                    LoginHelper.getInstance(getActivity().getApplication()).startLogin((Context) getActivity());
                } else {
                    checkUserStatus();
                }
                break;
            case R.id.sdv_map_location:
                CommonUtils.UmengMap(getActivity(), "location", "userid", ServerApi.USER_ID);
                // The GPS check only prompts the user. The camera still moves to the saved
                // position on page 0 whether or not GPS is on, and a city resolution is started
                // for that position.
                checkGpsEnabled();
                if (pageType == 0) {
                    double mapLat = NumberParser.toDouble(sp.getString("map_lat", ""));
                    double mapLng = NumberParser.toDouble(sp.getString("map_lng", ""));
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mapLat, mapLng), 16));
                    resolveCityByLocation(sp.getString("map_lat", ""), sp.getString("map_lng", ""));
                }
                break;

            case R.id.btn_to_car:
                // A non-zero value opens the car-control screen with the values saved under
                // publishHourVehId, hourOrderNo, hourStatus and isComeTakeCar. A value of 0 makes
                // the tap do nothing.
                int enterType = sp.getInt("HOUR_TO_KEY", 0);
                if (enterType != 0) {
                    int orderId = sp.getInt("publishHourVehId", 0);
                    String hourOrdreId = sp.getString("hourOrderNo", "");
                    CarControllerActivity.launch(getActivity(), orderId,hourOrdreId, 0 , sp.getInt("hourStatus",0),sp.getInt("isComeTakeCar",0));

                }
                break;
            case R.id.iv_warn:
                // Without a user id, the host is asked to handle login. If no listener is set, the
                // tap is ignored.
                if (TextUtils.isEmpty(ServerApi.USER_ID)) {
                    if (noLoginListener != null) {
                        noLoginListener.onLoginRequired();
                    }
                } else {
                    MobclickAgent.onEvent(getActivity(), "breakdown");
                    startActivity(MalfunctionActivity.class);
                }
                break;
            case R.id.rl_refresh:
                MobclickAgent.onEvent(getActivity(), "refresh");
                // The spin runs on its own timer and stops after its fixed duration, not when the
                // sync finishes.
                startRefreshAnimation();
                syncCitiesAndRefresh();
                break;
        }
    }

    /**
     * Only the marker tagged "virtualp" gets a custom window. For any other marker this returns
     * null, and getInfoContents also returns null, so the map's default window is used.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        String thisMarkSnipet = marker.getSnippet();
        if (thisMarkSnipet.equals("virtualp")) {
            return this.getTipView();
        } else {
            return null;
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * setContentView is applied after show() because AlertDialog installs its own layout when
     * first shown and would replace an earlier content view. Each button runs its optional
     * listener and then dismisses, so a null listener simply closes the dialog.
     */
    private void showConfirmDialog(int resId, int btnContent, final View.OnClickListener okClickListener, final View.OnClickListener cancelClickListener) {
        final RelativeLayout v = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        final Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(v);
        }
        //初始化
        TextView message = (TextView) v.findViewById(R.id.tv_dialog_message);
        Button mCancel = (Button) v.findViewById(R.id.dialog_cancel);
        Button mOk = (Button) v.findViewById(R.id.dialog_ok);
        mOk.setBackgroundResource(R.color.assist_color);
        message.setText(resId);
        mOk.setText(btnContent);

        mOk.setOnClickListener(new View.OnClickListener() { //确定事件
            @Override
            public void onClick(View v) {

                if (okClickListener != null) {
                    okClickListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() { //取消事件
            @Override
            public void onClick(View view) {

                if (cancelClickListener != null) {
                    cancelClickListener.onClick(view);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Only the GPS provider is checked. When it is off, a toast appears along with a dialog that
     * offers the location settings.
     */
    private void checkGpsEnabled() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!isGPSEnabled) {
                ToastUtils.show(getActivity(), R.string.open_gps);
                showGpsDialog();
            }
        }
    }

    /**
     * The settings screen is opened for a result with request code 0, and the neutral button only
     * dismisses the dialog.
     */
    private void showGpsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.open_gps);//提示
        builder.setMessage(R.string.gps_prompt);
        builder.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                ToastUtils.show(getActivity(), R.string.open_gps_prompt);//提示
                dialog.dismiss();
                startActivityForResult(intent, 0);

            }
        });
        builder.setNeutralButton(R.string.wc_bt_nocancle, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * Asks the server for the user's authentication and payment status and branches on it. An
     * authorised user with no balance due gets the rental screen with the branch, nearType,
     * selector and saved position. An authorised user with a balance due is offered the order
     * screen. An unauthorised user sees either the authentication dialog or a verifying toast. The
     * loading indicator is posted to the calling thread's looper and dismissed in both callbacks.
     */
    private void checkUserStatus() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {


                LoadingManager.getInstance().showLoading(getContext());


            }
        });

        UserRequest userRequest = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.USER_GET_PAY_STATUS, userRequest, new JsonCallback<UserStatusBean>(UserStatusBean.class) {
            @Override
            public void onSuccess(UserStatusBean bean, Call call, Response response) {

                LoadingManager.getInstance().dismissLoading(getContext());

                if (bean != null) {
                    try {
                        //拿不到正常数据就不让用车
                        if (bean.isAlreadyAuth()) {
                            if (bean.isNoBalanceDue()) {//可用余额
                                Bundle bundle = new Bundle();
                                bundle.putInt("isNear", nearType);
                                bundle.putString("branchId", branchId);
                                // The same branch is sent as the return branch, so pickup and
                                // return start out at one station.
                                bundle.putString("retBranchId", branchId);
                                bundle.putParcelable("mapSelector", mapSelector);
                                bundle.putString("clickLat", clickLat);
                                bundle.putString("clickLng", clickLng);
                                bundle.putString("branchLat", sp.getString("map_lat", ""));
                                bundle.putString("branchLng", sp.getString("map_lng", ""));
                                startActivity(UseCarActivity.class, bundle);

                            } else if (bean.isBalanceDue()) {//逾期余额
                                //跳转待支付页面
                                showConfirmDialog(R.string.balance_due_prompt, R.string.go_pay, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent newOrderIntent = new Intent(activity, NewOrderActivity.class);
                                        activity.startActivity(newOrderIntent);
                                    }
                                }, null);

                            }
                        } else {
                            if (bean.isShowNoAuthPrompt()) {
                                showAuthDialog(getResources().getString(R.string.authentication_prompt));
                            } else if (bean.isVerifying()) {
                                ToastUtils.show(getActivity(), getResources().getString(R.string.person_info_auth));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onErrors(String errCode, String msg) {

                LoadingManager.getInstance().dismissLoading(getContext());

                // Only error code "-101" shows the server's message. Other errors show nothing
                // apart from the login fallback below.
                if ("-101".equals(errCode)) {
                    ToastUtils.show(getActivity(), msg);
                }
                // On the map page with no user id, a failure goes straight to login, with the
                // find-car flag set just as in onClick.
                if (pageType == 0) {
                    if (TextUtils.isEmpty(ServerApi.USER_ID)) {
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putBoolean("isMapFindCar", true);
                        EditorUtils.apply(edit);
                        LoginHelper.getInstance(MapHourFragment.this.getActivity().getApplication()).startLogin((Context) MapHourFragment.this.getActivity());
                    }
                }
            }


            @Override
            public void loginOutDate() {
                // The stored login is cleared first. The fragment may already be detached by then,
                // so getActivity() is checked before login starts.
                super.loginOutDate();
                rentalApplication.clearLoginState();
                if (getActivity() == null) {
                    return;
                }
                LoginHelper.getInstance(getActivity().getApplication()).startLogin((Context) getActivity());

            }
        });
    }

    /* 获取地图固定租车点*/
    private void loadStations() {

        // With no city there is nothing to query, so this returns without a request.
        if (cityInfo==null)
            return;

        if (mapSelector != null) {
            mapSelector.setCity(String.valueOf(cityInfo.getCityId()));
            // The selector's city is copied from cityInfo first, so the request always uses the
            // current city.
            HourRentRequest carMapRequest = new HourRentRequest("0", mapSelector.getPriceStart(), mapSelector.getPriceEnd(), mapSelector.getCenter(), mapSelector.getCity(), mapSelector.getGearBox(), mapSelector.getVehType());
            mNetManager.getData(ServerApi.Api.GET_STATION_LIST, carMapRequest, new JsonCallback<MapData>(MapData.class) {
                @Override
                public void onSuccess(MapData work, Call call, Response response) {
                    Logger.debug("---MapHourFragment---地图数据：" + response.body().toString());
                    //处理数据
                    if (work != null) {
                        if (work.getData() != null) {
                            // The old list is cleared and replaced by the server's list. A
                            // response with null data keeps the previous stations, and these are
                            // redrawn.
                            stations.clear();
                            stations = work.getData();
                            if (stations.size() == 0) {
                                if (pageType == 0) {
                                    ToastUtils.show(getActivity(), getActivity().getString(R.string.map_text_nodata));
                                }
                            }
                        }
                    }
                    // Before the map has loaded, the data is only stored; the city sync started in
                    // onMapLoaded draws it later.
                    if (mapLoaded) {
                        showStations(stations);
                    }
                }

                @Override
                public void onErrors(String errCode, String msg) {
                    // Errors leave the stations and the markers as they were.
                    if (pageType == 0) {
                        ToastUtils.show(getActivity(), msg);
                    }
                }
            });
        }
    }

    /**
     * Clears everything drawn on the map and hands the old marker objects to a worker thread for
     * destroy(). It then adds one marker per station by branch type. "0" uses the car icon
     * centred, "BRAN" uses the point icon anchored near its bottom, and "ELEC" uses the charge
     * icon anchored at its bottom edge. Once the icon size is known, it adds a transparent virtual
     * marker at the user's position and runs the city tip check.
     */
    private void showStations(List<MapData.DataBean> stationList) {
        //清除所有绘画
        map.clear();
        //销毁对象
        final Marker[] markerArray = new Marker[markers.size()];
        markers.toArray(markerArray);
        ThreadHelper.runAsyncThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < markerArray.length; i++) {
                    markerArray[i].destroy();
                }
            }
        });
        markers.clear();
        for (MapData.DataBean station : stationList) {
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(createMarkerView(R.mipmap.ic_point));
            if (station != null) {
                if (station.getBranchType().equals("0")) {
                    descriptor = BitmapDescriptorFactory.fromView(
                            createStationMarkerView(R.mipmap.ic_car, station.getVehCount(), station.getBranchType()));
                    lastMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                            .position(new LatLng(ValueOfUtils.stringToDouble(station.getLat()), ValueOfUtils.stringToDouble(station.getLng())))
                            .icon(descriptor));
                } else if (station.getBranchType().equals("BRAN")) {
                    descriptor = BitmapDescriptorFactory.fromView(
                            createStationMarkerView(R.mipmap.ic_point, station.getVehCount(), station.getBranchType()));
                    lastMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.9f)
                            .position(new LatLng(ValueOfUtils.stringToDouble(station.getLat()), ValueOfUtils.stringToDouble(station.getLng())))
                            .icon(descriptor));
                } else if (station.getBranchType().equals("ELEC")) {
                    descriptor = BitmapDescriptorFactory.fromView(
                            createStationMarkerView(R.mipmap.ic_point_charge, station.getVehCount(), station.getBranchType()));
                    lastMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 1f)
                            .position(new LatLng(ValueOfUtils.stringToDouble(station.getLat()), ValueOfUtils.stringToDouble(station.getLng())))
                            .icon(descriptor));
                }
            }
            // map.clear() above removed the return fences, so they are drawn again here when
            // return locations are known.
            if (returnLocations != null) {
                CommonUtils.setFence(returnLocations, map);
            }
            if (lastMarker != null) {
                // This string is the format onMarkerClick splits by comma. The field order must
                // stay in step with the indices read there.
                lastMarker.setObject(station.getBranchName() + "," + station.getBranchId() + "," + station.getBranchType() + "," + station.getBranchAddress() + "," + station.getLat() + "," + station.getLng() + "," + station.getBranchId());
            }
            markers.add(lastMarker);
        }
        try {
            // map.getMyLocation() can be null before the first position arrives. The resulting
            // exception is caught below, and only the virtual marker and the tip check are
            // skipped.
            if (markerWidth > 0 && markerHeight > 0) {//需要进入系统才能拿到宽高，否则为-1
                LatLng latLng = new LatLng(map.getMyLocation().getLatitude(), map.getMyLocation().getLongitude());
                View view = new View(getActivity());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(markerWidth, markerHeight);
                view.setLayoutParams(params);
                // The view is fully transparent, so the marker is invisible and serves only as an
                // anchor for the tip window.
                view.setBackgroundColor(Color.argb(0, 0, 0, 0));
                virtualMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromView(view)));
                virtualMarker.setSnippet("virtualp");
                markers.add(virtualMarker);
                checkCityAndShowInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies cityId, cityInfo and virtualMarker into finals before moving to a worker thread, so
     * changes made on the main thread do not affect this check. A resolved cityId other than "0"
     * is looked up in the stored city list; otherwise the id of cityInfo is looked up.
     * showInfoWindow is posted back to the main thread.
     */
    private void checkCityAndShowInfo() {
        final String cityId = this.cityId;
        final CityInfo cityInfo = this.cityInfo;
        final Marker virtualMarker = this.virtualMarker;
        ThreadHelper.runAsyncThread(new Runnable() {
            @Override
            public void run() {
                try {
                    CityBean cities = RentalApplication.getInstance().getCityStore().getCities();
                    if (cities != null) {
                        boolean isTrue = false;
                        if (cityId!=null && !"0".equals(cityId)) {
                            Iterator<CityBean.City> cityIterator = cities.getCityList().iterator();
                            while (cityIterator.hasNext()) {
                                CityBean.City city = cityIterator.next();
                                if (!TextUtils.isEmpty(city.getCityId())) {
                                    if (city.getCityId().equals(cityId)) {
                                        isTrue = true;
                                        break;
                                    }
                                }
                            }
                        } else {
                            if (cityInfo != null && cities != null && cities.getCityList() != null) {
                                String curLocationCityId = String.valueOf(cityInfo.getCityId());
                                Iterator<CityBean.City> cityIterator = cities.getCityList().iterator();
                                while (cityIterator.hasNext()) {
                                    CityBean.City city = cityIterator.next();
                                    if (!TextUtils.isEmpty(city.getCityId())) {
                                        if (city.getCityId().equals(curLocationCityId)) {
                                            isTrue = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // For cityId "110" with no matching entry, isTrue stays false and the tip
                        // is shown. When cityId is null or "0", this is false whatever the loop
                        // found.
                        boolean showTip = !isTrue && virtualMarker!=null && cityId!=null && !"0".equals(cityId);
                        if (pendingInfoKey != null && virtualMarker != null) {
                            showTip = true;
                        }
                        if (showTip) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    virtualMarker.showInfoWindow();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * One 500 ms turn is repeated once, so the icon spins twice, about one second in all, at
     * constant speed.
     */
    private void startRefreshAnimation() {
        rlRefresh.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivRefresh, "rotation", 0f, 360f);
        animator.setDuration(500);
        animator.setRepeatCount(1);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                stopRefreshAnimation();
            }
        });
        animator.start();
    }

    private void stopRefreshAnimation() {
        ivRefresh.clearAnimation();
    }

    /**
     * A generic pin, used as the initial descriptor in showStations. The count text keeps the
     * layout's default visibility.
     */
    private View createMarkerView(int drawableId) {
        View view = View.inflate(activity, R.layout.map_marker, null);
        SimpleDraweeView sdvMapMarker = (SimpleDraweeView) view.findViewById(R.id.sdv_map_marker);
        TextView tvNum = (TextView) view.findViewById(R.id.tv_num);
        sdvMapMarker.setImageResource(drawableId);
        return view;
    }

    /**
     * Grid points ("0") hide the vehicle count, and other types show it, with an empty count shown
     * as "0". For num "3" and type "BRAN" the badge reads 3. A drawableId of 0 keeps the layout's
     * default image.
     */
    private View createStationMarkerView(int drawableId, String num, String stationType) {
        View view = View.inflate(activity, R.layout.map_marker, null);
        SimpleDraweeView sdvMapMarker = (SimpleDraweeView) view.findViewById(R.id.sdv_map_marker);
        TextView tvNum = (TextView) view.findViewById(R.id.tv_num);
        tvNum.setVisibility(View.VISIBLE);
        if (drawableId != 0) {
            sdvMapMarker.setImageResource(drawableId);
        }
        if (stationType.equals("0")) {
            tvNum.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(num)) {
                tvNum.setText("0");
            } else {
                tvNum.setText(num);
            }
        }
        return view;
    }


    /**
     * The saved position is read when the 500 ms delay ends, so a value saved during the wait is
     * the one used. The camera then centres there at zoom 16.
     */
    private void moveCameraToSavedLocation() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                double mapLat = NumberParser.toDouble(sp.getString("map_lat", ""));
                double mapLng = NumberParser.toDouble(sp.getString("map_lng", ""));
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mapLat, mapLng), 16));
            }
        }, 500);
    }

    /**
     * Registers this fragment for all four map callbacks and hides the built-in zoom, location and
     * scale controls. setupLocationStyle then turns on the location layer and records the icon
     * size that the virtual marker needs.
     */
    private void setupMap() {
        map.setOnMarkerClickListener(this);
        map.setOnMapLoadedListener(this);
        map.setInfoWindowAdapter(this);
        map.setOnMyLocationChangeListener(this);
        UiSettings uiSettings = map.getUiSettings();//getUiSettings() Returns the UiSettings object for this map, which you use to adjust the user interface elements of the map.
        uiSettings.setZoomControlsEnabled(false);//不显示缩放按钮
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(false);//Enables or disables the scale interface.
        map.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);//设置定位的类型为定位模式，有定位、跟随或地图根据面向方向旋转几种
        setupLocationStyle();
    }

    /**
     * Acts only when the position changes, comparing coordinates exactly. Each change replaces the
     * virtual marker at the map's current location and starts a city resolution, which in turn
     * redraws the stations. While the icon size is unknown, only myLocation is updated.
     */
    @Override
    public void onMyLocationChange(Location location) {
        // 定位回调监听
        if (location != null && (myLocation == null || Double.compare(myLocation.getLatitude(), location.getLatitude()) != 0 || Double.compare(myLocation.getLongitude(), location.getLongitude()) != 0)) {
            myLocation = location;
            if (markerWidth > 0 && markerHeight > 0) {//需要进入系统才能拿到宽高，否则为-1
                if (virtualMarker != null) {
                    virtualMarker.destroy();
                    markers.remove(virtualMarker);
                }
                LatLng latLng = new LatLng(map.getMyLocation().getLatitude(), map.getMyLocation().getLongitude());
                View view = new View(getActivity());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(markerWidth, markerHeight);
                view.setLayoutParams(params);
                view.setBackgroundColor(Color.argb(0, 0, 0, 0));
                virtualMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromView(view)));
                virtualMarker.setSnippet("virtualp");
                markers.add(virtualMarker);
                resolveCityByLocation("" + map.getMyLocation().getLatitude(), "" + map.getMyLocation().getLongitude());
            }
        }

    }

    /**
     * The accuracy circle and stroke are transparent with zero width, so only the arrow icon
     * shows. The icon size is recorded before the style is applied so that location callbacks can
     * size the virtual marker.
     */
    private void setupLocationStyle() {
        MyLocationStyle style = new MyLocationStyle();
        BitmapDescriptor myLocationIcon = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_arrow);
        markerWidth = myLocationIcon.getHeight();
        markerHeight = myLocationIcon.getHeight();
        style.myLocationIcon(myLocationIcon);
        style.anchor(0.5f, 0.5f);
        style.strokeColor(Color.TRANSPARENT);
        style.radiusFillColor(Color.TRANSPARENT);
        style.strokeWidth(0.0f);
        style.myLocationType(5);
        map.setMyLocationStyle(style);
        map.setMyLocationEnabled(true);
    }

    /**
     * Events are delivered from here until the unregister in onDestroy.
     */
    @Override
    protected void initView() {
        super.initView();
        EventBus.getDefault().register(this);
    }

    /**
     * Binding must come before mMapView.onCreate because that field is null until the binder fills
     * it. The saved state is passed on so the map view can restore itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mMapView.onCreate(savedInstanceState);

        return view;
    }



    /**
     * Clears the bound view fields. The unbinder throws if this runs a second time on the same
     * binding.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Handles bus messages on the main thread by tag. An event with params1 "3" rebuilds cityInfo
     * from the CityItem and updates the selector and preferences. After 500 ms it moves the camera
     * to the saved position when params2 is "1", or otherwise to the city's own coordinates.
     * "page_index" sets pageType, "EVENT_BUS_MAP_REFRESH" refreshes only on page 0, and
     * "GET_RETLOCATION" stores the fence list for later drawing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locationChange(MessageEvent event) {
        switch (event.getTag()) {
            case "NewMainActivity_location_change":
                if ("3".equals(event.getParams1())) {
                    final CityItem cityItem = (CityItem) event.getT();
                    if (cityItem != null) {
                        cityInfo = new CityInfo();
                        cityInfo.setCityName(cityItem.getCityName());
                        try {
                            // An id that cannot be parsed leaves whatever id a new CityInfo has,
                            // and that id is then saved and used in the query.
                            cityInfo.setCityId(Integer.parseInt(cityItem.getCityId()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (mapSelector != null) {
                            mapSelector.setCity(String.valueOf(cityInfo.getCityId()));
                        } else {
                            mapSelector = new MapSelector("0", "0", "500", sp.getString("map_lng", "") + "," + sp.getString("map_lat", ""), String.valueOf(String.valueOf(cityInfo.getCityId())), "ECON", "AUTO");
                        }
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putInt(AppConfig.KEY_CITY_ID, cityInfo.getCityId());
                        edit.putString(AppConfig.KEY_CITY_NAME, cityInfo.getCityName());
                        EditorUtils.apply(edit);
                        final boolean useSavedLocation = "1".equals(event.getParams2());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String lng;
                                String lat;
                                if (useSavedLocation) {
                                    lng = sp.getString("map_lng", "");
                                    lat = sp.getString("map_lat", "");
                                } else {
                                    lat = cityItem.getLatitude();
                                    lng = cityItem.getLongitude();
                                }
                                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(NumberParser.toDouble(lat), NumberParser.toDouble(lng)), 16));
                            }
                        }, 500);
                    }
                    // refreshPage runs for every event with params1 "3", even when the CityItem is
                    // null.
                    refreshPage();
                }
                break;
            case "EVENT_BUS_MAP_REFRESH":
                if (pageType == 0) {
                    refreshReturnState();
                }
                break;
            case "page_index":
                // The payload must be an Integer. Page 0 is not refreshed from here.
                pageType = (int) event.getT();
                if (pageType != 0) {
                    refreshPage();
                }
                break;
            case "GET_RETLOCATION":
                /**还车点**/
                returnLocations = (List<StatusBean.ReturnLocsBean>) event.getT();
                break;
            case "CarControllerActivity_return_car": //废弃
            default:
                break;
        }
    }

    /**
     * The single entry point for reloading, delegating everything to refreshReturnState.
     */
    private void refreshPage() {
        refreshReturnState();
    }

    /**
     * Shows the saved return area when one is stored. When HOUR_TO_KEY is 1, the stations are
     * cleared and only the return fences and the to-car button are shown. Any other value hides
     * the button and reloads the stations.
     */
    private void refreshReturnState() {
        //还车地址
        String returnArea = (String) SharedPreferencesUtils.get(getActivity(), "returnArea", "");
        if (!TextUtils.isEmpty(returnArea)) {
            llReturnArea.setVisibility(View.VISIBLE);
            tvReturnArea.setText(returnArea);
        }
        Logger.debug("----MapHourFragment---sp.getInt(Constant.HOUR_TO_KEY, 0)---"+sp.getInt("HOUR_TO_KEY", 0));
        if (sp.getInt("HOUR_TO_KEY", 0)==1 ) {
            mBtnToCar.setVisibility(View.VISIBLE);
            map.clear();//清除点
            // Here the markers are removed on this thread, unlike showStations, which destroys
            // them on a worker thread.
            for (Marker maker : markers) {
                maker.remove();
            }
            markers.clear();
            CommonUtils.setFence(returnLocations, map);
        }else {
            mBtnToCar.setVisibility(View.GONE);
            loadStations();
        }
    }

    /**
     * The map view needs the fragment's lifecycle calls forwarded to it. Each forward is skipped
     * when the bound field is null.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    /**
     * Passes the bundle on so that mMapView.onCreate in onCreateView can restore the map's state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
        Logger.info("---MapHourFragment------onDestroy");
    }

    /**
     * Ends the EventBus registration started in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        EventBus.getDefault().unregister(this);

    }

    /**
     * Implemented by the host to start login when a guarded action is tapped with no logged-in
     * user.
     */
    public interface NoLoginListener {
        void onLoginRequired();
    }

    /**
     * Replaces any earlier listener. Null turns off the warning icon's login prompt.
     */
    public void setNoLoginListener(NoLoginListener noLoginListener) {
        this.noLoginListener = noLoginListener;
    }
}
