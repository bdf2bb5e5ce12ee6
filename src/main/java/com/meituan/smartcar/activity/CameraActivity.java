/*
 * Full-screen back-camera capture screen that returns a photo path to the activity that started
 * it. The integer request code passed to start (1 to 4) picks the hint background, whether the
 * gallery button shows, the analytics code, the saved file name and the result code. Each onResume
 * opens and configures the camera on an RxJava io thread and then attaches a CameraPreview on the
 * main thread; onStop and retake tear the preview down and release the camera. A capture stores
 * the JPEG bytes and switches to a review panel; "use photo" saves and shrinks the image on a
 * worker thread before setting the result and finishing. For codes 1 and 2, a picked gallery image
 * is returned instead.
 */
package com.meituan.smartcar.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.text.TextUtils;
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

import com.garsanex.braretix.image.ImageFileResolver;
import com.garsanex.utils.Logger;
import com.quavero.mtchx.R;
import com.meituan.smartcar.business.CameraLogic;
import com.meituan.smartcar.utils.BuriedPointUtils;
import com.meituan.smartcar.utils.CameraUtils;
import com.meituan.smartcar.utils.DisplayUtils;
import com.meituan.smartcar.utils.FileUtils;
import com.meituan.smartcar.view.CameraPreview;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CameraActivity extends MTBaseActivity<CameraLogic> {

    /**
     * Fixed name, so each saved full-size capture replaces the previous one.
     */
    private static final String ORIGIN_PICTURE_NAME = "origin_pic.jpeg";
    private static final String VAL_CID = "c_6e2uktuo";
    private static final String REQUEST_CODE = "request_code";

    private static final int FLASHLIGHT_ON = 1;
    private static final int FLASHLIGHT_OFF = 2;

    /**
     * Outlives camera reopening: createCameraInstance reapplies this state, so a flash toggled
     * before a retake stays in effect.
     */
    private int mFlashLightStatus = FLASHLIGHT_OFF;
    private Unbinder mUnBinder;

    @BindView(R.id.fl_preview_parent)
    FrameLayout mFlPreviewParent;
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.img_flash)
    ImageView mImgFlash;
    @BindView(R.id.img_camera)
    ImageView mImgCamera;
    @BindView(R.id.img_gallery)
    ImageView mImgGallery;
    @BindView(R.id.tv_retake_photo)
    TextView mTvReTakePhoto;
    @BindView(R.id.tv_use_photo)
    TextView mTvUsePhoto;
    @BindView(R.id.relative_use_photo)
    RelativeLayout mRelativeUsePhoto;
    @BindView(R.id.rl_hint_background)
    RelativeLayout mRlHintBackground;
    /**
     * Back, flash and capture buttons; they are hidden together while a taken photo is under
     * review and shown again for a new shot.
     */
    @BindViews({R.id.img_back, R.id.img_flash, R.id.img_camera})
    List<View> mTakePhotoControlViews;

    // UI Handle
    private CameraPreview mCameraPreview;
    // Camera Data
    private Camera mCamera;
    /**
     * True only after the camera has opened and its preview is attached, and until a picture is
     * taken or the camera is released; flash toggling and capture do nothing while it is false.
     */
    private boolean mCameraPrepared;
    private Subscription mCameraSubscription;
    /**
     * JPEG bytes from the last capture; saveOriginPicture writes them to disk.
     */
    private byte[] mPhotoData;

    private int mRequestCode;

    /**
     * The same request code goes into the intent extra, which drives this screen's behaviour, and
     * into startActivityForResult, so the caller gets it back in onActivityResult.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(REQUEST_CODE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initView() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_camera);
        mUnBinder = ButterKnife.bind(CameraActivity.this);
        // Without the extra the code is 0: no hint background, a visible gallery button, no
        // analytics event, and a result code of -1.
        mRequestCode = getIntent().getIntExtra(REQUEST_CODE, 0);
        initHintView();
    }

    private void initHintView() {
        // -1 is the no-match marker; for any code outside 1 to 4 the background is left as it is.
        int backGroundRes = -1;
        switch (mRequestCode) {
            case 1:
                backGroundRes = R.mipmap.driver_license_front_pic;
                break;
            case 2:
                backGroundRes = R.mipmap.driver_license_back_pic;
                break;
            case 3:
                backGroundRes = R.mipmap.id_card_front_pic;
                break;
            case 4:
                backGroundRes = R.mipmap.id_card_back_pic;
                break;
        }

        if (backGroundRes != -1) {
            mRlHintBackground.setBackgroundResource(backGroundRes);
        }
    }

    @Override
    protected void initData() {
        // The gallery button is hidden for codes 3 and 4, so only the other codes can reach the
        // picker through it.
        if (isAuthIdCard()) {
            mImgGallery.setVisibility(View.INVISIBLE);
        } else {
            mImgGallery.setVisibility(View.VISIBLE);
        }
    }

    private boolean isAuthIdCard() {
        return 3 == mRequestCode
                || 4 == mRequestCode;
    }

    @Override
    public CameraLogic getLogic() {
        return null;
    }

    @Override
    protected Activity getSubActivityInstance() {
        return this;
    }

    @Override
    protected String getBuriedPointPageName() {
        return VAL_CID;
    }

    @Override
    protected void onResume() {
        super.onResume();
        initCamera();
    }

    private void initCamera() {
        initCameraAndPreview();
    }

    private void initCameraAndPreview() {
        // Cancels an open request still in flight from an earlier onResume or retake before
        // starting a new one.
        if (mCameraSubscription != null) {
            mCameraSubscription.unsubscribe();
        }

        mCameraSubscription = Observable.create(new Observable.OnSubscribe<Camera>() {
            @Override
            public void call(Subscriber<? super Camera> subscriber) {
                // Uses the same monitor as the synchronized releaseCameraInstance, so opening and
                // releasing never overlap. If the subscription was cancelled while the camera was
                // opening, the camera is released at once instead of being left open with no
                // owner.
                synchronized (CameraActivity.this) {
                    createCameraInstance();
                    if (subscriber.isUnsubscribed()) {
                        releaseCameraInstance();
                        return;
                    }
                }
                // createCameraInstance logs failures instead of throwing, so a null camera here is
                // turned into onError, which finishes the screen.
                if (mCamera == null) {
                    subscriber.onError(new Throwable("Camera init Failed"));
                } else {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        mCameraPrepared = true;
                        if (isCameraLightingEnabled()) {
                            mImgFlash.setVisibility(View.VISIBLE);
                        } else {
                            mImgFlash.setVisibility(View.INVISIBLE);
                        }
                        mCameraPreview = new CameraPreview(CameraActivity.this, mCamera);
                        // The preview surface uses the picture size's shape so the preview framing
                        // matches the saved photo; for example, a 4000x3000 picture size gives a
                        // ratio of 4000/3000 ≈ 1.333.
                        final Camera.Size previewSize = mCamera.getParameters().getPictureSize();
                        final double ratio = (double) previewSize.width / previewSize.height;
                        mCameraPreview.setAspectRatioForPreviewSurface(ratio);
                        mFlPreviewParent.addView(mCameraPreview);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        finish();
                    }

                    @Override
                    public void onNext(Object cameraPreview) {
                    }
                });
    }

    @OnClick(R.id.img_back)
    public void back(View view) {
        finish();
    }

    @OnClick(R.id.img_flash)
    public void controlFlash(View view) {
        toggleFlashLight();
    }

    private void toggleFlashLight() {
        if (mCameraPrepared) {
            final Camera.Parameters parameters = mCamera.getParameters();
            // Flips the state first and then applies it: from OFF it becomes ON, the icon changes
            // to the flash drawable and FLASH_MODE_ON is written to the camera, and the reverse
            // happens from ON.
            mFlashLightStatus = mFlashLightStatus == FLASHLIGHT_ON ? FLASHLIGHT_OFF : FLASHLIGHT_ON;
            switch (mFlashLightStatus) {
                case FLASHLIGHT_ON:
                    mImgFlash.setImageDrawable(getResources().getDrawable(R.mipmap.flash));
                    mFlashLightStatus = FLASHLIGHT_ON;
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    break;
                case FLASHLIGHT_OFF:
                    mImgFlash.setImageDrawable(getResources().getDrawable(R.mipmap.no_flash));
                    mFlashLightStatus = FLASHLIGHT_OFF;
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    break;
            }
            mCamera.setParameters(parameters);
        }
    }

    @OnClick(R.id.img_gallery)
    public void openGallery(View view) {
        openFile(mRequestCode);
    }

    @OnClick(R.id.tv_retake_photo)
    public void onClickRetry() {
        // Goes back to capture mode in this order: restore the controls, detach the old preview,
        // release the camera, then open a fresh camera and preview.
        showTakePictureControlViews();
        removePreview();
        releaseCameraInstance();
        initCamera();
    }

    private void showTakePictureControlViews() {
        ButterKnife.apply(mTakePhotoControlViews, VISIBLE);
        mRelativeUsePhoto.setVisibility(View.INVISIBLE);
        if (!isAuthIdCard()) {
            mImgGallery.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.tv_use_photo)
    public void onClickUsePhoto() {
        // Saving and shrinking the image runs off the main thread; the result is set and the
        // screen finished from that worker thread once the file exists.
        new Thread() {
            @Override
            public void run() {
                File photo = handleAndSavePhoto();
                Intent intent = new Intent();
                intent.putExtra("camera_photo_path", photo.getAbsolutePath());
                setResult(getResultCode(), intent);
                finish();
            }
        }.start();
        addUsePhotoBuriedPoint();
    }

    private void addUsePhotoBuriedPoint() {
        addAuthBuriedPoint("b_j8x4qkf5");
    }

    private void openFile(final int requestCode) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, requestCode);
    }

    @OnClick(R.id.img_camera)
    public void takePhoto(View view) {
        takePicture();
        addTakePhotoBuriedPoint();
    }

    private void addTakePhotoBuriedPoint() {
        addAuthBuriedPoint("b_hrrvtbrq");
    }

    private void addAuthBuriedPoint(String id) {
        // The event is sent only for request codes 1 to 4, the only codes that have an analytics
        // code.
        String licenseShot = getBuriedPointCode();
        if (!TextUtils.isEmpty(licenseShot)) {
            BuriedPointUtils.buryAuthPoint(this, id, VAL_CID, createJsonObject(licenseShot));
        }
    }

    private String getBuriedPointCode() {
        String code = null;
        // Maps each request code to a fixed analytics code string; any other code yields null.
        switch (mRequestCode) {
            case 1:
                code = "1003";
                break;
            case 2:
                code = "1004";
                break;
            case 3:
                code = "1001";
                break;
            case 4:
                code = "1002";
                break;
        }
        return code;
    }

    private JSONObject createJsonObject(String licenseShot) {
        final JSONObject jsonObject = new JSONObject();
        // The only possible failure is caught and logged, so the caller always gets an object,
        // possibly without the key.
        try {
            jsonObject.put("license_shot", licenseShot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private void takePicture() {
        if (mCameraPrepared) {
            // Cleared before the capture so a second tap cannot start another takePicture before
            // the callback runs; retake makes it true again by reopening the camera.
            mCameraPrepared = false;
            mCamera.takePicture(null, null, mPictureCallback);
        }
    }

    private void removePreview() {
        if (mCameraPreview != null) {
            // The preview is released before it is removed from the layout, and the field is
            // cleared first so later calls see that no preview is attached.
            mCameraPreview.release();
            CameraPreview preview = mCameraPreview;
            mCameraPreview = null;
            mFlPreviewParent.removeView(preview);
        }
    }

    /**
     * Errors while stopping or releasing are logged and ignored; the finally block still clears
     * mCamera, so later calls see no camera.
     */
    private synchronized void releaseCameraInstance() {
        if (mCamera != null) {
            mCameraPrepared = false;
            try {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mCamera = null;
            }
        }
    }

    private void createCameraInstance() {
        try {
            // Passes the back-facing constant as the camera id to open. On failure the exception
            // is only logged.
            mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
        } catch (Exception e) {
            Logger.log("Open Camera failed --- " + e.toString());
        }

        if (mCamera != null) {
            Camera.Parameters cameraCameraParameter = mCamera.getParameters();

            cameraCameraParameter.setPictureFormat(ImageFormat.JPEG);
            final List<String> supportedFocusModes = cameraCameraParameter.getSupportedFocusModes();
            // Prefers continuous picture focus, falls back to auto focus, and otherwise keeps the
            // device default.
            if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                cameraCameraParameter.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                cameraCameraParameter.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }

            CameraUtils.setBestPictureSize(this, cameraCameraParameter, 0);
            CameraUtils.setBestPreviewSize(this, cameraCameraParameter, 0);

            mCamera.setParameters(cameraCameraParameter);

            //主要设置camera的变焦距
            final Camera.Parameters parameters = mCamera.getParameters();
            parameters.setZoom(0);

            final List<String> supportedFlashModes = mCamera.getParameters().getSupportedFlashModes();
            // The flash mode list can be null on devices without a flash; then the flash mode is
            // left unchanged and only the zoom reset is applied.
            if (supportedFlashModes != null) {
                if (mFlashLightStatus == FLASHLIGHT_ON && supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                } else if (mFlashLightStatus == FLASHLIGHT_OFF && supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
            }
            mCamera.setParameters(parameters);
        }
    }

    private boolean isCameraLightingEnabled() {
        if (mCamera != null) {
            final Camera.Parameters cameraParameter = mCamera.getParameters();
            final List<String> supportedFlashModes = cameraParameter.getSupportedFlashModes();
            if (supportedFlashModes != null && !supportedFlashModes.isEmpty()) {
                // Only FLASH_MODE_ON matters, because toggleFlashLight only switches between on
                // and off.
                if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                    return true;
                }
            }
        }
        return false;
    }

    Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera cam) {
            // Called after takePicture; it keeps the JPEG bytes and switches from capture controls
            // to the use/retake panel.
            mPhotoData = data;
            ButterKnife.apply(mTakePhotoControlViews, INVISIBLE);
            mImgGallery.setVisibility(View.INVISIBLE);
            mRelativeUsePhoto.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels a pending open so no camera is opened after the screen has stopped, then
        // releases the preview and the camera that onResume will recreate.
        if (mCameraSubscription != null) {
            mCameraSubscription.unsubscribe();
        }
        removePreview();
        releaseCameraInstance();
        // If the screen stopped while a photo was under review, capture controls are restored,
        // because the reopened camera shows a live preview again.
        if (mTvReTakePhoto.getVisibility() == View.VISIBLE) {
            ButterKnife.apply(mTakePhotoControlViews, VISIBLE);
            mRelativeUsePhoto.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only gallery picks for codes 1 and 2 are handled, and they are returned with result
        // codes 5 and 6; cancelled picks and other codes leave the screen open.
        if (resultCode == Activity.RESULT_OK && null != data) {
            switch (requestCode) {
                case 1:
                    backPhotoPath(ImageFileResolver.resolvePath(this, data), 5);
                    break;
                case 2:
                    backPhotoPath(ImageFileResolver.resolvePath(this, data), 6);
                    break;
            }
        }
    }

    private void backPhotoPath(String photoPath, int code) {
        Intent intent = new Intent();
        intent.putExtra("camera_photo_path", photoPath);
        setResult(code, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }

    private int getResultCode() {
        // Codes 1 to 4 come back unchanged as the result code; any other code gives -1.
        int code = -1;
        switch (mRequestCode) {
            case 1:
                code = 1;
                break;
            case 2:
                code = 2;
                break;
            case 3:
                code = 3;
                break;
            case 4:
                code = 4;
                break;
        }
        return code;
    }

    private File handleAndSavePhoto() {
        // Two files are written: the full capture to the fixed origin file, then a smaller copy
        // whose name comes from getPhotoName, and the smaller copy is returned.
        final File originPicture = saveOriginPicture();
        return transformLittlePicture(originPicture);
    }

    private File saveOriginPicture() {
        File originPicture = FileUtils.createImageFile(this, ORIGIN_PICTURE_NAME);
        FileUtils.saveFile(originPicture, mPhotoData);
        return originPicture;
    }

    private File transformLittlePicture(File originPicture) {
        File littlePicture = FileUtils.createImageFile(this, getPhotoName());
        DisplayUtils.transformLittlePicture(originPicture, littlePicture);
        return littlePicture;
    }

    public String getPhotoName() {
        String name = null;
        // Gives each of the codes 1 to 4 its own output file name; any other code gives null.
        switch (mRequestCode) {
            case 1:
                name = "driver_license_camera_front.jpeg";
                break;
            case 2:
                name = "driver_license_camera_back.jpeg";
                break;
            case 3:
                name = "id_card_camera_front.jpeg";
                break;
            case 4:
                name = "id_card_camera_back.jpeg";
                break;
        }
        return name;
    }

    /**
     * Applied to each view in a list by ButterKnife.apply; the index is not used.
     */
    static final ButterKnife.Action<View> VISIBLE = new ButterKnife.Action<View>() {
        @Override
        public void apply(View view, int index) {
            view.setVisibility(View.VISIBLE);
        }
    };

    static final ButterKnife.Action<View> INVISIBLE = new ButterKnife.Action<View>() {
        @Override
        public void apply(View view, int index) {
            view.setVisibility(View.INVISIBLE);
        }
    };

}
