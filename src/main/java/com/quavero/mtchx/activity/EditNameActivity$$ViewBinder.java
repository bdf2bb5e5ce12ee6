/*
 * Binds EditNameActivity's etNickname field to the EditText with id et_nickname, and clears it
 * again. unbind() nulls the field and the stored target, so calling it a second time throws
 * IllegalStateException.
 */
package com.quavero.mtchx.activity;

import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

public class EditNameActivity$$ViewBinder<T extends com.quavero.mtchx.activity.EditNameActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new EditNameActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.quavero.mtchx.activity.EditNameActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Reports an error naming 'etNickname' if the id is missing or the view is not an EditText.
      target.etNickname = finder.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etNickname = null;

      this.target = null;
    }
  }
}
