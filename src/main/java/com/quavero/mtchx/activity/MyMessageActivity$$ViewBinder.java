/*
 * Binds a MyMessageActivity's message list (an LRecyclerView) and its empty-state TextView to
 * their view IDs, and later clears them. bind creates an InnerUnbinder, whose constructor finds
 * both views at once. unbind sets the fields back to null and forgets the target, so it may be
 * called only once.
 */
package com.quavero.mtchx.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.quavero.mtchx.R;

// Generated code from Butter Knife. Do not modify!
public class MyMessageActivity$$ViewBinder<T extends com.quavero.mtchx.activity.MyMessageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.quavero.mtchx.activity.MyMessageActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Both lookups fail if the ID is absent from source or the view is of a different type. The
      // quoted field name goes into that error.
      target.mRvList = finder.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", LRecyclerView.class);
      target.mTvNoMessage = finder.findRequiredViewAsType(source, R.id.tv_no_message, "field 'mTvNoMessage'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Reached on a repeat call, because the first call nulled target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRvList = null;
      target.mTvNoMessage = null;

      this.target = null;
    }
  }
}
