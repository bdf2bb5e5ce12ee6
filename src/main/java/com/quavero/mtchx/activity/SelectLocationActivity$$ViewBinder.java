/*
 * ButterKnife binder for SelectLocationActivity that assigns its four @BindView fields: the search
 * box, the clear icon, the empty view and the result list. Lookups go through the given Finder
 * against the source view tree. unbind nulls every field and drops the target, so the activity is
 * no longer referenced. A second unbind throws IllegalStateException.
 */
package com.quavero.mtchx.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

public class SelectLocationActivity$$ViewBinder<T extends SelectLocationActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SelectLocationActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws if the id is absent or the view is not of the stated type, naming the
      // field in the message.
      target.et_search = finder.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
      target.iv_search_clear = finder.findRequiredViewAsType(source, R.id.iv_search_clear, "field 'iv_search_clear'", ImageView.class);
      target.emptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
      target.mResultListView = finder.findRequiredViewAsType(source, R.id.lv_location, "field 'mResultListView'", ListView.class);
    }

    public void unbind() {
      T target = this.target;
      // The null target marks bindings that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.et_search = null;
      target.iv_search_clear = null;
      target.emptyView = null;
      target.mResultListView = null;

      this.target = null;
    }
  }
}
