/*
 * Lets a user move an order's return point to another branch on a map. Once the map activates its
 * location source, the first successful fix is stored in currentLatLng and triggers a branch-list
 * request for the order near that point. The result is cached in branches and drawn as markers,
 * with the order's pickup and return branches shown with the drop-off image. A new branch comes
 * either from tapping a marker or from FindBranchActivity (request 104). Either way the id lands
 * in selectedBranchId and a confirm panel slides in. Confirming posts the change for the order
 * number and closes the screen on success.
 */
package com.quavero.mtchx.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.garsanex.braretix.util.ActivityStack;
import com.garsanex.braretix.util.LoadingManager;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.Logger;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.AppConfig;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.ChangeReturnRequest;
import com.quavero.mtchx.net.request.GetSearchBrandRequest;
import com.quavero.mtchx.net.result.FindBranchData;
import com.quavero.mtchx.net.result.OrderBean;
import com.meituan.smartcar.utils.NumberParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 订单 改还车 点
 */
public class ChangeReturnActivity extends BaseActivity implements AMapLocationListener, AMap.OnMarkerClickListener, LocationSource {


    /**
     * These ids must match those used by ChangeReturnActivity$$ViewBinder, which assigns these
     * fields during ButterKnife.bind. Each field stays null until then.
     */
    @BindView(R.id.change_return)
    MapView mapView;
    @BindView(R.id.img_mylocation)
    ImageView imgMylocation;
    @BindView(R.id.to_change_list)
    TextView toChangeList;
    @BindView(R.id.ll_change)
    LinearLayout llChange;
    @BindView(R.id.tv_change_address)
    TextView tvChangeAddress;
    @BindView(R.id.ll_tv_reminder)
    LinearLayout llTvReminder;
    @BindView(R.id.btn_cancel_change)
    Button btnCancelChange;
    @BindView(R.id.btn_ok_change)
    Button btnOkChange;
    @BindView(R.id.ll_is_ok)
    LinearLayout llIsOk;
    @BindView(R.id.rl_complete)
    RelativeLayout rlComplete;
    @BindView(R.id.rl_not_complete)
    RelativeLayout rlNotComplete;


