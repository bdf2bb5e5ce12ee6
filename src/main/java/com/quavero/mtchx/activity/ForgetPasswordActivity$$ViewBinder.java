/*
 * Binds the forgot-password screen's views onto the activity's fields, the binding code used by
 * Butter Knife's bind call. bind hands off to createUnbinder, which builds an InnerUnbinder. Its
 * constructor does all the lookups at once. Its unbind method later clears the same eleven fields
 * and then the target reference, so it can be called only once per binding.
 */
package com.quavero.mtchx.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * Kept separate from bind so a subclass could supply its own Unbinder. As written it always
   * returns a fresh InnerUnbinder.
   */
  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new InnerUnbinder<T>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ForgetPasswordActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup searches the source for the id and casts the view to the given class. If a view
     * is missing, findRequiredViewAsType throws, and the description string is used in that error
     * message.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.etPhone2 = finder.findRequiredViewAsType(source, R.id.et_phone2, "field 'etPhone2'", EditText.class);
      target.tvCode = finder.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
      target.etCode2 = finder.findRequiredViewAsType(source, R.id.et_code2, "field 'etCode2'", EditText.class);
      target.etPsd = finder.findRequiredViewAsType(source, R.id.et_psd, "", EditText.class);
      target.etPsd2 = finder.findRequiredViewAsType(source, R.id.et_psd2, "", EditText.class);
      target.btnRegister = finder.findRequiredViewAsType(source, R.id.btn_register, "field 'btnRegister'", Button.class);
      target.scollView = finder.findRequiredViewAsType(source, R.id.scoll_view, "field 'scollView'", ScrollView.class);
      target.reminderTv = finder.findRequiredViewAsType(source, R.id.reminder_tv, "field 'reminderTv'", TextView.class);
      target.reminderIv = finder.findRequiredViewAsType(source, R.id.reminder_iv, "field 'reminderIv'", ImageView.class);
      target.llReminder = finder.findRequiredViewAsType(source, R.id.ll_reminder, "field 'llReminder'", LinearLayout.class);
      target.llAggress = finder.findRequiredViewAsType(source, R.id.ll_aggress, "field 'llAggress'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      // The target reference doubles as the "still bound" flag, so a second unbind call finds null
      // and throws.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etPhone2 = null;
      target.tvCode = null;
      target.etCode2 = null;
      target.etPsd = null;
      target.etPsd2 = null;
      target.btnRegister = null;
      target.scollView = null;
      target.reminderTv = null;
      target.reminderIv = null;
      target.llReminder = null;
      target.llAggress = null;

      // Dropping the target also marks this unbinder as spent.
      this.target = null;
    }
  }
}
