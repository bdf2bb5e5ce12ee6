/*
 * Connects each view field of an OrderRentingAdapter row holder to its view in the inflated row
 * layout, and later releases those references. The holder's ButterKnife.bind call reaches this
 * class by its name and runs the constructor once. unbind clears the same eight fields and then
 * the stored target, so the two calls must run in that order and unbind may run only once.
 */
package com.quavero.mtchx.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;

public class OrderRentingAdapter$ViewHolder_ViewBinding<T extends OrderRentingAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup searches source by id and checks the view's type. A missing or mismatched view
   * throws, and the quoted field text appears in the message, so the layout must hold all eight
   * ids.
   */
  public OrderRentingAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.orderListLogo = Utils.findRequiredViewAsType(source, R.id.order_list_logo, "field 'orderListLogo'", ImageView.class);
    target.orderListType = Utils.findRequiredViewAsType(source, R.id.order_list_type, "field 'orderListType'", TextView.class);
    target.orderListShop = Utils.findRequiredViewAsType(source, R.id.order_list_shop, "field 'orderListShop'", TextView.class);
    target.orderListCarNo = Utils.findRequiredViewAsType(source, R.id.order_list_carno, "field 'orderListCarNo'", TextView.class);
    target.orderListStatus = Utils.findRequiredViewAsType(source, R.id.order_list_status, "field 'orderListStatus'", TextView.class);
    target.itemType1 = Utils.findRequiredViewAsType(source, R.id.item_type1, "field 'itemType1'", LinearLayout.class);
    target.itemTypeBtn = Utils.findRequiredViewAsType(source, R.id.itemtype1_btn, "field 'itemTypeBtn'", LinearLayout.class);
    target.orderListReturnDay = Utils.findRequiredViewAsType(source, R.id.order_list_return_day, "field 'orderListReturnDay'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderListLogo = null;
    target.orderListType = null;
    target.orderListShop = null;
    target.orderListCarNo = null;
    target.orderListStatus = null;
    target.itemType1 = null;
    target.itemTypeBtn = null;
    target.orderListReturnDay = null;

    this.target = null;
  }
}
