/*
 * Fills the invoice activity's view fields by resource id and later clears them. bind delegates to
 * createUnbinder, whose InnerUnbinder constructor looks up each required view in the source, casts
 * it to the field's type and keeps the target. unbind uses that target to null every field, and a
 * second unbind throws because the reference is already gone.
 */
package com.quavero.mtchx.activity;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

public class AskForInvoiceActivity$$ViewBinder<T extends com.quavero.mtchx.activity.AskForInvoiceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * Public and not final, so a subclass can override it to return a different Unbinder.
   */
  public Unbinder createUnbinder(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.quavero.mtchx.activity.AskForInvoiceActivity> implements Unbinder {
    protected T target;

    /**
     * findRequiredViewAsType fails when a view is missing or has the wrong type; the quoted field
     * name goes into that failure message.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tvInvoiceName = finder.findRequiredViewAsType(source, R.id.tv_invoice_name, "field 'tvInvoiceName'", TextView.class);
      target.rlInvoiceName = finder.findRequiredViewAsType(source, R.id.rl_invoice_name, "field 'rlInvoiceName'", LinearLayout.class);
      target.tvInvoiceTitle = finder.findRequiredViewAsType(source, R.id.tv_invoice_title, "field 'tvInvoiceTitle'", TextView.class);
      target.llInvoiceTitle = finder.findRequiredViewAsType(source, R.id.ll_invoice_title, "field 'llInvoiceTitle'", LinearLayout.class);
      target.tvInvoiceAddress = finder.findRequiredViewAsType(source, R.id.tv_invoice_address, "field 'tvInvoiceAddress'", TextView.class);
      target.llInvoiceAddress = finder.findRequiredViewAsType(source, R.id.ll_invoice_address, "field 'llInvoiceAddress'", LinearLayout.class);
      target.tvInvoicePhone = finder.findRequiredViewAsType(source, R.id.tv_invoice_phone, "field 'tvInvoicePhone'", TextView.class);
      target.llInvoicePhone = finder.findRequiredViewAsType(source, R.id.ll_invoice_phone, "field 'llInvoicePhone'", LinearLayout.class);
      target.switchInvoice = finder.findRequiredViewAsType(source, R.id.switch_invoice, "field 'switchInvoice'", Switch.class);
      target.btnInvoice = finder.findRequiredViewAsType(source, R.id.btn_invoice, "field 'btnInvoice'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call is an error rather than a no-op.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvInvoiceName = null;
      target.rlInvoiceName = null;
      target.tvInvoiceTitle = null;
      target.llInvoiceTitle = null;
      target.tvInvoiceAddress = null;
      target.llInvoiceAddress = null;
      target.tvInvoicePhone = null;
      target.llInvoicePhone = null;
      target.switchInvoice = null;
      target.btnInvoice = null;

      // Dropping the reference lets the activity be released and arms the double-unbind check
      // above.
      this.target = null;
    }
  }
}
