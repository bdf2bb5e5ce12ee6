/*
 * Binds the twelve view fields of UserInfoActivity to views looked up by resource id in the given
 * source, and clears them again. The InnerUnbinder constructor does every lookup in a single pass.
 * The returned Unbinder then holds the activity until unbind sets each field to null and drops its
 * own reference. Because of that, unbind can succeed only once for each bind.
 */
package com.quavero.mtchx.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavero.mtchx.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends UserInfoActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Every lookup is required. If an id is missing or its view has another type,
      // findRequiredViewAsType fails the whole bind, and the quoted field name identifies the
      // failing field in its error.
      target.ivUserLogo = finder.findRequiredViewAsType(source, R.id.iv_user_logo, "field 'ivUserLogo'", SimpleDraweeView.class);
      target.rlEditLogo = finder.findRequiredViewAsType(source, R.id.rl_edit_logo, "field 'rlEditLogo'", RelativeLayout.class);
      target.tvNickname = finder.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
      target.rlEditNickname = finder.findRequiredViewAsType(source, R.id.rl_edit_nickname, "field 'rlEditNickname'", RelativeLayout.class);
      // The rl_edit_phone view is stored in mReEditPhone, which is the name the activity declares
      // for it.
      target.mReEditPhone = finder.findRequiredViewAsType(source, R.id.rl_edit_phone, "field 'mReEditPhone'", RelativeLayout.class);
      target.tvRelName = finder.findRequiredViewAsType(source, R.id.tv_rel_name, "field 'tvRelName'", TextView.class);
      target.tvSex = finder.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
      target.tvPhone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
      target.rlEditAuthencation = finder.findRequiredViewAsType(source, R.id.rl_edit_authencation, "field 'rlEditAuthencation'", RelativeLayout.class);
      target.tvAuthencationStatu = finder.findRequiredViewAsType(source, R.id.tv_authencation_statu, "field 'tvAuthencationStatu'", TextView.class);
      target.rlDeposit = finder.findRequiredViewAsType(source, R.id.rl_deposit, "field 'rlDeposit'", RelativeLayout.class);
      target.tvDepositStatus = finder.findRequiredViewAsType(source, R.id.tv_deposit_status, "field 'tvDepositStatus'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws here, because the first unbind set target to null as its last step.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivUserLogo = null;
      target.rlEditLogo = null;
      target.tvNickname = null;
      target.rlEditNickname = null;
      target.mReEditPhone = null;
      target.tvRelName = null;
      target.tvSex = null;
      target.tvPhone = null;
      target.rlEditAuthencation = null;
      target.tvAuthencationStatu = null;
      target.rlDeposit = null;
      target.tvDepositStatus = null;

      // Dropping the reference releases the activity and marks this unbinder as spent for the
      // check above.
      this.target = null;
    }
  }
}
