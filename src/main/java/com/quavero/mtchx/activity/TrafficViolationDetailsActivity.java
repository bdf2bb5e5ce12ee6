/*
 * Shows one traffic violation passed in through the intent and lets the user act on it or call
 * customer service. initData fills the text views from the parcel, sets dealWithState from the
 * status code and starts fetching the service number. onClick sends the toolbar icon to a call
 * popup and the action button to whatever dealWithState selects. A call goes from the popup
 * through a permission check to the dial intent, and the EasyPermissions callbacks finish the path
 * that needs a permission request. Confirming the dialog submits the violation ID and finishes the
 * activity on success.
 */
package com.quavero.mtchx.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.manager.ActivityStack;
import com.garsanex.braretix.manager.LoadingManager;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.Logger;
import com.garsanex.utils.ToastUtils;
import com.quavero.mtchx.R;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.DealwithRequest;
import com.quavero.mtchx.net.result.PhoneData;
import com.quavero.mtchx.net.result.TrafficBean;
import com.quavero.mtchx.view.CallPopupWindow;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Description : 违章详情
 */
public class TrafficViolationDetailsActivity extends BaseActivity {
    // traffic_date
    @BindView(R.id.traffic_date)
    TextView trafficDate;
    // tv_fine_num
    @BindView(R.id.tv_fine_num)
    TextView tvFineNum;
    // order_no
    @BindView(R.id.order_no)
    TextView orderNo;
    // traffic_deduct_marks
    @BindView(R.id.traffic_deduct_marks)
    TextView trafficDeductMarks;
    // traffic_name
    @BindView(R.id.traffic_name)
    TextView trafficName;
    //btn_deal_with
    @BindView(R.id.btn_deal_with)
    Button btnDealWith;
    //违章详情
    private TrafficBean trafficBean;
    // 处理状态
    private int dealWithState = 0;

    // 创建一个弹窗类
    private CallPopupWindow callPopup;
    /**
     * Service number used by the popup and the dial intent. It stays empty until
     * loadCustomerMobile succeeds, so an early tap opens the popup with an empty number.
     */
    private String customerMobile = "";

