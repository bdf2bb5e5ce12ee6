/*
 * Fills CarListActivity's list view and empty-state view from the given source through Finder when
 * bind runs, and sets them back to null on unbind. bind hands off to createUnbinder, whose
 * InnerUnbinder does both lookups in its constructor and keeps the target so that unbind can clear
 * it once.
 */
package com.quavero.mtchx.activity;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.quavero.mtchx.R;

public class CarListActivity$$ViewBinder<T extends CarListActivity> implements ViewBinder<T> {


    /** Simple ViewBinding with no event listeners or child binding. */
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return createUnbinder(finder, target, source);
    }

    public Unbinder createUnbinder(final Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }


    protected static class InnerUnbinder<T extends CarListActivity> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup is required, and the quoted field name is what Finder reports if the id
            // is absent or the view has another type.
            target.mRvList = finder.findRequiredViewAsType(source, R.id.rvList,
                    "field 'mRvList'", LRecyclerView.class);
            target.mLlNoCar = finder.findRequiredViewAsType(source, R.id.ll_no_car,
                    "field 'mLlNoCar'", LinearLayout.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // A second unbind throws, because the last step below sets target to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");


            target.mRvList = null;
            target.mLlNoCar = null;

            this.target = null;
        }
    }
}
