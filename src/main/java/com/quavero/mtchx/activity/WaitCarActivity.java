/*
 * Shows a placed ride order while it is in progress: start and end markers on an AMap, a driver
 * panel, a route and a time estimate. initData reads the order from the launching intent and
 * starts refreshTask, which asks the server for the order status every three seconds. Each reply
 * replaces waitStatus and status, and the switch on status picks the visible panel, the texts and
 * which route to draw. The same status field decides what the bottom button does in onClick: start
 * the trip, end it and pay, or show a notice. Payment results come back through onActivityResult
 * or the ACTION_PAY_RESULT broadcast, and polling stops on a finished status or in onDestroy.
 */
package com.quavero.mtchx.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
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
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.garsanex.braretix.map.callback.GeocodeCallback;
import com.garsanex.braretix.map.search.CityLocator;
import com.garsanex.braretix.util.LoadingManager;
import com.garsanex.braretix.util.NumberParser;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.Logger;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.AppConfig;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.AskForInvoiceRequest;
import com.quavero.mtchx.net.request.CancelNetOrderRequest;
import com.quavero.mtchx.net.request.FinishUseRequest;
import com.quavero.mtchx.net.request.IdRequest;
import com.quavero.mtchx.net.result.CallDetailBean;
import com.quavero.mtchx.net.result.WaitCarParams;
import com.quavero.mtchx.net.result.WaitStatusBean;
import com.sankuai.meituan.zcmap.map.impl.amap.overlay.DriveRouteOverlay;
import com.sankuai.meituan.zcmap.map.impl.amap.overlay.RouteOverlay;
import com.meituan.smartcar.utils.ValueOfUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Also serves as the map's LocationSource. The map calls activate and deactivate, and the location
 * client reports fixes back through onLocationChanged, which forwards them to the map's listener.
 */
