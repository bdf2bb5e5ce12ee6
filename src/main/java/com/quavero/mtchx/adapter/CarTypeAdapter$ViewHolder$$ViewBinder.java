/*
 * Binds and clears the single label field of a CarTypeAdapter.ViewHolder for Butter Knife. bind
 * hands off to createUnbinder, whose InnerUnbinder looks up tv_adapter_cartype under source when
 * it is built and requires it to be a TextView.
 */
package com.quavero.mtchx.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

public class CarTypeAdapter$ViewHolder$$ViewBinder<T extends CarTypeAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder,
      T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CarTypeAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tv_adapter_cartype = finder.findRequiredViewAsType(source, R.id.tv_adapter_cartype, "field 'tv_adapter_cartype'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // unbind works once. It nulls the label and then the target, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_adapter_cartype = null;

      this.target = null;
    }
  }
}
