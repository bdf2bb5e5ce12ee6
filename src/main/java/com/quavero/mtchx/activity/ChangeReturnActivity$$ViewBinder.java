/*
 * Binds the eleven views that ChangeReturnActivity declares to the views with matching ids in the
 * given source, and later clears them. bind hands off to createUnbinder, which builds an
 * InnerUnbinder whose constructor does the lookups at once. The same InnerUnbinder is kept as the
 * handle for undoing them. Each lookup either returns a view of the stated type or makes
 * ButterKnife throw, so a missing or wrongly typed id fails at bind time instead of on first use.
 * unbind sets every bound field back to null and can run only once.
 */
package com.quavero.mtchx.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.MapView;
import com.quavero.mtchx.R;

public class ChangeReturnActivity$$ViewBinder<T extends ChangeReturnActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Binding is delegated to createUnbinder, so the constructor of the returned unbinder is
        // where the views are actually looked up and assigned.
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

    /**
     * Holds the activity it wrote into, so unbind can null out exactly those fields. The target
     * field doubles as the marker for whether the bindings are still live.
     */
    protected static class InnerUnbinder<T extends ChangeReturnActivity> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // findRequiredViewAsType finds the id in the source and casts it to the given class.
            // The quoted field text goes into the exception message if the view is absent or of
            // another type.
            target.mapView = finder.findRequiredViewAsType(
                  source,
                  R.id.change_return,
                  "field 'mapView'",
                  MapView.class);
            target.imgMylocation = finder.findRequiredViewAsType(
                  source,
                  R.id.img_mylocation,
                  "field 'imgMylocation'",
                  ImageView.class);
            target.toChangeList = finder.findRequiredViewAsType(
                  source,
                  R.id.to_change_list,
                  "field 'toChangeList'",
                  TextView.class);
            target.llChange = finder.findRequiredViewAsType(
                  source,
                  R.id.ll_change,
                  "field 'llChange'",
                  LinearLayout.class);
            target.tvChangeAddress = finder.findRequiredViewAsType(
                  source,
                  R.id.tv_change_address,
                  "field 'tvChangeAddress'",
                  TextView.class);
            target.llTvReminder = finder.findRequiredViewAsType(
                  source,
                  R.id.ll_tv_reminder,
                  "field 'llTvReminder'",
                  LinearLayout.class);
            target.btnCancelChange = finder.findRequiredViewAsType(
                  source,
                  R.id.btn_cancel_change,
                  "field 'btnCancelChange'",
                  Button.class);
            target.btnOkChange = finder.findRequiredViewAsType(
                  source,
                  R.id.btn_ok_change,
                  "field 'btnOkChange'",
                  Button.class);
            target.llIsOk = finder.findRequiredViewAsType(
                  source,
                  R.id.ll_is_ok,
                  "",
                  LinearLayout.class);
            target.rlComplete = finder.findRequiredViewAsType(
                  source,
                  R.id.rl_complete,
                  "field 'rlComplete'",
                  RelativeLayout.class);
            target.rlNotComplete = finder.findRequiredViewAsType(
                  source,
                  R.id.rl_not_complete,
                  "field 'rlNotComplete'",
                  RelativeLayout.class);
          }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind finds target already null and throws instead of silently doing
            // nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mapView = null;
            target.imgMylocation = null;
            target.toChangeList = null;
            target.llChange = null;
            target.tvChangeAddress = null;
            target.llTvReminder = null;
            target.btnCancelChange = null;
            target.btnOkChange = null;
            target.llIsOk = null;
            target.rlComplete = null;
            target.rlNotComplete = null;

            // Dropping the target reference makes this unbinder single-use and releases its hold
            // on the activity.
            this.target = null;
        }
    }
}
