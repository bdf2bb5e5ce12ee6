/*
 * Shows the signed-in user's profile: avatar, nickname, real name, sex, phone, identity
 * verification state and deposit state. Taps are routed to the screens that change those values.
 * initView registers with EventBus and binds the views, and initData takes any UserInfo passed in
 * the intent before fetching a fresh one, whose arrival drives refreshUserViews. Avatar changes go
 * from an action sheet through a permission check to PhotoUtils, whose result callback uploads the
 * picked file. EventBus messages patch the verification and deposit labels, and a successful phone
 * rebind logs the user out; onDestroy unregisters from EventBus.
 */
package com.quavero.mtchx.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.utils.ImageUtil;
import com.garsanex.utils.Logger;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.login.LoginHelper;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.UpdateUserLogoRequest;
import com.quavero.mtchx.net.request.UserRequest;
import com.quavero.mtchx.net.result.MessageEvent;
import com.quavero.mtchx.net.result.UpdateUserLogoBean;
import com.quavero.mtchx.net.result.UserInfo;
import com.quavero.mtchx.utils.PhotoUtils;
import com.quavero.mtchx.utils.SharedPreferencesUtils;
import com.meituan.passport.UserCenter;
import com.meituan.passport.addifun.information.ModifyUserNameActivity;
import com.meituan.passport.addifun.security.rebindphone.RebindPhoneActivity;
import com.meituan.passport.pojo.User;
import com.meituan.smartcar.activity.IdCardAuthActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.iv_user_logo)
    SimpleDraweeView ivUserLogo;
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
    @BindView(R.id.rl_deposit)
    RelativeLayout rlDeposit;
    @BindView(R.id.tv_deposit_status)
    TextView tvDepositStatus;
    /**
     * Created once in initView and shared by the camera and album paths. Its result listener is
     * the only route into uploadUserLogo.
     */
    private PhotoUtils photoUtils;
    /**
     * Server-side profile, read by refreshUserViews and startAuthentication. It is seeded from the
     * intent extra and replaced only when the fetch returns a non-null body.
     */
    private UserInfo userInfo;
    /**
     * Holds the verification code from the last refresh; refreshUserViews is the only writer.
     */
    private int verifiedStatus;
    /**
     * Nickname last drawn by refreshUserViews.
     */
    private String username;
    @Override
    protected void initView() {
        // Must be registered before any MessageEvent is posted, otherwise uploadIdCard misses it;
        // onDestroy removes the registration.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_user_info);
        // Binding has to follow setContentView, because the views are looked up in the layout just
        // set; initClickListeners would otherwise hit null fields.
        ButterKnife.bind(this);
        initToolBar(getString(R.string.str_user_info));
        setToolbarBackground(getResources().getColor(R.color.white));
        initClickListeners();
        initPhotoUtils();
    }

    private void initClickListeners() {
        rlEditLogo.setOnClickListener(this);
        rlEditNickname.setOnClickListener(this);
        mReEditPhone.setOnClickListener(this);
        rlEditAuthencation.setOnClickListener(this);
        rlDeposit.setOnClickListener(this);
    }

    private void initPhotoUtils() {
        photoUtils = new PhotoUtils(new PhotoUtils.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(Uri uri) {
                // Null URIs and URIs with an empty path are ignored, so only an actual picture
                // starts an upload; a cancel does nothing.
                if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                    uploadUserLogo(uri);
                    Logger.log("===========头像uri========uri==" + uri + ",path:" + uri.getPath());
                }
            }

            @Override
            public void onPhotoCancel() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a username changed in UserCenter while the user
        // was away is shown here. The user is saved again only when the names differ after
        // trimming: for example, shown "Ann " trims to "Ann", matches the username "Ann", and
        // nothing is written.
        User user = UserCenter.getInstance(UserInfoActivity.this).getUser();
        if (user != null && !TextUtils.isEmpty(user.username) && !user.username.equals(tvNickname.getText().toString().trim())) {
            tvNickname.setText(user.username);
            LoginHelper.getInstance(getApplication()).saveUser(user);
        }
    }

    /**
     * 拉取后台用户资料
     */
    private void loadUserInfo() {
        // Credentials come from the static ServerApi fields, which VerificationPhoneActivity fills
        // after a correct code.
        UserRequest request = new UserRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_USER_INFO, request, new JsonCallback<UserInfo>(UserInfo.class) {

            @Override
            public void onSuccess(UserInfo userInfo, Call call, Response response) {
                handleUserInfo(userInfo, call, response);
            }

            // A null body keeps the existing userInfo but still refreshes, so the copy supplied by
            // the intent gets drawn.
            public void handleUserInfo(UserInfo userInfo, Call call, Response response) {
                if (userInfo != null) {
                    UserInfoActivity.this.userInfo = userInfo;
                }
                refreshUserViews();
            }

            @Override
            public void onErrors(String code, String msg) {
            }

            @Override
            public void loginOutDate() {
                // An expired login clears the application's login data, logs out through
                // LoginHelper and closes this screen.
                super.loginOutDate();
                rentalApplication.clearLoginInfo();
                LoginHelper.getInstance(getApplication()).logout(UserInfoActivity.this);
                UserInfoActivity.this.finish();
            }
        });
    }

    /**
     * 刷新界面
     */
    private void refreshUserViews() {
        // Both the local User and the server UserInfo are needed. The cached user is tried first,
        // then a query whose exception is only printed; if either value is still null, nothing is
        // drawn.
        User user = LoginHelper.getInstance(getApplication()).getUser();
        if (user == null) {
            //为空时再重新查询一次
            try {
                user = LoginHelper.getInstance(getApplication()).queryUser();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (userInfo == null || user == null) {
            return;
        }

        //用户头像
        if (!TextUtils.isEmpty(user.avatarurl) && user.avatartype == 255) {
            ivUserLogo.setImageURI(user.avatarurl);
        } else if ("2".equals(userInfo.getSex())) {
            ivUserLogo.setImageURI("res:///2130903044");
        } else {
            ivUserLogo.setImageURI("res:///2130903045");
        }
        //用户昵称
        username = user.username;
        tvNickname.setText(username);
        //用户真实姓名
        tvRelName.setText(userInfo.getUser_name() != null ? userInfo.getUser_name() : "");
        //联系方式
        tvPhone.setText(userInfo.getMobile_account() != null ? userInfo.getMobile_account() : "");
        //性别
        switch (userInfo.getSex()) {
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

        //是否认证
        verifiedStatus = userInfo.getIs_verfied();
        switch (verifiedStatus) {
            case 0:
                tvAuthencationStatu.setText(R.string.str_unauthencation);
                tvAuthencationStatu.setTextColor(getResources().getColor(R.color.red));
                break;
            case 1:
                //审核中
                tvAuthencationStatu.setText(R.string.str_vertification);
                tvAuthencationStatu.setTextColor(getResources().getColor(R.color.master_color));
                break;
            case 2:
                tvAuthencationStatu.setText(R.string.str_authencation);
                tvAuthencationStatu.setTextColor(getResources().getColor(R.color.text_gray));
                break;
            case 3:
                tvAuthencationStatu.setText(R.string.str_vertification_failed);
                tvAuthencationStatu.setTextColor(getResources().getColor(R.color.red));
                break;
        }
        // Deposit codes follow the same color scheme; 0 and 3 both show deposit_no in red.
        switch (userInfo.getFree_margin_status()) {
            case 0:
                tvDepositStatus.setText(R.string.deposit_no);
                tvDepositStatus.setTextColor(getResources().getColor(R.color.red));
                break;
            case 1:
                tvDepositStatus.setText(R.string.deposit_ing);
                tvDepositStatus.setTextColor(getResources().getColor(R.color.master_color));
                break;
            case 2:
                tvDepositStatus.setText(R.string.deposit_yes);
                tvDepositStatus.setTextColor(getResources().getColor(R.color.text_gray));
                break;
            case 3:
                tvDepositStatus.setText(R.string.deposit_no);
                tvDepositStatus.setTextColor(getResources().getColor(R.color.red));
                break;
        }
    }

    @Override
    protected void initData() {
        // The intent copy lets refreshUserViews draw something if the fetch returns a null body;
        // loadUserInfo replaces it on a non-null result.
        userInfo = getIntent().getParcelableExtra("userInfo");
        loadUserInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_edit_authencation:
                startAuthentication();
                break;
            case R.id.rl_edit_logo:
                showUploadTypeDialog();
                break;
            case R.id.rl_edit_nickname:
                startActivity(new Intent(this, ModifyUserNameActivity.class));
                break;
            case R.id.rl_edit_phone:
                startRebindPhone();
                break;
            case R.id.rl_deposit:
                startActivity(DepositActivity.class);
                break;
        }
    }

    private void startRebindPhone() {
        Intent intent = new Intent(this, RebindPhoneActivity.class);
        // Request code 1 is matched in onActivityResult, where RESULT_OK forces a logout. Photo
        // results use codes 2 to 4, so these values must stay distinct.
        startActivityForResult(intent, 1);
    }

    private void startAuthentication() {
        // Does nothing until some userInfo exists. Codes 0 and 3 start ID card capture. Codes 1
        // and 2 both open AuthenticationNewActivity with the same bundle, tagged with this
        // screen's name and carrying the current userInfo. Any other code is ignored.
        if (userInfo != null) {
            switch (userInfo.getIs_verfied()) {
                case 0:
                case 3:
                    IdCardAuthActivity.start(UserInfoActivity.this);
                    break;
                case 1:
                    Bundle bundle = new Bundle();
                    bundle.putString("turnTag", "UserInfoActivity");
                    bundle.putParcelable("userInfo", userInfo);
                    startActivity(AuthenticationNewActivity.class, bundle);
                    break;
                case 2:
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("turnTag", "UserInfoActivity");
                    bundle2.putParcelable("userInfo", userInfo);
                    startActivity(AuthenticationNewActivity.class, bundle2);
                    break;
                default:
                    break;
            }
        }
    }

    public void showUploadTypeDialog() {
        ArrayList<String> lists = new ArrayList<>();
        lists.add("拍照");
        lists.add("相册");
        // Item order is significant: position 0 is the camera entry and position 1 the album entry
        // in the click handler below.
        final ActionSheetDialog dialog = new ActionSheetDialog(this, lists
                .toArray(new String[lists.size()]), null);
        dialog.title("请选择上传方式")
                .titleBgColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.color_text_content))
                .itemTextColor(getResources().getColor(R.color.color_text_important))
                .itemPressColor(getResources().getColor(R.color.white))
                .cancelTextColor(getResources().getColor(R.color.color_text_important))
                .itemTextSize(16.0F).layoutAnimation(null)
                .cancelText("取消");
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        requestCameraPermission();
                        // The sheet closes right after the request. If permission was missing, the
                        // camera or album opens later from onPermissionsGranted.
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

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestCameraPermission() {
        // Request code 0 ties this request to the camera branches of onPermissionsGranted and
        // onPermissionsDenied.
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            openCamera();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_camera_pession),
                    0, perms);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestStoragePermission() {
        // Read and write storage are requested together under code 1, which is the album branch of
        // both callbacks.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            openAlbum();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.need_request),
                    1, perms);
        }
    }

    private void openCamera() {
        photoUtils.takePicture(this);
        Logger.log("----openCamera>");
    }

    private void openAlbum() {
        photoUtils.selectPicture(this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 0:
                openCamera();
                break;
            case 1:
                openAlbum();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 0:
                // A denial leads to a dialog only when some permission is permanently denied;
                // otherwise nothing happens and the user can tap again.
                showPermissionSettingsDialog(perms, getString(R.string.request_camera_pession));
                break;
            case 1:
                showPermissionSettingsDialog(perms, getString(R.string.need_request));
                break;
        }
    }

    public void showPermissionSettingsDialog(List<String> perms, String rational) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // The settings dialog reuses the original rationale text, and its negative-button
            // listener is empty.
            new AppSettingsDialog.Builder(UserInfoActivity.this, rational).setTitle("权限请求")
                    .setPositiveButton("设置").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).build().show();
        }
    }

    private void uploadUserLogo(Uri uri) {
        // ImageUtil turns the picked URI into a file path, and the file is uploaded with the
        // stored user id and token. The size log uses integer division, so 2,560,000 bytes logs as
        // 2500k.
        File file = new File(ImageUtil.getPathFromUri(uri, this));
        Logger.log("----file -- size>" + file.length() / 1024 + "k");
        UpdateUserLogoRequest updateUserLogoRequest = new UpdateUserLogoRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.upload(ServerApi.Api.UPLOAD_USER_LOGO, updateUserLogoRequest, file, new JsonCallback<UpdateUserLogoBean>(UpdateUserLogoBean.class) {
            @Override
            public void onSuccess(UpdateUserLogoBean userLogoBean, Call call, Response response) {
                handleLogoUploaded(userLogoBean, call, response);
            }

            public void handleLogoUploaded(UpdateUserLogoBean userLogoBean, Call call, Response response) {
                // On success the new URL is shown immediately and stored under the "img"
                // preference key.
                if (userLogoBean != null) {
                    ivUserLogo.setImageURI(userLogoBean.getAvatar_img_url());
                    String img = userLogoBean.getAvatar_img_url();
                    SharedPreferencesUtils.put(UserInfoActivity.this, "img", img);
                }
            }

            @Override
            public void onErrors(String code, String msg) {
                // Upload errors are only logged; server messages arrive through onMessage and are
                // shown as a toast.
                Logger.log("===error===" + msg);
            }

            @Override
            public void onMessage(String code, String msg) {
                ToastUtils.show(UserInfoActivity.this, msg);
            }
        });
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Code 1 is the phone rebind, after which login data is cleared
        // and the screen closes. Codes 2 to 4 go to PhotoUtils, which ends in onPhotoResult.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1://更换手机号后需要重新登录
                    ((RentalApplication) getApplication()).clearLoginInfo();
                    LoginHelper.getInstance(getApplication()).logout(this);
                    finish();
                    break;
                case 2:
                case 3:
                case 4:
                    photoUtils.onActivityResult(this, requestCode, resultCode, data);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadIdCard(MessageEvent event) {
        // Delivered on the main thread, so labels are updated directly. Only a payload of "1" has
        // any effect: it updates the cached userInfo, so startAuthentication takes the matching
        // branch, and relabels the view without a new fetch.
        switch (event.getTag()) {
            case "userInfoActivity_ID_Card":
                // The payload is cast to String, so events with these tags must carry a String or
                // the cast throws.
                String response = (String) event.getT();
                if ("1".equals(response)) {
                    if (userInfo != null) {
                        userInfo.setIs_verfied(2);
                    }
                    tvAuthencationStatu.setText(R.string.str_vertification);
                    tvAuthencationStatu.setTextColor(getResources().getColor(R.color.master_color));
                }
                break;
            case "userInfoActivity_Deposit":
                String response_deposit = (String) event.getT();
                if ("1".equals(response_deposit)) {
                    if (userInfo != null) {
                        userInfo.setFree_margin_status(2);
                    }
                    tvDepositStatus.setText(getString(R.string.deposit_ing));
                    tvDepositStatus.setTextColor(getResources().getColor(R.color.master_color));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; without it, EventBus would keep a reference to
        // this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