    // 弹出的等待视图，初始显示
    private boolean loadingPending = true;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_traffic_violation_details);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.str_traffic_details));
        setToolbarBackground(getResources().getColor(R.color.white));
        setToolbarRightImg(R.mipmap.ic_service);
        setListeners();
    }

    private void setListeners() {
        btnDealWith.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // 获取从上一个页面传过来的违章对象
        trafficBean = getIntent().getParcelableExtra("trafficList");

        // 根据当前订单的状态显示不同的处理状态
        switch (trafficBean != null && trafficBean.getStatus() != null ? trafficBean.getStatus() : "") {
            // The switch expression turns a missing bean or status into the empty string, because
            // switching on a null String throws. That value matches no case, so the button keeps
            // its layout visibility and dealWithState stays 0.
            case "Y":
                btnDealWith.setVisibility(View.GONE);
                break;
            case "N":
                btnDealWith.setVisibility(View.VISIBLE);
                btnDealWith.setText(R.string.traffic_dealwith);
                dealWithState = 1;
                break;
            case "I":
                btnDealWith.setVisibility(View.GONE);
                break;
        }

        if (trafficBean != null) {
            trafficDate.setText(trafficBean.getDate() != null ? trafficBean.getDate() : "");
            // The fine gets the currency string in front and the points get a minus sign, so a
            // point value of 3 shows as -3.
            tvFineNum.setText(getResources().getString(R.string.money) + trafficBean.getPayment());
            orderNo.setText(trafficBean.getOrderNo() != null ? trafficBean.getOrderNo() : "");
            trafficDeductMarks.setText(("-" + trafficBean.getPoint()));
            trafficName.setText(trafficBean.getUserName() != null ? trafficBean.getUserName() : "");
        }

        // This runs even when no bean was passed, since the service number does not depend on the
        // violation.
        loadCustomerMobile();

    }

    @Override
    protected Activity getSubActivityInstance() {
        return this;
    }

    @Override
    protected String getBuriedPointPageName() {
        return "c_yadcq1h4";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // A new popup is built on each tap with the number fetched so far. It is kept in
            // callPopup so its click listener can dismiss it.
            case R.id.iv_right:
                // 联系客服
                callPopup = new CallPopupWindow(this, new CallDialogClickListener(),
                        customerMobile);
                // popupWindow的显示视图（点击查找父视图的id获取控件）
                callPopup.showAtLocation(findViewById(R.id.traffic_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.btn_deal_with:
                switch (dealWithState) {
                    // State 0 means no actionable status was loaded, so the tap only shows a
                    // message.
                    case 0:
                        ToastUtils.show(this, getString(R.string.not_get_data));
                        break;
                    case 1: //判断如果是立即代办，则弹出确认框
                        showDealWithDialog();
                        break;
                    case 2://判断如果是立即支付，则跳转账户充值页面，即时支付
                        // Payment details go to the recharge screen as strings, along with the
                        // violation ID as an int and a tag naming this screen.
                        Bundle bundle = new Bundle();
                        bundle.putString("money", "" + trafficBean.getPayment());
                        bundle.putString("orderNo", "" + trafficBean.getOrderNo());
                        bundle.putString("tag", "TrafficViolationDetailsActivity");
                        bundle.putString("typeFlag", "2");
                        bundle.putInt("violationId", trafficBean.getViolationId());
                        startActivity(RechargePayActivity.class, bundle);
                        Logger.print("----违章支付之前传参" + "money" + trafficBean.getPayment() + "orderNo" + trafficBean.getViolationId() + "tag   TrafficViolationDetailsActivity"
                                + "typeFlag" + "2" + "violationId" + "" + trafficBean.getViolationId());
                        break;
                }
                break;
        }
    }

    private void dialCustomerService() {
        // ACTION_CALL dials at once instead of opening the dialer, which is why this is reached
        // only after the CALL_PHONE permission is held or granted.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(("tel:" + customerMobile))));
    }

    private void checkCallPermission() {
        String[] perms = {Manifest.permission.CALL_PHONE};
        // If the permission is already held, the call goes straight through. Otherwise the answer
        // to the request, made with request code 0, is handled by the two permission callbacks
        // below.
        if (EasyPermissions.hasPermissions(this, perms)) {
            dialCustomerService();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "联系客服" + getString(R.string.request_call_phone_permission), 0,
                    perms);
        }
    }

    /**
     * Granting leads straight to the call; requestCode is not checked because only code 0 is
     * requested in this class.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Some permissions have been granted
        dialCustomerService();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Some permissions have been denied
        showSettingsDialog(perms, "联系客服" + getString(R.string.request_call_phone_permission));
    }

    public void showSettingsDialog(final List<String> perms, String rationale) {
        // The settings dialog appears only when a permission was permanently denied. After a plain
        // denial nothing more happens, so the next tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, rationale).setTitle("权限请求").setPositiveButton("设置").setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        // The cancel button only closes the dialog.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).build().show();
        }
    }

    private class CallDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Any click in the popup dismisses it afterwards, and only the call_no view also
            // starts the call.
            switch (view.getId()) {
                case R.id.call_no:
                    // 打电话
                    checkCallPermission();
                    break;
            }
            callPopup.dismiss();
        }
    }

    /**
     * 加载客服电话
     */
    private void loadCustomerMobile() {
        // startTime and loadingPending together control the spinner. The delayed task shows it
        // only if no response has cleared loadingPending yet, and the callbacks dismiss it only
        // once more than a second has passed, that is, only when it may already be showing.
        final long startTime = System.currentTimeMillis();
        // 一秒后请求仍未完成则显示加载框
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingPending) {
                    LoadingManager.getInstance().show(TrafficViolationDetailsActivity.this);
                }
            }
        }, 1000);

        mNetManager.getData(ServerApi.Api.GET_CUSTOMER_MOBILE, null, new JsonCallback<PhoneData>(PhoneData.class) {
            @Override
            public void onSuccess(PhoneData data, Call call, Response response) {
                if (data != null) {
                    // An exception from the getter leaves customerMobile at its previous value.
                    try {
                        customerMobile = data.getCustomerMobile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A reply after 400 ms clears loadingPending, so the task firing at 1000 ms shows
                // nothing. A reply after 1500 ms finds the spinner already up and dismisses it.
                if (System.currentTimeMillis() - startTime < 1000) {
                    loadingPending = false;
                } else {
                    LoadingManager.getInstance().dismiss(TrafficViolationDetailsActivity.this);
                }
            }

            @Override
            public void onErrors(String errno, String errmsg) {
                // A failure follows the same timing rule as success and leaves customerMobile
                // unchanged.
                ToastUtils.show(TrafficViolationDetailsActivity.this, errmsg);
                if (System.currentTimeMillis() - startTime < 1000) {
                    loadingPending = false;
                } else {
                    LoadingManager.getInstance().dismiss(TrafficViolationDetailsActivity.this);
                }
            }
        });
    }

    // 处理确定对话框
    private void showDealWithDialog() {
        final RelativeLayout v = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() comes first because AlertDialog sets up its window content when shown, which
        // would replace a view set earlier. The custom layout's own buttons then handle the
        // choice.
        dialog.show();
        dialog.getWindow().setContentView(v);
        TextView tvContent = (TextView) v.findViewById(R.id.tv_dialog_message);
        Button btnOk = (Button) v.findViewById(R.id.dialog_ok);
        Button btnNo = (Button) v.findViewById(R.id.dialog_cancel);
        ImageView im = (ImageView) v.findViewById(R.id.iv_dialog_title);

        im.setImageResource(R.mipmap.ic_laugh_d);
        tvContent.setText(R.string.dealwith_or_not);
        btnNo.setText(R.string.dealwith_not);
        btnOk.setText(R.string.dealwith_yes);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The request is submitted first and the dialog closed after; the loading
                // indicator shown by submitDealWith covers the wait.
                submitDealWith();
                dialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    // 提交处理
    private void submitDealWith() {
        LoadingManager.getInstance().show(this);
        // The violation ID is sent as a string along with the shared user ID and token.
        DealwithRequest request = new DealwithRequest(ServerApi.USER_ID, ServerApi.TOKEN, "" + trafficBean.getViolationId());
        mNetManager.getData(ServerApi.Api.DEALWITHVIOLATION, request, new JsonCallback<Object>(Object.class) {
            @Override
            public void onSuccess(Object data, Call call, Response response) {
                // On success the indicator is closed and this screen is finished through the
                // activity stack.
                LoadingManager.getInstance().dismiss();
                // 退出当前活动
                ActivityStack.getInstance().finishActivity(TrafficViolationDetailsActivity.this);
            }

            @Override
            public void onErrors(String errno, String errmsg) {
                // An error only closes the indicator and leaves the screen open.
                LoadingManager.getInstance().dismiss();
            }

            @Override
            public void onMessage(String errno, String errmsg) {
                // The parent handler runs first, then errmsg is also shown as a toast.
                super.onMessage(errno, errmsg);
                ToastUtils.show(TrafficViolationDetailsActivity.this, errmsg);
            }
        });
    }

}
