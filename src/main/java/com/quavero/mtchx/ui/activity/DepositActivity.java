/*
 * Collects two photos, a certification image and a work image, for a margin-waiver request,
 * compresses them and uploads both in one signed multipart POST. A tap on an image or its mask
 * goes through onClick. When the free-margin status is 0 or 3, it opens a camera/gallery picker.
 * When it is 1 or 2, it opens LookPictureActivity. The picker stores the pending request code and
 * camera file name in fields, checks permissions, and then opens the camera or gallery.
 * onActivityResult passes the resulting path to loadCompressedImage. That method fills
 * certificationFile or workFile and enables submit once both exist. userInfo arrives through an
 * EventBus event and drives both the layout and the click behaviour.
 */
package com.quavero.mtchx.ui.activity;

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
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.utils.JsonUtils;
import com.garsanex.utils.ToastUtil;
import com.braretix.util.ImagePathUtil;
import com.braretix.net.GETParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.result.DepositPicBean;
import com.quavero.mtchx.net.result.MessageEvent;
import com.quavero.mtchx.net.result.UserInfo;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.quavero.mtchx.utils.SignUtil;
import com.meituan.metrics.traffic.okhttp.OkHttpTrafficHook;
import com.meituan.smartcar.component.UiThreadUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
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

public class DepositActivity extends BaseActivity {

    /**
     * Certification image, its overlay mask and its tip text form one group; loadCompressedImage
     * and initData always change them together.
     */
    @BindView(R.id.iv_certification)
    SimpleDraweeView mIvCertification;

    @BindView(R.id.masking_certification)
    View mMaskingCertification;

    @BindView(R.id.tv_certification)
    TextView mTvCertification;

    /**
     * Work image group, handled the same way as the certification group but mapped to index 1 and
     * workFile.
     */
    @BindView(R.id.iv_work)
    SimpleDraweeView mIvWork;

    @BindView(R.id.masking_work)
    View mMaskingWork;

    @BindView(R.id.tv_work)
    TextView mTvWork;

    /**
     * The submit button is clickable only after both compressed files exist, or again after a
     * failed upload so the user can retry.
     */
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;

    /**
     * Remote URLs of the stored images, index 0 certification and index 1 work, handed to
     * LookPictureActivity; an empty string keeps the index slot when a URL is null.
     */
    ArrayList<String> picturePaths = new ArrayList<>();

    /**
     * Name of the file under the external storage root that the camera writes into, "img1.jpg" or
     * "img2.jpg"; the picker sets it before openCamera reads it.
     */
    private String tempFileName = "";

