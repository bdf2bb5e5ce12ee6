/*
 * Shows an order fetched from the server, lets the user add optional services, and submits it as a
 * new order. initData reads the request ids from the launching intent, and loadOrder fetches the
 * order; the result is kept in privilegeOrder and written into the text views by bindOrder. Each
 * fee exists only as '¥'-prefixed text in its TextView. The four switches and the picked locations
 * change those texts, and updateTotal parses all seven of them back into the shown total. Pressing
 * tv_pay runs submitOrder, which reads the switches and fee texts into a create-order request and,
 * on success, opens the order detail screen.
 */
package com.quavero.mtchx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import com.garsanex.braretix.manager.ActivityStack;
import com.garsanex.braretix.manager.LoadingManager;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.Logger;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.AppConfig;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.CarDetailsRequest;
import com.quavero.mtchx.net.request.CreateOrderRequest;
import com.quavero.mtchx.net.request.GetServiceFee;
import com.quavero.mtchx.net.result.PrivilegeOrderBean;
import com.quavero.mtchx.net.result.ServiceMessageBean;
import com.meituan.smartcar.utils.ValueOfUtils;

import java.math.BigDecimal;

import okhttp3.Call;
import okhttp3.Response;

public class PrivilegeOrderActivity extends BaseActivity {

    /**
     * True until the order request completes; the delayed task in loadOrder checks it, so a reply
     * that arrives within one second never shows the loading dialog.
     */
    private boolean loadingVisible = true;

    /**
     * Read from the launching intent in initData and sent with the order request; submitOrder also
     * parses type with Integer.parseInt, so it must hold a decimal integer by then.
     */
    private String companyId, companyTypeId, eventId, type;
    /**
     * Null until loadOrder's success callback runs; the deposit and swFree listeners,
     * onActivityResult and submitOrder all read from it, and onClick checks it before submitting.
     */
    private PrivilegeOrderBean privilegeOrder;

    @BindView(R.id.rl_privilege_confirm)
    LinearLayout rl_privilege_confirm;

    @BindView(R.id.ll_confirm)
    LinearLayout ll_confirm;

    @BindView(R.id.sdv_order_pic)
    SimpleDraweeView orderPic;

    @BindView(R.id.tv_order_returntime)
    TextView tvOrderReturnTime;

    @BindView(R.id.tv_order_taketime)
    TextView tvOrderTakeTime;

    /**
     * 取车地址
     */
    @BindView(R.id.tv_order_takecar)
    TextView tvOrderTakecar;

    /**
     * 还车地址
     */
    @BindView(R.id.tv_order_returncar)
    TextView tvOrderReturncar;

    /**
     * 合计金额
     */
    @BindView(R.id.tv_all)
    TextView tvAll;

    @BindView(R.id.tv_pay)
    TextView tvPay;

    @BindView(R.id.img_forward_to)
    ImageView img_forward_to;

    @BindView(R.id.img_forward_to2)
    ImageView img_forward_to2;

    /**
     * 总费用
     */
    @BindView(R.id.tv_order_total)
    TextView tvOrderToatal;

    /**
     * 已付金额
     */
    @BindView(R.id.tv_order_paid)
    TextView tvOrderPaid;

    /**
     * 欠费金额
     */
    @BindView(R.id.tv_order_debt)
    TextView tvOrderDebt;


    @BindView(R.id.tv_order_rental)
    TextView tvOrderRental;

    @BindView(R.id.tv_order_service)
    TextView tvOrderService;

    @BindView(R.id.tv_order_assurance)
    TextView tvOrderAssurance;

    @BindView(R.id.tv_order_deposit)
    TextView tvOrderDeposit;

    @BindView(R.id.tv_order_free)
    TextView tvOrderFree;

    @BindView(R.id.tv_order_give)
    TextView tvOrderGive;

    @BindView(R.id.tv_order_take)
    TextView tvOrderTake;

    @BindView(R.id.rl_order_take)
    RelativeLayout rlOrderTake;

    @BindView(R.id.rl_order_give)
    RelativeLayout rlOrderGive;

