/*
 * Lets a signed-in user request a car: pick pickup and drop-off points on a map screen, choose a
 * time, a vehicle type and a contact number, see an estimated fare, then post the order and open
 * the waiting screen. A signed-out user gets only the phone-call option. The EventBus events for
 * page switches, login, logout and location change all lead to refreshState. refreshState reloads
 * vehicle types, starts location, builds the order dialog and attaches text watchers. The
 * coordinates and the selected type id are fields shared by the location callback, the map-screen
 * results, and the fare and order requests.
 */
package com.quavero.mtchx.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.services.core.LatLonPoint;
import com.garsanex.braretix.location.bean.LocationInfo;
import com.garsanex.braretix.map.callback.GeocodeCallback;
import com.garsanex.braretix.location.callback.LocationCallback;
import com.garsanex.braretix.map.search.CityLocator;
import com.garsanex.braretix.location.helper.LocationHelper;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.timeselector.TimeSelector;
import com.garsanex.utils.Logger;
import com.garsanex.utils.TimeUtils;
import com.garsanex.utils.ToastUtils;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.AppConfig;
import com.quavero.mtchx.activity.CallCarMapActivity;
import com.quavero.mtchx.activity.SelectCarTypeActivity;
import com.quavero.mtchx.activity.WaitCarActivity;
import com.quavero.mtchx.adapter.CarTypeAdapter;
import com.meituan.passport.UserCenter;
import com.quavero.mtchx.base.BaseFragment;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.CallCarRequest;
import com.quavero.mtchx.net.request.GetCallCarPriceRequest;
import com.quavero.mtchx.net.request.SelectCarRequest;
import com.quavero.mtchx.net.result.CallMessage;
import com.quavero.mtchx.net.result.MessageEvent;
import com.quavero.mtchx.net.result.WaitCarParams;
import com.quavero.mtchx.view.citypicker.data.CityPicker;
import com.meituan.smartcar.utils.ValueOfUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class CallCarFragment extends BaseFragment {

    @BindView(R.id.gv_cartype)
    GridView gv_cartype;
    @BindView(R.id.ll_want_car)
    LinearLayout ll_want_car;
    @BindView(R.id.ll_phone_car)
    LinearLayout ll_phone_car;
    @BindView(R.id.tv_start)
    TextView tv_start;
    @BindView(R.id.tv_end)
    TextView tv_end;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.ll_call_other)
    LinearLayout mLlOtherCarType;
    @BindView(R.id.tv_call_price)
    TextView callPrice;
    @BindView(R.id.ll_call_price)
    LinearLayout llCallPrice;
    @BindView(R.id.ll_empty)
    LinearLayout mEmpty;
    @BindView(R.id.space)
    Space mSpace;

    /**
     * Shared location helper; it is replaced on each refreshState, and its callback is set after
     * location has already started.
     */
    private LocationHelper locationHelper;
    private String locationCity;
    /**
     * start* hold the located or geocoded city point that centres the pickup map; pickup* and
     * dest* are the points sent with fare and order requests, and stay 0.0 until set.
     */
    private double startLatitude, startLongitude,pickupLatitude,pickupLongitude,destLatitude ,destLongitude;
    /**
     * customerMobile is the number dialed by phone-call; selectedBrandName tracks the chosen
     * type's brand name.
     */
    private String customerMobile, selectedBrandName;
    private AlertDialog orderDialog;

    /**
     * typeNames is the full server list and is null until the first successful load.
     * displayedTypes holds at most its first three entries. It is the same list object given to
     * the adapter, so it is changed in place.
     */
    private List<CallMessage.TypeNameBean> typeNames, displayedTypes = new ArrayList<>();
    private CarTypeAdapter carTypeAdapter;
    /**
     * selectedIndex is the grid slot last tapped; pageIndex is the last value from a "page_index"
     * event, 0 until one arrives.
     */
    private int selectedIndex = 0, pageIndex;
    private boolean loaded = true;
    /**
     * Sent with fare and order requests; it is empty until a type list with at least one entry
     * loads.
     */
    private String companyVehicleTypeId = "";

    @Override
    public Integer getLayoutView() {
        return R.layout.fragment_call_call;
    }

    /**
     * All six views route clicks to this fragment's onClick; refreshState later switches
     * clickability on or off for the pickers.
     */
    @Override
    protected void initData() {
        ll_want_car.setOnClickListener(this);
        ll_phone_car.setOnClickListener(this);
        tv_start.setOnClickListener(this);
        tv_end.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        mLlOtherCarType.setOnClickListener(this);
    }

    /**
     * Resets the whole screen for the current login state. Signed in, it loads types for the
     * stored city and enables the pickers. Signed out, it disables them and fills the phone field
     * with a notice, and it also offers login when pageIndex is 5. Both branches then restart
     * location, build a new order dialog, attach watchers, reset the time to now and check for an
     * unfinished order.
     */
    private void refreshState(){
        if(rentalApplication.isLoggedIn()){
            loadCarTypes("");
            mEmpty.setVisibility(View.GONE);
            mSpace.setVisibility(View.GONE);
            gv_cartype.setVisibility(View.VISIBLE);
            tv_start.setClickable(true);
            tv_end.setClickable(true);
            mTvTime.setClickable(true);
            mLlOtherCarType.setClickable(true);
        }else{
            mEmpty.setVisibility(View.VISIBLE);
            mSpace.setVisibility(View.VISIBLE);
            gv_cartype.setVisibility(View.GONE);
            tv_start.setClickable(false);
            tv_end.setClickable(false);
            mTvTime.setClickable(false);
            mLlOtherCarType.setClickable(false);
            // Filling the phone field keeps it from being empty while signed out.
            et_phone.setText("未登录状态请使用电话叫车");
            if(pageIndex == 5){
                showLoginDialog();
            }
        }
        initLocation();
        initOrderDialog();
        addTextWatcher(tv_end);
        addTextWatcher(tv_start);
        addTextWatcher(et_phone);
        addTextWatcher(mTvTime);
        // Set after the watchers are attached, so this change already re-evaluates the call
        // button.
        String currentTime = TimeUtils.formatTime(System.currentTimeMillis());
        mTvTime.setText(currentTime);
        checkPendingOrder();
    }

    /**
     * Only the stored flag value 1, together with pageIndex 5, opens the dialog; with no stored
     * value, 0 is read.
     */
    private void checkPendingOrder(){
        // 如果在叫车页面 并且已经发布了但未完成的订单
        if(pageIndex == 5 && sp.getInt("isCallOrder",0) == 1){
            showPendingOrderDialog();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // 注册eventBus
        EventBus.getDefault().register(this);
    }

    /**
     * An empty brandId sends the stored city id instead, 0 when none is stored; for example,
     * stored id 12 and brandId "" sends "12". onActivityResult passes a city id here directly.
     */
    private void loadCarTypes(String brandId) {
        SelectCarRequest request = new SelectCarRequest(ServerApi.USER_ID,ServerApi.TOKEN,TextUtils.isEmpty(brandId) ? ""+sp.getInt(AppConfig.SP_CITY_ID,0) : brandId);
        mNetManager.getData(ServerApi.Api.GET_BRANDLIST, request, new JsonCallback<CallMessage>(CallMessage.class) {
            @Override
            public void onSuccess(CallMessage response, Call call, Response httpResponse) {
                // The list is cleared before the null check, so a response without a type list
                // leaves the grid empty and refreshPrice hides the price row.
                displayedTypes.clear();
                if(response != null && response.getTypeName() != null ){
                    typeNames = response.getTypeName();
                    // Caps the grid at three: a list of 5 shows entries 0 to 2, and a list of 2
                    // shows both.
                    for (int i = 0; i < (typeNames.size() > 3 ? 3 : typeNames.size()); i++) {
                        displayedTypes.add(typeNames.get(i));
                    }
                    et_phone.setText(response.getMobile());
                    // With at least one entry, the first shown type becomes the default selection;
                    // ""+ turns its id into the string the requests expect.
                    if(displayedTypes.size() > 0){
                        selectedBrandName = displayedTypes.get(0).getBrandName();
                        companyVehicleTypeId = ""+displayedTypes.get(0).getCompanyVehicleTypeId();
                        mEmpty.setVisibility(View.GONE);
                        mSpace.setVisibility(View.GONE);
                        gv_cartype.setVisibility(View.VISIBLE);
                    }else{
                        mEmpty.setVisibility(View.VISIBLE);
                        mSpace.setVisibility(View.VISIBLE);
                        gv_cartype.setVisibility(View.GONE);
                    }
                    customerMobile = response.getCustomerMobile();
                    // A new adapter is built on each load. A tap stores the slot and type, then
                    // fetches a new fare.
                    carTypeAdapter = new CarTypeAdapter(activity, displayedTypes, 0) {
                        @Override
                        public void onTypeSelected(int index) {
                            selectedIndex = index;
                            selectedBrandName = displayedTypes.get(index).getBrandName();
                            companyVehicleTypeId = ""+displayedTypes.get(index).getCompanyVehicleTypeId();
                            refreshPrice();
                        }
                    };
                    gv_cartype.setAdapter(carTypeAdapter);
                }
                // Runs even when the response had no list, so an empty type set hides the price
                // row.
                refreshPrice();
            }
            @Override
            public void onErrors(String errorCode, String msg) {
            }
        });
    }

    /**
     * 刷新预估价格
     */
    private void refreshPrice(){
        // The fare is requested only when the start, end and phone texts are all non-empty and at
        // least one type is displayed. Otherwise the price row is hidden and the spacer is shown.
        if (TextUtils.isEmpty(tv_start.getText().toString().trim()) || TextUtils.isEmpty(tv_end.getText().toString().trim()) ||
                TextUtils.isEmpty(et_phone.getText().toString().trim()) || displayedTypes.size() == 0) {
            llCallPrice.setVisibility(View.GONE);
            mSpace.setVisibility(View.VISIBLE);
        } else {
            llCallPrice.setVisibility(View.VISIBLE);
            mSpace.setVisibility(View.GONE);
            // Points are sent as "longitude,latitude", destination first; for example, dest lng
            // 116.4 and lat 39.9 become "116.4,39.9".
            GetCallCarPriceRequest request = new GetCallCarPriceRequest(destLongitude+","+destLatitude,pickupLongitude+","+pickupLatitude,companyVehicleTypeId,
                    ServerApi.TOKEN, ServerApi.USER_ID);
            mNetManager.getData(ServerApi.Api.ESTIMATED_COST, request, new JsonCallback<Object>(Object.class) {
                @Override
                public void onSuccess(Object response, Call call, Response httpResponse) {
                    try {
                        // Only a response that casts to double updates the text; anything else
                        // throws, is caught, and leaves the previous price shown.
                        double cost = (double) response ;
                        callPrice.setText(""+cost);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrors(String errorCode, String msg) {
                    if(pageIndex == 5){
                        ToastUtils.show(activity,msg);
                    }
                }
            });
        }
    }

    /**
     * Each watcher re-checks the call button after every edit of its field.
     */
    private void addTextWatcher(TextView editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCallButton();
            }
        });
    }

    /**
     * The button is enabled only when all four texts are non-empty and the full typeNames list is
     * non-empty. The listener is re-set because clickability was turned off in the other branch.
     */
    public void updateCallButton() {
        if (!TextUtils.isEmpty(tv_end.getText().toString().trim()) &&
                !TextUtils.isEmpty(et_phone.getText().toString().trim()) &&
                !TextUtils.isEmpty(tv_start.getText().toString().trim())&&
                !TextUtils.isEmpty(mTvTime.getText().toString().trim())&&
                typeNames != null && typeNames.size() > 0) {
            ll_want_car.setBackgroundColor(getResources().getColor(R.color.master_color));
            ll_want_car.setClickable(true);
            ll_want_car.setOnClickListener(this);
        } else {
            ll_want_car.setBackgroundColor(getResources().getColor(R.color.btn_background));
            ll_want_car.setClickable(false);
        }
    }

    /**
     * The first fix ends location updates. If the fix is in the stored city, matched by cityName,
     * its point and address become the pickup. Otherwise the stored city name is geocoded, its
     * point becomes the pickup and the start text is cleared, so the user must pick one.
     */
    private void initLocation() {
        // 初始化定位
        locationHelper = LocationHelper.getInstance(activity);
        locationHelper.startLocation();
        // 设置回调
        locationHelper.setLocationCallback(new LocationCallback() {
            @Override
            public void onLocated(LocationInfo childCityInfo) {
                Logger.debug("city----" + childCityInfo.toString());
                // The stored name falls back to the default-city string when nothing is saved.
                if (sp.getString(AppConfig.SP_CITY_NAME, getString(R.string.cc_sp_defaultcity)).equals(childCityInfo.cityName)) {// 如果定位到的城市是所选城市
                    locationCity = childCityInfo.city;
                    startLatitude = childCityInfo.latitude;
                    startLongitude = childCityInfo.longitude;
                    pickupLongitude = startLongitude;
                    pickupLatitude = startLatitude;
                    tv_start.setText(childCityInfo.address);
                } else {// 定位城市与所选城市不同
                    CityLocator.getInstance().geocodeCity(activity, sp.getString(AppConfig.SP_CITY_NAME, getString(R.string.cc_sp_defaultcity)), new GeocodeCallback() {
                        @Override
                        public void onGeocodeResult(LatLonPoint latLonPoint) {
                            locationCity = sp.getString(AppConfig.SP_CITY_NAME, getString(R.string.cc_sp_defaultcity));
                            startLatitude = latLonPoint.getLatitude();
                            startLongitude = latLonPoint.getLongitude();
                            pickupLongitude = startLongitude;
                            pickupLatitude = startLatitude;
                            tv_start.setText("");
                        }
                    });
                }
                // Runs as soon as the geocode is requested, not after its result arrives.
                locationHelper.stopLocation();
            }
            @Override
            public void onCityChanged(LocationInfo cityInfo) {
            }

            @Override
            public void onLocationError(int errorCode) {
            }
        });
    }

    /**
     * Request codes 0x72 and 0x73 open the map screen for pickup and drop-off, and 0x71 opens the
     * type picker; onActivityResult tells them apart by these codes.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_start: // 选择上车地点
                Bundle bundele = new Bundle();
                bundele.putString("locationCity", locationCity); // 我的位置信息
                bundele.putDouble("latitue", startLatitude);
                bundele.putDouble("longitude", startLongitude);
                bundele.putString("hint",getResources().getString(R.string.select_location));
                bundele.putBoolean("isStart",true);
                startActivityForResult(CallCarMapActivity.class, bundele, 0x72);
                break;
            case R.id.tv_end: // 选择下车地点
                Bundle bundele1 = new Bundle();
                // The drop-off screen gets the pickup address under "locationCity" and the chosen
                // pickup point, not the located start point.
                bundele1.putString("locationCity", tv_start.getText().toString().trim()); // 我的位置信息
                bundele1.putDouble("latitue", pickupLatitude);
                bundele1.putDouble("longitude", pickupLongitude);
                bundele1.putString("hint",getResources().getString(R.string.select_location_down));
                bundele1.putBoolean("isStart",false);
                Logger.debug("--latitude:--"+ pickupLatitude +",longtitude:"+pickupLongitude);
                startActivityForResult(CallCarMapActivity.class, bundele1, 0x73);
                break;
            case R.id.tv_time:
                showTimePicker();
                break;
            case R.id.ll_call_other:
                if (typeNames == null || typeNames.size() <= 0){
                    if(pageIndex == 5){
                        ToastUtils.show(activity,getString(R.string.cc_text_nocartype));
                    }
                }else {
                    startActivityForResult(SelectCarTypeActivity.class, 0x71);
                }
                break;
            case R.id.ll_want_car:
                // Only a trimmed number of exactly 11 characters posts the order; for example,
                // "13800000000" passes, and the characters are not checked for digits.
                if (et_phone.getText().toString().trim().toCharArray().length == 11) {
                    callCar();
                }else {
                    if(pageIndex == 5){
                        ToastUtils.showRes(activity,R.string.error_phonenumber);
                    }
                }
                break;
            case R.id.ll_phone_car: // 电话叫车
                // Replaces the number stored by loadCarTypes with the saved preference. When it is
                // empty and pageIndex is not 5, the dialog still opens with an empty number.
                customerMobile = sp.getString("CUSTOMER_MOBIE","");
                if(TextUtils.isEmpty(customerMobile) && pageIndex == 5){
                    ToastUtils.show(activity,getString(R.string.cc_text_refurbish));
                }else{
                    showCallPhoneDialog();
                }
                break;
        }

    }

    /**
     * Rebuilt on each refreshState; a touch outside cannot dismiss it.
     */
    private void initOrderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(LayoutInflater.from(activity).inflate(R.layout.dialog_order_alert, null));
        orderDialog = builder.create();
        orderDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 显示时间选择器
     */
    private void showTimePicker(){
        // The range runs from now to three days later at 23:59. MONTH is zero-based, hence +1, and
        // three is added to the day of month; for example, day 10 gives 13.
        Calendar calendar = Calendar.getInstance();
        String beginTime = TimeUtils.formatTime(System.currentTimeMillis());
        String endTime = calendar.get(Calendar.YEAR) + "-" +
                (calendar.get(Calendar.MONTH)+1)+ "-" +
                (calendar.get(Calendar.DAY_OF_MONTH)+3)+" 23:59";
        TimeSelector timeSelector = new TimeSelector(activity, new TimeSelector.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(String time) {
                mTvTime.setText(time);
            }
        }, beginTime, endTime);

        timeSelector.setLoop(false);
        timeSelector.setTitle(getString(R.string.cc_text_calltime));
        timeSelector.show();
    }

    // 发布叫车信息
    private void callCar() {
        // The picked time gets ":00" appended as seconds; coordinates are sent as plain double
        // strings.
        CallCarRequest request = new CallCarRequest(et_phone.getText().toString().trim(),tv_start.getText().toString().trim(),
                tv_end.getText().toString().trim(),mTvTime.getText().toString().trim()+":00",ServerApi.USER_ID,companyVehicleTypeId,
                pickupLatitude+"" ,pickupLongitude+"", destLatitude+"", destLongitude+"","AA");

        mNetManager.getData(ServerApi.Api.CALL_CAR, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object response, Call call, Response httpResponse) {
                try {
                    // The server result must be the order id string; a failed cast is caught, and
                    // then no broadcast or navigation happens.
                    String orderId = (String) response;

                    Intent intent = new Intent();
                    // Tells listeners of ACTION_REFRESH_HOME to reload before the waiting screen
                    // opens.
                    intent.setAction(AppConfig.ACTION_REFRESH_HOME);
                    intent.putExtra("refreshHome",true);
                    activity.sendBroadcast(intent);
                    // The dialog is shown and dismissed within this callback, around the start of
                    // the waiting screen.
                    orderDialog.show();
                    Bundle bundles = new Bundle();
                    WaitCarParams param = new WaitCarParams(tv_start.getText().toString().trim(),pickupLatitude, pickupLongitude);
                    WaitCarParams endParam = new WaitCarParams(tv_end.getText().toString().trim(),destLatitude, destLongitude);
                    bundles.putParcelable("startParam", param);
                    bundles.putParcelable("endParam", endParam);
                    bundles.putString("orderId", orderId);
                    startActivity(WaitCarActivity.class, bundles);
                    orderDialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrors(String errorCode, String msg) {
                if(pageIndex == 5){
                    ToastUtils.show(activity,msg);
                }
            }
        });
    }

    /**
     * The dialog must be shown before its window content is replaced with the custom layout. OK
     * asks for call permission and then closes it.
     */
    private void showCallPhoneDialog(){
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        dialog.getWindow().setContentView(root);
        TextView tvAlertInfo = (TextView) root.findViewById(R.id.tv_dialog_message);
        Button btnCancel = (Button) root.findViewById(R.id.dialog_cancel);
        Button btnOk = (Button) root.findViewById(R.id.dialog_ok);
        ImageView ivTitle = (ImageView) root.findViewById(R.id.iv_dialog_title);
        ivTitle.setImageResource(R.mipmap.ic_laugh_d);
        tvAlertInfo.setText("是否确认拨打号码："+customerMobile);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCallPermission();
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * ACTION_CALL dials without user confirmation and needs CALL_PHONE. It is reached only after
     * the permission check passes or is granted.
     */
    private void dialPhone() {
        Uri uri = Uri.parse("tel:" + customerMobile);
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    // 请求拨打电话的权限
    private void requestCallPermission() {
        String perm = Manifest.permission.CALL_PHONE;
        if (EasyPermissions.hasPermissions(activity, perm)) {
            dialPhone();
        } else {
            EasyPermissions.requestPermissions(this, "叫车" + getString(R.string.request_call_phone_permission), 0, perm);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        dialPhone();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        showSettingsDialog(perms, "叫车" + getString(R.string.request_call_phone_permission));
    }

    /**
     * 显示跳转系统设置对话框
     */
    public void showSettingsDialog(List<String> perms, String rejectTips){
        // 判断用户是否勾选了不再提示
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this ,rejectTips)
                    .setTitle("权限请求")
                    .setPositiveButton("设置")
                    .setNegativeButton("取消",new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .build().show();
        }
    }

    private void showLoginDialog(){
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        dialog.getWindow().setContentView(root);
        TextView tvAlertInfo = (TextView) root.findViewById(R.id.tv_dialog_message);
        Button btnCancel = (Button) root.findViewById(R.id.dialog_cancel);
        Button btnOk = (Button) root.findViewById(R.id.dialog_ok);
        ImageView ivTitle = (ImageView) root.findViewById(R.id.iv_dialog_title);
        ivTitle.setImageResource(R.mipmap.ic_laugh_d);
        tvAlertInfo.setText("当前为未登录状态，是否立即登录");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login starts from the hosting activity, cast to Context as startLogin takes it.
                UserCenter.getInstance(
                        getActivity()
                                .getApplication())
                        .startLogin((Context) getActivity());
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == 0x71){ // 选择车型
                // Position arrives as a string extra and is parsed; the chosen type replaces the
                // slot at selectedIndex. For example, with 5 types, selectedIndex 1 and position
                // 4, the grid becomes [t0, t4, t2].
                int position = Integer.parseInt(data.getStringExtra("position"));
                selectedBrandName = typeNames.get(position).getBrandName();
                companyVehicleTypeId = ""+typeNames.get(position).getCompanyVehicleTypeId();
                carTypeAdapter.setSelectedIndex(selectedIndex);
                displayedTypes.clear();
                for (int i = 0; i < (typeNames.size() > 3 ? 3 : typeNames.size()); i++) {
                    if (i != selectedIndex){
                        displayedTypes.add(typeNames.get(i));
                    }else {
                        displayedTypes.add(typeNames
                                .get(position));
                    }
                }
                // displayedTypes is the adapter's own list, so a notify is enough to redraw it.
                carTypeAdapter.notifyDataSetChanged();
                refreshPrice();
            }else {
                String location = data.getStringExtra("select_location");
                // Coordinates default to -1 when absent; keyDown true means the map screen was
                // left with back, so the fields stay unchanged.
                double curLatitude = data.getDoubleExtra("lat", -1);
                double curLongitude = data.getDoubleExtra("lng", -1);
                String cityName = data.getStringExtra("cityName");
                boolean keyDown = data.getBooleanExtra("keyDown",false);// 是否按回退键

                if(!keyDown){
                    switch (requestCode){ // 选择上车地点
                        case 0x72:
                            pickupLatitude = curLatitude;
                            pickupLongitude = curLongitude;
                            tv_start.setText(location);
                            // A new pickup reloads types for that city's id, and that load also
                            // refreshes the fare.
                            CityPicker cityPicker = new CityPicker(activity);
                            loadCarTypes("" + cityPicker.getCityId(cityName));
                            break;
                        case 0x73: // 选择下车地点
                            destLatitude = curLatitude;
                            destLongitude = curLongitude;
                            tv_end.setText(location);
                            // A new drop-off only needs a fare refresh; the type list stays.
                            refreshPrice();
                            break;
                    }
                }

            }
        }
    }

    /**
     * 显示是否立即查看未完结订单
     */
    private void showPendingOrderDialog(){
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        dialog.getWindow().setContentView(root);
        TextView tvAlertInfo = (TextView) root.findViewById(R.id.tv_dialog_message);
        Button btnCancel = (Button) root.findViewById(R.id.dialog_cancel);
        Button btnOk = (Button) root.findViewById(R.id.dialog_ok);
        ImageView ivTitle = (ImageView) root.findViewById(R.id.iv_dialog_title);
        ivTitle.setImageResource(R.mipmap.ic_laugh_d);
        tvAlertInfo.setText("当前有未完结叫车订单，是否立即查看？");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundles = new Bundle();
                WaitCarParams param = new WaitCarParams(sp.getString("getStartAddress",""),ValueOfUtils.stringToDouble(sp.getString("getStartLat","")), ValueOfUtils.stringToDouble(sp.getString("getStartLng","")));
                WaitCarParams endParam = new WaitCarParams(sp.getString("getEndAddress",""),ValueOfUtils.stringToDouble(sp.getString("getEndLat","")),ValueOfUtils.stringToDouble(sp.getString("getEndLng","")));
                bundles.putParcelable("startParam", param);
                bundles.putParcelable("endParam", endParam);
                bundles.putString("orderId", sp.getString("getCallOrderId",""));
                startActivity(WaitCarActivity.class, bundles);
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消注册eventBus
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locationChange(MessageEvent event){
        switch (event.getTag()){
            case "LoginActivity_login_out" :
                Logger.log("EVENT_BUS_LOGIN_OUT");
                refreshState();
                break;

            case "LoginActivity_login_in":
                refreshState();
                break;

            case "page_index" : // page切换eventbus
                pageIndex = (int) event.getT();
                if(pageIndex == 5){
                    refreshState();
                }
                break;
            case "NewMainActivity_location_change":
                refreshState();
                break;
        }
    }
}
