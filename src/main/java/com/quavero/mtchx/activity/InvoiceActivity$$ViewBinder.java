/*
 * Fills the list view and the two containers that InvoiceActivity switches between from the
 * activity's layout, and clears them again on unbind.
 */
package com.quavero.mtchx.activity;

import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.quavero.mtchx.R;

public class InvoiceActivity$$ViewBinder<T extends InvoiceActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends InvoiceActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails, naming the quoted field, if the id is absent or the view has another
      // type.
      target.rlHasList = finder.findRequiredViewAsType(source, R.id.rl_has_list, "field 'rlHasList'", RelativeLayout.class);
      target.rlNoList = finder.findRequiredViewAsType(source, R.id.rl_no_list, "field 'rlNoList'", RelativeLayout.class);
      target.mRvList = finder.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", LRecyclerView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Unbinding twice throws, because the first call already dropped the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rlHasList = null;
      target.rlNoList = null;
      target.mRvList = null;

      this.target = null;
    }
  }
}