    @BindView(R.id.rl_order_debt)
    RelativeLayout rlOrderDebt;

    @BindView(R.id.rl_order_paid)
    RelativeLayout rlOrderPaid;

    @BindView(R.id.sw_deposit)
    Switch swDeposit;

    @BindView(R.id.sw_take)
    Switch swTake;

    @BindView(R.id.sw_free)
    Switch swFree;

    @BindView(R.id.sw_give)
    Switch swGive;

    @BindView(R.id.rl_order_free)
    RelativeLayout rlOrderFree;

    @BindView(R.id.rl_order_deposit)
    RelativeLayout rlOrderDeposit;

    @BindView(R.id.rl_number)
    RelativeLayout rlCarNumber;

    /**
     * 变速箱
     */
    @BindView(R.id.tv_order_modern)
    TextView tvOrderModern;

    /**
     * 车辆类型
     */
    @BindView(R.id.tv_order_type)
    TextView tvOrderType;

    /**
     * 公司名称
     */
    @BindView(R.id.tv_order_name)
    TextView tvOrderName;

    @Override
    protected void initView() {
        setContentView(R.layout.order_submit_layout);
        initToolBar(getString(R.string.order_details));
        // Runs after setContentView so the annotated views already exist; setupViews uses these
        // bound fields right away.
        ButterKnife.bind(this);

        setupViews();
    }

    @Override
    protected void initData() {
        // The launching intent must carry extras; the four ids are kept in fields, while shopId is
        // only passed on to loadOrder.
        Bundle data = getIntent().getExtras();
        eventId = data.getString("eventId");
        companyTypeId = data.getString("companyTypeId");
        companyId = data.getString("companyId");
        type = data.getString("type");
        String shopId = data.getString("shopId");

        loadOrder(shopId);
    }

