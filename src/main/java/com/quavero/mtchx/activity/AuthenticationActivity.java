/*
 * Lets a user supply three document photos (ID card front, ID card back and driving licence) by
 * camera or gallery, compresses each one and uploads all three in one multipart request. A tap
 * goes from onClick to showPickDialog, which stores the activity-result code, and for the camera
 * the target file name, before asking for permission. The permission callbacks then open the
 * camera or gallery, and onActivityResult routes the returned code to compressAndShowImage, which
 * fills one of three File slots and enables btnNext once all three are set.
 * uploadForAuthentication posts the slots and deletes the local images on success or rejection.
 * When started with a UserInfo, its verification state decides whether the slots can be replaced
 * or only viewed.
 */
package com.quavero.mtchx.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.util.ActivityStack;
import com.braretix.util.ImagePathUtil;
import com.garsanex.braretix.util.LoadingManager;
import com.garsanex.braretix.net.GETParams;
import com.garsanex.utils.Logger;
import com.garsanex.utils.ParamUtils;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.quavero.mtchx.R;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.result.MessageEvent;
import com.quavero.mtchx.net.result.UserInfo;
import com.quavero.mtchx.utils.SignUtil;
import com.quavero.mtchx.ui.activity.LookPictureActivity;
import com.quavero.mtchx.ui.activity.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

public class AuthenticationActivity extends BaseActivity {
    /**
     * Name of the screen that opened this one. "RegisterActivity" adds a skip action and sends a
     * successful upload on to MainActivity. "UserInfoActivity" loads userInfo. Any other value
     * simply finishes after success.
     */
    private String turnTag;
    @BindView(R.id.iv_upload_idcard)
    SimpleDraweeView ivUploadIdcard;//身份证正面照
    @BindView(R.id.idcard_masking)
    View idcardMasking;//身份证正面照
    @BindView(R.id.idcard_remainer)
    TextView idcardRemainer;//重新拍摄
    @BindView(R.id.iv_upload_driving)
    SimpleDraweeView ivUploadDriving;//驾驶证照片
    @BindView(R.id.driving_masking)
    View drivingMasking;//驾驶证照片
    @BindView(R.id.driving_remainer)
    TextView drivingRemainer;//重新拍摄
    @BindView(R.id.btn_next)
    Button btnNext;//下一步

    @BindView(R.id.iv_upload_idcard2)
    SimpleDraweeView ivUploadIdcard2;//身份证背面照
    @BindView(R.id.idcard_masking2)
    View idcardMasking2;//身份证背面照
    @BindView(R.id.idcard_remainer2)
    TextView idcardRemainer2;//重新拍摄

    @BindView(R.id.ll_authentication_text)
    LinearLayout llText;

    /**
     * Compressed output files for the three slots, set by compressAndShowImage. A null slot means
     * that photo is still missing, which keeps btnNext disabled and makes its click show a toast
     * instead of uploading.
     */
    private File idcardFrontFile;
    private File idcardBackFile;
    private File drivingFile;
    /**
     * Stored file ids in the fixed order ID front, ID back, licence, with "" for a missing id.
     * This order lets the 0, 1 or 2 passed to LookPictureActivity select the tapped picture.
     */
    ArrayList<String> pictureIds = new ArrayList<>();
    private UserInfo userInfo;
    /**
     * Activity-result code chosen in showPickDialog: 2001–2003 for the camera and 2004–2006 for
     * the gallery, one per slot. It is kept in a field because the camera or gallery may only open
     * later, from onPermissionsGranted.
     */
    private int requestCode;
    private OkHttpClient httpClient;
    /**
     * Media type declared for every part of the upload body.
     */
    private static final MediaType PNG_MEDIA_TYPE = MediaType.parse("image/png");
    /**
     * Lets a fast reply cancel the delayed loading indicator. If the reply comes 400 ms after the
     * tap, this flag is set false before the 1000 ms runnable runs, so no indicator appears. At
     * 1500 ms the indicator is already showing and is dismissed instead.
     */
    private boolean loadingShown = true;

