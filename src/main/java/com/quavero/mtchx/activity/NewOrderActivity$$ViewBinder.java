/*
 * Binds a NewOrderActivity's TabLayout and ViewPager to their view IDs, and clears them later.
 * bind returns an InnerUnbinder that finds both views in its constructor. unbind nulls both fields
 * and then the target, so a second call throws.
 */
package com.quavero.mtchx.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

// Generated code from Butter Knife. Do not modify!
public class NewOrderActivity$$ViewBinder<T extends com.quavero.mtchx.activity.NewOrderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.quavero.mtchx.activity.NewOrderActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails if the ID is missing from source or names a view of another type. The
      // quoted field name goes into that failure.
      target.sliding_tabs = finder.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'sliding_tabs'", TabLayout.class);
      target.order_viewpager = finder.findRequiredViewAsType(source, R.id.order_viewpager, "field 'order_viewpager'", ViewPager.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a repeat call, because the first call cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.sliding_tabs = null;
      target.order_viewpager = null;

      this.target = null;
    }
  }
}
