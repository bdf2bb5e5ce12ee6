/*
 * Shows a full-screen camera for one of four document photos (driver license or ID card, front or
 * back), chosen by the type the caller passes. Each resume opens the camera on an io thread. Once
 * it is ready, a SurfaceView preview is added whose callbacks bind the camera and start the
 * preview, and onStop tears both down again. Taking a picture keeps the JPEG bytes and swaps the
 * controls for a retake/use pair. Using the photo writes and compresses the file off the main
 * thread and returns its path. For driver licenses a gallery image can be picked instead.
 */
package com.meituan.smartcar.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.braretix.helper.UriPathResolver;
import com.quavero.mtchx.R;
import com.quavero.mtchx.ui.base.BaseActivity;
import com.meituan.smartcar.component.TaskExecutor;
import com.meituan.smartcar.utils.CameraSizeUtils;
import com.meituan.smartcar.utils.DisplayUtils;
import com.meituan.smartcar.utils.FileUtils2;
import com.meituan.smartcar.utils.Logger;
import com.meituan.smartcar.utils.StatisticsReporter;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 相机界面
 */
public class CameraActivity extends BaseActivity {

    // photo types, passed in as the request code
    private static final int DRIVER_LICENSE_FRONT = 1;
    private static final int DRIVER_LICENSE_BACK = 2;
    private static final int ID_CARD_FRONT = 3;
    private static final int ID_CARD_BACK = 4;

    private Unbinder unbinder;

    // 1: flash on, 2: flash off
    private int flashMode = 2;

    /**
     * Document type from the "request_code" extra, 0 when absent. It selects the hint image,
     * output file name, result code and statistics value, and is reused as the gallery request
     * code.
     */
    private int cameraType;

    @BindView(R.id.img_back)
    ImageView mImgBack;

    @BindView(R.id.img_flash)
    ImageView mImgFlash;

    @BindView(R.id.img_camera)
    ImageView mImgCamera;

    @BindView(R.id.img_gallery) // 如果是选择身份证正反面的时候，相册隐藏；驾照的时候，相册显示
    ImageView mImgGallery;

    @BindViews({R.id.img_back, R.id.img_flash, R.id.img_camera})
    List<View> mTakePhotoControlViews;

    @BindView(R.id.fl_preview_parent)
    FrameLayout mFlPreviewParent;

    @BindView(R.id.tv_retake_photo)
    TextView mTvReTakePhoto;

    @BindView(R.id.tv_use_photo)
    TextView mTvUsePhoto;

    @BindView(R.id.relative_use_photo)
    RelativeLayout mRelativeUsePhoto;

    @BindView(R.id.rl_hint_background)
    RelativeLayout mRlHintBackground;

    /**
     * Created anew each time the camera finishes opening, then removed and nulled in onStop.
     */
    private CameraPreview cameraPreview;

    /**
     * Written on the io thread by openCamera and read on the main thread. It is null whenever no
     * camera is open or opening failed.
     */
    private Camera camera;

    /**
     * JPEG bytes from the last capture, written to disk only when the user chooses to use the
     * photo.
     */
    private byte[] pictureData;

    /**
     * True from a successful open until releaseCamera. It gates capture and flash toggling, so
     * neither touches a camera that is still opening or already released.
     */
    private boolean cameraReady;

    /**
     * Tracks the pending or finished open; onResume checks it so a second open is not started
     * while one is running.
     */
    private Subscription cameraSubscription;

    /**
     * Used with the capture-control list to show or hide all three buttons in one call. Hiding
     * uses INVISIBLE, so the layout keeps their space.
     */
    final static ButterKnife.Action<View> showAction = new ButterKnife.Action<View>() {
        @Override
        public void apply(View view, int index) {
            view.setVisibility(View.VISIBLE);
        }
    };

    final static ButterKnife.Action<View> hideAction = new ButterKnife.Action<View>() {
        @Override
        public void apply(View view, int index) {
            view.setVisibility(View.INVISIBLE);
        }
    };


