/*
 * Connects three view fields of a PrivilegeActivity to views found through ButterKnife's Finder,
 * and releases them again. bind passes the work to InnerUnbinder: its constructor looks up each
 * view by id and type and keeps the target, so that unbind can later null the same fields.
 */
package com.quavero.mtchx.activity;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garsanex.fancycoverflow.FancyCoverFlow;
import com.quavero.mtchx.R;

public class PrivilegeActivity$$ViewBinder<T extends PrivilegeActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends PrivilegeActivity> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // This is a required lookup, so a layout without this id fails during binding instead
            // of leaving the field null.
            target.mFancy = finder.findRequiredViewAsType(source,
                    R.id.fancycoverflow, "field 'mFancy'", FancyCoverFlow.class);
            target.rl_cricle = finder.findRequiredViewAsType(source,
                    R.id.rl_cricle, "field 'rl_cricle'", RelativeLayout.class);
            target.ll_no_network = finder.findRequiredViewAsType(source, R.id.ll_no_network, "field 'll_no_network'", LinearLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // The target is nulled at the end of unbind, so a second unbind call throws here
            // instead of clearing fields twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mFancy = null;
            target.rl_cricle = null;
            target.ll_no_network = null;
            this.target = null;
        }
    }
}
