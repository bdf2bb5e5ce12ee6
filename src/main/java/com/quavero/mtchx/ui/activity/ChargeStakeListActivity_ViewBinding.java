/*
 * Links the four view fields of `ChargeStakeListActivity` to the views with matching ids in
 * `source`, each checked for the expected type. `unbind` nulls them all and then clears `target`,
 * so calling `unbind` twice throws `IllegalStateException`.
 */
package com.quavero.mtchx.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.quavero.mtchx.R;

public class ChargeStakeListActivity_ViewBinding<T extends ChargeStakeListActivity> implements Unbinder {
  protected T target;

  public ChargeStakeListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", LRecyclerView.class);
    target.mRlHasList = Utils.findRequiredViewAsType(source, R.id.rl_has_list, "field 'mRlHasList'", RelativeLayout.class);
    target.mTvNoDataHint = Utils.findRequiredViewAsType(source, R.id.tv_no_data_hint, "field 'mTvNoDataHint'", TextView.class);
    target.mRlNoList = Utils.findRequiredViewAsType(source, R.id.rl_no_list, "field 'mRlNoList'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second `unbind` after `target` has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvList = null;
    target.mRlHasList = null;
    target.mTvNoDataHint = null;
    target.mRlNoList = null;

    this.target = null;
  }
}
