/*
 * Lets a user report a vehicle fault: pick a fault type from a grid loaded from the server, enter
 * a plate number and a description, attach up to three photos, and upload everything in one signed
 * multipart POST. Each photo slot follows the same path: a click opens a camera/gallery sheet,
 * then a permission check, then startActivityForResult, and onActivityResult compresses the chosen
 * file and stores it in firstImage, secondImage or thirdImage. Request codes link these steps,
 * while pendingRequestCode and photoFileName carry the slot's choice across the permission and
 * capture calls. Chosen file paths survive recreation through the saved-instance bundle.
 */
package com.quavero.mtchx.ui.activity;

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
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.utils.JsonUtils;
import com.braretix.helper.UriPathResolver;
import com.braretix.net.GETParams;
import com.braretix.net.callback.JsonCallback;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.net.request.GetMalfListRequest;
import com.quavero.mtchx.net.result.MalfListBean;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.quavero.mtchx.ui.view.MyGridView;
import com.quavero.mtchx.utils.FileUtils;
import com.quavero.mtchx.utils.SignUtil;
import com.meituan.metrics.traffic.okhttp.OkHttpTrafficHook;
import com.meituan.smartcar.component.TaskExecutor;
import com.meituan.smartcar.utils.StatisticsReporter;
import com.meituan.smartcar.utils.ToastUtil;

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
 * Click handling goes through onClick, which setupClickListeners registers for the confirm button
 * and the three photo slots.
 */
public class MalfunctionActivity extends BaseActivity {

