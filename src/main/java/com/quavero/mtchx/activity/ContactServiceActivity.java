/*
 * Shows the customer-service company name and phone number and lets the user call it. initView
 * binds the views and fetches the number at once. The success callback stores the number in
 * customerPhone, which the call button checks before opening a confirmation dialog. Confirming
 * goes through checkCallPermission, which dials at once if CALL_PHONE is held or asks for it
 * through EasyPermissions. The granted and denied callbacks then either dial or offer the app
 * settings screen.
 */
package com.quavero.mtchx.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.util.LoadingManager;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.quavero.mtchx.R;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.result.PhoneData;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 客服电话
 */

public class ContactServiceActivity extends BaseActivity {

    @BindView(R.id.call_text)
    TextView callText;
    @BindView(R.id.tv_call_number)
    TextView tvCallNumber;
    @BindView(R.id.btn_call)
    Button btnCall;

    /**
     * Starts empty, so a tap on the call button before the number has loaded shows a toast instead
     * of the dialog; only the success callback sets it.
     */
    private String customerPhone = "";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_contact_service);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.str_contact));
        setToolbarBackground(getResources().getColor(R.color.white));
        btnCall.setOnClickListener(this);
        // The fetch runs after binding, because its callback writes straight into callText and
        // tvCallNumber.
        loadCustomerPhone();
    }

    /**
     * 获取客服电话
     */

    private void loadCustomerPhone() {
        LoadingManager.getInstance().showLoading(this);
        // No request body is sent; the loading indicator shown above is closed on both the success
        // and the error path.
        mNetManager.getData(ServerApi.Api.GET_CUSTOMER_MOBILE, null, new JsonCallback<PhoneData>(PhoneData.class) {
            @Override
            public void onSuccess(PhoneData phoneData, Call call, Response response) {
                handlePhoneData(phoneData, call, response);
            }

            public void handlePhoneData(PhoneData phoneData, Call call, Response response) {
                LoadingManager.getInstance().closeLoading();
                if (phoneData != null) {
                    // Exceptions from reading the data or setting the texts are printed and
                    // swallowed, so the screen keeps whatever was set before the failure.
                    try {
                        customerPhone = phoneData.getCustomerMobile();
                        String companyName = phoneData.getCompanyName();
                        callText.setText(companyName);
                        tvCallNumber.setText(customerPhone);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrors(String code, String message) {
                ToastUtils.show(ContactServiceActivity.this, message);
                LoadingManager.getInstance().closeLoading();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_call:
                // customerPhone stays empty until a successful load returns a non-empty number.
                if (!TextUtils.isEmpty(customerPhone)) {
                    showCallDialog(); // 拨号对话框
                } else {
                    ToastUtils.show(this, "");
                }
                break;
        }
    }
    /**
     * 弹出拨号dialog
     */
    private void showCallDialog() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(ContactServiceActivity.this)
                .inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // The layout is put on the window after show(), replacing the dialog's default content;
        // the buttons are then found in that layout.
        dialog.getWindow().setContentView(layout);
        TextView tv_dialog_message = (TextView) layout.findViewById(R.id.tv_dialog_message);
        Button dialog_calcel = (Button) layout.findViewById(R.id.dialog_cancel);
        Button dialog_ok = (Button) layout.findViewById(R.id.dialog_ok);
        ImageView iv_dialog_title = (ImageView) layout.findViewById(R.id.iv_dialog_title);
        iv_dialog_title.setImageResource(R.mipmap.ic_laugh_d);
        tv_dialog_message.setText(getString(R.string.str_check_ok) + customerPhone);

        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Permission is checked only when the user confirms, so the system prompt appears
                // only when a call is actually wanted.
                checkCallPermission(); // 拨号权限

                dialog.dismiss();
            }
        });

        dialog_calcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The same single-permission array is used for both the check and the request.
     */
    private String[] callPermission = new String[]{Manifest.permission.CALL_PHONE};

    /**
     * call permission check
     */
    private void checkCallPermission() {
        if (EasyPermissions.hasPermissions(ContactServiceActivity.this, callPermission)) {
            callPhone();
        } else {
            // Request code 0 is the only permission request this screen makes.
            EasyPermissions.requestPermissions(ContactServiceActivity.this, "" + getString(R.string.request_call_phone_permission),
                    0, callPermission);
        }
    }


    /**
     * 拨打客服电话
     */
    private void callPhone() {
        // ACTION_CALL places the call directly rather than opening the dialer, which is why
        // CALL_PHONE must be granted before this runs.
        Intent myIntentDial = new Intent(Intent.ACTION_CALL, Uri.parse("" + customerPhone));
        startActivity(myIntentDial);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Dials whatever the requestCode is, since this screen asks for CALL_PHONE only.
        callPhone();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial passes the same rationale text on to the settings prompt.
        showPermissionSettings(perms, "" + getString(R.string.request_call_phone_permission));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void showPermissionSettings(List<String> perms, String rationale) {
        // The settings dialog is offered only when the permission has been permanently refused. An
        // ordinary denial does nothing more, and a later tap on call asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(ContactServiceActivity.this, perms)) {
            new AppSettingsDialog.Builder(ContactServiceActivity.this, rationale).setTitle("").setPositiveButton("")
                    .setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).build().show();
        }
    }
}
