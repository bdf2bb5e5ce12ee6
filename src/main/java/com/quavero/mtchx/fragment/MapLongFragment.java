package com.quavero.mtchx.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.amap.api.services.core.LatLonPoint;
import com.garsanex.braretix.location.callback.GeocodeCallback;
import com.garsanex.braretix.location.search.CityLocator;
import com.garsanex.braretix.util.NumberParser;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.Logger;
import com.garsanex.utils.SpUtils;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.AppConfig;
import com.quavero.mtchx.activity.CarControllerActivity;
import com.quavero.mtchx.activity.FindBranchActivity;
import com.quavero.mtchx.activity.OrderDetailActivity;
import com.quavero.mtchx.activity.UseCarActivity;
import com.quavero.mtchx.helper.LoginHelper;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.base.BaseFragment;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.GetMapBranchRequest;
import com.quavero.mtchx.net.request.UserRequest;
import com.quavero.mtchx.net.result.MapData;
import com.quavero.mtchx.net.result.MapSelector;
import com.quavero.mtchx.net.result.MessageEvent;
import com.meituan.smartcar.utils.ValueOfUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapLongFragment extends BaseFragment implements AMap.OnMapClickListener,
        AMap.OnMapLoadedListener, AMap.OnMarkerClickListener {
    @BindView(R.id.map)
    TextureMapView mMapView;
    @BindView(R.id.bt_use_car)
    Button mBtUseCar;
    @BindView(R.id.cb_same)
    CheckBox mCbSame;
    @BindView(R.id.tv_take_car)
    TextView mTvTakeCar;
    @BindView(R.id.tv_return_car)
    TextView mTvReturnCar;
    @BindView(R.id.ll_return_car)
    LinearLayout mLlReturnCar;
    @BindView(R.id.ll_check_location)
    LinearLayout mLlCheckLocation;
    @BindView(R.id.sdv_map_location)
    SimpleDraweeView mSdvMapLocation;
    @BindView(R.id.ll_take_car)
    LinearLayout mLlTakeCar;
    @BindView(R.id.rl_refresh)
    RelativeLayout mRlRefresh;
    @BindView(R.id.iv_refresh)
    ImageView mIvRefresh;
    @BindView(R.id.tv_rent_time)
    TextView mTvRentTime;
    @BindView(R.id.tv_1)
    TextView mTv1;
    @BindView(R.id.tv_2)
    TextView mTv2;
    @BindView(R.id.tv_3)
    TextView mTv3;
    @BindView(R.id.tv_4)
    TextView mTv4;
    @BindView(R.id.tv_5)
    TextView mTv5;
    @BindView(R.id.ll_rent_time_list)
    LinearLayout mLlRentTimeList;
    @BindView(R.id.ll_rent_time)
    LinearLayout mLlRentTime;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.btn_to_car)
    Button mBtnToCar;
    /**
     * Coordinates of the chosen take-car branch as strings, from a marker click or the take-branch
     * result; they centre the camera when the same-branch box is ticked and are passed on to
     * UseCarActivity.
     */
    private String clickLat = "";
    private String clickLng = "";
    /**
     * Return and take branch ids, where "-1" means nothing chosen; while mCbSame is ticked, its
     * listener and the take-text watcher copy branchId into retBranchId.
     */
    private String retBranchId = "-1";
    private String branchId = "-1";
    /**
     * Map of mMapView, cached so initData can tell when the view hands back a different map that
     * needs initMap again.
     */
    private AMap amap;
    /**
     * Branches to draw; each server reply replaces the list wholesale, after which branches picked
     * locally but absent from the reply may be appended.
     */
    private List<MapData.DataBean> branches = new ArrayList<>();
    /**
     * Ids taken from server replies; decides whether a picked branch already has a marker or must
     * be added as an extra entry.
     */
    private List<String> branchIds = new ArrayList<>();
    /**
     * A return branch picked through FindBranchActivity that was not in the server list;
     * loadShopList appends it again after each reload, and resetSelection and onMarkerClick drop
     * it whenever retBranchId is not among branchIds.
     */
    private MapData.DataBean extraBranch;
    /**
     * Set true only by onMapLoaded and back to false when initData takes a new map; while false,
     * loadShopList stores branches without drawing them.
     */
    private boolean mapLoaded = false;
    /**
     * Markers added by addMarkersToMap, kept so the next redraw can destroy them before adding new
     * ones.
     */
    private List<Marker> markers = new ArrayList<>();
    /**
     * Filter sent with every branch request and handed to FindBranchActivity and UseCarActivity;
     * after initData only its rent type and city are changed here.
     */
    private MapSelector mapSelector;
    private String retBranchName = "";
    private String branchName = "";
    /**
     * Last value from the page_index event; it starts at 0, so nothing gated on 4 happens before
     * the first such event.
     */
    private int pageIndex;

    @Override
    public Integer getLayoutView() {
        return R.layout.fragment_map;
    }

    /**
     * Clears both picks and ticks mCbSame; if the box was unticked, its listener then copies the
     * take text into the return text. retBranchId is already "-1" at the check, so the extra
     * branch is dropped unless a listed branch has that id.
     */
    private void resetSelection() {
        retBranchId = "-1";
        branchId = "-1";
        retBranchName = "";
        branchName = "";
        mCbSame.setChecked(true);
        if (!branchIds.contains(retBranchId)) {
            if (extraBranch != null) {
                branches.remove(extraBranch);
                extraBranch = null;
            }
        }
    }

    private void updateBottomView() {
        // A stored LONG_TO_KEY of 1 swaps the picker for btn_to_car and wipes every marker; any
        // other value brings the picker back and fetches branches again through loadShopList.
        if (sp.getInt("LONG_TO_KEY", 0) == 1) {
            mBtnToCar.setVisibility(View.VISIBLE);
            mLlCheckLocation.setVisibility(View.GONE);
            mLlRentTime.setVisibility(View.GONE);
            amap.clear();
            // Emptying markers as well keeps the next addMarkersToMap from destroying markers that
            // were already removed here.
            for (Marker marker : markers) marker.remove();
            markers.clear();
        } else {
            mBtnToCar.setVisibility(View.GONE);
            mLlCheckLocation.setVisibility(View.VISIBLE);
            mLlRentTime.setVisibility(View.VISIBLE);
            loadShopList();
        }
    }

    @Override
    protected void initData() {
        mLlBottom.setClickable(false);
        // These strings are the starting filter that loadShopList reads back through its getters.
        // The centre is built as "lng,lat" from the stored map position: map_lng "116.4" and
        // map_lat "39.9" give "116.4,39.9", and "," when neither is stored. The city id is 0 when
        // unset.
        mapSelector = new MapSelector("1",
                "0",
                "10000",
                sp.getString("map_lng", "") + "," + sp.getString("map_lat", ""),
                String.valueOf(sp.getInt(AppConfig.CITY_ID, 0)),
                "ECON",
                "AUTO");
        mLlRentTime.setVisibility(View.VISIBLE);
        setRentTypeListeners();
        // The map is set up whenever the view holds a map instance other than the current amap.
        if (amap != mMapView.getMap()) {
            amap = mMapView.getMap();
            // A new map has not loaded yet, so markers must wait for its onMapLoaded callback.
            mapLoaded = false;
            initMap();
        }
        setupListeners();
        moveCameraToCity();
    }

    /**
     * Routes the rent-time label and its five options to this fragment's onClick.
     */
    private void setRentTypeListeners() {
        mTvRentTime.setOnClickListener(this);
        mTv1.setOnClickListener(this);
        mTv2.setOnClickListener(this);
        mTv3.setOnClickListener(this);
        mTv4.setOnClickListener(this);
        mTv5.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        mBtnToCar.setOnClickListener(this);
    }

    /**
     * 移动地图到所选的城市位置
     */
    private void moveCameraToCity() {
        // When the chosen city differs from the city the stored map position belongs to, the city
        // name is geocoded and the camera flies there at zoom 11; otherwise the stored lat and lng
        // are reused.
        if (!sp.getString(AppConfig.CITY_NAME, getString(R.string.cc_sp_defaultcity)).equals(sp.getString("map_city_name", getString(R.string.cc_sp_defaultcity)))) {//移动地图
            CityLocator.getInstance().searchCity(getActivity(), sp.getString(AppConfig.CITY_NAME, activity.getString(R.string.map_sp_defaultcity)), new GeocodeCallback() {

                @Override
                public void onGeocodeResult(LatLonPoint latLonPoint) {
                    amap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()), 11));
                }
            });
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    amap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(NumberParser.toDouble(sp.getString("map_lat", "")), NumberParser.toDouble(sp.getString("map_lng", ""))), 11));
                }
            }, 500);
        }
    }

    private void setupListeners() {
        // mCbSame is made neither focusable nor clickable, so only code changes it: marker clicks,
        // resetSelection and the return-branch click. Its listener and the two text watchers keep
        // the return text and retBranchId matching the take choice while it is ticked, and show
        // mBtUseCar only when both texts are non-blank.
        mLlReturnCar.setClickable(false);
        mCbSame.setText(R.string.map_cb_sameshop);
        mTvTakeCar.setHint(R.string.map_tv_takeshop);
        mTvReturnCar.setHint(R.string.map_tv_returnshop);
        mCbSame.setFocusable(false);
        mCbSame.setClickable(false);
        mBtUseCar.setOnClickListener(this);
        mSdvMapLocation.setOnClickListener(this);
        mRlRefresh.setOnClickListener(this);
        mLlTakeCar.setOnClickListener(this);
        mCbSame.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
                // Ticking copies the take text and id to the return side and, when a take branch
                // exists, redraws the markers and centres the camera on it at zoom 11; unticking
                // only blanks the return text, which in turn hides the booking button.
                if (ischecked) {
                    Logger.debug("--------------------ischecked----------------");
                    mTvReturnCar.setText(mTvTakeCar.getText().toString().trim());
                    retBranchId = branchId;
                    if (!"-1".equals(retBranchId)) {
                        addMarkersToMap(branches, branchId, retBranchId);
                        amap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(NumberParser.toDouble(clickLat), NumberParser.toDouble(clickLng)), 11));
                    }
                } else {
                    mTvReturnCar.setText("");
                }
            }
        });
        mTvReturnCar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(mTvReturnCar.getText().toString().trim()) && !TextUtils.isEmpty(mTvTakeCar.getText().toString().trim()))
                    mBtUseCar.setVisibility(View.VISIBLE);
                else
                    mBtUseCar.setVisibility(View.GONE);
            }
        });
        mTvTakeCar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every take-text change; onMarkerClick sets branchId before writing
                // the text, so retBranchId picks up the new id here while the box is ticked.
                if (mCbSame.isChecked()) {
                    mTvReturnCar.setText(s.toString());
                    retBranchId = branchId;
                }
                if (!TextUtils.isEmpty(mTvReturnCar.getText().toString().trim()) && !TextUtils.isEmpty(mTvTakeCar.getText().toString().trim()))
                    mBtUseCar.setVisibility(View.VISIBLE);
                else
                    mBtUseCar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each rent option sets its rent-type code and label, hides the option list, clears both
        // picks and reloads branches for the new type.
        switch (v.getId()) {
            case R.id.tv_1:
                mapSelector.setRentType("13");
                mTvRentTime.setText("日租");
                showRentTimeList(false);
                resetSelection();
                loadShopList();
                break;
            case R.id.tv_2:
                mapSelector.setRentType("14");
                mTvRentTime.setText("月租");
                resetSelection();
                showRentTimeList(false);
                loadShopList();
                break;
            case R.id.tv_3:
                mapSelector.setRentType("3");
                mTvRentTime.setText("季租");
                resetSelection();
                showRentTimeList(false);
                loadShopList();

                break;
            case R.id.tv_4:
                mTvRentTime.setText("半年租");
                mapSelector.setRentType("4");
                resetSelection();
                showRentTimeList(false);
                loadShopList();

                break;
            case R.id.tv_5:
                mTvRentTime.setText("年租");
                mapSelector.setRentType("5");
                resetSelection();
                showRentTimeList(false);
                loadShopList();
                break;
            case R.id.tv_rent_time:
                showRentTimeList(true);
                break;
            case R.id.bt_use_car: //立即订车
                // With no logged-in user id, the isMapFindCar flag is stored and the login screen
                // starts, and booking stops here.
                if (TextUtils.isEmpty(ServerApi.USER_ID)) {
                    SharedPreferences.Editor ed = sp.edit();
                    ed.putBoolean("isMapFindCar", true);
                    SpUtils.apply(ed);
                    LoginHelper.getInstance(getActivity().getApplication()).startLogin((Context) getActivity());
                    return;
                }
                checkAuthAndUseCar();
                break;
            case R.id.sdv_map_location: //定位到当前位置
                if (pageIndex == 4)
                    amap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(NumberParser.toDouble(sp.getString("map_lat", "-1")), NumberParser.toDouble(sp.getString("map_lng", "-1"))), 11));
                break;
            case R.id.ll_return_car://点击选择还车网点
                if (TextUtils.isEmpty(mTvTakeCar.getText().toString().trim()) && pageIndex == 4) {
                    ToastUtils.show(getActivity(), activity.getString(R.string.map_text_firsttake));
                    return;
                }
                // Asks FindBranchActivity for a return branch under request code 103, and
                // onActivityResult reads the reply; unticking the box first blanks the return
                // text.
                Bundle bundle = new Bundle();
                bundle.putString("vehBranchId", branchId);//传借车网点id
                bundle.putString("branchLat", sp.getString("map_lat", ""));
                bundle.putString("branchLng", sp.getString("map_lng", ""));
                bundle.putString("branchType", "2");//1 所有网点 2 借还车网点
                bundle.putString("branchCityId", "");
                bundle.putString("publishVehId", "");
                mCbSame.setChecked(false);
                startActivityForResult(FindBranchActivity.class, bundle, 103);
                break;
            case R.id.ll_take_car: //选择借车网点
                // The take-branch picker receives the current filter, and its reply comes back
                // under REQUEST_TAKE_BRANCH.
                Bundle bun = new Bundle();
                bun.putParcelable("mapSelector", mapSelector);
                bun.putString("publishVehId", "");
                startActivityForResult(FindBranchActivity.class, bun, AppConfig.REQUEST_TAKE_BRANCH);
                break;
            case R.id.rl_refresh:
                // Spins the refresh icon while the bottom panel is rebuilt, which reloads branches
                // unless LONG_TO_KEY is 1.
                startRefreshAnimation();
                updateBottomView();
                break;
            case R.id.btn_to_car:
                // A stored publishLongVehId of 0 opens the order detail for longOrderNo; any other
                // id opens the car controller with that id and the stored order fields.
                if (sp.getInt("publishLongVehId", 0) == 0) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("orderNo", sp.getString("longOrderNo", ""));
                    intent.putExtra("flag", 1);
                    intent.putExtra("status", 1);
                    intent.putExtra("orderType", sp.getInt("orderType", 0));
                    startActivity(intent);
                } else {
                    CarControllerActivity.start(getActivity(),
                            sp.getInt("publishLongVehId", 0),
                            sp.getString("longOrderNo", ""),
                            sp.getInt("orderType", 0),
                            sp.getInt("hourStatus", 0),
                            sp.getInt("isComeTakeCar", 0));
                }
                break;
        }
    }

    private void startRefreshAnimation() {
        mRlRefresh.setVisibility(View.VISIBLE);
        // One full turn takes 500 ms and repeats once, so the icon spins twice over about one
        // second at constant speed before the end listener runs.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mIvRefresh, "rotation", 0f, 360.0f);
        animator.setDuration(500);//动画时长
        animator.setRepeatCount(1);//重复次数
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                clearRefreshAnimation();
            }
        });
        animator.start();
    }

    private void clearRefreshAnimation() {
        mIvRefresh.clearAnimation();
    }

    private void showRentTimeList(boolean visible) {
        // Showing fades the list from 0 to 0.8 alpha in 500 ms; hiding fades it to 0 and only then
        // sets GONE. The null listener on show removes a hide listener left from an earlier fade,
        // so that listener cannot set GONE after the list is shown again.
        if (visible) {
            mLlRentTimeList.setAlpha(0);
            mLlRentTimeList.setVisibility(View.VISIBLE);
            mLlRentTimeList.animate().alpha(0.8f).setDuration(500).setListener(null);
        } else {
            mLlRentTimeList.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mLlRentTimeList.setVisibility(View.GONE);
                }
            });
        }
    }

    private void checkAuthAndUseCar() {
        //判断用户是否有实名认证
        UserRequest request = new UserRequest(
                ServerApi.USER_ID,
                ServerApi.TOKEN);
        // Fetches the user's status with the stored id and token; a reply of 2 opens
        // UseCarActivity with both branch names and ids, the filter, the take coordinates and the
        // stored map position, and any other value shows the real-name notice.
        mNetManager.getData(ServerApi.Api.USER_GET_STATUS, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object s, Call call, Response response) {
                try {
                    // The JSON number arrives as a Double; a null or non-numeric reply throws here
                    // and is only printed by the catch.
                    double auth = (Double) s;
                    Logger.debug("**************是否认证**************" + auth);
                    if (auth == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putString("takeCar", mTvTakeCar.getText().toString().trim());    //借车的位置
                        bundle.putString("returnCar", mTvReturnCar.getText().toString().trim());     //还车的位置
                        bundle.putString("branchId", branchId);         //借车网点的id
                        bundle.putString("retBranchId", retBranchId);    //还车网点的id
                        bundle.putParcelable("mapSelector", mapSelector);
                        bundle.putString("clickLat", clickLat);         //点击的标志物的lat
                        bundle.putString("clickLng", clickLng);         //点击的标志物的lng
                        bundle.putString("branchLat", sp.getString("map_lat", ""));
                        bundle.putString("branchLng", sp.getString("map_lng", ""));
                        startActivity(UseCarActivity.class, bundle);
                    } else {
                        if (pageIndex == 4)
                            ToastUtils.show(getActivity(), activity.getString(R.string.map_text_realname));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrors(String err_code, String err_msg) {
                if (pageIndex == 4)
                    ToastUtils.show(getActivity(), err_msg);
            }
        });
    }


    /**
     * 地图初始化
     */
    private void initMap() {
        // Registers this fragment for marker clicks and the load callback, hides the built-in
        // zoom, locate and scale controls, then turns on the location layer with the custom style.
        amap.setOnMarkerClickListener(this);
        amap.setOnMapLoadedListener(this);
        UiSettings uiSettings = amap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);      //隐藏缩放按钮
        uiSettings.setMyLocationButtonEnabled(false);  //隐藏定位按钮
        uiSettings.setScaleControlsEnabled(false);     //隐藏比例尺
        amap.setMyLocationType(1);
        setupLocationStyle();
    }

    /**
     * 设置位置Style
     */
    private void setupLocationStyle() {
// 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
// 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(
                BitmapDescriptorFactory.
                        fromResource(R.mipmap.ic_location_arrow));
        // Centres the arrow icon on the reported position.
        myLocationStyle.anchor(0.5f, 0.5f);
