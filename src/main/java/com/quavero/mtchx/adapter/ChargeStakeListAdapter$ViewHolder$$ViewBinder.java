/*
 * Binds the three text views and the status image of a charging-pile row holder for ButterKnife:
 * bind returns an unbinder whose constructor finds each view by id in the source view and stores
 * it on the holder, and whose unbind clears those four fields.
 */
package com.quavero.mtchx.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

public class ChargeStakeListAdapter$ViewHolder$$ViewBinder<T extends ChargeStakeListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChargeStakeListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // ButterKnife puts the quoted field name in its error when the view with this id is missing
      // or has another type.
      target.mTvStakeStatus = finder.findRequiredViewAsType(source, R.id.tv_stake_status, "field 'mTvStakeStatus'", TextView.class);
      target.mTvStakeNum = finder.findRequiredViewAsType(source, R.id.tv_stake_num, "field 'mTvStakeNum'", TextView.class);
      target.mTvStakeType = finder.findRequiredViewAsType(source, R.id.tv_stake_type, "field 'mTvStakeType'", TextView.class);
      target.mIvStatus = finder.findRequiredViewAsType(source, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTvStakeStatus = null;
      target.mTvStakeNum = null;
      target.mTvStakeType = null;
      target.mIvStatus = null;

      // Dropping the holder reference marks this binding as spent.
      this.target = null;
    }
  }
}
