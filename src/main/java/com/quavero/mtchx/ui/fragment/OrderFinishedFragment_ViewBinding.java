/*
 * Connects a fragment's view fields to the views in its layout. The constructor looks up five
 * views in the given root by resource id and stores each one in a field of the target fragment.
 * unbind later clears those fields and the stored target.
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

public class OrderFinishedFragment_ViewBinding<T extends OrderFinishedFragment> implements Unbinder {
  protected T target;

  public OrderFinishedFragment_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is absent or the view has another
    // type; the quoted field name is used in that error message.
    target.noOrderLayout = Utils.findRequiredViewAsType(source, R.id.no_order_layout, "field 'noOrderLayout'", RelativeLayout.class);
    target.btnToRent = Utils.findRequiredViewAsType(source, R.id.btn_to_rent, "field 'btnToRent'", Button.class);
    target.rlNoLogin = Utils.findRequiredViewAsType(source, R.id.rl_no_login, "field 'rlNoLogin'", RelativeLayout.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", LRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call nulls the stored target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.noOrderLayout = null;
    target.btnToRent = null;
    target.rlNoLogin = null;
    target.tv_hint = null;
    target.mRvList = null;

    this.target = null;
  }
}
