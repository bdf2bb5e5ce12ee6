/*
 * Links `ChargeRuleActivity.mRvList` to the `R.id.rvList` view found in `source`, and nulls it
 * again on `unbind`. Because `target` is cleared after the first `unbind`, a second call throws
 * `IllegalStateException`.
 */
package com.quavero.mtchx.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;

public class ChargeRuleActivity_ViewBinding<T extends ChargeRuleActivity> implements Unbinder {
  protected T target;

  public ChargeRuleActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvList = null;

    this.target = null;
  }
}