    /**
     * The type is sent both as the extra read in initView and as the request code, so the caller's
     * onActivityResult receives the same number it passed.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("request_code", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }


    @OnClick(R.id.img_back)
    public void back(View view) {
        finish();
    }

    @OnClick(R.id.img_flash)
    public void controlFlash(View view) {
        toggleFlash();
    }

    @Override
    protected void initView() {
        // The window is made translucent before the layout that hosts the SurfaceView preview is
        // inflated.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_camera);
        setStatusBarColor(R.color.black, 66);
        unbinder = ButterKnife.bind(this);
        // The type must be read before setHintBackground, which switches on it. A missing extra
        // gives 0, which matches no case, so the default background stays.
        cameraType = getIntent().getIntExtra("request_code", 0);
        setHintBackground();
    }

    @Override
    protected void initData() {
        // Gallery picking is offered only for driver licenses; onActivityResult handles only those
        // two request codes.
        if (isIdCardMode()) {
            mImgGallery.setVisibility(View.INVISIBLE);
        } else {
            mImgGallery.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    @Override
    protected String getCid() {
        return "c_6e2uktuo";
    }

    /**
     * Maps the type to the cache file name of the compressed output; an unknown type yields null.
     */
    public String getPhotoFileName() {
        String name = null;

        switch (cameraType) {
            case DRIVER_LICENSE_FRONT:
                name = "driver_license_camera_front.jpeg";
                break;
            case DRIVER_LICENSE_BACK:
                name = "driver_license_camera_back.jpeg";
                break;
            case ID_CARD_FRONT:
                name = "id_card_camera_front.jpeg";
                break;
            case ID_CARD_BACK:
                name = "id_card_camera_back.jpeg";
                break;
        }
        return name;
    }

    /**
     * After a camera capture the result code equals the type (1 to 4), while gallery picks in
     * onActivityResult return 5 and 6, which lets the caller tell the two sources apart.
     */
    private int getResultCode() {
        int code = -1;
        switch (cameraType) {
            case DRIVER_LICENSE_FRONT:
                code = 1;
                break;
            case DRIVER_LICENSE_BACK:
                code = 2;
                break;
            case ID_CARD_FRONT:
                code = 3;
                break;
            case ID_CARD_BACK:
                code = 4;
                break;
        }
        return code;
    }

    @OnClick(R.id.img_gallery)
    public void openGallery(View view) {
        // The type doubles as the request code, so onActivityResult knows which side was picked.
        openGalleryPicker(cameraType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or missing data leaves the camera screen open.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            case DRIVER_LICENSE_FRONT:
                // The picked image's path is returned as-is, without the compression applied to
                // captured photos.
                String path = UriPathResolver.getPathFromIntent(this, data);
                returnResult(path, 5);
                break;
            case DRIVER_LICENSE_BACK:
                String backPath = UriPathResolver.getPathFromIntent(this, data);
                returnResult(backPath, 6);
                break;
        }
    }

    @OnClick(R.id.tv_retake_photo)
    public void onClickRetry() {
        // Camera.takePicture stops the preview, so it is restarted here once the capture controls
        // are back.
        resetCaptureUi();
        camera.startPreview();
    }

