/*
 * Shows charge stations as markers on an AMap map, with a panel for the tapped station that slides
 * up from below and buttons leading to rule, stake list, detail and navigation screens. initView
 * registers with EventBus, sets up the map once, moves the camera from values in shared
 * preferences and asks the server for stations near the saved coordinates. Each list response
 * replaces all markers. A marker tap asks for that station's detail, and the detail response fills
 * stationCode, selectedStation and the end coordinates that the click handlers and navigation
 * later read. EventBus messages trigger reloads and set pageIndex, which gates toasts and
 * relocation; the lifecycle methods forward to the map view.
 */
package com.quavero.mtchx.fragment;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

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
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.garsanex.braretix.map.callback.GeocodeCallback;
import com.garsanex.braretix.map.search.CityLocator;
import com.garsanex.braretix.util.NavigationUtils;
import com.garsanex.braretix.util.NumberParser;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.Logger;
import com.garsanex.utils.ToastUtils;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.AppConfig;
import com.quavero.mtchx.activity.ChargeRuleActivity;
import com.quavero.mtchx.activity.ChargeStakeListActivity;
import com.quavero.mtchx.activity.ChargeStationDetailActivity;
import com.quavero.mtchx.activity.GPSNavActivity;
import com.quavero.mtchx.base.BaseFragment;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.ChargeStationDetailRequest;
import com.quavero.mtchx.net.request.ChargeStationListRequest;
import com.quavero.mtchx.net.result.ChargeStationBean;
import com.quavero.mtchx.net.result.ChargeStationListBean;
import com.quavero.mtchx.net.result.MessageEvent;
import com.meituan.smartcar.utils.ValueOfUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewChargeStationFragment extends BaseFragment implements AMap.OnMapClickListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener {

    @BindView(R.id.map)
    TextureMapView mMapView;
    @BindView(R.id.iv_relocate)
    ImageView mIvRelocate;
    @BindView(R.id.tv_charge_station_name)
    TextView mTvChargeStationName;
    @BindView(R.id.tv_charging_rule)
    TextView mTvChargingRule;
    @BindView(R.id.tv_open_status)
    TextView mTvOpenStatus;
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    @BindView(R.id.tv_distance)
    TextView mTvDistance;
    @BindView(R.id.tv_fast_charge_num)
    TextView mTvFastChargeNum;
    @BindView(R.id.tv_fast_charge_free_num)
    TextView mTvFastChargeFreeNum;
    @BindView(R.id.tv_slow_charge_num)
    TextView mTvSlowChargeNum;
    @BindView(R.id.tv_slow_charge_free_num)
    TextView mTvSlowChargeFreeNum;
    @BindView(R.id.tv_open_time)
    TextView mTvOpenTime;
    @BindView(R.id.tv_park)
    TextView mTvPark;
    @BindView(R.id.ll_to_here)
    LinearLayout mLlToHere;
    @BindView(R.id.ll_charge_station_status)
    LinearLayout mLlChargeStationStatus;
    @BindView(R.id.ll_charge_station_detail)
    LinearLayout mLlChargeStationDetail;
    @BindView(R.id.ll_charge_station)
    LinearLayout mLlChargeStation;
    /**
     * Stays null until initView takes it from mMapView; the null check there keeps initMap from
     * running more than once.
     */
    AMap aMap;
    /**
     * Records the direction of the last animatePanel call, whatever view was passed, and is
     * reported by isPanelVisible.
     */
    private boolean panelVisible;
    /**
     * Set only by "page_index" events and 0 before the first one. Only the value 3 lets the list
     * reload on that event, lets relocation move the camera and lets request errors show a toast.
     */
    private int pageIndex;
    /**
     * Set by a marker tap and cleared by a map tap; onMapClick acts only while it is true.
     */
    private boolean markerSelected;
    /**
     * The marker showing the selected icon, so the next tap or hide can restore its normal icon.
     */
    private Marker selectedMarker;
    /**
     * Every marker this fragment has added. Each list response removes and clears them before
     * anything new is drawn.
     */
    private List<Marker> markers = new ArrayList<>();

    //导航相关
    private double startLat = 0.0;
    /**
     * The start point is read again from preferences each time the route dialog opens.
     */
    private double startLng = 0.0;
    private String startName = "";
    /**
     * End coordinates come only from a station detail response and stay 0.0 until one arrives.
     */
    private double endLat = 0.0;
    private double endLng = 0.0;
    private List<ChargeStationBean> stationList;
    /**
     * Set from the detail response and passed to the rule and stake list screens; it is null until
     * a detail has loaded.
     */
    private String stationCode;
    private LatLng hereLatLng;
    private ChargeStationBean selectedStation;

    @Override
    public Integer getLayoutView() {
        return R.layout.fragment_charge_station;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        // initView may run more than once for the same fragment, and this guard keeps listeners
        // and location style from being set up again on the same map.
        if (aMap == null) {
            aMap = mMapView.getMap();
            initMap();
        }
        bindClickListeners();
        // The camera move and the list request run one after the other, but the request sends the
        // stored coordinate strings directly and does not depend on the camera.
        moveCameraToSavedLocation();
        requestStationList(sp.getString("map_lat", ""), sp.getString("map_lng", ""));
    }

    /**
     * The two preference keys share the same default, so with neither saved they compare equal and
     * the delayed branch runs. When they differ, the selected city is geocoded, with its own
     * default resource, and the camera flies to the result.
     */
    private void moveCameraToSavedLocation() {
        String oldSavedCity = sp.getString(AppConfig.SP_SELECTED_CITY, getString(R.string.cc_sp_defaultcity));
        String currentCity = sp.getString("map_city_name", getString(R.string.cc_sp_defaultcity));
        if (!oldSavedCity.equals(currentCity)) {
            CityLocator.getInstance().locateCity(getActivity(), sp.getString(AppConfig.SP_SELECTED_CITY, activity.getString(R.string.map_sp_defaultcity)), new GeocodeCallback() {
                @Override
                public void onLocated(LatLonPoint latLonPoint) {
                    // Zoom 11 here matches the other camera moves in this class, so every
                    // recentring lands at the same scale.
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()), 11));
                }
            });
        } else {
            // The saved-coordinate move is posted to run 500 ms later instead of at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //移动至上次
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(NumberParser.parseDouble(sp.getString("map_lat", "")), NumberParser.parseDouble(sp.getString("map_lng", ""))), 11));
                }
            }, 500);
        }

    }

    private void bindClickListeners() {
        mIvRelocate.setOnClickListener(this);
        mTvChargingRule.setOnClickListener(this);
        mLlToHere.setOnClickListener(this);
        mLlChargeStationStatus.setOnClickListener(this);
        mLlChargeStationDetail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Calls the base handler first for every click; only the ids below get extra handling
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_relocate:
                // Relocation moves the camera only while pageIndex is 3; on other pages the click
                // does nothing more.
                if (pageIndex == 3) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(NumberParser.parseDouble(sp.getString("map_lat", "")), NumberParser.parseDouble(sp.getString("map_lng", ""))), 11));
                }
                break;
            case R.id.tv_charging_rule:
                Bundle b = new Bundle();
                // stationCode is whatever the last detail response set, so before any detail
                // arrives a null code is passed on.
                b.putString("chargeStationCode", stationCode);
                startActivity(ChargeRuleActivity.class, b);
                break;
            case R.id.ll_to_here:
                // Unlike the list request, these reads default to "0", so missing preferences give
                // a point rather than an empty string.
                hereLatLng = new LatLng(NumberParser.parseDouble(sp.getString("map_lat", "0")), NumberParser.parseDouble(sp.getString("map_lng", "0")));
                if (hereLatLng != null) {
                    showRouteChoiceDialog();
                } else {
                    ToastUtils.show(activity, getString(R.string.locate_failed));
                }
                break;
            case R.id.ll_charge_station_status:
                Bundle bundle = new Bundle();
                bundle.putString("chargeStationCode", stationCode);
                startActivity(ChargeStakeListActivity.class, bundle);
                break;
            case R.id.ll_charge_station_detail:
                Bundle bundleChargeStationBean = new Bundle();
                // Passes the whole detail bean from the last response; before any detail it is
                // null.
                bundleChargeStationBean.putParcelable("chargeStationBean", selectedStation);
                startActivity(ChargeStationDetailActivity.class, bundleChargeStationBean);
                break;
        }
    }

    //根据经纬度获取充电站列表
    private void requestStationList(String lat, String lng) {
        // City id defaults to 0 when none is saved; lat and lng go out as the raw strings from
        // preferences.
        ChargeStationListRequest request = new ChargeStationListRequest(lat, lng, sp.getInt(AppConfig.SP_CITY_ID, 0));
        activity.mNetManager.getData(ServerApi.Api.GET_CHARGE_STATION_LIST, request, new JsonCallback(ChargeStationListBean.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                handleStationList((ChargeStationListBean) o, call, response);
            }

            public void handleStationList(ChargeStationListBean bean, Call call, Response response) {
                // A null bean leaves the current markers in place; only a non-null response
                // changes them.
                if (bean != null) {
                    stationList = bean.getData();
                    // An empty list clears the map here instead of calling showStationMarkers,
                    // which would also clear but then add nothing.
                    if (stationList.size() == 0) {
                        if (pageIndex == 3) {
                            ToastUtils.show(activity, "");
                        }
                        for (Marker marker : markers) {
                            marker.remove();
                        }
                        markers.clear();
                    } else {
                        showStationMarkers(stationList);
                    }
                }
            }

            @Override
            public void onErrors(String errorCode, String errorMsg) {
                Logger.debug("=getChargeStationList==erro===" + errorMsg);
                // Errors are logged always, but shown to the user only while pageIndex is 3.
                if (pageIndex == 3) {
                    ToastUtils.show(activity, errorMsg);
                }
            }
        });
    }

    //获取充电站详情
    private void requestStationDetail(int id) {
        ChargeStationDetailRequest request = new ChargeStationDetailRequest(id);
        activity.mNetManager.getData(ServerApi.Api.GET_CHARGE_STATION_DETAIL, request, new JsonCallback(ChargeStationBean.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                handleStationDetail((ChargeStationBean) o, call, response);
            }

            public void handleStationDetail(ChargeStationBean bean, Call call, Response response) {
                if (bean != null) {

                    // These four assignments must happen before any navigation or detail click,
                    // since those read the fields and never the bean.
                    selectedStation = bean;
                    stationCode = bean.getStationcode();
                    endLat = NumberParser.parseDouble(bean.getLatitude());
                    endLng = NumberParser.parseDouble(bean.getLongitude());

                    showStationInfo(bean);
                }
            }

            @Override
            public void onErrors(String errorCode, String errorMsg) {
                Logger.debug("=getChargeStationList==erro===" + errorMsg);
                if (pageIndex == 3) {
                    ToastUtils.show(activity, errorMsg);
                }
            }
        });
    }

    private void showStationMarkers(List<ChargeStationBean> list) {
        // One animation object, scaling from half to full size over 300 ms, is shared by every
        // marker added in this pass.
        Animation animation = new ScaleAnimation(0.5F, 1, 0.5F, 1);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(300);

        // Old markers are removed from the map before the list is cleared; clearing alone would
        // leave them drawn.
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();

        for (ChargeStationBean bean : list) {
            final BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.ic_stakestation);
            final MarkerOptions option = new MarkerOptions()
                    .anchor(0.5F, 0.5F)
                    .draggable(true).position(new LatLng(ValueOfUtils.stringToDouble(bean.getLatitude()), ValueOfUtils.stringToDouble(bean.getLongitude()))).icon(icon);
            Marker m = aMap.addMarker(option);
            m.setAnimation(animation);
            // Attaching the list bean lets onMarkerClick read the station back from the marker
            // without a lookup.
            m.setObject(bean);
            markers.add(m);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        markerSelected = true;
        ChargeStationBean bean = (ChargeStationBean) marker.getObject();
        // Name and distance come from the list bean at once; the remaining panel fields wait for
        // the detail response that the next line requests.
        mTvChargeStationName.setText(bean.getName());
        mTvDistance.setText(NumberParser.formatDistance(bean.getDistance()));
        requestStationDetail(bean.getId());
        animatePanel(mLlChargeStation, true);

        if (selectedMarker != null) {
            // Restores the previous marker's icon before this one is highlighted, so at most one
            // marker shows the selected icon after a tap.
            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_stakestation));
        }
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_stakestation_sel));
        // Drawing the chosen marker above its neighbours keeps it visible where markers overlap.
        marker.setToTop();
        selectedMarker = marker;
        // Returning true tells the map this fragment handled the tap itself.
        return true;
    }

    private void showStationInfo(ChargeStationBean bean) {
        mTvOpenStatus.setText(bean.getOpen() == 0 ? "" : "");
        // City, county and road are joined with no separator between them.
        mTvLocation.setText(bean.getCity() + bean.getCounty() + bean.getRoad());
        mTvOpenTime.setText("" + bean.getOpenTime());
        mTvPark.setText(bean.getParking());
        setColoredCount("", bean.getFastTotal() + " ", mTvFastChargeNum);
        setColoredCount("", bean.getFastFreeNum() + " ", mTvFastChargeFreeNum);
        setColoredCount("", bean.getSlowTotal() + " ", mTvSlowChargeNum);
        setColoredCount("", bean.getSlowFreeNum() + " ", mTvSlowChargeFreeNum);
    }

    /**
     * Colors only the count part of the text. For a prefix of "Fast " (5 chars) and a count of "8
     * " (2 chars), the span covers indexes 5 to 7, so the trailing space passed by showStationInfo
     * is colored too.
     */
    private void setColoredCount(String prefix, String count, TextView tv) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(prefix + count);
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.master_color));
        ssb.setSpan(fcs, prefix.length(), prefix.length() + count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ssb);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Without a selection the tap does nothing, so taps on empty map do not replay the
        // slide-down.
        if (markerSelected) {
            animatePanel(mLlChargeStation, false);
            if (selectedMarker != null) {
                selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_stakestation));
                selectedMarker = null;
            }
            markerSelected = false;
        }
    }

    private void showRouteChoiceDialog() {
        startLat = NumberParser.parseDouble(sp.getString("map_lat", "0"));
        startLng = NumberParser.parseDouble(sp.getString("map_lng", "0"));
        List<String> mites = new ArrayList<>();
        // Entries are added only for installed apps, and the last entry is always added, so the
        // list has one to three items.
        if (NavigationUtils.isMapAppInstalled()) mites.add("");
        if (NavigationUtils.isRouteAppInstalled()) mites.add("");
        mites.add("");
        // The array is sized to the list so toArray fills this array rather than allocating
        // another.
        String[] arrays = new String[mites.size()];

        final ActionSheetDialog dialog = new ActionSheetDialog(activity, mites.toArray(arrays), null);
        dialog.title("").titleBgColor(getResources().getColor(R.color.white)).titleTextColor(getResources().getColor(R.color.color_text_content)).itemTextColor(getResources().getColor(R.color.color_text_important)).itemPressColor(getResources().getColor(R.color.white)).cancelTextColor(getResources().getColor(R.color.color_text_important)).itemTextSize(16f).layoutAnimation((LayoutAnimationController) null).cancelText("").show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.a(new com.flyco.dialog.b.a() {
            @Override
            public void a(AdapterView<?> parent, View view, int position, long id) {
                // the list only holds the entries whose apps are installed, so positions shift accordingly
                switch (position) {
                    // First entry: the map app if installed, otherwise the route app if installed,
                    // otherwise in-app navigation.
                    case 0:
                        if (NavigationUtils.isMapAppInstalled()) {
                            navigateWithMapApp();
                        } else if (NavigationUtils.isRouteAppInstalled()) {
                            navigateWithDrivingRoute();
                        } else {
                            navigateInApp();
                        }
                        dialog.dismiss();
                        break;
                    // Second entry: it exists only when at least one app is installed. It is the
                    // route app when both are installed; otherwise it is the always-added last
                    // entry.
                    case 1:
                        dialog.dismiss();
                        if (NavigationUtils.isMapAppInstalled() && NavigationUtils.isRouteAppInstalled()) {
                            navigateWithDrivingRoute();
                            return;
                        } else {
                            navigateInApp();
                        }
                        break;
                    // Third entry: it exists only when both apps are installed, and it is always
                    // the last entry.
                    case 2:
                        dialog.dismiss();
                        navigateInApp();
                        break;
                }
            }
        });
    }

    private void navigateWithMapApp() {
        // Coordinates are turned into strings by concatenation; the remaining literal arguments
        // are passed through as they stand.
        NavigationUtils.openMapAppNavigation(activity, getResources().getString(R.string.app_name), startLat + "", startLng + "", startName, endLat + "", endLng + "", "", "2");
    }

    private void navigateWithDrivingRoute() {
        // Both points pass through convertCoordinate before use, and index 0 and index 1 of each
        // result are sent as that point's two values.
        double startPoint[] = NavigationUtils.convertCoordinate(Double.parseDouble(startLat + ""), Double.parseDouble(startLng + ""));
        double endPoint[] = NavigationUtils.convertCoordinate(Double.parseDouble(endLat + ""), Double.parseDouble(endLng + ""));
        NavigationUtils.openRouteAppNavigation(activity, startPoint[0] + "", startPoint[1] + "", endPoint[0] + "", endPoint[1] + "", "driving");
    }

    private void navigateInApp() {
        Bundle b = new Bundle();
        b.putDouble("mStartLat", startLat);
        b.putDouble("mStartLng", startLng);

        b.putDouble("mEndLat", endLat);
        b.putDouble("mEndLng", endLng);
        // Start and end go to GPSNavActivity under these bundle keys, with the end still 0.0 if no
        // detail has loaded.
        b.putInt("mode", 0);
        Logger.debug("----POI--mStartLat>" + startLat + "---" + startLng);
        Logger.debug("----POI--mEndLat>" + endLat + "---" + endLng);
        startActivity(GPSNavActivity.class, b);
    }

    /**
     * Slides v between translationY equal to its height and 0 over 500 ms. With a height of 300
     * px, up runs 300 to 0 and down runs 0 to 300. mLlChargeStation is made visible in both
     * directions, so after sliding down it stays VISIBLE but shifted off by its height. A view not
     * yet laid out has height 0 and does not appear to move.
     */
    public void animatePanel(View v, boolean up) {
        this.panelVisible = up;
        ObjectAnimator animator;
        if (up) {
            animator = ObjectAnimator.ofFloat(v, "translationY", v.getHeight(), 0);
        } else {
            animator = ObjectAnimator.ofFloat(v, "translationY", 0, v.getHeight());
        }
        animator.setDuration(500);
        animator.setRepeatCount(0);
        mLlChargeStation.setVisibility(View.VISIBLE);
        animator.start();
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // This fragment listens for marker and map clicks, and those listeners drive panel
        // selection.
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);
        final UiSettings uiSettings = aMap.getUiSettings();
        //地图设置
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        aMap.setMyLocationType(1);
        initLocationStyle();
    }

    private void initLocationStyle() {
        MyLocationStyle locationStyle = new MyLocationStyle();

        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_arrow));
        locationStyle.anchor(0.5F, 0.5F);

        // A transparent stroke and fill with zero width leave only the custom arrow icon, centred
        // on the location by the anchor.
        locationStyle.strokeColor(Color.TRANSPARENT);
        locationStyle.radiusFillColor(Color.TRANSPARENT);
        locationStyle.strokeWidth(0F);
        locationStyle.myLocationType(5);
        aMap.setMyLocationStyle(locationStyle);
        // The style is set before location display is turned on, so the custom icon is in place
        // when the location first shows.
        aMap.setMyLocationEnabled(true);
    }

    @Override
    public void onMapLoaded() {
    }

    /**
     * Runs on the main thread, so the view and map calls below are made from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locationChange(MessageEvent event) {
        switch (event.getTag()) {
            case "NewMainActivity_location_change":
                String change = (String) event.getT();
                // Only the payload "1" triggers a recentre and reload; other values are ignored.
                if ("1".equals(change)) {
                    moveCameraToSavedLocation();
                    requestStationList(sp.getString("map_lat", ""), sp.getString("map_lng", ""));
                }
                break;
            case "page_index":
                // The payload is cast to int, so this tag must carry an Integer.
                pageIndex = (int) event.getT();
                if (pageIndex == 3) {
                    requestStationList(sp.getString("map_lat", ""), sp.getString("map_lng", ""));
                } else {
                    // Leaving the page hides the panel at once with GONE and no animation, and
                    // drops the marker reference without restoring its icon. markerSelected and
                    // panelVisible are left as they were.
                    selectedMarker = null;
                    mLlChargeStation.setVisibility(View.GONE);
                }
                break;
        }
    }

    public boolean isPanelVisible() {
        return panelVisible;
    }

    public void hidePanel() {
        // Restores the marker's icon but keeps selectedMarker and markerSelected, so a later map
        // tap still runs the hide path.
        animatePanel(mLlChargeStation, false);
        if (selectedMarker != null) {
            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_stakestation));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map view needs each lifecycle callback forwarded to it; this one also receives the
        // saved state that onSaveInstanceState stored.
        mMapView.onCreate(savedInstanceState);
        Logger.info("-----NewChargeStationFragment--onViewCreated");
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        Logger.info("-----NewChargeStationFragment--onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        Logger.info("-----NewChargeStationFragment--onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Unregistering here matches the registration in initView, so no events arrive after the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
        Logger.info("-----NewChargeStationFragment--onDestroy");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view save its own state into the same bundle that onViewCreated later
        // passes to mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
        Logger.info("-----NewChargeStationFragment--onSaveInstanceState");
    }
}
