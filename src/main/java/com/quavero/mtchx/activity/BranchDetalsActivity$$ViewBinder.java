/*
 * Finds the nine views BranchDetalsActivity uses, including the toolbar's back area, title and
 * right-hand icon and text, and writes them into the activity's package-visible fields. bind
 * creates an InnerUnbinder whose constructor performs all lookups immediately, so the layout must
 * already be set on source.
 */
package com.quavero.mtchx.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavero.mtchx.R;

public class BranchDetalsActivity$$ViewBinder<T extends BranchDetalsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BranchDetalsActivity> implements Unbinder {
    protected T target;

    /**
     * Every lookup is required and type-checked: a missing id or a view of another class makes it
     * fail, with the quoted field name in the message.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.llImageBack = finder.findRequiredViewAsType(source, R.id.ll_image_back, "field 'llImageBack'", LinearLayout.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.ivRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
      target.tvRight = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
      target.rlToolbar = finder.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
      target.tvNotice = finder.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
      target.ivBarnchImg = finder.findRequiredViewAsType(source, R.id.iv_barnch_img, "field 'ivBarnchImg'", SimpleDraweeView.class);
      target.tvBranchAddress = finder.findRequiredViewAsType(source, R.id.tv_branch_address, "field 'tvBranchAddress'", TextView.class);
      target.tvGuide = finder.findRequiredViewAsType(source, R.id.tv_guide, "field 'tvGuide'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds the target already null and throws instead of clearing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.llImageBack = null;
      target.tvTitle = null;
      target.ivRight = null;
      target.tvRight = null;
      target.rlToolbar = null;
      target.tvNotice = null;
      target.ivBarnchImg = null;
      target.tvBranchAddress = null;
      target.tvGuide = null;

      // Clearing the reference ends the bindings so the binder no longer holds the activity.
      this.target = null;
    }
  }
}
