/*
 * Lets the user pick a start or destination point on an AMap map, chosen by the "isStart" extra,
 * and returns the picked address, coordinates and city to the caller. initView wires the clicks,
 * and initData reads the extras and configures the map, which then calls activate to run a
 * high-accuracy location client that stops after its first result. Whenever the camera stops, its
 * center becomes the selection and is reverse-geocoded asynchronously, and the result refreshes
 * the address and city shown in the search bar. Tapping the search bar opens
 * SelectLocationActivity, whose result replaces the selection and moves the camera. Confirm
 * returns the current fields with RESULT_OK, while back returns RESULT_OK with only "keyDown" set.
 */
package com.quavero.mtchx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.garsanex.braretix.util.LoadingManager;
import com.garsanex.utils.Logger;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavero.mtchx.R;
import com.quavero.mtchx.base.BaseActivity;

/**
 * 我要叫车 -> 地图页面
 */
public class CallCarMapActivity extends BaseActivity implements AMapLocationListener,
        AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener {
    @BindView(R.id.callcar_map)
    MapView mMapView;
    @BindView(R.id.item_search)        //搜索栏
    LinearLayout itemSearch;
    @BindView(R.id.bt_by_car)          //确定按钮
    Button btEnsure;
    @BindView(R.id.et_search)
            EditText etSearch;
    @BindView(R.id.sdv_map_location)  /**返回定位**/
    SimpleDraweeView mapLocation;
    @BindView(R.id.tv_address)
    TextView mSearchText;  /**搜索栏上的文字**/
    /**
     * Set only from a successful fix, so until then it stays null and the re-center button does
     * nothing.
     */
    private LatLng myLatLng;//定位到自己手机上的点
    private AMap map;
    /**
     * Both start from the extras and are then overwritten by each camera stop and each picker
     * result; confirm returns whatever they hold last.
     */
    private double latitude;    //到达点或出发点的纬度
    private double longitude;    //到达点或出发点的经度
    /**
     * Not read from the extras, so it stays null until a reverse geocode or a picker result sets
     * it.
     */
    private String cityName;   // 用于传递City
    private String address;//地址
    private String hint;
    /**
     * Reused for every camera stop by being mutated in place, then replaced by the query's point
     * once a geocode result comes back.
     */
    private LatLonPoint point;
    private GeocodeSearch geocodeSearch;
    /**
     * Picks the hint text and the request code used when opening the picker.
     */
    private boolean startMode;        //来自叫车的出发点标识或出发点标识

    @Override
    protected void initView() {
        setContentView(R.layout.activity_callcarmap);
        setStatusBarFull(this, 0x42, null);
        ButterKnife.bind(this);
        itemSearch.setOnClickListener(this);//搜索框
        btEnsure.setOnClickListener(this);//确定
        mapLocation.setOnClickListener(this);//返回定位
        // Not focusable, so a tap reaches onClick and opens the picker instead of the keyboard.
        etSearch.setFocusable(false);
        etSearch.setHint(R.string.ccm_et_text_search);
        etSearch.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The keys read here match the ones onClick writes for the picker, including "latitue" as
        // spelled.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        address = bundle.getString("locationCity");
        latitude = bundle.getDouble("latitue");
        longitude = bundle.getDouble("longitude");
        hint = bundle.getString("hint");
        startMode = bundle.getBoolean("isStart");
        mSearchText.setText(address);

        // The map is fetched and set up once; a repeat call keeps the existing map and its
        // listeners.
        if (map == null) {
            map = mMapView.getMap();
            setupMap();
        }
        // onCameraChangeFinish uses both geocodeSearch and point, so they must exist before the
        // first camera stop.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        point = new LatLonPoint(0, 0);
    }

    /**
     * 设置地图
     */
    private void setupMap() {
        // Registering this activity as location source makes the map call activate once
        // my-location is enabled below.
        map.setLocationSource(this); // 设置定位监听
        map.setOnMapLoadedListener(this);   // 设置amap加载成功事件监听器
        map.setOnCameraChangeListener(this);  //相机在移动过程中和停止移动后的回调事件。
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);  //禁用缩放按钮(+,-)
        uiSettings.setMyLocationButtonEnabled(false);  //禁用定位按钮
        uiSettings.setScaleControlsEnabled(true);  //显示比例尺
        map.setMyLocationEnabled(true); // 开启定位设置图层
        map.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);//设置定位类型  实现一个定位蓝点，定位、并且将视角移动到地图中心点
        setupLocationStyle();
    }

    /**
     * 定位蓝点的显示
     */
    private void setupLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // The icon is the view from createMarkerView rendered to a bitmap, and anchor 0.5, 0.5
        // centres it on the fix.
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(createMarkerView(R.mipmap.ic_location_arrow)));
        myLocationStyle.anchor(0.5f, 0.5f);
        // A fully transparent stroke and fill with zero width hide the accuracy circle around the
        // icon.
        myLocationStyle.strokeColor(0x00000000);
        myLocationStyle.radiusFillColor(0x00000000);
        myLocationStyle.strokeWidth(0f);
        myLocationStyle.myLocationType(5);
        map.setMyLocationStyle(myLocationStyle);
    }

    /**
     * Inflates map_marker, hides the first SimpleDraweeView and shows only the second, loaded with
     * the given resource.
     */
    private View createMarkerView(int drawabled) {
        View customMarkerView = View.inflate(this, R.layout.map_marker, null);
        SimpleDraweeView sdv1 = (SimpleDraweeView) customMarkerView.findViewById(R.id.sdv_map_marker);
        SimpleDraweeView sdv2 = (SimpleDraweeView) customMarkerView.findViewById(R.id.sdv_map_markerpoint);
        sdv2.setVisibility(View.VISIBLE);
        sdv1.setVisibility(View.GONE);
        sdv2.setImageResource(drawabled);
        return customMarkerView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The search bar and the edit text share this branch; the current selection is sent so
            // the picker starts from it.
            case R.id.item_search://搜索框
            case R.id.et_search:
                Bundle bundle = new Bundle();
                bundle.putString("locationCity", address); //原地址
                bundle.putDouble("latitue", latitude);  //坐标
                bundle.putDouble("longitude", longitude);
                // The two modes use different hint strings and request codes, but onActivityResult
                // does not check the code, so both results are handled alike.
                if (startMode) {    // 出发
                    bundle.putString("hint", getResources().getString(R.string.select_location));
                    startActivityForResult(SelectLocationActivity.class, bundle, 0x65);
                } else {  //到达
                    bundle.putString("hint", getResources().getString(R.string.select_location_down));
                    startActivityForResult(SelectLocationActivity.class, bundle, 0x66);
                }
                break;

            case R.id.bt_by_car:    //确认按钮
                // Returns the fields as they stand; cityName is still null if no geocode or picker
                // result has arrived yet.
                Intent intent = new Intent();
                intent.putExtra("select_location", address);
                intent.putExtra("lat", latitude);//出发点坐标
                intent.putExtra("lng", longitude);
                intent.putExtra("cityName", cityName);
                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.sdv_map_location:  //返回定位
                // Zoom 15 is also used after a picker result and after the first fix.
                if (myLatLng != null) {
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            myLatLng, 15));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result or one carrying keyDown true leaves the selection untouched; a
        // missing lat or lng reads as -1.
        if (resultCode == RESULT_OK) {
            if (!data.getBooleanExtra("keyDown", false)) {
                address = data.getStringExtra("select_location");
                latitude = data.getDoubleExtra("lat", -1);
                longitude = data.getDoubleExtra("lng", -1);
                cityName = data.getStringExtra("cityName");
                mSearchText.setText(address);
                // When this animation ends, onCameraChangeFinish takes the camera center as the
                // new coordinates and reverse-geocodes it, which can replace the picker's address
                // and city.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(latitude, longitude), 15));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with RESULT_OK and only keyDown true, so the caller must check keyDown to
        // tell it apart from a confirmed pick.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Intent intent = new Intent();
            intent.putExtra("keyDown", true);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mMapView is used right after super.onCreate returns, so the views must already be bound
        // by then, and the map's own onCreate has to follow.
        super.onCreate(savedInstanceState);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Exists only between activate and deactivate; null means no location request is running.
     */
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    /**
     * The map's callback for drawing the location dot, nulled on deactivate so that late fixes are
     * ignored.
     */
    private OnLocationChangedListener locationListener;

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationListener = onLocationChangedListener;
        // A client is built only if none exists, so a repeated activate keeps the running request;
        // the loading indicator stays up until deactivate.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            //设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
            LoadingManager.getInstance().show(this);
        }
    }

    /**
     * Works whether or not a client exists, and nulls it so the next activate builds a fresh one.
     */
    @Override
    public void deactivate() {
        LoadingManager.getInstance().closeLoading();
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // The listener check drops fixes that arrive after deactivate; error code 0 takes the
        // success path.
        if (locationListener != null && aMapLocation != null) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                Logger.log("AmapErr--------" + "定位成功，" + "精度：" + aMapLocation.getLongitude()
                        + "纬度：" + aMapLocation.getLatitude());//纬度
                // Passing the fix on lets the map draw the dot; the camera then goes to the
                // selected coordinates, not to the fix, and the client stops after this one
                // result.
                locationListener.onLocationChanged(aMapLocation);
                myLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());

                map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(latitude, longitude), 15));
                deactivate();
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Logger.debug("AmapErr----------" + errText);
                // A failure also stops the client, so there is no retry, and the user only sees a
                // toast.
                deactivate();
                ToastUtils.show(this, getString(R.string.map_text_faillocation));
            }
        }
    }

    /**
     * Nothing happens on load; the selection is driven only by finished camera moves.
     */
    @Override
    public void onMapLoaded() {

    }

    /**
     * Ignored while moving, so geocoding runs once per stop and not on every frame.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Example: panning until the center is 30.5, 114.3 sets latitude 30.5 and longitude 114.3 at
     * once, and the address label follows only when the asynchronous geocode returns.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLng location = cameraPosition.target;
        Logger.debug("屏幕中心点：" + "纬度：" + location.latitude + "精度------" + location.longitude
                + "cameraposition:" + cameraPosition.toString());
        latitude = location.latitude;
        longitude = location.longitude;
        point.setLatitude(latitude);
        point.setLongitude(longitude);
        reverseGeocode(point);
    }

    /**
     * 获取当前屏幕中心的的地址
     */
    public void reverseGeocode(LatLonPoint point) {
        // Searches within 200 metres of the point, and the answer arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {    //到达，出发地址搜索的方法
        // Any other code, or a result without a formatted address, leaves address and cityName as
        // they were, although latitude and longitude have already moved.
        if (rCode == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                point = regeocodeResult.getRegeocodeQuery().getPoint();
                // An empty city falls back to the province, so city "" with province P gives
                // cityName P.
                cityName = TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getCity()) ? regeocodeResult.getRegeocodeAddress().getProvince() : regeocodeResult.getRegeocodeAddress().getCity();
                address = addressName;
                mSearchText.setText(addressName);
                Logger.debug("屏幕中心地址：" + address + ",城市：" + cityName);
            }
        }
    }

    /**
     * Forward geocoding is never requested here, so this stays empty.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

}