    /**
     * Binds views through ButterKnife before any view field is touched, then configures the screen
     * from the caller's turnTag. Click listeners are registered last, once every view exists.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_authentication);
        ButterKnife.bind(this);
        initToolBar("身份认证");
        setToolbarBackground(getResources().getColor(R.color.white));
        // A missing turnTag defaults to "", so neither branch runs and userInfo stays null; every
        // slot then opens the picker on tap.
        turnTag = getIntent().getExtras().getString("turnTag", "");
        if ("RegisterActivity".equals(turnTag)) {
            setToolbarRightTv(getString(R.string.str_skip));
        } else if ("UserInfoActivity".equals(turnTag)) {
            userInfo = getIntent().getExtras().getParcelable("userInfo");
            // Cleared first so the three ids always sit at indices 0 to 2.
            pictureIds.clear();
            pictureIds.add(userInfo.getIdentity_positive_file_id() == null ? "" : userInfo.getIdentity_positive_file_id());
            pictureIds.add(userInfo.getIdentity_other_file_id() == null ? "" : userInfo.getIdentity_other_file_id());
            pictureIds.add(userInfo.getDrive_license_file_id() == null ? "" : userInfo.getDrive_license_file_id());
        }
        setClickListeners();
    }

    @Override
    protected void initData() {
        // Only a caller that passed userInfo gets its stored images shown; in the register flow
        // the layout defaults stay as they are.
        if (userInfo != null) {
            switch (userInfo.getIs_verfied()) {
                case 3:
                    if (!TextUtils.isEmpty(userInfo.getIdentity_positive_file_id())) {
                        ivUploadIdcard.setImageURI(userInfo.getIdentity_positive_file_id());
                    } else {
                        ivUploadIdcard.setImageURI("res:///2130903226");
                    }

                    if (!TextUtils.isEmpty(userInfo.getIdentity_other_file_id())) {
                        ivUploadIdcard2.setImageURI(userInfo.getIdentity_other_file_id());
                    } else {
                        ivUploadIdcard2.setImageURI("res:///2130903227");
                    }

                    if (!TextUtils.isEmpty(userInfo.getDrive_license_file_id())) {
                        ivUploadDriving.setImageURI(userInfo.getDrive_license_file_id());
                    } else {
                        ivUploadDriving.setImageURI("res:///2130903229");
                    }
                    idcardMasking.setVisibility(View.VISIBLE);
                    idcardRemainer.setText(R.string.str_uploadagin);
                    idcardRemainer.setTextColor(getResources().getColor(R.color.white));

                    idcardMasking2.setVisibility(View.VISIBLE);
                    idcardRemainer2.setText(R.string.str_uploadagin);
                    idcardRemainer2.setTextColor(getResources().getColor(R.color.white));

                    drivingMasking.setVisibility(View.VISIBLE);
                    drivingRemainer.setText(R.string.str_uploadagin);
                    drivingRemainer.setTextColor(getResources().getColor(R.color.white));
                    break;
                // Same image loading as state 3, but every control for replacing or submitting is
                // hidden.
                case 1:
                    if (!TextUtils.isEmpty(userInfo.getIdentity_positive_file_id())) {
                        ivUploadIdcard.setImageURI(userInfo.getIdentity_positive_file_id());
                    } else {
                        ivUploadIdcard.setImageURI("res:///2130903226");
                    }

                    if (!TextUtils.isEmpty(userInfo.getIdentity_other_file_id())) {
                        ivUploadIdcard2.setImageURI(userInfo.getIdentity_other_file_id());
                    } else {
                        ivUploadIdcard2.setImageURI("res:///2130903227");
                    }

                    if (!TextUtils.isEmpty(userInfo.getDrive_license_file_id())) {
                        ivUploadDriving.setImageURI(userInfo.getDrive_license_file_id());
                    } else {
                        ivUploadDriving.setImageURI("res:///2130903229");
                    }
                    idcardMasking.setVisibility(View.GONE);
                    idcardRemainer.setVisibility(View.GONE);
                    idcardMasking2.setVisibility(View.GONE);
                    idcardRemainer2.setVisibility(View.GONE);
                    drivingMasking.setVisibility(View.GONE);
                    drivingRemainer.setVisibility(View.GONE);
                    llText.setVisibility(View.GONE);
                    btnNext.setVisibility(View.GONE);
                    break;
                case 2:

                    if (!TextUtils.isEmpty(userInfo.getIdentity_positive_file_id())) {
                        ivUploadIdcard.setImageURI(userInfo.getIdentity_positive_file_id());
                    } else {
                        ivUploadIdcard.setImageURI("res:///2130903226");
                    }

                    if (!TextUtils.isEmpty(userInfo.getIdentity_other_file_id())) {
                        ivUploadIdcard2.setImageURI(userInfo.getIdentity_other_file_id());
                    } else {
                        ivUploadIdcard2.setImageURI("res:///2130903227");
                    }

                    if (!TextUtils.isEmpty(userInfo.getDrive_license_file_id())) {
                        ivUploadDriving.setImageURI(userInfo.getDrive_license_file_id());
                    } else {
                        ivUploadDriving.setImageURI("res:///2130903229");
                    }
                    idcardMasking.setVisibility(View.GONE);
                    idcardRemainer.setVisibility(View.GONE);
                    idcardMasking2.setVisibility(View.GONE);
                    idcardRemainer2.setVisibility(View.GONE);
                    drivingMasking.setVisibility(View.GONE);
                    drivingRemainer.setVisibility(View.GONE);
                    llText.setVisibility(View.GONE);
                    btnNext.setVisibility(View.GONE);
                    break;
            }
        }

        try {
            // Client used by uploadForAuthentication; because it is built here, an upload depends
            // on initData having run first. The 100 s limits cover connecting, writing three
            // images and reading the reply.
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(100, TimeUnit.SECONDS)
                    .writeTimeout(100, TimeUnit.SECONDS)
                    .readTimeout(100, TimeUnit.SECONDS)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Routes taps: back and skip leave the screen, each image area (picture or its mask) opens the
     * picker or the viewer, and btnNext starts the upload.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_image_back:
                ActivityStack.getInstance().finishActivity(this);
                break;
            // Skip action from the register flow: opens MainActivity, then closes this screen
            // through ActivityStack by class.
            case R.id.tv_right:
                startActivity(MainActivity.class);
                ActivityStack.getInstance().finishActivity(AuthenticationActivity.class);
                break;
            case R.id.iv_upload_idcard:
            case R.id.idcard_masking:
                // Same pattern for each slot. State 0 or 3, or no userInfo at all, opens the
                // picker with that slot's file name and codes. States 1 and 2 open
                // LookPictureActivity on the slot's index. Other states ignore the tap. For the ID
                // front that means img1.jpg, 2001 for the camera, 2004 for the gallery, and index
                // 0.
                if (userInfo != null) {
                    switch (userInfo.getIs_verfied()) {
                        case 0:
                        case 3:
                            showPickDialog("img1.jpg", 2001, 2004);
                            break;
                        case 1:
                        case 2:
                            Bundle bundle = new Bundle();
                            bundle.putInt(getString(R.string.bundle_key_look_picture_which), 0);
                            bundle.putStringArrayList(getString(R.string.bundle_key_look_picture), pictureIds);
                            startActivity(LookPictureActivity.class, bundle);
                            break;
                    }
                } else {
                    showPickDialog("img1.jpg", 2001, 2004);
                }
                break;
            case R.id.iv_upload_idcard2:
            case R.id.idcard_masking2:
                if (userInfo != null) {
                    switch (userInfo.getIs_verfied()) {
                        case 0:
                        case 3:
                            showPickDialog("img2.jpg", 2002, 2005);
                            break;
                        case 1:
                        case 2:
                            Bundle bundle = new Bundle();
                            bundle.putInt(getString(R.string.bundle_key_look_picture_which), 1);
                            bundle.putStringArrayList(getString(R.string.bundle_key_look_picture), pictureIds);
                            startActivity(LookPictureActivity.class, bundle);
                            break;
                    }
                } else {
                    showPickDialog("img2.jpg", 2002, 2005);
                }
                break;
            case R.id.iv_upload_driving:
            case R.id.driving_masking:
                if (userInfo != null) {
                    switch (userInfo.getIs_verfied()) {
                        case 0:
                        case 3:
                            showPickDialog("img3.jpg", 2003, 2006);
                            break;
                        case 1:
                        case 2:
                            Bundle bundle = new Bundle();
                            bundle.putInt(getString(R.string.bundle_key_look_picture_which), 2);
                            bundle.putStringArrayList(getString(R.string.bundle_key_look_picture), pictureIds);
                            startActivity(LookPictureActivity.class, bundle);
                            break;
                    }
                } else {
                    showPickDialog("img3.jpg", 2003, 2006);
                }
                break;
            case R.id.btn_next:
                // After a failed upload btnNext is clickable while every slot is null, so this
                // check is what asks for new photos instead of uploading.
                if (idcardFrontFile == null || idcardBackFile == null || drivingFile == null) {
                    ToastUtils.show(this, getString(R.string.select_again));
                    return;
                }
                uploadForAuthentication();
                break;
        }
    }

    /**
     * Shows a two-item sheet. Position 0 stores fileName and cameraCode and requests CAMERA.
     * Position 1 stores albumCode and requests storage access. Both dismiss the sheet. Cancelling
     * or tapping outside leaves the fields unchanged.
     */
    public void showPickDialog(final String fileName, final int cameraCode, final int albumCode) {
        ArrayList<String> objects = new ArrayList<>();
        objects.add("拍照");
        objects.add("相册");
        final ActionSheetDialog dialog = new ActionSheetDialog(this,
                objects.toArray(new String[objects.size()]), null);
        dialog.title("请选择上传方式")
                .titleBgColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.color_text_content))
                .itemTextColor(getResources().getColor(R.color.color_text_important))
                .itemPressColor(getResources().getColor(R.color.white))
                .cancelTextColor(getResources().getColor(R.color.color_text_important))
                .itemTextSize(16.0F)
                .layoutAnimation((LayoutAnimationController) null).cancelText("取消").show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // Both fields are set before the permission request because openCamera
                        // reads them, possibly later from onPermissionsGranted.
                        imageFileName = fileName;
                        requestCode = cameraCode;
                        requestCameraPermission();
                        dialog.dismiss();
                        break;
                    case 1:
                        requestCode = albumCode;
                        requestStoragePermission();
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * EasyPermissions request code 0 here, and 1 for storage, are separate from the
     * activity-result codes held in requestCode. onPermissionsGranted and onPermissionsDenied
     * switch on these two values.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestCameraPermission() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            openCamera();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_camera_permission),
                    0, perms);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestStoragePermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            openAlbum();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission),
                    1, perms);
        }
    }

    private void openCamera() {
        // Removes an earlier capture with the same name first, so the exists() check in
        // onActivityResult only sees a file the camera has just written.
        File previousImage = new File(Environment.getExternalStorageDirectory(), imageFileName);
        deleteFile(previousImage);
        Intent camera = new Intent("android.media.action.IMAGE_CAPTURE");
        Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                imageFileName));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, "com.quavero.mtchx.fileprovider",
                    new File(Environment.getExternalStorageDirectory(), imageFileName));
            camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        startActivityForResult(camera, requestCode);
    }

    /**
     * A gallery pick returns its selection in the result intent, which onActivityResult turns into
     * a file path through ImagePathUtil.
     */
    private void openAlbum() {
        Intent album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(album, requestCode);
    }

    /**
     * Runs after the user grants a request and resumes the action for code 0 (camera) or 1
     * (gallery), using the requestCode and imageFileName stored earlier.
     */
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

    /**
     * On denial, only a permanently denied permission leads to the settings dialog; otherwise the
     * tap simply has no effect.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 0:
                showSettingsDialog(perms, getString(R.string.request_camera_permission));
                break;
            case 1:
                showSettingsDialog(perms, getString(R.string.request_storage_permission));
                break;
        }
    }

    /**
     * somePermissionPermanentlyDenied is true once the user has chosen not to be asked again. The
     * dialog then points to the app settings, and its cancel button does nothing extra.
     */
    public void showSettingsDialog(List<String> perms, String rationale) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, rationale).setTitle("权限请求").setPositiveButton("设置")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).build().show();
        }
    }

    /**
     * A back key press closes this screen through ActivityStack and consumes the event; other keys
     * get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            ActivityStack.getInstance().finishActivity(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**提交到服务器*/
    private void uploadForAuthentication() {
        // A loading indicator is scheduled 1 s ahead. A worker thread then builds the signed URL
        // and a multipart body from the three slot files and enqueues the request on httpClient.
        // Every outcome posts its UI work back with runOnUiThread, because OkHttp callbacks run
        // off the main thread.
        final long startTime = System.currentTimeMillis();
        // Handler() binds to the calling thread's looper, so this must run on the main thread, as
        // it does when reached from onClick.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingShown)
                    LoadingManager.getInstance().showLoading(AuthenticationActivity.this);
            }
        }, 1000);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Parts are added in the fixed order ID front, ID back, licence. All parts share
                // the name "file", so only their position tells them apart.
                List<File> files = new ArrayList<File>();
                if (idcardFrontFile == null) {
                    idcardFrontFile = new File("img1.jpg");
                }
                files.add(idcardFrontFile);
                if (idcardBackFile == null) {
                    idcardBackFile = new File("img2.jpg");
                }
                files.add(idcardBackFile);
                if (drivingFile == null) {
                    drivingFile = new File("img3.jpg");
                }
                files.add(drivingFile);
                // Only userId and token go into data. sign is derived from that same string by
                // SignUtil, and both travel as query parameters beside a fixed partner value
                // rather than in the body.
                Map<String, String> params = new HashMap<>();
                params.put("userId", ServerApi.USER_ID);
                params.put("token", ServerApi.TOKEN);
                String data = ParamUtils.mapToString(params);
                String sign = SignUtil.dataDealWith(data);
                String url = ServerApi.returnUrl(ServerApi.Api.AUTO_CHECK,
                        new GETParams().put("partner", "1000001").put("data", data).put("sign", sign));
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (File file : files) {
                    builder.addFormDataPart("file", "file", RequestBody.create(PNG_MEDIA_TYPE, file));
                }
                MultipartBody requestBody = builder.build();
                Request.Builder rb = new Request.Builder();
                Request request = rb.url(url).post(requestBody).build();
                // enqueue returns at once, and the callbacks below run on an OkHttp worker thread.
                httpClient.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Logger.debug("failed---->" + e.getMessage() + "xxx" + e.toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A network failure deletes both the compressed slot files and the
                                // raw camera files img1–3.jpg on external storage and resets all
                                // slots. It leaves btnNext clickable with a retry label, so the
                                // null check in onClick then asks for new photos.
                                ToastUtils.show(AuthenticationActivity.this, getString(R.string.str_img_failed));
                                deleteFile(idcardFrontFile);
                                deleteFile(idcardBackFile);
                                deleteFile(drivingFile);
                                idcardFrontFile = null;
                                idcardBackFile = null;
                                drivingFile = null;
                                File file1 = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                                File file2 = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                                File file3 = new File(Environment.getExternalStorageDirectory(), "img3.jpg");
                                deleteFile(file1);
                                deleteFile(file2);
                                deleteFile(file3);
                                btnNext.setText("重新认证");
                                btnNext.setClickable(true);
                                // Same timing rule as loadingShown: under 1000 ms the scheduled
                                // indicator is cancelled; after that it is dismissed.
                                if (System.currentTimeMillis() - startTime < 1000)
                                    loadingShown = false;
                                else
                                    LoadingManager.getInstance().dismissLoading(AuthenticationActivity.this);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // string() reads the whole body at once. A body that is not JSON
                            // throws JSONException and lands in the catch below.
                            final JSONObject object = new JSONObject(response.body().string());
                            Logger.debug("response------>" + object.toString() + "xxx");
                            // Posted before the errcode branch, so the indicator is settled and
                            // the server's message shown whatever the outcome. The branch below
                            // posts its own runnable, which runs after this one.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (System.currentTimeMillis() - startTime < 1000)
                                        loadingShown = false;
                                    else
                                        LoadingManager.getInstance().dismissLoading(AuthenticationActivity.this);
                                    ToastUtils.show(AuthenticationActivity.this, object.optString("message"));
                                }
                            });

                            // A reply without errcode counts as 0 and is handled as success.
                            int errcode = object.optInt("errcode", 0);
                            if (errcode == 0) {
                                Logger.debug("response------>ret==0");
                                // On success the posted event tells the user-info screen to
                                // refresh and the local images are deleted. The register flow then
                                // moves on to MainActivity, while other callers just close this
                                // screen.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //发送eventbus通知userInfoActivity页面更新
                                        EventBus.getDefault().post(new MessageEvent("userInfoActivity_ID_Card", "1"));
                                        deleteFile(idcardFrontFile);
                                        deleteFile(idcardBackFile);
                                        deleteFile(drivingFile);
                                        File file1 = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                                        File file2 = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                                        File file3 = new File(Environment.getExternalStorageDirectory(), "img3.jpg");
                                        deleteFile(file1);
                                        deleteFile(file2);
                                        deleteFile(file3);

                                        if ("RegisterActivity".equals(turnTag)) {
                                            startActivity(MainActivity.class);
                                        } else {
                                            finish();
                                        }
                                    }
                                });
                            } else {
                                Logger.debug("response------>ret!=0");
                                //认证失败
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The loading indicator and server message for this branch
                                        // were already handled by the runnable posted before the
                                        // errcode check.
                                        deleteFile(idcardFrontFile);
                                        deleteFile(idcardBackFile);
                                        deleteFile(drivingFile);
                                        File file1 = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                                        File file2 = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                                        File file3 = new File(Environment.getExternalStorageDirectory(), "img3.jpg");
                                        deleteFile(file1);
                                        deleteFile(file2);
                                        deleteFile(file3);
                                        idcardFrontFile = null;
                                        idcardBackFile = null;
                                        drivingFile = null;
                                        // After a rejection the files are deleted and the slot
                                        // fields cleared, so re-submitting needs fresh picks.
                                        btnNext.setText("重新认证");
                                        btnNext.setClickable(true);
                                    }
                                });
                            }
                        } catch (JSONException | IOException e) {
                            // A reply that cannot be read or parsed only settles the loading
                            // indicator. No toast is shown, and the slots keep their files.
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (System.currentTimeMillis() - startTime < 1000)
                                        loadingShown = false;
                                    else
                                        LoadingManager.getInstance().dismissLoading(AuthenticationActivity.this);
                                }
                            });
                        }
                    }
                });
            }
        }).start();


    }

    /**
     * Deletes a file, or a directory after recursively deleting its contents; a path that does not
     * exist is left alone. Delete results are not checked, so a failed deletion passes silently.
     */
    public void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }

    /**
     * Only the picture and mask views of each slot and btnNext get this activity as listener; the
     * remainer labels and llText get none.
     */
    private void setClickListeners() {

        ivUploadIdcard.setOnClickListener(this);
        idcardMasking.setOnClickListener(this);
        ivUploadDriving.setOnClickListener(this);
        drivingMasking.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        ivUploadIdcard2.setOnClickListener(this);
        idcardMasking2.setOnClickListener(this);

        // setOnClickListener makes a view clickable, so this call has to follow the listener
        // registration for btnNext to start disabled. compressAndShowImage enables it again once
        // all three slots are filled.
        btnNext.setClickable(false);
        btnNext.setBackgroundResource(R.color.btn_background);
    }

    /**
     * 获得图片保存到文件名称
     */
    private String imageFileName = "";

    /**
     * Only RESULT_OK results count. Gallery codes 2004–2006 need the returned intent to find the
     * picked path. Camera codes 2001–2003 ignore the intent and look for the file written to
     * external storage, since a camera given EXTRA_OUTPUT may return no intent. For example, a
     * photo taken for the back of the ID returns 2002, finds img2.jpg and fills slot 1.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case 2004:
                        String path = ImagePathUtil.getImagePath(this, data);
                        compressAndShowImage(path, "img1.jpg", ivUploadIdcard, idcardMasking,
                                idcardRemainer, 0);
                        break;
                    case 2005:
                        String path2 = ImagePathUtil.getImagePath(this, data);
                        compressAndShowImage(path2, "img2.jpg", ivUploadIdcard2, idcardMasking2,
                                idcardRemainer2, 1);
                        break;
                    case 2006:
                        String path3 = ImagePathUtil.getImagePath(this, data);
                        compressAndShowImage(path3, "img3.jpg", ivUploadDriving, drivingMasking,
                                drivingRemainer, 2);
                        break;

                }
            }
            // Placed outside the data check, so camera results are still handled when data is
            // null.
            switch (requestCode) {
                case 2001:
                    File img1 = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                    if (img1.exists()) {
                        compressAndShowImage(img1.getPath(), "img1.jpg", ivUploadIdcard, idcardMasking,
                                idcardRemainer, 0);
                    }
                    break;
                case 2002:
                    File img2 = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                    if (img2.exists()) {
                        compressAndShowImage(img2.getPath(), "img2.jpg", ivUploadIdcard2, idcardMasking2,
                                idcardRemainer2, 1);
                    }
                    break;
                case 2003:
                    File img3 = new File(Environment.getExternalStorageDirectory(), "img3.jpg");
                    if (img3.exists()) {
                        compressAndShowImage(img3.getPath(), "img3.jpg", ivUploadDriving, drivingMasking,
                                drivingRemainer, 2);
                    }
                    break;
            }
        }
    }

    /**
     * Compresses the file at path with Luban (gear 3) on an IO thread and handles the result on
     * the main thread. A compression error is printed and replaced by an empty stream, so the
     * subscriber never runs and the slot and button keep their previous state.
     */
    private void compressAndShowImage(String path, final String fileName,
                                      final ImageView imageView, final View maskView, final TextView remainerView, final int type) {
        //压缩图片
        Luban.get(this)
                .load(new File(path)).putGear(3).launch()
                .asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends File>>() {
                    @Override
                    public Observable<? extends File> call(Throwable throwable) {
                        return Observable.empty();
                    }
                })
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        // type selects the slot: 0 is the ID front, 1 the ID back and 2 the
                        // licence, matching the values passed from onActivityResult.
                        switch (type) {
                            case 0:
                                idcardFrontFile = file;
                                break;
                            case 1:
                                idcardBackFile = file;
                                break;
                            case 2:
                                drivingFile = file;
                                break;
                        }
                        // Size is logged in whole KB by integer division; for example, 153,700
                        // bytes logs as 150k.
                        Logger.log("----file -- size>" + file.length() / 1024 + "k");
                        BitmapFactory.Options option = new BitmapFactory.Options();
                        // Decodes the compressed file at full size with default options for the
                        // preview.
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), option);
                        imageView.setImageBitmap(bitmap);
                        //替换图片后显示重新拍摄
                        maskView.setVisibility(View.VISIBLE);
                        remainerView.setText(R.string.str_uploadagin);
                        remainerView.setTextColor(getResources().getColor(R.color.white));
                        // btnNext becomes clickable, with the master colour, only when all three
                        // slots are non-null. For example, with the front and back set but the
                        // licence missing, it stays disabled.
                        if (idcardFrontFile == null || idcardBackFile == null || drivingFile == null) {
                            btnNext.setClickable(false);
                            btnNext.setBackgroundResource(R.color.btn_background);
                        } else {
                            btnNext.setClickable(true);
                            btnNext.setBackgroundResource(R.color.master_color);
                        }

                    }
                });
    }
}
