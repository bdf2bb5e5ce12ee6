/*
 * Binds the views of the custom dialog layout to the fields of a HintAuthDialogFragment and wires
 * its cancel and OK buttons to onClickCancel and onClickOK. bind creates an InnerUnbinder, which
 * looks up each view by id in the source through the Finder, casts it into the target's field and
 * keeps the two clickable views. unbind clears the fields and listeners and can run only once.
 */
package com.meituan.smartcar.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

public class HintAuthDialogFragment$$ViewBinder<T extends com.meituan.smartcar.fragment.HintAuthDialogFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Simple convenience class that holds all view bindings.
   */
  protected static class InnerUnbinder<T extends com.meituan.smartcar.fragment.HintAuthDialogFragment> implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    protected T target;

    /**
     * The two button views are kept so that unbind can detach their click listeners.
     */
    private View dialogCancelView;

    private View dialogOkView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The description string is what Finder puts into its error when the view is missing or has
      // the wrong type.
      target.mIvDialogTitle = finder.findRequiredViewAsType(source, R.id.iv_dialog_title, "field 'mIvDialogTitle'", ImageView.class);
      target.mTvDialogMessage = finder.findRequiredViewAsType(source, R.id.tv_dialog_message, "field 'mTvDialogMessage'", TextView.class);
      View view = finder.findRequiredView(source, R.id.dialog_cancel, "field 'mDialogCancel' and method 'onClickCancel'");
      target.mDialogCancel = finder.castView(view, R.id.dialog_cancel, "field 'mDialogCancel'");
      dialogCancelView = view;
      // The debouncing listener ignores repeated clicks that arrive in quick succession.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickCancel();
        }
      });
      view = finder.findRequiredView(source, R.id.dialog_ok, "field 'mDialogOk' and method 'onClickOK'");
      target.mDialogOk = finder.castView(view, R.id.dialog_ok, "field 'mDialogOk'");
      dialogOkView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickOK();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call throws instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fields drops the fragment's references to the dialog views.
      target.mIvDialogTitle = null;
      target.mTvDialogMessage = null;
      target.mDialogCancel = null;
      target.mDialogOk = null;

      dialogCancelView.setOnClickListener(null);
      dialogCancelView = null;
      dialogOkView.setOnClickListener(null);
      dialogOkView = null;

      this.target = null;
    }
  }
}
