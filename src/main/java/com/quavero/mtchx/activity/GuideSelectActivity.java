/*
 * Shows an order's pickup and return branches on an AMap map, finds the user, plans a driving
 * route to one branch, and hands off to an external map app or an in-app navigation screen.
 * initData reads the branch names and coordinates from the order. The map's location source calls
 * activate, which starts a location client. Its first successful fix records the current position
 * and calls updateDestination, which picks the branch by isSend and starts an asynchronous driving
 * search. onDriveRouteSearched redraws the markers and the route. The guide button checks
 * currentLatLng, so navigation is offered only after a fix.
 */
package com.quavero.mtchx.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.garsanex.braretix.util.AMapUtil;
import com.garsanex.braretix.util.ActivityStack;
import com.braretix.helper.MapNavigator;
import com.garsanex.utils.Logger;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.quavero.mtchx.R;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.result.OrderBean;
import com.quavero.mtchx.ui.activity.GPSNavActivity;
import com.sankuai.meituan.zcmap.map.impl.amap.overlay.DriveRouteOverlay;

import java.util.ArrayList;
import java.util.List;

public class GuideSelectActivity extends BaseActivity implements AMapLocationListener, AMap.OnMarkerClickListener,
        LocationSource, RouteSearch.OnRouteSearchListener {
    @BindView(R.id.guide_map)
    MapView guideMap;
    @BindView(R.id.guide_back)
    ImageView guideBack;
    @BindView(R.id.guide_get_address)
    TextView mTvTakeAddress;
    @BindView(R.id.ll_get_address)
    LinearLayout mLlTakeAddress;

    @BindView(R.id.guide_send_address)
    TextView mTvReturnAddress;
    @BindView(R.id.ll_send_address)
    LinearLayout mLlReturnAddress;
    @BindView(R.id.btn_to_guide)
    Button btnToGuide;
    @BindView(R.id.to_mylocation)
    ImageView toMylocation;

    /**
     * Taken once from guideMap in initView; every marker, camera and overlay call goes through it.
     */
    private AMap aMap;
    private double pickupLat = 0;
    private double pickupLng = 0;
    private double returnLat = 0;
    private double returnLng = 0;
    /**
     * The current-position fields stay 0 until the first successful fix in onLocationChanged.
     */
    private double currentLat = 0;
    private double currentLng = 0;
    private String currentAddress = "";
    private String pickupBranchName;
    private String returnBranchName;
    private AMapLocationClient locationClient; //定位发起端
    private OnLocationChangedListener locationChangedListener;
    /**
     * Non-null only after a successful fix; the guide and my-location buttons check it before
     * acting.
     */
    private LatLng currentLatLng;
    /**
     * The LatLng copies feed the markers, while the LatLonPoint copies below are what RouteSearch
     * takes as endpoints.
     */
    private LatLng pickupLatLng;
    private LatLng returnLatLng;
    private LatLonPoint pickupPoint;
    private LatLonPoint returnPoint;
    private LatLonPoint currentPoint;
    private RouteSearch routeSearch;
    private ProgressDialog progressDialog = null;
    /**
     * Target for all three navigation handoffs; it is set by updateDestination after a fix or by
     * tapping a marker, and is 0 until then.
     */
    private double destinationLat = 0;
    private double destinationLng = 0;
    /**
     * Compared with choiceOne: 1 routes to the return branch, and any other value routes to the
     * pickup branch.
     */
    private int isSend;
    private int isComeTakeCar;

    @Override
    protected void initView() {
        setStatusBarFull(this, 66, null);
        setContentView(R.layout.activity_guide_select);
        ButterKnife.bind(this);
        // The null check keeps setupMap to a single run for this map instance.
        if (aMap == null) {
            aMap = guideMap.getMap();
            setupMap();
        }
        bindClickListeners();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Without an orderBean extra, the names, points, coordinates and flags keep their
        // defaults, but the route search is still created.
        OrderBean orderBean = intent.getParcelableExtra("orderBean");
        if (orderBean != null) {
            // A null branch name becomes an empty string, so the text views and marker titles
            // always get non-null text.
            pickupBranchName = orderBean.getPickupBranchName() != null ? orderBean.getPickupBranchName() : "";
            returnBranchName = orderBean.getReturnBranchName() != null ? orderBean.getReturnBranchName() : "";
            mTvTakeAddress.setText(pickupBranchName);
            mTvReturnAddress.setText(returnBranchName);
            pickupLatLng = new LatLng(orderBean.getPickBranchLat(), orderBean.getPickBranchLng());
            returnLatLng = new LatLng(orderBean.getReturnBranchLat(), orderBean.getReturnBranchLng());

            pickupPoint = new LatLonPoint(orderBean.getPickBranchLat(), orderBean.getPickBranchLng());
            returnPoint = new LatLonPoint(orderBean.getReturnBranchLat(), orderBean.getReturnBranchLng());

            pickupLat = orderBean.getPickBranchLat();
            pickupLng = orderBean.getPickBranchLng();
            returnLat = orderBean.getReturnBranchLat();
            returnLng = orderBean.getReturnBranchLng();
            isSend = orderBean.getIsSend();
            isComeTakeCar = orderBean.getIsComeTakeCar();
        }
        // searchRoute uses this object, and its results come back to this activity through
        // onDriveRouteSearched.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
    }

    private void bindClickListeners() {
        guideBack.setOnClickListener(this);
        btnToGuide.setOnClickListener(this);
        toMylocation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.guide_back:
                ActivityStack.getInstance().finishActivity(this);
                break;
            // Navigation needs a start point, so without a location fix only a failure toast is
            // shown.
            case R.id.btn_to_guide:
                //打开dialog选择导航方式
                if (currentLatLng != null)
                    showNavigationChooser();
                else
                    ToastUtils.show(this, getString(R.string.locate_failed));
                break;
            case R.id.to_mylocation:
                if (currentLatLng != null) {
                    // Centers on the last fix, then zooms to level 16; the button does nothing
                    // before the first fix.
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(currentLatLng));
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                }
                break;
        }
    }

    /**
     * choiceOne is the isSend value that sends the route to the return branch.
     */
    private final int choiceOne = 1;
    private final int choiceTwo = 2;
    private final int choiceThree = 3;
    private final int choiceFour = 4;
    /*
           打开导航选择器
          */
    private void showNavigationChooser() {
        // Entries are added in a fixed order: one if AMap is installed, one if Baidu Map is
        // installed, and always a last one. The list therefore has one to three entries, and the
        // click handler maps positions back in that same order.
        final List<String> list = new ArrayList<>();
        if (MapNavigator.isAmapInstalled()) {
            list.add("");
        }
        if (MapNavigator.isBaiduMapInstalled()) {
            list.add("");
        }
        list.add("");
        String[] choice = new String[list.size()];
        final ActionSheetDialog dialog = new ActionSheetDialog(this, list.toArray(choice), null);
        dialog.title("")
                .titleBgColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.color_text_content))
                .itemTextColor(getResources().getColor(R.color.color_text_important))
                .itemPressColor(getResources().getColor(R.color.white))
                .cancelTextColor(getResources().getColor(R.color.color_text_important))
                .itemTextSize(16.0F)
                .layoutAnimation((LayoutAnimationController) null)
                .cancelText("")
                .show();
        // Tapping outside closes the sheet without making a choice.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {

            @Override
            public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions shift with what is installed. For example, with only Baidu Map
                // installed there are two entries: position 0 opens Baidu Map and position 1 goes
                // in-app. With both installed, positions 0, 1 and 2 are AMap, Baidu Map and
                // in-app. With neither, position 0 goes in-app.
                switch (position) {
                    case 0:
                        // 第一项按可用性依次选择导航方式
                        if (MapNavigator.isAmapInstalled()) {
                            navigateWithAmapApp();
                        } else if (MapNavigator.isBaiduMapInstalled()) {
                            navigateDrivingWeb();
                        } else {
                            navigateInApp();
                        }
                        dialog.dismiss();
                        break;
                    case 1:
                        dialog.dismiss();
                        if (MapNavigator.isAmapInstalled() && MapNavigator.isBaiduMapInstalled()) {
                            navigateDrivingWeb();
                        } else {
                            navigateInApp();
                        }
                        break;
                    case 2:
                        dialog.dismiss();
                        navigateInApp();
                        break;
                }
            }
        });
    }

    private void navigateDrivingWeb() {
        // The current fix and the destination are each converted with convertGcj02ToBd. They are
        // passed to openBaiduMap as strings, element 0 and then element 1 of each array, with
        // driving as the mode.
        double[] sLatLng = MapNavigator.convertGcj02ToBd(Double.parseDouble(currentLat + ""), Double.parseDouble(currentLng + ""));
        double[] mLatLng = MapNavigator.convertGcj02ToBd(Double.parseDouble(destinationLat + ""), Double.parseDouble(destinationLng + ""));
        MapNavigator.openBaiduMap(this, sLatLng[0] + "", sLatLng[1] + "", mLatLng[0] + "", mLatLng[1] + "", "driving");
    }

    /**
     * 使用应用内地图页进行导航
     */
    private void navigateInApp() {
        // The start is the last fix and the end is the chosen destination; GPSNavActivity receives
        // them under these keys.
        Bundle bundle = new Bundle();
        bundle.putDouble("mStartLat", currentLat);
        bundle.putDouble("mStartLng", currentLng);
        bundle.putDouble("mEndLat", destinationLat);
        bundle.putDouble("mEndLng", destinationLng);
        bundle.putInt("mode", 0);
        Logger.debug("----POI--mStartLat>" + currentLat + "---" + currentLng);
        Logger.debug("----POI--mReturnLat>" + destinationLat + "---" + destinationLng);
        startActivity(GPSNavActivity.class, bundle);

    }

    private void navigateWithAmapApp() {
        // Sends the app name, the current fix with its address, and the destination to the
        // external AMap app, with coordinates as decimal strings.
        MapNavigator.openAmap(this, getResources().getString(R.string.app_name), currentLat + "", currentLng + "",
                currentAddress, destinationLat + "", destinationLng + "", "", "2");
    }

    /**
     * 設置一些amap的屬性
     */
    private void setupMap() {
        // 自定义系统定位资源
        aMap.setLocationSource(this);
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);//去掉高德地图的缩放按钮
        uiSettings.setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示，非必需设置。
        uiSettings.setScaleControlsEnabled(false);// 控制比例尺控件是否显示

        // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false。
        aMap.setMyLocationType(1);
        applyMyLocationStyle();
    }

    /**
     * 设置自定义定位蓝点
     */
    private void applyMyLocationStyle() {
        // Replaces the default location marker with the arrow icon, centered on the position. The
        // accuracy circle gets a fully transparent stroke and fill and zero stroke width, so only
        // the icon shows.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.mipmap.ic_location_arrow));// 设置小蓝点的图标
        myLocationStyle.anchor(0.5f, 0.5f);//设置小蓝点的锚点
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0);
        myLocationStyle.myLocationType(5);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The listener is replaced on every call, but a client is built only when none exists, so
        // repeated activation does not start a second client.
        locationChangedListener = onLocationChangedListener;
        if (locationClient == null) {
            //初始化定位
            locationClient = new AMapLocationClient(GuideSelectActivity.this);
            //初始化AMapLocationClientOption对象
            AMapLocationClientOption mLocationOption;
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            locationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            locationClient.setLocationOption(mLocationOption);
            // 启动定位
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Clearing the listener makes onLocationChanged ignore late results. The client is
        // stopped, destroyed and dropped, so the next activate builds a new one.
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Results are handled only while the location source is active and a location object was
        // delivered.
        if (locationChangedListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                //定位成功后回调信息，设置相关消息
                String locationInfo = "" + aMapLocation.getLongitude() + "" + aMapLocation.getLatitude();
                Logger.log("AmapErr------" + "amapfragment" + "-----" + "定位成功，精度：" + locationInfo);
                // The map draws the location marker from this call; the fields set below become
                // the start of the route and of any navigation.
                locationChangedListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                currentLat = aMapLocation.getLatitude();
                currentLng = aMapLocation.getLongitude();
                currentAddress = aMapLocation.getAddress();
                currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                currentPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                // Each successful fix immediately starts a route search toward the chosen branch.
                updateDestination();
                if (null != locationClient) {
                    // The client is destroyed after the first successful fix, but the field keeps
                    // its reference, so activate will not build another one until deactivate
                    // clears it.
                    locationClient.onDestroy();
                }
            } else {
                // On a failed fix, the error code and text are logged, a toast is shown, and
                // location is started again to retry.
                String errText = aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Logger.log("AmapErr------" + "amapfragment" + "-----" + errText);
                ToastUtils.show(this, "");
                locationClient.startLocation();
            }
        }
    }

    private void updateDestination() {
        // Any isSend value other than 1, including the default 0 when no order was passed, picks
        // the pickup branch. The destination is set just after the asynchronous search starts,
        // before its result arrives.
        if (isSend == choiceOne) {
            searchRoute(returnPoint);
            destinationLat = returnLat;
            destinationLng = returnLng;
        } else {
            searchRoute(pickupPoint);
            destinationLat = pickupLat;
            destinationLng = pickupLng;
        }
    }
    /**
     * 开始搜索路径规划方案
     */
    public void searchRoute(LatLonPoint endPoint) {
        // Each search shows the loading dialog, and onDriveRouteSearched dismisses it when the
        // result comes back.
        showLoadingDialog();
        // currentPoint is already set here, because searches start only from a fix or from tapping
        // a marker, and markers appear only after a route result.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(currentPoint, endPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null,
                null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    private void showLoadingDialog() {
        // One dialog is created on first use and reused for later searches.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        // Style 0 is the spinner style, and the dialog is cancelable so the user can back out
        // while waiting.
        progressDialog.setProgressStyle(0);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("");
        progressDialog.show();
    }

    private void dismissLoadingDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * 设置地图Marker
     */
    private void addRouteMarkers(LatLng startPoint, LatLng endPoint) {
        // Both markers use the same icon. The first gets the pickup branch name and the second the
        // return branch name as titles. Anchor (0.5, 1) puts the bottom center of the icon on the
        // coordinate.
        View startView = createMarkerView(R.mipmap.ic_dropoff);
        Marker startMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1) //设置点标记覆盖物位置相对于点标记经纬度所在地理位置的锚点
                .position(startPoint)
                .icon(BitmapDescriptorFactory.fromView(startView)));
        startMarker.setTitle(pickupBranchName);

        View endView = createMarkerView(R.mipmap.ic_dropoff);
        Marker endMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1) //设置点标记覆盖物位置相对于点标记经纬度所在地理位置的锚点
                .position(endPoint)
                .icon(BitmapDescriptorFactory.fromView(endView)));
        endMarker.setTitle(returnBranchName);
    }

    private View createMarkerView(int resId) {
        // The icon is rendered from an inflated layout whose image view shows the given resource.
        View markerView = View.inflate(this, R.layout.map_marker, null);
        SimpleDraweeView sdvMapMarker = (SimpleDraweeView) markerView.findViewById(R.id.sdv_map_marker);
        sdvMapMarker.setImageResource(resId);
        return markerView;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Tapping a branch marker makes it the destination and plans a new route from the current
        // fix to it; returning true marks the click as handled.
        LatLng endLatlng = marker.getPosition();
        destinationLat = endLatlng.latitude;
        destinationLng = endLatlng.longitude;
        searchRoute(AMapUtil.convertToLatLonPoint(endLatlng));
        return true;
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        dismissLoadingDialog();
        // Clearing first removes the previous route and markers, so each result redraws both
        // branch markers and at most one route.
        aMap.clear(true);
        addRouteMarkers(pickupLatLng, returnLatLng);
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    // Only the first returned path is drawn, without node icons and as a colorful
                    // line, and the camera then zooms to fit it.
                    DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    DriveRouteOverlay drivingRouteOverly = new DriveRouteOverlay(
                            aMap, drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos(), null);
                    drivingRouteOverly.setNodeIconVisibility(false);
                    drivingRouteOverly.setColorfulLine(true);
                    drivingRouteOverly.removeFromMap();
                    drivingRouteOverly.addToMap();
                    drivingRouteOverly.zoomToSpan();
                } else if (driveRouteResult != null && driveRouteResult.getPaths() == null) {
                    ToastUtils.showRes(this, R.string.no_result);
                }
            } else {
                ToastUtils.showRes(this, R.string.no_result);
            }
        } else {
            // For a non-success error code only a toast appears; the branch markers were already
            // redrawn above.
            ToastUtils.show(this, "");
        }
    }

    /**
     * The only search issued here is a driving search, so the bus, walk and ride callbacks do
     * nothing.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // guideMap is used right after super.onCreate, so it must already be bound at that point;
        // MapView needs onCreate before it can show the map.
        guideMap.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        guideMap.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map view follows the activity's pause, and deactivate also stops location updates
        // while the screen is not in front.
        guideMap.onPause();
        deactivate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        guideMap.onDestroy();
        // After onPause has run deactivate, the client field is null, which is why it is checked
        // here.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view saves its own state into the same bundle.
        guideMap.onSaveInstanceState(outState);
    }
}
