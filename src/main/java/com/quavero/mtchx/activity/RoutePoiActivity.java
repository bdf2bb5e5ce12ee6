/*
 * Shows a map route from the device's current position to a destination passed in the launching
 * intent, and lets the user pick driving or walking before starting navigation. onCreate binds the
 * views and sets up the map, which registers this activity as its location source so the map calls
 * activate to start a high-accuracy location client. initData parses the destination and creates
 * routeSearch. Each successful fix stores the start coordinates and requests a driving route. The
 * drive and walk callbacks redraw the map with the destination marker and the first returned path.
 * The car and walk labels switch mode and search again, and the guide button opens a chooser of
 * navigation targets that all share startLat/startLng, endLat/endLng and mode.
 */
package com.quavero.mtchx.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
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
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.garsanex.braretix.overlay.DrivingRouteOverlay;
import com.garsanex.braretix.overlay.WalkRouteOverlay;
import com.garsanex.braretix.util.LatLngConverter;
import com.garsanex.braretix.util.NavigationUtils;
import com.garsanex.braretix.util.NumberParser;
import com.garsanex.utils.Logger;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.quavero.mtchx.R;
import com.quavero.mtchx.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RoutePoiActivity extends BaseActivity
        implements AMapLocationListener, LocationSource,
        RouteSearch.OnRouteSearchListener {

    /**
     * These four fields are filled by RoutePoiActivity$$ViewBinder on ButterKnife.bind and set
     * back to null when it unbinds.
     */
    @BindView(R.id.guide_map)
    MapView mGuideMap;
    @BindView(R.id.tv_car)
    TextView mTvCar;
    @BindView(R.id.tv_walk)
    TextView mTvWalk;
    @BindView(R.id.btn_to_guide)
    Button mBtnToGuide;

    private AMap aMap;
    private OnLocationChangedListener locationChangedListener;
    private AMapLocationClient locationClient;
    private RouteSearch routeSearch;
    private LatLonPoint destinationPoint;
    /**
     * The drive and walk result fields keep only results that had at least one path, and they are
     * replaced on each such callback.
     */
    private DriveRouteResult driveRouteResult;
    private WalkRouteResult walkRouteResult;
    private double startLat;
    private double startLng;
    private int mode;//0汽车 1步行

    private double endLat;
    private double endLng;

    private final int constantOne = 1,
            constantTwo = 2,
            constantThree = 3,
            constantFour = 4;
    /**
     * Start point for route queries. It begins at fixed coordinates and is replaced by the first
     * successful location fix.
     */
    private LatLonPoint startPoint = new LatLonPoint(39.942295, 116.335891);
    private LatLonPoint originPoint = new LatLonPoint(39.942295, 116.335891);
    private LatLonPoint fallbackPoint = new LatLonPoint(39.995576,
            116.481288);
    private ProgressDialog progressDialog = null;// 搜索时进度条
    private String startAddress = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_poi);
        initToolBar("");
        // Binding must come before mGuideMap.onCreate, since mGuideMap is null until ButterKnife
        // fills it.
        ButterKnife.bind(this);
        // The MapView lifecycle calls here and in onResume, onPause, onDestroy and
        // onSaveInstanceState forward the activity's state to the map.
        mGuideMap.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mGuideMap.getMap();
            setupMap();
        }
        setClickListeners();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The extras must carry endLat and endLng as strings. NumberParser turns them into doubles
        // that are kept as fields for navigation and wrapped in destinationPoint for route
        // queries.
        Bundle bundle = getIntent().getExtras();
        String endLat = bundle.getString("endLat");
        String endLng = bundle.getString("endLng");
        this.endLat = NumberParser.toDouble(endLat);
        this.endLng = NumberParser.toDouble(endLng);
        Logger.debug("----POI--get--endLat-->" + this.endLat + this.endLng);
        destinationPoint = new LatLonPoint(this.endLat, this.endLng);

        // searchRoute and the location callback use routeSearch, so it has to exist before the
        // first fix arrives. Results come back to this activity through the OnRouteSearchListener
        // methods.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
    }

    private void setClickListeners() {
        mTvCar.setOnClickListener(this);
        mTvWalk.setOnClickListener(this);
        mBtnToGuide.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_to_guide:
                MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_find_guidance");
                showNavigationChooser();
                break;

            case R.id.tv_car:
                // mode 0 is read later by the chooser and the navigation launchers. A new driving
                // query with pathstate 0 is started, and the guide button is re-enabled in case an
                // earlier failed search disabled it.
                mode = 0;
                mTvCar.setTextColor(getResources().getColor(R.color.master_color));
                mTvWalk.setTextColor(getResources().getColor(R.color.text_grey));
                searchRoute(constantTwo, 0);
                setGuideButtonEnabled(true);
                MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_find_drive");
                break;

            case R.id.tv_walk:
                // Same as the car case, but mode 1 and a walking query.
                mode = 1;
                mTvCar.setTextColor(getResources().getColor(R.color.text_grey));
                mTvWalk.setTextColor(getResources().getColor(R.color.master_color));
                searchRoute(constantThree, 0);
                setGuideButtonEnabled(true);
                MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_find_walk");
                break;

            default:
                break;
        }
    }

    /**
     * 弹出导航方式选择对话框
     */
    private void showNavigationChooser() {
        final List<String> itemList = new ArrayList();
        final String VIA_BAIDU = "";
        final String VIA_GD = "";
        final String VIA_GPS = "";

        // Entries are added only for the apps that are available, so the list has two or three
        // items and the click positions below have to be mapped back through the same availability
        // checks.
        if (NavigationUtils.isExternalNavAvailable()) {
            itemList.add(VIA_BAIDU);
        }
        if (NavigationUtils.isThirdPartyRouteAvailable()) {
            itemList.add(VIA_GD);
        }
        itemList.add(VIA_GPS);
        final String[] items = new String[itemList.size()];

        final ActionSheetDialog dialog = new ActionSheetDialog(this, itemList.toArray(items), null);
        dialog.title("").titleBgColor(getResources().getColor(R.color.white)).
                b(getResources().getColor(R.color.color_text_content))
                .itemTextColor(getResources().getColor(R.color.color_text_important))
                .itemPressColor(getResources().getColor(R.color.white))
                .cancelTextColor(getResources().getColor(R.color.color_text_important))
                .itemTextSize(16.0F)
                .layoutAnimation((LayoutAnimationController) null).
                b("").show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    // Position 0 is the first entry that was added. For example, if only the
                    // third-party route is available, the list holds the third-party and built-in
                    // entries, so 0 launches the third-party route.
                    case 0:
                        if (NavigationUtils.isExternalNavAvailable()) {
                            launchExternalNavigation();
                        } else if (NavigationUtils.isThirdPartyRouteAvailable()) {
                            launchThirdPartyRoute(mode);
                        } else {
                            startGpsNavigation();
                        }
                        dialog.dismiss();
                        break;

                    // Position 1 is the third-party entry only when both checks held, so it is the
                    // second of three. Otherwise it is the built-in entry.
                    case 1:
                        dialog.dismiss();
                        if (NavigationUtils.isExternalNavAvailable() && NavigationUtils.isThirdPartyRouteAvailable()) {
                            launchThirdPartyRoute(mode);
                        } else {
                            startGpsNavigation();
                        }
                        break;

                    // A third position exists only when all three entries were added, and it is
                    // always built-in navigation.
                    case 2:
                        dialog.dismiss();
                        startGpsNavigation();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * 使用外部导航应用
     */
    private void launchExternalNavigation() {
        // Start and end go as decimal strings along with the current address from the last fix.
        // The final argument is 2 when mode is 0 and 4 otherwise.
        NavigationUtils.startExternalNavigation(RoutePoiActivity.this,
                getResources().getString(R.string.app_name), startLat + "",
                startLng + "", startAddress,
                endLat + "", endLng + "", "",
                (mode == 0 ? 2 : 4) + "");
    }

    /**
     * 使用第三方地图规划路线
     *
     * @param mode 0自驾 1步行
     */
    private void launchThirdPartyRoute(int mode) {
        // Both endpoints pass through convertCoordinate before the launch, and the first and
        // second elements of each result are sent as strings.
        double[] startGCJ = NavigationUtils.convertCoordinate(Double.parseDouble(startLat + ""), Double.parseDouble(startLng + ""));
        double[] destGCJ = NavigationUtils.convertCoordinate(Double.parseDouble(endLat + ""), Double.parseDouble(endLng + ""));
        // Only modes 0 and 1 launch anything, as driving or walking. Any other mode value does
        // nothing.
        switch (mode) {
            case 0:
                NavigationUtils.startThirdPartyRoute(RoutePoiActivity.this,
                        startGCJ[0] + "", startGCJ[1] + "",
                        destGCJ[0] + "", destGCJ[1] + "", "driving");
                break;

            case 1:
                NavigationUtils.startThirdPartyRoute(RoutePoiActivity.this,
                        startGCJ[0] + "", startGCJ[1] + "",
                        destGCJ[0] + "", destGCJ[1] + "", "walking");
                break;

            default:
                break;
        }
    }

    /**
     * 内置导航
     */
    private void startGpsNavigation() {
        // GPSNavActivity gets the raw start and end doubles, mode, and the two LatLonPoint objects
        // as parcelables under the keys below.
        Bundle bundle = new Bundle();
        bundle.putDouble("mStartLat", startLat);
        bundle.putDouble("mStartLng", startLng);
        bundle.putDouble("mEndLat", endLat);
        bundle.putDouble("mEndLng", endLng);
        bundle.putInt("mode", mode);
        Logger.debug("----POI--mStartLat>" + startLat + "---" + startLng);
        Logger.debug("----POI--mEndLat>" + endLat + "---" + endLng);
        bundle.putParcelable("mStartLatlng", startPoint);
        bundle.putParcelable("destinationPoint", destinationPoint);
        startActivity(GPSNavActivity.class, bundle);
    }

    /**
     * 开始搜索路径规划方案
     *
     * @param routeType 2驾车 3步行
     * @param pathstate 路径规划模式
     */
    public void searchRoute(int routeType, int pathstate) {
        // With no start point the method only shows a toast and issues no query.
        if (startPoint == null) {
            ToastUtils.show(RoutePoiActivity.this, "");
        } else {
            if (destinationPoint == null) {
                ToastUtils.show(RoutePoiActivity.this, "");
            }
            // The spinner shown here is dismissed at the start of onDriveRouteSearched and
            // onWalkRouteSearched.
            showProgressDialog();
            final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    startPoint, destinationPoint);
            // routeType is compared with constantTwo for driving and constantThree for walking,
            // and pathstate goes to the driving query as its mode. The calculate calls are
            // asynchronous and report back through the listener set in initData.
            if (routeType == constantTwo) {// 驾车路径规划
                // 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个表示避让道路
                final RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, pathstate, null,
                        null, "");
                routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
            } else if (routeType == constantThree) {// 步行路径规划
                final RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, pathstate);
                routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
            }
        }
    }

    private void showProgressDialog() {
        // A single dialog is created on first use and then shown again for each later search.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("");
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setupMap() {
        // Registering this activity as the location source makes the map call activate and
        // deactivate to control the location client.
        aMap.setLocationSource(this);// 设置定位监听
        final UiSettings settings = aMap.getUiSettings();
        settings.setZoomControlsEnabled(false);//缩放按钮可用或不可用
        settings.setMyLocationButtonEnabled(false);//定位图标可用或不可用
        settings.setScaleControlsEnabled(false);//比例尺可用或不可用
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // 设置定位的类型为定位模式
        // ，可以由定位、跟随或地图根据面向方向旋转几种
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        setupLocationStyle();
    }

    /**
     * 修改我的位置样式
     */
    private void setupLocationStyle() {
        final MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        // The arrow icon is centred on the position, and the accuracy circle is made invisible
        // with transparent stroke and fill and zero width.
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_arrow));

        myLocationStyle.anchor(0.5f, 0.5f);//设置锚点
        myLocationStyle.strokeColor(Color.TRANSPARENT);//设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);//设置圆形的填充颜色
        myLocationStyle.strokeWidth(0);//设置圆形的边框粗细
        myLocationStyle.myLocationType(5);//设置定位蓝点的显示模式
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }


    /**
     * 定制默认的maker
     */
    private View createMarkerView(int drawableResourceId) {
        // The marker layout is inflated fresh on each call. The second image is hidden and the
        // first one shows the given drawable. The result is rendered into a bitmap by
        // addDestinationMarker.
        View markerView = View.inflate(this, R.layout.map_marker, null);
        final SimpleDraweeView sdvMap = (SimpleDraweeView) markerView.findViewById(R.id.sdv_map_marker);
        final SimpleDraweeView sdvMapPoint = (SimpleDraweeView) markerView.findViewById(R.id.sdv_map_markerpoint);
        sdvMapPoint.setVisibility(View.GONE);
        sdvMap.setImageResource(drawableResourceId);
        return markerView;
    }

    @Override
    protected Activity getSubActivityInstance() {
        return this;
    }

    @Override
    protected String getBuriedPointPageName() {
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
        mGuideMap.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mGuideMap.onPause();
        // deactivate stops and destroys the location client and sets it to null, so a later
        // activate builds a new one.
        deactivate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mGuideMap.onDestroy();
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mGuideMap.onSaveInstanceState(outState);
    }

    /**
     * 定位激活
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The listener is always replaced, but a client is created and started only when none
        // exists, so repeated activate calls do not start a second client.
        this.locationChangedListener = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            //设置定位监听
            locationClient.setLocationListener(this);
            //设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            // 开始定位
            locationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing the listener first makes any fix that still arrives fall through the null check
        // in onLocationChanged.
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * 定位结果的回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A fix counts as successful only when its error code is 0. Each one becomes the route
        // start and triggers a driving search, with the current mode passed as pathstate.
        if (locationChangedListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                Logger.error("AmapErr------amapfragment-----定位成功，精度："
                        + amapLocation.getLongitude() + "" + amapLocation.getLatitude());
                // 显示系统小蓝点
                locationChangedListener.onLocationChanged(amapLocation);
                startLat = amapLocation.getLatitude();
                startLng = amapLocation.getLongitude();
                startAddress = amapLocation.getAddress();
                Logger.debug("----POI--get--startLat-->" + startLat + startLng);

                startPoint = new LatLonPoint(amapLocation.getLatitude(),
                        amapLocation.getLongitude());
                searchRoute(constantTwo, mode);
                if (locationClient != null) {
                    // The client is destroyed after the first good fix, so later route searches
                    // reuse that start point instead of tracking movement.
                    locationClient.onDestroy();
                }
            } else {
                // On a failed fix a toast is shown and location is requested again.
                String errText = "" + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Logger.error("AmapErr------amapfragment-----" + errText);
                ToastUtils.show(this, "");
                locationClient.startLocation();
            }
        }
    }


    private void addDestinationMarker() {
        final View viewDestinationMarker = createMarkerView(R.mipmap.ic_car);
        // An anchor of (0.5, 1) puts the bottom centre of the marker image on the destination. The
        // marker is not clickable.
        final Marker endMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 1f)
                .position(LatLngConverter.toLatLng(destinationPoint))
                .icon(BitmapDescriptorFactory.fromView(viewDestinationMarker)));
        endMarker.setClickable(false);
    }

    /**
     * Left empty because searchRoute issues only driving and walking queries.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        dismissProgressDialog();
        // clear(true) removes every overlay but keeps the my-location layer. The destination
        // marker is then added again, so it stays on the map even when no path is found.
        aMap.clear(true);// 清理地图上的所有覆盖物
        addDestinationMarker();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                // Only the first returned path is drawn, with node icons hidden and colored lines.
                // zoomToSpan fits the camera to the route.
                if (driveRouteResult.getPaths().size() > 0) {
                    this.driveRouteResult = driveRouteResult;
                    final DrivePath drivePath = this.driveRouteResult.getPaths().get(0);
                    final DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            RoutePoiActivity.this, aMap, drivePath,
                            this.driveRouteResult.getStartPos(),
                            this.driveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisible(false);
                    drivingRouteOverlay.setColorfulLine(true);
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                    final int distance = (int) drivePath.getDistance();
                    final int duration = (int) drivePath.getDuration();
                } else if (driveRouteResult != null && driveRouteResult.getPaths() == null) {
                    ToastUtils.show(RoutePoiActivity.this, R.string.no_result);
                }

            } else {
                ToastUtils.show(RoutePoiActivity.this, R.string.no_result);
            }
        } else {
            ToastUtils.show(RoutePoiActivity.this, "");
            setGuideButtonEnabled(false);
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
        dismissProgressDialog();
        aMap.clear(true);// 清理地图上的所有覆盖物
        addDestinationMarker();
        // The walking result follows the same rules as the driving one: only the first path is
        // drawn, and any error disables the guide button.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (walkRouteResult != null && walkRouteResult.getPaths() != null) {
                if (walkRouteResult.getPaths().size() > 0) {
                    this.walkRouteResult = walkRouteResult;
                    final WalkPath walkPath = this.walkRouteResult.getPaths()
                            .get(0);
                    final WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
                            RoutePoiActivity.this, aMap, walkPath,
                            this.walkRouteResult.getStartPos(),
                            this.walkRouteResult.getTargetPos());
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    walkRouteOverlay.zoomToSpan();
                } else if (walkRouteResult != null && walkRouteResult.getPaths() == null) {
                    ToastUtils.show(RoutePoiActivity.this, R.string.no_result);
                }

            } else {
                ToastUtils.show(RoutePoiActivity.this, R.string.no_result);
            }
        } else if (errorCode == 3003) {
            ToastUtils.show(RoutePoiActivity.this, "");
            setGuideButtonEnabled(false);
        } else {
            ToastUtils.show(RoutePoiActivity.this, "");
            setGuideButtonEnabled(false);
        }
    }

    /**
     * Left empty for the same reason as onBusRouteSearched.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {

    }

    /**
     * 设置导航按钮的状态
     *
     * @param flag 可用 true
     */
    private void setGuideButtonEnabled(boolean flag) {
        // Besides changing clickability, the background switches between the master color when
        // enabled and the button background color when disabled.
        mBtnToGuide.setClickable(flag);
        mBtnToGuide.setBackgroundColor(flag ? getResources().getColor(R.color.master_color)
                : getResources().getColor(R.color.btn_background));
    }
}