public class WaitCarActivity extends BaseActivity implements AMapLocationListener, LocationSource {
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.sdv_waitcar_pay)
    SimpleDraweeView sdvWaitCarPay;
    @BindView(R.id.tv_right)
    TextView tvRight;

    //地图
    @BindView(R.id.mv_map)
    MapView mMapView;
    @BindView(R.id.sdv_location)
    SimpleDraweeView sdvLocation;
    /**
     * Fetched once in initData. setupMap has to run on it before markers are added or routes are
     * drawn.
     */
    private AMap aMap;
    /**
     * Set by the map in activate and cleared in deactivate. onLocationChanged ignores every fix
     * while it is null.
     */
    private OnLocationChangedListener locationChangedListener;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    @BindView(R.id.tv_status)
    TextView mStatus;
    @BindView(R.id.ll_wait_waiting)
    LinearLayout llWaitWaiting;
    @BindView(R.id.ll_wait_reply)
    LinearLayout llWaitReply;

    @BindView(R.id.tv_wait_number)
    TextView tvWaitNumber;
    @BindView(R.id.tv_wait_driver)
    TextView tvWaitDriver;
    @BindView(R.id.sdv_wait_call)
    SimpleDraweeView sdvWaitCall;
    @BindView(R.id.tv_wait_start)
    TextView tvWaitStart;
    @BindView(R.id.tv_wait_end)
    TextView tvWaitEnd;
    @BindView(R.id.tv_wait_time)
    TextView tvWaitTime;
    @BindView(R.id.tv_wait_pay)
    TextView tvWaitPay;
    @BindView(R.id.tv_wait_details)
    TextView tvWaitDetails;
    @BindView(R.id.ll_wait_final)
    LinearLayout llWaitFinal;
    /**
     * Created and registered in initData and unregistered in onDestroy; the two calls must stay
     * paired.
     */
    private StatusReceiver statusReceiver;
    /**
     * Filled from the same "orderId" extra as orderId. Only showCallDetail sends it.
     */
    private String orderNo;

    /**
     * 广播接收
     */
    private class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast overwrites paySuccess. A false extra, or a missing one, which
            // defaults to false, clears an earlier success; only a true value changes the status
            // text.
            paySuccess = intent.getBooleanExtra("isSuccess", false);
            if (paySuccess) {
                mStatus.setText(R.string.wc_tv_end);
            }
        }
    }


    //是否已支付
    private boolean paySuccess;
    //订单状态
    private int status = 0;
    //订单号
    private String orderId;
    private AlertDialog cancelOrderDialog;
    private AlertDialog cancelFeeDialog;

    //车辆信息
    private WaitStatusBean waitStatus;
    /**
     * Empty until a poll supplies the driver's number. If the server sends no number it becomes
     * null, and the call button still does nothing because TextUtils.isEmpty treats null as empty.
     */
    private String driverMobile = "";

    //路线规划
    private RouteSearch routeSearch;
    /**
     * Only one route is shown at a time: each new search result removes this overlay before
     * drawing its replacement.
     */
    private RouteOverlay routeOverlay;

    //接收参数
    private WaitCarParams startParam;
    private WaitCarParams endParam;
    /**
     * Latest successful fix. The locate button does nothing until one arrives.
     */
    private LatLng currentLatLng;

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind so the lookups find the views. All five
        // clickable views route to this activity's onClick.
        setContentView(R.layout.activity_waitcar);
        initToolBar(getString(R.string.wc_text_waitreply));
        ButterKnife.bind(this);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTextSize(14);
        tvRight.setTextColor(getResources().getColor(R.color.gray));
        tvRight.setText(R.string.wc_tv_quitcall);
        tvRight.setOnClickListener(this);
        sdvWaitCarPay.setOnClickListener(this);
        sdvLocation.setOnClickListener(this);
        sdvWaitCall.setOnClickListener(this);
        tvWaitDetails.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The map is fetched and configured only once, even if initData runs again.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setupMap();
        }
        // The route listener has to exist before the first poll can reach drawRoute.
        initRouteSearch();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            startParam = bundle.getParcelable("startParam");
            endParam = bundle.getParcelable("endParam");
            orderId = bundle.getString("orderId");
            orderNo = bundle.getString("orderId");
            tvStart.setText(startParam.getLocation());
            tvEnd.setText(endParam.getLocation());
            String money = bundle.getString("money");
            if (!TextUtils.isEmpty(money)) {
                // A preset amount is shown with the yuan suffix. An empty or missing amount leaves
                // the field as the layout defines it.
                tvWaitPay.setText(money + "元");
            }
        }
        addMarkers();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
        initCancelOrderDialog();
        // Removing any pending run first keeps a single polling loop. The immediate post sends the
        // first status request without waiting three seconds.
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
        statusReceiver = new StatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConfig.ACTION_PAY_RESULT);
        // On Android 13 and later the receiver is registered as not exported, so broadcasts from
        // other apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(statusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(statusReceiver, filter);
        }
    }

    /**
     * 刷新状态
     */
    private Handler handler = new Handler();
    /**
     * Each run requests the status and reschedules itself 3000 ms later, whether or not the
     * request succeeds. Only the finished-status branch and onDestroy stop the loop.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            loadWaitStatus();
            handler.postDelayed(this, 3000);
        }
    };

    /**
     * 加载状态
     */
    private void loadWaitStatus() {
        // Every reply replaces waitStatus and status wholesale, so the screen mirrors the latest
        // poll. A null body leaves both unchanged and skips all UI updates.
        IdRequest idRequest = new IdRequest(orderId);
        mNetManager.getData(ServerApi.Api.GET_STATUS, idRequest, new JsonCallback<WaitStatusBean>(WaitStatusBean.class) {
            @Override
            public void onSuccess(WaitStatusBean waitStatusBean, Call call, Response response) {
                waitStatus = waitStatusBean;
                if (waitStatus != null) {
                    status = waitStatus.getStatus();
                    // Name and mobile are joined with a space; a null part prints as the text
                    // "null".
                    tvWaitDriver.setText(waitStatus.getDriverName() + " " + waitStatus.getMobile());
                    tvWaitNumber.setText(waitStatus.getVehNo());
                    tvWaitEnd.setText(endParam.getLocation());
                    tvWaitStart.setText(startParam.getLocation());
                    driverMobile = waitStatus.getMobile();
                    // The status branches run through runOnUiThread and read the status field at
                    // the moment the posted block runs.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any status without a case, such as 0 or 7, leaves the panels as they
                            // were.
                            switch (status) {
                                case 1:
                                    mStatus.setText(R.string.wc_text_status1);
                                    llWaitWaiting.setVisibility(View.VISIBLE);
                                    llWaitReply.setVisibility(View.GONE);
                                    break;
                                case 2:
                                    mStatus.setText(R.string.wc_text_status2);
                                    llWaitWaiting.setVisibility(View.GONE);
                                    llWaitReply.setVisibility(View.VISIBLE);
                                    //设置司机位置并和出发地画路线(status 2)
                                    LatLonPoint startDriver = new LatLonPoint(ValueOfUtils.stringToDouble(waitStatus.getLat().trim()), ValueOfUtils.stringToDouble(waitStatus.getLng().trim()));
                                    LatLonPoint endUser = new LatLonPoint(startParam.getLat(), startParam.getLng());
                                    drawRoute(startDriver, endUser);
                                    break;
                                case 3:
                                    mStatus.setText(R.string.wc_text_status3);
                                    tvRight.setVisibility(View.GONE);
                                    sdvWaitCarPay.setImageURI("res:///" + R.mipmap.ic_waitcar_pay);
                                    llWaitWaiting.setVisibility(View.GONE);
                                    llWaitReply.setVisibility(View.VISIBLE);
                                    //设置司机位置并和终点画路线(status 3)
                                    LatLonPoint startDriver2 = new LatLonPoint(ValueOfUtils.stringToDouble(waitStatus.getLat().trim()), ValueOfUtils.stringToDouble(waitStatus.getLng().trim()));
                                    LatLonPoint endUser2 = new LatLonPoint(endParam.getLat(), endParam.getLng());
                                    drawRoute(startDriver2, endUser2);
                                    break;
                                case 4:
                                    mStatus.setText(R.string.wc_text_status4);
                                    tvRight.setVisibility(View.GONE);
                                    sdvWaitCarPay.setImageURI("res:///" + R.mipmap.ic_waitcar_pay);
                                    llWaitWaiting.setVisibility(View.GONE);
                                    llWaitReply.setVisibility(View.VISIBLE);
                                    break;
                                // These three values share the final layout. They stop polling,
                                // force paySuccess to true, and hide the cancel action, the time
                                // estimate and the call button.
                                case 8:
                                case 9:
                                case 5:
                                    handler.removeCallbacks(refreshTask);
                                    paySuccess = true;
                                    tvRight.setVisibility(View.GONE);
                                    mStatus.setText(R.string.wc_text_status5);
                                    llWaitWaiting.setVisibility(View.GONE);
                                    llWaitReply.setVisibility(View.VISIBLE);
                                    tvWaitTime.setVisibility(View.GONE);
                                    llWaitFinal.setVisibility(View.VISIBLE);
                                    sdvWaitCall.setVisibility(View.GONE);
                                    sdvWaitCarPay.setImageURI("res:///" + R.mipmap.ic_waitcar_pay);
                                    break;
                                // Status 6 returns to the waiting panel but keeps the cancel
                                // action hidden.
                                case 6:
                                    tvRight.setVisibility(View.GONE);
                                    mStatus.setText(R.string.wc_text_status6);
                                    llWaitWaiting.setVisibility(View.VISIBLE);
                                    llWaitReply.setVisibility(View.GONE);
                                    break;

                            }
                        }
                    });
                }
            }

            @Override
            public void onErrors(String code, String message) {
                ToastUtils.show(WaitCarActivity.this, getString(R.string.wc_text_getfail));
            }
        });
    }

    int unusedCounter = 0;

    /**
     * 路径规划
     */
    private void drawRoute(LatLonPoint start, LatLonPoint end) {
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, com.amap.api.services.route.RouteSearch.DrivingDefault, null, null,// 途经点
                "");
        routeSearch.calculateDriveRouteAsyn(query);
    }

    private void initRouteSearch() {
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
                // Only result code 1000 is handled, which the log treats as success. Any other
                // code is ignored and leaves the previous route and estimate on screen. Of the
                // returned paths, the first is the one drawn.
                if (i == 1000) {
                    Logger.debug("-------------------路径规划成功-------------------");
                    DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    if (routeOverlay != null) {
                        routeOverlay.removeFromMap();
                    }
                    routeOverlay = new DriveRouteOverlay(aMap, drivePath, driveRouteResult.getStartPos(), driveRouteResult.getTargetPos(), null);
                    // Node icons are hidden, so only the route line and its end points show.
                    routeOverlay.setNodeIconVisibility(false);
                    routeOverlay.addToMap();
                    // The duration is cast to int before NumberParser formats it, and inline font
                    // tags colour the label grey and the value blue.
                    tvWaitTime.setText(Html.fromHtml("<font color='#666666'>预计时间 </font><font color='#2faeff'>" + NumberParser.formatDuration((int) drivePath.getDuration()) + "</font>"));
                }
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }
        });
    }

    /**
     * 取消订单对话框
     */
    private void initCancelOrderDialog() {
        // Built once in initData and reused for every cancel without a fee. Its confirm button
        // calls cancelOrder(false).
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.custom_dialog, null);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_dialog_message);
        Button bt_cancel = (Button) view.findViewById(R.id.dialog_cancel);
        Button bt_ok = (Button) view.findViewById(R.id.dialog_ok);
        ImageView title = (ImageView) view.findViewById(R.id.iv_dialog_title);
        title.setImageResource(R.mipmap.ic_cry);
        bt_ok.setBackgroundResource(R.color.red);
        tvMessage.setText(R.string.wc_tv_ordercancle);
        bt_cancel.setText(R.string.wc_bt_nocancle);
        bt_ok.setText(R.string.wc_bt_ascertaincancle);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelOrder(false);
                cancelOrderDialog.dismiss();
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelOrderDialog.dismiss();
            }
        });
        builder.setView(view);
        cancelOrderDialog = builder.create();
        // Taps outside do not dismiss it; the two buttons close it.
        cancelOrderDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Rebuilt on every tap of the cancel action so the text shows the current minute and money
     * values from waitStatus. onClick calls it only after checking that waitStatus is not null.
     */
    private void initCancelFeeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.custom_dialog, null);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_dialog_message);
        Button bt_cancel = (Button) view.findViewById(R.id.dialog_cancel);
        Button bt_ok = (Button) view.findViewById(R.id.dialog_ok);
        ImageView title = (ImageView) view.findViewById(R.id.iv_dialog_title);
        title.setImageResource(R.mipmap.ic_cry);
        tvMessage.setText(Html.fromHtml("司机师傅已经出发" + waitStatus.getMinute() + "分钟" + ",取消订单将需产生<font color='#ff6a49'>" + waitStatus.getMoney() + "元</font>的取消费用,您确定要取消订单?"));
        bt_cancel.setText(R.string.wc_bt_nocancle);
        bt_ok.setText(R.string.wc_bt_ascertaincancle);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelOrder(true);
                cancelFeeDialog.dismiss();
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelFeeDialog.dismiss();
            }
        });
        builder.setView(view);
        cancelFeeDialog = builder.create();
        cancelFeeDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 取消订单
     */
    private void cancelOrder(final boolean shouldPayAfterCancel) {
        // On success the home screen is told to refresh, the cancel action is hidden and a poll
        // runs at once to fetch the new status. With shouldPayAfterCancel, the fee from waitStatus
        // is passed to PayActivity and this screen finishes.
        CancelNetOrderRequest cancelNetOrderRequest = new CancelNetOrderRequest(ServerApi.USER_ID, ServerApi.TOKEN, 2 + "", orderId, ServerApi.TRACKID);
        mNetManager.getData(ServerApi.Api.CANCEL_CALL_CAR, cancelNetOrderRequest, new
                JsonCallback<Object>(Object.class) {
                    @Override
                    public void onSuccess(Object object, Call call, Response response) {
                        // Any exception in these steps is printed and swallowed, so a failure
                        // partway through skips the steps that follow.
                        try {
                            Intent intent = new Intent();
                            intent.setAction(AppConfig.ACTION_REFRESH_HOME);
                            intent.putExtra("refreshHome", true);
                            sendBroadcast(intent);
                            tvRight.setVisibility(View.GONE);
                            ToastUtils.show(WaitCarActivity.this, getString(R.string.wc_text_successcacle));
                            mStatus.setText("已取消");
                            loadWaitStatus();
                            if (shouldPayAfterCancel) {
                                Bundle bundle = new Bundle();
                                bundle.putString("payMoney", waitStatus.getMoney() + "");
                                bundle.putString("orderId", orderId);
                                bundle.putBoolean("isWaitCar", true);
                                startActivityForResult(PayActivity.class, bundle, 112);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrors(String code, String message) {
                        ToastUtils.show(WaitCarActivity.this, getString(R.string.wc_text_failcancle));
                    }
                });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sdv_wait_call:
                //打电话
                if (!TextUtils.isEmpty(driverMobile)) {
                    checkCallPermissionAndCall();
                }
                break;
            case R.id.tv_wait_details:
                //账单详情
                showCallDetail();
                break;
            case R.id.sdv_waitcar_pay:
                //状态为2时开始行程，为3或4时结束行程并支付
                if (status == 2) {
                    startTrip();
                    return;
                }
                if (status == 1) {
                    ToastUtils.show(WaitCarActivity.this, getString(R.string.wc_text_clickstatus1));
                    return;
                }
                if (status == 3) {
                    endTripAndPay();
                    return;
                }
                if (status == 4) {
                    endTripAndPay();
                    return;
                }
                if (status == 5) {
                    ToastUtils.show(WaitCarActivity.this, getString(R.string.wc_text_clickstatus5));
                    return;
                }
                if (status == 6) {
                    ToastUtils.show(WaitCarActivity.this, getString(R.string.wc_text_clickstatus6));
                    return;
                }
                break;
            case R.id.sdv_location:
                //定位
                if (currentLatLng != null) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 12.0f));
                }
                break;
            case R.id.tv_right:
                //取消订单对话框，需收取取消费用时显示费用提示
                if (waitStatus != null && "1".equals(waitStatus.getTishi())) {
                    initCancelFeeDialog();
                    cancelFeeDialog.show();
                    return;
                }
                cancelOrderDialog.show();
                break;
        }
    }

    /**
     * 拨打电话
     */
    @SuppressLint("MissingPermission")
    private void callDriver() {
        // ACTION_CALL dials directly and needs CALL_PHONE. checkCallPermissionAndCall verifies
        // that permission before any path reaches this method.
        String mobile = driverMobile.trim();
        Uri uri = Uri.parse("tel:" + mobile);
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 检查权限并拨打电话
     */
    private void checkCallPermissionAndCall() {
        String[] perms = {Manifest.permission.CALL_PHONE};
        // When the permission is missing, EasyPermissions asks for it, and the answer comes back
        // through onPermissionsGranted or onPermissionsDenied.
        if (EasyPermissions.hasPermissions(this, perms)) {
            callDriver();
        } else {
            EasyPermissions.requestPermissions(this, "联系司机" + getString(R.string.request_call_phone_permission), 0, perms);
        }
    }

    /**
     * 权限申请回调
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Request code 0 is the only one this screen uses, so any grant places the call.
        callDriver();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        showPermissionSettings(list, "联系司机" + getString(R.string.request_call_phone_permission));
    }

    /**
     * 跳转到权限设置
     *
     * @param deniedPerms 申请失败的权限
     * @param rationale   被拒绝后提示语
     */
    public void showPermissionSettings(List<String> deniedPerms, String rationale) {
        // The settings dialog appears only if a permission was permanently denied. An ordinary
        // denial does nothing further, and the negative button just closes the dialog.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, deniedPerms)) {
            new AppSettingsDialog.Builder(this, rationale).setTitle("权限请求").setPositiveButton("设置").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).build().show();
        }
    }

    /**
     * 账单详情对话框
     */
    private void showCallDetail() {
        // The bill is fetched each time the details are opened. A null body shows nothing, and an
        // error shows the server's message as a toast.
        AskForInvoiceRequest invoiceRequest = new AskForInvoiceRequest(ServerApi.USER_ID, ServerApi.TOKEN, orderNo);
        mNetManager.getData(ServerApi.Api.GET_CALL_DETAIL, invoiceRequest, new JsonCallback<CallDetailBean>(CallDetailBean.class) {
            @Override
            public void onSuccess(CallDetailBean callDetailBean, Call call, Response response) {
                if (callDetailBean != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(WaitCarActivity.this);
                    builder.setTitle("费用详情");
                    // Times of 60 or more are split into hours and minutes: "125" gives 2 and 5
                    // and shows as 2小时5分钟. Under 60 the raw string is used, so "45" shows as 45分钟.
                    String minute = ValueOfUtils.stringToInt(callDetailBean.getTime()) >= 60 ? ((ValueOfUtils.stringToInt(callDetailBean.getTime()) / 60 == 0 ? "" : ValueOfUtils.stringToInt(callDetailBean.getTime()) / 60) + "小时" + (ValueOfUtils.stringToInt(callDetailBean.getTime()) % 60 == 0 ? "" : ValueOfUtils.stringToInt(callDetailBean.getTime()) % 60) + "分钟") : (callDetailBean.getTime() + "分钟");
                    String mileage = callDetailBean.getMileage();
                    String price = callDetailBean.getPrice();
                    String carFee = callDetailBean.getCarFee();
                    String useMoney = callDetailBean.getUseMoney();
                    builder.setMessage(Html.fromHtml("用车时间：" + minute + " <br /> 用车里程：" + mileage + "公里 <br />用车费用：" + useMoney + "元 <br />额外费用：" + carFee + "元 <br />费用总计：" + price + "元"));
                    AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            }

            @Override
            public void onErrors(String code, String message) {
                ToastUtils.show(WaitCarActivity.this, message);
            }
        });
    }

    /**
     * 到达目的地并支付
     */
    private void endTripAndPay() {
        // The loading overlay closes on success and on a network error. The server's price must be
        // a Double; any other type is caught and printed, and the screen stays open with no
        // payment started.
        LoadingManager.getInstance().show(this);
        FinishUseRequest finishUseRequest = new FinishUseRequest(ServerApi.USER_ID, ServerApi
                .TOKEN, orderId);
        mNetManager.getData(ServerApi.Api.CALCULATION, finishUseRequest, new JsonCallback<Object>
                (Object.class) {
            @Override
            public void onSuccess(Object price, Call call, Response response) {
                LoadingManager.getInstance().closeLoading();
                mStatus.setText(R.string.wc_tv_beginpay);
                try {
                    double money = (Double) price;
                    Bundle bundle = new Bundle();
                    // PayActivity receives the amount as text, so 23.5 becomes "23.5". This
                    // activity finishes right after launching it.
                    bundle.putString("payMoney", money + "");
                    bundle.putString("orderId", orderId);
                    bundle.putBoolean("isWaitCar", true);
                    startActivityForResult(PayActivity.class, bundle, 112);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                LoadingManager.getInstance().closeLoading();
            }

            @Override
            public void onMessage(String code, String msg) {
                super.onMessage(code, msg);
                ToastUtils.show(WaitCarActivity.this, msg);
            }
        });
    }

    /**
     * 开始代驾
     */
    private void startTrip() {
        // On success the screen switches to the in-trip look at once and polls immediately instead
        // of waiting for the next tick.
        LoadingManager.getInstance().show(this);
        FinishUseRequest finishUseRequest = new FinishUseRequest(ServerApi.USER_ID, ServerApi
                .TOKEN, orderId);
        mNetManager.getData(ServerApi.Api.CALL_START, finishUseRequest, new JsonCallback<Object>
                (Object.class) {
            @Override
            public void onSuccess(Object data, Call call, Response response) {
                LoadingManager.getInstance().closeLoading();
                mStatus.setText(R.string.wc_tv_start);
                tvRight.setVisibility(View.GONE);
                sdvWaitCarPay.setImageURI("res:///" + R.mipmap.ic_waitcar_pay);
                loadWaitStatus();
            }

            @Override
            public void onErrors(String code, String msg) {
                // On failure the overlay closes and status stays unchanged, so the button still
                // offers to start the trip.
                LoadingManager.getInstance().closeLoading();
            }

            @Override
            public void onMessage(String code, String msg) {
                super.onMessage(code, msg);
                ToastUtils.show(WaitCarActivity.this, msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 112 is handled, the code used to launch PayActivity.
        if (resultCode == Activity.RESULT_OK && requestCode == 112) {
            paySuccess = data.getBooleanExtra("isSuccess", false);
            String money = data.getStringExtra("money");
            // On success the returned amount replaces the fare text and a poll refreshes the
            // status. A failed payment changes nothing on screen.
            if (paySuccess) {
                tvRight.setVisibility(View.GONE);
                mStatus.setText(R.string.wc_tv_end);
                tvWaitPay.setText(money + "元");
                loadWaitStatus();
            }
        }
    }

    /**
     * 添加标记
     */
    private void addMarkers() {
        // Both markers use the same drop-off icon, centred on their points by the 0.5 anchors. The
        // method needs startParam and endParam to be set.
        Logger.debug("startparam:" + startParam.toString() + "--endParam--" + endParam.toString());
        aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(new LatLng
                (startParam.getLat(), startParam.getLng())).icon(BitmapDescriptorFactory.fromView
                (createMarkerView(R.mipmap.ic_dropoff))));
        aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(new LatLng
                (endParam.getLat(), endParam.getLng())).icon(BitmapDescriptorFactory.fromView
                (createMarkerView(R.mipmap.ic_dropoff))));
    }

    /**
     * 标记
     */
    private View createMarkerView(int markerId) {
        // Each call inflates a new view, so every marker gets its own icon through fromView.
        View markerView = View.inflate(this, R.layout.map_marker, null);
        SimpleDraweeView imageView = (SimpleDraweeView) markerView.findViewById(R.id
                .sdv_map_marker);
        imageView.setImageResource(markerId);
        return markerView;
    }

    /**
     * 设置地图
     */
    private void setupMap() {
        // The activity becomes the location source before the location layer is enabled, because
        // enabling the layer is what makes the map call activate.
        aMap.setLocationSource(this);// 设置定位监听
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        setLocationStyle();
    }

    /**
     * 设置定位样式
     */
    private void setLocationStyle() {
        MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap
                .ic_location_arrow));
        locationStyle.anchor(0.5f, 0.5f);
        // Transparent stroke and fill, with zero stroke width, hide the accuracy circle and leave
        // only the arrow icon.
        locationStyle.strokeColor(Color.TRANSPARENT);
        locationStyle.radiusFillColor(Color.TRANSPARENT);
        locationStyle.strokeWidth(0);
        locationStyle.myLocationType(5);
        aMap.setMyLocationStyle(locationStyle);
        aMap.setMyLocationEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mMapView is used here, so the views must already be bound when super.onCreate returns.
        // The MapView needs this call before its other lifecycle methods.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        deactivate();
        // Stopping the poll and unregistering the receiver keep callbacks from reaching the
        // destroyed screen. unregisterReceiver throws if initData never registered statusReceiver.
        handler.removeCallbacks(refreshTask);
        unregisterReceiver(statusReceiver);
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

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        this.locationChangedListener = onLocationChangedListener;
        // The client is created and started only once; later calls just store the new listener.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            // 设置定位监听
            locationClient.setLocationListener(this);
            // 设置高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            // 启动定位
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        locationChangedListener = null;
        // Stops and destroys the client and then nulls it, so a later activate builds a new one.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (locationChangedListener != null && aMapLocation != null) {
            // Error code 0 marks a good fix: it is stored for the locate button, passed to the
            // map's location dot and checked against the saved city. Any other code is logged and
            // shown as a toast, and the city check still runs.
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                Logger.log("AmapErr" + "----------定位成功，精度：" + aMapLocation.getLongitude() + "纬度：" + aMapLocation.getLatitude());
                currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                locationChangedListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                updateCity(aMapLocation.getCity());
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation
                        .getErrorInfo();
                Logger.log("AmapErr" + "-----------" + errText);
                updateCity(aMapLocation.getCity());
                ToastUtils.show(this, getString(R.string.wc_text_faillocation));
            }
        }
    }

    /**
     * 更新城市
     */
    public void updateCity(String newCity) {
        // The camera always goes to the saved city, never to newCity. For example, if the saved
        // city is A and a fix reports B, the camera moves to A. A matching city causes no move,
        // and a null city always moves the camera.
        if (newCity != null) {
            if (!newCity.equals(sp.getString(AppConfig.SP_CITY, getString(R.string.cc_sp_defaultcity))) && aMap != null) {
                moveCameraToCity();
            }
        } else {
            if (aMap != null) {
                moveCameraToCity();
            }
        }
    }

    /**
     * 移动地图相机到选择的城市
     */
    public void moveCameraToCity() {
        // Geocoding is asynchronous; the camera jumps to the result at zoom 12 only when the
        // callback fires.
        CityLocator.getInstance().geocodeCity(this, sp.getString(AppConfig.SP_CITY, getString(R.string.cc_sp_defaultcity)), new GeocodeCallback() {
            @Override
            public void onGeocodeResult(LatLonPoint latLonPoint) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()), 12));
            }
        });
    }


}
