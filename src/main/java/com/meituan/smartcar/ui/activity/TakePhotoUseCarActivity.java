/*
 * Runs the vehicle photo step that comes before using the car. The user photographs three required
 * sides (left, right and back) and may add any number of extra grid photos. Each shot is
 * compressed, shown and uploaded through the shared VenusUploader, and submission sends the
 * uploaded URLs with a remark to start the car. Control runs from a click through the permission
 * check, the camera, onActivityResult, compressPhoto and onPhotoReady, then into an upload, or
 * into pendingUploads when the uploader's token has expired; onTokenReady drains that queue and
 * onTokenError marks it failed. Upload outcomes return through onUploadSuccess and onUploadError,
 * which store URLs and switch each slot's views through updatePhotoStatus. Several steps read
 * currentPhotoType rather than taking a parameter, so it must be set before the camera opens, and
 * it is saved across activity recreation.
 */
package com.meituan.smartcar.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.R;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.ui.activity.CarControllerActivity;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.quavero.mtchx.utils.FileUtils;
import com.meituan.smartcar.model.request.UpLoadPhotoRequest;
import com.meituan.smartcar.model.response.AppointmentCarBean;
import com.meituan.smartcar.model.response.PhotoPathBean;
import com.meituan.smartcar.ui.view.PictureDisplayAdapter;
import com.meituan.smartcar.ui.view.PictureDisplayLayout;
import com.meituan.smartcar.ui.view.RoundAngleImageView;
import com.meituan.smartcar.utils.ImageLoader;
import com.meituan.smartcar.utils.Logger;
import com.meituan.smartcar.utils.NumberParser;
import com.meituan.smartcar.utils.StatisticsReporter;
import com.meituan.smartcar.utils.ToastUtil;
import com.meituan.smartcar.utils.VenusUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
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

/**
 * 准备启动拍照用车页面
 */
public class TakePhotoUseCarActivity extends BaseActivity implements VenusUploader.UploadListener {
    private static final String LOG_TAG = TakePhotoUseCarActivity.class.getSimpleName();

    /**
     * These type codes double as the upload type passed to VenusUploader and returned in its
     * callbacks, so each result can be routed back to its slot; they are also the keys stored in
     * pendingUploads.
     */
    private static final int TYPE_LEFT_PHOTO = 1;
    private static final int TYPE_RIGHT_PHOTO = 2;
    private static final int TYPE_BACK_PHOTO = 3;
    private static final int TYPE_DYNAMIC_PHOTO = 4;

    /**
     * Camera request codes, one per photo type; onActivityResult maps each back to the file the
     * camera wrote.
     */
    private static final int REQ_CODE_LEFT_PHOTO = 7;
    private static final int REQ_CODE_RIGHT_PHOTO = 8;
    private static final int REQ_CODE_BACK_PHOTO = 9;
    private static final int REQ_CODE_DYNAMIC_PHOTO = 10;

    /**
     * Request code for the camera and storage permission request, matched in onPermissionsGranted
     * and onPermissionsDenied.
     */
    private static final int RC_CAMERA_PERM = 0;

    @BindView(R.id.et_other_text)
    EditText mEditOtherText;
    @BindView(R.id.iv_image_left)
    RoundAngleImageView mIvLeft;
    @BindView(R.id.iv_image_right)
    RoundAngleImageView mIvRight;
    @BindView(R.id.iv_image_back)
    RoundAngleImageView mIvBack;

    @BindView(R.id.tv_photo_number)
    TextView mTvPhotoNumber;
    @BindView(R.id.ll_left)
    LinearLayout mLlLeft;
    @BindView(R.id.ll_right)
    LinearLayout mLlRight;
    @BindView(R.id.ll_back)
    LinearLayout mLlBack;
    @BindView(R.id.ll_skip)
    LinearLayout mLLSkip;

    @BindView(R.id.pro_left)
    ProgressBar mProLeft;
    @BindView(R.id.pro_right)
    ProgressBar mProRight;
    @BindView(R.id.pro_back)
    ProgressBar mProBack;

