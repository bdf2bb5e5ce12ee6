/*
 * Binds the views of a photo-taking screen to fields of the target activity, and routes taps on
 * seven of those views to the target's single onClick(View). The constructor runs once against the
 * inflated view hierarchy, which must contain every listed id. It fills the target's fields, keeps
 * a private reference to each clickable view and installs one debounced listener per view.
 * unbind() reverses this: it clears the target's fields, detaches every listener it installed and
 * drops the target, so it can run only once. Because all seven listeners call the same onClick,
 * the activity tells the sources apart by the clicked view.
 */
package com.meituan.smartcar.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;
import com.meituan.smartcar.ui.view.PictureDisplayLayout;
import com.meituan.smartcar.ui.view.RoundAngleImageView;

public class TakePhotoUseCarActivity_ViewBinding<T extends TakePhotoUseCarActivity> implements Unbinder {
    protected T target;

    /**
     * Held here, not only on the target, so unbind() can still reach the view to remove its
     * listener after the target's fields are nulled.
     */
    private View submitView;

    private View otherTextView;

    private View skipView;

    private View leftImageClickView;

    private View rightImageClickView;

    private View backImageClickView;

    /**
     * This and the three views before it are bound only for clicks and have no target field, so
     * this reference is the only handle unbind() has on each of them.
     */
    private View imageBackClickView;

    /**
     * Looks up each view by id from source, the root of the inflated layout. The quoted
     * description strings name the field or method for the error Butter Knife raises when a view
     * is missing or has the wrong type.
     */
    public TakePhotoUseCarActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", RoundAngleImageView.class);
        target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", RoundAngleImageView.class);
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", RoundAngleImageView.class);
        target.mGridImageView = Utils.findRequiredViewAsType(source, R.id.gridImageView, "field 'mGridImageView'", PictureDisplayLayout.class);
        target.mTvPhotoNumber = Utils.findRequiredViewAsType(source, R.id.tv_photo_number, "field 'mTvPhotoNumber'", TextView.class);
        // The lookup and the cast are separate steps because the same view both fills mBtnSubmit
        // and receives a click listener.
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
        target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
        submitView = view;
        // The debouncing base class lets a quick repeated tap through only once, so one tap does
        // not reach onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // Although this is a text field, taps on it also go to target.onClick, which has to
        // recognise it by its id.
        view = Utils.findRequiredView(source, R.id.et_other_text, "field 'mEditOtherText' and method 'onClick'");
        target.mEditOtherText = Utils.castView(view, R.id.et_other_text, "field 'mEditOtherText'", EditText.class);
        otherTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_skip, "field 'mLLSkip' and method 'onClick'");
        target.mLLSkip = Utils.castView(view, R.id.ll_skip, "field 'mLLSkip'", LinearLayout.class);
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.mRlLeft = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'mRlLeft'", RelativeLayout.class);
        target.mRlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'mRlRight'", RelativeLayout.class);
        target.mRlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
        target.mLlLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'mLlLeft'", LinearLayout.class);
        target.mLlRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'mLlRight'", LinearLayout.class);
        target.mLlBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'mLlBack'", LinearLayout.class);
        target.mProLeft = Utils.findRequiredViewAsType(source, R.id.pro_left, "field 'mProLeft'", ProgressBar.class);
        target.mProRight = Utils.findRequiredViewAsType(source, R.id.pro_right, "field 'mProRight'", ProgressBar.class);
        target.mProBack = Utils.findRequiredViewAsType(source, R.id.pro_back, "field 'mProBack'", ProgressBar.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
        target.mLlPhoto = Utils.findRequiredViewAsType(source, R.id.ll_photo, "field 'mLlPhoto'", LinearLayout.class);
        target.mIvLeftSample = Utils.findRequiredViewAsType(source, R.id.iv_left_sample, "field 'mIvLeftSample'", ImageView.class);
        target.mIvRightSample = Utils.findRequiredViewAsType(source, R.id.iv_right_sample, "field 'mIvRightSample'", ImageView.class);
        target.mIvBackSample = Utils.findRequiredViewAsType(source, R.id.iv_back_sample, "field 'mIvBackSample'", ImageView.class);

        // These four views are looked up only to attach clicks, so a missing id fails the binding
        // even though no field depends on it.
        view = Utils.findRequiredView(source, R.id.rl_iv_left, "method 'onClick'");
        leftImageClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_iv_right, "method 'onClick'");
        rightImageClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_iv_back, "method 'onClick'");
        backImageClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_image_back, "method 'onClick'");
        imageBackClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Throws if called a second time, because target is set to null at the end of the first call.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvLeft = null;
        target.mIvRight = null;
        target.mIvBack = null;
        target.mGridImageView = null;
        target.mTvPhotoNumber = null;
        target.mBtnSubmit = null;
        target.mEditOtherText = null;
        target.mLLSkip = null;
        target.mRlLeft = null;
        target.mRlRight = null;
        target.mRlBack = null;
        target.mLlLeft = null;
        target.mLlRight = null;
        target.mLlBack = null;
        target.mProLeft = null;
        target.mProRight = null;
        target.mProBack = null;
        target.mScrollView = null;
        target.mLlPhoto = null;
        target.mIvLeftSample = null;
        target.mIvRightSample = null;
        target.mIvBackSample = null;

        // The anonymous listeners capture target, so removing them stops the views from keeping
        // the activity reachable after unbinding.
        submitView.setOnClickListener(null);
        submitView = null;
        otherTextView.setOnClickListener(null);
        otherTextView = null;
        skipView.setOnClickListener(null);
        skipView = null;
        leftImageClickView.setOnClickListener(null);
        leftImageClickView = null;
        rightImageClickView.setOnClickListener(null);
        rightImageClickView = null;
        backImageClickView.setOnClickListener(null);
        backImageClickView = null;
        imageBackClickView.setOnClickListener(null);
        imageBackClickView = null;

        this.target = null;
    }
}
