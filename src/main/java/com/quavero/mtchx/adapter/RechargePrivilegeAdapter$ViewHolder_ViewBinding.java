/*
 * Links the single text field of a RechargePrivilegeAdapter holder to the view with id tv and
 * clears it on unbind. A second unbind throws IllegalStateException.
 */
package com.quavero.mtchx.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;

public class RechargePrivilegeAdapter$ViewHolder_ViewBinding<T extends RechargePrivilegeAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public RechargePrivilegeAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'mTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTv = null;

    this.target = null;
  }
}
