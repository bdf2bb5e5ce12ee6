/*
 * Looks up the ten views an AuthenticationNewActivity needs by resource id, stores them in its
 * package-visible fields, and clears them again later. bind returns an InnerUnbinder whose
 * constructor does every lookup at once, so the activity's layout must already be set on source
 * when bind is called. unbind then nulls the same ten fields and forgets the target, and any later
 * unbind call throws.
 */
package com.quavero.mtchx.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavero.mtchx.R;

public class AuthenticationNewActivity$$ViewBinder<T extends AuthenticationNewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AuthenticationNewActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required: findRequiredViewAsType fails if the id is absent from source, and
     * the quoted field description names the field in that error. The target is kept so unbind can
     * reach the same fields.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mBtnLiveness = finder.findRequiredViewAsType(source, R.id.btn_liveness, "field 'mBtnLiveness'", Button.class);
      target.mBtnManualAudit = finder.findRequiredViewAsType(source, R.id.btn_manual_audit, "field 'mBtnManualAudit'", Button.class);
      target.mRlUpload = finder.findRequiredViewAsType(source, R.id.rl_upload, "field 'mRlUpload'", RelativeLayout.class);
      target.mSdvIdCardPos = finder.findRequiredViewAsType(source, R.id.sdv_id_card_pos, "field 'mSdvIdCardPos'", SimpleDraweeView.class);
      target.mSdvIdCardNeg = finder.findRequiredViewAsType(source, R.id.sdv_id_card_neg, "field 'mSdvIdCardNeg'", SimpleDraweeView.class);
      target.mSdvDriverLicense = finder.findRequiredViewAsType(source, R.id.sdv_driver_license, "field 'mSdvDriverLicense'", SimpleDraweeView.class);
      target.mLlCheck = finder.findRequiredViewAsType(source, R.id.ll_check, "field 'mLlCheck'", LinearLayout.class);
      target.iv_img = finder.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
      target.ll_msg = finder.findRequiredViewAsType(source, R.id.ll_msg, "field 'll_msg'", LinearLayout.class);
      target.tv_msg = finder.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran once, so throwing here stops a double release from
      // passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mBtnLiveness = null;
      target.mBtnManualAudit = null;
      target.mRlUpload = null;
      target.mSdvIdCardPos = null;
      target.mSdvIdCardNeg = null;
      target.mSdvDriverLicense = null;
      target.mLlCheck = null;
      target.iv_img = null;
      target.ll_msg = null;
      target.tv_msg = null;

      // Dropping the reference marks the bindings as cleared and stops the binder from holding the
      // activity.
      this.target = null;
    }
  }
}
