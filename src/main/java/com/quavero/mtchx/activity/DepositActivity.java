/*
 * Lets the user pick two images, each from the camera or the gallery, compresses and previews
 * them, and uploads both in one signed multipart request. The free margin status of a UserInfo
 * received over EventBus decides in initData whether the slots are editable, read-only previews,
 * or marked for re-upload. A slot tap opens the source sheet, which records a pending request
 * code, passes through the permission checks and starts the camera or picker. onActivityResult
 * maps the returned code back to a slot, and compressAndShowImage stores the result in
 * certificationFile or workFile. uploadImages needs both files, shows a delayed loading indicator,
 * and deletes the local images when the request fails or the server answers with valid JSON.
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
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.utils.ImageFileResolver;
import com.garsanex.braretix.utils.LoadingManager;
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
import com.quavero.mtchx.net.result.DepositPicBean;
import com.quavero.mtchx.net.result.MessageEvent;
import com.quavero.mtchx.net.result.UserInfo;
import com.quavero.mtchx.utils.SignUtil;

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

/**
 * 保证金减免活动
 */
public class DepositActivity extends BaseActivity {

    @BindView(R.id.iv_certification)
    SimpleDraweeView mIvCertification;
    @BindView(R.id.masking_certification)
    View mMaskingCertification;
    @BindView(R.id.tv_certification)
    TextView mTvCertification;
    @BindView(R.id.iv_work)
    SimpleDraweeView mIvWork;
    @BindView(R.id.masking_work)
    View mMaskingWork;
    @BindView(R.id.tv_work)
    TextView mTvWork;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;

