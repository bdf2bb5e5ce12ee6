/*
 * Binds the coupon cover-flow item's five views into a FancyCoverFlowSampleAdapter.ViewHolder and
 * can clear them again; ButterKnife.bind in the holder's constructor creates it.
 */
package com.quavero.mtchx.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;

public class FancyCoverFlowSampleAdapter$ViewHolder_ViewBinding<T extends FancyCoverFlowSampleAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if the id is missing or the view has another type; the description string
   * names the field in that error.
   */
  public FancyCoverFlowSampleAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.sdv_privilege = Utils.findRequiredViewAsType(source, R.id.sdv_privilege, "field 'sdv_privilege'", ImageView.class);
    target.tv_coupons_detail = Utils.findRequiredViewAsType(source, R.id.tv_coupons_detail, "field 'tv_coupons_detail'", TextView.class);
    target.tv_coupons_price = Utils.findRequiredViewAsType(source, R.id.tv_coupons_price, "field 'tv_coupons_price'", TextView.class);
    target.tv_coupons_usetime = Utils.findRequiredViewAsType(source, R.id.tv_coupons_usetime, "field 'tv_coupons_usetime'", TextView.class);
    target.tv_no_coupons = Utils.findRequiredViewAsType(source, R.id.tv_no_coupons, "field 'tv_no_coupons'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is nulled at the end of the first; nulling the fields
    // lets the views be released.
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.sdv_privilege = null;
    target.tv_coupons_detail = null;
    target.tv_coupons_price = null;
    target.tv_coupons_usetime = null;
    target.tv_no_coupons = null;

    this.target = null;
  }
}
