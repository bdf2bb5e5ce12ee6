/*
 * Screen for reporting a vehicle fault: the user enters a plate number and a description, picks
 * one fault type from a grid loaded from the server, attaches up to three photos, and submits
 * everything in one multipart POST. Each photo slot runs through showPickDialog, a permission
 * request, a camera or gallery intent, onActivityResult and compressAndShow, with the fields
 * picFileName and requestCode carrying the slot's file name and result code between those steps.
 * Compressed files are kept both in picFile1 to picFile3 and in picFiles, and uploadReport sends
 * the files in picFiles. The fault list is reloaded on every onResume, and a grid tap sets
 * selectedIndex and malfDescription, which the adapter and the submit checks read.
 */
package com.quavero.mtchx.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.net.GETParams;
import com.garsanex.braretix.net.callback.JsonCallback;
import com.garsanex.braretix.util.ActivityStack;
import com.garsanex.braretix.util.ImageFileResolver;
import com.garsanex.braretix.util.LoadingManager;
import com.garsanex.timeselector.util.TextUtil;
import com.garsanex.utils.Logger;
import com.garsanex.utils.ParamUtils;
import com.garsanex.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.quavero.mtchx.R;
import com.quavero.mtchx.base.BaseActivity;
import com.quavero.mtchx.net.api.ServerApi;
import com.quavero.mtchx.net.request.GetMalfListRequest;
import com.quavero.mtchx.net.result.MalfListBean;
import com.quavero.mtchx.utils.SignUtil;
import com.quavero.mtchx.view.MyGridView;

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
 * 故障报维修
 */

