/*
 * Connects CameraActivity's view fields and click handlers to the views of its inflated layout,
 * and later disconnects them. bind only creates an InnerUnbinder, and that constructor does all
 * the work: each view is looked up by id in source, cast into the matching field of the activity,
 * and the clickable ones get listeners that call back into the activity. The clickable views are
 * also kept on the unbinder, so unbind can detach their listeners, null every bound field and then
 * refuse a second call.
 */
package com.meituan.smartcar.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

/**
 * bind does every lookup right away, so the activity's content view must already be set when it
 * runs.
 */
public class CameraActivity$$ViewBinder<T extends com.meituan.smartcar.activity.CameraActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.meituan.smartcar.activity.CameraActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null as the marker that bindings were
     * already cleared.
     */
    protected T target;

    /**
     * Kept apart from the activity's fields so unbind can still reach each clicked view and clear
     * its listener after the activity fields have been nulled.
     */
    private View mBackView;
    private View mFlashView;
    private View mCameraView;
    private View mGalleryView;
    private View mRetakeView;
    private View mUsePhotoView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup fails with an exception when the id is missing from the layout, so a
      // layout without one of these ids cannot be bound.
      target.mFlPreviewParent = finder.findRequiredViewAsType(source, R.id.fl_preview_parent, "field 'mFlPreviewParent'", FrameLayout.class);
      view = finder.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'back'");
      target.mImgBack = finder.castView(view, R.id.img_back, "field 'mImgBack'");
      mBackView = view;
      // The debouncing listener drops repeated clicks that arrive before the previous click has
      // been handled, so a double tap reaches back only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.back(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.img_flash, "field 'mImgFlash' and method 'controlFlash'");
      target.mImgFlash = finder.castView(view, R.id.img_flash, "field 'mImgFlash'");
      mFlashView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.controlFlash(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.img_camera, "field 'mImgCamera' and method 'takePhoto'");
      target.mImgCamera = finder.castView(view, R.id.img_camera, "field 'mImgCamera'");
      mCameraView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.takePhoto(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.img_gallery, "field 'mImgGallery' and method 'openGallery'");
      target.mImgGallery = finder.castView(view, R.id.img_gallery, "field 'mImgGallery'");
      mGalleryView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.openGallery(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_retake_photo, "field 'mTvReTakePhoto' and method 'onClickRetry'");
      target.mTvReTakePhoto = finder.castView(view, R.id.tv_retake_photo, "field 'mTvReTakePhoto'");
      mRetakeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          // onClickRetry takes no argument, so the clicked view is not passed on.
          target.onClickRetry();
        }
      });
      view = finder.findRequiredView(source, R.id.tv_use_photo, "field 'mTvUsePhoto' and method 'onClickUsePhoto'");
      target.mTvUsePhoto = finder.castView(view, R.id.tv_use_photo, "field 'mTvUsePhoto'");
      mUsePhotoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClickUsePhoto();
        }
      });
      target.mRelativeUsePhoto = finder.findRequiredViewAsType(source, R.id.relative_use_photo, "field 'mRelativeUsePhoto'", RelativeLayout.class);
      target.mRlHintBackground = finder.findRequiredViewAsType(source, R.id.rl_hint_background, "field 'mRlHintBackground'", RelativeLayout.class);
      // These are the same three views already bound to mImgBack, mImgFlash and mImgCamera,
      // gathered into one list so the activity can show or hide them together.
      target.mTakePhotoControlViews = Utils.listOf(
          finder.findRequiredView(source, R.id.img_back, "field 'mTakePhotoControlViews'"),
          finder.findRequiredView(source, R.id.img_flash, "field 'mTakePhotoControlViews'"),
          finder.findRequiredView(source, R.id.img_camera, "field 'mTakePhotoControlViews'"));
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind twice throws here rather than clearing fields that are already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

      // Clearing each listener drops the anonymous listener objects, which hold a reference to the
      // activity.
      mBackView.setOnClickListener(null);
      mBackView = null;
      mFlashView.setOnClickListener(null);
      mFlashView = null;
      mCameraView.setOnClickListener(null);
      mCameraView = null;
      mGalleryView.setOnClickListener(null);
      mGalleryView = null;
      mRetakeView.setOnClickListener(null);
      mRetakeView = null;
      mUsePhotoView.setOnClickListener(null);
      mUsePhotoView = null;

      this.target = null;
    }
  }
}
