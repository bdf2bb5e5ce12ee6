/*
 * Binds the RecyclerView with id rvList to ChargeRuleActivity.mRvList and clears it on unbind.
 * ButterKnife throws at bind time if the view is missing or not a RecyclerView. A second unbind
 * throws, because the target is nulled after the first.
 */
package com.quavero.mtchx.activity;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

public class ChargeRuleActivity$$ViewBinder<T extends ChargeRuleActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createUnbinder(
              finder,
              target,
              source
        );
    }

    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new InnerUnbinder<T>(
              target,
              finder,
              source
        );
    }

    protected static class InnerUnbinder<T extends ChargeRuleActivity> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // The quoted field name is used only in the exception message when the lookup fails.
            target.mRvList = finder.findRequiredViewAsType(
                  source,
                  R.id.rvList,
                  "field 'mRvList'",
                  RecyclerView.class);
          }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mRvList = null;

            // Nulling the target makes this unbinder single-use.
            this.target = null;
        }
    }
}