    @BindView(R.id.et_malfunction_carnum)
    EditText etMalfunctionCarnum;
    @BindView(R.id.et_malf_introduction)
    EditText etMalfIntroduction;
    @BindView(R.id.malf_gridView)
    MyGridView malfGridView;
    /**
     * Each photo slot has an image view, a mask overlay and a reminder label, numbered 1 to 3;
     * they match firstImage to thirdImage and slot indices 0 to 2.
     */
    @BindView(R.id.malfunction_pic1)
    ImageView malfunctionPic1;
    @BindView(R.id.malfunction_pic2)
    ImageView malfunctionPic2;
    @BindView(R.id.malfunction_pic3)
    ImageView malfunctionPic3;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_image_back)
    LinearLayout llImageBack;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.malfunction_confirm)
    TextView tv_confirm;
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
    @BindView(R.id.tv_picnum)
    TextView tvPicnum;

    private MalfunctionAdapter adapter;
    /**
     * -1 means no grid item is highlighted; getView compares this value with each position.
     */
    private int selectedIndex = -1;
    /**
     * Built in initData with 20-second connect, write and read timeouts, and used only for the
     * report upload.
     */
    private OkHttpClient httpClient;
    /**
     * Null until loadMalfList succeeds; the adapter reads it directly, so the grid gets its
     * adapter only once this is non-null.
     */
    private List<MalfListBean.DataBean> malfList;

    /**
     * Camera output file name under external storage, set only when the camera option is chosen,
     * for example img2.jpg for the second slot.
     */
    private String photoFileName = "";
    /**
     * Request code for the pending camera or gallery launch; it is stored because openCamera and
     * openGallery may run later, from onPermissionsGranted.
     */
    private int pendingRequestCode;
    /**
     * onClick refuses to submit while this is empty.
     */
    private String faultTypeCode = null;// 故障代码，选中后设置的值

    /**
     * Compressed files shown in slots 0, 1 and 2; each stays null until a compression succeeds,
     * and only files that still exist are uploaded or saved.
     */
    private File firstImage;
    private File secondImage;
    private File thirdImage;
    /**
     * Media type attached to every uploaded image part.
     */
    private static final MediaType pngMediaType = MediaType.parse("image/png");

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_malfunction);
        ButterKnife.bind(this);
        setToolbarTitle(getString(R.string.malfactivity));
        setupGridView();
        setupClickListeners();
        // Prefills the plate number from the stored order vehicle; if the stored value is absent
        // or empty, the field keeps its current text.
        String carNum = preferences.getString("VEHNO_IN_ORDER", "");
        if (!TextUtils.isEmpty(carNum)) {
            etMalfunctionCarnum.setText(carNum);
        }
    }

    /**
     * Called from onCreate only with a non-null bundle; it rebuilds each slot whose saved path,
     * written by onSaveInstanceState, still points to an existing file.
     */
    private void restoreImages(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String firstPath = savedInstanceState.getString("firstFile");
            String secondPath = savedInstanceState.getString("secondFile");
            String thirdPath = savedInstanceState.getString("thirdFile");

            if (!TextUtils.isEmpty(firstPath)) {
                firstImage = new File(firstPath);
                if (firstImage.exists()) {
                    showImage(firstImage, malfunctionPic1, idcardMasking1, idcardRemainer1);
                }
            }

            if (!TextUtils.isEmpty(secondPath)) {
                secondImage = new File(secondPath);
                if (secondImage.exists()) {
                    showImage(secondImage, malfunctionPic2, idcardMasking2, idcardRemainer2);
                }
            }

            if (!TextUtils.isEmpty(thirdPath)) {
                thirdImage = new File(thirdPath);
                if (thirdImage.exists()) {
                    showImage(thirdImage, malfunctionPic3, idcardMasking3, idcardRemainer3);
                }
            }
        }
    }

    /**
     * Shows a restored file without compressing it again; the mask and the re-upload label are
     * applied even if decoding fails and the bitmap is null.
     */
    private void showImage(File imageFile, ImageView dest, View mask, TextView reminder) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

        if (bitmap != null) {
            dest.setImageBitmap(bitmap);
        }

        mask.setVisibility(View.VISIBLE);
        reminder.setText(R.string.str_uploadagin);
        reminder.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initData() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpTrafficHook.install(builder);
        // The traffic hook is installed on the builder before build, so it applies to the client
        // that results.
        httpClient = builder.connectTimeout(20L, TimeUnit.SECONDS).writeTimeout(20L, TimeUnit.SECONDS).readTimeout(20L, TimeUnit.SECONDS).build();
        loadMalfList();
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected String getPageId() {
        return "c_ewt5nkqc";
    }

    @Override
    protected HashMap<String, Object> getExtraParams() {
        HashMap<String, Object> top_params = new HashMap<>();
        HashMap<String, Object> custom_params = new HashMap<>();
        // Produces {custom={mtzc_status=...}}, where the status is "0" or "1" from getOrderStatus.
        custom_params.put("mtzc_status", getOrderStatus());
        top_params.put("custom", custom_params);
        return top_params;
    }

    /**
     * Compresses the file on an IO thread and applies the result to slot 0, 1 or 2 on the main
     * thread. Errors are printed and replaced by an empty stream, so after a failure the
     * subscriber never runs and the slot keeps its earlier file and image.
     */
    private void compressAndShow(String srcFilePath, final ImageView dest, final View mask, final TextView reminder, final int index) {
        Luban.get(this).load(new File(srcFilePath)).putGear(3).launch().asObservable()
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
                        List<File> images = new ArrayList<>();
                        // The index picks which slot field receives the compressed file; any other
                        // value changes no slot.
                        switch (index) {
                            case 0:
                                firstImage = file;
                                if (firstImage != null) {
                                    images.add(firstImage);
                                }
                                break;
                            case 1:
                                secondImage = file;
                                if (secondImage != null) {
                                    images.add(secondImage);
                                }
                                break;
                            case 2:
                                thirdImage = file;
                                if (thirdImage != null) {
                                    images.add(thirdImage);
                                }
                                break;
                        }

                        tvPicnum.setText(String.valueOf(images.size()));

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The preview is decoded from the compressed file, not from the source
                        // path.
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                        dest.setImageBitmap(bitmap);

                        mask.setVisibility(View.VISIBLE);
                        reminder.setText(R.string.str_uploadagin);
                        reminder.setTextColor(getResources().getColor(R.color.white));
                    }
                });
    }

    /**
     * A stored has_order of true gives "0"; false or an absent key gives "1".
     */
    private String getOrderStatus() {
        boolean hasOrder = preferences.getBoolean("has_order", false);
        return hasOrder ? "0" : "1";
    }

    /**
     * Network callbacks check this before touching views, because they can arrive after the screen
     * has closed.
     */
    private boolean isActivityGone() {
        return isFinishing() || isDestroyed();
    }

    /**
     * Shows the loading dialog, sends the text fields as a signed JSON string in the URL query and
     * the images as multipart parts, and dismisses the dialog on each outcome that reaches the UI
     * thread.
     */
    private void submitReport(List<File> images) {
        showLoadingDialog(this);

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", ServerApi.userId);
        paramMap.put("token", ServerApi.token);
        paramMap.put("vehNo", etMalfunctionCarnum.getText().toString().trim());
        paramMap.put("faultTypeCode", faultTypeCode);
        paramMap.put("faultDesc", etMalfIntroduction.getText().toString().trim());

        // The signature covers exactly the JSON string sent as the data parameter, so the
        // parameter map must not change after this point.
        String jsonStr = JsonUtils.toJsonUnescaped(paramMap);
        String sign = SignUtil.dataDealWith(jsonStr);

        String url = ServerApi.buildUrl(ServerApi.Api.REPORT_MALF, new GETParams().put("partner", "1000001").put("data", jsonStr).put("sign", sign));

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File image : images) {
            if (image != null) {
                // Every image is sent under the same form field name "file", so the parts arrive
                // as repeated fields in slot order.
                builder.addFormDataPart("file", "file", RequestBody.create(pngMediaType, image));
            }
        }

        MultipartBody multipartBody = builder.build();

        Request request = new Request.Builder().url(url).post(multipartBody).build();

        // enqueue runs these callbacks on an OkHttp worker thread, so all view work is posted to
        // the UI thread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Once the activity is gone, no UI update is made.
                if (!isActivityGone()) {
                    TaskExecutor.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(MalfunctionActivity.this, getString(R.string.str_img_failed));
                            // Re-enables the confirm button with a retry label so the user can
                            // submit again.
                            tv_confirm.setText("重新上传");
                            tv_confirm.setClickable(true);
                            dismissLoadingDialog();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!isActivityGone()) {
                    try {
                        // Parsing runs on the worker thread; a parse or read error closes the
                        // loading dialog and lets the user submit again.
                        JSONObject json = new JSONObject(response.body().string());
                        TaskExecutor.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                // A missing errcode counts as 0, which closes the screen; any
                                // other code keeps it open for a retry.
                                int errcode = json.optInt("errcode", 0);
                                String msg = json.optString("message");
                                // The outcome is sent to tracking before the message is shown.
                                trackReport(String.valueOf(errcode), msg);

                                ToastUtil.showToast(MalfunctionActivity.this, json.optString("message"));
                                if (errcode == 0) {
                                    finish();
                                } else {
                                    tv_confirm.setText("重新上传");
                                    tv_confirm.setClickable(true);
                                }
                            }
                        });
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        onFailure(call, new IOException(e));
                    }
                }
            }
        });
    }

    /**
     * Builds {custom: {return_result, return_message}} for the click report; if building the JSON
     * fails, the report is still sent, just without the custom entry.
     */
    private void trackReport(String returnResult, String returnMessage) {
        Map<String, Object> valueMap = new HashMap<>();
        try {
            JSONObject custom_params = new JSONObject();
            custom_params.put("return_result", returnResult);
            custom_params.put("return_message", returnMessage);
            valueMap.put("custom", custom_params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        StatisticsReporter.reportModelClick(this, "b_w6sppqrq", valueMap, "c_ewt5nkqc");
    }

    /**
     * The adapter is created here but attached only in loadMalfList, once data has arrived.
     */
    private void setupGridView() {
        adapter = new MalfunctionAdapter();
        malfGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                // The item's description becomes faultTypeCode, the value checked in onClick and
                // sent in the report.
                faultTypeCode = malfList.get(position).getDescription();
                view.setSelected(true);
                // Redraws the grid so that getView moves the highlight to selectedIndex.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void setupClickListeners() {
        tv_confirm.setOnClickListener(this);
        malfunctionPic1.setOnClickListener(this);
        malfunctionPic2.setOnClickListener(this);
        malfunctionPic3.setOnClickListener(this);
    }

    /**
     * Runs from initData and again on every onRestart, so the list is fetched again each time the
     * activity comes back after being stopped; selectedIndex is not reset, so it still marks the
     * same position.
     */
    private void loadMalfList() {
        GetMalfListRequest request = new GetMalfListRequest(ServerApi.userId, ServerApi.token);
        httpManager.getData(ServerApi.Api.GET_MALFlIST, request, new JsonCallback<MalfListBean>(MalfListBean.class) {

            @Override
            public void onSuccess(final MalfListBean bean, Call call, Response response) {
                // Ignores late results and null beans; a null data list leaves the grid without an
                // adapter.
                if (isActivityGone() || bean == null) {
                    return;
                }

                malfList = bean.getData();

                if (malfList != null) {
                    malfGridView.setAdapter(adapter);
                }
            }

            @Override
            public void onErrors(String errcode, String message) {
                if (isActivityGone()) {
                    return;
                }
                super.onErrors(errcode, message);
                // The toast joins code and message with nothing between them, e.g. errcode "500"
                // and message "busy" show "500busy", and then the screen closes.
                message = errcode + message;
                ToastUtil.showToast(MalfunctionActivity.this, message);
                finish();
            }
        });
    }

    /**
     * Gallery results (2004 to 2006) carry the image in data, while camera results (2001 to 2003)
     * are read from the file named in showImageSourceDialog, because the capture writes to
     * EXTRA_OUTPUT and data may be null. Results other than RESULT_OK do nothing.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        File dest = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    // Gallery codes map to slots as 2004 to 0, 2005 to 1 and 2006 to 2; the
                    // returned URI is resolved to a file path before compression.
                    case 2004:
                        String imgPath1 = UriPathResolver.getPathFromIntent(this, data);
                        compressAndShow(imgPath1, malfunctionPic1, idcardMasking1, idcardRemainer1, 0);
                        break;
                    case 2005:
                        String imgPath2 = UriPathResolver.getPathFromIntent(this, data);
                        compressAndShow(imgPath2, malfunctionPic2, idcardMasking2, idcardRemainer2, 1);
                        break;
                    case 2006:
                        String imgPath3 = UriPathResolver.getPathFromIntent(this, data);
                        compressAndShow(imgPath3, malfunctionPic3, idcardMasking3, idcardRemainer3, 2);
                        break;
                }
            }

            // Camera codes are checked outside the data null test; if the output file does not
            // exist, for example because nothing was written, the result is ignored.
            switch (requestCode) {
                case 2001:
                    dest = new File(Environment.getExternalStorageDirectory(), "img1.jpg");
                    if (dest.exists()) {
                        compressAndShow(dest.getPath(), malfunctionPic1, idcardMasking1, idcardRemainer1, 0);
                    }
                    break;
                case 2002:
                    dest = new File(Environment.getExternalStorageDirectory(), "img2.jpg");
                    if (dest.exists()) {
                        compressAndShow(dest.getPath(), malfunctionPic2, idcardMasking2, idcardRemainer2, 1);
                    }
                    break;
                case 2003:
                    dest = new File(Environment.getExternalStorageDirectory(), "img3.jpg");
                    if (dest.exists()) {
                        compressAndShow(dest.getPath(), malfunctionPic3, idcardMasking3, idcardRemainer3, 2);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_image_back:
                finish();
                break;
            case R.id.malfunction_pic1:
                StatisticsReporter.reportModelClick(this, "b_fosrst1h", "c_ewt5nkqc");
                // Each slot passes its camera file name and its two request codes, e.g. slot 2
                // uses img2.jpg, 2002 and 2005.
                showImageSourceDialog("img1.jpg", 2001, 2004);
                break;
            case R.id.malfunction_pic2:
                StatisticsReporter.reportModelClick(this, "b_fosrst1h", "c_ewt5nkqc");
                showImageSourceDialog("img2.jpg", 2002, 2005);
                break;
            case R.id.malfunction_pic3:
                StatisticsReporter.reportModelClick(this, "b_fosrst1h", "c_ewt5nkqc");
                showImageSourceDialog("img3.jpg", 2003, 2006);
                break;
            // Checks run in order: plate, description, fault type, then at least one existing
            // image. The first failing check shows a toast, and nothing is sent.
            case R.id.malfunction_confirm:
                String vehNum = etMalfunctionCarnum.getText().toString().trim();
                String content = etMalfIntroduction.getText().toString().trim();
                if (TextUtils.isEmpty(vehNum)) {
                    ToastUtil.showToast(this, "车牌号不能为空");
                } else if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(this, "故障说明不能为空");
                } else if (TextUtils.isEmpty(faultTypeCode)) {
                    ToastUtil.showToast(this, "请选择故障类型");
                } else {
                    List<File> images = new ArrayList<>();
                    // Only slot files that still exist are sent, in slot order.
                    if (firstImage != null && firstImage.exists()) {
                        images.add(firstImage);
                    }

                    if (secondImage != null && secondImage.exists()) {
                        images.add(secondImage);
                    }

                    if (thirdImage != null && thirdImage.exists()) {
                        images.add(thirdImage);
                    }

                    if (images.size() == 0) {
                        ToastUtil.showToast(this, "请至少选择一张图片");
                        return;
                    }

                    submitReport(images);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Photos are restored only when the activity is recreated with a saved bundle.
        if (savedInstanceState != null) {
            restoreImages(savedInstanceState);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadMalfList();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Paths are saved only for files that exist, so restoreImages reads null for empty slots.
        if (firstImage != null && firstImage.exists()) {
            outState.putString("firstFile", firstImage.getAbsolutePath());
        }

        if (secondImage != null && secondImage.exists()) {
            outState.putString("secondFile", secondImage.getAbsolutePath());
        }

        if (thirdImage != null && thirdImage.exists()) {
            outState.putString("thirdFile", thirdImage.getAbsolutePath());
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestCameraPermission() {
        // Request code 0 marks the camera path; onPermissionsGranted and onPermissionsDenied
        // branch on it.
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            openCamera();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_camera_permission), 0, perms);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestStoragePermission() {
        // Gallery picking asks for both storage permissions under request code 1.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            openGallery();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_storage_permission), 1, perms);
        }
    }

    private void openCamera() {
        // Removes any earlier file with this name first, so the exists() check in onActivityResult
        // sees only what the new capture wrote.
        FileUtils.deleteFile(new File(Environment.getExternalStorageDirectory(), photoFileName));

        Intent startCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri outUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), photoFileName));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(this, "com.quavero.mtchx.fileprovider", new File(Environment.getExternalStorageDirectory(), photoFileName));
            startCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            startCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        }

        // The result returns to onActivityResult under the slot's camera code.
        startActivityForResult(startCaptureIntent, pendingRequestCode);
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The result returns under the slot's gallery code, with the picked image's URI in data.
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

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A settings prompt appears only if some permission was permanently denied; otherwise
        // nothing happens, and the user can tap the slot again.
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
     * Both options set pendingRequestCode before the permission check, because the launch may
     * happen later from onPermissionsGranted; only the camera option also sets photoFileName.
     */
    public void showImageSourceDialog(final String photoName, final int cameraCode, final int imageCode) {
        final ArrayList<String> items = new ArrayList<>();
        items.add("拍照");
        items.add("相册");
        final ActionSheetDialog dialog = new ActionSheetDialog(this, items.toArray(new String[items.size()]),
                null);
        dialog.title("请选择上传方式")
                .titleBgColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.color_text_content))
                .itemTextColor(getResources().getColor(R.color.color_text_important))
                .itemPressColor(getResources().getColor(R.color.white))
                .cancelTextColor(getResources().getColor(R.color.color_text_important))
                .itemTextSize(16.0F)
                .layoutAnimation(null)
                .cancelText("取消").show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {

            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        photoFileName = photoName;
                        pendingRequestCode = cameraCode;
                        requestCameraPermission();
                        dialog.dismiss();
                        break;
                    case 1:
                        pendingRequestCode = imageCode;
                        requestStoragePermission();
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    public void showSettingsDialog(List<String> perms, String message) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, message).setTitle("权限请求").setPositiveButton("设置").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).build().show();
        }
    }

    /**
     * Reads malfList directly, so it must be attached only after malfList is non-null, as
     * loadMalfList does.
     */
    public class MalfunctionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return malfList.size();
        }

        @Override
        public Object getItem(int position) {
            return malfList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled view brings its holder in its tag; a new view gets a holder stored in its
            // tag.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(MalfunctionActivity.this, R.layout.item_malfunction, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            String malfItem = malfList.get(position).getDescription();
            holder.malfText.setText(malfItem);

            // Both branches set background and text color, so a recycled view never keeps an
            // earlier highlight.
            if (selectedIndex == position) {
                holder.malfText.setBackgroundResource(R.mipmap.bg_select_malf);
                holder.malfText.setTextColor(Color.WHITE);
            } else {
                holder.malfText.setBackgroundResource(R.mipmap.bg_nomal_malfitem);
                holder.malfText.setTextColor(Color.BLACK);
            }

            return convertView;
        }
    }

    /**
     * Caches the item's text view so getView does not search the view tree on every call.
     */
    static class ViewHolder {
        private TextView malfText;

        public ViewHolder(View view) {
            malfText = (TextView) view.findViewById(R.id.tv_malf);
        }
    }
}
