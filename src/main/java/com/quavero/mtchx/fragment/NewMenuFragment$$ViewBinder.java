/*
 * Binds the menu fragment's fifteen view fields to views found by id in a given source, and clears
 * them again later. bind creates an InnerUnbinder. Its constructor looks up each view and assigns
 * it to the target's field. The returned Unbinder holds the target until unbind nulls those same
 * fields and drops its reference, so a second unbind call fails.
 */
package com.quavero.mtchx.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavero.mtchx.R;

public class NewMenuFragment$$ViewBinder<T extends com.quavero.mtchx.fragment.NewMenuFragment>
        implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned Unbinder is the only link back to target, so the caller must keep it in order
    // to clear the fields later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.quavero.mtchx.fragment.NewMenuFragment>
          implements Unbinder {
    /**
     * Non-null from construction until unbind. Null afterwards marks the bindings as cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: if the source has no view with the id, or the view is not of the
      // given class, the finder throws. The quoted text names the field in that error.
      target.mIvMyPortrait = finder.findRequiredViewAsType(source, R.id.iv_my_portrait, "field 'mIvMyPortrait'", SimpleDraweeView.class);
      target.mTvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
      target.mTvIDCertification = finder.findRequiredViewAsType(source, R.id.tv_ID_certification, "field 'mTvIDCertification'", TextView.class);
      target.mLlOrder = finder.findRequiredViewAsType(source, R.id.ll_order, "field 'mLlOrder'", LinearLayout.class);
      target.mLlPurse = finder.findRequiredViewAsType(source, R.id.ll_purse, "field 'mLlPurse'", LinearLayout.class);
      target.ll_coupon = finder.findRequiredViewAsType(source, R.id.ll_coupon, "field 'll_coupon'", LinearLayout.class);
      target.mLlAuthenticate = finder.findRequiredViewAsType(source, R.id.ll_authenticate, "field 'mLlAuthenticate'", LinearLayout.class);
      target.mLlViolateRegulations = finder.findRequiredViewAsType(source, R.id.ll_violate_regulations, "field 'mLlViolateRegulations'", LinearLayout.class);
      target.mLlMessage = finder.findRequiredViewAsType(source, R.id.ll_message, "field 'mLlMessage'", LinearLayout.class);
      target.mLlConnectService = finder.findRequiredViewAsType(source, R.id.ll_connect_service, "field 'mLlConnectService'", LinearLayout.class);
      target.mLlSetting = finder.findRequiredViewAsType(source, R.id.ll_setting, "field 'mLlSetting'", LinearLayout.class);
      target.mLlMine = finder.findRequiredViewAsType(source, R.id.ll_mine, "field 'mLlMine'", LinearLayout.class);
      target.mTvUserGuide = finder.findRequiredViewAsType(source, R.id.tv_user_guide, "field 'mTvUserGuide'", TextView.class);
      target.mTvShareApp = finder.findRequiredViewAsType(source, R.id.tv_share_app, "field 'mTvShareApp'", TextView.class);
      target.mTvPrivilege = finder.findRequiredViewAsType(source, R.id.tv_privilege, "field 'mTvPrivilege'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target null and throws instead of quietly doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulls exactly the fifteen fields set in the constructor, so the fragment stops holding
      // views once they are torn down.
      target.mIvMyPortrait = null;
      target.mTvName = null;
      target.mTvIDCertification = null;
      target.mLlOrder = null;
      target.mLlPurse = null;
      target.ll_coupon = null;
      target.mLlAuthenticate = null;
      target.mLlViolateRegulations = null;
      target.mLlMessage = null;
      target.mLlConnectService = null;
      target.mLlSetting = null;
      target.mLlMine = null;
      target.mTvUserGuide = null;
      target.mTvShareApp = null;
      target.mTvPrivilege = null;

      // Dropping the reference last makes any later unbind call hit the check above.
      this.target = null;
    }
  }
}
