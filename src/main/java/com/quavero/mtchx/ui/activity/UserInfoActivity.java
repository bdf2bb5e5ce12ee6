/*
 * Shows the signed-in user's profile and lets the user change the avatar, nickname, phone binding
 * and identity verification. initData reads a UserInfo from the launching intent, and showUserInfo
 * combines it with the UserCenter account to fill the views bound in initViews. A new avatar goes
 * through a source dialog, an EasyPermissions check, PhotoUtils and onActivityResult, and is then
 * decoded to a bitmap and uploaded with AvatarUploader. A phone rebind comes back through
 * onActivityResult and forces a fresh login, while EventBus events received between initViews and
 * onDestroy update the cached UserInfo and the verification label.
 */
package com.quavero.mtchx.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.net.result.MessageEvent;
import com.quavero.mtchx.net.result.UserInfo;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.quavero.mtchx.utils.PhotoUtils;
import com.meituan.passport.UserCenter;
import com.meituan.passport.addifun.information.AvatarUploader;
import com.meituan.passport.addifun.information.ModifyUserNameActivity;
import com.meituan.passport.addifun.security.rebindphone.RebindPhoneActivity;
import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.pojo.User;
import com.meituan.smartcar.component.passport.UserCenterConfig;
import com.meituan.smartcar.ui.activity.IdCardAuthActivity;
import com.meituan.smartcar.utils.ImageLoader;
import com.meituan.smartcar.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 修改用户信息
 */

public class UserInfoActivity extends BaseActivity
{

    /**
     * Request codes for EasyPermissions: onPermissionsGranted and onPermissionsDenied switch on
     * them to know which action to resume. They are separate from the startActivityForResult codes
     * handled in onActivityResult.
     */
    private static final int RC_CAMERA_PERM = 0;
    private static final int RC_STORAGE_PERM = 1;

