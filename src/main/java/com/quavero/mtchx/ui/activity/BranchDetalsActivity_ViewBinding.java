/*
 * Binds the nine views of BranchDetalsActivity, including its toolbar parts, onto the activity's
 * fields. unbind nulls them and releases the target, after which a second unbind throws.
 */
package com.quavero.mtchx.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;

public class BranchDetalsActivity_ViewBinding<T extends BranchDetalsActivity> implements Unbinder {
  protected T target;

  public BranchDetalsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain all nine ids.
    target.llImageBack = Utils.findRequiredViewAsType(source, R.id.ll_image_back, "field 'llImageBack'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    // The layout id is spelled iv_barnch_img while the field is ivBranchImg; onClick matches on
    // this same id.
    target.ivBranchImg = Utils.findRequiredViewAsType(source, R.id.iv_barnch_img, "field 'ivBranchImg'", ImageView.class);
    target.tvBranchAddress = Utils.findRequiredViewAsType(source, R.id.tv_branch_address, "field 'tvBranchAddress'", TextView.class);
    target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tvGuide'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end, so calling unbind twice is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llImageBack = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.rlToolbar = null;
    target.tvNotice = null;
    target.ivBranchImg = null;
    target.tvBranchAddress = null;
    target.tvGuide = null;

    // Dropping the reference lets the finished activity be collected.
    this.target = null;
  }
}
