/*
 * Shows one traffic violation passed in through the launching intent, refreshes it from the
 * server, and lets the user submit a request to deal with it or phone a help line or the
 * violation's contact number. start() stores the bean under "trafficList". initData() reads it
 * back, then calls loadPhoneNumber() and requestDetail(). A successful response replaces
 * trafficBean and calls bindDetail(), which fills the views bound in initView(). Calls go through
 * PhoneCallPopup, then CallClickListener, then checkCallPermission(), and end in callPhone()
 * either at once or from onPermissionsGranted(). Both call paths share the phoneNumber and
 * phoneCallPopup fields, and each path overwrites phoneNumber before showing its popup.
 */
package com.quavero.mtchx.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.DealwithRequest;
import com.quavero.mtchx.net.result.TrafficBean;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.quavero.mtchx.ui.view.PhoneCallPopup;
import com.meituan.smartcar.utils.ImageLoader;
import com.meituan.smartcar.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The activity itself is the click listener for the back, help-call, submit and contact rows, and
 * all of them are routed through onClick(View).
 */
public class TrafficViolationDetailsActivity extends BaseActivity {

    private TextView titleText;
    private LinearLayout helpCallLayout;
    private LinearLayout backLayout;
    private TextView dateText;
    private TextView locationText;
    private TextView reasonText;
    private TextView vehicleNoText;
    private TextView vehicleInfoText;
    private TextView scorePayText;

    private TextView infoText;
    private TextView telText;
    private RelativeLayout textInfoLayout;
    private RelativeLayout telInfoLayout;
    private ImageView violationImage;
    private RelativeLayout bottomLayout;
    private ImageView carImage;
    private TextView statusText;
    private TextView submitButton;
    /**
     * Holds the bean from the intent at first, then the server's detail result once
     * requestDetail() succeeds.
     */
    private TrafficBean trafficBean;
    /**
     * The number the popup offers and callPhone() dials; it starts empty and is set by
     * loadPhoneNumber() or taken from the violation's own mobile.
     */
    private String phoneNumber = "";
    /**
     * Holds the most recently shown popup, so CallClickListener can dismiss the right instance.
     */
    private PhoneCallPopup phoneCallPopup;


