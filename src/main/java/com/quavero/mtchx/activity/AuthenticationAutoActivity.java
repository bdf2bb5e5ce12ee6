/*
 * Collects three images, one per upload slot, and sends them with a fourth image whose path
 * arrives in the intent extras. Tapping a slot opens a camera-or-gallery sheet, which records a
 * request code and goes through a permission check before starting the capture or pick activity.
 * onActivityResult uses that code to route the result to compressAndShowImage. That method fills
 * the slot's file field and enables the next button once all three slots are set. The next button
 * then sends a signed multipart POST built on a worker thread, and its callbacks switch back to
 * the UI thread to report, clean up local images and close the screen.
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
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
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

import com.garsanex.braretix.net.GETParams;
import com.garsanex.braretix.util.ActivityStack;
import com.braretix.util.ImagePathUtil;
import com.garsanex.braretix.util.LoadingManager;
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
import com.quavero.mtchx.utils.SharedPreferencesUtils;
import com.quavero.mtchx.utils.SignUtil;
import com.quavero.mtchx.ui.activity.AuthenticationNewActivity;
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

public class AuthenticationAutoActivity extends BaseActivity {

    /**
     * Every uploaded part is labelled with this type, including camera and gallery images.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * Fourth upload part, built from the intent's filePath extra. Unlike the other three it is
     * never compressed or checked before upload.
     */
    private File sourceFile;
    /**
     * The three slot files below hold compressed copies set by compressAndShowImage (index 0, 1
     * and 2). They stay null until a compression succeeds, and the next button and onClick both
     * require all three.
     */
    private File idcardFile;
    private File idcardBackFile;
    private File drivingFile;
    private OkHttpClient httpClient;
    private String turnTag;

    /**
     * Activity request code for the pending camera or gallery launch, stored by the action sheet
     * and read later by openCamera or openGallery. Camera codes are 2001 to 2003 and gallery codes
     * are 2004 to 2006, one per slot.
     */
    private int requestCode;
    private UserInfo userInfo;
    @BindView(R.id.iv_upload_idcard)
    SimpleDraweeView ivUploadIdcard;
    @BindView(R.id.idcard_masking)
    View idcardMasking;
    @BindView(R.id.idcard_remainer)
    TextView idcardRemainer;
    @BindView(R.id.iv_upload_driving)
    SimpleDraweeView ivUploadDriving;
    @BindView(R.id.driving_masking)
    View drivingMasking;
    @BindView(R.id.driving_remainer)
    TextView drivingRemainer;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.iv_upload_idcard2)
    SimpleDraweeView ivUploadIdcard2;
    @BindView(R.id.idcard_masking2)
    View idcardMasking2;
    @BindView(R.id.idcard_remainer2)
    TextView idcardRemainer2;
    @BindView(R.id.ll_authentication_text)
    LinearLayout llText;
    /**
     * Read by the one-second delayed runnable in uploadImages. A response arriving within that
     * second sets it false, so the spinner is never shown for a fast reply.
     */
    private boolean loadingShown = true;

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind so that the annotated fields can be
        // found.
        setContentView(R.layout.activity_authentication_auto);
        ButterKnife.bind(this);
        initToolBar("自动审核");
        // The intent must carry extras, because getExtras() returns null without them and these
        // calls would fail. turnTag decides where a successful upload leads.
        turnTag = getIntent().getExtras().getString("turnTag");
        userInfo = getIntent().getExtras().getParcelable("userInfo");
        String path = getIntent().getExtras().getString("filePath");
        // Stores the incoming path under the key "img" before sourceFile is built from the same
        // string.
        SharedPreferencesUtils.put(this, "img", path);
        bindClickListeners();
        sourceFile = new File(path);
    }

    @Override
    protected void initData() {
        try {
            // One client with 100-second connect, write and read timeouts is created for this
            // screen, long enough for four image parts in one request. A failure here leaves
            // httpClient null.
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(100, TimeUnit.SECONDS)//设置连接超时时间
                    .writeTimeout(100, TimeUnit.SECONDS)//设置写的超时时间
                    .readTimeout(100, TimeUnit.SECONDS).build();//设置读取超时时间
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                // The button is also disabled until all three files exist, but this check still
                // guards against clicks that arrive while it is enabled. sourceFile is not
                // checked.
                if (idcardFile == null || idcardBackFile == null || drivingFile == null) {
                    ToastUtils.show(this,getString(R.string.select_again));
                    break;
                }
                uploadImages();
                break;
            case R.id.ll_image_back:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.iv_upload_idcard:
            case R.id.idcard_masking:
                // Each slot passes its camera file name plus its camera and gallery request codes.
                // For example, the second ID image uses img2.jpg, 2002 and 2005, which
                // onActivityResult maps back to index 1.
                showUploadTypeDialog("img1.jpg", 2001, 2004);
                break;
            case R.id.iv_upload_idcard2:
            case R.id.idcard_masking2:
                showUploadTypeDialog("img2.jpg", 2002, 2005);
                break;
            case R.id.iv_upload_driving:
            case R.id.driving_masking:
                showUploadTypeDialog("img3.jpg", 2003, 2006);
                break;
            case R.id.tv_right:
                // Leaves for the main screen and removes every instance of this activity from the
                // stack.
                startActivity(MainActivity.class);
                ActivityStack.getInstance().finishActivityOfClass(AuthenticationAutoActivity.class);
                break;
        }
    }

    /**
     * The sheet lists the camera option first and the gallery option second, so click position 0
     * means camera and position 1 means gallery.
     */
    public void showUploadTypeDialog(final String fileName, final int cameraRequestCode, final int galleryRequestCode) {
        final ArrayList<String> mList = new ArrayList<>();
        mList.add("拍照");
        mList.add("相册");
        String[] nList = new String[mList.size()];
        final ActionSheetDialog dialog = new ActionSheetDialog(this, mList.toArray(nList), null);
        dialog.title("请选择上传方式")
                .titleBgColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.color_text_content))
                .itemTextColor(getResources().getColor(R.color.color_text_important))
                .itemPressColor(getResources().getColor(R.color.white))
                .cancelTextColor(getResources().getColor(R.color.color_text_important))
                .itemTextSize(16.0F)
                .layoutAnimation((LayoutAnimationController) null)
                .cancelText("取消");
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // Only the camera path sets imageFileName, because openCamera writes into
                        // that external-storage file while a gallery pick returns a URI instead.
                        imageFileName = fileName;
                        // requestCode must be set before the permission check, since the grant may
                        // arrive later through onPermissionsGranted, which calls openCamera or
                        // openGallery with this stored value.
                        requestCode = cameraRequestCode;
                        checkCameraPermission();
                        dialog.dismiss();
                        break;

                    case 1:
                        requestCode = galleryRequestCode;
                        checkStoragePermission();
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void checkCameraPermission() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            openCamera();
        } else {
            // Permission request code 0 means camera and 1 means storage. This numbering is
            // separate from the 2001 to 2006 activity request codes and is matched again in
            // onPermissionsGranted and onPermissionsDenied.
            EasyPermissions.requestPermissions(this, getString(R.string.request_camera_permission), 0, perms);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void checkStoragePermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            openGallery();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission), 1, perms);
        }
    }

    private String imageFileName = "";

    private void openCamera() {
        // The previous file with this name is removed first, so the existence check in
        // onActivityResult only finds an image written by this capture.
        deleteFileRecursively(new File(Environment.getExternalStorageDirectory(), imageFileName));
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), imageFileName));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(this, "com.quavero.mtchx.fileprovider", new File(Environment.getExternalStorageDirectory(), imageFileName));
            imageCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        // The result comes back to onActivityResult with the stored camera code, 2001 to 2003.
        startActivityForResult(imageCaptureIntent, requestCode);
    }

    private void openGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Starts a pick from the shared image store. The chosen item returns as intent data under
        // a gallery code, 2004 to 2006.
        startActivityForResult(galleryIntent, requestCode);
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

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 0:
                showPermissionSettings(perms, getString(R.string.request_camera_permission));
                break;
            case 1:
                showPermissionSettings(perms, getString(R.string.request_storage_permission));
                break;
        }
    }

    public void showPermissionSettings(List<String> perms, String rationale) {
        // The settings dialog appears only when the system will no longer prompt for some
        // permission. A plain denial just leaves the slot unchanged.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, rationale)
                    .setTitle("权限请求")
                    .setPositiveButton("设置")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    })
                    .build()
                    .show();
        }
    }


    private void uploadImages() {

        // Start time of the upload, compared in each callback with the one-second delay of the
        // spinner below.
        final long startTime = System.currentTimeMillis();

        // The spinner appears only if no response has arrived after one second. For example, a
        // reply at 400 ms sets loadingShown false and the spinner is skipped, while a reply at
        // 2500 ms hides a spinner shown at 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingShown) {
                    LoadingManager.getInstance().showLoading(AuthenticationAutoActivity.this);
                }
            }
        }, 1000);

        // The request is built off the UI thread. enqueue then runs the callbacks on OkHttp's own
        // threads, so every view change below goes through runOnUiThread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Order of parts: ID front, ID back, driving image, then the image passed in. All
                // four share the form name "file".
                List<File> fileList = new ArrayList<>();
                fileList.add(idcardFile);
                fileList.add(idcardBackFile);
                fileList.add(drivingFile);
                fileList.add(sourceFile);

                Map<String, Object> map = new HashMap<>();
                map.put("userId", ServerApi.USER_ID);
                map.put("token", ServerApi.TOKEN);
                String dataJson = ParamUtils.mapToString(map);
                // The signature is computed over the same JSON string that is sent as the data
                // parameter, so both must come from this single mapToString result.
                String data = SignUtil.dataDealWith(dataJson);
                String url = ServerApi.returnUrl(ServerApi.Api.AUTO_CHECK,
                        new GETParams().put("partner","1000001").put("data", dataJson).put("sign", data));
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (File file : fileList) {
                    builder.addFormDataPart("file", "file", RequestBody.create(MEDIA_TYPE_PNG, file));
                }
                RequestBody requestBody = builder.build();
                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();

                httpClient.newCall(request).enqueue(new okhttp3.Callback() {

                    // Set only in onResponse. The onFailure path sees it still null, because a
                    // failed call never reaches onResponse.
                    JSONObject responseJson;

                    @Override
                    public void onFailure(Call call, IOException e) {
                        Logger.debug("failed---->" + e.getMessage()+"xxx"+e.toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // no response body has been parsed when the request itself failed
                                if (responseJson != null) {
                                    ToastUtils.show(AuthenticationAutoActivity.this,responseJson.optString("message"));
                                }
                                // A failed call re-enables the button with its retry label so the
                                // user can send again.
                                btnNext.setText("重新认证");
                                btnNext.setClickable(true);

                                // The same rule repeats in every outcome: within one second it
                                // cancels the pending spinner, and otherwise it hides the spinner
                                // that has already been shown.
                                if (System.currentTimeMillis() - startTime < 1000) {
                                    loadingShown = false;
                                } else {
                                    LoadingManager.getInstance().hideLoading(AuthenticationAutoActivity.this);
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) {
                        try {
                            // body().string() reads the whole body. Non-JSON text throws
                            // JSONException and ends in the catch below, which only settles the
                            // spinner.
                            responseJson = new JSONObject(response.body().string());
                            Logger.debug("response------>" + responseJson.toString()+"xxx");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (System.currentTimeMillis() - startTime < 1000) {
                                        loadingShown = false;
                                    } else {
                                        LoadingManager.getInstance().hideLoading(AuthenticationAutoActivity.this);
                                    }

                                    // The server's message is shown for every parsed response,
                                    // successful or not.
                                    ToastUtils.show(AuthenticationAutoActivity.this,responseJson.optString("message"));
                                }
                            });
                            // A missing errcode counts as success because the default is 0. For
                            // example, {"errcode":3} takes the else branch and re-enables the
                            // button.
                            if (0 == responseJson.optInt("errcode", 0)) {
                                Logger.debug("response------>" + "ret==0");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Tells listeners that the ID check finished. It is posted
                                        // before this activity finishes itself.
                                        EventBus.getDefault().post(new MessageEvent("userInfoActivity_ID_Card","1"));
                                        // The compressed copies and the three fixed camera files
                                        // are deleted, so a later visit starts with empty slots.
                                        deleteFileRecursively(idcardFile);
                                        deleteFileRecursively(idcardBackFile);
                                        deleteFileRecursively(drivingFile);
                                        File file1 = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                                        File file2 = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                                        File file3 = new File(Environment.getExternalStorageDirectory(), "img3.jpg");
                                        deleteFileRecursively(file1);
                                        deleteFileRecursively(file2);
                                        deleteFileRecursively(file3);
                                        // Both branches show the message again and close this
                                        // screen together with AuthenticationNewActivity. Only a
                                        // caller tagged RegisterActivity is also sent on to
                                        // MainActivity.
                                        if ("RegisterActivity".equals(turnTag)) {
                                            AuthenticationAutoActivity.this.startActivity(MainActivity.class);
                                            ToastUtils.show(AuthenticationAutoActivity.this,responseJson.optString("message"));
                                            ActivityStack.getInstance().finishActivityOfClass(AuthenticationNewActivity.class);
                                            ActivityStack.getInstance().finishActivityOfClass(AuthenticationAutoActivity.class);
                                        } else {
                                            ToastUtils.show(AuthenticationAutoActivity.this,responseJson.optString("message"));
                                            ActivityStack.getInstance().finishActivityOfClass(AuthenticationNewActivity.class);
                                            ActivityStack.getInstance().finishActivityOfClass(AuthenticationAutoActivity.class);
                                        }

                                    }
                                });
                            } else {
                                Logger.debug("response------>" + "ret!=0");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        btnNext.setText("重新认证");
                                        btnNext.setClickable(true);
                                        if (System.currentTimeMillis() - startTime < 1000) {
                                            loadingShown = false;
                                        } else {
                                            LoadingManager.getInstance().hideLoading(AuthenticationAutoActivity.this);
                                        }
                                    }
                                });
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (System.currentTimeMillis() - startTime < 1000) {
                                        loadingShown = false;
                                    } else {
                                        LoadingManager.getInstance().hideLoading(AuthenticationAutoActivity.this);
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
     * 递归删除文件
     *
     * @param file
     */
    public void deleteFileRecursively(File file) {
        // A missing file is a no-op. Directory children are removed before the directory itself,
        // because a non-empty directory cannot be deleted.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFileRecursively(files[i]);
                }
            }
            file.delete();
        }
    }

    private void bindClickListeners() {
        // ll_image_back and tv_right are handled in onClick but not registered here.
        ivUploadIdcard.setOnClickListener(this);
        idcardMasking.setOnClickListener(this);

        ivUploadDriving.setOnClickListener(this);
        drivingMasking.setOnClickListener(this);

        btnNext.setOnClickListener(this);

        ivUploadIdcard2.setOnClickListener(this);
        idcardMasking2.setOnClickListener(this);

        // The next button starts disabled. compressAndShowImage enables it once all three slot
        // files are set.
        btnNext.setClickable(false);
        btnNext.setBackgroundResource(R.color.btn_background);
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker returns early, which leaves the slot and its file field as
        // they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Gallery results carry the picked image in data, which ImagePathUtil turns into a file
        // path. Camera codes 2001 to 2003 never match this switch.
        if (data != null) {
            switch (requestCode) {
                case 2004:
                    compressAndShowImage(ImagePathUtil.getImagePath(this, data),
                            "img1.jpg", ivUploadIdcard, idcardMasking, idcardRemainer, 0);
                    break;
                case 2005:
                    compressAndShowImage(ImagePathUtil.getImagePath(this, data),
                            "img2.jpg", ivUploadIdcard2, idcardMasking2, idcardRemainer2, 1);
                    break;
                case 2006:
                    compressAndShowImage(ImagePathUtil.getImagePath(this, data),
                            "img3.jpg", ivUploadDriving, drivingMasking, drivingRemainer, 2);
                    break;
            }
        }
        // Camera results are read from the fixed file that openCamera handed to the capture app,
        // whether or not data is null. A missing file skips the slot.
        switch (requestCode) {
            case 2001:
                File file1 = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                if (file1.exists()) {
                    compressAndShowImage(file1.getPath(), "img1.jpg", ivUploadIdcard, idcardMasking, idcardRemainer, 0);
                }
                break;
            case 2002:
                File file2 = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                if (file2.exists()) {
                    compressAndShowImage(file2.getPath(), "img2.jpg", ivUploadIdcard2, idcardMasking2, idcardRemainer2, 1);
                }
                break;
            case 2003:
                File file3 = new File(Environment.getExternalStorageDirectory(), "img3.jpg");
                if (file3.exists()) {
                    compressAndShowImage(file3.getPath(), "img3.jpg", ivUploadDriving, drivingMasking, drivingRemainer, 2);
                }
                break;
        }
    }

    private void compressAndShowImage(String filePath, String imageName, final ImageView image,
                                      final View imageMasking, final TextView remainer, final int index) {
        // Compression runs on an IO thread and its result is delivered on the main thread. Errors
        // are printed and then replaced by an empty stream, so the subscriber is never called and
        // the slot keeps its previous file.
        Luban.get(this).load(new File(filePath)).putGear(3).launch().asObservable()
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
                }).subscribe(new Action1<File>() {
            @Override
            public void call(File file) {
                // index picks the slot field: 0 is the ID front, 1 is the ID back and 2 is the
                // driving image. A new image for a slot replaces the earlier file.
                switch (index) {
                    case 0:
                        idcardFile = file;
                        break;
                    case 1:
                        idcardBackFile = file;
                        break;
                    case 2:
                        drivingFile = file;
                        break;
                }
                // Integer division truncates the size, so a file of 1500 bytes logs as 1k.
                Logger.log("----file -- size>" + file.length() / 1024 + "k");
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                image.setImageBitmap(bitmap);
                // After a successful image, the masking overlay is shown over the preview and the
                // hint switches to the re-upload text.
                imageMasking.setVisibility(View.VISIBLE);
                remainer.setText(R.string.str_uploadagin);
                remainer.setTextColor(getResources().getColor(R.color.white));
                // The button state is recomputed from all three fields after every image, so it
                // enables only when the last missing slot is filled.
                if (null != idcardFile && null != idcardBackFile && null != drivingFile) {
                    btnNext.setClickable(true);
                    btnNext.setBackgroundResource(R.color.master_color);
                } else {
                    btnNext.setClickable(false);
                    btnNext.setBackgroundResource(R.color.btn_background);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press finishes the activity through ActivityStack. Returning true consumes the
        // event, so the default back handling does not also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            ActivityStack.getInstance().finishActivity(AuthenticationAutoActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
