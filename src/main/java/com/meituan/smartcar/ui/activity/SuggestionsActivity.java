/*
 * Shows a suggestions screen with two entries: one opens a confirmation dialog and then places a
 * call, the other opens QuestionsSurveyActivity. The phone number comes from PhoneNumberPresenter
 * through a callback that stores it in phoneNumber, and the load is started from releaseResources.
 * A confirmed call goes through checkCallPermission, which either dials at once or asks
 * EasyPermissions for permission. The granted callback then dials, while the denied callback may
 * offer the app settings screen. Each tap on either entry is also reported to StatisticsReporter.
 */
package com.meituan.smartcar.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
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

import com.quavero.mtchx.R;
import com.meituan.smartcar.presenter.PhoneNumberPresenter;
import com.meituan.smartcar.presenter.base.Presenter;
import com.meituan.smartcar.utils.StatisticsReporter;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class SuggestionsActivity extends MTBaseActivity {

    @BindView(R.id.call_phone)
    TextView mTvCallPhone;
    @BindView(R.id.talk_about)
    TextView mTvTalkAbout;

    private PhoneNumberPresenter presenter;

    /**
     * Set only by the presenter callback registered in initContent, and null until that callback
     * runs.
     */
    private String phoneNumber;

    @Override
    protected String getPageTitle() {
        return "";
    }

    /**
     * Both taps go to this activity's onClick, which switches on the view id. This must run after
     * ButterKnife.bind, or the fields are still null.
     */
    private void bindClickListeners() {
        mTvCallPhone.setOnClickListener(this);
        mTvTalkAbout.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 显示拨打电话前的提示窗口
     */
    private void showCallDialog() {
        // The layout is inflated with no parent; after show() it replaces the dialog window's
        // content, so the custom views stand in for the default alert layout.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(layout);
        }
        TextView messageTV = (TextView) layout.findViewById(R.id.tv_dialog_message);
        Button cancelButton = (Button) layout.findViewById(R.id.dialog_cancel);
        Button okButton = (Button) layout.findViewById(R.id.dialog_ok);
        ImageView dialogTitle = (ImageView) layout.findViewById(R.id.iv_dialog_title);
        dialogTitle.setImageResource(R.mipmap.ic_laugh_d);
        // Without a number, the message keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(phoneNumber)) {
            messageTV.setText(getString(R.string.str_check_ok) + phoneNumber);
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes whether the call dials now or waits for the permission result
                // in onPermissionsGranted or onPermissionsDenied.
                checkCallPermission();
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

    private void checkCallPermission() {
        String[] perms = {};
        // If hasPermissions passes, the call dials directly; otherwise a request is made with code
        // 0, and its rationale joins two string resources.
        if (EasyPermissions.hasPermissions(this, perms)) {
            dialPhone();
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.telephone_service) + getString(R.string.request_call_phone_permission),0, perms);
        }
    }

    /**
     * The only callers are checkCallPermission, after its check passes, and onPermissionsGranted.
     */
    @SuppressLint("MissingPermission")
    private void dialPhone() {
        Intent intent = new Intent("",
                Uri.parse("" + this.phoneNumber));
        startActivity(intent);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        dialPhone();
    }

    /**
     * 显示权限设置提示小窗口
     *
     * @param perms   权限
     * @param message 提示信息
     */
    public void showPermissionSettings(List<String> perms, String message) {
        // The settings dialog appears only if a permission is permanently denied. A plain denial
        // shows nothing, and the next confirmed call asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.permission_need))
                    .setPositiveButton(getResources().getString(R.string.str_setting))
                    .setRationale(message)
                    .setNegativeButton(getResources().getString(R.string.cancel))
                    .build()
                    .show();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        showPermissionSettings(perms, getResources().getString(R.string.telephone_service) +
                getString(R.string.request_call_phone_permission));
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_suggestions);
        ButterKnife.bind(this);
        setHeaderTitle(getResources().getString(R.string.suggestions_commit));
        setHeaderColor(getResources().getColor(R.color.white));
        // createPresenter returns the base Presenter type, hence the cast; it has already attached
        // this activity as the view.
        presenter = (PhoneNumberPresenter) createPresenter();
        // The callback is registered here, before releaseResources triggers loadPhoneNumber.
        presenter.setCallback(new PhoneNumberPresenter.PhoneNumberCallback() {
            @Override
            public void onPhoneNumber(String phoneNumber) {
                SuggestionsActivity.this.phoneNumber = phoneNumber;
            }
        });
        bindClickListeners();
    }

    @Override
    protected void releaseResources() {
        // Starts the phone-number load, whose result reaches the callback set in initContent.
        presenter.loadPhoneNumber();
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    public Presenter createPresenter() {
        PhoneNumberPresenter presenter = new PhoneNumberPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void onClick(View v) {
        // Base-class handling runs before the id switch.
        super.onClick(v);
        // Ids other than these two take no action here.
        switch (v.getId()) {
            case R.id.call_phone:
                showCallDialog();
                StatisticsReporter.reportModelClick(this, "", "");
                break;
            case R.id.talk_about:
                startActivity(new Intent(this, QuestionsSurveyActivity.class));
                StatisticsReporter.reportModelClick(this, "", "");
                break;
        }
    }
}
