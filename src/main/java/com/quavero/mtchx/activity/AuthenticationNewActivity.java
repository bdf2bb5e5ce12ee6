/*
 * Shows the user's identity verification state and starts one of two verification paths. initView
 * binds the views and reads the caller tag, and initData loads the UserInfo from the extras;
 * showVerifyStatus then picks which panel is visible. Both fill fileIds with the three document
 * ids in a fixed order: front of ID card, back of ID card, driving licence. The picture clicks
 * rely on that order. The liveness button walks a permission chain, camera with request code 0
 * then storage with code 1, and a RESULT_OK arriving in onActivityResult is forwarded with its
 * file path to AuthenticationAutoActivity.
 */
package com.quavero.mtchx.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.manager.ActivityStack;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.AppConfig;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.result.UserInfo;
import com.quavero.mtchx.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 身份认证首页
 */
public class AuthenticationNewActivity extends BaseActivity {

    @BindView(R.id.iv_img)
    ImageView iv_img;
    @BindView(R.id.ll_msg)
    LinearLayout ll_msg;
    @BindView(R.id.tv_msg)
    TextView tv_msg;

    private LinearLayout llLicence;

    @BindView(R.id.btn_liveness)
    Button mBtnLiveness;
    @BindView(R.id.btn_manual_audit)
    Button mBtnManualAudit;
    @BindView(R.id.rl_upload)
    RelativeLayout mRlUpload;
    @BindView(R.id.sdv_id_card_pos)
    SimpleDraweeView mSdvIdCardPos;
    @BindView(R.id.sdv_id_card_neg)
    SimpleDraweeView mSdvIdCardNeg;
    @BindView(R.id.sdv_driver_license)
    SimpleDraweeView mSdvDriverLicense;
    @BindView(R.id.ll_check)
    LinearLayout mLlCheck;

