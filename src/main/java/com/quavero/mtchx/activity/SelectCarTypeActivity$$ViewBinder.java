/*
 * ButterKnife binder for SelectCarTypeActivity that fills its two @BindView fields from the
 * inflated view tree and clears them again on unbind. Each bind returns a fresh InnerUnbinder that
 * holds the target until unbind is called.
 */
package com.quavero.mtchx.activity;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.quavero.mtchx.R;

public class SelectCarTypeActivity$$ViewBinder<T extends SelectCarTypeActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SelectCarTypeActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws if the id is missing or the view has another type; the
      // quoted field name appears in that error.
      target.noTypeView = finder.findRequiredViewAsType(source, R.id.ll_no_type, "field 'noTypeView'", LinearLayout.class);
      target.mRvList = finder.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", LRecyclerView.class);
    }

    public void unbind() {
      T target = this.target;
      // A second unbind throws. Otherwise both view fields are nulled and the target reference is
      // dropped, so the activity is no longer held.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.noTypeView = null;
      target.mRvList = null;

      this.target = null;
    }
  }
}
