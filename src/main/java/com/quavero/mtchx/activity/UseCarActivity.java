/*
 * Shows the cars around a branch or map point on an AMap map and a ViewPager, and turns the chosen
 * car into an order. initData reads the intent extras and sets up the map, then loadCarList picks
 * one of three loaders by the isNear extra. Each loader's success handler fills carList, rebuilds
 * the pager and, for rent types "0" to "2", adds one marker per car, keeping marker, page and
 * carList indexes aligned. The pager listener moves currentIndex and the highlighted marker. After
 * the confirm dialog, confirmUseCar either opens OrderSubmitActivity or chains vehicle detail,
 * prepareRentTimes, rent money and createOrder, each started from the previous success handler.
 */
package com.quavero.mtchx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.garsanex.braretix.util.ActivityStack;
import com.garsanex.braretix.util.LoadingManager;
import com.garsanex.braretix.util.NumberParser;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.timeselector.utils.DateFormatUtils;
import com.garsanex.utils.Logger;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.AppConfig;
import com.quavero.mtchx.adapter.CarPagerAdapter;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.CreateOrderRequest;
import com.quavero.mtchx.net.request.GetCarDetails;
import com.quavero.mtchx.net.request.GetCarDetails2;
import com.quavero.mtchx.net.request.GetNearVehListRequest;
import com.quavero.mtchx.net.request.GetRentMoneyRequest;
import com.quavero.mtchx.net.request.GetRentMoneyRequest2;
import com.quavero.mtchx.net.request.UseCarRequest;
import com.quavero.mtchx.net.request.UsecarByClickRequest;
import com.quavero.mtchx.net.result.MapSelector;
import com.quavero.mtchx.net.result.RentalMoney;
import com.quavero.mtchx.net.result.UseCar;
import com.quavero.mtchx.net.result.VehDetail;
import com.quavero.mtchx.utils.SharedPreferencesUtils;
import com.meituan.smartcar.fragment.HintAuthDialogFragment;
import com.meituan.smartcar.utils.BuriedPointUtils;
import com.meituan.smartcar.utils.ValueOfUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 用车地图页
 */
public class UseCarActivity extends BaseActivity implements AMap.OnMarkerClickListener {
    @BindView(R.id.map_usecar)
    MapView mMapView;
    @BindView(R.id.sdv_left)
    ImageView mLeft;
    @BindView(R.id.sdv_right)
    ImageView mRight;
    @BindView(R.id.tv_take_car)
    TextView tv_take_car;
    @BindView(R.id.tv_return_car)
    TextView tv_return_car;
    @BindView(R.id.bt_by_car)
    Button bt_by_car;
    @BindView(R.id.ll_image_back)
    LinearLayout ll_image_back;
    @BindView(R.id.vp_usercar)
    ViewPager vpUserCar;
    @BindView(R.id.ll_no_car)
    LinearLayout ll_no_car;
    @BindView(R.id.rl_get_car_list)
    RelativeLayout rl_get_car_list;
    /**
     * Last rent-money response, stored by loadRentMoney's handler even when null; createOrder
     * reads its insurance, service charge, time-rent and mileage money from it.
     */
    private RentalMoney rentalMoney;
    private double clickLat;
    private double clickLng;
    private AMap aMap;
    /**
     * Car coordinates in carList order, rebuilt by each loader before addMarkers turns them into
     * markers.
     */
    private List<LatLng> latLngList = new ArrayList<LatLng>();
    private String takeCarTime;
    private String returnCarTime;
    private String branchId;
    private LatLng clickLatLng;
    private MapSelector mapSelector;
    private String branchLng;
    private String branchLat;
    private String retBranchId;
    /**
     * Marker currently raised to the top; set by addMarkers, onMarkerClick and the pager listener.
     */
    private Marker selectedMarker;
    private CarPagerAdapter carAdapter;
    /**
     * Index into carList of the car on the current page. Only the pager listener writes it;
     * confirmUseCar, loadVehDetail, loadRentMoney and createOrder read it to pick the car.
     */
    private int currentIndex = 0;
    private List<UseCar.DataBean> carList;
    /**
     * Markers in carList order, so markerList.get(i) belongs to page i. It is cleared together
     * with aMap.clear() before each rebuild, so the two stay in step.
     */
    private List<Marker> markerList = new ArrayList<Marker>();
    /**
     * Stays null until a vehicle-detail request succeeds; createOrder will not order while it is
     * null.
     */
    private VehDetail vehDetail = null;
    /**
     * Both are in yyyy-MM-dd HH:mm form, set by prepareRentTimes; ":00" is appended for seconds
     * whenever they are sent.
     */
    private String startTime, endTime;
    /**
     * Copied from mapSelector in initData. Types "0", "1" and "2" get map markers and are ordered
     * by vehicle and publish ids; any other value takes the company-based requests.
     */
    private String rentType;
    /**
     * Sum of insurance, rent and service charge from the last rent-money response, sent as the
     * order's rent money.
     */
    private double totalPrice;
    /**
     * Longitude and latitude joined as "lng,lat" for UseCarRequest.
     */
    private String branchLngLat;
    /**
     * Read from preferences in confirmUseCar. A value of 0 keeps ordering in this activity;
     * anything else opens OrderSubmitActivity.
     */
    private int isRepay;
    /**
     * Taken from the isNear extra, and -1 when absent. A value of 1 selects the nearby loader, 2
     * selects the by-click loader, and any other value selects the filtered request.
     */
    private int nearMode;
    private LinearLayout stationLayout;
    /**
     * Overwritten with the selected car's id in confirmUseCar before it goes into the bundle.
     */
    private int publishVehId;
    /**
     * Result of the last loader success; false when the branch had no cars, which makes the use
     * button finish the activity. Starts true.
     */
    private boolean hasCars = true;

    @Override
    protected void initView() {
        setStatusBarFull(this, 66, null);
        // The layout must be set before ButterKnife.bind, which finds the annotated ids in that
        // content, and binding must finish before setupListeners touches the views.
        setContentView(R.layout.activity_usecar);
        ButterKnife.bind(this);
        setupListeners();
    }

