/*
 * Connects RechargeDetailsActivity's list, list layout and empty layout to their ids in the
 * layout, casting each view to its field type. unbind clears all three fields and the target. A
 * second call to unbind throws IllegalStateException, because the target is already null.
 */
package com.quavero.mtchx.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.quavero.mtchx.R;

public class RechargeDetailsActivity_ViewBinding<T extends RechargeDetailsActivity> implements Unbinder {
  protected T target;

  public RechargeDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view has the wrong
    // type, so a missing view is caught here rather than later.
    target.rlHasList = Utils.findRequiredViewAsType(source, R.id.rl_has_list, "field 'rlHasList'", RelativeLayout.class);
    target.rlNoList = Utils.findRequiredViewAsType(source, R.id.rl_no_list, "field 'rlNoList'", RelativeLayout.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", LRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlHasList = null;
    target.rlNoList = null;
    target.mRvList = null;

    this.target = null;
  }
}
