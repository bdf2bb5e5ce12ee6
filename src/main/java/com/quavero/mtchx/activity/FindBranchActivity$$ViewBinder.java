/*
 * Binds the four view fields of a FindBranchActivity: search box, clear button, empty view and
 * result list. It follows the same flow as the other view binders. bind casts and delegates, the
 * InnerUnbinder constructor looks up every required view at once, and unbind nulls the fields and
 * then the target.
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

public class FindBranchActivity$$ViewBinder<T extends FindBranchActivity>
    implements ViewBinder
{

  @Override
  public Unbinder bind(Finder finder, Object target, Object source)
  {
    // Unchecked cast; a target of another class raises ClassCastException before any lookup.
    return createUnbinder(finder, (T) (FindBranchActivity) target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new InnerUnbinder(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FindBranchActivity>
    implements Unbinder
  {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source)
    {
      this.target = target;

      // The generic lookup returns the requested class, so no explicit cast is needed, unlike the
      // fee binder.
      target.et_search = finder.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
      target.mIvSearchClear = finder.findRequiredViewAsType(source, R.id.iv_search_clear, "field 'mIvSearchClear'", ImageView.class);
      target.emptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
      target.mResultListView = finder.findRequiredViewAsType(source, R.id.lv_location, "field 'mResultListView'", ListView.class);
    }

    @Override
    public void unbind()
    {
      T target = this.target;
      // A second unbind throws, because the target is nulled at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      this.target.et_search = null;
      this.target.mIvSearchClear = null;
      this.target.emptyView = null;
      this.target.mResultListView = null;

      this.target = null;
    }
  }
}
