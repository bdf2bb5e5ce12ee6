/*
 * Help screen with two entries: one dials a support number after a confirm dialog and a CALL_PHONE
 * permission check, and the other opens QuestionsSurveyActivity. initView binds views, styles the
 * toolbar and registers a listener on SuggestionsLogic that stores the number it delivers;
 * initData then asks the logic for that number. Permission results arrive in onPermissionsGranted,
 * which places the call, or in onPermissionsDenied, which offers the settings screen only when the
 * denial is permanent. If no number has arrived, the hotline string from resources is dialled.
 */
package com.meituan.smartcar.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.dialog.LoadingDialogManager;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.ToastUtils;
import com.quavero.mtchx.R;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.result.PhoneData;
import com.meituan.smartcar.business.SuggestionsLogic;
import com.meituan.smartcar.viewmodule.BaseLogic;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class SuggestionsActivity extends MTBaseActivity {

    @BindView(R.id.call_phone)
    TextView mTvCallPhone;

    @BindView(R.id.talk_about)
    TextView mTvTalkAbout;

    private SuggestionsLogic mLogic;
    /**
     * Set asynchronously by the logic listener; it stays null until a number arrives, a case that
     * both the dialog and startCallActivity handle.
     */
    private String mMobileNumber;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_suggestions);
        ButterKnife.bind(this);
        initToolBar(getResources().getString(R.string.suggestions_commit));
        setToolbarBackground(getResources().getColor(R.color.white));
        // The listener is registered on the same logic that initData later uses, and this cast
        // relies on getLogic returning a SuggestionsLogic.
        mLogic = (SuggestionsLogic) getLogic();
        mLogic.setListener(new SuggestionsLogic.GetMobileNumberListener() {
            @Override
            public void setMobileNumber(String mobileNumber) {
                mMobileNumber = mobileNumber;
            }
        });
        initListener();
    }

    private void initListener() {
        // The activity itself is the click listener; routing by id happens in onClick.
        mTvCallPhone.setOnClickListener(this);
        mTvTalkAbout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mLogic.getHelpMobileData();
    }

    @Override
    protected Activity getSubActivityInstance() {
        return this;
    }

    @Override
    protected String getBuriedPointPageName() {
        return "c_ebdajp1q";
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first so the base class still receives every click; unknown ids fall
        // through to default.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.call_phone:
                showCallPhoneDialog();
                break;
            case R.id.talk_about:
                startActivity(new Intent(this, QuestionsSurveyActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 展示拨打电话对话框
     */
    private void showCallPhoneDialog() {
        // Inflated with a null parent because the view becomes the dialog window's content rather
        // than part of the screen.
        RelativeLayout linearLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown, which would replace content set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(linearLayout);
        }
        TextView tvContent = (TextView) linearLayout.findViewById(R.id.tv_dialog_message);
        Button btnCancel = (Button) linearLayout.findViewById(R.id.dialog_cancel);
        Button btnOk = (Button) linearLayout.findViewById(R.id.dialog_ok);
        ImageView ivTitle = (ImageView) linearLayout.findViewById(R.id.iv_dialog_title);
        ivTitle.setImageResource(R.mipmap.ic_laugh_d);
        // Without a number, the message keeps the layout's default text instead of showing the
        // prefix alone.
        if (!TextUtils.isEmpty(mMobileNumber)) {
            tvContent.setText(getString(R.string.str_check_ok) + mMobileNumber);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed right away, whether the call starts now or waits for the
                // permission prompt.
                checkPermission();
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    /**
     * 通话权限检测的方法
     */
    private void checkPermission() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
            // 已经申请相应权限，进行下一步操作
            startCallActivity();
        } else {
            // Request code 0 is passed, but the callbacks below do not check it and handle every
            // result the same way.
            EasyPermissions.requestPermissions(this,
                    getResources().getString(R.string.telephone_service) + getString(R.string.request_call_phone_permission),
                    0, Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        startCallActivity();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        deniedDialog(perms, getResources().getString(R.string.telephone_service) + getString(R.string.request_call_phone_permission));
    }

    /**
     * 被永久拒绝
     */
    public void deniedDialog(List<String> perms, String permission) {
        // Only a permanent denial opens the settings dialog; an ordinary denial shows nothing
        // more.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.permission_need))
                    .setPositiveButton(getResources().getString(R.string.str_setting))
                    .setRationale(permission)
                    .setNegativeButton(getResources().getString(R.string.cancel))
                    .build().show();
        }
    }

    /**
     * 检测通过之后拨打电话的操作
     */
    @SuppressLint("MissingPermission")
    private void startCallActivity() {
        // If no number has been received, the hotline number stored in resources is dialled.
        String number = TextUtils.isEmpty(mMobileNumber) ? getResources().getString(R.string.phone_number) : mMobileNumber;
        // For example, with mMobileNumber "12345" the intent targets "tel:12345". ACTION_CALL
        // places the call directly, which is why CALL_PHONE is checked first.
        Uri data = Uri.parse("tel:" + number);
        Intent intent = new Intent(Intent.ACTION_CALL, data);
        startActivity(intent);
    }

    /**
     * 获取服务热线
     */
    private void getHelpMobileData() {
        // The loading dialog is posted to the current thread's looper rather than shown inline, so
        // it appears once the current message has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                LoadingDialogManager.getInstance().showLoading(SuggestionsActivity.this);
            }
        });
        mNetManager.getData(ServerApi.Api.GET_CUSTOMER_MOBILE, null, new JsonCallback<PhoneData>(PhoneData.class) {
            @Override
            public void onSuccess(PhoneData data, Call call, Response response) {
                LoadingDialogManager.getInstance().dismissLoading(SuggestionsActivity.this);
                // A null payload falls back to the resource hotline, so a successful response
                // always leaves a number set.
                if (null != data) {
                    mMobileNumber = data.getCustomerMobile();
                } else {
                    mMobileNumber = getResources().getString(R.string.phone_number);
                }
                mTvCallPhone.setText(getResources().getText(R.string.call_phone));
            }

            @Override
            public void onErrors(String errorCode, String errorMessage) {
                LoadingDialogManager.getInstance().dismissLoading(SuggestionsActivity.this);
                ToastUtils.showToast(SuggestionsActivity.this, errorMessage);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 获取Logic实体类
     */
    @Override
    public BaseLogic getLogic() {
        // Returns a SuggestionsLogic typed as BaseLogic; initView depends on that concrete type
        // for its cast.
        SuggestionsLogic logic = new SuggestionsLogic();
        logic.init(this);
        return logic;
    }
}