    @BindView(R.id.rl_left)
    RelativeLayout mRlLeft;
    @BindView(R.id.rl_right)
    RelativeLayout mRlRight;
    @BindView(R.id.rl_back)
    RelativeLayout mRlBack;

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.iv_left_sample)
    ImageView mIvLeftSample;
    @BindView(R.id.iv_right_sample)
    ImageView mIvRightSample;
    @BindView(R.id.iv_back_sample)
    ImageView mIvBackSample;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;

    /**
     * Grid of extra photos, filled by photoAdapter from dynamicPhotos.
     */
    @BindView(R.id.grid_image_view)
    PictureDisplayLayout mGridImageView;
    @BindView(R.id.ll_photo)
    LinearLayout mLlPhoto;

    private Unbinder unbinder;
    private AppointmentCarBean appointmentBean;
    private InputMethodManager inputMethodManager;

    private int currentPhotoType = -1;              //记录当前的拍照类型
    /**
     * Fixed file names in the external storage root, one per side, so a retake overwrites the
     * previous shot once launchCamera has deleted it.
     */
    private String leftImageName = "leftimg.jpg";
    private String rightImageName = "rightimg.jpg";
    private String backImageName = "backimg.jpg";
    private String dynamicImagePath; // 动态拍照的图片路径

    /**
     * Remote URLs set by onUploadSuccess; submitPhotos requires all three, and they are saved and
     * restored with the instance state.
     */
    private String leftUploadedUrl;
    private String rightUploadedUrl;
    private String backUploadedUrl;
    /**
     * Paths of the compressed files, set in onPhotoReady and reused by handlePhoto to retry a
     * failed upload without taking a new shot.
     */
    private String leftLocalPath;
    private String rightLocalPath;
    private String backLocalPath;

    /**
     * Created in initPhotoAdapter during initView; onPhotoReady, the click retry and the restore
     * in onCreate all call it directly.
     */
    private PictureDisplayAdapter photoAdapter;
    // token还未获取时临时存储图片路径 K V 为 type & file
    private List<HashMap<Integer, File>> pendingUploads = new ArrayList<HashMap<Integer, File>>();
    // 动态列表拍照图片，因为要存储url所以用model表示而不用String
    private ArrayList<PhotoPathBean> dynamicPhotos = new ArrayList<PhotoPathBean>();

    /**
     * 启动原生相机
     */
    private void launchCamera(int reqCode, String imageName) {
        // Deletes any earlier file with this name first, so that after the camera returns, the
        // exists() check in showPhotoFile is true only for a fresh capture; a cancelled capture
        // leaves no file, so nothing is shown or uploaded.
        FileUtils.deleteFile(new File(Environment.getExternalStorageDirectory(), imageName));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // From API 24, handing a file URI to another app throws, so the camera is given a content
        // URI from FileProvider; older versions take the plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri;
            try {
                uri = FileProvider.getUriForFile(this, "com.quavero.mtchx.fileprovider", new File(Environment.getExternalStorageDirectory(), imageName));
            } catch (Exception e) {
                // If the provider cannot map the file, the camera is not started and the tap has
                // no visible effect.
                return;
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 给目标文件临时授权
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), imageName)));
        }
        // The outcome comes back to onActivityResult under reqCode.
        startActivityForResult(intent, reqCode);
    }

    /**
     * 根据图片位置更新结果
     *
     * @param type           图片类型
     * @param success        结果是否成功
     * @param localImagePath 图片本地路径
     */
    @SuppressLint("StringFormatInvalid")
    private void updatePhotoStatus(int type, boolean success, String localImagePath) {
        // For the three fixed slots, success hides the loading container, while failure brings
        // back the prompt layout and hides the progress bar. That makes isLayoutShown true, so the
        // next tap on the slot retries the upload. The sample image is hidden in both cases.
        switch (type) {
            case TYPE_LEFT_PHOTO:
                if (success) {
                    mRlLeft.setVisibility(View.GONE);
                } else {
                    mLlLeft.setVisibility(View.VISIBLE);
                    mProLeft.setVisibility(View.GONE);
                }
                mIvLeftSample.setVisibility(View.GONE);
                break;

            case TYPE_RIGHT_PHOTO:
                if (success) {
                    mRlRight.setVisibility(View.GONE);
                } else {
                    mLlRight.setVisibility(View.VISIBLE);
                    mProRight.setVisibility(View.GONE);
                }
                mIvRightSample.setVisibility(View.GONE);
                break;

            case TYPE_BACK_PHOTO:
                if (success) {
                    mRlBack.setVisibility(View.GONE);
                } else {
                    mLlBack.setVisibility(View.VISIBLE);
                    mProBack.setVisibility(View.GONE);
                }
                mIvBackSample.setVisibility(View.GONE);
                break;

            // Grid photos have no fixed views, so the state is written into the PhotoPathBean with
            // the same local path and its row is refreshed.
            case TYPE_DYNAMIC_PHOTO:
                if (success) {
                    updatePhotoState(localImagePath, "success");
                } else {
                    updatePhotoState(localImagePath, "fail");
                }
                break;

            default:
                break;
        }

    }

    /**
     * 跳转activity
     */
    public static void launch(Activity activity, AppointmentCarBean appointmentBean, int requestCode) {
        // The bean travels under the key "appointBean" and is read back in initData; the caller
        // receives this page's result in its own onActivityResult under requestCode.
        Intent intent = new Intent(activity, TakePhotoUseCarActivity.class);

        intent.putExtra("appointBean", appointmentBean);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 日租订单跳转：订单号、车辆和订单类型组成预约信息
     */
    public static void start(Activity activity, String orderNo, String publishVehId, int orderType, int requestCode) {
        // Builds the same bean that launch expects from bare order fields; orderType is stored as
        // a string, so 2 becomes "2".
        AppointmentCarBean appointmentBean = new AppointmentCarBean();
        appointmentBean.setOrderNo(orderNo);
        appointmentBean.setPublishVehId(publishVehId);
        appointmentBean.setOrderType(String.valueOf(orderType));
        launch(activity, appointmentBean, requestCode);
    }

    /**
     * 处理拍照结果
     *
     * @param parentLayout 上传父布局
     * @param localPath    图片路径
     * @param type         类型 左右侧 后备箱 动态列表
     */
    private void handlePhoto(LinearLayout parentLayout, String localPath, int type) {
        // The prompt layout is visible when the slot is neither loading nor done, and
        // updatePhotoStatus shows it again after a failed upload; in that case the tap re-uploads
        // the compressed file from the last shot. When the prompt is hidden, the tap goes through
        // the permission check to the camera for a retake.
        if (isLayoutShown(parentLayout)) {
            // If there is no compressed file for this slot yet, the tap does nothing.
            if (TextUtils.isEmpty(localPath)) {
                return;
            }

            File photo = new File(localPath);
            // Switches the slot to its loading view before the upload result arrives.
            showPhotoLoading(type);
            //如果 Token 过时还是存本地upload
            if (VenusUploader.getInstance().isTokenExpired()) {
                // When the token has expired, the photo is queued under its type and a new token
                // is requested; onTokenReady sends the queued photo, and onTokenError marks it
                // failed.
                HashMap map = new HashMap<Integer, File>();
                map.put(type, photo);
                pendingUploads.add(map);
                VenusUploader.getInstance().requestCloudToken();
            } else {
                VenusUploader.getInstance().upload(photo, type);
            }

        } else {
            checkCameraPermission();
        }
    }

    /**
     * 保存拍照信息和图片地址并 启动用车
     */
    private void startUseCar(UpLoadPhotoRequest data) {
        // The loading view stays up until one of the two callbacks calls hideLoading.
        showLoading(this);
        requestHelper.getData(ServerApi.Api.START_USE_CAR, data, new JsonCallback<Object>(Object.class) {
            @Override
            public void onErrors(String errorCode, String message) {
                super.onErrors(errorCode, message);
                Logger.logInfo(LOG_TAG, "use car failed error code is " + errorCode + "  error message is " + message);
                // The response may arrive after the user has left, so these checks keep the
                // callback from touching a finishing or destroyed activity.
                if (!isFinishing() && !isDestroyed()) {
                    hideLoading();
                    ToastUtil.showToast(message);
                    // The server's error code and message go into the use-car report in place of a
                    // success result.
                    reportUseCarResult(errorCode, message);
                }
            }

            @Override
            public void onSuccess(Object object, Call call, Response response) {
                if (!isFinishing() && !isDestroyed()) {
                    hideLoading();
                    Logger.logInfo(LOG_TAG, "start to use car success");
                    // The car controller page receives the vehicle id parsed from its string form,
                    // the order number, a constant 0 and two preference values that default to 0.
                    // Without an appointment, success only hides the loading view and the page
                    // stays open.
                    if (appointmentBean != null) {
                        //启动车控页面
                        CarControllerActivity.launch(TakePhotoUseCarActivity.this, NumberParser.parseNumber(appointmentBean.getPublishVehId())
                                , appointmentBean.getOrderNo(), 0, preferences.getInt("hourStatus", 0)
                                , preferences.getInt("isComeTakeCar", 0));
                        // Reports "0" with an empty message for success, then returns RESULT_OK to
                        // the caller of launch and closes this page.
                        reportUseCarResult("0", "");
                        setResult(RESULT_OK);
                        finish();
                    }

                }
            }
        });

    }

    /**
     * 照片展示
     *
     * @param file           照片本地路径
     * @param photoImageView 上传父布局
     * @param type           类型 左右侧 后备箱 动态列表
     */
    private void showPhotoFile(File file, RoundAngleImageView photoImageView, int type) {
        // A missing file means the camera produced no image, because launchCamera deleted the old
        // one, so nothing is compressed or uploaded.
        if (file.exists()) {
            compressPhoto(file.getAbsolutePath(), photoImageView, type);
        }
    }

    /**
     * 全景照和补充照片的提交
     */
    private void submitPhotos(String str) {
        //请求参数封装完毕，进行接口调用
        UpLoadPhotoRequest data = new UpLoadPhotoRequest();
        // Without an appointment the request is sent with no fields set.
        if (appointmentBean != null) {
            // Any value other than "skip", including "" from the submit button, takes the full
            // photo path; "skip" from the dialog sends only the order number.
            if (TextUtils.isEmpty(str) || !"skip".equals(str)) {
                //如果不是跳过上传 就判断图片
                List<String> mList = new ArrayList<>();
                if (!TextUtils.isEmpty(leftUploadedUrl)) {
                    mList.add(leftUploadedUrl);
                }
                if (!TextUtils.isEmpty(rightUploadedUrl)) {
                    mList.add(rightUploadedUrl);
                }
                if (!TextUtils.isEmpty(backUploadedUrl)) {
                    mList.add(backUploadedUrl);
                }
                // All three sides must have uploaded. For example, if left and right are uploaded
                // but back is still loading or has failed, the list holds 2 entries and a tip is
                // shown instead of submitting.
                if (mList.size() < 3) {
                    ToastUtil.showToast(this, R.string.take_photo_tip);
                    return;
                }

                // The URL list puts one entry per grid photo first, in grid order, followed by
                // left, right and back; two grid photos give five URLs.
                List<String> url = new ArrayList<String>();
                for (PhotoPathBean photoPathBean : dynamicPhotos) {
                    url.add(photoPathBean.getSuccessUrl());
                }
                url.addAll(mList);

                // The remark is trimmed, so a remark of only spaces is sent as an empty string.
                data.setRemark(mEditOtherText.getText().toString().trim());
                data.setOrderNo(appointmentBean.getOrderNo());
                data.setUrl(url);
            } else {
                //跳过拍照上传
                data.setOrderNo(appointmentBean.getOrderNo());
            }

        }

        startUseCar(data);
    }

    /**
     * 压缩拍照保存的图片
     *
     * @param path           照片本地路径
     * @param photoImageView 图片imageView
     * @param type           照片种类
     */
    private void compressPhoto(String path, final RoundAngleImageView photoImageView, final int type) {
        // Compresses with Luban at THIRD_GEAR on an io thread and delivers the resulting file on
        // the main thread, where the views can be touched.
        top.zibin.luban.Luban.get(this)
                .load(new File(path))
                .putGear(top.zibin.luban.Luban.THIRD_GEAR)
                .launch()
                .asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error is printed here and then swallowed by the empty stream below,
                        // so a failed compression ends silently, with no preview, no local path
                        // and no upload.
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
                        // Drops the result if the page was destroyed during compression.
                        if (!isPageDestroyed()) {
                            onPhotoReady(file, photoImageView, type);
                        }
                    }
                });
    }

    /**
     * layout是否显示
     *
     * @param parentLayout linearlayout
     */
    private boolean isLayoutShown(LinearLayout parentLayout) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both count as hidden.
        return parentLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 拍照结束 页面显示图片
     *
     * @param photo      照片
     * @param level      图片imageView
     * @param photoLevel 照片种类
     */
    private void onPhotoReady(File photo, RoundAngleImageView level, int photoLevel) {
        // The path is stored under currentPhotoType, which onActivityResult also passed in as
        // photoLevel, so the two agree; grid photos keep no single local path.
        switch (currentPhotoType) {
            case TYPE_LEFT_PHOTO:
                leftLocalPath = photo.getAbsolutePath();
                break;
            case TYPE_RIGHT_PHOTO:
                rightLocalPath = photo.getAbsolutePath();
                break;
            case TYPE_BACK_PHOTO:
                backLocalPath = photo.getAbsolutePath();
                break;
            default:
                break;
        }

        // 动态拍照和其他类型各自添加，动态列表每加一个显示一个中间变量为list
        if (level != null) {
            // Fixed slots show the loading view and the decoded compressed bitmap at once, before
            // the upload finishes.
            showPhotoLoading(photoLevel);
            Bitmap bitmap = BitmapFactory.decodeFile(photo.getAbsolutePath(), new BitmapFactory.Options());
            level.setImageBitmap(bitmap);
        } else { // 动态load显示动画 服务器传回url之后是成功和失败
            // A grid photo is appended as a "loading" entry at an index equal to the current list
            // size; updatePhotoState and setPhotoUrl later find it by this compressed path.
            PhotoPathBean taPhotoPathBean = new PhotoPathBean();
            taPhotoPathBean.setState("loading");
            taPhotoPathBean.setPhotoPath(photo.getAbsolutePath());
            photoAdapter.insertPhoto(dynamicPhotos.size(), taPhotoPathBean);
        }

        // Applies the same upload-or-queue rule as handlePhoto, keyed by photoLevel.
        HashMap map = new HashMap<Integer, File>();
        if (VenusUploader.getInstance().isTokenExpired()) {
            map.put(photoLevel, photo);
            pendingUploads.add(map);
            VenusUploader.getInstance().requestCloudToken();
        } else {
            VenusUploader.getInstance().upload(photo, photoLevel);
        }
    }

    /**
     * 使用车结果回调数据上报
     */
    private void reportUseCarResult(String result, String message) {
        // The result and message are wrapped in a JSONObject under "custom"; a JSONException is
        // printed, and the event is still sent with whatever fields were added.
        Map<String, Object> params = new HashMap<>();
        JSONObject obj = new JSONObject();

        try {
            obj.put("return_result", result);
            obj.put("return_message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("custom", obj);
        StatisticsReporter.reportModelClick(this, "b_4zwkwaja", params, "c_o6zatqrb");
    }

    /**
     * 显示loading
     *
     * @param type 类型
     */
    private void showPhotoLoading(int type) {
        // Only the fixed slots have loading views; grid photos show loading through their
        // "loading" state in the adapter, so type 4 falls through to default.
        switch (type) {
            case TYPE_LEFT_PHOTO:
                mRlLeft.setVisibility(View.VISIBLE);
                mProLeft.setVisibility(View.VISIBLE);
                mLlLeft.setVisibility(View.GONE);
                break;
            case TYPE_RIGHT_PHOTO:
                mRlRight.setVisibility(View.VISIBLE);
                mProRight.setVisibility(View.VISIBLE);
                mLlRight.setVisibility(View.GONE);
                break;
            case TYPE_BACK_PHOTO:
                mRlBack.setVisibility(View.VISIBLE);
                mProBack.setVisibility(View.VISIBLE);
                mLlBack.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 上传成功是失败 同步adapter数据
     *
     * @param filePath 照片本地路径
     * @param state    状态：loading，success，fail
     */
    private void updatePhotoState(String filePath, String state) {
        // Matches entries by local path, updates every match and refreshes each matching row; a
        // path that is not in the list changes nothing.
        for (int i = 0; i < dynamicPhotos.size(); i++) {
            PhotoPathBean taPhotoPathBean = dynamicPhotos.get(i);
            if (taPhotoPathBean.getPhotoPath().equals(filePath)) {
                taPhotoPathBean.setState(state);
                photoAdapter.refreshItem(i);
            }
        }
    }

    /**
     * 设置成功状态的图片url
     *
     * @param filePath 照片本地路径
     * @param fileUrl  照片地址
     */
    private void setPhotoUrl(String filePath, String fileUrl) {
        // Stores the URL that submitPhotos later sends; the visible state is changed separately by
        // updatePhotoStatus.
        for (PhotoPathBean pathBean : dynamicPhotos) {
            if (pathBean.getPhotoPath().equals(filePath)) {
                pathBean.setSuccessUrl(fileUrl);
            }
        }
    }

    /**
     * 初始化动态列表
     */
    private void initPhotoAdapter() {
        // The adapter is built over dynamicPhotos.
        photoAdapter = new PictureDisplayAdapter(this, dynamicPhotos);
        mGridImageView.setAdapter(photoAdapter);
        photoAdapter.setClickListener(new PictureDisplayAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions at or beyond getPhotoCount are ignored, and the size check below also
                // guards the list lookup.
                if (photoAdapter == null || position >= photoAdapter.getPhotoCount()) {
                    return;
                }
                PhotoPathBean pathBean = null;
                if (position < photoAdapter.getPhotos().size()) {
                    pathBean = photoAdapter.getPhotos().get(position);
                }
                // Only entries in the "fail" state with a local path react to a tap: they go back
                // to "loading" and are uploaded again from the stored file.
                if (pathBean != null && "fail".equals(pathBean.getState())
                        && !TextUtils.isEmpty(pathBean.getPhotoPath())) {
                    File photo = new File(pathBean.getPhotoPath());
                    pathBean.setState("loading");
                    photoAdapter.refreshItem(position);

                    //如果 Token 过时就临时存一下 如果没过时直接upload
                    if (VenusUploader.getInstance().isTokenExpired()) {
                        HashMap map = new HashMap<Integer, File>();
                        map.put(TYPE_DYNAMIC_PHOTO, photo);
                        pendingUploads.add(map);
                        VenusUploader.getInstance().requestCloudToken();
                    } else {
                        VenusUploader.getInstance().upload(photo, TYPE_DYNAMIC_PHOTO);
                    }
                }
            }
        });
    }

    /**
     * 跳过拍照 页面弹窗 提示用户 可以继续拍照 或者跳过拍照界面去使用车镜
     */
    private void showSkipDialog() {
        //创建一个Dialog
        RelativeLayout customLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        // setContentView is called on the window after show(), because the dialog installs its own
        // content when it is first shown and would otherwise replace the custom layout.
        final AlertDialog skipDialog = new AlertDialog.Builder(this).create();
        skipDialog.show();

        Window window = skipDialog.getWindow();
        if (window != null) {
            window.setContentView(customLayout);
        }

        // The dialog cannot be closed with back or an outside touch, so only one of its two
        // buttons closes it.
        skipDialog.setCancelable(false);
        skipDialog.setCanceledOnTouchOutside(false);

        ImageView mIvDialogTitle = (ImageView) customLayout.findViewById(R.id.iv_dialog_title);
        TextView mTvDialogMessage = (TextView) customLayout.findViewById(R.id.tv_dialog_message);
        Button mBtnDialogCancel = (Button) customLayout.findViewById(R.id.dialog_cancel);
        Button mBtnDialogOk = (Button) customLayout.findViewById(R.id.dialog_ok);

        // The OK button continues taking photos, and the cancel button skips ahead to using the
        // car.
        mBtnDialogOk.setText(getResources().getText(R.string.go_on_take_photo));
        mBtnDialogCancel.setText(getResources().getText(R.string.use_car_redirct));

        mIvDialogTitle.setImageResource(R.mipmap.ic_laugh_d);
        mTvDialogMessage.setText(R.string.dialog_take_photo_tip);

        mBtnDialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog and reports the click; the page is left unchanged.
                skipDialog.dismiss();
                //继续拍照
                StatisticsReporter.reportModelClick(TakePhotoUseCarActivity.this, "b_ui4lq780", "c_o6zatqrb");
            }
        });
        mBtnDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then calls submitPhotos("skip"), which sends only the order
                // number.
                skipDialog.dismiss();
                //继续去使用车镜
                submitPhotos("skip");
                StatisticsReporter.reportModelClick(TakePhotoUseCarActivity.this, "b_yinz8ucq", "c_o6zatqrb");
            }
        });

    }

    /**
     * 启动原生相机拍照 四个不同类型
     */
    private void launchCameraForType() {
        // Chooses the camera request code and file name from currentPhotoType; with the initial -1
        // nothing happens. For grid photos the name is the one takeDynamicPhoto just generated.
        switch (currentPhotoType) {
            case TYPE_LEFT_PHOTO:
                launchCamera(REQ_CODE_LEFT_PHOTO, leftImageName);
                break;
            case TYPE_RIGHT_PHOTO:
                launchCamera(REQ_CODE_RIGHT_PHOTO, rightImageName);
                break;
            case TYPE_BACK_PHOTO:
                launchCamera(REQ_CODE_BACK_PHOTO, backImageName);
                break;
            case TYPE_DYNAMIC_PHOTO:
                launchCamera(REQ_CODE_DYNAMIC_PHOTO, dynamicImagePath);
                break;
            default:
                break;
        }
    }

    /**
     * 检查拍照权限，在允许后拍照任务
     */
    @TargetApi(16)
    private void checkCameraPermission() {
        // Camera, read storage and write storage are all required, because the shot is written to
        // and read from external storage.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // If all three are granted, the camera opens at once; otherwise the answer arrives in
        // onPermissionsGranted or onPermissionsDenied under RC_CAMERA_PERM.
        if (EasyPermissions.hasPermissions(this, perms)) {
            launchCameraForType();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_camera_permission), RC_CAMERA_PERM, perms);
        }
    }


    @Override
    public void onUploadSuccess(int type, String fileUrl, String filePath) {
        // The uploader is a shared instance with this page registered as its listener, so results
        // can arrive after the page is gone; they are dropped then.
        if (isPageDestroyed()) {
            return;
        }
        switch (type) {
            case TYPE_LEFT_PHOTO:
                leftUploadedUrl = fileUrl;
                break;
            case TYPE_RIGHT_PHOTO:
                rightUploadedUrl = fileUrl;
                break;
            case TYPE_BACK_PHOTO:
                backUploadedUrl = fileUrl;
                break;
            // A grid photo keeps its URL on the matching bean instead of in a field.
            case TYPE_DYNAMIC_PHOTO:
                setPhotoUrl(filePath, fileUrl);
                break;
            default:
                break;
        }
        // Then switches the slot views or the grid entry state for this type.
        updatePhotoStatus(type, true, filePath);
    }

    @Override
    public void onUploadError(int type, String filePath, String errorCode, String errorInfo) {
        if (isPageDestroyed()) {
            return;
        }
        // Only the view state changes here; a URL stored by an earlier success for this slot is
        // kept.
        updatePhotoStatus(type, false, filePath);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Opens the camera for the type that was chosen before the permission request.
        switch (requestCode) {
            case RC_CAMERA_PERM:
                launchCameraForType();
                break;
            default:
        }
    }

    public void showSettingsDialog(List<String> perms, String msg) {
        // The settings dialog appears only when a permission is permanently denied; any other
        // denial just leaves the camera closed.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            //一直拒绝这个权限，用户只能到设置页面中开启
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.permission_need)
                    .setRationale(R.string.request_camera_permission)
                    .setPositiveButton(R.string.str_setting)
                    .setNegativeButton(R.string.cancel)
                    .build().show();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case RC_CAMERA_PERM:
                showSettingsDialog(perms, getString(R.string.request_camera_permission));
                break;
        }
    }

    @Override
    protected void initView() {
        // The layout must be set and the views bound before initPhotoAdapter uses mGridImageView.
        setContentView(R.layout.activity_take_photo_car);
        unbinder = ButterKnife.bind(this);
        initPhotoAdapter();
    }

    @Override
    protected void initData() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Registers this page with the uploader, so upload and token callbacks reach the methods
        // below.
        VenusUploader.getInstance().setListener(this);
        //启动页面传来的拍照车辆数据
        appointmentBean = getIntent().getParcelableExtra("appointBean");
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected String getPageCode() {
        // The same page code is passed to every statistics report on this page.
        return "c_o6zatqrb";
    }

    @Override
    public void onTokenReady() {
        // Uploads each queued photo with its type and removes the entry right after. The i-- after
        // the removal keeps i at 0, so a queue of two is sent in order and ends empty.
        if (!pendingUploads.isEmpty()) {
            for (int i = 0; i < pendingUploads.size(); i++) {
                HashMap map = pendingUploads.get(i);

                //获取map中所有的key值
                Iterator iter = map.keySet().iterator();
                //遍历并取出key/value对
                while (iter.hasNext()) {
                    Object key = iter.next();
                    // Keys were put in as Integer type codes, so this unboxing cast holds.
                    int type = (int) key;
                    File photo = (File) map.get(type);

                    VenusUploader.getInstance().upload(photo, type);
                }
                pendingUploads.remove(i);
                i--;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keeps the remark field from taking focus and raising the keyboard when the page returns
        // from the camera; tapping the field makes it focusable again.
        mEditOtherText.setFocusable(false);

        // resultCode is not checked, because a cancelled capture is filtered by the file-exists
        // test in showPhotoFile. If the page was recreated while the camera was open,
        // currentPhotoType and dynamicImagePath come from the saved state.
        switch (requestCode) {
            case REQ_CODE_LEFT_PHOTO:
                File leftPhoto = new File(Environment.getExternalStorageDirectory(), leftImageName);
                showPhotoFile(leftPhoto, mIvLeft, currentPhotoType);
                break;
            case REQ_CODE_RIGHT_PHOTO:
                File rightPhoto = new File(Environment.getExternalStorageDirectory(), rightImageName);
                showPhotoFile(rightPhoto, mIvRight, currentPhotoType);
                break;
            case REQ_CODE_BACK_PHOTO:
                File backPhoto = new File(Environment.getExternalStorageDirectory(), backImageName);
                showPhotoFile(backPhoto, mIvBack, currentPhotoType);
                break;
            case REQ_CODE_DYNAMIC_PHOTO:
                // dynamicImagePath holds only a file name, resolved against the external storage
                // root just as in launchCamera.
                File dynamicPhoto = new File(Environment.getExternalStorageDirectory(), dynamicImagePath);
                showPhotoFile(dynamicPhoto, null, currentPhotoType);
                break;
            default:
                break;
        }
    }

    @Override
    @OnClick({R.id.ll_image_back, R.id.rl_iv_left, R.id.rl_iv_right,
            R.id.rl_iv_back, R.id.btn_submit, R.id.ll_skip, R.id.et_other_text})
    public void onClick(View v) {
        // Each tile sets currentPhotoType before calling handlePhoto, because launchCameraForType,
        // onActivityResult and onPhotoReady all read that field.
        switch (v.getId()) {
            case R.id.ll_image_back:
                finish();
                StatisticsReporter.reportModelClick(TakePhotoUseCarActivity.this, "b_xhwxk6mb", "c_o6zatqrb");
                break;
            case R.id.rl_iv_left:
                currentPhotoType = TYPE_LEFT_PHOTO;
                handlePhoto(mLlLeft, leftLocalPath, currentPhotoType);
                StatisticsReporter.reportModelClick(TakePhotoUseCarActivity.this, "b_r4jgpo50", "c_o6zatqrb");
                break;
            case R.id.rl_iv_right:
                currentPhotoType = TYPE_RIGHT_PHOTO;
                handlePhoto(mLlRight, rightLocalPath, currentPhotoType);
                StatisticsReporter.reportModelClick(TakePhotoUseCarActivity.this, "b_1ev89m6p", "c_o6zatqrb");
                break;
            case R.id.rl_iv_back:
                currentPhotoType = TYPE_BACK_PHOTO;
                handlePhoto(mLlBack, backLocalPath, currentPhotoType);
                StatisticsReporter.reportModelClick(TakePhotoUseCarActivity.this, "b_7xqrvyny", "c_o6zatqrb");
                break;
            case R.id.ll_skip:
                showSkipDialog();
                StatisticsReporter.reportModelClick(TakePhotoUseCarActivity.this, "b_1u37tcun", "c_o6zatqrb");
                break;
            case R.id.btn_submit:
                // The empty string selects the full submission with the three-photo check.
                submitPhotos("");
                break;
            case R.id.et_other_text:
                // Undoes the setFocusable(false) from onActivityResult, then focuses the field and
                // forces the soft keyboard.
                mEditOtherText.setFocusable(true);
                mEditOtherText.setFocusableInTouchMode(true);
                mEditOtherText.requestFocus();
                mEditOtherText.findFocus();
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(mEditOtherText, InputMethodManager.SHOW_FORCED);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores only what onSaveInstanceState wrote: the three URLs, the current type, the grid
        // file name and the grid list. Local compressed paths are not saved, so a restored slot
        // shows its image from the remote URL.
        if (savedInstanceState != null) {
            leftUploadedUrl = savedInstanceState.getString("left");
            rightUploadedUrl = savedInstanceState.getString("right");
            backUploadedUrl = savedInstanceState.getString("back");
            currentPhotoType = savedInstanceState.getInt("flag", -1);
            dynamicImagePath = savedInstanceState.getString("dynamic_img_path");

            if (!TextUtils.isEmpty(leftUploadedUrl)) {
                mIvLeftSample.setVisibility(View.GONE);
                ImageLoader.loadImage(mIvLeft, leftUploadedUrl);
            }
            if (!TextUtils.isEmpty(rightUploadedUrl)) {
                mIvRightSample.setVisibility(View.GONE);
                ImageLoader.loadImage(mIvRight, rightUploadedUrl);
            }
            if (!TextUtils.isEmpty(backUploadedUrl)) {
                mIvBackSample.setVisibility(View.GONE);
                ImageLoader.loadImage(mIvBack, backUploadedUrl);
            }

            // 还原 adapter 数据
            dynamicPhotos = savedInstanceState.getParcelableArrayList("dynamic");
            if (dynamicPhotos != null) {
                // photoAdapter must already exist at this point, since setPhotos is called on it
                // directly.
                photoAdapter.setPhotos(dynamicPhotos);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }

        // Clearing the queue means a token that arrives later sends nothing for this page.
        if (pendingUploads != null) {
            pendingUploads.clear();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putString("left", leftUploadedUrl);
        outState.putString("right", rightUploadedUrl);
        outState.putString("back", backUploadedUrl);
        outState.putInt("flag", currentPhotoType);
        outState.putString("dynamic_img_path", dynamicImagePath);

        // 存储 adapter 数据
        outState.putParcelableArrayList("dynamic", dynamicPhotos);
    }

    @Override
    public void onTokenError() {
        if (isPageDestroyed()) {
            return;
        }
        // Tells the user that the token request failed before the affected photos are marked
        // failed.
        ToastUtil.showToast(this, R.string.request_failed);

        // Each queued photo is marked failed under its own type, so a fixed slot shows its prompt
        // again and a grid entry shows "fail". The entries stay in pendingUploads, so a later
        // onTokenReady still uploads them.
        if (!pendingUploads.isEmpty()) {
            for (int i = 0; i < pendingUploads.size(); i++) {
                HashMap map = pendingUploads.get(i);

                //获取map中所有的key值
                Iterator iter = map.keySet().iterator();
                //遍历并取出key/value对
                while (iter.hasNext()) {
                    Object key = iter.next();
                    File photo = (File) map.get(key);
                    // The failure status is applied using the type stored as the map key, so
                    // each queued upload is marked under its own type.
                    updatePhotoStatus((int) key, false, photo.getAbsolutePath());
                }
            }
        } else {
            // With nothing queued, the current type is marked failed with an empty path; this
            // switches a fixed slot's views but matches no grid entry.
            updatePhotoStatus(currentPhotoType, false, "");
        }
    }

    public PictureDisplayAdapter getPhotoAdapter() {
        // Gives outside callers access to the grid adapter.
        return photoAdapter;
    }

    /**
     * 动态列表添加图片
     */
    public void takeDynamicPhoto() {
        // Each grid shot gets its own file name from the current time in milliseconds, so a time
        // of 1000 gives "gridimg1000.jpg" and earlier grid shots are not overwritten. The name is
        // saved across recreation so onActivityResult can find the file.
        currentPhotoType = TYPE_DYNAMIC_PHOTO;
        dynamicImagePath = "gridimg" + System.currentTimeMillis() + ".jpg";
        checkCameraPermission();
        StatisticsReporter.reportModelClick(TakePhotoUseCarActivity.this, "b_29ycaykk", "c_o6zatqrb");
    }
}
