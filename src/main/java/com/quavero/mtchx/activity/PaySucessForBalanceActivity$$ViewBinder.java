/*
 * Binds the seven annotated view fields of PaySucessForBalanceActivity to views in a layout
 * source, and clears them again. bind performs every lookup eagerly in the InnerUnbinder
 * constructor, so all fields are set before it returns. The returned Unbinder is what later sets
 * them back to null.
 */
package com.quavero.mtchx.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

public class PaySucessForBalanceActivity$$ViewBinder<T extends PaySucessForBalanceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PaySucessForBalanceActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails instead of returning null when the id is missing or the view has another
      // type; the quoted field name labels that failure.
      target.llImageBack = finder.findRequiredViewAsType(source, R.id.ll_image_back, "field 'llImageBack'", LinearLayout.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.ivRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
      target.tvRight = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
      target.rlToolbar = finder.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
      target.tvCharge = finder.findRequiredViewAsType(source, R.id.tv_charge, "field 'tvCharge'", TextView.class);
      target.tvBacktoorder = finder.findRequiredViewAsType(source, R.id.tv_backtoorder, "field 'tvBacktoorder'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // unbind nulls the target at its end, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.llImageBack = null;
      target.tvTitle = null;
      target.ivRight = null;
      target.tvRight = null;
      target.rlToolbar = null;
      target.tvCharge = null;
      target.tvBacktoorder = null;

      this.target = null;
    }
  }
}
