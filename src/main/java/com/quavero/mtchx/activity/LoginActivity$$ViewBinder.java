/*
 * Binds the eight views of LoginActivity's layout to its fields by resource id and returns an
 * unbinder that clears them again. bind only builds an InnerUnbinder, whose constructor does every
 * lookup, so the fields are filled as soon as bind returns; unbind later nulls the same fields and
 * works only once.
 */
package com.quavero.mtchx.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<T>(target, finder, source);
  }

  /** Simple unbinder that just nulls out all of the fields in a target. */
  protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required and cast to the given widget class; the quoted field name labels the
     * field in the finder's error when the view is absent or of another type.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.etPhone = finder.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
      target.etPassword = finder.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
      target.tvRegister = finder.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
      target.tvForget = finder.findRequiredViewAsType(source, R.id.tv_forget, "field 'tvForget'", TextView.class);
      target.btnLogin = finder.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
      target.tvCode = finder.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
      target.rent_deal = finder.findRequiredViewAsType(source, R.id.rent_deal, "field 'rent_deal'", TextView.class);
      target.tv_reminder = finder.findRequiredViewAsType(source, R.id.tv_reminder, "field 'tv_reminder'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each unbinder clears its fields
      // at most once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etPhone = null;
      target.etPassword = null;
      target.tvRegister = null;
      target.tvForget = null;
      target.btnLogin = null;
      target.tvCode = null;
      target.rent_deal = null;
      target.tv_reminder = null;

      // Dropping the reference is what marks this unbinder as used.
      this.target = null;
    }
  }
}
