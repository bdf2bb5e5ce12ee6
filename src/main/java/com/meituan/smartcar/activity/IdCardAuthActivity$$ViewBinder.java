/*
 * Binds the identity-card screen's layout views into the activity's package-visible fields, and
 * later clears them. bind() builds an InnerUnbinder. Its constructor looks up every view by
 * resource id through the Finder and assigns it to the matching field on the target. The returned
 * Unbinder later sets those same fields back to null. Every lookup is required, so a view that is
 * absent from the layout or has the wrong type fails the bind instead of leaving a null field.
 */
package com.meituan.smartcar.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

/**
 * The type bound lets the field assignments compile for IdCardAuthActivity or any subclass of it
 * used as the target.
 */
public class IdCardAuthActivity$$ViewBinder<T extends com.meituan.smartcar.activity.IdCardAuthActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // All binding happens inside the constructor, so the Unbinder handed back already has every
    // field filled.
    return new InnerUnbinder<T>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.meituan.smartcar.activity.IdCardAuthActivity> implements Unbinder {
    /**
     * Kept only so unbind knows which object to clear; it is set to null at the end of unbind to
     * mark the bindings as spent.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted text names the field in the error raised when the lookup fails. The ids and
      // field names here must stay in step with the @BindView annotations on the activity.
      target.mLinearLayout = finder.findRequiredViewAsType(source, R.id.ll_image_back, "field 'mLinearLayout'", LinearLayout.class);
      target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
      target.mIvRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
      target.mTvRight = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
      target.mRlToolbar = finder.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'mRlToolbar'", RelativeLayout.class);
      target.mIvStep2Left = finder.findRequiredViewAsType(source, R.id.iv_step2_left, "field 'mIvStep2Left'", ImageView.class);
      target.mIvStep2Right = finder.findRequiredViewAsType(source, R.id.iv_step2_right, "field 'mIvStep2Right'", ImageView.class);
      target.mIvIdCardFront = finder.findRequiredViewAsType(source, R.id.iv_id_card_front, "field 'mIvIdCardFront'", ImageView.class);
      target.mIvIdCardBack = finder.findRequiredViewAsType(source, R.id.iv_id_card_back, "field 'mIvIdCardBack'", ImageView.class);
      target.mTvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
      target.mEtName = finder.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
      target.mTvIdCardNumber = finder.findRequiredViewAsType(source, R.id.tv_id_card_number, "field 'mTvIdCardNumber'", TextView.class);
      target.mEtIdCardNumber = finder.findRequiredViewAsType(source, R.id.et_id_card_number, "field 'mEtIdCardNumber'", EditText.class);
      target.mTvValidity = finder.findRequiredViewAsType(source, R.id.tv_validity, "field 'mTvValidity'", TextView.class);
      target.mEtStartTime = finder.findRequiredViewAsType(source, R.id.et_start_time, "field 'mEtStartTime'", EditText.class);
      target.mEtEndTime = finder.findRequiredViewAsType(source, R.id.et_end_time, "field 'mEtEndTime'", EditText.class);
      target.mDriverProtocol = finder.findRequiredViewAsType(source, R.id.driver_protocol, "field 'mDriverProtocol'", TextView.class);
      target.mBtnSubmit = finder.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call throws, because the first call left target null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling each field drops the activity's references to its views once the screen is torn
      // down.
      target.mLinearLayout = null;
      target.mTvTitle = null;
      target.mIvRight = null;
      target.mTvRight = null;
      target.mRlToolbar = null;
      target.mIvStep2Left = null;
      target.mIvStep2Right = null;
      target.mIvIdCardFront = null;
      target.mIvIdCardBack = null;
      target.mTvName = null;
      target.mEtName = null;
      target.mTvIdCardNumber = null;
      target.mEtIdCardNumber = null;
      target.mTvValidity = null;
      target.mEtStartTime = null;
      target.mEtEndTime = null;
      target.mDriverProtocol = null;
      target.mBtnSubmit = null;

      this.target = null;
    }
  }
}
