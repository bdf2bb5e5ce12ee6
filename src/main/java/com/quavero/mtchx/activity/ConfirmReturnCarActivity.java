/*
 * Runs the confirm-return flow for a car rental order. initData reads the order and drop-off
 * coordinates from the intent and starts an asynchronous reverse geocode, whose callback shows the
 * address. Tapping the return button disables it and chains three requests: checkReturnArea asks
 * whether the car is inside a return area, sendReturnCommand sends RETURN_CAR or RETURN_CAR_NEW,
 * and submitReturnCar closes the order and opens OrderDetailActivity. All three share the delayed
 * loading indicator gated by showLoading. The error callbacks, the cannot-return case and
 * cancelling the fee dialog re-enable the button so the user can retry.
 */
package com.quavero.mtchx.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.garsanex.braretix.manager.ActivityStack;
import com.garsanex.braretix.manager.LoadingManager;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.Logger;
import com.garsanex.utils.ToastUtils;
import com.quavero.mtchx.R;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.CheckInReturnAreaRequest;
import com.quavero.mtchx.net.request.ReturnCarRequest;
import com.quavero.mtchx.net.request.SendCommandRequest;
import com.quavero.mtchx.net.result.CheckInReturnAreaBean;
import com.quavero.mtchx.net.result.MessageEvent;
import com.quavero.mtchx.net.result.SendCommandResult;
import com.meituan.smartcar.utils.BuriedPointUtils;
import com.meituan.smartcar.utils.ValueOfUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认还车业务处理类
 */
public class ConfirmReturnCarActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {
    private static final String REMIND = "";

