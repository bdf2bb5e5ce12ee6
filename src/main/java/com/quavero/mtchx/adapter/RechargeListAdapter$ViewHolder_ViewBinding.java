/*
 * Connects the six view fields of a RechargeListAdapter row holder to views in the recharge row
 * layout, and clears them on unbind. ButterKnife.bind in the holder's constructor reaches this
 * class by its name. Each field must find a view of the stated type, or construction throws.
 */
package com.quavero.mtchx.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;

public class RechargeListAdapter$ViewHolder_ViewBinding<T extends RechargeListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public RechargeListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvRechargeType = Utils.findRequiredViewAsType(source, R.id.tv_recharge_type, "field 'tvRechargeType'", TextView.class);
    target.tvRechargeTime = Utils.findRequiredViewAsType(source, R.id.tv_recharge_time, "field 'tvRechargeTime'", TextView.class);
    target.tvRechargeCount = Utils.findRequiredViewAsType(source, R.id.tv_recharge_count, "field 'tvRechargeCount'", TextView.class);
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.forward8 = Utils.findRequiredViewAsType(source, R.id.forward8, "field 'forward8'", ImageView.class);
    target.typeInvoice = Utils.findRequiredViewAsType(source, R.id.type_invoice, "field 'typeInvoice'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so calling it again throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvRechargeType = null;
    target.tvRechargeTime = null;
    target.tvRechargeCount = null;
    target.rlItem = null;
    target.forward8 = null;
    target.typeInvoice = null;

    this.target = null;
  }
}