// 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.TRANSPARENT);
// 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
// 自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(0);
        myLocationStyle.myLocationType(5);
// 将自定义的 myLocationStyle 对象添加到地图上
        amap.setMyLocationStyle(myLocationStyle);
        amap.setMyLocationEnabled(true);
    }


    /**
     * 加载所有网点
     */
    public void loadShopList() {
        //默认选择还车网点
        if (!TextUtils.isEmpty(branchName)) {
            // Before the request returns, the texts are restored from the remembered names: take
            // gets branchName, and return gets branchName while ticked, otherwise retBranchName or
            // blank.
            mTvTakeCar.setText(branchName);
            if (mCbSame.isChecked())
                mTvReturnCar.setText(branchName);
            else if (!TextUtils.isEmpty(retBranchName))
                mTvReturnCar.setText(retBranchName);
            else mTvReturnCar.setText("");
        } else {
            mTvTakeCar.setText("");
            mTvReturnCar.setText("");
        }
        GetMapBranchRequest request = new GetMapBranchRequest(mapSelector.getRentType(),    //租车类型
                mapSelector.getPriceStart(),  //最低价
                mapSelector.getPriceEnd(),//最高价
                mapSelector.getCenter(),//当前城市中心点
                mapSelector.getCity(),//城市
                mapSelector.getGearBox(),//变速箱类型
                mapSelector.getVehType(),//车辆类型
                ""); //筛选变长条件
        // On success the server list replaces branches, its ids are appended to branchIds, the
        // extra return branch is added back, and markers are drawn only once the map has loaded.
        mNetManager.getData(ServerApi.Api.GET_SHOPLIST, request, new JsonCallback<MapData>(MapData.class) {
            @Override
            public void onSuccess(MapData o, Call call, Response response) {
                Logger.info("---MapLongFragment---地图数据：" + response.body().toString());
                if (o != null && o.getData() != null) {
                    branches = o.getData();
                    // An empty list still falls through, so the old markers are cleared and only
                    // the extra branch, if any, is drawn.
                    if (branches.size() == 0) {
                        if (pageIndex == 4)
                            ToastUtils.show(getActivity(), getActivity().getString(R.string.map_text_nodata));
                    }
                    for (MapData.DataBean dataBean : branches) {
                        branchIds.add(dataBean.getBranchId());
                    }
                    if (extraBranch != null) {
                        branches.add(extraBranch);
                    }
                    if (mapLoaded)
                        addMarkersToMap(branches, branchId, retBranchId);
                }
            }

            @Override
            public void onErrors(String err_code, String err_msg) {
                if (pageIndex == 4)
                    ToastUtils.show(getActivity(), err_msg);
            }
        });
    }

    @Override
    public void onMapLoaded() {
        // Draws whatever branches are already held, covering a reply that arrived before the map
        // finished loading.
        mapLoaded = true;
        addMarkersToMap(branches, branchId, retBranchId);
    }

    /**
     * 添加网点
     */
    private void addMarkersToMap(List<MapData.DataBean> markerList, String takeCarId, String returnCarId) {
        // Redraws from scratch: clears the map, destroys the tracked markers, then adds one marker
        // per branch whose parsed coordinates are both non-zero.
        Logger.info("---MapLongFragment--addMarkersToMap---markerList" + markerList.size() + "--take:" + takeCarId + "---return:" + returnCarId);
        amap.clear(true);
        for (Marker marker : markers) marker.destroy();
        markers.clear();
        for (MapData.DataBean dataBean : markerList) {
            BitmapDescriptor mapMarkerView;
            if (dataBean.getBranchId().equals(takeCarId)) {
                mapMarkerView = BitmapDescriptorFactory.fromView(createMarkerView(R.mipmap.ic_dropoff));
            } else if (dataBean.getBranchId().equals(returnCarId)) {
                mapMarkerView = BitmapDescriptorFactory.fromView(createMarkerView(R.mipmap.ic_dropoff));
            } else {
                mapMarkerView = BitmapDescriptorFactory.fromView(createMarkerView(R.mipmap.ic_dropoff));
            }
            double lat = ValueOfUtils.stringToDouble(dataBean.getLat());
            double lng = ValueOfUtils.stringToDouble(dataBean.getLng());
            // A branch with either coordinate equal to 0.0 gets no marker but stays in the list.
            if (lat != 0.0 && lng != 0.0) {
                Marker marker = amap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .position(new LatLng(lat, lng))
                        .icon(mapMarkerView));
                // The branch rides on the marker so onMarkerClick can cast it back.
                marker.setObject(dataBean);
                markers.add(marker);
            }
        }
    }

    private View createMarkerView(int resId) {
        // Inflates the marker layout and sets the given image into its drawee;
        // BitmapDescriptorFactory.fromView then turns the view into an icon bitmap.
        View v = View.inflate(activity, R.layout.map_marker, null);
        SimpleDraweeView sdv = (SimpleDraweeView) v.findViewById(R.id.sdv_map_marker);
        sdv.setImageResource(resId);
        return v;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A tap on a marker also closes an open rent-option list.
        if (mLlRentTimeList.getVisibility() == View.VISIBLE)
            showRentTimeList(false);
        MapData.DataBean branch = (MapData.DataBean) marker.getObject();
        // Tapping the extra off-list return branch is refused only when pageIndex is 4; returning
        // true marks the click as handled so the map's default marker handling is skipped.
        if (extraBranch != null && extraBranch.getBranchId().equals(branch.getBranchId()) && pageIndex == 4) {
            ToastUtils.show(getActivity(), activity.getString(R.string.map_text_denied));
            return true;
        }
        if (!branchIds.contains(retBranchId)) {
            if (extraBranch != null) {
                branches.remove(extraBranch);
                extraBranch = null;
            }
        }
        // The branch becomes the take choice; branchId is set before the text so the take-text
        // watcher copies the new id to retBranchId while ticked, and ticking mCbSame, if it was
        // unticked, mirrors it and recentres.
        branchId = branch.getBranchId();
        branchName = branch.getBranchName();
        mTvTakeCar.setText(branch.getBranchName());
        clickLat = branch.getLat();
        clickLng = branch.getLng();
        mCbSame.setChecked(true);
        addMarkersToMap(branches, branchId, retBranchId);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply is read for extras; any other result clears the side that was
        // being picked.
        if (resultCode == BaseActivity.RESULT_OK) {
            //结果数据
            String lat = data.getStringExtra("branchLat");
            String lng = data.getStringExtra("branchLng");

            // A return pick outside the loaded list is stored as extraBranch and appended so it
            // gets a marker, while a listed one needs nothing more.
            if (requestCode == 103) {       //还车网点结果返回
                retBranchId = data.getStringExtra("branchId");
                retBranchName = data.getStringExtra(AppConfig.BRANCH_NAME);
                if (!"-1".equals(retBranchId)) {
                    if (branchIds.contains(retBranchId))
                        return;
                    extraBranch = new MapData.DataBean(retBranchId, retBranchName, lat, lng, "", "", retBranchName);
                    branches.add(extraBranch);
                }

            } else if (requestCode == AppConfig.REQUEST_TAKE_BRANCH) {  //借车网点结果返回
                // The take pick always updates id, name and coordinates. If unlisted it is
                // appended to branches but, unlike the return pick, not kept as extraBranch, so
                // the next server reload drops it.
                branchId = data.getStringExtra("branchId");
                branchName = data.getStringExtra(AppConfig.BRANCH_NAME);
                clickLat = lat;
                clickLng = lng;
                if (branchIds.contains(branchId)) return;
                branches.add(new MapData.DataBean(branchId, branchName, lat, lng, "", "", branchName));
            }
        } else {
            if (requestCode == 103) {
                retBranchId = "-1";
                retBranchName = "";
            } else if (requestCode == AppConfig.REQUEST_TAKE_BRANCH) {
                branchId = "-1";
                branchName = "";
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locationChange(MessageEvent event) {
        // Handles three event tags on the main thread; other tags are ignored.
        switch (event.getTag()) {
            case "NewMainActivity_location_change":
                // A payload of "1" moves the filter to the stored city, recentres the camera and
                // rebuilds the bottom panel.
                if ("1".equals((String) event.getT())) {
                    mapSelector.setCity(String.valueOf(sp.getInt(AppConfig.CITY_ID, 0)));
                    moveCameraToCity();
                    updateBottomView();
                }
                break;
            case "page_index":
                // Any index other than 4 resets the rent type, its label and both picks, and
                // blanks both texts.
                pageIndex = (int) event.getT();
                if (pageIndex != 4) {
                    mapSelector.setRentType("1");
                    mTvRentTime.setText("日租");
                    resetSelection();
                    mTvTakeCar.setText("");
                    mTvReturnCar.setText("");
                }
                break;
            case "EVENT_BUS_MAP_REFRESH":
                if (pageIndex == 4)
                    updateBottomView();
                break;

        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Map taps only close an open rent-option list.
        if (mLlRentTimeList.getVisibility() == View.VISIBLE)
            showRentTimeList(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Forwards creation and the saved state to the map view, which expects its lifecycle calls
        // to follow the fragment's.
        mMapView.onCreate(savedInstanceState);
        Logger.debug("---MapLongFragment------onViewCreated");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes and pauses the map view in step with the fragment.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the map view's resources along with the fragment.
        mMapView.onDestroy();
        Logger.debug("---MapLongFragment------onDestroy");
        // Ends the EventBus subscription made in initView so no events reach the destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view store its own state in the fragment's bundle.
        mMapView.onSaveInstanceState(outState);
        Logger.debug("---MapLongFragment------onDestroy");
    }
}