    /**
     * Taken once from mapView in onCreate. Every map call below assumes it is set.
     */
    private AMap aMap;
    /**
     * Set by activate and cleared by deactivate. While it is null, onLocationChanged drops
     * incoming fixes.
     */
    private OnLocationChangedListener listener;
    private AMapLocationClient aMapLocationClient;
    /**
     * Null until the first successful fix. The my-location and list buttons check it before use.
     */
    private LatLng currentLatLng;
    private OrderBean order;
    private List<FindBranchData.DataBean> branches;
    /**
     * "-1" means no branch is chosen, and the confirm button does nothing while it holds that
     * value. searchBranches overwrites it with the order's current return branch id, for example
     * 37 becomes "37".
     */
    private String selectedBranchId = "-1";
    /**
     * Markers whose attached branch matches the order's pickup and return ids. They are found in
     * showMarkers and restyled in onActivityResult. onMarkerClick replaces returnMarker with the
     * tapped marker.
     */
    private Marker pickupMarker;
    private Marker returnMarker;
    /**
     * Every marker this screen has added. showMarkers removes and rebuilds the whole set, so other
     * code only reads it.
     */
    private List<Marker> markers = new ArrayList<>();

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_return);
        // Binding must come before mapView.onCreate and bindClickListeners, since both dereference
        // bound fields.
        ButterKnife.bind(this);
        initToolBar(getString(R.string.change_return_point));
        setToolbarBackground(getResources().getColor(R.color.white));
        // MapView needs the activity lifecycle forwarded to it. The matching onResume, onPause,
        // onSaveInstanceState and onDestroy calls are below.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            initMap();
        }
        bindClickListeners();




    }

    @Override
    protected void initData() {

        // The order arrives as a Parcelable extra and may be null. Every later use checks for
        // that.
        order = getIntent().getParcelableExtra("orderBean");
    }

    private void searchBranches() {
        if (order != null) {
            // The numeric id becomes a String by concatenation. This preselects the order's
            // current return branch before the user picks anything.
            selectedBranchId = order.getReturnBranchId() + "";
                // This relies on currentLatLng being non-null. Its only caller, onLocationChanged,
                // assigns it just before the call. Argument order here is branchId, lat, lng,
                // cityId, branchType, keyword, vehicleId.
                loadBranches(
                        order.getPickupBranchId() + "",
                        currentLatLng.latitude + "",
                        currentLatLng.longitude + "",
                        "",
                        "2",
                        "",
                        order.getPublishVehicleId()
                );
        }
    }

    private void bindClickListeners() {
        // The activity is the single click listener, and onClick dispatches on the view id.
        imgMylocation.setOnClickListener(this);
        toChangeList.setOnClickListener(this);
        btnCancelChange.setOnClickListener(this);
        btnOkChange.setOnClickListener(this);
    }

    private void initMap() {
        // Registering this as location source makes the map call activate and deactivate, which
        // own the location client.
        aMap.setLocationSource(this);
        aMap.setOnMarkerClickListener(this);
        UiSettings settings = aMap.getUiSettings();
        settings.setZoomControlsEnabled(false);
        //隐藏定位按钮
        settings.setMyLocationButtonEnabled(false);
        //隐藏比例尺
        settings.setScaleControlsEnabled(false);

        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(1);
        setLocationStyle();
    }

    private void setLocationStyle() {

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_location_arrow));// 设置小蓝点的图标
        // Anchoring at 0.5, 0.5 centres the arrow icon on the reported position. The transparent
        // stroke and fill hide the accuracy circle.
        myLocationStyle.anchor(0.5f, 0.5f);
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
        myLocationStyle.myLocationType(5);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 显示定位层

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_mylocation:
                if (currentLatLng != null) {
                    // The camera is first centred on the fix and then zoomed to level 16 in a
                    // separate update.
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(currentLatLng));
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                }
                break;
            case R.id.to_change_list:
                // The list screen is passed the current coordinate, so without a fix the user only
                // gets a toast.
                if (currentLatLng == null) {
                    ToastUtils.show(this, getString(R.string.locate_failed));
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("branchType", "2");

                if (order != null) {

                    bundle.putString("", order.getPickupBranchId() + "");
                    bundle.putString("branchLat", currentLatLng.latitude + "");
                    bundle.putString("branchLng", currentLatLng.longitude + "");
                    bundle.putString("branchCityId", "");
                    bundle.putString("", order.getPublishVehicleId() + "");
                    // Request code 104 must equal the one checked in onActivityResult, or the
                    // chosen branch is ignored.
                    startActivityForResult(FindBranchActivity.class,bundle,104);
                }else {
                    ToastUtils.show(this,"");
                }
                break;
            case R.id.btn_cancel_change:
                // Cancel restores the browsing layout: the reminder and confirm rows are hidden,
                // and the location button and change row reappear.
                toChangeList.setText(R.string.str_chenge_text);
                llTvReminder.setVisibility(View.GONE);
                llIsOk.setVisibility(View.GONE);
                imgMylocation.setVisibility(View.VISIBLE);
                llChange.setVisibility(View.VISIBLE);
                // rlNotComplete slides from 20% of its own height below its place to 0.2% above
                // it.
                slideView(rlNotComplete,-0.002f);
                if (branches != null && branches.size() > 0) {
                    // Redrawing from the cached branches recomputes every icon from the order's
                    // ids. This discards icon changes made in onActivityResult or by a tap.
                    showMarkers(branches);
                }
                break;
            case R.id.btn_ok_change:
                // Confirm does nothing until some branch id is held. selectedBranchId is a String,
                // so the comparison is text-based.
                if (!"-1".equals(selectedBranchId)) {
                    if (order != null) {
                        submitChange();
                    } else {
                        ToastUtils.show(this, "");
                    }
                }
                break;
        }
    }

    private void submitChange() {

        // The loading indicator is closed in both onSuccess and onErrors.
        LoadingManager.getInstance().show(this);
        // The request carries the user id and token held statically in ServerApi, the order
        // number, and the chosen branch id as a String.
        ChangeReturnRequest request = new ChangeReturnRequest(ServerApi.USER_ID, ServerApi.TOKEN, order.getOrderNo(), selectedBranchId);
        mNetManager.getData(ServerApi.Api.CHANGE_STATION,request,new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                LoadingManager.getInstance().closeLoading();
                // On success the activity is removed through ActivityStack instead of calling
                // finish directly.
                ActivityStack.getInstance().finishActivity(ChangeReturnActivity.this);
            }

            @Override
            public void onErrors(String code, String message) {
                LoadingManager.getInstance().closeLoading();
            }

            @Override
            public void onMessage(String code, String message) {
                // Server messages are passed to the base handler and also shown as a toast.
                super.onMessage(code, message);
                ToastUtils.show(ChangeReturnActivity.this, message);
            }
        });

    }

    // 获取门店列表
    private void loadBranches(String branchId, String latitude, String longitude, String cityId, String branchType, String keyword, String vehicleId) {
        // The request constructor takes branchType before cityId, the reverse of this method's
        // parameter order. Callers pass by position, so this order matters.
        GetSearchBrandRequest request = new GetSearchBrandRequest(branchId, latitude, longitude, branchType, cityId, keyword,vehicleId);
        mNetManager.getData(ServerApi.Api.COMPANY_GET_BRANCH_LIST, request, new JsonCallback<FindBranchData>(FindBranchData.class) {
            @Override
            public void onSuccess(FindBranchData findBranchData, Call call, Response response) {
                handleBranches(findBranchData, call, response);
            }

            private void handleBranches(FindBranchData findBranchData, Call call, Response response) {
                if (findBranchData != null) {
                    // The list is kept in branches so the cancel button can redraw the markers
                    // without another request.
                    branches = findBranchData.getData();

                    if (branches.size() == 0) {
                        // An empty list only shows a toast and leaves any existing markers on the
                        // map.
                        ToastUtils.show(ChangeReturnActivity.this, "");
                    } else { // 有门店
                        showMarkers(branches);
                    }
                }
            }

            @Override
            public void onErrors(String code, String message) {
                ToastUtils.show(ChangeReturnActivity.this, message);
            }
        });
    }

    /**
     * Rebuilds all branch markers, records the pickup and return markers, then animates the camera
     * to fit every drawn marker. It reads order's ids, so order must be non-null here.
     */
    private void showMarkers(List<FindBranchData.DataBean> branches) {
        // One scale animation instance is shared by every marker added in this pass.
        ScaleAnimation animation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f);
        //设置插值器函数
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        //设置动画时间
        animation.setDuration(300);
        //把原来的清除
        for (Marker mark : markers) {
            // Old markers are removed from the map before the list is cleared. Without this, a
            // redraw after cancel would stack duplicates.
            mark.remove();
        }
        //清空集合
        markers.clear();
        BitmapDescriptor icon;
        for (FindBranchData.DataBean branche : branches) {
            // Worked example with pickup 5 and return 9: branch 5 takes the first rule and branch
            // 9 the second, and both get the drop-off image. Every other branch gets the car
            // image. With pickup and return both 5, the first rule is false and the second gives
            // drop-off.
            if (order.getPickupBranchId() == branche.getVehBranchId() && order.getPickupBranchId() != order.getReturnBranchId()) {
                icon = BitmapDescriptorFactory.fromView(createMarkerView(R.mipmap.ic_dropoff));
            } else if (order.getReturnBranchId() == branche.getVehBranchId()) {
                icon = BitmapDescriptorFactory.fromView(createMarkerView(R.mipmap.ic_dropoff));
            } else {
                icon = BitmapDescriptorFactory.fromView(createMarkerView(R.mipmap.ic_car));
            }
            double branchLat = NumberParser.parseDouble(branche.getBranchLat());
            double branchLng = NumberParser.parseDouble(branche.getBranchLng());
            // A branch whose parsed latitude or longitude equals 0 gets no marker. It then cannot
            // be tapped or included in the camera bounds.
            if (branchLat != 0 && branchLng != 0) {
                MarkerOptions options = new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .draggable(true)
                        .position(new LatLng(branchLat, branchLng))
                        .icon(icon);
                Marker marker = aMap.addMarker(options);
                marker.setAnimation(animation);
                // The branch is attached to its marker so onMarkerClick and onActivityResult can
                // read the id, name and type back.
                marker.setObject(branche);
                markers.add(marker);
            }

        }

        // If no drawn marker matches an id, the matching field keeps whatever value it had before
        // this call.
        for (Marker mark : markers) {
            if (order.getPickupBranchId() == ((FindBranchData.DataBean) mark.getObject()).getVehBranchId()) {
                pickupMarker = mark;
            }
            if (order.getReturnBranchId() == ((FindBranchData.DataBean) mark.getObject()).getVehBranchId()) {
                returnMarker = mark;
            }
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        //for循环实现
        for (Marker mark : markers) {
            builder.include(mark.getPosition());
        }
        // The camera fits the bounds of all markers, with 150 pixels of padding.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 150));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        createMarkerView(R.mipmap.ic_dropoff);
        createMarkerView(R.mipmap.ic_dropoff);
        // The tapped marker becomes returnMarker, so a later list choice treats it as the current
        // return point.
        returnMarker = marker;
        marker.setToTop();
        FindBranchData.DataBean branch = (FindBranchData.DataBean) marker.getObject();
        toChangeList.setText(branch.getBranchName());
        // The branch id becomes the String that submitChange sends, for example 12 becomes "12".
        selectedBranchId = branch.getVehBranchId() + "";
        tvChangeAddress.setText(branch.getBranchName());
        imgMylocation.setVisibility(View.GONE);
        llChange.setVisibility(View.GONE);
        llTvReminder.setVisibility(View.VISIBLE);
        llIsOk.setVisibility(View.VISIBLE);
        // rlComplete slides from 20% of its own height below to 3% above its place.
        slideView(rlComplete,-0.03f);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only an OK result with data for request 104 is handled. Anything else leaves the screen
        // unchanged.
        if (intent != null) {
            if (resultCode == RESULT_OK) {
                if (requestCode == 104) {
                    String branchName = intent.getStringExtra(AppConfig.branchName);
                    // The id comes back as the "branchId" extra and replaces any earlier tap or
                    // preselection.
                    selectedBranchId = intent.getStringExtra("branchId");
                    toChangeList.setText(branchName);
                    // Icons are restyled only when both markers were found in showMarkers. The
                    // text and panel updates below run either way.
                    if (pickupMarker != null && returnMarker != null) {
                        FindBranchData.DataBean pickupBranch = (FindBranchData.DataBean) pickupMarker.getObject();
                        FindBranchData.DataBean returnBranch = (FindBranchData.DataBean) returnMarker.getObject();
                        View dropoff = createMarkerView(R.mipmap.ic_dropoff);
                        View pickup = createMarkerView(R.mipmap.ic_dropoff);
                        View car = createMarkerView(R.mipmap.ic_car);

                        // If the new choice is not the current return branch, that marker reverts
                        // to the car resource image. The marker for the chosen id then gets the
                        // drop-off view unless it is the pickup branch. For example, with pickup
                        // 5, return 9 and chosen "12", marker 9 becomes a car and marker 12
                        // becomes drop-off.
                        if (!String.valueOf(returnBranch.getVehBranchId()).equals(selectedBranchId)) {
                            returnMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_car));
                            for (int i = 0; i < markers.size(); i++) {
                                FindBranchData.DataBean branch = (FindBranchData.DataBean) markers.get(i).getObject();
                                if (String.valueOf(branch.getVehBranchId()).equals(selectedBranchId) && branch.getVehBranchId() != pickupBranch.getVehBranchId()) {
                                    markers.get(i).setIcon(BitmapDescriptorFactory.fromView(dropoff));
                                }
                            }
                        }
                        // The pickup marker gets the drop-off image again whenever it is not
                        // itself the chosen branch.
                        if (!String.valueOf(pickupBranch.getVehBranchId()).equals(selectedBranchId)) {
                            pickupMarker.setIcon(BitmapDescriptorFactory.fromView(pickup));
                        }
                        // This runs last, so a pickup branch whose type is "0" ends with the car
                        // image whatever the earlier checks set.
                        if (pickupBranch.getBranchType() != null && pickupBranch.getBranchType().equals("0")) {
                            pickupMarker.setIcon(BitmapDescriptorFactory.fromView(car));
                        }
                    }
                    tvChangeAddress.setText(branchName);
                    imgMylocation.setVisibility(View.GONE);
                    llChange.setVisibility(View.GONE);
                    llTvReminder.setVisibility(View.VISIBLE);
                    llIsOk.setVisibility(View.VISIBLE);
                    slideView(rlComplete,-0.03f);
                }
            }

        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        this.listener = onLocationChangedListener;
        if (aMapLocationClient == null) {
            aMapLocationClient = new AMapLocationClient(this);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            aMapLocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            aMapLocationClient.setLocationOption(mLocationOption);
            //启动定位
            aMapLocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        listener = null;
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
            aMapLocationClient.onDestroy();
        }
        aMapLocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes that arrive after deactivate, or as null, are ignored.
        if (listener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                Logger.log("AmapErr" + "------" + "amapfragment" + "-----" + "定位成功，精度：" + amapLocation.getLongitude() + "" + amapLocation.getLatitude());
                // Forwarding the fix lets the map draw its location marker with the style from
                // setLocationStyle.
                listener.onLocationChanged(amapLocation);// 显示系统小蓝点
                currentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                if (aMapLocationClient != null) {
                    // Location stops after the first good fix, so a branch search is not fired on
                    // every update.
                    aMapLocationClient.stopLocation();
                }
                searchBranches();
            } else {
                //显示错误码和错误信息
                String errText = amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Logger.log("AmapErr" + "------" + "amapfragment" + "-----" + errText);
                ToastUtils.show(this, "");
                // On an error code the client is restarted, so location keeps retrying until a fix
                // succeeds.
                aMapLocationClient.startLocation();
            }

        }
    }

    /**
     * Builds the marker image by inflating the map_marker layout and setting the drawee's image.
     * BitmapDescriptorFactory.fromView then renders this view into a bitmap.
     */
    private View createMarkerView(int resid) {
        View view = View.inflate(this, R.layout.map_marker, null);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.sdv_map_marker);
        simpleDraweeView.setImageResource(resid);
        return view;
    }

    /**
     * lat is the ending Y offset as a fraction of the view's own height. The view starts 20% of
     * its height lower. For a 400 px view with -0.03, it moves from 80 px below to 12 px above.
     */
    private void slideView(View child,float lat) {
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.2f,
                TranslateAnimation.RELATIVE_TO_SELF, lat);
        animation.setDuration(800);
        // fillAfter keeps the view at its end offset after the 800 ms run, instead of snapping
        // back.
        animation.setFillAfter(true);
        child.startAnimation(animation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map is destroyed with the activity, and the location client too if onPause has not
        // already released it.
        mapView.onDestroy();
        if (aMapLocationClient != null) {
            aMapLocationClient.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Pausing also stops location updates and frees the client through deactivate.
        deactivate();
    }
}
