/*
 * Shows a route on the map from the device's current position to a destination whose coordinates
 * arrive as intent extras, and hands navigation off to an external map app. onCreate binds the
 * views, registers the activity as the click, location and route-search listener, then starts
 * location. The location callback stores currentLatLng, picks walking or driving from an intent
 * flag, and stops location. Each mode switch recolours the two tabs, records routeMode (0 driving,
 * 1 walking) and calls drawRoute, which shows a spinner and asks the map view for a route; the
 * found, failed and no-route callbacks hide the spinner again. The guide button later reads
 * routeMode to choose how the external app is launched.
 */
package com.quavero.mtchx.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braretix.helper.FormatUtils;
import com.braretix.helper.MapNavigator;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.quavero.mtchx.R;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.meituan.smartcar.utils.Logger;
import com.meituan.smartcar.utils.StatisticsReporter;
import com.meituan.smartcar.utils.ToastUtil;
import com.sankuai.meituan.zcmap.LatLng;
import com.sankuai.meituan.zcmap.map.ZCMapView;
import com.sankuai.meituan.zcmap.map.listener.LocationChangeListener;
import com.sankuai.meituan.zcmap.map.listener.RouteSearchListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * POI地图与路径规划
 */
public class RoutePoiActivity extends BaseActivity implements RouteSearchListener, LocationChangeListener {
    @BindView(R.id.guide_map)
    ZCMapView mMapView;

    /**
     * Set only by selectDrivingMode and selectWalkingMode, and 0 until either runs, so the guide
     * button reports and launches driving by default.
     */
    private int routeMode;               //路线方式
    private LatLng currentLatLng;        //当前位置
    private LatLng destinationLatLng;    //终点Latlng
    /**
     * Codes understood by drawRoute, not by the map view: drawRoute turns 2 into searchRoute type
     * 2 and 3 into searchRoute type 1.
     */
    private final int routeTypeDriving = 2;
    private final int routeTypeWalking = 3;
    /**
     * Kept as raw numbers beside destinationLatLng because both external-app launchers pass the
     * destination as separate latitude and longitude values.
     */
    private double destinationLat;
    private double destinationLng;
    private ProgressDialog progressDialog = null;// 搜索时进度条
    /**
     * Cleared by the first walking no-route callback, so any later walking no-route shows the
     * too-far toast instead of switching modes again.
     */
    private boolean firstSearch = true;  //首次步行距离过远时改为驾车重新规划
    /**
     * Only the exact string "1" makes the location callback choose walking; any other value, null
     * included, chooses driving.
     */
    private String autoRouteFlag;


    @BindView(R.id.tv_car)
    TextView mTvCar;
    @BindView(R.id.tv_walk)
    TextView mTvWalk;
    @BindView(R.id.btn_to_guide)
    Button mBtnToGuide;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // The coordinates arrive as strings and go through parseDoubleSafe, and destinationLatLng
        // is built from the parsed values only here.
        String endLat = getIntentExtra("endLat");
        String endLng = getIntentExtra("endLng");
        autoRouteFlag = getIntentExtra("");
        destinationLat = FormatUtils.parseDoubleSafe(endLat);
        destinationLng = FormatUtils.parseDoubleSafe(endLng);
        Logger.logInfo("----POI--get--endLat-->" + destinationLat + destinationLng);
        destinationLatLng = new LatLng(destinationLat, destinationLng);
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_car://点击顶部驾车
                selectDrivingMode();
                MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_find_drive");
                break;
            case R.id.tv_walk://点击顶部步行
                selectWalkingMode();
                MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_find_walk");
                break;
            //到这里去导航
            case R.id.btn_to_guide:
                MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_find_guidance");
                // The analytics type mirrors routeMode: 0 sends "0" and 1 sends "1".
                if (0 == routeMode) {
                    sendTypeEvent("0");
                } else if (1 == routeMode) {
                    sendTypeEvent("1");
                }

