/*
 * Connects the eight view fields of a PrivilegeAdapter row holder to views in the car list row
 * layout, and releases them again. The holder's ButterKnife.bind call reaches this class by its
 * name and runs the constructor once. unbind nulls the same fields and then its own target.
 */
package com.quavero.mtchx.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;

public class PrivilegeAdapter$ViewHolder_ViewBinding<T extends PrivilegeAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Every id must exist in source with the stated view type, otherwise the lookup throws and the
   * holder is never built. The quoted field text names the field in the message.
   */
  public PrivilegeAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.sdvCarlistPictrue = Utils.findRequiredViewAsType(source, R.id.sdv_carlist_pictrue, "field 'sdvCarlistPictrue'", ImageView.class);
    target.tvCarlistType = Utils.findRequiredViewAsType(source, R.id.tv_carlist_type, "field 'tvCarlistType'", TextView.class);
    target.tvCarlistPlatenumber = Utils.findRequiredViewAsType(source, R.id.tv_carlist_platenumber, "field 'tvCarlistPlatenumber'", TextView.class);
    target.tvCarlistCompany = Utils.findRequiredViewAsType(source, R.id.tv_carlist_company, "field 'tvCarlistCompany'", TextView.class);
    target.tvCarlistDistance = Utils.findRequiredViewAsType(source, R.id.tv_carlist_distance, "field 'tvCarlistDistance'", TextView.class);
    target.tvCarlistLocation = Utils.findRequiredViewAsType(source, R.id.tv_carlist_location, "field 'tvCarlistLocation'", TextView.class);
    target.tvCarlistPrice = Utils.findRequiredViewAsType(source, R.id.tv_carlist_price, "field 'tvCarlistPrice'", TextView.class);
    target.tv_cell = Utils.findRequiredViewAsType(source, R.id.tv_cell, "field 'tv_cell'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a repeat call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sdvCarlistPictrue = null;
    target.tvCarlistType = null;
    target.tvCarlistPlatenumber = null;
    target.tvCarlistCompany = null;
    target.tvCarlistDistance = null;
    target.tvCarlistLocation = null;
    target.tvCarlistPrice = null;
    target.tv_cell = null;

    this.target = null;
  }
}