public class MalfunctionActivity extends BaseActivity {
    @BindView(R.id.ll_image_back)
    LinearLayout llImageBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.et_malfunction_carnum)
    EditText etMalfunctionCarnum;
    @BindView(R.id.malf_gridView)
    MyGridView malfGridView;
    @BindView(R.id.et_malf_introduction)
    EditText etMalfIntroduction;
    @BindView(R.id.tv_picnum)
    TextView tvPicnum;
    @BindView(R.id.malfunction_pic1)
    SimpleDraweeView malfunctionPic1;
    @BindView(R.id.malfunction_pic2)
    SimpleDraweeView malfunctionPic2;
    @BindView(R.id.malfunction_pic3)
    SimpleDraweeView malfunctionPic3;
    @BindView(R.id.malfunction_confirm)
    TextView tv_confirm;
    @BindView(R.id.scoll_view)
    ScrollView scollView;
    @BindView(R.id.idcard_masking)
    View idcardMasking1;
    @BindView(R.id.idcard_masking2)
    View idcardMasking2;
    @BindView(R.id.idcard_masking3)
    View idcardMasking3;
    @BindView(R.id.idcard_remainer)
    TextView idcardRemainer1;
    @BindView(R.id.idcard_remainer2)
    TextView idcardRemainer2;
    @BindView(R.id.idcard_remainer3)
    TextView idcardRemainer3;
    /**
     * Reads malfList and selectedIndex straight from the activity; it is created in
     * initHttpAndGrid but attached to the grid only after a non-null list has loaded.
     */
    private MalfAdapter adapter;
    /**
     * Content type given to every uploaded file part, whatever format the compressed file has.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    private String carNum;
    private String introduction;
    private OkHttpClient httpClient;
    private Request request;
    private RequestBody requestBody;
    /**
     * File name under the external storage root that the camera writes to; it is set only when the
     * camera is chosen, so a gallery pick leaves the earlier value.
     */
    private String picFileName = "";
    /**
     * Latest compressed file for each of the three slots; null until that slot has a picture, and
     * submit requires at least one to be non-null.
     */
    private File picFile1;
    private File picFile2;
    private File picFile3;
    /**
     * Shared between the delayed loading-dialog task and the upload callbacks: a callback that
     * arrives within 1000 ms sets it to false, so the delayed task never shows the dialog.
     */
    private boolean loadingVisible = true;
    private List<MalfListBean.DataBean> malfList;
    private int malfId = -1; // 故障id
    /**
     * Holds the tapped item's description; it is the value sent as faultTypeCode and the one the
     * submit check requires.
     */
    private String malfDescription = null; //故障code
    /**
     * -1 means no item is selected, so getView draws every cell in the normal style.
     */
    private int selectedIndex = -1; //记录被选中的item的index

    /**
     * Result code for the pending startActivityForResult, one of 2001 to 2006; it is set from the
     * action sheet before the permission request because the permission callbacks only receive 0
     * or 1.
     */
    private int requestCode;

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // setContentView must come before ButterKnife.bind, since binding looks up the views in
        // the inflated layout and fails on any missing required id.
        setContentView(R.layout.activity_malfunction);
        ButterKnife.bind(this);
        //初始化title
        initToolBar(getString(R.string.malfactivity));
        // Must run after binding, because it attaches a listener to malfGridView.
        initHttpAndGrid();
        setClickListeners();
        // Prefills the plate field with the value stored under VEHNO_IN_ORDER, when that value is
        // non-empty.
        String carNumCache = sp.getString("VEHNO_IN_ORDER", "");
        if (carNumCache != null && !TextUtils.isEmpty(carNumCache))
            etMalfunctionCarnum.setText(carNumCache);
    }

    /**
     * The activity itself is the listener, and onClick dispatches by view id.
     */
    private void setClickListeners() {
        tv_confirm.setOnClickListener(this);
        malfunctionPic1.setOnClickListener(this);
        malfunctionPic2.setOnClickListener(this);
        malfunctionPic3.setOnClickListener(this);
    }

    private void initHttpAndGrid() {
        // The 100-second connect, write and read timeouts leave room for a multipart upload of up
        // to three images.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .build();
        adapter = new MalfAdapter();
        // A tap records the position and that item's id and description, then notifyDataSetChanged
        // redraws every cell so that only selectedIndex shows the highlighted background.
        malfGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedIndex = i;
                malfId = malfList.get(i).getId();
                malfDescription = malfList.get(i).getDescription();
                view.setSelected(true);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected Activity getSubActivityInstance() {
        return MalfunctionActivity.this;
    }

    @Override
    protected String getBuriedPointPageName() {
        return "c_ewt5nkqc";
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the return from the camera or gallery, so the list is
        // fetched again and the adapter is set again each time.
        super.onResume();
        //获取故障列表
        loadMalfList();
    }

    @Override
    public void onClick(View v) {
        // Each photo slot has its own camera code (2001 to 2003), gallery code (2004 to 2006) and
        // fixed file name (img1.jpg to img3.jpg); onActivityResult maps these codes back to slots
        // 0 to 2.
        switch (v.getId()) {
            case R.id.ll_image_back:
                ActivityStack.getInstance().finishActivity(MalfunctionActivity.this);
                break;
            case R.id.malfunction_pic1:
                showPickDialog("img1.jpg", 2001, 2004);
                break;
            case R.id.malfunction_pic2:
                showPickDialog("img2.jpg", 2002, 2005);
                break;
            case R.id.malfunction_pic3:
                showPickDialog("img3.jpg", 2003, 2006);
                break;
            case R.id.malfunction_confirm:
                //提交picfile1,2,3
                carNum = etMalfunctionCarnum.getText().toString().trim();
                introduction = etMalfIntroduction.getText().toString().trim();

                if (null == carNum || TextUtil.isEmpty(carNum)) {
                    ToastUtils.show(MalfunctionActivity.this, "车牌号不能为空");
                    return;
                }
                if (null == introduction || TextUtil.isEmpty(introduction)) {
                    ToastUtils.show(MalfunctionActivity.this, "故障说明不能为空");
                    return;
                }
                if (null == malfDescription || TextUtil.isEmpty(malfDescription)) {
                    ToastUtils.show(MalfunctionActivity.this, "请选择故障类型");
                    return;
                }
                // Checks the slot fields while the upload reads picFiles; compressAndShow updates
                // both together, so they hold the same files.
                if (picFile3 == null && picFile2 == null && picFile1 == null) {
                    ToastUtils.show(MalfunctionActivity.this, "请至少选择一张图片");
                    return;
                }
                uploadReport();
                break;
        }
    }

    /**
     * Shows a two-item action sheet where position 0 is the camera and position 1 the gallery;
     * path is only used for the camera choice.
     */
    public void showPickDialog(final String path, final int cameraRequestCode, final int galleryRequestCode) {
        List<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("相册");
        String[] ss = new String[list.size()];
        final ActionSheetDialog dialog = new ActionSheetDialog(MalfunctionActivity.this, list.toArray(ss), null);
        dialog.title("请选择上传方式").titleBgColor(getResources().getColor(R.color.white)).titleTextColor(getResources().getColor(R.color.color_text_content)).itemTextColor(getResources().getColor(R.color.color_text_important))
                .itemPressColor(getResources().getColor(R.color.white)).cancelTextColor(getResources().getColor(R.color.color_text_important)).itemTextSize(16.0F).layoutAnimation((LayoutAnimationController) null).cancelText("取消").show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // picFileName and requestCode must be set before the permission request,
                        // because openCamera reads both and may run right away or later from
                        // onPermissionsGranted.
                        picFileName = path;
                        requestCode = cameraRequestCode;
                        requestCameraPermission();
                        dialog.dismiss();
                        break;
                    case 1:
                        requestCode = galleryRequestCode;
                        requestStoragePermission();
                        dialog.dismiss();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * requestCode here is the permission request code passed to EasyPermissions (0 camera, 1
     * storage), not the activity result code, which stays in the field this parameter hides.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 0:
                openCamera();
                break;
            case 1:
                openGallery();
                break;
            default:
                break;
        }
    }

    /**
     * A denial only leads to a dialog when some permission was permanently denied; otherwise
     * nothing happens and the user has to tap the slot again.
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
            default:
                break;
        }
    }

    public void showSettingsDialog(List<String> perms, String rationale) {
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(MalfunctionActivity.this, perms)) {
            // The positive button of AppSettingsDialog opens the app's settings page, and the
            // negative listener does nothing beyond closing it.
            new AppSettingsDialog.Builder(MalfunctionActivity.this, rationale)
                    .setTitle("权限请求").setPositiveButton("设置").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).build().show();
        }
    }

    @TargetApi(16)
    private void requestStoragePermission() {
        // Read and write storage are asked for together, and the gallery opens only once both are
        // held.
        String[] ss = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(MalfunctionActivity.this, ss)) {
            openGallery();
            // Have permission, do the thing!
        } else {
            // Request code 1 sends a later grant to openGallery through onPermissionsGranted.
            EasyPermissions.requestPermissions(MalfunctionActivity.this, getString(R.string.request_storage_permission), 1, ss);
        }
    }

    @TargetApi(16)
    private void requestCameraPermission() {
        String[] ss = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(MalfunctionActivity.this, ss)) {
            // Have permission, do the thing!
            openCamera();
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(MalfunctionActivity.this, getString(R.string.request_camera_permission), 0, ss);
        }
    }

    //启动摄像头，调用相机
    private void openCamera() {
        // 删除上一次截图的临时文件
        deleteRecursively(new File(Environment.getExternalStorageDirectory(), picFileName));
        // 指定拍照intent
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), picFileName));

        if (Build.VERSION.SDK_INT >= 24) {
            final Uri uri1 = FileProvider.getUriForFile(this, "com.quavero.mtchx.fileprovider", new File(Environment.getExternalStorageDirectory(), picFileName));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri1);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        // The camera writes the photo to EXTRA_OUTPUT, and onActivityResult finds it on disk by
        // its fixed name rather than in the result intent.
        MalfunctionActivity.this.startActivityForResult(intent, requestCode);
    }

    //调用图库
    private void openGallery() {
        // The chosen image comes back as the result intent's data and is turned into a path by
        // ImageFileResolver.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Deletes depth-first, with a directory's children removed before the directory itself,
     * because delete fails on a non-empty directory; a path that does not exist is left alone.
     */
    public void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
            }
            file.delete();
        }
    }

    @Override
    @TargetApi(19)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery codes need the returned intent, while camera codes are handled even when data is
        // null because the photo is already on disk; for example, 2002 reads img2.jpg and fills
        // slot 1.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case 2004:
                        String picPath = ImageFileResolver.getImagePath(this, data);
                        compressAndShow(picPath, "img1.jpg", malfunctionPic1, idcardMasking1, idcardRemainer1, 0);
                        break;
                    case 2005:
                        String picPath2 = ImageFileResolver.getImagePath(this, data);
                        compressAndShow(picPath2, "img2.jpg", malfunctionPic2, idcardMasking2, idcardRemainer2, 1);
                        break;
                    case 2006:
                        String picPath3 = ImageFileResolver.getImagePath(this, data);
                        compressAndShow(picPath3, "img3.jpg", malfunctionPic3, idcardMasking3, idcardRemainer3, 2);
                        break;
                }
            }

            switch (requestCode) {
                case 2001:
                    File picture = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                    // Compresses only when the camera actually wrote the file.
                    if (picture != null && picture.exists()) {
                        // 压缩file -- 0
                        compressAndShow(picture.getPath(), "img1.jpg", malfunctionPic1, idcardMasking1, idcardRemainer1, 0);
                    }
                    break;
                case 2002:
                    File picture2 = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                    if (picture2 != null && picture2.exists()) {
                        // 压缩file -- 1
                        compressAndShow(picture2.getPath(), "img2.jpg", malfunctionPic2, idcardMasking2, idcardRemainer2, 1);

                    }
                    break;
                case 2003:
                    File picture3 = new File(Environment.getExternalStorageDirectory(), "img3.jpg");
                    if (picture3 != null && picture3.exists()) {
                        // 压缩file -- 2
                        compressAndShow(picture3.getPath(), "img3.jpg", malfunctionPic3, idcardMasking3, idcardRemainer3, 2);
                    }
                    break;
            }
        }
    }


    /**
     * Pictures currently chosen, at most one per slot, in the order they were set; uploadReport
     * sends them in this order.
     */
    List<File> picFiles = new ArrayList<>();

    // 压缩并展示图片
    private void compressAndShow(String filePath, String picpath, final ImageView imageView, final View maskView, final TextView remainView, final int index) {
        Luban.get(MalfunctionActivity.this)
                .load(new File(filePath))                     //传人要压缩的图片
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
                })                                 //异步线程执行,回调主线程
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends File>>() {
                    @Override
                    public Observable<? extends File> call(Throwable throwable) {
                        return Observable.empty();
                    }
                })                                 //回调主线程处理错误
                .subscribe(new Action1<File>() {        //完成回调

                    @Override
                    public void call(File file) {
                        // 替换同一位置上一次选择的图片
                        switch (index) {
                            case 0:
                                picFiles.remove(picFile1);
                                picFile1 = file;
                                if (picFile1 != null) {
                                    picFiles.add(picFile1);
                                    tvPicnum.setText(String.valueOf(picFiles.size()));
                                }
                                break;
                            case 1:
                                picFiles.remove(picFile2);
                                picFile2 = file;
                                if (picFile2 != null) {
                                    picFiles.add(picFile2);
                                    tvPicnum.setText(String.valueOf(picFiles.size()));
                                }
                                break;
                            case 2:
                                picFiles.remove(picFile3);
                                picFile3 = file;
                                if (picFile3 != null) {
                                    picFiles.add(picFile3);
                                    tvPicnum.setText(String.valueOf(picFiles.size()));
                                }
                                break;
                            default:
                                break;
                        }

                        // Integer division truncates, so a 150000-byte file is logged as 146k.
                        long length1 = file.length();
                        Logger.debug("----file -- size>" + length1 / 1024 + "k");
                        // Decodes the compressed file to a full bitmap on the main thread for the
                        // preview.
                        Bitmap bm = BitmapFactory.decodeFile(file.getPath(), new BitmapFactory.Options());
                        imageView.setImageBitmap(bm);

                        //显示remainer
                        maskView.setVisibility(View.VISIBLE);
                        remainView.setText(R.string.str_uploadagin);
                        remainView.setTextColor(getResources().getColor(R.color.white));
                    }
                });
    }

    /**
     * Shows a loading dialog only if the upload takes more than a second, builds a signed URL from
     * the form fields, posts picFiles as a multipart body from a background thread, and reports
     * the result on the UI thread.
     */
    private void uploadReport() {
        //显示加载框
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", ServerApi.USER_ID);
        final long startTime = System.currentTimeMillis();
        // The handler is created on the main thread because uploadReport is called from onClick,
        // and after 1000 ms the task shows the dialog only while loadingVisible is still true.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingVisible) {
                    LoadingManager.getInstance().show(MalfunctionActivity.this);
                }
            }
        }, 1000);
        // Signing and building the body happen off the main thread; enqueue then runs the call on
        // OkHttp's own threads, so every callback that touches views goes through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> mapParam = new HashMap<>();
                mapParam.put("userId", ServerApi.USER_ID);
                mapParam.put("token", ServerApi.TOKEN);
                mapParam.put("vehNo", etMalfunctionCarnum.getText().toString().trim());
                mapParam.put("faultTypeCode", malfDescription);
                mapParam.put("faultDesc", etMalfIntroduction.getText().toString().trim());

                // data and sign both come from this one string, so any change to the fields in
                // mapParam changes both.
                String paramsFInal = ParamUtils.mapToString(mapParam);
                String encodeMapParams = SignUtil.dataDealWith(paramsFInal);
                GETParams getParams = new GETParams();
                getParams.put("partner", "YOUR_PARTNER_ID")
                        .put("data", paramsFInal).put("sign", encodeMapParams);
                final String url = ServerApi.returnUrl(ServerApi.Api.REPORT_MALF, getParams);

                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);

                // Every non-null file becomes a part named "file" with file name "file", so the
                // server receives repeated parts with the same name, in picFiles order.
                for (File file : picFiles
                        ) {
                    if (file != null) {
                        builder.addFormDataPart("file", "file", RequestBody
                                .create(MEDIA_TYPE_PNG, file));
                    }
                }

                requestBody = builder.build();

                request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();

                httpClient.newCall(request)
                        .enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Logger.info("failed----" + "->" + e.getMessage() + "xxx" + e.toString());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(MalfunctionActivity.this, getString(R.string.str_img_failed));
                                        // The button is relabelled for another try and left
                                        // clickable.
                                        tv_confirm.setText("重新上传");
                                        tv_confirm.setClickable(true);
                                        // A callback within 1000 ms of startTime comes before the
                                        // delayed task runs, so clearing loadingVisible stops the
                                        // dialog from ever appearing; a later callback dismisses
                                        // it. For example, a reply at 400 ms means no dialog, and
                                        // one at 2500 ms closes it.
                                        if (System.currentTimeMillis() - startTime < 1000) {
                                            loadingVisible = false;
                                        } else {
                                            LoadingManager.getInstance().dismiss(MalfunctionActivity.this);
                                        }
                                    }
                                });

                            }

                            @Override
                            public void onResponse(Call call, Response response) {
                                try {
                                    // A body that fails to read or parse goes to the catch block,
                                    // which only clears the loading state and shows no message.
                                    String body = response.body().string();
                                    final JSONObject object = new JSONObject(body);
                                    Logger.info("response------>" + object.toString() + "xxx");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // This first UI task hides the loading state and shows
                                            // the server message whatever the errcode is.
                                            if (System.currentTimeMillis() - startTime < 1000) {
                                                loadingVisible = false;
                                            } else {
                                                LoadingManager.getInstance().dismiss(MalfunctionActivity.this);
                                            }
                                            ToastUtils.show(MalfunctionActivity.this, object.optString("message"));
                                        }
                                    });
                                    // optInt falls back to 0, so a reply without errcode counts as
                                    // success.
                                    int ret = object.optInt("errcode", 0);
                                    if (ret == 0) {
                                        //success
                                        Logger.info("response------>ret==0");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.show(MalfunctionActivity.this, object.optString("message"));
                                                // On success the message is shown and the screen is
                                                // closed through ActivityStack.
                                                ActivityStack.getInstance().finishActivity(MalfunctionActivity.this);
                                            }
                                        });


                                    } else {
                                        Logger.info("response------>ret!=0");

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                //fail
                                                tv_confirm.setText("重新上传");
                                                tv_confirm.setClickable(true);
                                            }
                                        });

                                    }

                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (System.currentTimeMillis() - startTime < 1000) {
                                                loadingVisible = false;
                                            } else {
                                                LoadingManager.getInstance().dismiss(MalfunctionActivity.this);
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
     * 请求故障列表
     */
    private void loadMalfList() {
        // Requests the fault types with the user id and token; on success the list is stored and
        // the adapter is attached only for non-null data, since getCount calls malfList.size().
        GetMalfListRequest request = new GetMalfListRequest(ServerApi.USER_ID, ServerApi.TOKEN);
        mNetManager.getData(ServerApi.Api.GET_MALFlIST, request, new JsonCallback<MalfListBean>(MalfListBean.class) {
            @Override
            public void onSuccess(MalfListBean malfListBean, Call call, Response response) {
                malfList = malfListBean.getData();
                if (malfList != null) {
                    malfGridView.setAdapter(adapter);
                }

            }

            @Override
            public void onErrors(String code, String msg) {
                // Any error shows a retry toast and closes the screen, so the form is never left
                // without fault types to choose from.
                super.onErrors(code, msg);
                String errorText = code + msg;
                ToastUtils.show(MalfunctionActivity.this, "获取信息失败,请重试");
                finish();
            }
        });
    }



    /**
     * Reads malfList directly, so a reload that replaces the list changes what the grid shows on
     * its next redraw.
     */
    public class MalfAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return malfList.size();
        }

        @Override
        public Object getItem(int i) {
            return malfList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled cell already carries its ViewHolder as a tag; a new one is inflated and
            // tagged once, which saves a findViewById on every bind.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(MalfunctionActivity.this, R.layout.item_malfunction, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }


            String malfContent = malfList.get(i).getDescription();
            holder.tvMalf.setText(malfContent);
            // Every cell that is not selected is reset to the normal background and black text,
            // because a recycled view may still carry the selected styling from another position.
            if (selectedIndex == i) {
                holder.tvMalf.setBackgroundResource(R.mipmap.bg_select_malf);
                holder.tvMalf.setTextColor(Color.WHITE);
            } else {
                holder.tvMalf.setBackgroundResource(R.mipmap.bg_nomal_malfitem);
                holder.tvMalf.setTextColor(Color.BLACK);
            }

            return convertView;
        }
    }

    /**
     * Caches the cell's single TextView so that getView does not look it up again.
     */
    static class ViewHolder {
        private TextView tvMalf;

        public ViewHolder(View view) {
            tvMalf = (TextView) view.findViewById(R.id.tv_malf);
        }
    }

}