    private void setupViews() {

        tvPay.setText(R.string.str_ok);
        // Fixed starting state: the confirm row, both arrows and the paid, debt, give, take and
        // number rows begin hidden. The give and take rows appear only when their switches turn
        // on.
        ll_confirm.setVisibility(View.GONE);

        img_forward_to.setVisibility(View.GONE);
        img_forward_to2.setVisibility(View.GONE);
        rlOrderPaid.setVisibility(View.GONE);
        rlOrderDebt.setVisibility(View.GONE);
        rlOrderGive.setVisibility(View.GONE);
        rlOrderTake.setVisibility(View.GONE);
        rlCarNumber.setVisibility(View.GONE);

        // Starts unclickable so the deposit switch cannot be toggled before bindOrder decides,
        // from the order's deposit status, whether it may change.
        swDeposit.setClickable(false);

        // The activity itself handles the click; onClick dispatches on tv_pay.
        tvPay.setOnClickListener(this);

        // Extras for the location picker, built once from saved map preferences and shared by the
        // give and take listeners; the city falls back to a fixed default and the coordinates to
        // empty strings when nothing is stored.
        final Bundle data = new Bundle();
        data.putString("locationCity", sp.getString("map_location", "北京市"));
        data.putString("latitue", sp.getString("map_lat", ""));
        data.putString("longitude", sp.getString("map_lng", ""));

        swDeposit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked means no deposit is charged: its text becomes zero and the row hides.
                // Unchecked restores the order's deposit, so privilegeOrder must already be set.
                if (b) {
                    tvOrderDeposit.setText("¥0");
                    rlOrderDeposit.setVisibility(View.GONE);
                } else {
                    tvOrderDeposit.setText("¥" + privilegeOrder.getDeposit());
                    rlOrderDeposit.setVisibility(View.VISIBLE);
                }

                // Every switch change ends with a recompute, because the total is derived only
                // from the fee texts just changed.
                updateTotal();
            }
        });

        swFree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The fee shown comes from the order's getBjmp value and counts only while the
                // switch is on; turning it off resets the text to zero so updateTotal adds nothing
                // for it.
                if (b) {
                    tvOrderFree.setText("¥" + privilegeOrder.getBjmp());
                    rlOrderFree.setVisibility(View.VISIBLE);
                } else {
                    rlOrderFree.setVisibility(View.GONE);
                    tvOrderFree.setText("¥0");
                }
                updateTotal();
            }
        });

        swGive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rlOrderGive.setVisibility(View.VISIBLE);
                    // Only opens the picker. The give fee is filled later by requestServiceFee,
                    // and a keyDown result or a rejected fee request turns this switch off again.
                    startActivityForResult(SelectLocationActivity.class, data, AppConfig.SELECT_GIVE_CAR_CITY);
                } else {
                    // Turning off zeroes the fee and clears the address text, including the shop
                    // name that bindOrder wrote there.
                    rlOrderGive.setVisibility(View.GONE);
                    tvOrderGive.setText("¥0");
                    tvOrderTakecar.setText("");
                }

                updateTotal();
            }
        });

        swTake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rlOrderTake.setVisibility(View.VISIBLE);
                    // Same flow as give, but the SELECT_TAKE_CAR_CITY result fills
                    // tvOrderReturncar and tvOrderTake.
                    startActivityForResult(SelectLocationActivity.class, data, AppConfig.SELECT_TAKE_CAR_CITY);
                } else {
                    rlOrderTake.setVisibility(View.GONE);
                    tvOrderTake.setText("¥0");
                    tvOrderReturncar.setText("");
                }

                updateTotal();
            }
        });
    }

    private void loadOrder(String shopId) {

        // Both callbacks measure elapsed time from here against the same one-second threshold used
        // by the delayed task.
        final long startMillis = System.currentTimeMillis();

        // only show the loading dialog if the request takes longer than a second
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: a reply after 400 ms clears the flag, so nothing appears at 1000 ms; a
                // reply after 1500 ms finds the dialog already shown and dismisses it.
                if (loadingVisible)
                    LoadingManager.getInstance().show(PrivilegeOrderActivity.this);
            }
        }, 1000);

        CarDetailsRequest request = new CarDetailsRequest(ServerApi.USER_ID,
                ServerApi.TOKEN, eventId, companyTypeId, companyId, type, shopId);

        mNetManager.getData(ServerApi.Api.GET_PRIVILEGE_ORDER, request, new JsonCallback<PrivilegeOrderBean>(PrivilegeOrderBean.class) {

            @Override
            public void onSuccess(PrivilegeOrderBean data, Call call, Response response) {
                handleOrder(data, call, response);
            }

            public void handleOrder(PrivilegeOrderBean data, Call call, Response response) {
                // Stored before bindOrder so that the deposit listener, fired by bindOrder's
                // setChecked, can read the deposit from it.
                privilegeOrder = data;

                if (data != null) {
                    bindOrder(data);

                    // Under one second the dialog was never shown, so only the flag is cleared;
                    // otherwise the dialog is dismissed. A null result skips both steps.
                    if (System.currentTimeMillis() - startMillis < 1000) {
                        loadingVisible = false;
                    } else {
                        LoadingManager.getInstance().dismiss(PrivilegeOrderActivity.this);
                    }
                }
            }

            @Override
            public void onErrors(String code, String message) {
                // Shows the server message and applies the same one-second dialog rule;
                // privilegeOrder stays null, so pressing pay afterwards only shows a data error.
                ToastUtils.show(PrivilegeOrderActivity.this, message);

                if (System.currentTimeMillis() - startMillis < 1000) {
                    loadingVisible = false;
                } else {
                    LoadingManager.getInstance().dismiss(PrivilegeOrderActivity.this);
                }
            }
        });
    }
    private void bindOrder(PrivilegeOrderBean data) {

        tvOrderTakeTime.setText(data.getStartTime());
        tvOrderReturnTime.setText(data.getEndTime());

        // Both address texts start as the shop name; the give and take flows later overwrite or
        // clear them.
        tvOrderTakecar.setText(data.getShopName());
        tvOrderReturncar.setText(data.getShopName());

        tvOrderType.setText(data.getName());
        tvOrderModern.setText(data.getGearBox());
        tvOrderName.setText(data.getCompanyName());
        // A null picture URL is replaced by an empty string before loading.
        orderPic.setImageURI(data.getPicUrl() == null ? "" : data.getPicUrl());

        // Fees are written with a '¥' prefix; updateTotal and submitOrder strip that prefix to
        // read them back.
        tvOrderRental.setText("¥" + data.getPrice());
        tvOrderService.setText("¥" + data.getServiceCharge());
        tvOrderAssurance.setText("¥" + data.getInsurance());

        // Status 0: the deposit is charged, and the switch stays off and unclickable. Any other
        // status: the switch is on and clickable and the deposit shows zero, so unchecking it adds
        // the deposit through the listener. setChecked fires the listener only when the state
        // actually changes.
        if (data.getDepositStatus() == 0) {
            tvOrderDeposit.setText("¥" + data.getDeposit());
            swDeposit.setChecked(false);
            rlOrderDeposit.setVisibility(View.VISIBLE);
            swDeposit.setClickable(false);
        } else {
            swDeposit.setChecked(true);
            swDeposit.setClickable(true);
            tvOrderDeposit.setText("¥0");
            rlOrderDeposit.setVisibility(View.GONE);
        }
        // Called directly because the setChecked calls above may leave the state unchanged and so
        // trigger no recompute.
        updateTotal();
    }

    /**
     * Sums the rental, service, assurance, deposit, swFree, give and take fee texts. Example: if
     * they parse to 100, 20.5, 30 and four zeros, the total shows as ¥150.5.
     */
    private void updateTotal() {
        BigDecimal temp = feeOf(tvOrderRental);
        temp = temp.add(feeOf(tvOrderService));
        temp = temp.add(feeOf(tvOrderAssurance));
        temp = temp.add(feeOf(tvOrderDeposit));
        temp = temp.add(feeOf(tvOrderFree));
        temp = temp.add(feeOf(tvOrderGive));
        temp = temp.add(feeOf(tvOrderTake));

        // Decimal addition keeps the shown digits exact, e.g. 0.1 + 0.2 shows as 0.3;
        // submitOrder sends this same text as orderAmount.
        String money = "¥" + temp.toPlainString();
        tvOrderToatal.setText(money);
        // The detail total and the pay-bar total get the same text; submitOrder reads tvAll.
        tvAll.setText(money);
    }

    private static BigDecimal feeOf(TextView tv) {
        // The leading '¥' becomes a newline, which the second trim removes and leaves only the
        // number; this relies on each fee text starting with the sign.
        float value = ValueOfUtils.stringToFloat(tv.getText().toString().trim().replace('¥', '\n').trim());
        // Float.toString gives the float's shortest decimal form, e.g. 20.5f becomes "20.5", so
        // the BigDecimal does not carry the float's full binary expansion.
        return new BigDecimal(Float.toString(value));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that is not OK returns here and leaves the give or take switch as it was.
        if (resultCode != Activity.RESULT_OK) return;

        if (requestCode == AppConfig.SELECT_GIVE_CAR_CITY) {
            String location = data.getStringExtra("select_location");
            // Missing coordinates default to -1 and are passed on to the fee request as they are.
            double lat = data.getDoubleExtra("lat", -1);
            double lng = data.getDoubleExtra("lng", -1);
            boolean isKeyDown = data.getBooleanExtra("keyDown", false);

            // keyDown true turns the switch off instead; its listener then hides the row, zeroes
            // the fee and clears the address.
            if (!isKeyDown) {
                // Service type "1" pairs the give choice with tvOrderTakecar for the address and
                // tvOrderGive for the fee; the order's shop id and both mileage prices go along as
                // strings.
                requestServiceFee(tvOrderTakecar, tvOrderGive, "1", privilegeOrder.getShopId() + "", location, lat, lng, privilegeOrder.getScsmMileagePrice() + "", privilegeOrder.getSmqcMileagePrice() + "");
            } else {
                swGive.setChecked(false);
            }
        } else if (requestCode == AppConfig.SELECT_TAKE_CAR_CITY) {
            String location = data.getStringExtra("select_location");
            double lat = data.getDoubleExtra("lat", -1);
            double lng = data.getDoubleExtra("lng", -1);
            boolean isKeyDown = data.getBooleanExtra("keyDown", false);

            if (!isKeyDown) {
                requestServiceFee(tvOrderReturncar, tvOrderTake, "2", privilegeOrder.getShopId() + "", location, lat, lng, privilegeOrder.getScsmMileagePrice() + "", privilegeOrder.getSmqcMileagePrice() + "");
            } else {
                swTake.setChecked(false);
            }
        }
    }

    /**
     * The chosen location is written at once; the fee text and the total change only when the
     * server returns a nonzero status.
     */
    private void requestServiceFee(TextView tvOrderPlace, final TextView tvOrderFee, final String serviceType, String shopId, String location, double lat, double lng, String scsmMileagePrice,
                                   String smqcMileagePrice) {
        tvOrderPlace.setText(location);

        GetServiceFee request = new GetServiceFee(ServerApi.USER_ID, ServerApi.TOKEN, serviceType,
                privilegeOrder.getCompanyId() + "", shopId, lat + "", lng + "", scsmMileagePrice, smqcMileagePrice);
        mNetManager.getData(ServerApi.Api.GET_FEE_PRIVILEGE, request, new JsonCallback<ServiceMessageBean>(ServiceMessageBean.class) {
            @Override
            public void onSuccess(ServiceMessageBean data, Call call, Response response) {
                handleFee(data, call, response);
            }

            public void handleFee(ServiceMessageBean data, Call call, Response response) {
                try {
                    // Status 0 means no fee is offered: the matching switch is turned off, its
                    // listener clears the fee and address, and an over_milleage toast is shown.
                    if (data.getStatus() == 0) {
                        if ("1".equals(serviceType)) {
                            swGive.setChecked(false);
                        } else if ("2".equals(serviceType)) {
                            swTake.setChecked(false);
                        }

                        ToastUtils.show(PrivilegeOrderActivity.this, getString(R.string.over_milleage));
                    } else {
                        // The double is appended as text, e.g. 15.0 shows as ¥15.0, which
                        // updateTotal can parse back.
                        double money = data.getMoney();

                        tvOrderFee.setText("¥" + money);

                        updateTotal();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrors(String code, String message) {
                // A failed request turns off the same switch as status 0 does, but shows the
                // server's message instead.
                if ("1".equals(serviceType)) {
                    swGive.setChecked(false);
                } else if ("2".equals(serviceType)) {
                    swTake.setChecked(false);
                }
                ToastUtils.show(PrivilegeOrderActivity.this, message);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_pay:
                // Submitting needs the loaded order with both times present; otherwise only a data
                // error toast appears.
                if (privilegeOrder!=null&&!TextUtils.isEmpty(privilegeOrder.getStartTime())&&!TextUtils.isEmpty(privilegeOrder.getEndTime())){
                    submitOrder();
                }else {
                    ToastUtils.show(this,getString(R.string.data_exception));
                }

                break;
        }
    }

    private void submitOrder() {
        // Shown before the request and dismissed in both callbacks.
        LoadingManager.getInstance().show(this);
        String startDate=privilegeOrder.getStartTime();//租车时间
        String endDate=privilegeOrder.getEndTime();//还车时间
        String freeDamageFlag="";
        // The transaction type is the intent's type plus 4, e.g. type "1" gives "5"; the same
        // value is sent as orderType to the detail screen.
        String transactionType=Integer.parseInt(type)+4+"";
        String userId=ServerApi.USER_ID;
        String token=ServerApi.TOKEN;
        // The total comes from tvAll with the '¥' removed, so it matches what the user saw.
        String orderAmount=tvAll.getText().toString().trim().replace('¥','\n').trim();//总计费用
        String couponNo="";//优惠券号码
        String couponDeduction="";//抵用金额

        String isPickUp="",pickUpAddress="",pickUpPrice="";
        // Each optional service sends "1" and its text values when switched on, and "0" with an
        // empty or zero value when off.
        if (swTake.isChecked()){
            isPickUp="1";
            pickUpAddress=tvOrderReturncar.getText().toString().trim();
            pickUpPrice=tvOrderTake.getText().toString().trim().replace('¥','\n').trim();
        }else {
            isPickUp="0";
            pickUpAddress="";
            pickUpPrice="0";
        }

        String isHomeDelivery="",carCity="",homeDeliveryPrice="";

        if (swGive.isChecked()){
            isHomeDelivery="1";
            // carCity comes from tvOrderTakecar, the field filled by a give ("1") location,
            // while pickUpAddress reads tvOrderReturncar, filled by a take ("2") location.
            carCity=tvOrderTakecar.getText().toString().trim();
            homeDeliveryPrice=tvOrderGive.getText().toString().trim().replace('¥','\n').trim();
        }else {
            isHomeDelivery="0";
            carCity="";
            homeDeliveryPrice="0";
        }

        //不计免赔对应的是否存勾选
        String freeMge="",freeMgeFee="";
        if (swFree.isChecked()){
            freeMge="1";
            freeMgeFee=tvOrderFree.getText().toString().trim().replace('¥','\n').trim();
        }else {
            freeMge="0";
            freeMgeFee="0";
        }

        String depositStatus="",deposit="";
        // Both branches send the deposit text; only the status flag differs, because a switched-on
        // deposit already reads zero.
        if (swDeposit.isChecked()){//是否免押金
            depositStatus="1";
            deposit=tvOrderDeposit.getText().toString().trim().replace('¥','\n').trim();
        }else {
            depositStatus="0";
            deposit=tvOrderDeposit.getText().toString().trim().replace('¥','\n').trim();
        }

        String assurance=tvOrderAssurance.getText().toString().trim().replace('¥','\n').trim();//保险
        String carServiceCharge=tvOrderService.getText().toString().trim().replace('¥','\n').trim();;//车辆服务费
        String carDeposit=privilegeOrder.getPrice()+"";
        String carFreeMge="";//车辆不计免赔
        String companyId=privilegeOrder.getCompanyId()+"";//公司id
        String shopId=privilegeOrder.getShopId()+"";//点id
        String vtypeId=privilegeOrder.getCompanyVehicleTypeId()+"";//对应车型typeId
        String operatingStatus="AA";

        // Coordinates come from the same saved map preferences as the picker extras and are empty
        // when unset.
        String longitude=sp.getString("map_lng","");//长
        String latitude=sp.getString("map_lat","");//纬

        // The arguments are positional, so swapping two of the string values still compiles but
        // fills the wrong request fields.
        CreateOrderRequest request = new CreateOrderRequest(startDate, endDate, freeDamageFlag, transactionType, userId, token,
                orderAmount, couponNo, couponDeduction,isPickUp,pickUpAddress,pickUpPrice,isHomeDelivery, carCity,
                homeDeliveryPrice,freeMge, freeMgeFee,depositStatus,deposit,assurance, carServiceCharge, carDeposit,
                carFreeMge, companyId, shopId,vtypeId,operatingStatus,longitude,latitude,ServerApi.TRACKID);

        mNetManager.getData(ServerApi.Api.INSERT_ORDER, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object result, Call call, Response response) {

                Logger.log("生成订单数据："+response.body().toString());

                try {
                    // The result is expected to be the new order number; a non-String result
                    // throws ClassCastException, which is printed, and this screen stays open.
                    String orderId = (String) result;
                    Bundle data = new Bundle();
                    data.putInt("flag", 1);
                    data.putInt("status", 1);
                    data.putInt("orderType", Integer.parseInt(type)+4);
                    data.putString("orderNo", orderId);
                    startActivity(OrderDetailActivity.class, data);
                    // The detail screen is started first, then this activity is closed through the
                    // shared activity stack.
                    ActivityStack.getInstance().finishActivity(PrivilegeOrderActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try so the dialog is dismissed whether or not navigation
                // succeeded.
                LoadingManager.getInstance().dismiss();
            }

            @Override
            public void onErrors(String code, String message) {
                // On error the form keeps all its values, so the user can press pay again.
                LoadingManager.getInstance().dismiss();
                ToastUtils.show(PrivilegeOrderActivity.this, message);
            }
        });
    }

}