                // The chooser opens only if at least one of the two map apps is installed;
                // otherwise a toast says that none is.
                if (!MapNavigator.isAmapInstalled() && !MapNavigator.isBaiduMapInstalled()) {
                    ToastUtil.showToast(R.string.no_map_installed);
                } else {
                    showMapChooser();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_poi);
        setTitleText("");
        // Binding fills mMapView and the tabs, so it has to come before mMapView.onCreate and
        // bindListeners use them.
        ButterKnife.bind(this);
        mMapView.onCreate(savedInstanceState);
        bindListeners();
        // Location starts only after the listeners are registered, so the location callback, which
        // triggers the first route search, is sure to reach this activity.
        mMapView.startLocation();
    }

    //选择驾车模式
    private void selectDrivingMode() {
        routeMode = 0;
        mTvCar.setTextColor(getResources().getColor(R.color.master_color));
        mTvWalk.setTextColor(getResources().getColor(R.color.text_grey));
        drawRoute(routeTypeDriving);
    }

    //选择步行模式
    private void selectWalkingMode() {
        routeMode = 1;
        mTvCar.setTextColor(getResources().getColor(R.color.text_grey));
        mTvWalk.setTextColor(getResources().getColor(R.color.master_color));
        drawRoute(routeTypeWalking);
    }

    //显示进度框
    private void showProgressDialog() {
        // The dialog is created once and reused; later calls only reset its style and message and
        // show it again.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("");
        progressDialog.show();
    }

    //隐藏进度条
    private void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void bindListeners() {
        mTvCar.setOnClickListener(this);
        mTvWalk.setOnClickListener(this);
        mBtnToGuide.setOnClickListener(this);
        mMapView.setOnZCLocationChangeListener(this);
        mMapView.setOnRouteSearchListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        if (mMapView != null) {
            mMapView.setMyLocationEnabled(false); //关闭定位图层
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each lifecycle callback here is passed on to the map view so that it follows the
        // activity's lifecycle.
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.saveState(outState);
    }

    /******************路径规划*****************/
    //绘制路线
    public void drawRoute(int routeTypeDriving) {
        // Without a location fix there is no start point, so a toast is shown and no search
        // starts; this happens if a tab is tapped before the location callback has run.
        if (currentLatLng == null) {
            ToastUtil.showToast(this, "");
            return;
        } else {
            if (destinationLatLng == null) {
                ToastUtil.showToast(this, "");
            }
            showProgressDialog();
            // The parameter hides the field of the same name. 2 (driving) searches with map-view
            // type 2 and 3 (walking) with type 1, and each search first clears the overlays from
            // earlier routes.
            if (routeTypeDriving == 2) {
                mMapView.clearOverlays();
                mMapView.searchRoute(2, currentLatLng, destinationLatLng);
            } else if (routeTypeDriving == 3) {
                mMapView.clearOverlays();
                mMapView.searchRoute(1, currentLatLng, destinationLatLng);
            }
        }
    }

    @Override
    public void onWalkRouteFailed(int errorCode, String message) {
        hideProgressDialog();
        ToastUtil.showToast(this, R.string.walking_poi_failure);
    }

    @Override
    public void onDriveRouteFailed(int errorCode, String message) {
        hideProgressDialog();
        ToastUtil.showToast(this, R.string.driving_poi_failure);
    }

    @Override
    public void onDriveRouteFound() {
        // A destination marker is added after every successful search, once drawRoute has cleared
        // the earlier overlays.
        showCarMarker();
        hideProgressDialog();
    }

    @Override
    public void onWalkRouteFound() {
        showCarMarker();
        hideProgressDialog();
    }

    @Override
    public void onLocationChanged(LatLng location) {
        // This is the only place currentLatLng is set, and location stops at the end of this
        // method, so later searches and the external launchers reuse this start point.
        currentLatLng = location;
        // Example: with flag "1", selectWalkingMode sets routeMode to 1 and draws with code 3;
        // with the flag null or "0", selectDrivingMode sets 0 and draws with code 2.
        if (!TextUtils.isEmpty(autoRouteFlag) && "1".equals(autoRouteFlag)) {
            selectWalkingMode();
        } else {
            selectDrivingMode();
        }
        mMapView.stopLocation();
    }

    @Override
    public void onDriveNoRoute() {
        hideProgressDialog();
        ToastUtil.showToast(this, R.string.no_result);
    }

    @Override
    public void onWalkNoRoute() {
        hideProgressDialog();
        // Example: the first walking search finds no route, so firstSearch is still true, the
        // screen switches to driving and the flag becomes false; a second walking no-route only
        // shows the distance toast.
        if (firstSearch) {
            selectDrivingMode();
            firstSearch = false;
        } else {
            ToastUtil.showToast(this, R.string.distance_too_far);
        }
    }


    //展示导航对话框
    private void showMapChooser() {
        // Items are added in a fixed order. With both apps installed, position 0 is the first app
        // and position 1 the second; with only the second app installed, it sits at position 0,
        // which is why the position-0 case checks each app in turn.
        List<String> routeData = new ArrayList<>();
        if (MapNavigator.isAmapInstalled()) {
            routeData.add("");
        }
        if (MapNavigator.isBaiduMapInstalled()) {
            routeData.add("");
        }

        String[] itemList = new String[routeData.size()];
        final ActionSheetDialog dialog = new ActionSheetDialog(RoutePoiActivity.this, routeData.toArray(itemList), null);
        dialog.title("").titleBgColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.color_text_content))
                .itemTextColor(getResources().getColor(R.color.color_text_important))
                .itemPressColor(getResources().getColor(R.color.white))
                .cancelTextColor(getResources().getColor(R.color.color_text_important))
                .itemTextSize(16f).layoutAnimation((LayoutAnimationController) null).cancelText("").show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnOperItemClickL(new com.flyco.dialog.listener.OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View v, int position, long id) {
                switch (position) {
                    case 0:
                        if (MapNavigator.isAmapInstalled()) {
                            //启动高德地图
                            startNavigation();
                        } else if (MapNavigator.isBaiduMapInstalled()) {
                            //启动百度地图
                            launchExternalMap(routeMode);
                        }
                        dialog.dismiss();
                        break;
                    // Position 1 exists only when both items were added, so it launches the second
                    // app.
                    case 1:
                        dialog.dismiss();
                        if (MapNavigator.isBaiduMapInstalled()) {
                            launchExternalMap(routeMode);
                        }
                        break;
                }
            }
        });
    }

    //外部地图导航
    private void launchExternalMap(int routeMode) {
        // Nothing happens without a start fix. Both the start and the destination go through
        // convertGcj02ToBd, and entries 0 and 1 of each result are passed as strings. A routeMode
        // of 0 requests driving and 1 requests walking; any other value launches nothing.
        if (currentLatLng != null) {
            double[] bdMapPoint = MapNavigator.convertGcj02ToBd(currentLatLng.latitude, currentLatLng.longitude);
            double[] endPoint = MapNavigator.convertGcj02ToBd(destinationLat, destinationLng);
            switch (routeMode) {
                case 0:
                    MapNavigator.openBaiduMap(this, bdMapPoint[0] + "", bdMapPoint[1] + "", endPoint[0] + "",
                            endPoint[1] + "", "driving");
                    break;
                case 1:
                    MapNavigator.openBaiduMap(this, bdMapPoint[0] + "", bdMapPoint[1] + "", endPoint[0] + "",
                            endPoint[1] + "", "walking");
                    break;
            }
        }
    }

    //高德地图导航
    private void startNavigation() {
        if (currentLatLng != null) {
            // Coordinates are passed unconverted as decimal strings. The last argument comes from
            // routeMode: 0 (driving) gives "2" and any other mode gives "4".
            MapNavigator.openAmap(this, getResources().getString(R.string.app_name), currentLatLng.latitude + "",
                    currentLatLng.longitude + "", "", destinationLat + "", destinationLng + "", "",
                    (0 == routeMode ? 2 : 4) + "");
        }
    }

    //创建地图Marker
    private View createMarkerView(int color) {
        // The view is inflated without a parent. The parameter is a drawable resource id set on
        // the image, not a colour value.
        View markViewCar = View.inflate(this, R.layout.map_marker, null);
        ImageView marker = (ImageView) markViewCar.findViewById(R.id.sdv_map_marker);
        marker.setImageResource(color);
        return markViewCar;
    }

    private void sendTypeEvent(String type) {
        Map<String, Object> custom = new HashMap<>();
        // If building the JSON throws, the map stays empty and the report is still sent.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            custom.put("custom", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatisticsReporter.reportModelClick(this, "", custom, "");
    }

    private String getIntentExtra(String key) {
        Bundle intentExtras = getIntent().getExtras();
        // Returns an empty string when the intent has no extras bundle. When the bundle exists but
        // lacks the key, Bundle.getString returns null, so callers can get either value.
        return (null == intentExtras) ? "" : intentExtras.getString(key);
    }

    private void showCarMarker() {
        View carMarkerView = createMarkerView(R.mipmap.ic_car);
        // The marker is centred on the destination by the 0.5, 0.5 anchor and cannot be dragged.
        mMapView.addMarker(destinationLatLng, carMarkerView, 0.5f, 0.5f, null)
                .setDraggable(false);
    }


}
