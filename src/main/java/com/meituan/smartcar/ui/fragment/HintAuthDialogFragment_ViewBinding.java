/*
 * Connects HintAuthDialogFragment to its inflated dialog view. The constructor finds each required
 * view, stores it in the target's fields and attaches debounced click listeners that call the
 * target's cancel and OK handlers. unbind() reverses all of this, and it throws if it is called a
 * second time.
 */
package com.meituan.smartcar.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;

public class HintAuthDialogFragment_ViewBinding<T extends HintAuthDialogFragment>
        implements Unbinder {
    protected T target;

    private View viewDialogCancel;

    private View viewDialogOk;

    /**
     * findRequiredView and findRequiredViewAsType throw if the id is missing from source or has
     * the wrong type, and the description string names the field or method in that error.
     * DebouncingOnClickListener ignores further clicks that arrive in quick succession, so one tap
     * runs a handler once.
     */
    public HintAuthDialogFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mIvDialogTitle = Utils.findRequiredViewAsType(source, R.id.iv_dialog_title, "field 'mIvDialogTitle'", ImageView.class);
        target.mTvDialogMessage = Utils.findRequiredViewAsType(source, R.id.tv_dialog_message, "field 'mTvDialogMessage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.dialog_cancel, "field 'mDialogCancel' and method 'onClickCancel'");
        target.mDialogCancel = Utils.castView(view, R.id.dialog_cancel, "field 'mDialogCancel'", Button.class);
        // The view is kept in its own field so that unbind can remove the listener independently
        // of the target's fields, which are cleared first.
        viewDialogCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_ok, "field 'mDialogOk' and method 'onClickOK'");
        target.mDialogOk = Utils.castView(view, R.id.dialog_ok, "field 'mDialogOk'", Button.class);
        viewDialogOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickOK();
            }
        });
    }

    /**
     * Clears the target's view fields and the two click listeners, then drops the target. A second
     * call finds target null and throws IllegalStateException.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mIvDialogTitle = null;
        target.mTvDialogMessage = null;
        target.mDialogCancel = null;
        target.mDialogOk = null;

        viewDialogCancel.setOnClickListener(null);
        viewDialogCancel = null;
        viewDialogOk.setOnClickListener(null);
        viewDialogOk = null;

        this.target = null;
    }
}