    @BindView(R.id.ll_image_back)
    LinearLayout llImageBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.et_remind)
    EditText etRemind; // 备注
    @BindView(R.id.tv_return)
    TextView tvReturn;

    /**
     * Found by id rather than bound by ButterKnife; its text is filled in by onRegeocodeSearched.
     */
    private TextView tvAddress;

    /**
     * Drop-off coordinates as strings from the intent; initData parses them to doubles for the
     * geocode query.
     */
    private String endLng;
    private String endLat;
    private String sn;
    private LatLng endLatLng;
    private GeocodeSearch geocodeSearch;
    private boolean isEnabled = true;
    private String orderNo;
    private String snPassword;
    /**
     * Is -1 when the extra is absent; submitReturnCar maps 0 to RETURN_CAR and maps 1 or 2 to
     * RETURN_FOR_DAY_OR_MONTH.
     */
    private int orderType;
    private int isComeTakeCar;
    private int orderStatus;
    private int publishVehicleId;
    /**
     * Is -1 when the extra is absent, and is then not sent as a number; otherwise it is sent as
     * its decimal text, e.g. 42 as "42".
     */
    private int extraId;
    private String remark;
    private LinearLayout contentLayout;
    /**
     * Gates the delayed loading indicator. Each request posts a show after 1000 ms, and an error
     * that arrives sooner sets this to false so the pending post does nothing. The field is shared
     * by all three requests.
     */
    private boolean showLoading = true;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_confirm_returncar);
        // Binding must follow setContentView so the ids resolve in the inflated layout.
        ButterKnife.bind(this);
        initToolBar(getString(R.string.confirm_return));
        tvReturn.setOnClickListener(this);
        tvAddress = (TextView) findViewById(R.id.tv_textaddress);
        // This is the same ll_image_back view that ButterKnife bound to llImageBack, so its taps
        // reach the back case in onClick.
        contentLayout = (LinearLayout) findViewById(R.id.ll_image_back);
        contentLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // getStringExtra returns null for a missing key, and each int extra here falls back to -1.
        endLat = getIntent().getStringExtra("endLat");
        endLng = getIntent().getStringExtra("endLng");
        sn = getIntent().getStringExtra("");
        orderNo = getIntent().getStringExtra("orderNo");
        snPassword = getIntent().getStringExtra("snPassword");
        orderType = getIntent().getIntExtra("orderType", -1);
        isComeTakeCar = getIntent().getIntExtra("isComeTakeCar", -1);
        orderStatus = getIntent().getIntExtra("orderStatus", -1);
        publishVehicleId = getIntent().getIntExtra("publishVehicleId", -1);
        extraId = getIntent().getIntExtra("", -1);
        // Both strings go through ValueOfUtils before the LatLng is built.
        double endLatD = ValueOfUtils.stringToDouble(endLat);
        double endLngD = ValueOfUtils.stringToDouble(endLng);

        endLatLng = new LatLng(endLatD, endLngD);
        reverseGeocode(endLatLng); // 逆向地理编码
    }

    /**
     * 逆向地理编码查询
     *
     * @param latLng
     */
    private void reverseGeocode(LatLng latLng) {
        LatLonPoint point = new LatLonPoint(latLng.latitude, latLng.longitude);
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        RegeocodeQuery query = new RegeocodeQuery(point, 500, GeocodeSearch.AMAP);//第一个参数表示经纬度，第二个参数表示范围多少米，第三个参数表示是火系坐标系还是GPS
        // The result arrives in onRegeocodeSearched, because this activity is the listener
        // registered just above.
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * 逆向地理编码callback
     *
     * @param result
     * @param rCode
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // A null result or a null address leaves the address view unchanged; the result code is
        // tracked in either case.
        RegeocodeAddress regeocodeAddress = result == null ? null : result.getRegeocodeAddress();
        if (regeocodeAddress != null) {
            tvAddress.setText(regeocodeAddress.getFormatAddress()); // 更新地址
        }
        trackReturnResult(String.valueOf(rCode), "");
    }

    /**
     * 埋点 还车成功/失败
     *
     * @param result
     * @param message
     */
    private void trackReturnResult(String result, String message) {
        BuriedPointUtils.addMCBuriedPoint(this, "", buildTrackParams(result, message), "");
    }

    private Map<String, Object> buildTrackParams(String result, String message) {
        Map<String, Object> map = new HashMap<>();
        // The result and the optional message go into one JSON object under the map key custom,
        // and an empty or null message is left out. For example, ("0", null) yields
        // {"return_result":"0"}.
        JSONObject object = new JSONObject();
        try {
            object.put("return_result", result);
            if (!TextUtils.isEmpty(message)) {
                object.put("return_message", message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("custom", object);
        return map;
    }


    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    protected Activity getSubActivityInstance() {
        return ConfirmReturnCarActivity.this;
    }

    @Override
    protected String getBuriedPointPageName() {
        return "";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_image_back:
                // The back area removes this activity through the shared ActivityStack.
                ActivityStack.getInstance().finishActivity(ConfirmReturnCarActivity.this);
                break;
            case R.id.tv_return:
                MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_return_confirm");
                // The button is disabled before the request so repeated taps cannot start a second
                // return; the error and refusal paths turn it back on.
                tvReturn.setClickable(false);
                checkReturnArea();
                break;
        }
    }

    /**
     * 还车操作
     */
    private void checkReturnArea() {
        final long startTime = System.currentTimeMillis();
        // The loading indicator is shown only if the request is still pending after one second; a
        // quick error clears showLoading to suppress it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (showLoading) {
                    LoadingManager.getInstance().showLoading(ConfirmReturnCarActivity.this);
                }
            }
        }, 1000L);
        // sn and orderNo identify the car and the order; USER_ID and TOKEN are read from ServerApi
        // static fields.
        CheckInReturnAreaRequest returnCarReq = new CheckInReturnAreaRequest(sn, orderNo, ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.IS_IN_RETURN_AREA, returnCarReq, new JsonCallback<CheckInReturnAreaBean>(CheckInReturnAreaBean.class) {
            @Override
            public void onSuccess(CheckInReturnAreaBean checkInReturnAreaBean, Call call, Response response) {
                checkResult(checkInReturnAreaBean, call, response);
            }

            public void checkResult(CheckInReturnAreaBean result, Call call, Response response) {
                if (result != null) {
                    final int allowOutReturn = result.getAllowOutReturn();
                    // An isHave value of 1 means the car is inside a return area, so the plain
                    // RETURN_CAR command is sent without consulting allowOutReturn.
                    if (result.getIsHave() == 1) {
                        sendReturnCommand("RETURN_CAR");
                    } else {
                        // Outside an area, allowOutReturn decides: 0 refuses the return, and 1
                        // allows it, possibly with an extra charge.
                        switch (allowOutReturn) {
                            case 0: // 不允许在非指定区域内还车
                                LoadingManager.getInstance().hideLoading(ConfirmReturnCarActivity.this);
                                showCannotReturnDialog();
                                tvReturn.setClickable(true);
                                break;
                            case 1: // 允许在区域外还车
                                final String addedPay = result.getAddedPay();// 车辆在未指定还车点还车如果要加钱此处是加钱的数量
                                String remindVehiclePrompt = result.getPayPrompt();// 网点区域外加钱提示
                                // The fee counts as zero only for null, empty, "0", "0.0" or
                                // "0.00". For example, "5.00" shows the fee prompt and waits for
                                // the user, while "0.00" goes straight to RETURN_CAR_NEW. The two
                                // conditions are exact complements, so exactly one branch runs.
                                if (addedPay != null && !TextUtils.isEmpty(addedPay) && !addedPay.equals("0.0") && !addedPay.equals("0.00") && !addedPay.equals("0")) {// 异地还车加钱
                                    LoadingManager.getInstance().hideLoading(ConfirmReturnCarActivity.this);
                                    showReturnDialog(remindVehiclePrompt);
                                }
                                if (addedPay == null || TextUtils.isEmpty(addedPay) || addedPay.equals("0.0") || addedPay.equals("0.00") || addedPay.equals("0")) {// 异地不加钱
                                    sendReturnCommand("RETURN_CAR_NEW");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Tracked with code 0 after each successful response, using the callback's
                // getMessage().
                trackReturnResult("0", getMessage());
            }

            @Override
            public void onErrors(final String code, String message) {
                final long endTime = System.currentTimeMillis();
                // If less than 1000 ms has passed, the delayed show has not fired yet, so clearing
                // showLoading stops it; otherwise the indicator is already visible and is hidden
                // directly. For example, an error at 400 ms never shows loading.
                if (endTime - startTime < 1000L) {
                    showLoading = false;
                } else {
                    LoadingManager.getInstance().hideLoading(ConfirmReturnCarActivity.this);
                }
                tvReturn.setClickable(true);
                Logger.log("=getTelephoneNumbers==erro===" + message);

                ToastUtils.show(ConfirmReturnCarActivity.this, message);
                trackReturnResult(code, message);
            }
        });
    }

    /**
     * 无法还车
     */
    private void showCannotReturnDialog() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(ConfirmReturnCarActivity.this).inflate(R.layout.item_dialog_cant_return, null);
        final Dialog dialog = new AlertDialog.Builder(ConfirmReturnCarActivity.this).create();
        dialog.show();
        // The layout is set on the window after show(), so it replaces the AlertDialog's default
        // content.
        dialog.getWindow().setContentView(layout);
        ImageView iv_title = (ImageView) layout.findViewById(R.id.iv_title);
        Button dialog_ok = (Button) layout.findViewById(R.id.dialog_ok);
        Button dialog_cancel = (Button) layout.findViewById(R.id.dialog_cancel);
        TextView tv_dialog_message = (TextView) layout.findViewById(R.id.tv_dialog_message);
        tv_dialog_message.setText(getResources().getString(R.string.notallowreturn));
        iv_title.setImageResource(R.mipmap.w_carcity);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // OK dismisses the dialog and closes any loading; the return button was already
                // re-enabled before this dialog opened.
                LoadingManager.getInstance().closeLoading();
            }
        });
    }

    /**
     * 网点外还车
     *
     * @param remindVehiclePrompt
     */
    private void showReturnDialog(String remindVehiclePrompt) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(ConfirmReturnCarActivity.this).inflate(R.layout.item_dialog_return_car, null);
        final Dialog dialog = new AlertDialog.Builder(ConfirmReturnCarActivity.this).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        ImageView iv_title = (ImageView) layout.findViewById(R.id.iv_title);
        Button dialog_ok = (Button) layout.findViewById(R.id.dialog_ok);
        Button dialog_cancel = (Button) layout.findViewById(R.id.dialog_cancel);
        TextView tv_dialog_message = (TextView) layout.findViewById(R.id.tv_dialog_message);
        tv_dialog_message.setText(remindVehiclePrompt);
        iv_title.setImageResource(R.mipmap.w_carcity);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        // The button is re-enabled only on cancel (the cancel button or the back key), not on
        // dismiss, so the OK path keeps it disabled while the command is sent.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                tvReturn.setClickable(true);
            }
        });
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses dismiss rather than cancel, so the OnCancelListener does not re-enable
                // the button before the command runs.
                dialog.dismiss();
                sendReturnCommand("RETURN_CAR_NEW");
            }
        });
    }

    /**
     * 发送还车信息到服务器上
     *
     * @param command
     */
    private void sendReturnCommand(final String command) {
        final long startTime = System.currentTimeMillis();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (showLoading) {
                    LoadingManager.getInstance().showLoading(ConfirmReturnCarActivity.this);
                }
            }
        }, 1000L);
        // sn and snPassword address the vehicle; command is RETURN_CAR or RETURN_CAR_NEW, as
        // chosen by the caller.
        SendCommandRequest request = new SendCommandRequest(ServerApi.USER_ID, sn, snPassword, command, orderNo, 0, ServerApi.TRACKID);
        mNetManager.getData(ServerApi.Api.SEND_COMMAND, request, new JsonCallback<SendCommandResult>(SendCommandResult.class) {
            @Override
            public void onSuccess(SendCommandResult sendCommandResult, Call call, Response response) {
                handleCommandResult(sendCommandResult, call, response);
            }

            public void handleCommandResult(SendCommandResult result, Call call, Response response) {
                final String command_status = result.getResult();
                // Only status "1" moves on, and both commands lead to the same submitReturnCar.
                if ("1".equals(command_status)) {// 1：发送成功
                    switch (command) {
                        case "RETURN_CAR":
                        case "RETURN_CAR_NEW":
                            submitReturnCar();
                            break;
                    }
                } else {
                    // Any other status is routed through this callback's own onErrors, with the
                    // status as the code. It therefore gets the same loading, button and alert
                    // handling as a network error.
                    onErrors(command_status, getString(R.string.toast_network_busy));
                }

                trackReturnResult("0", getMessage());
            }

            @Override
            public void onErrors(String code, String message) {
                final long endTime = System.currentTimeMillis();
                if (endTime - startTime < 1000L) {
                    showLoading = false;
                } else {
                    LoadingManager.getInstance().hideLoading(ConfirmReturnCarActivity.this);
                }
                tvReturn.setClickable(true);
                trackReturnResult(code, message);
                // The failure message is shown in a modal alert rather than a toast.
                AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmReturnCarActivity.this);
                builder.setTitle("");
                builder.setPositiveButton("", null);
                builder.setMessage(message);
                builder.show();
            }
        });
    }

    /**
     * 提交还车信息
     */
    private void submitReturnCar() {
        final long startTime = System.currentTimeMillis();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (showLoading) {
                    LoadingManager.getInstance().showLoading(ConfirmReturnCarActivity.this);
                }
            }
        }, 1000L);
        // The remark is the trimmed note text typed into etRemind.
        remark = etRemind.getText().toString().trim();
        ReturnCarRequest returnCarReq = new ReturnCarRequest(ServerApi.USER_ID, ServerApi.TOKEN, orderNo, extraId != -1 ? extraId + "" : "", (remark != null ? remark : REMIND), ServerApi.TRACKID);
        ServerApi.Api api = null;
        // orderType picks the endpoint: 0 uses RETURN_CAR, and 1 or 2 use RETURN_FOR_DAY_OR_MONTH.
        switch (orderType) {
            case 0:
                api = ServerApi.Api.RETURN_CAR;
                break;
            case 1:
            case 2:
                api = ServerApi.Api.RETURN_FOR_DAY_OR_MONTH;
                break;
            default:
                break;
        }
        mNetManager.getData(api, returnCarReq, new JsonCallback<Object>(Object.class) {

            @Override
            public void onSuccess(Object o, Call call, Response response) {
                final long endTime = System.currentTimeMillis();
                // Same delayed-loading rule as the error callbacks: under one second suppresses
                // the pending show, otherwise the indicator is hidden now.
                if (endTime - startTime < 1000L) {
                    showLoading = false;
                } else {
                    LoadingManager.getInstance().hideLoading(ConfirmReturnCarActivity.this);
                }
                EventBus.a().c(new MessageEvent("CarControllerActivity_return_car", "1"));
                try {
                    // The response body is expected to be a Double order status. For example, 6.0
                    // gives 6, flag 2 and status 6, while 3.0 gives flag 1. A body of any other
                    // type throws inside the try, is printed, and skips the navigation.
                    int result = Double.valueOf((Double) o).intValue();
                    Bundle b = new Bundle();
                    b.putString("orderNo", orderNo);
                    b.putInt("flag", result == 6 ? 2 : 1);
                    b.putInt("status", result);// 订单状态
                    b.putInt("orderType", orderType);// 订单类型
                    LoadingManager.getInstance().closeLoading();
                    // Any open OrderDetailActivity is finished before a new one is started. Then
                    // this screen and CarControllerActivity are closed.
                    ActivityStack.getInstance().finishActivityOfClass(OrderDetailActivity.class);
                    startActivity(OrderDetailActivity.class, b);
                    ActivityStack.getInstance().finishActivity(ConfirmReturnCarActivity.this);
                    ActivityStack.getInstance().finishActivityOfClass(CarControllerActivity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                trackReturnResult("0", getMessage());
            }

            @Override
            public void onErrors(String code, String message) {
                // Unlike the earlier error paths, loading is not hidden here; it stays until the
                // alert's button calls closeLoading.
                tvReturn.setClickable(true);
                trackReturnResult(code, message);
                AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmReturnCarActivity.this);
                builder.setTitle("");
                builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoadingManager.getInstance().closeLoading();
                    }
                });
                builder.setMessage(message);
                builder.show();
            }

            @Override
            public void onMessage(String status, String message) {
                // The superclass handling runs first. Loading is then closed for any status
                // message, and the message is toasted only when the status is "0".
                super.onMessage(status, message);
                LoadingManager.getInstance().closeLoading();
                if ("0".equals(status)) {
                    ToastUtils.show(ConfirmReturnCarActivity.this, message);
                }
            }
        });
    }


}
