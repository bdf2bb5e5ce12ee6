/*
 * Fills PrivilegeRentActivity's two view fields with the views found by id in the given source and
 * clears them again on unbind. bind hands off to createUnbinder, and the InnerUnbinder constructor
 * does the lookups as soon as it is created. findRequiredViewAsType receives each field's
 * description for its error when a view is missing.
 */
package com.quavero.mtchx.activity;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.quavero.mtchx.R;

public class PrivilegeRentActivity$$ViewBinder<T extends PrivilegeRentActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createUnbinder(finder, target, source);
    }

    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new InnerUnbinder<T>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends PrivilegeRentActivity> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

          target.noCarView = finder.findRequiredViewAsType(source, R.id.ll_no_car, "field 'noCarView'", LinearLayout.class);
          target.mRvList = finder.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", LRecyclerView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // After unbind has nulled both fields it sets target to null, so a second unbind
            // throws here.
            if(target == null) throw new IllegalStateException("Bindings already cleared.");

            target.noCarView = null;
            target.mRvList = null;

            this.target = null;
        }
    }
}