    /**
     * Compressed image for the first slot; set only by compressAndShowImage with index 0 and
     * nulled after a failed or rejected upload. Submit uploads only when this and workFile are
     * both non-null.
     */
    private File certificationFile;
    /**
     * Compressed image for the second slot (index 1), with the same lifecycle as
     * certificationFile.
     */
    private File workFile;
    private OkHttpClient httpClient;
    private static final MediaType imagePngType = MediaType.parse("image/png");
    /**
     * Carries the request code from the source sheet through the permission callbacks, which only
     * receive permission code 0 or 1; it becomes 2001 or 2002 for the camera and 2004 or 2005 for
     * the gallery.
     */
    private int pendingRequestCode;
    /**
     * Camera output file name under the external storage root, set only when the camera is chosen.
     */
    private String pendingImageName = "";
    /**
     * Assigned only by getUserInfo from an EventBus event; while null, initData skips the status
     * handling and slot taps do nothing.
     */
    private UserInfo userInfo;
    /**
     * Preview URLs for LookPictureActivity, rebuilt by setPreviewClick with the first slot at
     * index 0 and the second at 1, using empty strings for missing ids.
     */
    ArrayList<String> picturePaths = new ArrayList<>();
    /**
     * Cleared when an upload ends within one second, so the delayed loading indicator in
     * uploadImages is never shown; e.g. a reply at 400 ms sets it false before the 1000 ms check.
     */
    private boolean loadingDismissable = true;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_deposit);
        ButterKnife.bind(this);
        // Registering before posting the start event means this instance is already subscribed
        // when events start flowing on the bus.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new MessageEvent("DepositActivity_start", "1"));
        initToolBar("保证金减免");
        setToolbarBackground(getResources().getColor(R.color.white));
        setClickListeners();
    }

    /**
     * The activity itself receives these clicks in onClick; setPreviewClick may later replace the
     * listener on an image view with its own.
     */
    private void setClickListeners() {
        mIvCertification.setOnClickListener(this);
        mMaskingCertification.setOnClickListener(this);
        mIvWork.setOnClickListener(this);
        mMaskingWork.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    /**
     * Status 0 only shows submit. Statuses 1 and 2 show the stored images with preview taps and
     * hide both masks and submit. Status 3 shows the stored images under an upload-again mask so
     * both slots can be picked anew. A missing image id falls back to a bundled resource image,
     * and any other status leaves the layout defaults.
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
                        setPreviewClick(mIvCertification, 0);
                    } else {
                        mIvCertification.setImageURI("res:///2130903226");
                    }
                    if (!TextUtils.isEmpty(userInfo.getFree_margin_other_file_id())) {
                        mIvWork.setImageURI(userInfo.getFree_margin_other_file_id());
                        setPreviewClick(mIvWork, 1);
                    } else {
                        mIvWork.setImageURI("res:///2130903227");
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
                        setPreviewClick(mIvCertification, 0);
                    } else {
                        mIvCertification.setImageURI("res:///2130903226");
                    }
                    if (!TextUtils.isEmpty(userInfo.getFree_margin_other_file_id())) {
                        mIvWork.setImageURI(userInfo.getFree_margin_other_file_id());
                        setPreviewClick(mIvWork, 1);
                    } else {
                        mIvWork.setImageURI("res:///2130903227");
                    }
                    mMaskingCertification.setVisibility(View.GONE);
                    mTvCertification.setVisibility(View.GONE);
                    mMaskingWork.setVisibility(View.GONE);
                    mTvWork.setVisibility(View.GONE);
                    mBtnSubmit.setVisibility(View.GONE);
                    break;
                case 3:
                    if (!TextUtils.isEmpty(userInfo.getFree_margin_file_id())) {
                        mIvCertification.setImageURI(userInfo.getFree_margin_file_id());
                    } else {
                        mIvCertification.setImageURI("res:///2130903226");
                    }
                    if (!TextUtils.isEmpty(userInfo.getFree_margin_other_file_id())) {
                        mIvWork.setImageURI(userInfo.getFree_margin_other_file_id());
                    } else {
                        mIvWork.setImageURI("res:///2130903227");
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

        // Built even when userInfo is null; uploadImages relies on this client existing.
        try {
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
     * In status 0 or 3 a slot opens the source sheet with that slot's file name, camera code and
     * gallery code; in 1 or 2 it opens the picture viewer. Submit uploads only when both
     * compressed files exist and otherwise shows a toast.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_certification:
            case R.id.masking_certification:
                if (userInfo != null) {
                    switch (userInfo.getFree_margin_status()) {
                        case 0:
                        case 3:
                            showPickSourceDialog("img1.jpg", 2001, 2004);
                            break;
                        case 1:
                        case 2:
                            Bundle bundle = new Bundle();
                            bundle.putInt(getString(R.string.bundle_key_look_picture_which), 0);
                            bundle.putStringArrayList(getString(R.string.bundle_key_look_picture), picturePaths);
                            startActivity(LookPictureActivity.class, bundle);
                            break;
                    }
                }
                break;
            case R.id.iv_work:
            case R.id.masking_work:
                if (userInfo != null) {
                    switch (userInfo.getFree_margin_status()) {
                        case 0:
                        case 3:
                            showPickSourceDialog("img2.jpg", 2002, 2005);
                            break;
                        case 1:
                        case 2:
                            Bundle bundle = new Bundle();
                            bundle.putInt(getString(R.string.bundle_key_look_picture_which), 0);
                            bundle.putStringArrayList(getString(R.string.bundle_key_look_picture), picturePaths);
                            startActivity(LookPictureActivity.class, bundle);
                            break;
                    }
                }
                break;
            case R.id.btn_submit:
                if (certificationFile != null && workFile != null) {
                    uploadImages();
                } else {
                    ToastUtils.show(DepositActivity.this, getString(R.string.select_again));
                }
                break;
        }
    }

    /**
     * Sheet position 0 is the camera and 1 the gallery. Only the camera choice stores fileName, so
     * openCamera writes to the same file that onActivityResult later checks. Either choice
     * dismisses the sheet after starting its permission check.
     */
    public void showPickSourceDialog(final String fileName, final int cameraRequestCode, final int galleryRequestCode) {
        final ArrayList<String> popupMenuTitles = new ArrayList<>();
        popupMenuTitles.add("拍照");
        popupMenuTitles.add("相册");
        String[] menuTitles = new String[popupMenuTitles.size()];
        final ActionSheetDialog dialog = new ActionSheetDialog(this, popupMenuTitles.toArray(menuTitles), null);
        dialog.title("请选择上传方式")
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
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0://拍照
                        pendingImageName = fileName;
                        pendingRequestCode = cameraRequestCode;
                        checkCameraPermission();
                        dialog.dismiss();
                        break;
                    case 1://相册
                        pendingRequestCode = galleryRequestCode;
                        checkStoragePermission();
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Permission request code 0 here and 1 in checkStoragePermission are how onPermissionsGranted
     * and onPermissionsDenied tell the two flows apart; when permission is already held, the flow
     * starts at once.
     */
    @TargetApi(16)
    private void checkCameraPermission() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            openCamera();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_camera_permission), 0, perms);
        }
    }

    @TargetApi(16)
    private void checkStoragePermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            openGallery();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission), 1, perms);
        }
    }

    /**
     * Deleting the old file of the same name first makes the existence check in onActivityResult
     * succeed only for a new photo.
     */
    private void openCamera() {
        deleteFileRecursively(new File(Environment.getExternalStorageDirectory(), pendingImageName));
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri outputFileUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), pendingImageName));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            outputFileUri = FileProvider.getUriForFile(this, "com.quavero.mtchx.fileprovider", new File(Environment.getExternalStorageDirectory(), pendingImageName));
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        } else {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        }
        startActivityForResult(cameraIntent, pendingRequestCode);
    }

    /**
     * The picker returns the chosen image Uri in the result Intent, which onActivityResult
     * resolves to a path.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, pendingRequestCode);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 0:
                openCamera();
                break;
            case 1:
                openGallery();
                break;
        }
    }

    /**
     * A denial only leads to a dialog when some permission in the list is permanently denied; see
     * showSettingsDialog.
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
     * Shows nothing unless a permission was permanently denied; otherwise it offers the app
     * settings screen, and its negative button just closes the dialog.
     */
    public void showSettingsDialog(List<String> list, String rationale) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this, rationale).setTitle("权限请求").setPositiveButton("设置").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).build().show();
        }
    }

    /**
     * Gallery results (2004, 2005) need data for the image Uri. Camera results (2001, 2002) are
     * read from the fixed file instead, because the photo goes to EXTRA_OUTPUT and data may be
     * null. The existence check skips a capture that wrote nothing.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case 2004:
                        compressAndShowImage(ImageFileResolver.getImagePath(this, data), "img1.jpg", mIvCertification, mMaskingCertification, mTvCertification, 0);
                        break;
                    case 2005:
                        compressAndShowImage(ImageFileResolver.getImagePath(this, data), "img2.jpg", mIvWork, mMaskingWork, mTvWork, 1);
                        break;
                }
            }
            switch (requestCode) {
                case 2001:
                    File fileCertification = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                    if (fileCertification.exists()) {
                        compressAndShowImage(fileCertification.getPath(), "img1.jpg", mIvCertification, mMaskingCertification, mTvCertification, 0);
                    }
                    break;
                case 2002:
                    File fileWork = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                    if (fileWork.exists()) {
                        compressAndShowImage(fileWork.getPath(), "img2.jpg", mIvWork, mMaskingWork, mTvWork, 1);
                    }
                    break;
            }
        }
    }

    /**
     * Children are deleted before their directory, because File.delete cannot remove a non-empty
     * directory; a missing path is ignored.
     */
    public void deleteFileRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) {           // 判断是否文件
                file.delete();              // 删除
            } else if (file.isDirectory()) { // 否则如果它是一个目录
                File files[] = file.listFiles(); // 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
                    deleteFileRecursively(files[i]);     // 把每个文件用这个方法进行迭代
                }
            }
            file.delete();                //删除文件夹
        }
    }

    /**
     * Luban compresses on the io scheduler and delivers the result on the main thread.
     */
    private void compressAndShowImage(String filePath, final String fileName, final ImageView imageView, final View maskingView, final TextView textView, final int index) {
        Luban.get(this)
                .load(new File(filePath))
                .putGear(3)
                .launch()
                .asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1() {
                    @Override
                    public void call(Object o) {
                        logError((Throwable) o);
                    }

                    public void logError(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                })
                .onErrorResumeNext(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return fallbackEmpty((Throwable) o);
                    }

                    public Observable<? extends File> fallbackEmpty(Throwable throwable) {
                        return Observable.empty();
                    }
                })
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        showResult((File) o);
                    }

                    // Index 0 fills certificationFile and index 1 fills workFile, then the preview
                    // bitmap and the upload-again mask are shown.
                    public void showResult(File file) {
                        switch (index) {
                            case 0:
                                certificationFile = file;
                                break;
                            case 1:
                                workFile = file;
                                break;
                        }
                        Logger.debug("----file -- size>" + file.length() / 1024 + "k");
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), new BitmapFactory.Options());
                        imageView.setImageBitmap(bitmap);
                        maskingView.setVisibility(View.VISIBLE);
                        textView.setText(R.string.str_uploadagin);
                        textView.setTextColor(getResources().getColor(R.color.white));
                        // Submit becomes clickable with the master colour only once both slots are
                        // filled; after picking just the first image it stays disabled.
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
     * Builds and sends the upload on a worker thread, while the main thread schedules the loading
     * indicator.
     */
    private void uploadImages() {
        final long startTime = System.currentTimeMillis();
        // The indicator appears only if the upload is still running after one second. A reply at
        // 400 ms clears loadingDismissable, so this runnable at 1000 ms skips show. A reply at
        // 1500 ms finds it shown and dismisses it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDismissable) {
                    LoadingManager.getInstance().show(DepositActivity.this);
                }
            }
        }, 1000);
        // OkHttp calls the callbacks below on its own threads, so every UI change goes through
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<File> files = new ArrayList<>();
                files.add(certificationFile);
                files.add(workFile);

                // The query carries this userId and token JSON as data, a SignUtil signature over
                // that same string, and a fixed partner value.
                final Map<String, String> params = new HashMap<>();
                params.put("userId", ServerApi.USER_ID);
                params.put("token", ServerApi.TOKEN);

                final String data = ParamUtils.toJson(params);

                String sign = SignUtil.dataDealWith(data);
                final String url = ServerApi.returnUrl(ServerApi.Api.MARGIN_IMAGE, new GETParams()
                        .put("partner", "1000001")
                        .put("data", data)
                        .put("sign", sign));
                //开始请求
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                // Both parts share the form name "file", so they are sent in list order: first
                // slot, then second.
                for (File file : files) {
                    builder.addFormDataPart("file", "file", RequestBody.create(imagePngType, file));
                }
                MultipartBody requestBody = builder.build();

                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();
                Logger.debug("---uploadImg-url>" + ServerApi.Api.MARGIN_IMAGE);
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        Logger.info("failed---->" + e.getMessage() + "xxx" + e.toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(DepositActivity.this, getString(R.string.str_img_failed));
                                deleteFileRecursively(certificationFile);
                                deleteFileRecursively(workFile);
                                File fileCertification = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                                File fileWork = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                                deleteFileRecursively(fileCertification);
                                deleteFileRecursively(fileWork);
                                certificationFile = null;
                                workFile = null;
                                mBtnSubmit.setText("重新认证");
                                mBtnSubmit.setClickable(true);
                                if (System.currentTimeMillis() - startTime < 1000) {
                                    loadingDismissable = false;
                                } else {
                                    LoadingManager.getInstance().dismiss(DepositActivity.this);
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            final JSONObject object = new JSONObject(response.body().string());
                            Logger.info("response------>" + object.toString() + "xxx");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The same one-second rule as the delayed runnable decides
                                    // between suppressing and dismissing the indicator.
                                    if (System.currentTimeMillis() - startTime < 1000) {
                                        loadingDismissable = false;
                                    } else {
                                        LoadingManager.getInstance().dismiss(DepositActivity.this);
                                    }
                                    ToastUtils.show(DepositActivity.this, object.optString("message"));
                                }
                            });
                            // A missing errcode defaults to 0 and counts as success. Success
                            // copies the returned image URLs into userInfo, posts the update
                            // event, removes the local images and closes the screen.
                            if (object.optInt("errcode", 0) == 0) {
                                Logger.info("response------>ret==0");
                                final DepositPicBean bean = ParamUtils.fromJson(object.toString(), DepositPicBean.class);
                                userInfo.setFree_margin_file_id(bean.getFree_margin_img_url());
                                userInfo.setFree_margin_other_file_id(bean.getFree_margin_other_img_url());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventBus.getDefault().post(new MessageEvent("userInfoActivity_Deposit", "1"));
                                        deleteFileRecursively(certificationFile);
                                        deleteFileRecursively(workFile);
                                        File fileCertification = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                                        File fileWork = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                                        deleteFileRecursively(fileCertification);
                                        deleteFileRecursively(fileWork);
                                        finish();
                                    }
                                });
                            } else {
                                Logger.info("response------>ret!=0");
                                // A server rejection resets the slots the same way as a transport
                                // failure; the loading state was already handled above.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        deleteFileRecursively(certificationFile);
                                        deleteFileRecursively(workFile);
                                        File fileCertification = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                                        File fileWork = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                                        deleteFileRecursively(fileCertification);
                                        deleteFileRecursively(fileWork);
                                        certificationFile = null;
                                        workFile = null;
                                        mBtnSubmit.setText("重新认证");
                                        mBtnSubmit.setClickable(true);
                                    }
                                });
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (System.currentTimeMillis() - startTime < 1000) {
                                        loadingDismissable = false;
                                    } else {
                                        LoadingManager.getInstance().dismiss(DepositActivity.this);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Refills picturePaths with both stored URLs at every call. The listener it sets replaces the
     * one from setClickListeners, so tapping this image goes straight to the viewer at index.
     */
    private void setPreviewClick(View v, final int index) {
        picturePaths.clear();
        picturePaths.add(userInfo.getFree_margin_file_id() != null ? userInfo.getFree_margin_file_id() : "");
        picturePaths.add(userInfo.getFree_margin_other_file_id() != null ? userInfo.getFree_margin_other_file_id() : "");
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt(getString(R.string.bundle_key_look_picture_which), index);
                bundle.putStringArrayList(getString(R.string.bundle_key_look_picture), picturePaths);
                startActivity(LookPictureActivity.class, bundle);
            }
        });
    }

    /**
     * Delivered on the main thread; only the user info tag is handled, and its payload must be a
     * UserInfo or the cast fails.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUserInfo(MessageEvent bean) {
        Logger.debug("----getBean--userInfo11111>");
        switch (bean.getTag()) {
            case "userInfoActivity_UserInfo":
                userInfo = (UserInfo) bean.getT();
                Logger.debug("----getBean--userInfo22222>");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in initView, so the bus keeps no reference to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
