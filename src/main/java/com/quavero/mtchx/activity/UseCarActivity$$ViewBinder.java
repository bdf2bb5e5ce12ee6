/*
 * Wires the ten view fields of UseCarActivity to views looked up by id in a source object, and
 * clears them again. bind delegates to createUnbinder, which builds an InnerUnbinder. The
 * unbinder's constructor does every lookup with findRequiredViewAsType, and its unbind sets the
 * same fields back to null. The unbinder keeps the target only until unbind, so each instance can
 * be unbound once.
 */
package com.quavero.mtchx.activity;

import android.support.v4.view.ViewPager;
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

public class UseCarActivity$$ViewBinder<T extends com.quavero.mtchx.activity.UseCarActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return createUnbinder(finder, target, source);
    }

    /**
     * Public and separate from bind so a subclass can return a different Unbinder; bind always
     * goes through here.
     */
    public Unbinder createUnbinder(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends com.quavero.mtchx.activity.UseCarActivity> implements Unbinder {
        protected T target;

        /**
         * Every lookup is required. The quoted field name is what findRequiredViewAsType reports
         * when the id is absent or the view has another type, so a layout without one of these ids
         * fails here rather than leaving a null field.
         */
        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            target.mMapView = finder.findRequiredViewAsType(source, R.id.map_usecar,
                    "field 'mMapView'", MapView.class);
            target.ll_image_back = finder.findRequiredViewAsType(source, R.id.ll_image_back,
                    "field 'll_image_back'", LinearLayout.class);
            target.tv_take_car = finder.findRequiredViewAsType(source, R.id.tv_take_car,
                    "field 'tv_take_car'", TextView.class);
            target.tv_return_car = finder.findRequiredViewAsType(source, R.id.tv_return_car,
                    "field 'tv_return_car'", TextView.class);
            target.bt_by_car = finder.findRequiredViewAsType(source, R.id.bt_by_car,
                    "field 'bt_by_car'", Button.class);
            target.vpUserCar = finder.findRequiredViewAsType(source, R.id.vp_usercar,
                    "field 'vpUserCar'", ViewPager.class);
            target.mLeft = finder.findRequiredViewAsType(source, R.id.sdv_left,
                    "field 'mLeft'", ImageView.class);
            target.mRight = finder.findRequiredViewAsType(source, R.id.sdv_right,
                    "field 'mRight'", ImageView.class);
            target.ll_no_car = finder.findRequiredViewAsType(source, R.id.ll_no_car,
                    "field 'll_no_car'", LinearLayout.class);
            target.rl_get_car_list = finder.findRequiredViewAsType(source, R.id.rl_get_car_list,
                    "field 'rl_get_car_list'", RelativeLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind already ran, so a second call throws instead of doing
            // nothing.
            if (target == null) {
                throw new IllegalStateException(
                        "Bindings already cleared.");
            }

            target.mMapView = null;
            target.ll_image_back = null;
            target.tv_take_car = null;
            target.tv_return_car = null;
            target.bt_by_car = null;
            target.vpUserCar = null;
            target.mLeft = null;
            target.mRight = null;
            target.ll_no_car = null;
            target.rl_get_car_list = null;

            // Dropping the target releases the activity and makes the check above catch a repeated
            // unbind.
            this.target = null;
        }
    }
}