    /**
     * Names the calling screen; it is passed on unchanged to AuthenticationAutoActivity after a
     * RESULT_OK.
     */
    String turnTag;
    //是否跳过认证
    private boolean skipEnabled;
    /**
     * Set only in initData from the KEY_USER_INFO extra. It stays null when that extra is absent,
     * which makes isVerified false and leaves the status panels as the layout defines them.
     */
    private UserInfo userInfo;
    /**
     * Whenever filled, it is cleared first and gets exactly three entries, with null ids replaced
     * by empty strings, so positions 0, 1 and 2 stay aligned with the three document images.
     */
    ArrayList<String> fileIds = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_authentication_new);
        ButterKnife.bind(this);
        initToolBar("身份认证");
        bindClickListeners();
        // The tag defaults to an empty string, which matches neither branch below; a register
        // caller gets the skip action on the toolbar.
        turnTag = getIntent().getExtras().getString("turnTag", "");
        if ("RegisterActivity".equals(turnTag)) {
            setToolbarRightTv(getString(R.string.str_skip));
        } else if ("UserInfoActivity".equals(turnTag)) {
            // This local UserInfo shadows the field, so it only seeds fileIds here. The field
            // itself is set later in initData, where showVerifyStatus refills the list if the
            // KEY_USER_INFO extra is present.
            UserInfo userInfo = getIntent().getExtras().getParcelable("userInfo");
            fileIds.clear();
            fileIds.add((userInfo.getIdentity_positive_file_id() != null ? userInfo.getIdentity_positive_file_id() : ""));
            fileIds.add((userInfo.getIdentity_other_file_id() != null ? userInfo.getIdentity_other_file_id() : ""));
            fileIds.add((userInfo.getDrive_license_file_id() != null ? userInfo.getDrive_license_file_id() : ""));
        }
        llLicence = (LinearLayout) findViewById(R.id.ll_licence);
    }

    private void bindClickListeners() {
        // The activity handles each of these clicks itself, routed through onClick by view id.
        mBtnLiveness.setOnClickListener(this);
        mBtnManualAudit.setOnClickListener(this);
        mSdvIdCardPos.setOnClickListener(this);
        mSdvIdCardNeg.setOnClickListener(this);
        mSdvDriverLicense.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userInfo = bundle.getParcelable(AppConfig.KEY_USER_INFO);
            skipEnabled = bundle.getBoolean(AppConfig.KEY_SHOW_SKIP, false);
        }
        // Skip can be enabled here independently of the register tag checked in initView, so the
        // toolbar action may be set twice with the same text.
        if (skipEnabled) {
            setToolbarRightTv(getString(R.string.str_skip));
        }
        showVerifyStatus();
    }

    private void showVerifyStatus() {
        if (userInfo != null) {
            fileIds.clear();
            fileIds.add((userInfo.getIdentity_positive_file_id() != null ? userInfo.getIdentity_positive_file_id() : ""));
            fileIds.add((userInfo.getIdentity_other_file_id() != null ? userInfo.getIdentity_other_file_id() : ""));
            fileIds.add((userInfo.getDrive_license_file_id() != null ? userInfo.getDrive_license_file_id() : ""));
            // Status 0 and 3 show the upload area and hide the message panel. Status 1 and 2 hide
            // the upload area and show the message panel with the review or passed image. Any
            // other value leaves visibility as the layout set it.
            switch (userInfo.getIs_verfied()) {
                case 0:
                case 3:
                    ll_msg.setVisibility(View.GONE);
                    mRlUpload.setVisibility(View.VISIBLE);
                    mLlCheck.setVisibility(View.GONE);
                    break;
                case 1:
                    iv_img.setBackgroundResource(R.mipmap.tu_review);
                    mRlUpload.setVisibility(View.GONE);
                    mLlCheck.setVisibility(View.GONE);
                    ll_msg.setVisibility(View.VISIBLE);
                    // The message text is replaced only when it is non-empty; otherwise the
                    // layout's default text stays.
                    if (userInfo.getVerifiedMessage() != null && !TextUtils.isEmpty(userInfo.getVerifiedMessage())) {
                        tv_msg.setText(userInfo.getVerifiedMessage());
                    }
                    break;
                case 2:
                    iv_img.setBackgroundResource(R.mipmap.tu_reviewpass);
                    mRlUpload.setVisibility(View.GONE);
                    mLlCheck.setVisibility(View.GONE);
                    ll_msg.setVisibility(View.VISIBLE);
                    if (userInfo.getVerifiedMessage() != null && !TextUtils.isEmpty(userInfo.getVerifiedMessage())) {
                        tv_msg.setText(userInfo.getVerifiedMessage());
                    }
                    break;
            }
        }
    }

    @Override
    protected Activity getSubActivityInstance() {
        return this;
    }

    @Override
    protected String getBuriedPointPageName() {
        // A page name is reported only for a verified user (status 2); otherwise null is returned.
        return isVerified() ? "c_rtldghus" : null;
    }

    private boolean isVerified() {
        if (userInfo == null) {
            return false;
        }
        if (userInfo.getIs_verfied() == 2) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click before the cases below.
        super.onClick(v);
        switch (v.getId()) {
            // The toolbar's right text is the skip action; it closes this screen through
            // ActivityStack.
            case R.id.tv_right:
                ActivityStack.getInstance().finishActivity(AuthenticationNewActivity.class);
                break;
            case R.id.btn_liveness:
                CommonUtils.UmengMap(this, "authentication", "tag", "auto");
                // Starts the permission chain; onPermissionsGranted moves each granted step on to
                // the next.
                requestCameraPermission();
                break;
            case R.id.btn_manual_audit:
                CommonUtils.UmengMap(this, "authentication", "tag", "manual");
                Bundle bundle1 = new Bundle();
                bundle1.putString("turnTag", "UserInfoActivity");
                // userInfo may be null here if no KEY_USER_INFO extra was given; it is passed on
                // as is.
                bundle1.putParcelable(AppConfig.KEY_USER_INFO, userInfo);
                startActivity(AuthenticationManualActivity.class, bundle1);
                break;
            case R.id.sdv_id_card_pos:
                Bundle positiveBundle = new Bundle();
                // The which value is an index into fileIds: 0 front, 1 back, 2 licence, matching
                // the order in which the list is filled.
                positiveBundle.putInt(getString(R.string.bundle_key_look_picture_which), 0);
                positiveBundle.putStringArrayList(getString(R.string.bundle_key_look_picture), fileIds);
                startActivity(LookPictureActivity.class, positiveBundle);
                break;
            case R.id.sdv_id_card_neg:
                Bundle nagitiveBundle = new Bundle();
                nagitiveBundle.putInt(getString(R.string.bundle_key_look_picture_which), 1);
                nagitiveBundle.putStringArrayList(getString(R.string.bundle_key_look_picture), fileIds);
                startActivity(LookPictureActivity.class, nagitiveBundle);
                break;
            case R.id.sdv_driver_license:
                Bundle license = new Bundle();
                license.putInt(getString(R.string.bundle_key_look_picture_which), 2);
                license.putStringArrayList(getString(R.string.bundle_key_look_picture), fileIds);
                startActivity(LookPictureActivity.class, license);
                break;
        }
    }

    private void onStorageGranted() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so a RESULT_OK from any request ends up here; other
        // codes are ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                String filePath = data.getStringExtra("filePath");

                for (int i = 0; i < 4; i++) {
                    int motion = data.getIntExtra("motion" + i, -1);
                    byte[] image = data.getByteArrayExtra("image" + i);
                }
                Toast.makeText(this, "活体检测成功", Toast.LENGTH_SHORT).show();
                // The next screen gets the original caller tag, the returned file path and the
                // same UserInfo.
                Bundle bundle = new Bundle();
                bundle.putString("turnTag", turnTag);
                bundle.putString("filePath", filePath);
                bundle.putParcelable(AppConfig.KEY_USER_INFO, userInfo);
                startActivity(AuthenticationAutoActivity.class, bundle);
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestCameraPermission() {
        String[] perms = {Manifest.permission.CAMERA};
        // When camera access is already held, the storage check follows at once, so both
        // permissions are confirmed before onStorageGranted is reached.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "活体检测" + getString(R.string.need_camera), 0, perms);
        } else {
            requestStoragePermission();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestStoragePermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Request code 1 brings the user's answer back to onPermissionsGranted or
        // onPermissionsDenied.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "活体检测" + getString(R.string.need_store), 1, perms);
        } else {
            onStorageGranted();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // These codes must match those used in requestCameraPermission (0) and
        // requestStoragePermission (1). A granted camera moves on to the storage check, and a
        // granted storage ends the chain.
        switch (requestCode) {
            case 0:
                requestStoragePermission();
                break;
            case 1:
                onStorageGranted();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial shows a dialog only when showSettingsDialog finds a permanently denied
        // permission. A plain denial does nothing here, and tapping the liveness button again asks
        // once more.
        switch (requestCode) {
            case 0:
                showSettingsDialog(perms, "活体检测" + getString(R.string.need_camera));
                break;
            case 1:
                showSettingsDialog(perms, "活体检测" + getString(R.string.need_store));
                break;
        }
    }

    public void showSettingsDialog(List<String> perms, String prompt) {
        // A permanently denied permission cannot be asked for again through the system prompt, so
        // the positive button sends the user to the app's settings screen; the negative button
        // only closes the dialog.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, prompt)
                    .setTitle("权限请求")
                    .setPositiveButton("设置")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .build().show();
        }
    }
}
