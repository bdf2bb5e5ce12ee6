/*
 * Fills the activity's tab layout and pager fields from the given view and nulls them on unbind.
 * The lookups throw if either id is missing or has another type. Unbinding twice throws, because
 * the first unbind clears the target.
 */
package com.quavero.mtchx.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;

public class NewOrderActivity_ViewBinding<T extends NewOrderActivity> implements Unbinder {

    protected T target;

    public NewOrderActivity_ViewBinding(T target, View view) {
        this.target = target;
        target.mTabLayout = Utils.findRequiredViewAsType(view, R.id.sliding_tabs, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(view, R.id.order_viewpager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTabLayout = null;
        target.mViewPager = null;
        this.target = null;
    }
}