    @OnClick(R.id.tv_use_photo)
    public void onClickUsePhoto() {
        reportUsePhoto();
        // Writing the bytes and compressing the image run off the main thread. Setting the result
        // and finishing are posted back to the UI thread because they touch the activity.
        TaskExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                final String photoPath = getPhotoFile().getAbsolutePath();
                TaskExecutor.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent data = new Intent();
                        data.putExtra("camera_photo_path", photoPath);
                        setResult(getResultCode(), data);
                        finish();
                    }
                });
            }
        });
    }

    @OnClick(R.id.img_camera)
    public void takePhoto(View view) {
        // capturePicture does nothing until the camera is ready, but the event is reported either
        // way.
        capturePicture();
        reportTakePhoto();
    }

    @Override
    protected void onDestroy() {
        // The camera itself is released in onStop, which runs before onDestroy. Here only a
        // still-pending open is cancelled and the views unbound.
        super.onDestroy();
        if (cameraSubscription != null && !cameraSubscription.isUnsubscribed()) {
            cameraSubscription.unsubscribe();
        }
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is opened on resume unless it is still held or being opened, since onStop
        // always releases it and removes the preview.
        if (camera == null && (cameraSubscription == null || cameraSubscription.isUnsubscribed())) {
            initCameraAsync();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling first makes a still-running open release its own camera instead of delivering
        // it to onCompleted.
        if (cameraSubscription != null && !cameraSubscription.isUnsubscribed()) {
            cameraSubscription.unsubscribe();
        }
        // The preview is detached and removed before the camera is released, so its surface
        // callbacks no longer run against this camera.
        removePreview();
        releaseCamera();
        // restore the capture controls if the photo confirmation was showing
        if (mTvReTakePhoto.getVisibility() == View.VISIBLE) {
            ButterKnife.apply(mTakePhotoControlViews, showAction);
            mRelativeUsePhoto.setVisibility(View.INVISIBLE);
        }

    }

    ///////////////////////////////////////////////////////////////////////////
    // Helper Methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Set type dependent background to the hint layout
     */
    private void setHintBackground() {

        // -1 marks an unknown type and leaves the layout's own background in place.
        int resId = -1;

        switch (cameraType) {
            case DRIVER_LICENSE_FRONT:
                resId = R.mipmap.driver_license_front_pic;
                break;
            case DRIVER_LICENSE_BACK:
                resId = R.mipmap.driver_license_back_pic;
                break;
            case ID_CARD_FRONT:
                resId = R.mipmap.id_card_front_pic;
                break;
            case ID_CARD_BACK:
                resId = R.mipmap.id_card_back_pic;
                break;
        }

        if (resId != -1) {
            mRlHintBackground.setBackgroundResource(resId);
        }
    }

    private boolean isIdCardMode() {
        return ID_CARD_FRONT == cameraType || ID_CARD_BACK == cameraType;
    }

    private void initCameraAsync() {
        openCameraAsync();
    }

    private void openCameraAsync() {
        // Cancels any earlier open so only the newest subscription can deliver a camera to
        // onCompleted.
        if (cameraSubscription != null) {
            cameraSubscription.unsubscribe();
        }
        // The observable emits no items. Success is signalled by onCompleted and failure by
        // onError, both delivered on the main thread, while openCamera itself runs on an io
        // thread.
        cameraSubscription = Observable.create(new Observable.OnSubscribe<Camera>() {
            @Override
            public void call(Subscriber<? super Camera> subscriber) {
                // open camera -- it takes time
                openCamera();
                // If onStop cancelled while the camera was opening, its releaseCamera may have
                // found no camera yet, so the one just opened is released here.
                if (subscriber.isUnsubscribed()) {
                    releaseCamera();
                    return;
                }
                // openCamera swallows exceptions, so a null camera is the only failure signal. The
                // resulting error finishes the activity.
                if (camera == null) {
                    subscriber.onError(new Throwable("Camera init Failed"));
                } else {
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        cameraReady = true;
                        // hide flash if it is not supported
                        if (mImgFlash != null) {
                            // The flash button is shown only when the camera lists FLASH_MODE_ON.
                            if (hasFlashSupport()) {
                                mImgFlash.setVisibility(View.VISIBLE);
                            } else {
                                mImgFlash.setVisibility(View.INVISIBLE);
                            }
                        }
                        // add preview
                        cameraPreview = new CameraPreview(CameraActivity.this);
                        try {
                            // The preview height follows the picture-size ratio. For example, a
                            // 4000x3000 picture gives 1.333, and a preview 1080 px wide is then
                            // measured 1440 px tall. If this fails, the ratio stays 0 and the
                            // preview is measured 0 px tall.
                            Camera.Size size = camera.getParameters().getPictureSize();
                            cameraPreview.setAspectRatioForPreviewSurface((double) size.width / size.height);
                        } catch (Exception e) {
                            Logger.logError(e.toString());
                        }
                        // Attaching the view creates its surface; surfaceCreated then binds the
                        // camera and starts the preview.
                        mFlPreviewParent.addView(cameraPreview);
                    }

                    @Override
                    public void onError(Throwable e) {
                        finish();
                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    private void openCamera() {

        try {
            // Try to open the camera
            camera = Camera.open(0);
            if (camera != null) {

                Camera.Parameters parameters = camera.getParameters();

                // 使用 JPEG 格式
                parameters.setPictureFormat(ImageFormat.JPEG);

                // 设置自动连续对焦
                List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                // Continuous-picture focus is preferred, then auto focus. If neither is supported,
                // the device default remains.
                if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                } else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }

                // 选择拍照的时候分辨率
                CameraSizeUtils.applyBestPictureSize(CameraActivity.this, parameters, 0);
                // 选择预览的时候分辨率
                CameraSizeUtils.applyBestPreviewSize(CameraActivity.this, parameters, 0);

                // The size helpers' choices are applied first and the parameters are re-read, so
                // zoom and flash are set on values the camera accepted.
                camera.setParameters(parameters);

                parameters = camera.getParameters();

                // Set Zoom Level
                parameters.setZoom(0);

                // Apply the current flash mode if the device supports it
                List<String> supportedFlashModes = camera.getParameters().getSupportedFlashModes();
                // flashMode survives a camera reopen, so the user's last choice is applied here. A
                // mode the device does not list is left unset.
                if (supportedFlashModes != null) {
                    if (flashMode == 1 && supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                        // Set Flash Mode
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    } else if (flashMode == 2 && supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                        // Set Flash Mode
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }
                }

                // Set Camera Param
                camera.setParameters(parameters);
            }

        } catch (Exception e) {
            Logger.logError("Open Camera failed --- " + e.toString());
        }
    }


    /**
     * True only when the camera lists FLASH_MODE_ON; a null camera or a failed query gives false.
     */
    private boolean hasFlashSupport() {

        boolean hasSupport = false;

        if (camera != null) {
            List<String> supportedFlashModes = null;
            try {
                supportedFlashModes = camera.getParameters().getSupportedFlashModes();
            } catch (Exception e) {
                Logger.logError(e.toString());
            }
            if (supportedFlashModes != null && !supportedFlashModes.isEmpty() && supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                hasSupport = true;
            }
        }

        return hasSupport;
    }

    /**
     * Synchronized because it runs on the main thread from onStop and on the io thread from a
     * cancelled open. camera is nulled in finally, so a release that throws still marks the camera
     * gone.
     */
    private synchronized void releaseCamera() {
        if (camera != null) {
            cameraReady = false;
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                camera = null;
            }
        }
    }

    private void removePreview() {
        // Callbacks are detached before the view is removed, so removing it triggers no surface
        // callback into this activity.
        if (cameraPreview != null) {
            cameraPreview.detachCallback();
            final CameraPreview preview = cameraPreview;
            cameraPreview = null;
            mFlPreviewParent.removeView(preview);
        }
    }

    /**
     * Inner class, so it always uses the activity's current camera field. Its height is measured
     * as its width times the ratio set after the camera opens.
     */
    public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

        private SurfaceHolder holder;
        private double aspectRatio;

        public CameraPreview(Context context) {
            super(context);
            holder = getHolder();
            holder.addCallback(CameraPreview.this);
        }

        public void detachCallback() {
            holder.removeCallback(this);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            final int width = getMeasuredWidth();
            // The ratio stays 0 until setAspectRatioForPreviewSurface is called, giving a height
            // of 0.
            final int height = (int) (width * aspectRatio);
            setMeasuredDimension(width, height);
        }

        public void setAspectRatioForPreviewSurface(double ratio) {
            aspectRatio = ratio;
            // requestLayout makes the new ratio take effect on the next measure.
            requestLayout();
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                // Errors, including a camera that is null or already released, are only logged.
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (Exception e) {
                Logger.logError(e.toString());
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Without a surface there is nothing to bind.
            if (this.holder.getSurface() == null) {
                return;
            }
            try {
                // Stopping may fail when no preview is running; that failure is ignored so the
                // rebind below still happens.
                camera.stopPreview();
            } catch (Exception ex) {

            }
            try {
                // The display is rotated by 90 degrees, then the preview is rebound to the changed
                // surface and restarted.
                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(this.holder);
                camera.startPreview();
            } catch (Exception ex) {
                Logger.logError(ex.toString());
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }
    }

    /**
     * ui recover after clicking the capture button
     */
    private void resetCaptureUi() {

        // Undoes pictureCallback's changes: the controls are shown, the confirmation is hidden,
        // and the gallery button returns only outside ID-card mode.
        ButterKnife.apply(mTakePhotoControlViews, showAction);

        mRelativeUsePhoto.setVisibility(View.INVISIBLE);

        if (!isIdCardMode()) {
            mImgGallery.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on a background thread from onClickUsePhoto. The raw JPEG is first written to a fixed
     * cache file, then compressed into the type-specific file whose path is returned.
     */
    private File getPhotoFile() {
        final File pictureFile = saveOriginalPicture();
        return copyToCameraDir(pictureFile);
    }

    private File saveOriginalPicture() {
        File pictureFile = FileUtils2.createCacheImageFile(this, "origin_pic.jpeg");
        FileUtils2.writeBytes(pictureFile, pictureData);
        return pictureFile;
    }

    private File copyToCameraDir(File file) {
        final File dir = FileUtils2.createCacheImageFile(this, getPhotoFileName());
        DisplayUtils.compressImage(file, dir);
        return dir;
    }


    /**
     * Receives the JPEG data with the preview stopped, then switches the screen from the capture
     * controls to the retake/use pair.
     */
    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] bytes, Camera camera) {
            pictureData = bytes;
            ButterKnife.apply(mTakePhotoControlViews, hideAction);
            mImgGallery.setVisibility(View.INVISIBLE);
            mRelativeUsePhoto.setVisibility(View.VISIBLE);
        }
    };

    private void capturePicture() {
        // Shutter and raw callbacks are null, so only the JPEG callback fires. A call made before
        // the camera is ready is ignored.
        if (cameraReady) {
            try {
                camera.takePicture(null, null, pictureCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Flips between on (1) and off (2) and updates both the icon and the camera. The mode is kept
     * in flashMode, so openCamera applies it again after a reopen.
     */
    private void toggleFlash() {
        if (cameraReady) {
            try {
                Camera.Parameters params = camera.getParameters();
                // Toggle flash mode
                flashMode = (flashMode == 1 ? 2 : 1);
                switch (flashMode) {
                    case 1:
                        mImgFlash.setImageDrawable(getResources().getDrawable(R.mipmap.flash));
                        flashMode = 1;
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                        break;
                    case 2:
                        mImgFlash.setImageDrawable(getResources().getDrawable(R.mipmap.no_flash));
                        flashMode = 2;
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        break;
                }
                // Set Flash Param
                camera.setParameters(params);
            } catch (Exception e) {
                Logger.logError(e.toString());
            }
        }
    }


    /**
     * The type is passed as the request code, and results come back to onActivityResult.
     */
    private void openGalleryPicker(int v) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, v);
    }

    /**
     * Used for gallery picks only; captured photos go through onClickUsePhoto with getResultCode
     * instead.
     */
    private void returnResult(String imagePath, int resultCode) {
        Intent intent = new Intent();
        intent.putExtra("camera_photo_path", imagePath);
        setResult(resultCode, intent);
        finish();
    }

    /**
     * Statistics value for each type. An unknown type gives null, which makes reportEvent skip the
     * event.
     */
    private String getLicenseType() {
        String type = null;

        switch (cameraType) {
            case DRIVER_LICENSE_FRONT:
                type = "1003";
                break;
            case DRIVER_LICENSE_BACK:
                type = "1004";
                break;
            case ID_CARD_FRONT:
                type = "1001";
                break;
            case ID_CARD_BACK:
                type = "1002";
        }
        return type;
    }

    /**
     * 埋点相关
     */
    private void reportTakePhoto() {
        reportEvent("b_hrrvtbrq");
    }

    private void reportUsePhoto() {
        reportEvent("b_j8x4qkf5");
    }

    /**
     * Capture and use events carry the same type-dependent payload and page id.
     */
    private void reportEvent(String category) {
        final String licenseType = getLicenseType();

        if (TextUtils.isEmpty(licenseType)) {
            return;
        }
        Map<String, Object> valueMap = buildCustomParams(licenseType);
        StatisticsReporter.reportModelView(this, category, valueMap, "c_6e2uktuo");
    }

    /**
     * 构建埋点参数
     *
     * @param type 什么类型的图片
     */
    private Map<String, Object> buildCustomParams(String type) {
        // The type is wrapped in a JSON object stored under the "custom" key. If the put fails,
        // the map is still sent with an empty object.
        Map<String, Object> valueMap = new HashMap<>();
        JSONObject customObject = new JSONObject();
        try {
            customObject.put("license_shot", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        valueMap.put("custom", customObject);
        return valueMap;
    }
}
