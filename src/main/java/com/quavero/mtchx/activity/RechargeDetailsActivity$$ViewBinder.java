/*
 * Fills RechargeDetailsActivity's three view fields with the views that have matching ids in the
 * given source, using ButterKnife's Finder. The InnerUnbinder constructor does the lookups when it
 * is created, so bind both fills the fields and returns the unbinder. findRequiredViewAsType
 * receives each field's description for its error when a view is missing or of another type.
 */
package com.quavero.mtchx.activity;

import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.quavero.mtchx.R;

public class RechargeDetailsActivity$$ViewBinder<T extends RechargeDetailsActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createUnbinder(finder, target, source);
    }

    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new InnerUnbinder<T>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends RechargeDetailsActivity> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

          target.rlHasList = finder.findRequiredViewAsType(source, R.id.rl_has_list, "field 'rlHasList'", RelativeLayout.class);
          target.rlNoList = finder.findRequiredViewAsType(source, R.id.rl_no_list, "field 'rlNoList'", RelativeLayout.class);
          target.mRvList = finder.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", LRecyclerView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // unbind nulls every field and then target, so a second call finds target null and
            // throws here.
            if(target == null) throw new IllegalStateException("Bindings already cleared.");

            target.rlHasList = null;
            target.rlNoList = null;
            target.mRvList = null;

            this.target = null;
        }
    }
}
