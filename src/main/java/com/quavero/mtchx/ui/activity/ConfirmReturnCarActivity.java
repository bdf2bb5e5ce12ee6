/*
 * Screen where the user confirms returning a rented car. It reverse-geocodes the end coordinates
 * passed to start into an address, lets the user attach a photo by tapping the icon at the right
 * edge of the remark field, and submits the return request. A tap runs takePhoto, then
 * checkCameraPermission and launchCamera, and ends in onActivityResult with request code 1. That
 * step compresses the picture, shows it in place of the icon and hands it to the shared
 * VenusUploader, whose callbacks come back to this activity. onUploadSuccess stores the picture
 * URL that submitReturn later sends with the remark; imagePath, uploadedPicUrl and the recorded
 * icon size are the state these steps share.
 */
package com.quavero.mtchx.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braretix.helper.UriPathResolver;
import com.braretix.net.callback.JsonCallback;
import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.config.ServerApi;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.quavero.mtchx.utils.SharedPreferencesUtils;
import com.meituan.smartcar.component.TaskExecutor;
import com.meituan.smartcar.model.request.ReturnV2Request;
import com.meituan.smartcar.utils.NumberParser;
import com.meituan.smartcar.utils.StatisticsReporter;
import com.meituan.smartcar.utils.ToastUtil;
import com.meituan.smartcar.utils.VenusUploader;
import com.sankuai.meituan.zcmap.LatLng;
import com.sankuai.meituan.zcmap.geocode.GeocodeListener;
import com.sankuai.meituan.zcmap.geocode.GeocoderProxy;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import top.zibin.luban.Luban;

/**
 * 确认还车界面
 */
public class ConfirmReturnCarActivity extends BaseActivity implements VenusUploader.UploadListener {

    /**
     * Remark input whose right-hand compound drawable serves as the camera button and, after a
     * shot, holds the compressed thumbnail.
     */
    @BindView(R.id.et_remind)
    EditText etRemind;
    @BindView(R.id.tv_return)
    TextView tvReturn;
    /**
     * Tooltip overlay; it is hidden once a photo is taken, and the "take_photo" preference keeps
     * it hidden on later visits.
     */
    @BindView(R.id.iv_return_car_tool_tip)
    ImageView mTakePhotoImageView;
    /**
     * Looked up with findViewById in initView instead of being bound by ButterKnife.
     */
    private TextView tvAddress;
    private String orderNo;
    /**
     * Camera output target, created in initData in the external storage root; the same file object
     * is passed to every capture.
     */
    private File returnCarImageFile; // 还车后的拍照图片
    /**
     * Starts as the path of returnCarImageFile and is replaced by the path resolved from the
     * camera result intent when that intent is non-null.
     */
    private String imagePath;
    private String endLat; // 还车纬度
    private String endLng; // 还车经度
    /**
     * Stays null until onUploadSuccess; submitReturn sends whatever it holds as the location
     * picture URL.
     */
    private String uploadedPicUrl; // 上传后的图片URL
    private int orderType;

    /**
     * Both are zero until the first hit on the icon, then hold the icon's intrinsic size; they
     * size the thumbnail and the tap target from then on.
     */
    private int imageWidth, imageHeight;