    /**
     * Hides the station row, shows the back button, and routes the back button, both arrows and
     * the use button to onClick. It also registers a pager listener whose b override, given a page
     * position, recentres the map on that car and updates the arrows. prepareRentTimes calls this
     * method again, which registers the same handlers anew.
     */
    private void setupListeners() {
        stationLayout = (LinearLayout) findViewById(R.id.ll_station);
        stationLayout.setVisibility(View.GONE);
        ll_image_back.setVisibility(View.VISIBLE);
        ll_image_back.setOnClickListener(this);

        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);
        bt_by_car.setOnClickListener(this);
        vpUserCar.setOnPageChangeListener(new ViewPager.h() {

            @Override
            public void b(int position) {
                // An empty or absent list skips all map work, though the arrow update below still
                // runs.
                if (carList != null && carList.size() > 0) {
                    // Only rent types "0" to "2" have markers, so other types get the no_latlng
                    // toast instead of a camera move.
                    if ("0".equals(rentType) || "1".equals(rentType) || "2".equals(rentType)) {
                        UseCar.DataBean car = carList.get(position);
                        String latitude = car.getLatitude();
                        String longitude = car.getLongitude();
                        // A car with an empty latitude or longitude leaves the old selection and
                        // the camera where they were.
                        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                            LatLng latlng = new LatLng(NumberParser.toDouble(latitude),
                                    NumberParser.toDouble(longitude));
                            if (selectedMarker != null) {
                                selectedMarker.setIcon(BitmapDescriptorFactory
                                        .fromResource(R.mipmap.ic_car));
                            }
                            // position indexes markerList directly, which relies on the loaders
                            // having added one marker per car in carList order.
                            markerList.get(position).setIcon(BitmapDescriptorFactory
                                    .fromResource(R.mipmap.ic_car));
                            markerList.get(position).setToTop();
                            selectedMarker = markerList.get(position);
                            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16));
                        }
                    } else {
                        ToastUtils.show(UseCarActivity.this, getString(R.string.no_latlng));
                    }
                }
                // Updated whatever the map branch did, since the ordering steps read the car at
                // currentIndex.
                currentIndex = position;
                // The last-page test comes first. With 3 cars, position 2 shows only the left
                // arrow, 0 only the right, and 1 both; with a single car, position 0 is also the
                // last, so only the left arrow shows.
                if (position == carList.size() - 1) {
                    mLeft.setVisibility(View.VISIBLE);
                    mRight.setVisibility(View.INVISIBLE);
                } else if (position == 0) {
                    mRight.setVisibility(View.VISIBLE);
                    mLeft.setVisibility(View.INVISIBLE);
                } else {
                    mLeft.setVisibility(View.VISIBLE);
                    mRight.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    protected void initData() {
        // Every value comes from the starting intent's extras. mapSelector must be among them,
        // because rentType is read from it straight away.
        Bundle bund = getIntent().getExtras();
        takeCarTime = bund.getString("takeCar");
        returnCarTime = bund.getString("returnCar");
        branchId = bund.getString("branchId");
        retBranchId = bund.getString("retBranchId");
        mapSelector = bund.getParcelable("mapSelector");
        branchLng = bund.getString("branchLng");
        branchLat = bund.getString("branchLat");
        // Without the isNear extra, nearMode is -1, which sends loadCarList to the filtered
        // request.
        nearMode = bund.getInt("isNear", -1);
        rentType = mapSelector.getRentType();
        clickLat = NumberParser.toDouble(bund.getString("clickLat"));
        clickLng = NumberParser.toDouble(bund.getString("clickLng"));
        // Built from the raw extras, so a missing extra puts the text null into its slot.
        branchLngLat = bund.getString("branchLng") + "," + bund.getString("branchLat");
        clickLatLng = new LatLng(clickLat, clickLng);
        // The map is fetched and configured once, before loadCarList, because every loader's
        // handler calls aMap to clear, add markers or move the camera.
        if (aMap == null) {
            aMap = mMapView.getMap();
            initMap();
        }
        loadCarList();
        // Both labels are filled only when both times are present; otherwise the layout's own text
        // stays.
        if (!TextUtils.isEmpty(takeCarTime)
                && !TextUtils.isEmpty(returnCarTime)) {
            tv_return_car.setText(returnCarTime);
            tv_take_car.setText(takeCarTime);
        }
    }

    /**
     * 初始化地图设置
     */
    private void initMap() {
        // Hides the zoom, my-location and scale controls and sends marker taps to onMarkerClick.
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMarkerClickListener(this);
        // changeLatLng moves the centre to the clicked point but keeps the current zoom; the
        // loaders zoom to 16 later.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(clickLatLng));
        View markerView = View.inflate(this, R.layout.map_marker, null);
        SimpleDraweeView sdvMapMarker = (SimpleDraweeView) markerView
                .findViewById(R.id.sdv_map_marker);
        sdvMapMarker.setImageResource(R.mipmap.ic_car);
        // This marker at the clicked point is not in markerList, so tapping it finds index -1 and
        // shows page 0. A loader's aMap.clear() removes it once cars of types "0" to "2" arrive.
        aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .position(clickLatLng)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.ic_car)));
        setLocationStyle();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Raises the tapped marker and zooms to it at level 16 before moving the pager.
        marker.setToTop();
        selectedMarker = marker;
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 16));
        // indexOf gives -1 for a marker not in markerList, and both -1 and 0 lead to page 0; the
        // third car's marker, for example, gives 2.
        int pos = markerList.indexOf(marker) > 0 ? markerList.indexOf(marker) : 0;
        // Passing false switches the page without animation.
        vpUserCar.setCurrentItem(pos, false);
        // Returning true tells the map the tap is handled, so its own marker-click behaviour does
        // not run.
        return true;
    }

    /**
     * 自定义系统定位小蓝点
     */
    private void setLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 设置小蓝点的图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_location_arrow));
        // 设置小蓝点的锚点
        myLocationStyle.anchor(0.5f, 0.5f);
        // 设置圆形的边框颜色
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        // 设置圆形的边框粗细
        myLocationStyle.strokeWidth(0);
        myLocationStyle.myLocationType(5);
        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);
        // Turns the location layer on, so the style above is drawn at the device position.
        aMap.setMyLocationEnabled(true);
    }

    private void addMarkers(List<LatLng> latlngs) {
        // Adds the markers in list order, so each marker's markerList index equals its car's
        // index.
        for (int i = 0; i < latlngs.size(); i++) {
            addMarker(latlngs.get(i), i);
        }
        // An empty list adds nothing, leaves the camera alone and keeps the old selectedMarker.
        if (latlngs.size() > 0) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlngs.get(0), 16));
            // markerList.get(0) is the first marker added above only because each caller clears
            // markerList before calling.
            markerList.get(0).setToTop();
            selectedMarker = markerList.get(0);
        }

    }

    /**
     * 根据marker坐标点去添加一个marker
     *
     * @param latilng 经纬度的对象
     * @param postion marker的序号
     */
    private void addMarker(LatLng latilng, int postion) {
        View markerView = View.inflate(this, R.layout.map_marker, null);
        SimpleDraweeView sdvMapMarker = (SimpleDraweeView) markerView
                .findViewById(R.id.sdv_map_marker);
        if (postion == 0) {
            sdvMapMarker.setImageResource(R.mipmap.ic_car);
        } else {
            sdvMapMarker.setImageResource(R.mipmap.ic_car);
        }
        // A centre-anchored marker with the car icon. Appending it keeps markerList in step with
        // postion when markerList started empty.
        Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .position(latilng)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.ic_car)));
        markerList.add(marker);

    }

    /**
     * 获取车辆列表信息
     */
    private void loadCarList() {
        // The loading indicator shown here is hidden by the chosen loader's success, error and
        // 9001 handlers.
        LoadingManager.getInstance().showLoading(this);
        // nearMode 1 and 2 pick the nearby and by-click loaders; -1 or any other value uses the
        // filtered request.
        if (nearMode == 1) {
            loadNearbyCars();
        } else if (nearMode == 2) {
            loadCarsByClick();
        } else {
            loadCarsByRequest();
        }
    }

    private void loadCarsByClick() {

        // Rent types "0" to "2" query GET_CAR_OUT_AREA, and every other type queries LONG_USERCAR.
        ServerApi.Api urlType = ("0".equals((mapSelector.getRentType())) || ("1".equals((mapSelector
                .getRentType()))) || ("2".equals((mapSelector.getRentType()))))
                ? ServerApi.Api.GET_CAR_OUT_AREA
                : ServerApi.Api.LONG_USERCAR;

        // Searches by the branch coordinates and branchId passed in the intent.
        UsecarByClickRequest usecarByClickRequest = new UsecarByClickRequest(
                ServerApi.USER_ID, ServerApi.TOKEN, branchLat, branchLng, branchId, ServerApi.TRACKID);

        mNetManager.getData(urlType, usecarByClickRequest, new JsonCallback<UseCar>(UseCar.class) {
            @Override
            public void onSuccess(UseCar data, Call call, Response response) {
                handleCarResult(data, call, response);
            }

            public void handleCarResult(UseCar useCar, Call call, Response response) {
                // A null response, null data and an empty list all fall through to the no-car
                // branch.
                if (useCar != null && useCar.getData() != null && useCar.getData().size() > 0) { // 站点下车辆信息
                    ll_no_car.setVisibility(View.GONE);
                    rl_get_car_list.setVisibility(View.VISIBLE);
                    bt_by_car.setText(getString(R.string.usercar_now));
                    carList = useCar.getData();
                    // refreshCarList runs after the usercar_now text is set, so its own button
                    // text is the one that stays.
                    refreshCarList(carList);
                    if ("0".equals(rentType) || "1".equals(rentType) || "2".equals(rentType)) {
                        // Coordinates, markers and the map's overlays are cleared together, which
                        // also removes the click-point marker from initMap, so the rebuilt markers
                        // line up with carList from index 0.
                        latLngList.clear();
                        markerList.clear();
                        aMap.clear();
                        for (int i = 0; i < carList.size(); i++) {
                            LatLng latLng = new LatLng(NumberParser.toDouble(carList.get(i).getLatitude()), NumberParser.toDouble(carList.get(i).getLongitude()));
                            latLngList.add(latLng);
                            // After the loop this holds the last car's id; confirmUseCar later
                            // replaces it with the selected car's id.
                            publishVehId = carList.get(i).getPublishVehId();
                        }
                        addMarkers(latLngList);
                    }

                    hasCars = true;
                } else { // 站点下无车辆
                    // With no cars, the camera zooms to the branch at level 16 and the button
                    // switches to changing branch. hasCars false then makes the button finish the
                    // activity.
                    LatLng latLng = new LatLng(NumberParser.toDouble(branchLat), NumberParser.toDouble(branchLng));
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                    ll_no_car.setVisibility(View.VISIBLE);
                    rl_get_car_list.setVisibility(View.GONE);
                    bt_by_car.setText("更换网点");
                    hasCars = false;
                }
                LoadingManager.getInstance().hideLoading(UseCarActivity.this);
            }

            @Override
            public void onErrors(String code, String message) {
                Log.w("mtzc", "Error number is " + code + ", error message is " + message + " in user car page");
                ToastUtils.show(UseCarActivity.this, message);
                LoadingManager.getInstance().hideLoading(UseCarActivity.this);
                // The code is trimmed first, so " 2 " closes the page too. A null or other code
                // instead clears the pager with an empty list.
                if (code != null && "2".equals(code.trim())) { // 关闭页面
                    finish();
                } else {

                    List<UseCar.DataBean> datas = new ArrayList<>();
                    refreshCarList(datas);
                }
            }

            @Override
            public void onFailed9001(String message) {
                super.onFailed9001(message);
                // The dialog and the loading change run inside runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingManager.getInstance().hideLoading(UseCarActivity.this);
                        // In this loader, code 9001 opens the recharge dialog, as in the other two
                        // loaders.
                        showRechargeDialog(message);


                    }
                });
            }

            @Override
            public void onCodeCheck(String code, String message) {
                super.onCodeCheck(code, message);
                if ("9011".equals(code)) { // 显示去认证的对话框
                    showAuthDialog(message);
                } else { // 其他提示直接Toast
                    // Toasts for other codes are posted to the main looper.
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(UseCarActivity.this, message);
                        }
                    });

                }

            }
        });


    }

    private void loadNearbyCars() {

        // Rent types "0" to "2" query GET_NEAEVEH_LISTV2, and every other type queries
        // LONG_USERCAR.
        ServerApi.Api urlType = ("0".equals((mapSelector.getRentType()))
                || ("1".equals((mapSelector.getRentType())))
                || ("2".equals((mapSelector.getRentType()))))
                ? ServerApi.Api.GET_NEAEVEH_LISTV2
                : ServerApi.Api.LONG_USERCAR;
        // The stored search range is sent as text, 0 when it was never saved; for example, 3
        // becomes "3".
        String range = sp.getInt(AppConfig.USECARFRAGMENT_SEARCH_NEARBYSCAR, 0) + "";


        GetNearVehListRequest getNearVehListRequest = new GetNearVehListRequest(
                ServerApi.USER_ID, ServerApi.TOKEN, branchLat, branchLng, ServerApi.TRACKID, range);


        mNetManager.getData(urlType, getNearVehListRequest, new JsonCallback<UseCar>(UseCar.class) {
            @Override
            public void onSuccess(UseCar data, Call call, Response response) {
                handleCarResult(data, call, response);
            }

            public void handleCarResult(UseCar useCar, Call call, Response response) {
                // Same handling as in loadCarsByClick, except that publishVehId is left untouched.
                if (useCar != null && useCar.getData() != null && useCar.getData().size() > 0) { // 站点下车辆信息
                    ll_no_car.setVisibility(View.GONE);
                    rl_get_car_list.setVisibility(View.VISIBLE);
                    bt_by_car.setText(getString(R.string.usercar_now));
                    carList = useCar.getData();
                    refreshCarList(carList);
                    if ("0".equals(rentType) || "1".equals(rentType) || "2".equals(rentType)) {
                        latLngList.clear();
                        markerList.clear();
                        aMap.clear();
                        for (int i = 0; i < carList.size(); i++) {
                            LatLng latLng = new LatLng(NumberParser.toDouble(carList.get(i).getLatitude()), NumberParser.toDouble(carList.get(i).getLongitude()));
                            latLngList.add(latLng);


                        }
                        addMarkers(latLngList);
                    }

                    hasCars = true;
                } else { // 站点下无车辆
                    LatLng latLng = new LatLng(NumberParser.toDouble(branchLat), NumberParser.toDouble(branchLng));
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                    ll_no_car.setVisibility(View.VISIBLE);
                    rl_get_car_list.setVisibility(View.GONE);
                    bt_by_car.setText("更换网点");
                    hasCars = false;
                }
                LoadingManager.getInstance().hideLoading(UseCarActivity.this);
            }

            @Override
            public void onErrors(String code, String message) {
                Log.w("mtzc", "Error number is " + code + ", error message is " + message + " in user car page");
                ToastUtils.show(UseCarActivity.this, message);
                LoadingManager.getInstance().hideLoading(UseCarActivity.this);
                if (code != null && "2".equals(code.trim())) { // 关闭页面
                    finish();
                } else {
                    List<UseCar.DataBean> datas = new ArrayList<>();
                    refreshCarList(datas);
                }
            }

            @Override
            public void onFailed9001(String message) {
                super.onFailed9001(message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingManager.getInstance().hideLoading(UseCarActivity.this);
                        showRechargeDialog(message);


                    }
                });
            }

            @Override
            public void onCodeCheck(String code, String message) {
                super.onCodeCheck(code, message);
                if ("9011".equals(code)) { // 显示去认证的对话框
                    showAuthDialog(message);
                } else { // 其他提示直接Toast
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(UseCarActivity.this, message);
                        }
                    });

                }

            }
        });


    }

    private void loadCarsByRequest() {
        // Rent types "0" to "2" query IMMEDIATELY_USE, and every other type queries LONG_USERCAR.
        ServerApi.Api urlType = ("0".equals((mapSelector.getRentType()))
                || ("1".equals((mapSelector.getRentType())))
                || ("2".equals((mapSelector.getRentType()))))
                ? ServerApi.Api.IMMEDIATELY_USE
                : ServerApi.Api.LONG_USERCAR;

        // Unlike the other two loaders, this one sends the filter choices from mapSelector (price
        // range, gearbox and vehicle type), plus both branch ids and branchLngLat.
        UseCarRequest uCarRequest = new UseCarRequest(
                mapSelector.getRentType(),
                retBranchId,
                branchId,
                ServerApi.USER_ID,
                ServerApi.TOKEN,
                mapSelector.getPriceStart(),
                mapSelector.getPriceEnd(),
                mapSelector.getGearBox(),
                mapSelector.getVehType(),
                branchLngLat,
                ServerApi.TRACKID);

        mNetManager.getData(urlType, uCarRequest, new JsonCallback<UseCar>(UseCar.class) {
            @Override
            public void onSuccess(UseCar data, Call call, Response response) {
                handleCarResult(data, call, response);
            }

            public void handleCarResult(UseCar useCar, Call call, Response response) {
                // Same success handling as the nearby loader; only the request differs.
                if (useCar != null && useCar.getData() != null && useCar.getData().size() > 0) { // 站点下车辆信息
                    ll_no_car.setVisibility(View.GONE);
                    rl_get_car_list.setVisibility(View.VISIBLE);
                    bt_by_car.setText(getString(R.string.usercar_now));
                    carList = useCar.getData();
                    refreshCarList(carList);
                    if ("0".equals(rentType) || "1".equals(rentType) || "2".equals(rentType)) {
                        latLngList.clear();
                        markerList.clear();
                        aMap.clear();
                        for (int i = 0; i < carList.size(); i++) {
                            LatLng latLng = new LatLng(NumberParser.toDouble(carList.get(i).getLatitude()), NumberParser.toDouble(carList.get(i).getLongitude()));
                            latLngList.add(latLng);


                        }
                        addMarkers(latLngList);
                    }

                    hasCars = true;
                } else { // 站点下无车辆
                    LatLng latLng = new LatLng(NumberParser.toDouble(branchLat), NumberParser.toDouble(branchLng));
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                    ll_no_car.setVisibility(View.VISIBLE);
                    rl_get_car_list.setVisibility(View.GONE);
                    bt_by_car.setText("更换网点");
                    hasCars = false;
                }
                LoadingManager.getInstance().hideLoading(UseCarActivity.this);
            }

            @Override
            public void onErrors(String code, String message) {
                Log.w("mtzc", "Error number is " + code + ", error message is " + message + " in user car page");
                ToastUtils.show(UseCarActivity.this, message);
                LoadingManager.getInstance().hideLoading(UseCarActivity.this);
                if (code != null && "2".equals(code.trim())) { // 关闭页面
                    finish();
                } else {
                    List<UseCar.DataBean> datas = new ArrayList<>();
                    refreshCarList(datas);
                }
            }

            @Override
            public void onFailed9001(String message) {
                super.onFailed9001(message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingManager.getInstance().hideLoading(UseCarActivity.this);
                        showRechargeDialog(message);


                    }
                });
            }

            @Override
            public void onCodeCheck(String code, String message) {
                super.onCodeCheck(code, message);
                if ("9011".equals(code)) { // 显示去认证的对话框
                    showAuthDialog(message);
                } else { // 其他提示直接Toast
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(UseCarActivity.this, message);
                        }
                    });

                }

            }
        });
    }

    /**
     * 弹出预支付的提示框
     */
    private void showPrepayDialog(String message) {

        // The message is the stored "jifei" text passed in from onClick.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(UseCarActivity.this).inflate(R.layout.custom_dialog, null);

        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this).b();
        dialog.show();
        // The custom layout goes into the window only after show(), once the dialog has set up its
        // window.
        dialog.getWindow().setContentView(layout);
        // Outside taps do not close it. OK starts the order steps, and cancel re-enables the use
        // button.
        dialog.setCanceledOnTouchOutside(false);
        TextView tv_message = (TextView) layout.findViewById(R.id.tv_dialog_message);
        Button bt_cancel = (Button) layout.findViewById(R.id.dialog_cancel);
        Button bt_ok = (Button) layout.findViewById(R.id.dialog_ok);

        bt_ok.setBackgroundResource(R.color.assist_color);

        tv_message.setText(message);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirmUseCar runs before dismiss; it shows the loading indicator and starts the
                // order steps.
                confirmUseCar();
                dialog.dismiss();
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel undoes what onClick did: it hides any loading and re-enables the use
                // button.
                LoadingManager.getInstance().hideCurrentLoading();

                bt_by_car.setClickable(true);
                dialog.dismiss();

            }
        });


    }

    /**
     * 刷新车列表的显示
     */
    private void refreshCarList(List<UseCar.DataBean> uCar) {

        // An empty list switches the button to changing branch and removes both arrows.
        if (uCar.size() == 0) {
            bt_by_car.setText(R.string.uc_bt_changebranch);
            mLeft.setVisibility(View.GONE);
            mRight.setVisibility(View.GONE);
        } else {
            bt_by_car.setText(R.string.uc_bt_determineuse);
            // With several cars the pager starts on the first page, so only the right arrow is
            // visible; a single car needs neither arrow.
            if (uCar.size() > 1) {
                mLeft.setVisibility(View.INVISIBLE);
                mRight.setVisibility(View.VISIBLE);
            } else {
                mLeft.setVisibility(View.GONE);
                mRight.setVisibility(View.GONE);
            }

        }
        // A fresh adapter is built for every list, including the empty one from the error
        // handlers.
        carAdapter = new CarPagerAdapter(this, uCar, rentType);
        vpUserCar.setAdapter(carAdapter);
        carAdapter.c();
    }

    @Override
    public void onClick(View vx) {
        // super.onClick runs first for every click; then the ids registered in setupListeners are
        // handled.
        super.onClick(vx);
        switch (vx.getId()) {
            case R.id.sdv_left:// 左箭头的点击事件
                // Moves back one page only when not already on the first.
                int curRightPosition = vpUserCar.getCurrentItem();
                // 根据此属性表示vp显示第几页
                if (curRightPosition - 1 >= 0) {
                    vpUserCar.setCurrentItem(curRightPosition - 1);
                }
                break;
            case R.id.sdv_right:// 右箭头的点击事件
                int curRightPosition1 = vpUserCar.getCurrentItem();
                // Moves forward only while a later page exists; with 3 cars, for example, it goes
                // from page 1 to 2 but never past 2.
                if (curRightPosition1 + 1 <= carList.size() - 1) {
                    vpUserCar.setCurrentItem(curRightPosition1 + 1);
                }
                break;
            case R.id.bt_by_car: // 立即用车/更换网点
                // hasCars false means the button reads as changing branch, so it just closes this
                // page.
                if (!hasCars) {
                    finish();
                } else {
                    // The prepay text comes from preferences under "jifei", and is empty when
                    // unset.
                    String jifei = (String) SharedPreferencesUtils.get(UseCarActivity.this, "jifei", "");
                    showPrepayDialog(jifei);
                    // Stays unclickable until the dialog's cancel, a failed step or confirmUseCar
                    // re-enables it, so repeat taps are ignored while the order steps run.
                    bt_by_car.setClickable(false);
                }

                // 用车按钮
                BuriedPointUtils.addMCBuriedPoint(this, "b_9m8cb389", "c_fh4qf68y");
                break;
            case R.id.ll_image_back:
                // The back row finishes this activity through ActivityStack instead of finish().
                ActivityStack.getInstance().finishActivity(UseCarActivity.this);
                break;
            default:

                break;
        }

    }

    /**
     * 确定用车
     */
    private void confirmUseCar() {
        // Shows loading, then reads the prepay switch stored under "isRrepay", 0 when unset.
        LoadingManager.getInstance().showLoading(this);
        isRepay = (int) SharedPreferencesUtils.get(UseCarActivity.this, "isRrepay", 0);
        // With no cars there is nothing to order, so the button is re-enabled and the page closes.
        if (carList == null || carList.size() == 0) {
            bt_by_car.setClickable(true);
            finish();

        } else {
            bt_by_car.setClickable(false);
            Bundle bundle = new Bundle();
            bundle.putString("takeCar", takeCarTime);
            bundle.putString("returnCar", returnCarTime);
            // "takeBranchId" keeps the pickup branch id and "retBranchId" gets the return branch id.
            // branchId and retBranchId are overwritten with the selected car's branches before the
            // later order request reads them.
            bundle.putString("takeBranchId", branchId);
            branchId = String.valueOf(carList.get(currentIndex).getPickupBranchId());
            retBranchId = String.valueOf(carList.get(currentIndex).getReturnBranchId());
            publishVehId = carList.get(currentIndex).getPublishVehId();
            bundle.putString("retBranchId", retBranchId);
            // Rent types "0" to "2" pass vehicle and publish ids. Other types pass the company
            // type, the company and the pickup branch as shopId.
            if ("0".equals(mapSelector.getRentType())
                    || "1".equals(mapSelector.getRentType())
                    || "2".equals(mapSelector.getRentType())) {
                bundle.putInt("vehId", carList.get(currentIndex).getVehId());
                bundle.putInt("publishVehId", publishVehId);

            } else {
                bundle.putInt("companyVehTypeId", carList.get(currentIndex).getCompanyTypeId());
                bundle.putInt("companyId", carList.get(currentIndex).getCompanyId());
                bundle.putInt("shopId", carList.get(currentIndex).getPickupBranchId());
            }
            bundle.putString("rentType", rentType);

            // isRepay 0 keeps the flow here with the vehicle-detail request; only the other branch
            // uses the bundle built above.
            if (isRepay == 0) {
                loadVehDetailFlow();
            } else {
                // OrderSubmitActivity is started with the bundle.
                startActivity(OrderSubmitActivity.class, bundle);
            }

        }

    }

    /**
     * 加载车辆详情流程
     */
    private void loadVehDetailFlow() {
        loadVehDetail();
    }

    /**
     * 加载车辆详情
     */
    private void loadVehDetail() {
        // Shows loading again; each outcome below hides it with hideCurrentLoading.
        LoadingManager.getInstance().showLoading(this);
        Object entityreq = null;
        ServerApi.Api url = null;
        // Rent types "0" to "2" ask GET_VEHDETAIL by the current car's vehicle and publish ids.
        // Other types ask LONG_GETRENTDETAIL by company type, company and pickup branch.
        if ("0".equals(rentType) || "1".equals(rentType) || "2".equals(rentType)) {
            GetCarDetails carDetails = new GetCarDetails(
                    carList.get(currentIndex).getVehId() + "",
                    carList.get(currentIndex).getPublishVehId() + "",
                    rentType,
                    ServerApi.USER_ID,
                    ServerApi.TOKEN);
            entityreq = carDetails;
            url = ServerApi.Api.GET_VEHDETAIL;
        } else { // 长租详情
            GetCarDetails2 carDetails = new GetCarDetails2(
                    carList.get(currentIndex).getCompanyTypeId() + "",
                    carList.get(currentIndex).getCompanyId() + "",
                    carList.get(currentIndex).getPickupBranchId() + "",
                    rentType,
                    ServerApi.USER_ID,
                    ServerApi.TOKEN);
            entityreq = carDetails;
            url = ServerApi.Api.LONG_GETRENTDETAIL;

        }
        mNetManager.getData(url, entityreq, new JsonCallback<VehDetail>(VehDetail.class) {
            @Override
            public void onSuccess(VehDetail data, Call call, Response response) {

                handleDetail(data, call, response);

            }

            public void handleDetail(VehDetail vehDetail, Call call, Response response) {
                // Only a non-null detail continues to prepareRentTimes, and the field keeps it for
                // createOrder.
                if (vehDetail != null) {
                    UseCarActivity.this.vehDetail = vehDetail;
                    prepareRentTimes();
                } else {
                    // A null detail ends the chain and re-enables the use button.
                    bt_by_car.setClickable(true);
                    ToastUtils.show(UseCarActivity.this, "获取车辆详情数据失败");
                }
                LoadingManager.getInstance().hideCurrentLoading();
            }

            @Override
            public void onErrors(String code, String message) {
                ToastUtils.show(UseCarActivity.this, "获取车辆详情数据失败:" + message);
                bt_by_car.setClickable(true);
                LoadingManager.getInstance().hideCurrentLoading();
            }

            @Override
            public void onFailed9001(String message) {
                super.onFailed9001(message);
                // The recharge dialog and the re-enabling run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showRechargeDialog(message);
                        bt_by_car.setClickable(true);
                        LoadingManager.getInstance().hideCurrentLoading();

                    }
                });

            }

            @Override
            public void onCodeCheck(String code, String message) {
                super.onCodeCheck(code, message);
                if ("9011".equals(code)) { // 显示去认证的对话框
                    showAuthDialog(message);
                } else {
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(UseCarActivity.this, message);
                        }
                    });
                }

            }
        });
    }

    private void showAuthDialog(final String message) {
        // Shows HintAuthDialogFragment on the UI thread; its callers are the onCodeCheck handlers.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HintAuthDialogFragment.show(UseCarActivity.this, message);
            }
        });
    }
    /**
     * 显示去充值对话框
     */
    private void showRechargeDialog(String message) {

        // Built like the prepay dialog, but the dialog itself does not change whether the use
        // button is clickable.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(UseCarActivity.this).inflate(R.layout.custom_dialog, null);

        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this).b();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        TextView tv_message = (TextView) layout.findViewById(R.id.tv_dialog_message);
        Button bt_cancel = (Button) layout.findViewById(R.id.dialog_cancel);
        Button bt_ok = (Button) layout.findViewById(R.id.dialog_ok);

        bt_ok.setBackgroundResource(R.color.assist_color);
        tv_message.setText(message);
        // OK opens RechargePayActivity tagged "WalletActivity", hides loading and finishes this
        // activity.
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("tag", "WalletActivity");
                startActivity(RechargePayActivity.class, bundle);
                LoadingManager.getInstance().hideCurrentLoading();
                ActivityStack.getInstance().finishActivity(UseCarActivity.this);
                dialog.dismiss();
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only hides loading and closes the dialog; the page stays open.
                LoadingManager.getInstance().hideCurrentLoading();
                dialog.dismiss();

            }
        });

    }


    /**
     * 加载租金数据信息
     */
    private void loadRentMoney() {
        // Uses the startTime and endTime just set by prepareRentTimes, each with ":00" added, so a
        // time part of 10:15 is sent as 10:15:00.
        Object entityreq = null;
        ServerApi.Api url = null;
        // Types "0", "1" and "2" send the same request with the current car's publish id. They
        // differ only in endpoint: GET_RENT_MONEY, GET_RENT_MONEY_DAY and GET_RENT_MONEY_MONTH.
        if ("0".equals(rentType)) {//0 分时租（半小时租）
            GetRentMoneyRequest getRentMoneyRequest = new GetRentMoneyRequest(
                    startTime + ":00",
                    endTime + ":00",
                    carList.get(currentIndex).getPublishVehId() + "",
                    rentType,
                    ServerApi.USER_ID,
                    ServerApi.TOKEN);

            entityreq = getRentMoneyRequest;
            url = ServerApi.Api.GET_RENT_MONEY;
        } else if ("1".equals(rentType)) {//1 短租（日租）
            GetRentMoneyRequest getRentMoneyRequest = new GetRentMoneyRequest(
                    startTime + ":00",
                    endTime + ":00",
                    carList.get(currentIndex).getPublishVehId() + "",
                    rentType,
                    ServerApi.USER_ID,
                    ServerApi.TOKEN);
            entityreq = getRentMoneyRequest;
            url = ServerApi.Api.GET_RENT_MONEY_DAY;
        } else if ("2".equals(rentType)) {//2 中长租（月租）
            GetRentMoneyRequest getRentMoneyRequest = new GetRentMoneyRequest(
                    startTime + ":00",
                    endTime + ":00",
                    carList.get(currentIndex).getPublishVehId() + "",
                    rentType,
                    ServerApi.USER_ID,
                    ServerApi.TOKEN);

            entityreq = getRentMoneyRequest;
            url = ServerApi.Api.GET_RENT_MONEY_MONTH;
        } else {
            // Other rent types send GetRentMoneyRequest2, keyed by the current car's company type
            // id instead of its publish id.
            GetRentMoneyRequest2 getRentMoneyRequest = new GetRentMoneyRequest2(
                    startTime + ":00",
                    endTime + ":00",
                    carList.get(currentIndex).getCompanyTypeId() + "",
                    rentType,
                    ServerApi.USER_ID,
                    ServerApi.TOKEN);

            entityreq = getRentMoneyRequest;

        }

        mNetManager.getData(url, entityreq, new JsonCallback<RentalMoney>(RentalMoney.class) {
            @Override
            public void onSuccess(RentalMoney data, Call call, Response response) {
                handleMoney(data, call, response);
            }

            public void handleMoney(RentalMoney rmoney, Call call, Response response) {
                // The response is stored before the null check, so a null response clears
                // rentalMoney and stops the chain without an order.
                UseCarActivity.this.rentalMoney = rmoney;
                if (rmoney != null) {
                    // Reset first so a repeated request does not add onto the last total. For
                    // example, insurance "10", rent "50" and service charge "5" give 65.0, sent as
                    // "65.0".
                    totalPrice = 0.00;

                    totalPrice += ValueOfUtils.stringToDouble(rmoney.getInsurance())
                            + ValueOfUtils.stringToDouble(rmoney.getRent())
                            + ValueOfUtils.stringToDouble(rmoney.getServiceCharge());

                    createOrder();
                }
            }

            @Override
            public void onErrors(String code, String message) {
                ToastUtils.show(UseCarActivity.this, "获取订单租金数据失败:" + message);

            }
        });
    }

    /**
     * 下单
     */
    private void createOrder() {
        // A detail request that failed leaves vehDetail null, and the toast reports the car as
        // already rented.
        if (vehDetail == null) {
            ToastUtils.show(UseCarActivity.this, "当前车辆已出租，请选择其他车辆");
        } else {
            LoadingManager.getInstance().showLoading(this);
            // Both times get seconds appended, matching the rent-money request.
            String getCarTime = startTime + ":00";
            String returnCarTime = endTime + ":00";

            // Only rent types "0" to "2" send the current car's publish id; other types send null.
            String publishVehId = ("0".equals(rentType)) || ("1".equals(rentType)) || ("2".equals(rentType)) ? carList.get(currentIndex).getPublishVehId() + "" : null;
            String type = rentType;
            String userId = ServerApi.USER_ID;
            String token = ServerApi.TOKEN;
            String rentMoney = String.valueOf(totalPrice);
            String branchId1 = branchId;
            String retBranch = retBranchId;
            // These flags and amounts are the same fixed values for every order.
            String confirmTime = "0";
            String subsideId = "";
            String isSubside = "0";
            String fidelity = "0";
            String guaranteeMoney = "";
            String ygRentMoney = "0";
            String IsWorkDayRent = "0";
            String minuteRentMoney = "0";
            String isPenalty = "1";
            String illegalMoney = "0";
            // The locals time and IdentityId carry the rent response's insurance and service
            // charge. OverTimelong and OverMilelong carry its time-rent and mileage money. All
            // four follow the constructor's argument order.
            String time = rentalMoney.getInsurance();
            String IdentityId = rentalMoney.getServiceCharge();
            String OverTimelong = "" + rentalMoney.getTimeRentMoney();
            String OverMilelong = "" + rentalMoney.getMileageMoney();
            // Company, shop and company type always come from the vehicle detail, whatever the
            // rent type.
            String companyId1 = "" + vehDetail.getCompanyId();
            String shopId = "" + vehDetail.getShopId();
            String companyTypeId = "" + vehDetail.getCompanyTypeId();
            String paymentType = "AA";
            // The last saved map position from preferences, as empty strings when never saved.
            String locationLng = sp.getString("map_lng", "");
            String locationLat = sp.getString("map_lat", "");

            CreateOrderRequest request = new CreateOrderRequest(getCarTime, returnCarTime, publishVehId, type, userId, token, rentMoney, branchId1, retBranch, confirmTime, subsideId, isSubside, fidelity, guaranteeMoney, ygRentMoney, IsWorkDayRent, minuteRentMoney,
                    isPenalty, illegalMoney, time, IdentityId, OverTimelong, OverMilelong, companyId1, shopId, companyTypeId, paymentType, locationLng, locationLat, ServerApi.TRACKID);
            mNetManager.getData(ServerApi.Api.INSERT_ORDER, request, new JsonCallback<Object>(Object.class) {
                @Override
                public void onSuccess(Object data, Call call, Response response) {
                    try {
                        LoadingManager.getInstance().hideCurrentLoading();
                        // A non-zero prepay amount in the detail sends the user to PayActivity
                        // with the total and the returned order id; zero opens the order detail
                        // directly.
                        if (vehDetail.getHourRentPrepay() != 0) {
                            String orderId = (String) data;
                            Bundle bundle = new Bundle();
                            bundle.putString("payMoney", String.valueOf(totalPrice));
                            bundle.putString("orderId", orderId);
                            bundle.putString("orderType", rentType);
                            Logger.log("----OrderSubmitActivity--bundle" + totalPrice + "--orderId--" + orderId + "--orderType--rentType");
                            startActivity(PayActivity.class, bundle);
                            // This activity and any OrderSubmitActivity are finished once the next
                            // screen has been started.
                            ActivityStack.getInstance().finishActivities(UseCarActivity.class);
                            ActivityStack.getInstance().finishActivities(OrderSubmitActivity.class);
                        } else {
                            // The refresh-home broadcast goes out before the order detail opens
                            // with flag and status 1.
                            Intent intent2 = new Intent();
                            intent2.setAction(AppConfig.ACTION_REFRESH_HOME);
                            intent2.putExtra("refreshHome", true);
                            sendBroadcast(intent2);

                            Intent intent = new Intent(UseCarActivity.this, OrderDetailActivity.class);
                            intent.putExtra("orderNo", (String) data);
                            intent.putExtra("flag", 1);
                            intent.putExtra("status", 1);
                            intent.putExtra("orderType", ValueOfUtils.stringToInt(rentType));
                            startActivity(intent);
                            ActivityStack.getInstance().finishActivities(UseCarActivity.class);
                            ActivityStack.getInstance().finishActivities(OrderSubmitActivity.class);
                        }


                    } catch (Exception e) {
                        // Any exception here, such as data not being a String, is only printed;
                        // loading was already hidden on the first line of the try.
                        e.printStackTrace();
                    }


                }

                @Override
                public void onErrors(String code, String message) {
                    String msg = code + "@@@@@@" + message;
                    // The error only hides loading and re-enables the use button; no message is
                    // shown.
                    LoadingManager.getInstance().hideCurrentLoading();
                    bt_by_car.setClickable(true);
                }

                @Override
                public void onMessage(String code, String message) {
                    // Server messages are shown as toasts.
                    super.onMessage(code, message);
                    ToastUtils.show(UseCarActivity.this, message);
                }
            });
        }

    }

    /**
     * 准备车辆租用时间信息数据
     */
    private void prepareRentTimes() {
        Date date;
        Calendar calendar;
        //开始时间取当前系统时间
        date = new Date(System.currentTimeMillis());
        // The start is always the current time, to the minute.
        startTime = DateFormatUtils.format(date, "yyyy-MM-dd HH:mm");
        if ("0".equals(rentType)) {//0 分时租（半小时租）
            // Half-hour rent ends 30 minutes after now, for example 10:15 to 10:45.
            date = new Date(System.currentTimeMillis() + (1000 * 60 * 30));
            endTime = DateFormatUtils.format(date, "yyyy-MM-dd HH:mm");
            loadRentMoney();
        } else if ("1".equals(rentType)) {//1 短租（日租）

            // Day rent ends at 05:00 on the day after now plus 10 minutes. At 21:00 it ends at
            // 05:00 next morning, but at 23:55 the 10 minutes cross midnight, so it ends at 05:00
            // the morning after that.
            calendar = Calendar.getInstance();
            calendar.setTime(new Date(System.currentTimeMillis() + (1000 * 60 * 10)));
            // This Date constructor takes the year minus 1900 and a zero-based month, and rolls an
            // out-of-range day into the next month.
            date = new Date(calendar.get(Calendar.YEAR) - 1900, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + 1, 5, 0, 0);
            endTime = DateFormatUtils.format(date, "yyyy-MM-dd HH:mm");
            loadRentMoney();
        } else if ("2".equals(rentType)) {//2 中长租（月租）
            calendar = Calendar.getInstance();
            calendar.setTime(new Date(System.currentTimeMillis() + (1000 * 60 * 10)));
            // Month rent ends at 05:00 on the same day of the next month. Month index 12 rolls
            // into January of the next year, and a day the next month lacks rolls on into the
            // month after.
            date = new Date(calendar.get(Calendar.YEAR) - 1900, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), 5, 0, 0);
            endTime = DateFormatUtils.format(date, "yyyy-MM-dd HH:mm");
            loadRentMoney();
        }
        // For any other rent type none of the branches runs, so no rent money is fetched and no
        // order is made; the listeners are registered again either way.
        setupListeners();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map view must already be bound here; it receives the saved state so it can restore
        // the map.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view receives each lifecycle call the activity receives (create, resume, pause,
        // save and destroy), so it can manage and release its map.
        mMapView.onDestroy();
    }

    @Override
    protected Activity getSubActivityInstance() {
        return UseCarActivity.this;
    }

    @Override
    protected String getBuriedPointPageName() {
        // Page name used for buried-point events; it is the same id onClick passes for the use
        // button.
        return "c_fh4qf68y";
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();


    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view adds its own state to the outgoing bundle that onCreate later hands back to
        // it.
        mMapView.onSaveInstanceState(outState);
    }
}
