/*
 * Runs the hourly-rental map screen. It follows the device location and the camera, and
 * reverse-geocodes the point where the camera stops to decide the current city. When that city
 * changes, it clears the map and requests the city's branch list, then draws fences and branch
 * markers from the reply. Location, city id and city name are kept in the shared preferences,
 * which also seed the MapSelector filter and the camera on start. Marker taps and the use-car
 * button gather a branch id, coordinates and a near type, then open the use-car screen or start
 * login. View fields are nulled on unbind, which is why most view accesses check for null.
 */
package com.quavero.mtchx.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.garsanex.utils.EditorCompat;
import com.braretix.helper.FormatUtils;
import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.ParamKeys;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.HourRentRequest;
import com.quavero.mtchx.net.result.MapSelector;
import com.quavero.mtchx.ui.activity.CarControllerActivity;
import com.quavero.mtchx.ui.activity.UseCarActivity;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.quavero.mtchx.ui.base.BaseFragment;
import com.quavero.mtchx.utils.CommonUtils;
import com.meituan.android.common.locate.LocationInfo2;
import com.meituan.smartcar.presenter.CityCache;
import com.meituan.smartcar.component.TaskExecutor;
import com.meituan.smartcar.component.passport.UserCenterConfig;
import com.meituan.smartcar.model.item.CityItem;
import com.meituan.smartcar.model.response.CityBean;
import com.meituan.smartcar.model.response.MapData;
import com.meituan.smartcar.ui.activity.CityListActivity;
import com.meituan.smartcar.ui.activity.ProtocolActivity;
import com.meituan.smartcar.utils.GeoCodeUpdater;
import com.meituan.smartcar.utils.Logger;
import com.meituan.smartcar.utils.MapUtils2;
import com.meituan.smartcar.utils.NumberParser;
import com.meituan.smartcar.utils.StatisticsReporter;
import com.meituan.smartcar.utils.ToastUtil;
import com.sankuai.meituan.zcmap.LatLng;
import com.sankuai.meituan.zcmap.map.ZCMapView;
import com.sankuai.meituan.zcmap.map.listener.AnimationCallback;
import com.sankuai.meituan.zcmap.map.listener.CameraChangeListener;
import com.sankuai.meituan.zcmap.map.listener.LocationChangeListener;
import com.sankuai.meituan.zcmap.map.listener.MarkerClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MapFragment extends BaseFragment implements GeoCodeUpdater.GeoCodeCallback,
        CameraChangeListener, MarkerClickListener, LocationChangeListener {

	private static final String TAG = MapFragment.class.getSimpleName();

	/**
	 * Created on first use in isOutsideServiceCity.
	 */
	private CityCache cityManager;
	/**
	 * selectedCity is set from outside and persisted by setSelectedCity. currentCity is the city
	 * the map shows, set by geocoding or a list pick, and branch requests use its id.
	 */
	private LocationInfo2 selectedCity, currentCity;
	private String branchId;
	/**
	 * Becomes true once the camera has moved to a stored or located position, so later location
	 * fixes don't zoom the camera again.
	 */
	private boolean zoomedToLocation;
	private String servicePhone;

	/**
	 * Coordinates of the last tapped marker, passed to the use-car screen; they stay empty until a
	 * marker is tapped.
	 */
	private String clickLat = "", clickLng = "";
	/**
	 * Starts at -1. It is 0 after the use-car button, 1 after a branch marker and 2 after a car
	 * marker.
	 */
	private int nearType = -1;
	/**
	 * Request filter; its city field is overwritten before each branch request.
	 */
	private MapSelector mapSelector;
	/**
	 * location is the last device fix and is used for distances. lastCenter is the last camera
	 * center and is used to drop geocode results for older positions.
	 */
	private LatLng location, lastCenter;
	/**
	 * Set by a city-list pick so the next geocode success reloads branches even when the city id
	 * is unchanged.
	 */
	private boolean cityChanged;
	private MapListener listener;

	@BindView(R.id.tv_main_page_top_hint)
	TextView mTvMainPageTopHint;

	@BindView(R.id.ll_main_page_top_hint)
	LinearLayout mLlMainPageTopHint;

	@BindView(R.id.map)
	ZCMapView mMapView;

	@BindView(R.id.iv_warn)
	ImageView ivWarn;

	@BindView(R.id.iv_refresh)
	ImageView ivRefresh;

	@BindView(R.id.rl_refresh)
	RelativeLayout mRlRefresh;

	@BindView(R.id.sdv_map_location)
	ImageView sdvMapLocation;

	@BindView(R.id.bt_use_car)
	Button btUseCar;

	@BindView(R.id.btn_car_controller)
	Button mBtnCarController;

	/**
	 * Set in onCreateView and released in onDestroyView.
	 */
	Unbinder unbinder;

	@Override
	public Integer getLayoutId() {
		return R.layout.fragment_map_hour;
	}

	@Override
	protected void initData() {
		// The filter is kept across view re-creation and is only built the first time, from the
		// stored city id (default 0).
		if (mapSelector == null) {
			initMapSelector(preferences.getInt(ParamKeys.cityAreaIdKey, 0));
		}
		if (mMapView != null) {
			initMap();
		}
		bindClickListeners();
		// The resource number is the fallback; loadServicePhone replaces it with the server value
		// when one is set.
		servicePhone = getResources().getString(R.string.phone_number);
		loadServicePhone();
	}

	private void initMapSelector(int cityId) {
		// The center is "lng,lat", longitude first: stored lat "31.2" and lng "121.4" give
		// "121.4,31.2".
		mapSelector = new MapSelector("0", "0", "500",
				preferences.getString("map_lng","") + "," + preferences.getString("map_lat",""), String.valueOf(cityId), "ECON", "AUTO");
	}

	private void saveCity(int cityAreaId, String cityName) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(ParamKeys.cityAreaIdKey, cityAreaId);
		editor.putString(ParamKeys.cityNameKey, cityName);
		editor.apply();
	}

	private void initMap() {
		setMapListeners();
		restoreLastLocation();
	}

	private void bindClickListeners() {
		// These four views go to onClick below; the refresh view is wired separately by the
		// binding class.
		mBtnCarController.setOnClickListener(this);
		ivWarn.setOnClickListener(this);
		sdvMapLocation.setOnClickListener(this);
		btUseCar.setOnClickListener(this);
	}

	private void setMapListeners() {
		if (mMapView != null) {
			mMapView.setOnMarkerClickListener(this, false);
            mMapView.setOnCameraChangeListener(this);
            mMapView.setOnZCLocationChangeListener(this);
		}
	}


	private void restoreLastLocation() {
		// If either stored coordinate parses to 0, the camera is left where it is and
		// zoomedToLocation stays false, so the first location fix will zoom.
		double lat = NumberParser.parseDouble(preferences.getString("map_lat", ""));
		double lng = NumberParser.parseDouble(preferences.getString("map_lng", ""));
		if (lat != 0 && lng != 0) {
			mMapView.moveCamera(new LatLng(lat, lng), 16.0F);
			zoomedToLocation = true;
		}
	}

	private void checkGps() {
		LocationManager locationManager = (LocationManager) getActivity()
				.getSystemService(Context.LOCATION_SERVICE);
		// Warns only when the GPS provider is off; a missing LocationManager skips the check.
		if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			ToastUtil.showToast(getActivity(), R.string.open_gps);
			showGpsDialog();
		}
	}

	private void openUseCarPage() {
		Bundle bundle = new Bundle();
		bundle.putInt("isNear", nearType);
		bundle.putString("branchId", branchId);
		bundle.putParcelable("mapSelector", mapSelector);
		bundle.putString("clickLat", clickLat);
		bundle.putString("clickLng", clickLng);
		// These keys carry the stored map location written by saveLocation; the tapped marker's
		// position travels in clickLat and clickLng.
		bundle.putString("branchLat", preferences.getString("map_lat", ""));
		bundle.putString("branchLng", preferences.getString("map_lng", ""));
		bundle.putInt("city_id", getCityId2());
		openActivity(UseCarActivity.class, bundle);
	}

	private void showGpsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.open_gps);
		builder.setMessage(R.string.gps_prompt);
		builder.setPositiveButton(R.string.setting, (dialogInterface, i) -> {
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			ToastUtil.showToast(getActivity(), R.string.open_gps_prompt);
			dialogInterface.dismiss();
			// Opens the system location settings with request code 0.
			startActivityForResult(intent, 0);
		});
		builder.setNeutralButton(R.string.wc_bt_nocancle, (dialogInterface, i) -> dialogInterface.dismiss());
		builder.show();
	}

	private int getCityId2() {
		return selectedCity == null ? 0 : selectedCity.getCityId();
	}

	private void startRefreshAnimation() {
		if (mRlRefresh != null) {
			mRlRefresh.setVisibility(View.VISIBLE);
			// A 500 ms linear turn with repeat count 1 plays twice, so the icon makes two full
			// turns over about one second before the end listener fires.
			ObjectAnimator animator = ObjectAnimator.ofFloat(ivRefresh, "rotation", 0, 360);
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
	}

	private void stopRefreshAnimation() {
		if (ivRefresh != null) {
			ivRefresh.clearAnimation();
		}
	}

	private boolean isActivityGone() {
		// Lets network callbacks drop results that arrive after the host activity is closing or
		// gone.
		return getActivity() == null || getActivity().isDestroyed() ||
				getActivity().isFinishing();
	}

	private void resetMap() {
		if (mMapView != null) {
			mMapView.clearMap();
		}
	}

	public void loadServicePhone() {
		if (!TextUtils.isEmpty(ServerApi.mobile)) {
			servicePhone = ServerApi.mobile;
		}
	}

	public void showTopHint(String hint) {
		// A null or empty hint hides the bar instead of showing blank text.
		if (TextUtils.isEmpty(hint)) {
			if (mLlMainPageTopHint != null) {
				mLlMainPageTopHint.setVisibility(View.GONE);
			}
		} else {
			if (mLlMainPageTopHint != null && mTvMainPageTopHint != null) {
				mLlMainPageTopHint.setVisibility(View.VISIBLE);
				mTvMainPageTopHint.setText(hint);
			}
		}
	}

	public void setCarControllerVisible(boolean visible) {
		if (mBtnCarController != null) {
			if (visible) {
				mBtnCarController.setVisibility(View.VISIBLE);
			} else {
				mBtnCarController.setVisibility(View.GONE);
			}
		}
	}

	public void setListener(MapListener listener) {
		this.listener = listener;
	}

	public interface MapListener {
		void onLoginRequired();
		void onCitySelected(LocationInfo2 info);
		void onCityCleared();
	}

	public void setSelectedCity(LocationInfo2 city) {
		// city must be non-null; its id and name are written to preferences.
		selectedCity = city;
		saveCity(selectedCity.getCityId(), selectedCity.getCityName());
	}

	public void updateCity(LocationInfo2 city) {
		currentCity = city;
		// With no preferences yet, only currentCity changes. Otherwise the existing filter is
		// retargeted, or a new one is built for this city.
		if (preferences != null) {
			if (mapSelector != null) {
				mapSelector.setCity(String.valueOf(currentCity.getCityId()));
			} else {
				initMapSelector(currentCity.getCityId());
			}
		}
	}

	private LocationInfo2 buildCity(CityItem cityItem) {
		LocationInfo2 info = new LocationInfo2();
		info.setCityName(cityItem.getCityName());
		// The string city id is parsed to an int.
		info.setCityId(NumberParser.parseInt(cityItem.getCityId()));
		return info;
	}

	private void moveToSavedLocation(final AnimationCallback callback) {
		// Missing keys default to "0". A non-positive value on either axis returns without moving
		// and without calling the callback.
		double lat = FormatUtils.parseDoubleSafe(preferences.getString("map_lat", "0"));
		double lng = FormatUtils.parseDoubleSafe(preferences.getString("map_lng", "0"));
		if (lat <= 0 || lng <= 0) {
			return;
		}
		mMapView.animateCameraWithCallback(new LatLng(lat, lng), 16.0F, callback);
	}

	private void moveToDefaultLocation() {
		moveToSavedLocation(null);
	}

	private void moveToCity(CityItem cityItem) {
		double lat = NumberParser.parseDouble(cityItem.getLatitude());
		double lng = NumberParser.parseDouble(cityItem.getLongitude());
		// A city with no usable coordinates falls back to the saved location.
		if (lat == 0 || lng == 0) {
			moveToDefaultLocation();
		} else {
			mMapView.animateCamera(new LatLng(lat, lng), 16.0F);
		}
	}

	public void onCityItemSelected(CityItem cityItem) {
		if (cityItem != null) {
			// Only the camera moves here; the city takes effect through the geocode that follows
			// when the camera stops.
			cityChanged = true;
			currentCity = buildCity(cityItem);
			moveToCity(cityItem);
		}
	}

	@Override
	public void onCameraChange(LatLng latLng) {
		lastCenter = latLng;
	}

	@Override
	public void onCameraChangeFinish(LatLng latLng) {
		lastCenter = latLng;
		// A new updater is made for each stopped camera; it answers through onGeoCodeSuccess or
		// onGeoCodeFailed.
		GeoCodeUpdater updater = new GeoCodeUpdater((BaseActivity) getActivity(), this);
		updater.updateGeoCode(latLng);
	}

	@Override
	public void onLocationChanged(LatLng latLng) {
		if (latLng != null) {
			// Each fix is stored and kept for distances. Only the first fix animates the camera,
			// through zoomToLocation.
			location = latLng;
			saveLocation(latLng);
			zoomToLocation(latLng);
			updateCamera(latLng);
		}
	}

	@Override
	public void onGeoCodeSuccess(LatLng location2, LocationInfo2 cityInfo) {
		// The result is ignored unless its point is the very object last stored as the camera
		// center, so replies for positions the camera has since left are dropped.
		if (isLocationChanged(location2)) {
			return;
		}
		// Reloads when a list pick forced it, when no city is known yet, or when the geocoded city
		// id differs. An unchanged id with no pick does nothing.
		if (cityChanged || currentCity == null || currentCity.getCityId() != cityInfo.getCityId()) {
			cityChanged = false;
			currentCity = cityInfo;
			if (mapSelector != null) {
				mapSelector.setCity(String.valueOf(currentCity.getCityId()));
			} else {
				initMapSelector(currentCity.getCityId());
			}
			// Old markers are cleared before the new city's branches are requested.
			resetMap();
			updateCity(cityInfo);
			notifyCitySelected(cityInfo);
			refreshData();
		}
	}

	private void notifyCitySelected(LocationInfo2 cityInfo) {
		if (listener != null) {
			listener.onCitySelected(cityInfo);
		}
	}

	@Override
	public void onGeoCodeFailed() {
		if (listener != null) {
			listener.onCityCleared();
		}
		// Clearing the city makes requestBranchList return early until a later geocode succeeds.
		currentCity = null;
	}

	private boolean isLocationChanged(LatLng latLng) {
		// Compares references, not coordinates.
		return latLng != lastCenter;
	}

	private void saveLocation(LatLng latLng) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("map_lat", String.valueOf(latLng.latitude));
		editor.putString("map_lng", String.valueOf(latLng.longitude));
		EditorCompat.apply(editor);
	}

	public void refreshData() {
		startRefreshAnimation();
		requestBranchList();
	}

	/**
	 * Request code 100; the current selected city is passed as the starting choice.
	 */
	public void openCityList() {
		CityListActivity.startForResult(getActivity(), selectedCity, 100);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_use_car:
			CommonUtils.UmengMap(getActivity(), "findVeh", "type", "hour");
			nearType = 0;
			// Without a user id, login starts instead of the use-car screen.
			if (TextUtils.isEmpty(ServerApi.userId)) {
				UserCenterConfig.getInstance().startLogin(getActivity());
			} else {
				openUseCarPage();
			}
			break;
		case R.id.sdv_map_location:
			CommonUtils.UmengMap(getActivity(), "location", "userid", ServerApi.userId);
			moveToSavedLocation(new AnimationCallback() {
				@Override
				public void onFinish() {
					checkGps();
				}

				@Override
				public void onCancel() {
				}
			});
			StatisticsReporter.reportModelClick(getActivity(), "b_ich139l9", "c_zc0i1bq4");
			break;
		case R.id.iv_warn:
			if (TextUtils.isEmpty(ServerApi.userId)) {
				if (listener != null) {
					listener.onLoginRequired();
				}
			} else {
				loadServicePhone();
				// The guide page is opened only when both user id and token are set. The service
				// phone, user id and token are appended to its query string.
				if (!TextUtils.isEmpty(ServerApi.userId) && !TextUtils.isEmpty(ServerApi.token)) {
					ProtocolActivity.startWithTitleOption(getActivity(), "web/userGuide/index.html?partner=1000001&version=1" +
							".220&servicePhone=" + servicePhone + "&userId=" + ServerApi.userId + "&token=" +
							ServerApi.token, true);
				}
			}
			StatisticsReporter.reportModelClick(getActivity(), "b_4i3trsw6", "c_zc0i1bq4");
			break;
		case R.id.btn_car_controller:
			// The car controller opens only when the stored hour status is 2.
			if (2 == preferences.getInt("hourStatus", 0)) {
				CarControllerActivity.launch(getActivity(), preferences.getInt("publishHourVehId", 0),
						preferences.getString("order_no", ""), 0,
						preferences.getInt("hourStatus", 0), preferences.getInt("isComeTakeCar", 0));
			}
			break;
		default:
			break;
		}
	}

	@OnClick({ R.id.rl_refresh })
	public void onClickRefresh() {
		MobclickAgent.onEvent(getActivity(), "refresh");
		refreshData();
		StatisticsReporter.reportModelClick(getActivity(), "b_54ctljxe", "c_zc0i1bq4");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Binding has to come before mMapView.onCreate, because the field is null until bind runs.
		unbinder = ButterKnife.bind(this, view);
		mMapView.onCreate(savedInstanceState);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mMapView != null) {
			mMapView.onDestroy();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding clears mMapView, so the map is released first
		if (mMapView != null) {
			mMapView.setOnMarkerClickListener(null,false);
			mMapView.setMyLocationEnabled(false);
			mMapView.onDestroy();
		}
		unbinder.unbind();
	}

	/**
	 * 请求站点列表
	 */
	public void requestBranchList() {
		// With no current city or no filter, no request is made. A city id of 0 also stops the
		// request.
		if (currentCity == null || mapSelector == null) {
			return;
		}
		int cityAreaId = currentCity.getCityId();
		if (cityAreaId == 0) {
			return;
		}
		// The filter's city is synced to the city actually requested.
		mapSelector.setCity(String.valueOf(cityAreaId));
		HourRentRequest request = new HourRentRequest("0", mapSelector.getPriceStart(),
				mapSelector.getPriceEnd(), mapSelector.getCenter(), String.valueOf(cityAreaId),
				mapSelector.getGearBox(), mapSelector.getVehType(), ServerApi.userId);
		httpClient.getData(ServerApi.Api.GET_BRANCH_LIST_V3, request, new JsonCallback(MapData.class) {
			public void onMapData(MapData mapData, Call call, Response response) {
				Logger.logInfo(TAG, "---MapFragment---" + "地图数据：" + response.body().toString());
				// Responses that arrive after the activity is gone, or that have no body, are
				// dropped.
				if (isActivityGone() || mapData == null) {
					return;
				}
				// The map is cleared before drawing, so markers from an earlier reply don't pile
				// up.
				resetMap();
				renderMapData(mapData);
			}

			@Override
			public void onErrors(String errorCode, String msg) {
				if (isActivityGone()) {
					return;
				}
				ToastUtil.showToast(msg);
				// The error is shown as a toast and logged, then reported with a distance of -1 by
				// reportCityResult.
				Logger.logError(TAG, "/api/rent/getBranchListV2.do request error ,"
						+ "error code is " + errorCode + "  error message is " + msg);
				reportCityResult(errorCode, msg);
			}

			@Override
			public void onSuccess(Object mapData, Call call, Response response) {
				// The callback was built for MapData, so the result is cast and passed on to
				// onMapData.
				onMapData((MapData) mapData, call, response);
			}

		});
	}

	/**
	 * 渲染地图数据
	 */
	private void renderMapData(final MapData mapData) {
		// Fences are drawn before branch markers, and the distance report follows the drawing.
		TaskExecutor.post(new Runnable() {
			@Override
			public void run() {
				MapFragment.this.drawFences(mapData.getFenceBeanList());
				MapFragment.this.drawBranches(mapData.getBranches());
				MapFragment.this.reportBranchDistance(mapData.getBranches());
			}
		});
	}

	private void updateCamera(final LatLng latLng) {
		if (mMapView == null) {
			return;
		}
		// When the map already shows a location marker, it is tapped at the new point. Otherwise
		// the city checks run on the task executor, and any exception they throw is printed, not
		// propagated.
		if (mMapView.hasLocationMarker()) {
			mMapView.onLocationTap(latLng);
		} else {
			TaskExecutor.post(new Runnable() {
				@Override
				public void run() {
					try {
						updateCameraIfCityMatches(latLng);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	private void updateCameraIfCityMatches(LatLng latLng) {
		// The location is shown only when both cities are known, share a non-zero id, and that id
		// is in the cached service-city list.
		if (selectedCity == null || currentCity == null) {
			return;
		}
		if (selectedCity.getCityId() != currentCity.getCityId()) {
			return;
		}
		if (currentCity.getCityId() == 0) {
			return;
		}
		if (isOutsideServiceCity()) {
			return;
		}
		mMapView.showLocation(latLng);
	}

	@Override
	public void onMarkerClick(Object tag) {
		if (tag != null) {
			// The marker tag is expected to be a BranchBean. A car sets nearType 2 and a branch
			// sets 1; if it is neither, the previous nearType stays.
			MapData.BranchBean branchBean = (MapData.BranchBean) tag;
			branchId = branchBean.getBranchId();
			if (branchBean.isCar()) {
				nearType = 2;
			} else if (branchBean.isBranch()) {
				nearType = 1;
			}
			clickLat = branchBean.getLat();
			clickLng = branchBean.getLng();
			// The same login check as the use-car button; the click is tracked either way.
			if (TextUtils.isEmpty(ServerApi.userId)) {
				UserCenterConfig.getInstance().startLogin(getActivity());
			} else {
				openUseCarPage();
			}
			trackBranchClick(branchBean);
		}
	}

	private void trackBranchClick(final MapData.BranchBean branchBean) {
		try {
			// The identifier stays empty for a bean that is neither branch nor car. branch_id is
			// only sent for branches.
			String identifier = "";
			if (branchBean.isBranch()) {
				identifier = "b_79m9ojhn";
			} else if (branchBean.isCar()) {
				identifier = "b_8xh712fk";
			}
			Map<String, Object> map = new HashMap<String, Object>();
			JSONObject jo = new JSONObject();
			if (branchBean.isBranch()) {
				jo.put("branch_id", branchBean.getBranchId());
			}
			jo.put("distance", distanceText(branchBean));
			jo.put("lat", branchBean.getLat());
			jo.put("lng", branchBean.getLng());
			map.put("custom", jo);
			StatisticsReporter.reportModelClick(getActivity(), identifier, map, "c_zc0i1bq4");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void drawFences(List<MapData.FenceBean> fences) {
		if (fences == null || fences.isEmpty()) {
			return;
		}
		if (mMapView != null) {
			MapUtils2.drawFences(fences, mMapView);
		}
	}

	private void drawBranches(List<MapData.BranchBean> branches) {
		if (branches == null || branches.isEmpty()) {
			return;
		}
		if (mMapView != null) {
			MapUtils2.drawBranchMarkers(getContext(), mMapView, branches);
		}
	}

	private void reportCityResult(String result, String message) {
		try {
			Map<String, Object> map = new HashMap<>();
			JSONObject jo = new JSONObject();
			// A distance of -1 marks a failed branch request in the same event that
			// reportBranchDistance sends.
			jo.put("distance", -1);
			jo.put("city_id", selectedCity == null ? "" : selectedCity.getCityId());
			jo.put("return_result", result);
			jo.put("return_message", message);
			map.put("custom", jo);
			StatisticsReporter.reportSystemCheck(getActivity(), "b_wmrkibmn", map, "c_zc0i1bq4");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void reportBranchDistance(List<MapData.BranchBean> branchList) {
		try {
			// A minimum distance of 0 is reported as -1, the same marker reportCityResult uses.
			double distance = MapUtils2.minDistance(branchList, location);
			Map<String, Object> map = new HashMap<>();
			JSONObject jo = new JSONObject();
			jo.put("distance", distance == 0 ? -1 : distance);
			jo.put("city_id", selectedCity == null ? "" : selectedCity.getCityId());
			jo.put("return_result", "0");
			jo.put("return_message", "");
			map.put("custom", jo);
			StatisticsReporter.reportSystemCheck(getActivity(), "b_wmrkibmn", map, "c_zc0i1bq4");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void zoomToLocation(LatLng location) {
		// Zooms once; zoomedToLocation is also set by restoreLastLocation.
		if (!zoomedToLocation) {
			Logger.logError("zoomMapWithAnimation");
			mMapView.animateCamera(location, 16.0F);
			zoomedToLocation = true;
		}
	}

	private boolean isOutsideServiceCity() {
		// A missing cache, or an empty or null city list, counts as outside the service area.
		if (cityManager == null) {
			cityManager = new CityCache((BaseActivity) getActivity());
		}
		CityBean cityBean = cityManager.getCity();
		if (cityBean == null) {
			return true;
		}
		if (cityBean.getCityList() == null || cityBean.getCityList().isEmpty()) {
			return true;
		}
		// The id is compared as a string, so current id 10 matches a list entry with id "10".
		String cityID = String.valueOf(currentCity.getCityId());
		for (CityBean.City city : cityBean.getCityList()) {
			if (cityID.equals(city.getCityId())) {
				return false;
			}
		}
		return true;
	}

	private String distanceText(final MapData.BranchBean branchBean) {
		// Returns an empty string without a device fix, or when the branch has a zero coordinate.
		// Otherwise it returns the distance in meters as a string.
		if (location == null) {
			return "";
		}
		Double lat = NumberParser.parseDouble(branchBean.getLat());
		Double lng = NumberParser.parseDouble(branchBean.getLng());
		if (Double.compare(lat, 0) == 0 || Double.compare(lng, 0) == 0) {
			return "";
		}

		double distance = MapUtils2.distanceMeters(lat, lng, location.latitude, location.longitude);
		return String.valueOf(distance);
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // After onDestroyView (the fragment kept on the back stack) mMapView is cleared and there is no map to save.
        if (mMapView != null) {
            mMapView.saveState(outState);
        }
    }

	@Override
	public void onResume() {
		super.onResume();
		if (mMapView != null) {
			// The map view is resumed before location updates start.
			mMapView.onResume();
		}
		if (mMapView != null) {
			mMapView.startLocation();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mMapView != null) {
			mMapView.onPause();
		}

		if (mMapView != null) {
            // Location updates stop and the my-location layer is turned off while the fragment is
            // paused; onResume starts updates again.
            mMapView.stopLocation();
            mMapView.setMyLocationEnabled(false);
		}
	}
}
