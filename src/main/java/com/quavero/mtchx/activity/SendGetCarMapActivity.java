/*
 * Lets the user choose a location on a map and hands it back to the caller as the activity result.
 * initData reads the starting address and coordinates from the launching intent, builds the map,
 * and registers this activity as its location source, camera listener and reverse-geocode
 * listener. A single location fix moves the camera. Each time the camera stops, its centre is
 * reverse-geocoded asynchronously, and the answer replaces the stored address and city. The
 * address, city, latitude and longitude fields are shared by these callbacks and by the search
 * screen's result, and the confirm button returns whatever they hold at that moment.
 */
package com.quavero.mtchx.activity;

import android.content.Intent;
import android.graphics.Color;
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
 * 功能:派送定位地位置选择地图
 */
public class SendGetCarMapActivity extends BaseActivity implements AMapLocationListener,
        AMap.OnCameraChangeListener,
        AMap.OnMapLoadedListener,
        LocationSource,
        GeocodeSearch.OnGeocodeSearchListener {
    @BindView(R.id.callcar_map)
    MapView mMapView;
    @BindView(R.id.item_search)
    LinearLayout itemSearch;
    @BindView(R.id.bt_by_car)
    Button btEnsure;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.sdv_map_location)
    SimpleDraweeView mapLocation;
    @BindView(R.id.tv_address)
    TextView mSearchText;
    private AMap map;
    private LatLng currentLatLng;
    /**
     * A single point object is created in initData and then updated on each camera stop rather
     * than rebuilt; a reverse-geocode answer may replace it with the point the query carried.
     */
    private LatLonPoint centerPoint;
    private AMapLocationClient locationClient;
    private OnLocationChangedListener locationChangedListener;
    private AMapLocationClientOption locationOption;
    private GeocodeSearch geocodeSearch;//地址搜索
    /**
     * These coordinates are first set from the intent, then overwritten by the location fix, by
     * each camera stop and by a search result, whichever comes last.
     */
    private double latitude;//纬度
    private double longitude;//经度
    private String address;
    private String city;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_send_get_car_map);
        setStatusBarFull(this, 66, null);
        ButterKnife.bind(this);
        itemSearch.setOnClickListener(this);
        btEnsure.setOnClickListener(this);
        mapLocation.setOnClickListener(this);
        // Because the field cannot take focus, a tap reaches onClick and opens the search screen
        // instead of the keyboard.
        etSearch.setFocusable(false);
        etSearch.setHint(R.string.ccm_et_text_search);
        etSearch.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The launching intent must carry extras, or bundle is null and the next line throws.
        Bundle bundle = getIntent().getExtras();
        // The "locationCity" extra is stored as the address; city stays null until a reverse
        // geocode or a search result sets it.
        address = bundle.getString("locationCity");
        latitude = bundle.getDouble("latitue");
        longitude = bundle.getDouble("longitude");
        mSearchText.setText(sp.getString("map_location", "请点击选择地址"));
        // The null guard means the listeners and location style are set up only once, even if
        // initData runs again.
        if (map == null) {
            map = mMapView.getMap();
            initMap();
        }
        // Both geocodeSearch and centerPoint are used by onCameraChangeFinish, so they need to
        // exist before the first camera stop is reported.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        centerPoint = new LatLonPoint(0, 0);
    }

    /**
     * 初始化设置地图事件
     */
    private void initMap() {
        map.setLocationSource(this);//设置定位回调监听
        map.setOnMapLoadedListener(this);//设置监听
        map.setOnCameraChangeListener(this);
        UiSettings uiSettings = map.getUiSettings();
        /*隐藏缩放按钮*/
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示，非必需设置。
        uiSettings.setScaleControlsEnabled(true);//显示默认比例尺控件
        map.setMyLocationEnabled(true);//显示定位层并且可以触发定位，默认是flase
        map.setMyLocationType(1);
        //设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
        initLocationStyle();
    }

    /**
     * 设置定位的图标样式
     */
    private void initLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_arrow));//设置定位细节
        myLocationStyle.anchor(0.5f, 0.5f);
        myLocationStyle.strokeColor(Color.TRANSPARENT);//设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);//设置圆形的填充颜色
        myLocationStyle.strokeWidth(0f) ;//设置圆形的边框粗细
        myLocationStyle.myLocationType(5);
        map.setMyLocationStyle(myLocationStyle);//设置定位的图标
        map.setMyLocationEnabled(true);//定位之后开启定位层（默认是false）
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_by_car:
                Intent intent = new Intent();
                // Returns the current fields as they stand; city is still null if no reverse
                // geocode or search result has arrived yet.
                intent.putExtra("select_location", address);
                intent.putExtra("lat", latitude);
                intent.putExtra("lng", longitude);
                intent.putExtra("cityName", city);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.item_search://进入地图检索序列
            case R.id.et_search:
                Bundle bundle = new Bundle();
                bundle.putString("locationCity", address);
                bundle.putDouble("latitue", latitude);
                bundle.putDouble("longitude", longitude);
                bundle.putString("hint", "请输入地址");
                // Request code 101 is not checked when the result comes back, so any OK result is
                // handled the same way.
                startActivityForResult(SelectLocationActivity.class, bundle, 101);
                break;
            case R.id.sdv_map_location://返回定位点
                // currentLatLng is set only by a successful fix, so this button does nothing
                // before one arrives.
                if (currentLatLng != null) {
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 15));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A result flagged "keyDown" comes from a back press and leaves the current selection
            // unchanged.
            if (!data.getBooleanExtra("keyDown", false)) {
                address = data.getStringExtra("select_location");
                // If the result lacks coordinates, -1 is used for each.
                latitude = data.getDoubleExtra("lat", -1);
                longitude = data.getDoubleExtra("lng", -1);
                city = data.getStringExtra("cityName");
                mSearchText.setText(address);
                // When this animation ends, onCameraChangeFinish reverse-geocodes the same point,
                // which can replace the search's address and city with the geocoder's formatted
                // address.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            // Back still returns RESULT_OK, but carries only the "keyDown" flag, so a caller that
            // checks the flag as onActivityResult does here keeps its previous selection.
            intent.putExtra("keyDown", true);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        locationChangedListener = listener;
        // A client is built only when none exists, so a repeated activation does not start a
        // second one; the loading indicator stays up until deactivate closes it.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            //设置定位监听
            locationClient.setLocationListener(this);
            //设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
            LoadingManager.getInstance().show(this);
        }
    }

    @Override
    public void deactivate() {
        // Closes the loading indicator, detaches the listener and destroys the client; nulling it
        // lets a later activate build a fresh client.
        LoadingManager.getInstance().closeLoading();
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Once deactivate has nulled the listener, any late fix is ignored.
        if (locationChangedListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {//定位成功
                Logger.log( "AmapErr--------定位成功，精度：" + amapLocation.getLongitude() + "纬度：" + amapLocation.getLatitude());
                locationChangedListener.onLocationChanged(amapLocation);//显示系统箭头
                currentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                // Moving the camera to the fix ends in onCameraChangeFinish, so the user's own
                // position is reverse-geocoded into address and city.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15));
                // Stopping after the first fix makes positioning one-shot; later moves come only
                // from the camera.
                deactivate();
            } else {//定位失败
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Logger.debug( "AmapErr----------" + errText);
                // A failure also stops positioning and closes the loading indicator before the
                // toast, so no retry is made.
                deactivate();
                ToastUtils.show(this, getString(R.string.map_text_faillocation));
            }
        }
    }

    @Override
    public void onMapLoaded() {
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * 地图屏幕中心位置改变
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLng target = cameraPosition.target;
        Logger.debug("屏幕中心点：纬度：" + target.latitude + "精度------" + target.longitude + "cameraposition:" + cameraPosition.toString());
        // The camera centre overwrites the coordinates every time. For example, dragging the map
        // so that it stops at 31.2, 121.5 sets these fields to those values and queries that
        // point.
        latitude = target.latitude;
        longitude = target.longitude;
        centerPoint.setLatitude(latitude);
        centerPoint.setLongitude(longitude);
        searchAddress(centerPoint);
    }

    /**
     * 地址逆向编码
     */
    public void searchAddress(LatLonPoint centrPoint) {//逆向编码搜索
        // Searches within 200 metres of the point. The answer arrives later in
        // onRegeocodeSearched, so address and city lag behind the coordinates until then.
        RegeocodeQuery query = new RegeocodeQuery(centrPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {//逆向编码搜索的回调函数
        // Any other code, or a result without a formatted address, leaves address, city and the
        // label unchanged.
        if (rCode == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                String formatAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                centerPoint = regeocodeResult.getRegeocodeQuery().getPoint();
                // Falls back to the province when the city is empty; for example, an empty city
                // with province "X" gives city "X".
                city= TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getCity())
                        ? regeocodeResult.getRegeocodeAddress().getProvince()
                        :regeocodeResult.getRegeocodeAddress().getCity();
                address = formatAddress;
                mSearchText.setText(address);
                Logger.debug("屏幕中心地址：" + address + ",城市：" + city);
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forwarding to the map view needs mMapView to be bound already, so super.onCreate runs
        // first.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view gets each lifecycle event forwarded right after the activity's own
        // handling, here and in the methods below.
        mMapView.onDestroy();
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
        mMapView.onSaveInstanceState(outState);
    }
}
