/*
 * Binds the view fields of MainActivity to the views found by resource id, and clears them again
 * on unbind. bind creates an InnerUnbinder, and its constructor does every lookup through the
 * Finder. Each lookup is typed to the field's class and labelled with the field's name, so a
 * missing view or a wrong type throws at bind time rather than later. The unbinder keeps the
 * target until unbind sets all eight fields to null and then drops its own reference.
 */
package com.quavero.mtchx.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;
import com.quavero.mtchx.view.NoScrollViewPager;

public class MainActivity$$ViewBinder<T extends com.quavero.mtchx.activity.MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups run inside the unbinder's constructor, so the returned Unbinder is the only
    // handle that can release these fields later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.quavero.mtchx.activity.MainActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails at once for a missing or mistyped view, so every @BindView
      // field is non-null after this constructor returns.
      target.mIvMenu = finder.findRequiredViewAsType(source, R.id.iv_menu, "field 'mIvMenu'", ImageView.class);
      target.mTvRight = finder.findRequiredViewAsType(source, R.id.tv_right_list, "field 'mTvRight'", TextView.class);
      target.mTvRecommendActivity = finder.findRequiredViewAsType(source, R.id.tv_recommend_activity, "field 'mTvRecommendActivity'", TextView.class);
      target.mTvLocation = finder.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
      target.mFragmentMenu = finder.findRequiredViewAsType(source, R.id.fragment_menu, "field 'mFragmentMenu'", LinearLayout.class);
      target.mDrawerLayout = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
      target.mSlidingTabs = finder.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTabs'", TabLayout.class);
      target.mVpNoScroll = finder.findRequiredViewAsType(source, R.id.vp_noScroll, "field 'mVpNoScroll'", NoScrollViewPager.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // After the first unbind the target is null, so a second call throws instead of quietly
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mIvMenu = null;
      target.mTvRight = null;
      target.mTvRecommendActivity = null;
      target.mTvLocation = null;
      target.mFragmentMenu = null;
      target.mDrawerLayout = null;
      target.mSlidingTabs = null;
      target.mVpNoScroll = null;

      // Dropping the reference lets the activity be collected and turns on the guard at the top of
      // unbind.
      this.target = null;
    }
  }
}
