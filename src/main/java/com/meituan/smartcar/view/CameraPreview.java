/*
 * Shows a live camera preview on a SurfaceView and lets the user pinch to zoom it. The constructor
 * registers the view as its holder's callback, so surfaceCreated attaches the camera and starts
 * the preview, and surfaceChanged stops it, rotates it 90 degrees and starts it again. Touches go
 * to a ScaleGestureDetector whose listener moves the camera zoom step by step between 0 and
 * mMaxZoom. onMeasure sets the height to the width times mAspectRatio, the value that
 * setAspectRatioForPreviewSurface stores.
 */
package com.meituan.smartcar.view;

import android.content.Context;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.meituan.smartcar.utils.CameraUtils;

public class CameraPreview extends SurfaceView
        implements SurfaceHolder.Callback {

    private static final int ZOOM_GRANULARITY_CONSTANT = 20;    // 预览图片变焦幅度调整常量，数越大，变焦越细腻
    private final int mMaxZoom;                                 // 预览图片最大的放大倍数
    private final int mZoomGranularity;                         // 预览图片变焦幅度，根据需要适当调整
    private ScaleGestureDetector mScaleGestureDetector;         // 缩放手势识别器
    private Camera mCamera;
    private SurfaceHolder mHolder;
    private double mAspectRatio;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;

        mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        mScaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        mMaxZoom = mCamera.getParameters().getMaxZoom();
        // Each zoom step is one twentieth of the maximum, with a floor of 1. For example, a
        // maxZoom of 60 gives a step of 3, and a maxZoom of 10 gives a step of 1.
        mZoomGranularity = mMaxZoom >= ZOOM_GRANULARITY_CONSTANT ? mMaxZoom / ZOOM_GRANULARITY_CONSTANT : 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Support is checked again on every touch. Returning true for every event, even when zoom
        // is off, keeps this view receiving the whole gesture stream.
        if (mCamera != null && mCamera.getParameters().isZoomSupported())
            mScaleGestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception ignored) {
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // empty
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // With no surface there is nothing to attach the preview to, so the restart is skipped.
        if (mHolder.getSurface() == null) {
            return;
        }
        try {
            // stopPreview can fail if the preview never started, and the exception is swallowed so
            // the restart below still runs.
            mCamera.stopPreview();
        } catch (Exception ignored) {
        }
        // 设置图片 90 度后竖屏
        mCamera.setDisplayOrientation(90);
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        // For example, a width of 1080 with a ratio of 1.333 gives a height of 1440. Until a ratio
        // is set, mAspectRatio is 0 and the height measures 0.
        int height = (int) (width * mAspectRatio);

        setMeasuredDimension(width, height);
    }

    public void setAspectRatioForPreviewSurface(double ratio) {
        mAspectRatio = ratio;
        requestLayout();
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Starts at 1 whatever zoom the camera actually has, so the first pinch counts from 1.
         */
        private int mCurrentZoom = 1;

        ScaleListener() {
            super();
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            final Camera.Parameters mParameters = mCamera.getParameters();
            float factor = detector.getScaleFactor();
            if (factor > 1) {
                // Spreading fingers adds the step that CameraUtils derives from the factor and
                // mZoomGranularity, capped at mMaxZoom, and pushes the new zoom to the camera.
                mCurrentZoom = Math.min(mCurrentZoom + CameraUtils.getZoomGranularity(factor, mZoomGranularity), mMaxZoom);
                mParameters.setZoom(mCurrentZoom);
                mCamera.setParameters(mParameters);
            } else if (factor < 1) {
                // Pinching in subtracts the same kind of step and never goes below 0. A factor of
                // exactly 1 leaves the zoom unchanged.
                mCurrentZoom = Math.max(0, mCurrentZoom - CameraUtils.getZoomGranularity(factor, mZoomGranularity));
                mParameters.setZoom(mCurrentZoom);
                mCamera.setParameters(mParameters);
            }
            return true;
        }
    }

    /**
     * Only unhooks the surface callbacks. Stopping and releasing the Camera is left to whoever
     * owns it.
     */
    public void release() {
        mHolder.removeCallback(this);
    }
}