    /**
     * Rebuilds picturePaths from userInfo, then gives the view its own click listener. Because a
     * view holds one listener, this replaces the one from bindClickListeners, and a tap opens the
     * viewer at index.
     */
    private void setupPictureClick(View view, final int index) {
        // Clearing first keeps the list at exactly two entries, since initData can call this once
        // per image.
        picturePaths.clear();
        picturePaths.add(userInfo.getFree_margin_file_id() != null ? userInfo.getFree_margin_file_id() : "");
        picturePaths.add(userInfo.getFree_margin_other_file_id() != null ? userInfo.getFree_margin_other_file_id() : "");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt(getString(R.string.bundle_key_look_picture_which), index);
                bundle.putStringArrayList(getString(R.string.bundle_key_look_picture), picturePaths);
                openActivity(LookPictureActivity.class, bundle);
            }
        });
    }

    /**
     * Compresses imagePath with Luban on the io scheduler and handles the result on the main
     * thread. Index 0 stores the file as certificationFile and index 1 as workFile, then the
     * preview and mask of the passed views are updated.
     */
    private void loadCompressedImage(final String imagePath, final String fileName, final ImageView imageView, final View maskView, final TextView tipView, final int index) {
        Luban.get(this)
                .load(new File(imagePath))                        //传入要压缩的图片
                .putGear(3)
                .launch()
                .asObservable()                                //得到压缩后的文件
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    // Only logs; the next operator decides what the subscriber sees.
                    @Override
                    public void call(Throwable throwable) {
                        /**
                         * 压缩失败执行
                         */
                        throwable.printStackTrace();
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends File>>() {
                    // The error becomes an empty stream, so the subscriber never runs: the
                    // previous file, preview and button state stay unchanged and no error reaches
                    // subscribe.
                    @Override
                    public Observable<? extends File> call(Throwable t) {
                        return Observable.empty();
                    }
                }).subscribe(new Action1<File>() {
            @Override
            public void call(File file1) {
                // Any index other than 0 or 1 stores nothing, though the passed views are still
                // updated.
                switch (index) {
                    case 0:
                        certificationFile = file1;
                        break;
                    case 1:
                        workFile = file1;
                        break;
                }

                // The preview is decoded from the compressed file, not the original. The mask and
                // the re-upload tip then show that a picture is set.
                Bitmap bitmap = BitmapFactory.decodeFile(file1.getPath(), new BitmapFactory.Options());
                imageView.setImageBitmap(bitmap);
                maskView.setVisibility(View.VISIBLE);
                tipView.setText(R.string.str_uploadagin);
                tipView.setTextColor(getResources().getColor(R.color.white));

                // Example: after only the certification photo, workFile is null, so the button
                // stays disabled with the grey background.
                if (certificationFile != null && workFile != null) {
                    mBtnSubmit.setClickable(true);
                    mBtnSubmit.setBackgroundResource(R.color.master_color);
                } else {
                    mBtnSubmit.setClickable(false);
                    mBtnSubmit.setBackgroundResource(R.color.btn_background);
                }
            }
        });
    }

    /**
     * All five views route to this activity's onClick, which dispatches by view id.
     */
    private void bindClickListeners() {
        mIvCertification.setOnClickListener(this);
        mMaskingCertification.setOnClickListener(this);
        mIvWork.setOnClickListener(this);
        mMaskingWork.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    /**
     * Opens the camera at once if permission is held; otherwise EasyPermissions asks, and the
     * answer arrives in onPermissionsGranted or onPermissionsDenied with REQ_PERMISSION_CAMERA.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestCameraPermission() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            openCamera();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_camera_permission), REQ_PERMISSION_CAMERA, perms);
        }
    }

    /**
     * Both read and write storage must be granted before the gallery opens; the result flows back
     * with REQ_PERMISSION_GALLERY.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestStoragePermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            openGallery();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission), REQ_PERMISSION_GALLERY, perms);
        }
    }

    /**
     * Deletes any earlier capture at tempFileName first. That way the existence check in
     * onActivityResult only sees a file the camera has just written.
     */
    private void openCamera() {
        deleteRecursively(new File(Environment.getExternalStorageDirectory(), tempFileName));
        Intent it_Capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), tempFileName));

        // Below Android N a file URI is passed directly. From N on, a plain file URI shared with
        // another app throws, so a FileProvider content URI with a read grant is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            it_Capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            Uri imageUri = FileProvider.getUriForFile(this, "com.quavero.mtchx.fileprovider", new File(Environment.getExternalStorageDirectory(), tempFileName));
            //7.0及以上
            //给目标应用一个临时授权
            it_Capture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            it_Capture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        // Uses the requestCode field set by the picker, REQ_CAMERA_CERTIFICATION or
        // REQ_CAMERA_WORK, which onActivityResult maps back to the image.
        startActivityForResult(it_Capture, requestCode);
    }

    /**
     * Picks from the external image store; the chosen item comes back in the result Intent's data
     * under the gallery request code.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Shows the loading dialog and uploads both compressed files asynchronously. The URL carries
     * the JSON of userId and token as data, plus its signature from SignUtil, so only the files
     * travel in the body.
     */
    private void submitImages() {
        showLoadingDialog(this);
        List<File> fileList = new ArrayList<>();
        fileList.add(certificationFile);
        fileList.add(workFile);

        Map<String, String> params = new HashMap<>();
        params.put("userId", ServerApi.userId);
        params.put("token", ServerApi.token);
        String data = JsonUtils.toJson(params);
        String sign = SignUtil.dataDealWith(data);
        String url = ServerApi.buildUrl(ServerApi.Api.MARGIN_IMAGE,
                new GETParams()
                        .put("partner", "1000001")
                        .put("data", data)
                        .put("sign", sign));

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // Parts are added in list order, certification first, each under the form name "file" and
        // the PNG media type.
        for (File file : fileList) {
            multipartBuilder.addFormDataPart("file", "file", RequestBody.create(mediaTypePng, file));

        }
        MultipartBody requestBody = multipartBuilder.build();

        Request request = new Request.Builder().url(url).post(requestBody).build();

        // Uses the client built in initData with its long timeouts.
        Call call = okHttpClient.newCall(request);

        //请求加入调度,并传入接口回调
        //异步请求
        call.enqueue(new Callback() {

            // OkHttp runs this callback on a background thread, so the toast, the retry label and
            // dismissing the loading dialog are posted to the UI thread.
            @Override
            public void onFailure(Call call, final IOException exception) {
                //网络出现异常,访问错误,断网，连接超时等都会走到这里
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(DepositActivity.this, getString(R.string.str_img_failed));
                        mBtnSubmit.setText("重新认证");
                        mBtnSubmit.setClickable(true);
                        dismissLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response may arrive after the screen is closed. Touching the UI then is
                // skipped, but the temp files are still deleted.
                if (DepositActivity.this.isFinishing() || DepositActivity.this.isDestroyed()) {
                    deleteTempFiles();
                    return;
                }
                try {
                    // The body is read on the background thread. A read or parse error goes
                    // through the catch into onFailure, so the user sees the same failure message
                    // as for a network error.
                    final JSONObject json = new JSONObject(response.body().string());
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            ToastUtil.show(DepositActivity.this, json.optString("message"));
                            // optInt defaults to 0, so a response without errcode counts as
                            // success.
                            if (json.optInt("errcode", 0) == 0) {
                                // On success the temp files are removed, and the shared userInfo
                                // takes the URLs returned by the server. The
                                // "userInfoActivity_Deposit" event tells subscribers to refresh
                                // before the screen closes.
                                deleteTempFiles();
                                DepositPicBean depositPicBean = JsonUtils.fromJson(json.toString(), DepositPicBean.class);
                                userInfo.setFree_margin_file_id(depositPicBean.getFree_margin_img_url());
                                userInfo.setFree_margin_other_file_id(depositPicBean.getFree_margin_other_img_url());
                                EventBus.getDefault().post(new MessageEvent("userInfoActivity_Deposit", "1"));
                                finish();
                            } else {
                                mBtnSubmit.setText("重新认证");
                                mBtnSubmit.setClickable(true);
                            }
                        }
                    });
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    onFailure(call, new IOException(e));
                }
            }
        });
    }

    /**
     * Removes both compressed outputs and both fixed camera files in the storage root, whichever
     * source produced the pictures.
     */
    private void deleteTempFiles() {
        deleteRecursively(certificationFile);
        deleteRecursively(workFile);

        File tempFile1 = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
        File tempFile2 = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
        deleteRecursively(tempFile1);
        deleteRecursively(tempFile2);
    }

    /**
     * The parameter shadows the requestCode field; here it holds the permission code, not the
     * activity request code, and reopens whichever action asked.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case REQ_PERMISSION_CAMERA:
                openCamera();
                break;
            case REQ_PERMISSION_GALLERY:
                openGallery();
                break;
        }
    }

    /**
     * Deletes children before the directory itself, because File.delete fails on a non-empty
     * directory; a path that does not exist is ignored.
     */
    public void deleteRecursively(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            for (int i = 0; i < childFiles.length; i++) {
                deleteRecursively(childFiles[i]);
            }
        }
        file.delete();
    }

    /**
     * Shows an action sheet with a camera item at position 0 and a gallery item at position 1.
     * Each choice stores the codes that openCamera or openGallery read later, so the fields are
     * set before the permission request runs.
     */
    public void showPickerDialog(final String tempName, final int cameraRequest, final int galleryRequest) {
        List<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("相册");


        // The array is sized to the list so toArray fills it in place.
        final String[] strings = new String[list.size()];
        final ActionSheetDialog dialog = new ActionSheetDialog(this, list.toArray(strings), null);
        dialog.title("请选择上传方式")
                .titleBgColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.color_text_content))
                .itemTextColor(getResources().getColor(R.color.color_text_important))
                .itemPressColor(getResources().getColor(R.color.white))
                .cancelTextColor(getResources().getColor(R.color.color_text_important))
                .itemTextSize(16.0F)
                .layoutAnimation(null)
                .cancelText("取消")
                .show();
        // Tapping outside the sheet cancels it without changing tempFileName or requestCode.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (position) {
                    case 0:
                        tempFileName = tempName;
                        requestCode = cameraRequest;
                        requestCameraPermission();
                        dialog.dismiss();
                        break;
                    case 1:
                        requestCode = galleryRequest;
                        requestStoragePermission();
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Only when a permission is permanently denied does this point the user to the app settings;
     * otherwise nothing is shown and the next tap asks again.
     */
    public void showSettingsDialog(List<String> perms, String msg) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, msg).
                    setTitle("权限请求")
                    .setPositiveButton("设置")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        // The negative button only closes the dialog.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).build().show();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case REQ_PERMISSION_CAMERA:
                showSettingsDialog(perms, getString(R.string.request_camera_permission));
                break;
            case REQ_PERMISSION_GALLERY:
                showSettingsDialog(perms, getString(R.string.request_storage_permission));
                break;
        }
    }

    /**
     * Runs on the main thread. Only the "userInfoActivity_UserInfo" tag is handled, and its
     * payload replaces userInfo; other tags, including this activity's own start event, are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUserInfo(MessageEvent messageEvent) {
        switch (messageEvent.getTag()) {
            case "userInfoActivity_UserInfo":
                userInfo = (UserInfo) messageEvent.getT();
                break;
        }
    }

    /**
     * Registers with EventBus before posting "DepositActivity_start", so a reply carrying user
     * info can already reach getUserInfo.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_deposit);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new MessageEvent("DepositActivity_start", "1"));
        setTitleText("保证金减免");
        setTitleBarColor(getResources().getColor(R.color.white));

        bindClickListeners();
    }

    private File certificationFile;
    private File workFile;

    /**
     * Every uploaded part is labelled PNG, whatever the real format of the compressed file.
     */
    private static final MediaType mediaTypePng = MediaType.parse("image/png");

    private OkHttpClient okHttpClient;

    /**
     * Pending startActivityForResult code chosen in the picker; parameters of the same name in
     * onActivityResult and onPermissionsGranted shadow it.
     */
    private int requestCode;
    private UserInfo userInfo;

    /**
     * Lays out the screen from the free-margin status. Status 0 shows only the submit button.
     * Statuses 1 and 2 show the stored images read-only, with viewer clicks and without masks or
     * submit. Status 3 shows the stored images under re-upload masks. Nothing changes while
     * userInfo is null. Afterwards the upload client is built.
     */
    @Override
    protected void initData() {
        if (userInfo != null) {
            switch (userInfo.getFree_margin_status()) {
                case 0:
                    mBtnSubmit.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    if (!TextUtils.isEmpty(userInfo.getFree_margin_file_id())) {
                        mIvCertification.setImageURI(userInfo.getFree_margin_file_id());
                        setupPictureClick(mIvCertification, 0);
                    } else {
                        // A Fresco resource URI stands in for the missing remote image.
                        mIvCertification.setImageURI("res:///2130903220");
                    }

                    if (!TextUtils.isEmpty(userInfo.getFree_margin_other_file_id())) {
                        mIvWork.setImageURI(userInfo.getFree_margin_other_file_id());
                        setupPictureClick(mIvWork, 1);
                    } else {
                        mIvWork.setImageURI("res:///2130903221");
                    }
                    mMaskingCertification.setVisibility(View.GONE);
                    mTvCertification.setVisibility(View.GONE);
                    mMaskingWork.setVisibility(View.GONE);
                    mTvWork.setVisibility(View.GONE);
                    mBtnSubmit.setVisibility(View.GONE);

                    break;
                case 2:
                    if (!TextUtils.isEmpty(userInfo.getFree_margin_file_id())) {
                        mIvCertification.setImageURI(userInfo.getFree_margin_file_id());
                        setupPictureClick(mIvCertification, 0);
                    } else {
                        mIvCertification.setImageURI("res:///2130903220");
                    }

                    if (!TextUtils.isEmpty(userInfo.getFree_margin_other_file_id())) {
                        mIvWork.setImageURI(userInfo.getFree_margin_other_file_id());
                        setupPictureClick(mIvWork, 1);
                    } else {
                        mIvWork.setImageURI("res:///2130903221");
                    }
                    mMaskingCertification.setVisibility(View.GONE);
                    mTvCertification.setVisibility(View.GONE);
                    mMaskingWork.setVisibility(View.GONE);
                    mTvWork.setVisibility(View.GONE);
                    mBtnSubmit.setVisibility(View.GONE);

                    break;
                // No setupPictureClick here: taps keep the activity listener, whose status-3
                // branch opens the picker for a new upload.
                case 3:
                    if (!TextUtils.isEmpty(userInfo.getFree_margin_file_id())) {
                        mIvCertification.setImageURI(userInfo.getFree_margin_file_id());
                    } else {
                        mIvCertification.setImageURI("res:///2130903220");
                    }

                    if (!TextUtils.isEmpty(userInfo.getFree_margin_other_file_id())) {
                        mIvWork.setImageURI(userInfo.getFree_margin_other_file_id());
                    } else {
                        mIvWork.setImageURI("res:///2130903221");
                    }
                    mMaskingCertification.setVisibility(View.VISIBLE);
                    mTvCertification.setText(R.string.str_uploadagin);
                    mTvCertification.setTextColor(getResources().getColor(R.color.white));
                    mMaskingWork.setVisibility(View.VISIBLE);
                    mTvWork.setText(R.string.str_uploadagin);
                    mTvWork.setTextColor(getResources().getColor(R.color.white));

                    break;

            }
        }

        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The hook is installed on the builder before build so that the built client includes
            // it.
            OkHttpTrafficHook.install(builder);
            okHttpClient = builder
                    .connectTimeout(100, TimeUnit.SECONDS)
                    .writeTimeout(100, TimeUnit.SECONDS)
                    .readTimeout(100, TimeUnit.SECONDS).
                            build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Results other than RESULT_OK are ignored. Gallery codes resolve the chosen item to a file
     * path, and camera codes read the fixed file in the storage root. Both sources then go through
     * loadCompressedImage with index 0 for certification or 1 for work.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        //相册回传
        if (data != null) {
            switch (requestCode) {
                case REQ_GALLERY_CERTIFICATION:
                    String certificationPath = ImagePathUtil.getImagePath(DepositActivity.this, data);
                    loadCompressedImage(certificationPath, "img1.jpg", mIvCertification, mMaskingCertification, mTvCertification, 0);
                    break;
                case REQ_GALLERY_WORK:
                    String workPath = ImagePathUtil.getImagePath(DepositActivity.this, data);
                    loadCompressedImage(workPath, "img2.jpg", mIvWork, mMaskingWork, mTvWork, 1);
                    break;
            }
        }
        //拍照回传
        switch (requestCode) {
            case REQ_CAMERA_CERTIFICATION:
                File fileCertification = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                // A missing file means the camera wrote nothing, so there is nothing to compress.
                if (!fileCertification.exists()) {
                    return;
                }
                loadCompressedImage(fileCertification.getPath(), "img1.jpg", mIvCertification, mMaskingCertification, mTvCertification, 0);
                break;
            case REQ_CAMERA_WORK:
                File fileWork = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                if (!fileWork.exists()) {
                    return;
                }
                loadCompressedImage(fileWork.getPath(), "img2.jpg", mIvWork, mMaskingWork, mTvWork, 1);
                break;

        }
    }

    /**
     * Image taps do nothing while userInfo is null. Statuses 0 and 3 open the picker with that
     * image's camera file name and request codes; statuses 1 and 2 open the picture viewer.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_certification:
            case R.id.masking_certification:
                if (userInfo != null)
                    switch (userInfo.getFree_margin_status()) {
                        case 0:
                        case 3:
                            showPickerDialog("img1.jpg", REQ_CAMERA_CERTIFICATION, REQ_GALLERY_CERTIFICATION);
                            break;
                        case 1:
                        case 2:
                            Bundle bundle = new Bundle();
                            bundle.putInt(getString(R.string.bundle_key_look_picture_which), 0);
                            bundle.putStringArrayList(getString(R.string.bundle_key_look_picture), picturePaths);
                            openActivity(LookPictureActivity.class, bundle);
                            break;
                    }
                break;
            case R.id.iv_work:
            case R.id.masking_work:
                if (userInfo != null)
                    switch (userInfo.getFree_margin_status()) {
                        case 0:
                        case 3:
                            showPickerDialog("img2.jpg", REQ_CAMERA_WORK, REQ_GALLERY_WORK);
                            break;
                        case 1:
                        case 2:
                            Bundle bundle = new Bundle();
                            bundle.putInt(getString(R.string.bundle_key_look_picture_which), 0);
                            bundle.putStringArrayList(getString(R.string.bundle_key_look_picture), picturePaths);
                            openActivity(LookPictureActivity.class, bundle);
                            break;
                    }
                break;
            case R.id.btn_submit:
                // This guard repeats the enablement rule, since the listener stays attached even
                // when the button is not clickable.
                if (certificationFile != null && workFile != null) {
                    submitImages();
                } else {
                    ToastUtil.show(this, getString(R.string.select_again));
                }
                break;
        }
    }

    /**
     * EasyPermissions request codes, matched in onPermissionsGranted and onPermissionsDenied.
     */
    private static final int REQ_PERMISSION_CAMERA = 0;
    private static final int REQ_PERMISSION_GALLERY = 1;

    /**
     * Activity request codes; onActivityResult tells image and source apart by code alone, so all
     * four must differ.
     */
    private static final int REQ_CAMERA_CERTIFICATION = 0x7D1;
    private static final int REQ_CAMERA_WORK = 0x7D2;
    private static final int REQ_GALLERY_CERTIFICATION = 0x7D4;
    private static final int REQ_GALLERY_WORK = 0x7D5;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }
}
