/*
 * Binds the selector text view and the checked-mark image of a pop-up selector row holder for
 * ButterKnife: bind returns an unbinder that finds both views by id in the source and stores them
 * on the holder. Its unbind clears both fields and then its target.
 */
package com.quavero.mtchx.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

public class PopupwindowSelectorAdapter$ViewHolder$$ViewBinder<T extends PopupwindowSelectorAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PopupwindowSelectorAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tv_popupwindow_selector = finder.findRequiredViewAsType(source, R.id.tv_popupwindow_selector, "field 'tv_popupwindow_selector'", TextView.class);
      target.iv_popopwindow_checked = finder.findRequiredViewAsType(source, R.id.iv_popopwindow_checked, "field 'iv_popopwindow_checked'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Once target is null the binding is spent, and a repeat unbind throws
      // IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_popupwindow_selector = null;
      target.iv_popopwindow_checked = null;

      this.target = null;
    }
  }
}
