/*
 * Shows a rental order for confirmation and submits it. initData reads event, company, type and
 * shop ids from the launching intent, fetches the order bean and writes its times, places and fees
 * into text views. Those fee views also hold the pricing state: each switch listener and each
 * delivery-fee response rewrites one of them as "¥" plus a number, and updateTotalPrice re-reads
 * all seven to show their sum. Address picks return through onActivityResult, which asks the
 * server for the fee of the chosen point. Pressing pay builds a create-order request from the same
 * views and switches, then opens the order detail page with the returned order number.
 */
package com.quavero.mtchx.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.ParamKeys;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.CarDetailsRequest;
import com.quavero.mtchx.net.request.CreateOrderRequest;
import com.quavero.mtchx.net.request.GetServiceFee;
import com.quavero.mtchx.net.result.PrivilegeOrderBean;
import com.quavero.mtchx.net.result.ServiceMessageBean;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.meituan.smartcar.utils.ImageLoader;
import com.meituan.smartcar.utils.NumberParser;
import com.meituan.smartcar.utils.ToastUtil;

import java.math.BigDecimal;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 订单确认界面
 */
public class PrivilegeOrderActivity extends BaseActivity {
    @BindView(R.id.rl_privilege_confirm)
    LinearLayout rl_privilege_confirm;
    @BindView(R.id.ll_confirm)
    LinearLayout ll_confirm;
    @BindView(R.id.sdv_order_pic)
    ImageView orderPic;
    @BindView(R.id.tv_order_returntime)
    TextView tvOrderReturnTime;
    @BindView(R.id.tv_order_taketime)
    TextView tvOrderTakeTime;
    @BindView(R.id.tv_order_takecar)
    TextView tvOrderTakecar;
    @BindView(R.id.tv_order_returncar)
    TextView tvOrderReturncar;
    /**
     * Shows the same text as tvOrderToatal; submitOrder takes the submitted amount from this view.
     */
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.img_forward_to)
    ImageView img_forward_to;
    @BindView(R.id.img_forward_to2)
    ImageView img_forward_to2;
    @BindView(R.id.tv_order_total)
    TextView tvOrderToatal; // 订单总额


    @BindView(R.id.tv_order_paid)
    TextView tvOrderPaid; // 实付
    @BindView(R.id.tv_order_debt)
    TextView tvOrderDebt; // 欠款
    @BindView(R.id.tv_order_rental)
    TextView tvOrderRental; // 租金
    @BindView(R.id.tv_order_service)
    TextView tvOrderService; // 服务费
    @BindView(R.id.tv_order_assurance)
    TextView tvOrderAssurance; // 保险
    @BindView(R.id.tv_order_deposit)
    TextView tvOrderDeposit; // 押金
    @BindView(R.id.tv_order_free)
    TextView tvOrderFree; // 无忧服务费
    @BindView(R.id.tv_order_give)
    TextView tvOrderGive; // 送车上门
    @BindView(R.id.tv_order_take)
    TextView tvOrderTake; // 取车上门

    @BindView(R.id.rl_order_take)
    RelativeLayout rlOrderTake;
    @BindView(R.id.rl_order_give)
    RelativeLayout rlOrderGive;
    @BindView(R.id.rl_order_debt)
    RelativeLayout rlOrderDebt;
    @BindView(R.id.rl_order_paid)
    RelativeLayout rlOrderPaid;
    /**
     * Checked means the deposit is waived: its row is hidden and tvOrderDeposit holds ¥0.
     * fillOrderDetails makes it clickable only when the deposit status is not 0.
     */
    @BindView(R.id.sw_deposit)
    Switch swDeposit;
    /**
     * Paired with request code two: its fee lives in tvOrderTake and its address in
     * tvOrderReturncar. An out-of-range pick or a rejected fee turns it off.
     */
    @BindView(R.id.sw_take)
    Switch swTake;
    /**
     * While checked, the amount from getBjmp is shown and counted in the total; otherwise the view
     * holds ¥0.
     */
    @BindView(R.id.sw_free)
    Switch swFree;
    /**
     * Paired with request code one: its fee lives in tvOrderGive and its address in
     * tvOrderTakecar.
     */
    @BindView(R.id.sw_give)
    Switch swGive;
    @BindView(R.id.rl_order_free)
    RelativeLayout rlOrderFree;
    @BindView(R.id.rl_order_deposit)
    RelativeLayout rlOrderDeposit;
    @BindView(R.id.rl_number)
    RelativeLayout rlCarNumber;
    @BindView(R.id.tv_order_modern)
    TextView tvOrderModern;
    @BindView(R.id.tv_order_type)
    TextView tvOrderType;
    @BindView(R.id.tv_order_name)
    TextView tvOrderName;

    /**
     * The first four fields come from the intent in initData and go unchanged into the detail
     * request. On submit, orderType is also shifted by 4.
     */
    private String eventId;
    private String companyTypeId;
    private String companyId;
    private String orderType;
    /**
     * Stays null until the detail response arrives, and is assigned even when that response is
     * null. The deposit and worry-free listeners and both address callbacks read it.
     */
    private PrivilegeOrderBean privilegeOrder;

    private boolean isFirstLoad = true;


    /**
     * The layout must be set before binding, and binding must come before bindSwitchListeners,
     * because that method dereferences the bound fields.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.order_submit_layout);
        setToolbarTitle(getString(R.string.order_details));
        bindViews();
        bindSwitchListeners();
    }

    /**
     * Requires the launching intent to carry extras, since they are read without a null check.
     * shopId is not stored; it only goes into the detail request.
     */
    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        eventId = extras.getString("eventId");
        companyTypeId = extras.getString("companyTypeId");
        companyId = extras.getString("companyId");
        orderType = extras.getString("type");
        loadOrderDetails(extras.getString("shopId"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, so a cancelled picker leaves the address, fee and switch as
        // they were.
        if (resultCode != Activity.RESULT_OK) return;

        // Code one fills the pick-up address and the give fee; code two fills the return address
        // and the take fee. Both requests send the shop id and the two mileage prices from the
        // loaded order.
        if (requestCode == ParamKeys.requestCodeOne) {
            // 取车地址回调
            String title = data.getStringExtra("select_location");
            // -1 is the fallback when the result carries no coordinate, and it is sent to the
            // server unchanged.
            double latitude = data.getDoubleExtra("lat", -1);
            double longitute = data.getDoubleExtra("lng", -1);
            // keyDown true means the point is out of range. No fee is requested, and the switch is
            // turned off; its listener then zeroes the fee and clears the address.
            boolean isOutRange = data.getBooleanExtra("keyDown", false);
            if (!isOutRange) {
                requestServiceFee(tvOrderTakecar, tvOrderGive, "1", privilegeOrder.getShopId() + "", title, latitude, longitute,
                        privilegeOrder.getScsmMileagePrice() + "", privilegeOrder.getSmqcMileagePrice() + "");
            } else {
                swGive.setChecked(false);
            }

        } else if (requestCode == ParamKeys.requestCodeTwo) {
            // 还车地址回调
            String title = data.getStringExtra("select_location");
            double latitude = data.getDoubleExtra("lat", -1);
            double longitute = data.getDoubleExtra("lng", -1);
            boolean isOutRange = data.getBooleanExtra("keyDown", false);
            if (!isOutRange) {
                requestServiceFee(tvOrderReturncar, tvOrderTake, "2", privilegeOrder.getShopId() + "", title, latitude, longitute,
                        privilegeOrder.getScsmMileagePrice() + "", privilegeOrder.getSmqcMileagePrice() + "");
            } else {
                swTake.setChecked(false);
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_pay:
                // Submission needs a loaded order with both a start and an end time, because those
                // are sent as the rental period. Otherwise a data-exception toast is shown.
                if (privilegeOrder != null && !TextUtils.isEmpty(privilegeOrder.getStartTime())
                        && !TextUtils.isEmpty(privilegeOrder.getEndTime()))
                    submitOrder();
                else ToastUtil.showToast(this, getString(R.string.data_exception));
                break;
            default:
                break;
        }
    }

    /**
     * Sets the fixed initial look (paid, debt, delivery and plate rows hidden, deposit switch
     * locked) and installs the four switch listeners. Each listener changes one fee view and then
     * calls updateTotalPrice, so the total follows every toggle.
     */
    private void bindSwitchListeners() {
        tvPay.setText(R.string.str_ok);
        ll_confirm.setVisibility(View.GONE);
        img_forward_to.setVisibility(View.GONE);
        img_forward_to2.setVisibility(View.GONE);
        rlOrderPaid.setVisibility(View.GONE);
        rlOrderDebt.setVisibility(View.GONE);
        rlOrderGive.setVisibility(View.GONE);
        rlOrderTake.setVisibility(View.GONE);
        rlCarNumber.setVisibility(View.GONE);
        swDeposit.setClickable(false);
        tvPay.setOnClickListener(this);
        final Bundle bundle = new Bundle();
        // When no location was saved, the city falls back to 北京市 and both coordinates to empty
        // strings.
        String city = prefs.getString("map_location", "北京市");
        String latitude = prefs.getString("map_lat", "");
        String longitude = prefs.getString("map_lng", "");
        bundle.putString("locationCity", city);
        bundle.putString("latitue", latitude);
        bundle.putString("longitude", longitude);
        swDeposit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Waiving puts ¥0 in the deposit view, so the recomputed total drops by the
                // deposit amount.
                if (isChecked) {
                    tvOrderDeposit.setText("¥" + 0);
                    rlOrderDeposit.setVisibility(View.GONE);
                } else {
                    // Turning the waiver off restores the deposit amount from the loaded order.
                    tvOrderDeposit.setText("¥" + privilegeOrder.getDeposit());
                    rlOrderDeposit.setVisibility(View.VISIBLE);
                }
                updateTotalPrice();
            }
        });
        swFree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    tvOrderFree.setText("¥" + privilegeOrder.getBjmp());
                    rlOrderFree.setVisibility(View.VISIBLE);
                } else {
                    rlOrderFree.setVisibility(View.GONE);
                    tvOrderFree.setText("¥" + 0);
                }
                updateTotalPrice();
            }
        });
        swGive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on only reveals the row, because the fee arrives later from
                // requestServiceFee. Turning it off zeroes the fee and clears the address, so the
                // total falls back.
                if (isChecked) {
                    rlOrderGive.setVisibility(View.VISIBLE);
                } else {
                    rlOrderGive.setVisibility(View.GONE);
                    tvOrderGive.setText("¥" + 0);
                    tvOrderTakecar.setText("");
                }
                updateTotalPrice();
            }
        });
        swTake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rlOrderTake.setVisibility(View.VISIBLE);
                } else {
                    rlOrderTake.setVisibility(View.GONE);
                    tvOrderTake.setText("¥" + 0);
                    tvOrderReturncar.setText("");
                }
                updateTotalPrice();
            }
        });
    }

    private void bindViews() {
        ButterKnife.bind(this);
    }

    /**
     * Sends the intent ids and the shop id with the user credentials. Responses that arrive after
     * the activity is finishing are dropped. The loading indicator is hidden on error or when a
     * non-null bean arrives.
     */
    private void loadOrderDetails(String shopId) {
        showLoading(this);
        CarDetailsRequest request = new CarDetailsRequest(ServerApi.userId, ServerApi.token, eventId,
                companyTypeId, companyId, orderType, shopId);
        requestClient.getData(ServerApi.Api.GET_PRIVILEGE_ORDER, request, new JsonCallback<PrivilegeOrderBean>(PrivilegeOrderBean.class) {
            public void handleSuccess(PrivilegeOrderBean privilegeOrderBean, Call call, Response response) {
                if (isFinishing() || isDestroyed()) return;
                privilegeOrder = privilegeOrderBean;
                if (privilegeOrderBean != null) {
                    fillOrderDetails(privilegeOrderBean);
                    hideLoading();
                }
            }

            @Override
            public void onErrors(String errorCode, String errorMsg) {
                if (isFinishing() || isDestroyed()) return;
                ToastUtil.showToast(PrivilegeOrderActivity.this, errorMsg);
                hideLoading();
            }

            @Override
            public void onSuccess(PrivilegeOrderBean privilegeOrderBean, Call call, Response response) {
                // Routes the typed response into handleSuccess.
                handleSuccess(privilegeOrderBean, call, response);
            }
        });
    }

    /**
     * 填充订单详情信息
     */
    private void fillOrderDetails(PrivilegeOrderBean privilegeOrder) {
        tvOrderTakeTime.setText(privilegeOrder.getStartTime());
        tvOrderReturnTime.setText(privilegeOrder.getEndTime());
        // Both address views start as the shop name; later address picks overwrite them.
        tvOrderTakecar.setText(privilegeOrder.getShopName());
        tvOrderReturncar.setText(privilegeOrder.getShopName());
        tvOrderType.setText(privilegeOrder.getName());
        tvOrderModern.setText(privilegeOrder.getGearBox());
        tvOrderName.setText(privilegeOrder.getCompanyName());
        ImageLoader.loadImage(orderPic, privilegeOrder.getPicUrl());
        tvOrderRental.setText("¥" + privilegeOrder.getPrice()); // 租金
        tvOrderService.setText("¥" + privilegeOrder.getServiceCharge()); // 服务费
        tvOrderAssurance.setText("¥" + privilegeOrder.getInsurance()); // 保险
        // Status 0 shows the deposit and locks the switch off. Any other status starts with the
        // deposit waived and lets the user undo it. If the switch was off, setChecked(true) fires
        // its listener, so the total is computed twice in that case.
        if (privilegeOrder.getDepositStatus() == 0) {
            tvOrderDeposit.setText("¥" + privilegeOrder.getDeposit()); // 押金
            swDeposit.setChecked(false);
            rlOrderDeposit.setVisibility(View.VISIBLE);
            swDeposit.setClickable(false);
        } else {
            swDeposit.setChecked(true);
            swDeposit.setClickable(true);
            tvOrderDeposit.setText("¥" + 0);
            rlOrderDeposit.setVisibility(View.GONE);
        }
        // Runs once every fee view holds the loaded amount.
        updateTotalPrice();
    }

    /**
     * 更新总的价格
     */
    private void updateTotalPrice() {
        StringBuffer totalBuffer = new StringBuffer();
        // Each fee is read back from its view. Replacing ¥ with a newline and trimming strips the
        // sign, so "¥12.5" becomes "12.5" before parsing.
        double rental = NumberParser.parseNumber(tvOrderRental.getText().toString().trim().replace('¥', '\n').trim());
        double serviceFee = NumberParser.parseNumber(tvOrderService.getText().toString().trim().replace('¥', '\n').trim());
        double assuranceFee = NumberParser.parseNumber(tvOrderAssurance.getText().toString().trim().replace('¥', '\n').trim());
        double depositFee = NumberParser.parseNumber(tvOrderDeposit.getText().toString().trim().replace('¥', '\n').trim());
        double freeFee = NumberParser.parseNumber(tvOrderFree.getText().toString().trim().replace('¥', '\n').trim());
        double giveFee = NumberParser.parseNumber(tvOrderGive.getText().toString().trim().replace('¥', '\n').trim());
        double takeFee = NumberParser.parseNumber(tvOrderTake.getText().toString().trim().replace('¥', '\n').trim());
        // The sum covers rental, service, insurance, deposit, worry-free, delivery and pick-up.
        // With rental 100, service 10, insurance 20 and the rest 0, the result is "¥130.0",
        // because appending a double always prints a decimal part. The fees are added as decimals,
        // so 0.1 + 0.2 shows as 0.3.
        double totalValue = BigDecimal.valueOf(rental).add(BigDecimal.valueOf(serviceFee))
                .add(BigDecimal.valueOf(assuranceFee)).add(BigDecimal.valueOf(depositFee))
                .add(BigDecimal.valueOf(freeFee)).add(BigDecimal.valueOf(giveFee))
                .add(BigDecimal.valueOf(takeFee)).doubleValue();
        // Both total views receive identical text.
        String result = totalBuffer.append("¥").append(totalValue).toString();
        tvOrderToatal.setText(result);
        tvAll.setText(result);
    }

    /**
     * 请求取还车物流费
     */
    private void requestServiceFee(final TextView address, final TextView dstViews,
                                   final String type, String shopId,
                                   String localStr, double latitude, double longitude, String scsmPrice, String smqcPrice) {
        // Shows the picked address right away, before the fee returns. Type "1" belongs to swGive
        // and "2" to swTake.
        address.setText(localStr);
        GetServiceFee fee = new GetServiceFee(ServerApi.userId, ServerApi.token, type, privilegeOrder.getCompanyId() + "",
                shopId, latitude + "", longitude + "", scsmPrice, smqcPrice);
        requestClient.getData(ServerApi.Api.GET_FEE_PRIVILEGE, fee, new JsonCallback<ServiceMessageBean>(ServiceMessageBean.class) {

            @Override
            public void onErrors(String code, String message) {
                // On a network or server error the paired switch is turned off, and its listener
                // zeroes the fee and clears the address shown above.
                if (isFinishing() || isDestroyed()) return;
                if ("1".equals(type)) {
                    swGive.setChecked(false);
                } else if ("2".equals(type)) {
                    swTake.setChecked(false);
                }
                ToastUtil.showToast(PrivilegeOrderActivity.this, message);
            }

            public void handleSuccess(ServiceMessageBean serviceMessageBean, Call call, Response response) {
                if (isFinishing() || isDestroyed()) return;
                try {
                    // Status 0 is handled as beyond the mileage limit: the switch is turned off
                    // and an over-mileage toast is shown.
                    if (serviceMessageBean.getStatus() == 0) {
                        if ("1".equals(type)) {
                            swGive.setChecked(false);
                        } else if ("2".equals(type)) {
                            swTake.setChecked(false);
                        }
                        ToastUtil.showToast(PrivilegeOrderActivity.this, getString(R.string.over_milleage));
                    } else {
                        // Otherwise the money goes into the fee view, e.g. 15.0 is shown as
                        // "¥15.0", and the total is recomputed.
                        double money = serviceMessageBean.getMoney();
                        StringBuffer buffer = new StringBuffer();
                        dstViews.setText(buffer.append("¥").append(money).toString());
                        updateTotalPrice();
                    }
                } catch (Exception e) {
                    // An exception while handling, such as a null bean, is only printed, so the
                    // switch keeps its state and the fee view keeps its old text.
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(ServiceMessageBean serviceMessageBean, Call call, Response response) {
                handleSuccess(serviceMessageBean, call, response);
            }
        });
    }

    /**
     * 提交订单信息
     */
    private void submitOrder() {
        // Builds the request from the loaded order and the current text of the fee views, so the
        // amounts sent are exactly those on screen.
        showLoading(this);
        String startTime = privilegeOrder.getStartTime();
        String endTime = privilegeOrder.getEndTime();
        // The submitted type is the intent type plus 4, e.g. "1" becomes "5". A non-numeric type
        // throws NumberFormatException here, before any request is sent.
        String type = (Integer.parseInt(orderType) + 4) + "";
        String userId = ServerApi.userId;
        String token = ServerApi.token;
        // The amount is the total without its sign, e.g. "¥130.0" becomes "130.0".
        String amount = tvAll.getText().toString().trim().replace('¥', '\n').trim();
        String flagService = "";
        String ecShopName1 = "", ecPrice1 = "0";
        String flagService2 = "";
        String ecShopName2 = "", ecPrice2 = "0";

        // swTake is sent as service 1 with tvOrderReturncar and tvOrderTake, the views the
        // code-two callback fills. swGive below uses tvOrderTakecar and tvOrderGive from code one.
        if (swTake.isChecked()) {
            flagService = "1"; // 取车服务费标识
            ecShopName1 = tvOrderReturncar.getText().toString().trim(); // 取车地址
            ecPrice1 = tvOrderTake.getText().toString().trim().replace('¥', '\n').trim(); // 取车服务费
        } else {
            flagService = "0";
        }
        if (swGive.isChecked()) {
            flagService2 = "1"; // 还车服务费标识
            ecShopName2 = tvOrderTakecar.getText().toString().trim(); // 还车地址
            ecPrice2 = tvOrderGive.getText().toString().trim().replace('¥', '\n').trim(); // 还车服务费
        } else {
            flagService2 = "0";
        }
        // Each flag pair is "1" plus the amount when its switch is on, and "0" otherwise.
        String dofree = "1";    // 无忧服务费
        String dofree2 = "0";
        if (swFree.isChecked()) {
            dofree = "1";
            dofree2 = tvOrderFree.getText().toString().trim().replace('¥', '\n').trim();
        } else {
            dofree = "0";
        }
        String flagDeposit = "1";    // 押金服务费
        String flagDeposit2 = "0";
        // The deposit amount is sent in both branches; when the deposit is waived the view holds
        // ¥0, so "0" is sent.
        if (swDeposit.isChecked()) {
            flagDeposit = "1";
            flagDeposit2 = tvOrderDeposit.getText().toString().trim().replace('¥', '\n').trim();
        } else {
            flagDeposit = "0";
            flagDeposit2 = tvOrderDeposit.getText().toString().trim().replace('¥', '\n').trim();
        }
        String packet = tvOrderAssurance.getText().toString().trim().replace('¥', '\n').trim();    // 保险服务费
        String machine = tvOrderService.getText().toString().trim().replace('¥', '\n').trim();
        // Unlike the other amounts, price comes from the loaded order rather than from a view.
        String price = privilegeOrder.getPrice() + "";
        String sourceType = "";
        String channnelid = privilegeOrder.getCompanyId() + "";
        String touristId = privilegeOrder.getShopId() + "";
        String hotelId = privilegeOrder.getCompanyVehicleTypeId() + "";
        String rentalPlatform = "AA";
        String latitude = prefs.getString("map_lng", "0");
        String longitude = prefs.getString("map_lat", "0");
        int cityCode2 = ServerApi.cityId;

        CreateOrderRequest request = new CreateOrderRequest(startTime, endTime, sourceType, type, userId, token,
                amount, "", "", flagService, ecShopName1, ecPrice1, flagService2, ecShopName2, ecPrice2, dofree,
                dofree2, flagDeposit, flagDeposit2, packet, machine,
                price, sourceType, channnelid, touristId, hotelId, rentalPlatform, latitude, longitude, cityCode2);
        // The response is cast to a String and used as the order number. It is passed with flag 1,
        // status 1 and the shifted order type to OrderDetailActivity, and this screen finishes.
        requestClient.getData(ServerApi.Api.INSERT_ORDER, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object object, Call call, Response response) {
                if (isFinishing() || isDestroyed()) return;
                try {
                    String orderNo = (String) object;
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag", 1);
                    bundle.putInt("status", 1);
                    bundle.putInt("orderType", Integer.parseInt(orderType)+4);
                    bundle.putString("orderNo", orderNo);
                    openPage(OrderDetailActivity.class, bundle);
                    finish();
                } catch (Exception e) {
                    // A response that is not a String is only printed and the screen stays open;
                    // the loading indicator is hidden in both cases.
                    e.printStackTrace();
                }
                hideLoading();
            }

            @Override
            public void onErrors(String code, String message) {
                if (isFinishing() || isDestroyed()) return;
                hideLoading();
                ToastUtil.showToast(PrivilegeOrderActivity.this, message);
            }
        });
    }
}
