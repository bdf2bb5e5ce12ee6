/*
 * Attaches the code field and confirm button of VerificationPhoneActivity by id when bound, and
 * sets both to null on unbind. A second unbind throws, because the target reference is cleared
 * after the first.
 */
package com.quavero.mtchx.activity;

import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

public class VerificationPhoneActivity$$ViewBinder<T extends VerificationPhoneActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends VerificationPhoneActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Both views are required; a missing id or a wrong type fails the bind instead of leaving a
      // null field.
      target.etCode = finder.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
      target.btnConfirm = finder.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etCode = null;
      target.btnConfirm = null;

      this.target = null;
    }
  }
}
