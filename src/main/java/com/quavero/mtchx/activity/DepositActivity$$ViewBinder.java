/*
 * Binds the seven views of DepositActivity's layout to its fields and clears them again. bind
 * hands off to createUnbinder, whose InnerUnbinder looks up each view by id through the Finder in
 * its constructor. It keeps the target so that a later unbind call can null the same fields.
 */
package com.quavero.mtchx.activity;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavero.mtchx.R;

public class DepositActivity$$ViewBinder<T extends DepositActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DepositActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup fails when the id is absent from source; the quoted text names the
      // field in that failure, and the class argument sets the view type assigned to the field.
      target.mIvCertification = finder.findRequiredViewAsType(source, R.id.iv_certification, "field 'mIvCertification'", SimpleDraweeView.class);
      target.mMaskingCertification = finder.findRequiredView(source, R.id.masking_certification, "field 'mMaskingCertification'");
      target.mTvCertification = finder.findRequiredViewAsType(source, R.id.tv_certification, "field 'mTvCertification'", TextView.class);
      target.mIvWork = finder.findRequiredViewAsType(source, R.id.iv_work, "field 'mIvWork'", SimpleDraweeView.class);
      target.mMaskingWork = finder.findRequiredView(source, R.id.masking_work, "field 'mMaskingWork'");
      target.mTvWork = finder.findRequiredViewAsType(source, R.id.tv_work, "field 'mTvWork'", TextView.class);
      target.mBtnSubmit = finder.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mIvCertification = null;
      target.mMaskingCertification = null;
      target.mTvCertification = null;
      target.mIvWork = null;
      target.mMaskingWork = null;
      target.mTvWork = null;
      target.mBtnSubmit = null;

      // Dropping the reference marks the bindings as cleared for the check above and releases the
      // activity.
      this.target = null;
    }
  }
}
