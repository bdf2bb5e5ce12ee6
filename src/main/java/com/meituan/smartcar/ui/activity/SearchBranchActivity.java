/*
 * Lets the user pick a branch on a map to return a vehicle to, and then navigate there. On start
 * it reads the vehicle id, centres the map on a saved position if there is one, and requests the
 * branch list for that vehicle and city; branches are drawn as markers. Location updates set
 * currentLocation, and marker taps are ignored until it exists. A tap selects the branch, swaps
 * marker icons, zooms to fit both points, shows the detail panel and reports the click. From the
 * panel the user can start navigation in an installed map app or open the branch details.
 */
package com.meituan.smartcar.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.braretix.helper.MapNavigator;
import com.braretix.net.callback.JsonCallback;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.ParamKeys;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.ui.activity.BranchDetalsActivity;
import com.meituan.smartcar.component.TaskExecutor;
import com.meituan.smartcar.model.request.FetchBranchRequest;
import com.meituan.smartcar.model.response.ReturnCarBranchData;
import com.meituan.smartcar.utils.DisplayUtils;
import com.meituan.smartcar.utils.MapUtils2;
import com.meituan.smartcar.utils.NumberParser;
import com.meituan.smartcar.utils.StatisticsReporter;
import com.meituan.smartcar.utils.ToastUtil;
import com.meituan.smartcar.utils.navigation.NavigationAMap;
import com.meituan.smartcar.utils.navigation.NavigationBaiDuMap;
import com.sankuai.meituan.zcmap.LatLng;
import com.sankuai.meituan.zcmap.map.ZCMapView;
import com.sankuai.meituan.zcmap.map.adapter.MapMarker;
import com.sankuai.meituan.zcmap.map.listener.LocationChangeListener;
import com.sankuai.meituan.zcmap.map.listener.MarkerClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchBranchActivity extends BaseMapActivity
    implements MarkerClickListener, LocationChangeListener {

  /**
   * Set to -1 when the intent lacks the extra, and sent as-is in the branch request.
   */
  private int vehicleId; // 车辆的id
  private ReturnCarBranchData.BranchListBean selectedBranch;
  private LatLng currentLocation;
  /**
   * updateSelectedMarker finds a branch's marker by the branch's index in branchList, so this list
   * must be in the same order.
   */
  private List<MapMarker> markers = new ArrayList<>(); // 地图上网点的所有marker
  private MapMarker selectedMarker;
  private View detailView; //选中网点后底部显示的布局

  private TextView carAddressText,
      smallAddressText,
      distanceText; // 网点地址、网点名称、网点距离textview
  /**
   * Set once the camera has been positioned, either from the saved location or from the first fix,
   * so later fixes do not move the camera.
   */
  private boolean locationReady;
  private List<ReturnCarBranchData.BranchListBean> branchList; // 网点列表

  /**
   * 启动还车网点的搜索页面.
   *
   * @param context Context对象
   * @param vehicleId 车辆的id
   */
  public static void start(Context context, int vehicleId) {

    Intent intent = new Intent(context, SearchBranchActivity.class);
    intent.putExtra("vehicle_id", vehicleId);
    context.startActivity(intent);
  }

  @Override protected void initViews() {
    applyStatusBar(this, 66, null);
    setContentView(R.layout.activity_layout_search_branch);
    vehicleId = getIntent().getIntExtra("vehicle_id", -1);
    mapView = (ZCMapView) findViewById(R.id.zc_map_view);
    initMap();
    bindViews();
  }

  @Override protected void initListeners() {
    loadBranches();
  }

  @Override protected Activity getPageActivity() {
    return this;
  }

  @Override protected String getPageName() {
    return "";
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Detaches this activity from the map so that no marker or location callbacks reach it after
    // destroy.
    mapView.setOnMarkerClickListener(null, false);
    mapView.setMyLocationEnabled(false);
  }

  @Override protected void onPause() {
    super.onPause();
    // Location updates run only while the page is in the foreground; onResume restarts them.
    mapView.stopLocation();
  }

  @Override protected void onResume() {
    super.onResume();
    mapView.startLocation();
  }

  @Override public void onLocationChanged(LatLng location) {
    currentLocation = location;
    // With a saved position, initMap has already set locationReady, so fixes only update
    // currentLocation. Without one, the first fix animates the camera to zoom 16.
    if (!locationReady) {
      mapView.animateCamera(location, 16.0F);
      locationReady = true;
    }
  }

  // 更新选中状态的marker.
  private void updateSelectedMarker() {
    MapMarker marker;
    // The previous selection reverts to the normal icon; a fresh icon view is inflated each time.
    if (selectedMarker != null) {
      selectedMarker.setIcon(createMarkerView());
    }
    // The selected branch must be an element of branchList; indexOf would return -1 otherwise, and
    // the marker lookup depends on that index.
    int branchIndex = branchList.indexOf(selectedBranch);
    marker = markers.get(branchIndex);
    marker.setIcon(createSelectedMarkerView());
    selectedMarker = marker;
  }

  @Override public void onMarkerClick(Object obj) {
    // Taps are ignored until a location fix exists, because zooming and the distance both need
    // currentLocation.
    if (obj == null || currentLocation == null) {
      return;
    }

    // The object passed with the tap is cast to a branch bean, so every marker must carry one.
    selectedBranch = (ReturnCarBranchData.BranchListBean) obj;
    updateSelectedMarker();
    fitMapToRoute();
    showBranchInfo();
    StatisticsReporter.reportModelClick(this, "", buildBranchParams(), "");
  }

  // 选中某个网点时上报统计的参数
  private Map<String, Object> buildBranchParams() {
    Map<String, Object> params = new HashMap<>();
    // If a put throws, the map is returned without the custom entry.
    try {
      JSONObject customData = new JSONObject();
      customData.put("branch_id", selectedBranch.getBranchId());
      customData.put("distance", getDistanceToBranch());
      params.put("custom", customData);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return params;
  }

  // 将mapview缩放到合适的位置.
  private void fitMapToRoute() {
    // The camera bounds cover both the user and the branch, with padding converted from dp to
    // pixels.
    List<LatLng> points = new ArrayList<>();
    points.add(currentLocation);
    points.add(selectedBranch.getLatLng());
    mapView.zoomToBounds(points, DisplayUtils.dpToPx(this, 60.0F),
        DisplayUtils.dpToPx(this, 60.0F),
        DisplayUtils.dpToPx(this, 180.0F), DisplayUtils.dpToPx(this, 180.0F));
  }

  private void initMap() {
    mapView.setOnMarkerClickListener(this, false);
    mapView.setOnZCLocationChangeListener(this);
    LatLng savedLocation = getSavedLocation();
    // Restores the last saved map centre at zoom 12 and marks the location as ready, so the first
    // fix does not re-centre the map.
    if (savedLocation != null) {
      mapView.moveCamera(savedLocation, 12.0F);
      locationReady = true;
    }
  }

  /**
   * 查找并设置监听器.
   */
  private void bindViews() {

    detailView = findViewById(R.id.ll_car_detail);
    detailView.setOnClickListener(this);
    smallAddressText = (TextView) findViewById(R.id.tv_small_address);
    distanceText = (TextView) findViewById(R.id.tv_distance);
    carAddressText = (TextView) findViewById(R.id.tv_car_address);
    findViewById(R.id.tv_guide).setOnClickListener(new View.OnClickListener() {

      // 开始导航
      @Override public void onClick(View v) {
        // 检测地图应用是否安装.
        if (!MapNavigator.isAmapInstalled() && !MapNavigator.isBaiduMapInstalled()) {
          ToastUtil.showToast(R.string.no_map_installed);
        } else {
          showNavigationDialog();
        }
        StatisticsReporter.reportModelClick(SearchBranchActivity.this, "", "");
      }
    });

    findViewById(R.id.tv_parking).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), BranchDetalsActivity.class);
        // Relies on a branch having been selected by a marker tap; its id is sent as a string.
        intent.putExtra("location_branch_id",
            String.valueOf(selectedBranch.getBranchId()));
        startActivity(intent);
        StatisticsReporter.reportModelClick(SearchBranchActivity.this, "", "");
      }
    });

    findViewById(R.id.ll_image_back).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }

  /**
   * 获得保存的地图上的当前显示的点的经纬度.如果没有保存则返回null
   */
  private LatLng getSavedLocation() {
    double savedLat = NumberParser.parseDouble(preferences.getString("map_lat", ""));
    double savedLng = NumberParser.parseDouble(preferences.getString("map_lng", ""));
    // A zero in either coordinate counts as not saved; for example, lat 0 with lng 116 returns
    // null.
    if (savedLat != 0 && savedLng != 0) {
      return new LatLng(savedLat, savedLng);
    }
    return null;
  }

  // 显示导航的dialog, 可以选择高德地图和百度地图
  private void showNavigationDialog() {
    // Adds one entry per installed app, Amap first, so item order follows what is installed.
    ArrayList<String> objects = new ArrayList<>();

    if (MapNavigator.isAmapInstalled()) {
      objects.add("");
    }
    if (MapNavigator.isBaiduMapInstalled()) {
      objects.add("");
    }

    // The array is sized to the list so that toArray fills it in place.
    final String[] stringItems = new String[objects.size()];

    final ActionSheetDialog dialog = new ActionSheetDialog(this, objects.toArray(stringItems), null);
    dialog.title("")
        .titleBgColor(getResources().getColor(R.color.white))
        .titleTextColor(getResources().getColor(R.color.color_text_content))
        .itemTextColor(getResources().getColor(R.color.color_text_important))
        .itemPressColor(getResources().getColor(R.color.white))
        .cancelTextColor(getResources().getColor(R.color.color_text_important))
        .itemTextSize(16.0F)
        .layoutAnimation(null)
        .cancelText("")
        .show();
    dialog.setCanceledOnTouchOutside(true); // 可取消
    dialog.setOnOperItemClickL(new com.flyco.dialog.listener.OnOperItemClickL() {
      @Override
      public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
          // Position 0 is the first listed app: Amap when it is installed, otherwise Baidu, which
          // is why Baidu is the fallback here.
          case 0:
            // 优先启动高德地图
            if (NavigationAMap.isInstalled()) {
              startAmapNavigation();
            } else if (NavigationBaiDuMap.isInstalled()) {
              startBaiduNavigation();
            }
            dialog.dismiss();
            break;
          // Position 1 exists only when both apps are installed, so it is always the Baidu entry.
          case 1:
            dialog.dismiss();
            if (NavigationBaiDuMap.isInstalled()) {
              startBaiduNavigation();
            }
            break;
          default:
            break;
        }
      }
    });
  }

  // 开始高德地图的导航
  private void startAmapNavigation() {
    // Navigation needs both the start point and the destination, so it returns silently if either
    // is missing.
    if (selectedBranch == null || currentLocation == null) {
      return;
    }

    new NavigationAMap.Builder().setContext(this).setSourceApplication(getResources().getString(
        R.string.app_name)).setStartLat(String.valueOf(currentLocation.latitude)).setStartLon(
        String.valueOf(currentLocation.longitude)).setDestLat(selectedBranch.getLatitude())
        .setDestLon(selectedBranch.getLongitude()).setStartName("")
        .setDestName("")
        .setTravelMode(NavigationAMap.NavigateType.Driving).build().startNavigation();
  }

  // 开始百度地图的导航
  private void startBaiduNavigation() {
    if (selectedBranch == null || currentLocation == null) {
      return;
    }

    // Both points are converted to Baidu's BD-09 coordinates. Index 0 is used as latitude and
    // index 1 as longitude, and the branch's string coordinates are parsed first.
    double[] currentLocationXY =
        NavigationBaiDuMap.convertToBd09(currentLocation.latitude, currentLocation.longitude);
    double[] destLocationXY = NavigationBaiDuMap.convertToBd09(
        NumberParser.parseDouble(selectedBranch.getLatitude()),
        NumberParser.parseDouble(selectedBranch.getLongitude()));
    new NavigationBaiDuMap.Builder().setContext(this)
        .setOriginLat(String.valueOf(currentLocationXY[0]))
        .setOriginLng(String.valueOf(currentLocationXY[1]))
        .setDestLat(String.valueOf(destLocationXY[0]))
        .setDestLng(String.valueOf(destLocationXY[1]))
        .setNavigateType(NavigationBaiDuMap.NavigateType.Driving).build()
        .startNavigation();
  }

  // 显示选中网点的网点信息
  private void showBranchInfo() {
    detailView.setVisibility(View.VISIBLE);
    carAddressText.setText(selectedBranch.getBranchAddress());
    // The distance is set only when it is positive; otherwise the text view keeps whatever it
    // showed before.
    if (getDistanceToBranch() > 0) {
      distanceText.setText(
          getString(R.string.str_distance, getDistanceToBranch()));
    }
    smallAddressText.setText(selectedBranch.getBranchName());
  }

  // 获得选中网点离起点的距离
  private int getDistanceToBranch() {
    // Returns 0 without a location fix. The cast truncates the metres, so a distance of 523.9
    // becomes 523.
    int meters = 0;
    if (currentLocation != null) {
      double lat = NumberParser.parseDouble(selectedBranch.getLatitude());
      double lng = NumberParser.parseDouble(selectedBranch.getLongitude());
      meters = (int) MapUtils2.distanceMeters(currentLocation.latitude, currentLocation.longitude,
          lat, lng);
    }
    return meters;
  }

  private View createMarkerView() {
    View markView = View.inflate(SearchBranchActivity.this, R.layout.map_marker, null);
    ImageView markerView = (ImageView) markView.findViewById(R.id.sdv_map_marker);
    markerView.setBackgroundResource(R.mipmap.ic_point);
    return markView;
  }

  private View createSelectedMarkerView() {
    View markView = View.inflate(SearchBranchActivity.this, R.layout.map_marker, null);
    ImageView markerView = (ImageView) markView.findViewById(R.id.sdv_map_marker);
    markerView.setBackgroundResource(R.mipmap.ic_point_select);
    return markView;
  }

  private void showBranchList(final ReturnCarBranchData returnCarBranchData) {
    // branchList is replaced even when the response has no branches; a null or empty list returns
    // without drawing.
    this.branchList = returnCarBranchData.getBranchList();
    if (this.branchList == null || this.branchList.isEmpty()) {
      return;
    }
    // 将可还车网点在地图上显示出来.
    TaskExecutor.execute(new Runnable() {
      @Override public void run() {
        MapUtils2.drawBranchMarkers(SearchBranchActivity.this, mapView,
            SearchBranchActivity.this.branchList,
            SearchBranchActivity.this.markers);
      }
    });
  }

  /**
   * 请求网络获得还车车辆的网点.
   */
  private void loadBranches() {
    FetchBranchRequest request = new FetchBranchRequest();
    // The request carries the vehicle id and the saved city id, both as strings.
    request.setPublishVehId(String.valueOf(vehicleId));
    request.setCityId(String.valueOf(getCityId()));
    netManager.getData(ServerApi.Api.GET_RETURN_BRANCH_LIST, request,
        new JsonCallback<ReturnCarBranchData>(ReturnCarBranchData.class) {
          public void onData(ReturnCarBranchData data, Call call, Response response) {
            // Results are ignored after destroy. A non-empty message means the vehicle cannot be
            // returned, so a toast is shown instead of drawing branches.
            if (!isActivityDestroyed() && data != null) {
              if (!TextUtils.isEmpty(data.getMessage())) {
                ToastUtil.showToast(R.string.no_support_return_car);
              } else {
                showBranchList(data);
              }
            }
          }

          // Success is forwarded to onData, so both paths use the same checks.
          @Override public void onSuccess(ReturnCarBranchData data, Call call, Response response) {
            onData(data, call, response);
          }

          @Override public void onErrors(String code, String message) {
            super.onErrors(code, message);
            // The server message is shown only while the activity is alive.
            if (!isActivityDestroyed()) {
              ToastUtil.showToast(message);
            }
          }
        });
  }

  /**
   * 获得当前城市的id.
   */
  private int getCityId() {
    // Returns 0 when no city id has been saved.
    return preferences.getInt(ParamKeys.cityAreaIdKey, 0);
  }
}
