/*
 * Connects a CameraActivity to its inflated layout. The constructor looks up each view by id in
 * source, casts it, stores it in the activity's package-visible fields and attaches click
 * listeners that call the activity's handlers. Each lookup is required, so a missing or wrongly
 * typed view makes binding fail with an exception. The clickable views are also kept here, so
 * unbind can clear their listeners after nulling the activity's fields. Unbind works once; a
 * second call throws.
 */
package com.meituan.smartcar.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;

public class CameraActivity_ViewBinding<T extends CameraActivity> implements Unbinder {
    /**
     * Cleared by unbind; null marks the binding as already released.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the listener from each clickable view.
     */
    private View viewImgBack;

    private View viewImgFlash;

    private View viewImgCamera;

    private View viewImgGallery;

    private View viewTvRetakePhoto;

    private View viewTvUsePhoto;

    public CameraActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mFlPreviewParent = Utils.findRequiredViewAsType(source, R.id.fl_preview_parent, "field 'mFlPreviewParent'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'back'");
        target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
        viewImgBack = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession after one was
        // handled, so a quick double tap does not run a handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_flash, "field 'mImgFlash' and method 'controlFlash'");
        target.mImgFlash = Utils.castView(view, R.id.img_flash, "field 'mImgFlash'", ImageView.class);
        viewImgFlash = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.controlFlash(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_camera, "field 'mImgCamera' and method 'takePhoto'");
        target.mImgCamera = Utils.castView(view, R.id.img_camera, "field 'mImgCamera'", ImageView.class);
        viewImgCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.takePhoto(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_gallery, "field 'mImgGallery' and method 'openGallery'");
        target.mImgGallery = Utils.castView(view, R.id.img_gallery, "field 'mImgGallery'", ImageView.class);
        viewImgGallery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openGallery(v);
            }
        });
        // The retake and use handlers take no View argument, so the clicked view is not passed on.
        view = Utils.findRequiredView(source, R.id.tv_retake_photo, "field 'mTvReTakePhoto' and method 'onClickRetry'");
        target.mTvReTakePhoto = Utils.castView(view, R.id.tv_retake_photo, "field 'mTvReTakePhoto'", TextView.class);
        viewTvRetakePhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRetry();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_use_photo, "field 'mTvUsePhoto' and method 'onClickUsePhoto'");
        target.mTvUsePhoto = Utils.castView(view, R.id.tv_use_photo, "field 'mTvUsePhoto'", TextView.class);
        viewTvUsePhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickUsePhoto();
            }
        });
        target.mRelativeUsePhoto = Utils.findRequiredViewAsType(source, R.id.relative_use_photo, "field 'mRelativeUsePhoto'", RelativeLayout.class);
        target.mRlHintBackground = Utils.findRequiredViewAsType(source, R.id.rl_hint_background, "field 'mRlHintBackground'", RelativeLayout.class);
        // The three capture controls are looked up again and grouped so the activity can show or
        // hide them together.
        target.mTakePhotoControlViews = Utils.listOf(
                Utils.findRequiredView(source, R.id.img_back, "field 'mTakePhotoControlViews'"),
                Utils.findRequiredView(source, R.id.img_flash, "field 'mTakePhotoControlViews'"),
                Utils.findRequiredView(source, R.id.img_camera, "field 'mTakePhotoControlViews'"));
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this, any use of these fields in the activity sees null.
        target.mFlPreviewParent = null;
        target.mImgBack = null;
        target.mImgFlash = null;
        target.mImgCamera = null;
        target.mImgGallery = null;
        target.mTvReTakePhoto = null;
        target.mTvUsePhoto = null;
        target.mRelativeUsePhoto = null;
        target.mRlHintBackground = null;
        target.mTakePhotoControlViews = null;

        // Removing the listeners drops their references back to the activity.
        viewImgBack.setOnClickListener(null);
        viewImgBack = null;
        viewImgFlash.setOnClickListener(null);
        viewImgFlash = null;
        viewImgCamera.setOnClickListener(null);
        viewImgCamera = null;
        viewImgGallery.setOnClickListener(null);
        viewImgGallery = null;
        viewTvRetakePhoto.setOnClickListener(null);
        viewTvRetakePhoto = null;
        viewTvUsePhoto.setOnClickListener(null);
        viewTvUsePhoto = null;

        this.target = null;
    }
}
