/*
 * Binds the three views of ContactServiceActivity for ButterKnife. bind delegates to
 * createBinding, which returns an InnerUnbinder. Its constructor looks up each view by id in
 * source and assigns it to the activity's field, and unbind later sets those fields back to null.
 */
package com.quavero.mtchx.activity;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

public class ContactServiceActivity$$ViewBinder<T extends ContactServiceActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createBinding(finder, target, source);
    }

    public Unbinder createBinding(Finder finder, final T target, final Object source) {
        return new InnerUnbinder(target, finder, source);
    }

    protected static class InnerUnbinder<T extends ContactServiceActivity> implements Unbinder {

        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // These lookups are required: a view that is missing from the layout or of the wrong
            // type makes binding fail, with the field name in the error.
            target.callText = finder.findRequiredViewAsType(source, R.id.call_text, "field 'callText'", TextView.class);
            target.tvCallNumber = finder.findRequiredViewAsType(source, R.id.tv_call_number, "field 'tvCallNumber'", TextView.class);
            target.btnCall = finder.findRequiredViewAsType(source, R.id.btn_call, "field 'btnCall'", Button.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind has already run, so a second call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.callText = null;
            target.tvCallNumber = null;
            target.btnCall = null;

            this.target = null;
        }
    }
}
