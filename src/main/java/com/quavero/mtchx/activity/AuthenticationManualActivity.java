/*
 * Collects three photos, held in idcardFile, idcardBackFile and drivingFile, and uploads them
 * together in one request. Tapping a slot opens an action sheet for camera or album. The chosen
 * slot's request code is stored in the requestCode field, permissions are checked, and the picker
 * is launched. Its result returns through onActivityResult to compressAndShowImage, which
 * compresses the picture with Luban, stores it in the slot's field, shows a preview and enables
 * the next button only once all three are set. uploadImages then posts the three files as a
 * multipart form. On success it posts an EventBus event, deletes the local images and opens
 * MainActivity.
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
import com.garsanex.utils.ParamUtils;
import com.garsanex.utils.Logger;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.quavero.mtchx.R;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.result.MessageEvent;
import com.quavero.mtchx.utils.SignUtil;
import com.quavero.mtchx.ui.activity.MainActivity;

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

public class AuthenticationManualActivity extends BaseActivity {

    @BindView(R.id.iv_upload_idcard)
    SimpleDraweeView ivUploadIdcard;
    @BindView(R.id.idcard_masking)
    View idcardMasking;
    @BindView(R.id.iv_upload_driving)
    SimpleDraweeView ivUploadDriving;
    @BindView(R.id.driving_masking)
    View drivingMasking;
    @BindView(R.id.idcard_remainer)
    TextView idcardRemainer;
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
     * Compressed images for the three slots, filled by compressAndShowImage with index 0, 1 and 2
     * respectively. Each stays null until its slot has a compressed image, and both the next
     * button and onClick require all three.
     */
    private File idcardFile;
    private File drivingFile;
    private File idcardBackFile;

    /**
     * Built once in initData and used only by uploadImages.
     */
    private OkHttpClient httpClient;

    /**
     * Name under external storage where the camera writes its photo. It is set only when the
     * camera option is chosen, and openCamera reads it.
     */
    private String imageFileName = "";
    /**
     * Request code for the pending picker launch. It is kept in a field because a permission grant
     * may arrive later through onPermissionsGranted, which launches with whatever code is stored
     * here. Codes 2001-2003 are camera slots and 2004-2006 are album slots.
     */
    private int requestCode;

    /**
     * Shared between the delayed loading runnable and the upload callbacks, all on the UI thread.
     * True lets the runnable show the loading dialog; false suppresses it because the request
     * already finished.
     */
    private boolean loadingDismissable = true;
    private final static MediaType PNG_MEDIA_TYPE = MediaType.parse("image/png");

    @Override
    protected void initView() {

        setContentView(R.layout.activity_authentication_manual_audit);
        // Binding must follow setContentView and come before bindClickListeners, which
        // dereferences the bound views.
        ButterKnife.bind(this);

        initToolBar(getString(R.string.str_authentication));
        setToolbarBackground(getResources().getColor(R.color.white));
        
        bindClickListeners();
    }

    @Override
    protected void initData() {
        try {
            // The 100-second limits apply separately to connecting, writing the multipart body and
            // reading the reply.
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(100, TimeUnit.SECONDS)
                    .writeTimeout(100, TimeUnit.SECONDS)
                    .readTimeout(100, TimeUnit.SECONDS)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                // This repeats the all-three rule that compressAndShowImage uses to enable the
                // button, so a click with any slot empty only shows a toast.
                if (idcardFile == null || idcardBackFile == null || drivingFile == null) {
                    ToastUtils.show(AuthenticationManualActivity.this, getString(R.string.select_again));
                    return;
                }
                uploadImages();
                break;
            // Each slot passes its camera file name, a camera request code and an album request
            // code. For example, the second slot uses img2.jpg, 2002 and 2005, and
            // onActivityResult maps both codes back to the same views and to index 1.
            case R.id.iv_upload_idcard:
            case R.id.idcard_masking:
                showImageSourceDialog("img1.jpg", 2001, 2004);
                break;
            case R.id.iv_upload_idcard2:
            case R.id.idcard_masking2:
                showImageSourceDialog("img2.jpg", 2002, 2005);
                break;
            case R.id.iv_upload_driving:
            case R.id.driving_masking:
                showImageSourceDialog("img3.jpg", 2003, 2006);
                break;
            case R.id.ll_image_back:
                ActivityStack.getInstance().finishActivity(AuthenticationManualActivity.this);
                break;
            case R.id.tv_right:
                startActivity(MainActivity.class);
                ActivityStack.getInstance().finishActivity(AuthenticationManualActivity.class);
                break;
        }
    }

    /**
     * Shows a two-item action sheet: position 0 is the camera and position 1 the album. The slot's
     * details are recorded before the permission check, so a later permission callback still
     * launches with the right code. Only the camera branch sets imageFileName, because an album
     * result carries the picked image in its intent.
     */
    public void showImageSourceDialog(final String fileName, final int cameraRequestCode, final int albumRequestCode) {
        List<String> sources = new ArrayList<>();
        sources.add("拍照");
        sources.add("相册");
        String[] mStringItems = new String[sources.size()];
        final ActionSheetDialog dialog = new ActionSheetDialog(this, sources.toArray(mStringItems), null);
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
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0://camera
                        AuthenticationManualActivity.this.imageFileName = fileName;
                        AuthenticationManualActivity.this.requestCode = cameraRequestCode;
                        checkCameraPermission();
                        dialog.dismiss();
                        break;
                    case 1://album
                        AuthenticationManualActivity.this.requestCode = albumRequestCode;
                        checkStoragePermission();
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Opens the camera at once when CAMERA is already granted. Otherwise it requests it with
     * permission request code 0, which onPermissionsGranted and onPermissionsDenied map back to
     * the camera path.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void checkCameraPermission() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            openCamera();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_camera_permission), 0, perms);
        }
    }


    /**
     * Same pattern for reading and writing external storage, using permission request code 1,
     * which leads to openAlbum once granted.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void checkStoragePermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            openAlbum();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission), 1, perms);
        }
    }

    /**
     * Deletes any earlier photo with the same name first. Then the existence check in
     * onActivityResult can only find a file written by this capture.
     */
    private void openCamera() {
        deleteFile(new File(Environment.getExternalStorageDirectory(), imageFileName));

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), imageFileName));
        //适配7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7.0 on, a file URI passed to another app throws. The output location is
            // therefore shared through the FileProvider authority, with a read grant; older
            // versions take the plain file URI.
            uri = FileProvider.getUriForFile(this, "com.quavero.mtchx.fileprovider",
                    new File(Environment.getExternalStorageDirectory(), imageFileName));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        // The camera writes the photo to the EXTRA_OUTPUT location, so the result intent may carry
        // no data. onActivityResult reads the file by name instead.
        startActivityForResult(intent, requestCode);
    }

    private void openAlbum() {
        // ACTION_PICK on the media store returns the chosen image's URI in the result intent, and
        // ImagePathUtil resolves it to the path that is compressed.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Runs once the user grants a request made by the two check methods. Codes 0 and 1 are the
     * request codes they pass.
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
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 0:
                showPermissionSettingsDialog(perms, getString(R.string.request_camera_permission));
                break;
            case 1:
                showPermissionSettingsDialog(perms, getString(R.string.request_storage_permission));
                break;
            default:
                break;
        }
    }

    public void showPermissionSettingsDialog(List<String> perms, String prompt) {
        // The settings dialog appears only when a permission was permanently denied. An ordinary
        // denial shows nothing, and the user can tap the slot again to be asked once more.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, prompt)
                    .setTitle("权限请求")
                    .setPositiveButton("设置")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing.
                        }
                    })
                    .build()
                    .show();
        }
    }


    /**
     * The request is built on a new thread and sent with OkHttp's asynchronous enqueue. Meanwhile
     * a Handler shows the loading dialog after one second unless a callback got there first. Each
     * callback compares the elapsed time. Under 1000 ms, it clears loadingDismissable so the
     * delayed runnable skips the dialog; otherwise it dismisses the dialog already on screen. For
     * example, a reply after 400 ms shows nothing, while a reply after 2500 ms closes the dialog
     * shown at 1000 ms.
     */
    private void uploadImages() {
        final long startTime = System.currentTimeMillis();
        // the loading dialog only shows if the upload takes longer than a second
        loadingDismissable = true;
        // The Handler is created on the UI thread, so the runnable runs there and sees the flag
        // set by any callback that finished earlier.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AuthenticationManualActivity.this.loadingDismissable)
                    LoadingManager.getInstance().showLoading(AuthenticationManualActivity.this);
            }
        }, 1000);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The order is fixed as first slot, second slot, third slot. Every part uses the
                // same form name and file name, so only their order distinguishes them in the
                // request.
                final List<File> files = new ArrayList<>();
                files.add(idcardFile);
                files.add(idcardBackFile);
                files.add(drivingFile);

                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("userId", ServerApi.USER_ID);
                hashMap.put("token", ServerApi.TOKEN);

                // userId and token are serialized into one string and signed with SignUtil.
                // ServerApi.returnUrl then builds the MALF_CHECK address with the partner, data
                // and sign parameters.
                String content = ParamUtils.mapToString(hashMap);
                String sign = SignUtil.dataDealWith(content);

                String url = ServerApi.returnUrl(ServerApi.Api.MALF_CHECK, new GETParams()
                        .put("partner", "1000001")
                        .put("data", content)
                        .put("sign", sign));

                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (File file : files) {
                    builder.addFormDataPart("file", "file", RequestBody.create(PNG_MEDIA_TYPE, file));
                }


                RequestBody requestBody = builder.build();
                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();
                // enqueue returns at once and runs the callbacks on OkHttp's threads, so every
                // view change below is posted through runOnUiThread.
                AuthenticationManualActivity.this.httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Logger.log("failed---->" + e.getMessage() + "xxx" + e.toString());
                        AuthenticationManualActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(AuthenticationManualActivity.this, getString(R.string.str_img_failed));
                                // The button gets its retry label and becomes clickable again, so
                                // the same three files can be sent once more.
                                btnNext.setText("重新认证");
                                btnNext.setClickable(true);
                                if (System.currentTimeMillis() - startTime < 1000) {
                                    loadingDismissable = false;
                                } else {
                                    LoadingManager.getInstance().dismissLoading(AuthenticationManualActivity.this);
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // The body is read once here. An unreadable body or non-JSON text goes
                            // to the catch below, which only settles the loading dialog and leaves
                            // the button as it is.
                            final JSONObject object = new JSONObject(response.body().string());
                            Logger.log("response------>" + object.toString() + "xxx");

                            AuthenticationManualActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (System.currentTimeMillis() - startTime < 1000) {
                                        loadingDismissable = false;
                                    } else {
                                        LoadingManager.getInstance().dismissLoading(AuthenticationManualActivity.this);
                                    }
                                    // The server's message is shown whatever the outcome.
                                    // optString does not throw when the field is absent.
                                    ToastUtils.show(AuthenticationManualActivity.this, object.optString("message"));
                                }
                            });
                            // errcode defaults to 0 when the field is missing, so a reply without
                            // errcode counts as success.
                            int result = object.optInt("errcode", 0);
                            if (result == 0) {
                                Logger.log("response------>ret==0");
                                AuthenticationManualActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Subscribers to MessageEvent are notified before this
                                        // screen closes. Then both the compressed files and the
                                        // camera originals img1.jpg to img3.jpg are removed from
                                        // external storage.
                                        EventBus.getDefault().post(new MessageEvent("userInfoActivity_ID_Card", "1"));
                                        deleteFile(idcardFile);
                                        deleteFile(idcardBackFile);
                                        deleteFile(drivingFile);
                                        File file1 = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                                        File file2 = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                                        File file3 = new File(Environment.getExternalStorageDirectory(), "img3.jpg");
                                        deleteFile(file1);
                                        deleteFile(file2);
                                        deleteFile(file3);
                                        finish();
                                        startActivity(MainActivity.class);
                                    }
                                });
                            } else {
                                // For a nonzero errcode only the button is reset; the chosen files
                                // stay in place for another attempt.
                                Logger.log("response------>ret!=0");
                                AuthenticationManualActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        btnNext.setText("重新认证");
                                        btnNext.setClickable(true);
                                    }
                                });
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            AuthenticationManualActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (System.currentTimeMillis() - startTime < 1000) {
                                        loadingDismissable = false;
                                    } else {
                                        LoadingManager.getInstance().dismissLoading(AuthenticationManualActivity.this);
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
     * Deletes a file, or a directory after recursively deleting its contents; a path that does not
     * exist is ignored. For a plain file, the second delete call finds nothing left and only
     * returns false.
     */
    public void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }

    private void bindClickListeners() {
        ivUploadIdcard.setOnClickListener(this);
        idcardMasking.setOnClickListener(this);
        ivUploadDriving.setOnClickListener(this);
        drivingMasking.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        ivUploadIdcard2.setOnClickListener(this);
        idcardMasking2.setOnClickListener(this);
        // This comes after setOnClickListener, which makes a view clickable. The button stays
        // disabled and grey until compressAndShowImage sees all three files.
        btnNext.setClickable(false);
        btnNext.setBackgroundResource(R.color.btn_background);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album codes 2004-2006 need the returned intent to find the picked image. Camera codes
        // 2001-2003 are handled outside the data check because the photo sits in the agreed file
        // and the intent may be null.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case 2004:
                        compressAndShowImage(ImagePathUtil.getImagePath(this, data), "img1.jpg", ivUploadIdcard, idcardMasking, idcardRemainer, 0);
                        break;
                    case 2005:
                        compressAndShowImage(ImagePathUtil.getImagePath(this, data), "img2.jpg", ivUploadIdcard2, idcardMasking2, idcardRemainer2, 1);
                        break;
                    case 2006:
                        compressAndShowImage(ImagePathUtil.getImagePath(this, data), "img3.jpg", ivUploadDriving, drivingMasking, drivingRemainer, 2);
                        break;
                }
            }
            File file;
            // A camera result is used only if its file exists under the name given in onClick. For
            // example, code 2002 reads img2.jpg and fills index 1.
            switch (requestCode) {
                case 2001:
                    file = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                    if (file.exists()) {
                        compressAndShowImage(file.getPath(), "img1.jpg", ivUploadIdcard, idcardMasking, idcardRemainer, 0);
                    }
                    break;
                case 2002:
                    file = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                    if (file.exists()) {
                        compressAndShowImage(file.getPath(), "img2.jpg", ivUploadIdcard2, idcardMasking2, idcardRemainer2, 1);
                    }
                    break;
                case 2003:
                    file = new File(Environment.getExternalStorageDirectory(), "img3.jpg");
                    if (file.exists()) {
                        compressAndShowImage(file.getPath(), "img3.jpg", ivUploadDriving, drivingMasking, drivingRemainer, 2);
                    }
                    break;
            }
        }
    }


    /**
     * Compresses the image at path with Luban on an IO thread and delivers the result on the main
     * thread. There it becomes the slot's file and preview. index picks the field: 0 for
     * idcardFile, 1 for idcardBackFile, 2 for drivingFile.
     */
    private void compressAndShowImage(String path, final String fileName, final ImageView imageView, final View maskingView, final TextView remainerView, final int index) {
        // compress the image, keep the result and show it
        Luban.get(this)
				.load(new File(path))
				.putGear(3)
				.launch()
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
						// The size is logged in whole kilobytes by integer division; for example,
						// 153600 bytes gives 150k.
						Logger.debug("----file -- size>" + file.length() / 1024 + "k");
						final BitmapFactory.Options options = new BitmapFactory.Options();
						Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
						imageView.setImageBitmap(bitmap);
						// Showing the masking view and the white reupload text marks the slot as
						// filled while keeping it tappable to replace the image.
						maskingView.setVisibility(View.VISIBLE);
						remainerView.setText(R.string.str_uploadagin);
						remainerView.setTextColor(getResources().getColor(R.color.white));
						
						// Recomputed after every compression, so the button follows the same
						// all-three rule that onClick checks.
						if (idcardFile != null && idcardBackFile != null && drivingFile != null) {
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
        // A back press goes through ActivityStack instead of the default handling, and returning
        // true consumes it. Other keys fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ActivityStack.getInstance().finishActivity(AuthenticationManualActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