    /**
     * Coordinates travel as strings. The caller receives RESULT_OK through requestCode only when
     * onMessage gets code "0".
     */
    public static void start(Activity activity, String lat, String lng, int orderType, String orderNo, int requestCode) {
        Intent intent = new Intent(activity, ConfirmReturnCarActivity.class);
        intent.putExtra("end_lat", lat);
        intent.putExtra("end_lng", lng);
        intent.putExtra("order_type", orderType);
        intent.putExtra("order_no", orderNo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Reverse-geocodes the coordinates asynchronously; onError does nothing, so on failure the
     * address label keeps its layout text.
     */
    private void loadAddress(LatLng latLng) {
        GeocoderProxy proxy = new GeocoderProxy(this);
        proxy.setListener(new GeocodeListener() {
            @Override
            public void onError() {
            }

            @Override
            public void onAddress(String address) {
                // The answer can arrive after the screen has closed, so the label is touched only
                // while the activity is alive.
                if (!isFinishingOrDestroyed()) {
                    tvAddress.setText(address);
                }
            }
        });
        proxy.reverseGeocode(latLng);
    }

    /**
     * Luban compresses the file at gear 3 on the io scheduler and delivers on the main thread. A
     * compression error is logged and replaced by an empty stream, so the subscriber never runs:
     * no upload starts and no thumbnail appears.
     */
    private void compressAndShowImage(String path) {
        // 压缩以及上传
        Luban.get(this).load(new File(path))
                .putGear(3).launch().asObservable()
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
                        // With an expired token only a token refresh is requested here; the upload
                        // then starts from onTokenReady, which sends the file at imagePath rather
                        // than this compressed file.
                        if (VenusUploader.getInstance().isTokenExpired()) {
                            VenusUploader.getInstance().requestCloudToken();
                        } else {
                            VenusUploader.getInstance().upload(file, 0);
                        }

                        // The drawable is bounded to the recorded icon size, so the thumbnail
                        // covers exactly the area that onTouch treats as the camera button.
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), new BitmapFactory.Options());
                        final BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                        TaskExecutor.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                drawable.setBounds(0, 0, imageWidth, imageHeight);
                                etRemind.setCompoundDrawables(null, null, drawable, null);
                            }
                        });
                    }
                });
    }

    /**
     * 还车上报
     */
    private void reportReturnResult(String result, String msg) {
        // Sends the return-result event under the same page id that getPageName returns.
        StatisticsReporter.reportModelClick(ConfirmReturnCarActivity.this, "b_9iqxrydy", buildReturnParams(result, msg), "c_28p93se5");
    }

    /**
     * Nests the JSON under the "custom" key. Null or empty msg, endLng and endLat become "", so
     * every key is present; result "0", msg null, endLng "116.3", endLat null gives
     * {"return_result":"0","return_message":"","lng":"116.3","lat":""}.
     */
    private Map<String, Object> buildReturnParams(String result, String msg) {
        Map<String, Object> params = new HashMap<>();
        JSONObject returnParams = new JSONObject();
        try {
            // 还车结果
            returnParams.put("return_result", result);
            // 失败原因
            if (!TextUtils.isEmpty(msg)) {
                returnParams.put("return_message", msg);
            } else {
                returnParams.put("return_message", "");
            }
            // 经度
            if (!TextUtils.isEmpty(endLng)) {
                returnParams.put("lng", endLng);
            } else {
                returnParams.put("lng", "");
            }
            // 纬度
            if (!TextUtils.isEmpty(endLat)) {
                returnParams.put("lat", endLat);
            } else {
                returnParams.put("lat", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("custom", returnParams);
        return params;
    }

    /**
     * 照片上传结果上报
     */
    private void reportPhotoFailure(String tip, String msg) {
        // Called both on success, from onUploadSuccess with ("0", ""), and on failure, from
        // onUploadError with the hashId as result and the tip as message.
        Map<String, Object> params = new HashMap<>();

        JSONObject returnParams = new JSONObject();
        try {
            // 上传结果
            returnParams.put("return_result", tip);
            // 失败原因
            returnParams.put("return_message", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("custom", returnParams);
        StatisticsReporter.reportModelClick(ConfirmReturnCarActivity.this, "b_gig4iy0l", params, "c_28p93se5");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_confirm_returncar);
        // Must run before any use of etRemind, tvReturn or mTakePhotoImageView, which are null
        // until bound.
        ButterKnife.bind(this);
        setTitleText(getString(R.string.confirm_return));
        tvAddress = (TextView) findViewById(R.id.tv_address);

        // 已拍过照时不再展示浮层提示
        boolean isTakePhoto = (boolean) SharedPreferencesUtils.get(this, "take_photo", false);
        // The preference defaults to false, so the tooltip shows until takePhoto stores true.
        if (isTakePhoto) {
            mTakePhotoImageView.setVisibility(View.GONE);
        }
        // Comes after ButterKnife.bind because the listeners are attached to the bound views.
        initListeners();
    }

    @Override
    protected void initData() {
        orderNo = getIntent().getStringExtra("order_no");
        // -1 marks a missing extra; the value is only forwarded to OrderDetailActivity.
        orderType = getIntent().getIntExtra("order_type", -1);
        // 初始化拍照文件
        returnCarImageFile = new File(Environment.getExternalStorageDirectory(), "return_car_image");
        // Default upload path when the camera result carries no intent.
        imagePath = returnCarImageFile.getPath();

        endLat = getIntent().getStringExtra("end_lat");
        endLng = getIntent().getStringExtra("end_lng");
        // The coordinates stay as strings for reporting and are parsed only to build the geocode
        // query.
        double latitude = NumberParser.parseDouble(endLat);
        double longitude = NumberParser.parseDouble(endLng);
        loadAddress(new LatLng(latitude, longitude));
    }

    @Override
    protected Activity getActivityInstance() {
        return this;
    }

    @Override
    public void onTokenReady() {
        // Reached after compressAndShowImage asked for a new token; uploads the file at imagePath
        // as index 0.
        VenusUploader.getInstance().upload(new File(imagePath), 0);
    }

    @Override
    public void onTokenError() {
        // The callback can fire after the screen closes, so no toast is shown then.
        if (this.isFinishingOrDestroyed()) return;
        ToastUtil.showToast(this, R.string.request_failed);
    }

    @Override
    public void onUploadSuccess(int code, String picUrl, String hashId) {
        // From here on submitReturn no longer waits on an in-progress upload.
        uploadedPicUrl = picUrl;
        reportPhotoFailure("0", "");
    }

    @Override
    public void onUploadError(int index, String bucket, String hashId, String tip) {
        if (this.isFinishingOrDestroyed()) return;
        ToastUtil.showToast(this, R.string.str_img_failed);
        // The hashId goes into the result field and the tip into the message field of the report.
        reportPhotoFailure(hashId, tip);
    }

    @Override
    protected String getPageName() {
        return "c_28p93se5";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Undoes takePhoto, which made the field non-focusable; this runs for every result,
        // including a cancelled shot.
        etRemind.setFocusableInTouchMode(true);
        etRemind.setFocusable(true);
        // Request code 1 is the one launchCamera uses.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // 拍照成功
            VenusUploader.getInstance().setListener(this); // 设置监听回调
            // When data is null, imagePath keeps the returnCarImageFile path set in initData.
            if (data != null) {
                imagePath = UriPathResolver.getPathFromIntent(this, data);
            }
            // 压缩并显示图片
            compressAndShowImage(imagePath);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_image_back:
                dismissLoading();
                finish();
                break;
            case R.id.tv_return:
                MobclickAgent.onEvent(this, "findVeh_useVeh_vehManage_return_confirm");
                // Blocks repeated submits; every path in submitReturn except success re-enables
                // the button.
                tvReturn.setClickable(false);
                submitReturn();
                StatisticsReporter.reportModelClick(ConfirmReturnCarActivity.this, "b_hk73a01l", "c_28p93se5");
                break;
            default:
                break;
        }
    }

    /**
     * 提交还车
     */
    private void submitReturn() {
        // Blocks only while no URL exists and an upload is running. With no photo, or after a
        // failed upload, the return is submitted without a picture.
        if (TextUtils.isEmpty(uploadedPicUrl) && VenusUploader.getInstance().isUploading()) {
            ToastUtil.showToast(this, R.string.image_uploading);
            tvReturn.setClickable(true);
            return;
        }
        showLoading(this);
        // The request is built from the user id parsed to an int, the token, the order number, the
        // trimmed remark and the application channel.
        int appToken = NumberParser.toInt(ServerApi.userId);
        String lng = ServerApi.token;
        String remark = etRemind.getText().toString().trim();
        String channel = String.valueOf(((RentalApplication) getApplication()).channel);
        ReturnV2Request requestParams = new ReturnV2Request(appToken, lng, orderNo, remark, channel);
        requestParams.setLocationPicUrl(uploadedPicUrl);
        // Each callback first checks isFinishingOrDestroyed, since the response may arrive after
        // the screen is gone.
        apiClient.getData(ServerApi.Api.RETURN_V2, requestParams, new JsonCallback<Object>(Object.class) {
            @Override
            public void onErrors(String code, String message) {
                super.onErrors(code, message);
                if (isFinishingOrDestroyed()) {
                    return;
                }
                ConfirmReturnCarActivity.this.dismissLoading();
                tvReturn.setClickable(true);
                ToastUtil.showToast(ConfirmReturnCarActivity.this, message);
                // Reports the server's error code as the result and its message as the reason.
                reportReturnResult(code, message);
            }

            @Override
            public void onMessage(String code, String message) {
                super.onMessage(code, message);
                if (isFinishingOrDestroyed()) {
                    return;
                }
                dismissLoading();
                // Only code "0" closes the screen with RESULT_OK. Other codes hide the loader and
                // enable the button again.
                if ("0".equals(code)) {
                    ToastUtil.showToast(ConfirmReturnCarActivity.this, message);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    tvReturn.setClickable(true);
                }
            }

            @Override
            public void onSuccess(Object result, Call call, Response response) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                // Clears the "has_order" preference before leaving for the order details.
                SharedPreferencesUtils.put(ConfirmReturnCarActivity.this, "has_order", false);
                dismissLoading();
                try{
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo",orderNo);
                    bundle.putInt("orderType" ,orderType );
                    // Opens the order details for the same order; this activity is not finished on
                    // this path.
                    openActivity(OrderDetailActivity.class, bundle);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // getMessage comes from JsonCallback and is reported with result "0".
                reportReturnResult("0", getMessage());

            }
        });
    }

    protected void initListeners() {
        ((LinearLayout) findViewById(R.id.ll_image_back)).setOnClickListener(this);
        tvReturn.setOnClickListener(this);
        // Returning false leaves normal EditText touch handling, such as cursor placement, in
        // place.
        etRemind.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // 右侧图标
                Drawable drawable = etRemind.getCompoundDrawables()[2];
                // Reacts only on finger release and only when a right-hand drawable is set.
                if (drawable != null && event.getAction() == MotionEvent.ACTION_UP) {
                    // 尚未记录图片尺寸时取图标的固有尺寸
                    if (imageWidth <= 0) {
                        // First hit: the target is the icon's intrinsic width from the right
                        // padding edge. With width 600, right padding 20 and intrinsic width 60,
                        // margin is 520; a release at x 530 records the size and opens the camera,
                        // one at x 500 does nothing.
                        int margin = etRemind.getWidth() - etRemind.getPaddingRight() - drawable.getIntrinsicWidth();
                        if (event.getX() > margin) {
                            imageWidth = drawable.getIntrinsicWidth();
                            imageHeight = drawable.getIntrinsicHeight();
                            takePhoto();
                        }
                    } else {
                        // Later hits use the recorded width, which matches the thumbnail bounds
                        // set in compressAndShowImage.
                        int margin = etRemind.getWidth() - etRemind.getPaddingRight() - imageWidth;
                        if (event.getX() > margin) {
                            takePhoto();
                        }
                    }

                }
                return false;
            }
        });
    }

    private void takePhoto() {
        // Stored before the camera opens, so the tooltip stays hidden even if the shot is
        // cancelled.
        SharedPreferencesUtils.put(ConfirmReturnCarActivity.this, "take_photo", true);
        mTakePhotoImageView.setVisibility(View.GONE);
        // Focus comes back in onActivityResult or, if permission is refused, in
        // onPermissionsDenied.
        etRemind.setFocusableInTouchMode(false);
        etRemind.setFocusable(false);
        checkCameraPermission();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void checkCameraPermission() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            launchCamera();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_camera_permission), 0, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 0) {
            launchCamera();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 0) {
            // The camera will not open, so the focus removed by takePhoto is restored here.
            etRemind.setFocusableInTouchMode(true);
            etRemind.setFocusable(true);
        }
    }

    private void launchCamera() {
        // Asks the camera app to write into returnCarImageFile and returns through
        // onActivityResult with request code 1.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(returnCarImageFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri imageUri = FileProvider.getUriForFile(this, "com.quavero.mtchx.fileprovider", returnCarImageFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        startActivityForResult(intent, 1);
    }
}
