/*
 * Connects a fragment's view fields to the views in its layout. The constructor looks up six views
 * in the root by resource id, including the order tip text, and stores each one in the target
 * fragment. unbind clears every field and then drops the stored target.
 */
package com.quavero.mtchx.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.quavero.mtchx.R;

public class OrderRentingFragment_ViewBinding<T extends OrderRentingFragment> implements Unbinder {
  protected T target;

  public OrderRentingFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.noOrderLayout = Utils.findRequiredViewAsType(source, R.id.no_order_layout, "field 'noOrderLayout'", RelativeLayout.class);
    target.btnToRent = Utils.findRequiredViewAsType(source, R.id.btn_to_rent, "field 'btnToRent'", Button.class);
    target.rlNoLogin = Utils.findRequiredViewAsType(source, R.id.rl_no_login, "field 'rlNoLogin'", RelativeLayout.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", LRecyclerView.class);
    // As with the other views, ButterKnife throws at bind time if order_rent_list_tip is missing
    // or is not a TextView.
    target.morderRentTip = Utils.findRequiredViewAsType(source, R.id.order_rent_list_tip, "field 'morderRentTip'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once; the target is nulled at the end, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.noOrderLayout = null;
    target.btnToRent = null;
    target.rlNoLogin = null;
    target.tv_hint = null;
    target.mRvList = null;
    target.morderRentTip = null;

    this.target = null;
  }
}
