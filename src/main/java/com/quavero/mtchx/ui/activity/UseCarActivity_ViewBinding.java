/*
 * Binds the views of UseCarActivity's layout onto its fields and releases them again. The
 * constructor looks up each required view in source by resource id and stores it, cast to the
 * expected class, in the matching field of target. unbind later sets those same fields back to
 * null and drops target, so it may be called only once.
 */
package com.quavero.mtchx.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;
import com.sankuai.meituan.zcmap.map.ZCMapView;

public class UseCarActivity_ViewBinding<T extends UseCarActivity> implements Unbinder {
    /**
     * Held only until unbind and null afterwards, which is how a second unbind is detected.
     */
    protected T target;

    public UseCarActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with a message naming the field if the id is absent or the view has
        // another class, so the layout and the field types must agree.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_use_car, "field 'mMapView'", ZCMapView.class);
        target.ll_image_back = Utils.findRequiredViewAsType(source, R.id.ll_image_back, "field 'll_image_back'", LinearLayout.class);
        target.bt_by_car = Utils.findRequiredViewAsType(source, R.id.bt_by_car, "field 'bt_by_car'", Button.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_usercar, "field 'mViewPager'", ViewPager.class);
        target.mLeft = Utils.findRequiredViewAsType(source, R.id.sdv_left, "field 'mLeft'", ImageView.class);
        target.mRight = Utils.findRequiredViewAsType(source, R.id.sdv_right, "field 'mRight'", ImageView.class);
        target.ll_no_car = Utils.findRequiredViewAsType(source, R.id.ll_no_car, "field 'll_no_car'", LinearLayout.class);
        target.rl_get_car_list = Utils.findRequiredViewAsType(source, R.id.rl_get_car_list, "field 'rl_get_car_list'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mMapView = null;
        target.ll_image_back = null;
        target.bt_by_car = null;
        target.mViewPager = null;
        target.mLeft = null;
        target.mRight = null;
        target.ll_no_car = null;
        target.rl_get_car_list = null;

        this.target = null;
    }
}
