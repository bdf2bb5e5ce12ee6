/*
 * Generated ButterKnife binder for SuggestionsActivity. The constructor writes the call_phone and
 * talk_about TextViews into the activity. unbind() nulls them again and throws if called a second
 * time.
 */
package com.meituan.smartcar.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

public class SuggestionsActivity$$ViewBinder<T extends SuggestionsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SuggestionsActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // A missing id, or a view that is not a TextView, makes binding fail with an exception
      // naming the quoted field.
      target.mTvCallPhone = finder.findRequiredViewAsType(source, R.id.call_phone, "field 'mTvCallPhone'", TextView.class);
      target.mTvTalkAbout = finder.findRequiredViewAsType(source, R.id.talk_about, "field 'mTvTalkAbout'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTvCallPhone = null;
      target.mTvTalkAbout = null;

      this.target = null;
    }
  }
}
