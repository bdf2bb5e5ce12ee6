/*
 * Binds the seven views of ChangePasswordActivity's layout to its fields with ButterKnife, and
 * clears them again. bind casts the target and passes it to bindTarget, which creates an
 * InnerUnbinder. That constructor looks up every view at once, and unbind sets the same fields to
 * null. So the fields are only usable between binding and unbind, and unbind may run only once.
 */
package com.quavero.mtchx.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity> implements ViewBinder {

   @Override
   public Unbinder bind(Finder finder, Object obj, Object source) {
      return bindTarget(finder, (T) obj, source);
   }

   public Unbinder bindTarget(Finder finder, T obj, Object source) {
      return new InnerUnbinder<>(obj, finder, source);
   }

   /**
    * Holds the target only between binding and unbind; a null target means the bindings are
    * already cleared.
    */
   protected static class InnerUnbinder<T extends ChangePasswordActivity> implements Unbinder {
      protected T target;


      protected InnerUnbinder(T target, Finder finder, Object source) {
         this.target = target;
         // findRequiredViewAsType fails when the id is missing or holds a different view type; the
         // quoted field name goes into that failure message.
         target.etPsdOld = finder.findRequiredViewAsType(source, R.id.et_psd_old, "field \'etPsdOld\'", EditText.class);
         target.etPsdNew = finder.findRequiredViewAsType(source, R.id.et_psd_new, "field \'etPsdNew\'", EditText.class);
         target.etNewPsdAgain = finder.findRequiredViewAsType(source, R.id.et_new_psd_again, "field \'etNewPsdAgain\'", EditText.class);
         target.btnChange = finder.findRequiredViewAsType(source, R.id.btn_change, "field \'btnChange\'", Button.class);
         target.reminderTv = finder.findRequiredViewAsType(source, R.id.reminder_tv2, "field \'reminderTv\'", TextView.class);
         target.reminderIv = finder.findRequiredViewAsType(source, R.id.reminder_iv2, "field \'reminderIv\'", ImageView.class);
         target.llReminder = finder.findRequiredViewAsType(source, R.id.ll_reminder2, "field \'llReminder\'", LinearLayout.class);
      }

      @Override
      public void unbind() {
         T target = this.target;
         // A second unbind call lands here because the first call set target to null below.
         if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
         } else {
            target.etPsdOld = null;
            target.etPsdNew = null;
            target.etNewPsdAgain = null;
            target.btnChange = null;
            target.reminderTv = null;
            target.reminderIv = null;
            target.llReminder = null;
            this.target = null;
         }
      }
   }
}
