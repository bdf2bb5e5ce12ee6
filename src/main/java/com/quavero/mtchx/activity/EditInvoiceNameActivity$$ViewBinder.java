/*
 * Binds EditInvoiceNameActivity's single EditText field to the view with id et_invoice_name, and
 * clears it again. InnerUnbinder keeps the target until unbind(), which nulls the field and throws
 * if it is called a second time.
 */
package com.quavero.mtchx.activity;

import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

public class EditInvoiceNameActivity$$ViewBinder<T extends com.quavero.mtchx.activity.EditInvoiceNameActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new EditInvoiceNameActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.quavero.mtchx.activity.EditInvoiceNameActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Reports an error naming 'etInvoiceName' if the id is missing or the view is not an
      // EditText.
      target.etInvoiceName = finder.findRequiredViewAsType(source, R.id.et_invoice_name, "field 'etInvoiceName'", EditText.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etInvoiceName = null;

      this.target = null;
    }
  }
}
