/*
 * Binds TrafficViolationActivity's empty-state layout and LRecyclerView fields from a source view
 * in the constructor, and clears them in unbind; unbinding twice throws.
 */
package com.quavero.mtchx.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.quavero.mtchx.R;

public class TrafficViolationActivity_ViewBinding<T extends TrafficViolationActivity> implements Unbinder {
  protected T target;

  public TrafficViolationActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is missing or the view has
    // a different type.
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", LRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared after the first unbind, so this check rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlNoData = null;
    target.mRvList = null;

    this.target = null;
  }
}