    /**
     * These fields are not private because UserInfoActivity_ViewBinding assigns them during
     * ButterKnife.bind, and they stay null until initViews has bound them.
     */
    @BindView(R.id.iv_user_logo)
    ImageView ivUserLogo;
    @BindView(R.id.rl_edit_logo)
    RelativeLayout rlEditLogo;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.rl_edit_nickname)
    RelativeLayout rlEditNickname;
    @BindView(R.id.rl_edit_phone)
    RelativeLayout mReEditPhone;
    @BindView(R.id.tv_rel_name)
    TextView tvRelName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.rl_edit_authencation)
    RelativeLayout rlEditAuthencation;
    @BindView(R.id.tv_authencation_statu)
    TextView tvAuthencationStatu;
    /**
     * Profile from the intent. Later events can change its verification and deposit status, and
     * startAuthentication decides where to go from it.
     */
    private UserInfo userInfo;
    private PhotoUtils photoUtils;

    @Override
    protected void initViews()
    {
        // Pairs with the unregister in onDestroy, so uploadIdCard receives events only while the
        // activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_user_info);
        // Binding must follow setContentView because it looks the views up in the content just
        // set, and setClickListeners below needs the bound views.
        ButterKnife.bind(this);
        setTitleText(getString(R.string.str_user_info));
        setTitleBarColor(getResources().getColor(R.color.white));
        setClickListeners();
        initPhotoUtils();
    }

    @Override
    protected void initData()
    {
        // May be null if the caller sent no "userInfo" extra; showUserInfo and startAuthentication
        // then do nothing, and uploadIdCard only updates the label.
        userInfo = getIntent().getParcelableExtra("userInfo");
        showUserInfo();
    }

    @TargetApi(16)
    private void requestCameraPermission()
    {
        String[] perms = {Manifest.permission.CAMERA};
        // If the camera permission is already held, the picture is taken at once; otherwise the
        // outcome comes back through onPermissionsGranted or onPermissionsDenied under
        // RC_CAMERA_PERM.
        if (EasyPermissions.hasPermissions(this, perms))
        {
            takePicture();
        }
        else
        {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.request_camera_pession), RC_CAMERA_PERM, perms);
        }
    }

    @TargetApi(16)
    private void requestStoragePermission()
    {
        // Opening the album needs both storage permissions, and missing either one triggers a
        // request under RC_STORAGE_PERM.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms))
        {
            pickPhotoFromAlbum();
        }
        else
        {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.need_request), RC_STORAGE_PERM, perms);
        }
    }

    public void showPhotoSourceDialog()
    {
        // The item order sets the positions handled in the click listener below: 0 is the camera
        // and 1 is the album.
        final ArrayList<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("相册");
        String[] mStringItems = new String[list.size()];
        final ActionSheetDialog dialog = new ActionSheetDialog(this, list.toArray(mStringItems), null);
        dialog.title("请选择上传方式")
                //相关设置
                .titleBgColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.color_text_content))
                .itemTextColor(getResources().getColor(R.color.color_text_important))
                .itemPressColor(getResources().getColor(R.color.white))
                .cancelTextColor(getResources().getColor(R.color.color_text_important))
                .itemTextSize(16.0F)
                .layoutAnimation((LayoutAnimationController) null)
                .cancelText("取消")
                .show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnOperItemClickL(new OnOperItemClickL()
        {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Each choice starts a permission check, which may go straight on to the camera or
                // the album, and then closes the sheet.
                switch (position)
                {
                    case 0:
                        requestCameraPermission();
                        dialog.dismiss();
                        break;
                    case 1:
                        requestStoragePermission();
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * 相册选取照片
     */
    private void pickPhotoFromAlbum()
    {
        photoUtils.selectPicture(UserInfoActivity.this);
    }

    private void takePicture()
    {
        photoUtils.takePicture(UserInfoActivity.this);
    }

    @Override
    @TargetApi(19)
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for every request code, including the phone
        // rebind.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                //pickPhoto
                case 2:
                // Codes 2, 3 and 4 are handed to PhotoUtils, which reports the chosen image back
                // through the listener set up in initPhotoUtils.
                case 3:
                case 4:
                    photoUtils.onActivityResult(UserInfoActivity.this, requestCode, resultCode, data);
                    break;
                //重新绑定手机号
                case 1:
                    ((RentalApplication) getApplication()).logout();
                    // Code 1 is the request from startRebindPhone. After a successful rebind the
                    // app session is logged out first, then the login flow starts and this
                    // activity finishes.
                    UserCenterConfig.getInstance().startLogin(this);
                    finish();
                    break;
            }
        }
    }

    /**
     * 上传头像
     *
     * @param bitmap
     */
    private void uploadUserLogo(Bitmap bitmap)
    {
        if (bitmap != null)
        {
            AvatarUploader.uploadAvatar(new SuccessCallback<String>()
            {

                @Override
                public void onSuccess(String s)
                {
                    onLogoUploaded(s);
                }

                // Called from onSuccess with the URL returned for the new avatar. An empty URL
                // counts as a failure and shows the reset_upload message instead of changing the
                // image.
                public void onLogoUploaded(String url)
                {
                    if (isFinishing() || isDestroyed()) // 如果页面已经关闭，直接返回
                    {
                        return;
                    }
                    if (!TextUtils.isEmpty(url))
                    {
                        ImageLoader.loadImage(ivUserLogo, url);
                    }
                    else
                    {
                        ToastUtil.showToast(UserInfoActivity.this, R.string.reset_upload);
                    }

                }
            }, this, bitmap);
        }
    }

    private void setClickListeners()
    {
        rlEditLogo.setOnClickListener(this);
        rlEditNickname.setOnClickListener(this);
        mReEditPhone.setOnClickListener(this);
        rlEditAuthencation.setOnClickListener(this);
    }

    private void initPhotoUtils()
    {
        photoUtils = new PhotoUtils(new PhotoUtils.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(Uri uri) {
                // A null URI, or one without a path, is ignored just like a cancel.
                if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                    Bitmap bitmap = null;
                    try {
                        // The full image is decoded from the content resolver before the upload.
                        // An IOException is only printed, so the avatar stays unchanged and the
                        // user sees no message.
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        uploadUserLogo(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPhotoCancel() {
            }
        });
    }

    private void showUserInfo()
    {
        User user = UserCenter.getInstance(getApplicationContext()).getUser();
        // Needs both the intent's UserInfo and a signed-in UserCenter account; if either is
        // missing, every view keeps its layout default.
        if (userInfo != null && user != null)
        {
            // The remote avatar is used only when its URL is non-empty and avatartype is 255.
            // Otherwise a default picture is chosen by sex: for example, sex "2" gives
            // bg_default_profile_g, and "1", "3", "4" or null give bg_default_profile_new.
            if (!TextUtils.isEmpty(user.avatarurl) && user.avatartype == 255)
            {
                ImageLoader.loadImage(ivUserLogo, user.avatarurl);
            }
            else
            {
                if ("2".equals(userInfo.getSex()))
                {
                    ivUserLogo.setImageResource(R.mipmap.bg_default_profile_g);
                }
                else
                {
                    ivUserLogo.setImageResource(R.mipmap.bg_default_profile_new);
                }
            }

            // The nickname comes from the account, while the real name and phone come from
            // UserInfo, with null shown as an empty string.
            String usrname = user.username;
            tvNickname.setText(usrname);
            tvRelName.setText(userInfo.getUser_name() != null ? userInfo.getUser_name() : "");
            tvPhone.setText(userInfo.getMobile_account() != null ? userInfo.getMobile_account() : "");
            showSex();
            // showSex dereferences userInfo, so it is called only inside this null check.
            updateAuthenticationStatus(userInfo.getIs_verfied());
        }
    }

    private void updateAuthenticationStatus(int authenticationStatus)
    {
        // Codes 0, 3 and 4 (unverified, failed, expired) use red, 1 (under review) uses the master
        // colour and 2 uses gray. Any other value leaves the label's text and colour unchanged.
        switch (authenticationStatus)
        {
            case 3: //审核失败
                tvAuthencationStatu.setText(R.string.str_vertification_failed);
                tvAuthencationStatu.setTextColor(getResources().getColor(R.color.red));
                break;
            case 4: //过期
                tvAuthencationStatu.setText(R.string.str_vertification_out_date);
                tvAuthencationStatu.setTextColor(getResources().getColor(R.color.red));
                break;
            case 2:
                tvAuthencationStatu.setText(R.string.str_authencation);
                tvAuthencationStatu.setTextColor(getResources().getColor(R.color.text_gray));
                break;
            case 0: //未认证
                tvAuthencationStatu.setText(R.string.str_unauthencation);
                tvAuthencationStatu.setTextColor(getResources().getColor(R.color.red));
                break;
            case 1: //审核中
                tvAuthencationStatu.setText(R.string.str_vertification);
                tvAuthencationStatu.setTextColor(getResources().getColor(R.color.master_color));
                break;

        }
    }

    private void showSex()
    {
        // Only "1" to "4" set the text; an empty or unknown code leaves tvSex with the text it
        // already had.
        if (!TextUtils.isEmpty(userInfo.getSex()))
        {
            switch (userInfo.getSex())
            {
                case "1":
                    tvSex.setText(R.string.str_men);
                    break;
                case "2":
                    tvSex.setText(R.string.str_women);
                    break;
                case "3":
                    tvSex.setText(R.string.str_secrecy);
                    break;
                case "4":
                    tvSex.setText(R.string.not_set);
                    break;
            }
        }
    }

    private void startAuthentication()
    {
        // Without a profile there is no status to act on, so the tap does nothing.
        if (userInfo == null)
        {
            return;
        }
        Bundle bundle = new Bundle();
        // Statuses 0, 3 and 4 start a new ID card submission, while 1 and 2 open
        // AuthenticationNewActivity with the profile and a turnTag naming this page. Other values
        // ignore the tap.
        switch (userInfo.getIs_verfied())
        {
            case 0:
            case 3:
            case 4:
                IdCardAuthActivity.start((Context) this);
                break;
            case 1:
                bundle.putString("turnTag", "UserInfoActivity");
                bundle.putParcelable("userInfo", userInfo);
                openActivity(AuthenticationNewActivity.class, bundle);
                break;
            case 2:
                bundle.putString("turnTag", "UserInfoActivity");
                bundle.putParcelable("userInfo", userInfo);
                openActivity(AuthenticationNewActivity.class, bundle);
                break;
        }
    }
    private void startRebindPhone()
    {

        // Request code 1 is matched in onActivityResult, which logs out after a successful rebind.
        startActivityForResult(new Intent(this, RebindPhoneActivity.class), 1);
    }

    @Override
    public void onClick(View v)
    {
        // super.onClick runs first; the switch below covers only the four rows registered in
        // setClickListeners.
        super.onClick(v);
        Intent intent;
        switch (v.getId())
        {
            //修改头像
            case R.id.rl_edit_logo:
                showPhotoSourceDialog();
                break;
            //修改昵称
            case R.id.rl_edit_nickname:
                // Started without a result request; onResume picks up the new nickname from
                // UserCenter instead.
                intent = new Intent(this, ModifyUserNameActivity.class);
                startActivity(intent);
                break;
            //重新绑定手机号
            case R.id.rl_edit_phone:
                startRebindPhone();
                break;
            //开始认证
            case R.id.rl_edit_authencation:
               startAuthentication();
                break;
        }
    }
    /**
     * Resumes the action that asked for the permission, so a grant after the prompt behaves as if
     * the permission had already been held.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms)
    {
        switch (requestCode)
        {
            case RC_CAMERA_PERM:
                takePicture();
                break;
            case RC_STORAGE_PERM:
                pickPhotoFromAlbum();
                break;
        }
    }

    /**
     * A denial leads to showSettingsDialog, which shows a dialog only when some permission is
     * permanently denied; otherwise nothing happens and the user can try again from the sheet.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms)
    {
        switch (requestCode)
        {
            case RC_CAMERA_PERM:
                showSettingsDialog(perms, getString(R.string.request_camera_pession));
                break;
            case RC_STORAGE_PERM:
                showSettingsDialog(perms, getString(R.string.need_request));
                break;
        }
    }

    public void showSettingsDialog(List<String> perms, String content)
    {
        // The positive button leads to the app's system settings page, and the negative listener
        // is empty, so cancelling only closes the dialog.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms))
        {
            new AppSettingsDialog.Builder(this, content)
                    .setTitle("权限请求")
                    .setPositiveButton("设置")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {

                        }
                    })
                    .build()
                    .show();
        }
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        String usrName1 = null;
        User user = UserCenter.getInstance(this).getUser();
        // Refreshes the nickname each time the page comes back to the front, for example after
        // ModifyUserNameActivity. An empty name never overwrites the one shown, and the text is
        // set only when it differs from the trimmed current text.
        if (user != null && !TextUtils.isEmpty(user.username))
        {
            usrName1 = user.username;
            if (!usrName1.equals(tvNickname.getText().toString().trim()))
            {
                tvNickname.setText(usrName1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadIdCard(MessageEvent messageEvent)
    {
        // Runs on the main thread so the label can be changed directly; the tag decides what the
        // payload means, and the payload is cast to String.
        switch (messageEvent.getTag())
        {
            case "userInfoActivity_ID_Card":
                String status = (String) messageEvent.getT();
                // Statuses "2" and "1" update both the cached profile and the label, with the same
                // text and colour updateAuthenticationStatus uses, so a later tap in
                // startAuthentication follows the new status. Other values change nothing.
                if ("2".equals(status))
                {
                    if (userInfo != null)
                    {
                        userInfo.setIs_verfied(2);
                    }
                    tvAuthencationStatu.setText(R.string.str_authencation);
                    tvAuthencationStatu.setTextColor(getResources().getColor(R.color.text_gray));
                }
                else if ("1".equals(status))
                {
                    if (userInfo != null)
                    {
                        userInfo.setIs_verfied(1);
                    }
                    tvAuthencationStatu.setText(R.string.str_vertification);
                    tvAuthencationStatu.setTextColor(getResources().getColor(R.color.master_color));

                }


                break;
            case "userInfoActivity_Deposit":
                String depositStatus = (String) messageEvent.getT();
                // Deposit payload "1" calls setFree_margin_status(2) on the cached profile only,
                // and no view here shows that field. The case then runs on into default, which
                // just breaks.
                if ("1".equals(depositStatus) && userInfo != null)
                {
                    userInfo.setFree_margin_status(2);
                }
            default:
                break;
        }
    }
}
