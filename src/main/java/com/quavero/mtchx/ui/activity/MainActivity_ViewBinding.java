/*
 * Copies MainActivity's views and two strings from the layout and resources into the activity's
 * fields, and clears the view fields again on unbind. The binding holds the target only from
 * construction until unbind.
 */
package com.quavero.mtchx.ui.activity;

import android.content.res.Resources;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing from the layout or the
    // view has a different type.
    target.mIvMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'mIvMenu'", ImageView.class);
    target.mFlMessageCenter = Utils.findRequiredViewAsType(source, R.id.fl_message_center, "field 'mFlMessageCenter'", FrameLayout.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mBadgeView = Utils.findRequiredViewAsType(source, R.id.iv_message_badge, "field 'mBadgeView'", ImageView.class);

    Resources res = source.getResources();
    target.mSelectCityStr = res.getString(R.string.select_city);
    target.mNoCityInfoStr = res.getString(R.string.no_city_info);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the view fields are cleared; the two string fields keep their values.
    target.mIvMenu = null;
    target.mFlMessageCenter = null;
    target.mTvLocation = null;
    target.mDrawerLayout = null;
    target.mBadgeView = null;

    this.target = null;
  }
}