    /**
     * The extra key "trafficList" must match the one initData() reads, or the page opens with no
     * bean and loads nothing.
     */
    public static void start(Context context, TrafficBean trafficBean) {
        Intent intent = new Intent(context, TrafficViolationDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("trafficList", trafficBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Prefers the mobile number held in ServerApi and falls back to the bundled phone_number
     * string when that is null or empty.
     */
    private void loadPhoneNumber() {
        if (!TextUtils.isEmpty(ServerApi.mobile)) {
            phoneNumber = ServerApi.mobile;
        } else {
            phoneNumber = getResources().getString(R.string.phone_number);
        }
    }

    /**
     * 查看详情
     */
    private void requestDetail() {
        // If the order number or token is missing, or the violation id is zero or negative, no
        // request is made. The page then shows only the bottom-bar visibility set in initData(),
        // and the detail fields are never filled.
        if (trafficBean == null || TextUtils.isEmpty(trafficBean.getOrderNo()) || TextUtils.isEmpty(ServerApi.token) || trafficBean.getViolationId() <= 0) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>(3);
        params.put("violationId", trafficBean.getViolationId());
        params.put("orderNo", trafficBean.getOrderNo());
        params.put("token", ServerApi.token);
        showLoading(this);
        requestHelper.getData(ServerApi.Api.GET_VIOLATION_DETAIL, params, new JsonCallback<TrafficBean>(TrafficBean.class) {
            @Override
            public void onErrors(String errorcode, String message) {
                // Every view access is guarded so a response arriving after the page is gone does
                // nothing. On error the server message is shown and the page closes, since it has
                // nothing to display.
                if (!isPageDestroyed()) {
                    dismissLoading();
                    ToastUtil.showToast(TrafficViolationDetailsActivity.this, message);
                    finish();
                }
            }

            @Override
            public void onSuccess(TrafficBean result, Call call, Response response) {
                if (!isPageDestroyed()) {
                    // A null result leaves the intent bean in place without binding it, but the
                    // loading indicator is still dismissed.
                    if (result != null) {
                        trafficBean = result;
                        bindDetail();
                    }
                    dismissLoading();
                }
            }
        });
    }

    /**
     * Runs only after a successful detail load and overwrites every detail view from the current
     * trafficBean.
     */
    private void bindDetail() {
        if (trafficBean == null) {
            return;
        }
        // The bottom-bar choice is repeated here because the server's bean may differ from the one
        // passed in the intent.
        if (trafficBean.noPay()) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        dateText.setText(trafficBean.getDate() != null ? trafficBean.getDate() : "");
        // Fills the violation_pay_score format with the point and payment values.
        scorePayText.setText(getString(R.string.violation_pay_score, trafficBean.getPoint(), trafficBean.getPayment()));
        reasonText.setText(trafficBean.getReason());
        locationText.setText(trafficBean.getAddress());
        vehicleInfoText.setText(getString(R.string.violation_mix_info, trafficBean.getVehBrandName(), trafficBean.getVehColor()));
        vehicleNoText.setText(trafficBean.getVehNo());
        violationImage.setVisibility(View.GONE);
        // The status label and colour come from comparing getStatus() with fixed values. When none
        // matches, statusText keeps whatever it showed before.
        if ("".equals(trafficBean.getStatus())) {
            statusText.setText(R.string.str_insearch);
            statusText.setTextColor(getResources().getColor(R.color.violation_review_status));
            violationImage.setVisibility(View.VISIBLE);
        } else if ("".equals(trafficBean.getStatus())) {
            statusText.setText(R.string.str_no_pay);
            statusText.setTextColor(getResources().getColor(R.color.cFFDB0000));
        } else if ("".equals(trafficBean.getStatus())) {
            statusText.setText(R.string.str_pay_ok);
            statusText.setTextColor(getResources().getColor(R.color.gray));
        }

        if ("".equals(trafficBean.getStatus()) && !TextUtils.isEmpty(trafficBean.getInfo())) {
            // The cast assumes the info row's parent is a LinearLayout; the extra bottom margin is
            // added only when this status has info text.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textInfoLayout.getLayoutParams();
            params.bottomMargin = (int) getResources().getDimension(R.dimen.violation_bottom_margin);
            textInfoLayout.setLayoutParams(params);
        }
        // Empty info hides both the text and the violation image, overriding any earlier choice to
        // show the image.
        if (TextUtils.isEmpty(trafficBean.getInfo())) {
            infoText.setVisibility(View.GONE);
            violationImage.setVisibility(View.GONE);
        } else {
            infoText.setText(trafficBean.getInfo());
            infoText.setVisibility(View.VISIBLE);
        }

        // The contact row gets a click listener only when a mobile number exists. onClick's
        // rl_vio_tel_info case can therefore rely on trafficBean being non-null.
        if (TextUtils.isEmpty(trafficBean.getMobile())) {
            telInfoLayout.setVisibility(View.GONE);
            telInfoLayout.setOnClickListener(null);
        } else {
            telText.setText(trafficBean.getMobile());
            telInfoLayout.setVisibility(View.VISIBLE);
            telInfoLayout.setOnClickListener(this);
        }

        // Requests the image at carImage's current width and height, with ic_violation_backup as
        // the fallback drawable.
        ImageLoader.loadSizedImage(carImage, trafficBean.getImageUrl(), carImage.getWidth(), carImage.getHeight(), R.drawable.ic_violation_backup, false);
    }

    private void showDealwithDialog() {
        RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.violation_dialog, null);
        // show() is called before the window's content view is replaced, so the dialog's window
        // exists when the custom layout is installed over it.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        TextView messageText = (TextView) dialogView.findViewById(R.id.tv_dialog_message);
        Button cancelButton = (Button) dialogView
                .findViewById(R.id.dialog_cancel);
        Button okButton = (Button) dialogView.findViewById(R.id.dialog_ok);
        messageText.setText(R.string.dealwith_or_not);
        cancelButton.setText(R.string.dealwith_not);
        okButton.setText(R.string.dealwith_yes);


        // The dialog closes straight after the request is sent; it does not wait for the result.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDealwith();
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the user id, token and violation id, with the id turned into a string, and closes the
     * page when the server accepts it.
     */
    private void submitDealwith() {
        showLoading(this);
        DealwithRequest request = new DealwithRequest(ServerApi.userId, ServerApi.token, trafficBean.getViolationId() + "");
        requestHelper.getData(ServerApi.Api.DEALWITHVIOLATION, request, new JsonCallback<Object>(Object.class) {

            @Override
            public void onErrors(String errorcode, String message) {
                // On error only the loading indicator is dismissed; any server message reaches the
                // user through onMessage().
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoading();
                }
            }

            @Override
            public void onMessage(String code, String message) {
                // The base handling runs first, then the message is shown as a toast if the page
                // is still alive.
                super.onMessage(code, message);
                if (!isFinishing() && !isDestroyed()) {
                    ToastUtil.showToast(TrafficViolationDetailsActivity.this, message);
                }
            }

            @Override
            public void onSuccess(Object result, Call call, Response response) {
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoading();
                    finish();
                }
            }
        });
    }

    /**
     * With the permission already held, the call starts at once. Otherwise a request is made with
     * code 0, and the outcome arrives in onPermissionsGranted() or onPermissionsDenied().
     */
    private void checkCallPermission() {
        String[] perms = {""};

        if (EasyPermissions.hasPermissions(this, perms)) {
            callPhone();
        } else {
            EasyPermissions.requestPermissions(this, "" + getString(R.string.request_call_phone_permission), 0, perms);
        }
    }

    private void callPhone() {
        // Any exception from starting the call intent is swallowed, so a failed call leaves the
        // page as it was.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("" + phoneNumber));
        try {
            startActivity(intent);
        } catch (Exception e) {
            // no activity can place the call; ignored
        }

    }

    /**
     * Any grant starts the call, whatever the request code.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        callPhone();
    }

    /**
     * The app-settings dialog appears only when some permission was permanently denied; a plain
     * denial shows nothing. The negative button's listener is empty.
     */
    public void showPermissionSettings(List<String> list, String tip) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this, tip)
                    .setTitle("")
                    .setPositiveButton("")
                    .setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .build()
                    .show();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Denial passes the same rationale text to the settings prompt.
        showPermissionSettings(list, "" + getString(R.string.request_call_phone_permission));
    }

    @Override
    protected void initView() {
        // These views must be bound before initData() runs, because initData() sets bottomLayout's
        // visibility straight away.
        setContentView(R.layout.activity_traffic_violation_details);

        titleText = (TextView) findViewById(R.id.tv_vio_title);
        helpCallLayout = (LinearLayout) findViewById(R.id.ll_image_help_call);
        backLayout = (LinearLayout) findViewById(R.id.ll_image_back);

        dateText = (TextView) findViewById(R.id.tv_vio_detail_date);
        locationText = (TextView) findViewById(R.id.tv_vio_detail_location);
        reasonText = (TextView) findViewById(R.id.tv_vio_detail_reason);
        scorePayText = (TextView) findViewById(R.id.tv_vio_detail_score_pay);
        vehicleNoText = (TextView) findViewById(R.id.tv_vio_detail_vehno);
        vehicleInfoText = (TextView) findViewById(R.id.tv_vio_detail_veh_info);
        submitButton = (TextView) findViewById(R.id.btn_voilation_submit);

        infoText = (TextView) findViewById(R.id.tv_vio_info);
        telText = (TextView) findViewById(R.id.tv_vio_info_tel);
        telInfoLayout = (RelativeLayout) findViewById(R.id.rl_vio_tel_info);
        textInfoLayout = (RelativeLayout) findViewById(R.id.rl_voilation_text_info);
        carImage = (ImageView) findViewById(R.id.iv_car_url);
        violationImage = (ImageView) findViewById(R.id.iv_voilation_img_info);
        statusText = (TextView) findViewById(R.id.tv_vio_detail_order_status);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_button_bottom);


        titleText.setText(getString(R.string.str_traffic_details));
        //设置状态栏
        setStatusBarColor(getResources().getColor(R.color.white), 66);

        submitButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        helpCallLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // If the extras or the bean are missing, nothing loads and the page stays at its layout
        // defaults.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            trafficBean = extras.getParcelable("trafficList");
            if (trafficBean != null) {
                // The bar's visibility is set from the passed bean so it is right before the
                // network reply arrives.
                if (trafficBean.noPay()) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
                loadPhoneNumber();
                requestDetail();
            }
        }
    }

    @Override
    protected Activity getCurrentActivity() {
        return this;
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_image_back:
                finish();
                break;

            case R.id.ll_image_help_call:
                // The help number is reloaded on each tap because a tap on the contact row may
                // have replaced phoneNumber with the violation's mobile.
                loadPhoneNumber();
                phoneCallPopup = new PhoneCallPopup(this, new CallClickListener(), phoneNumber);
                phoneCallPopup.showAtLocation((View) findViewById(R.id.traffic_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_vio_tel_info:
                if (!TextUtils.isEmpty(trafficBean.getMobile())) {
                    // The mobile is trimmed before it is shown and dialed.
                    phoneNumber = trafficBean.getMobile().trim();
                    phoneCallPopup = new PhoneCallPopup(this, new CallClickListener(), phoneNumber);
                    phoneCallPopup.showAtLocation((View) findViewById(R.id.traffic_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.btn_voilation_submit:
                // The deal-with dialog opens only for violations that noPay() reports as unpaid.
                if (trafficBean.noPay()) {
                    showDealwithDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the call_no button starts the call flow, and every click in the popup dismisses it.
     */
    private class CallClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.call_no:
                    checkCallPermission();
                    break;
                default:
                    break;
            }
            // Dismisses the field's popup, which is the one most recently created in onClick.
            phoneCallPopup.dismiss();
        }
    }
}
