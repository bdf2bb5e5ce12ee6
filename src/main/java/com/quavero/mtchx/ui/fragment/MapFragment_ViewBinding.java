/*
 * Binds the layout's views to MapFragment's fields and sends clicks on the refresh area to
 * onClickRefresh through a debouncing listener. Every lookup is required, so a layout missing any
 * of these ids fails at bind time. unbind nulls every bound field, detaches the click listener and
 * can only run once.
 */
package com.quavero.mtchx.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;
import com.sankuai.meituan.zcmap.map.ZCMapView;

public class MapFragment_ViewBinding<T extends MapFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View viewRlRefresh;

  public MapFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvMainPageTopHint = Utils.findRequiredViewAsType(source, R.id.tv_main_page_top_hint, "field 'mTvMainPageTopHint'", TextView.class);
    target.mLlMainPageTopHint = Utils.findRequiredViewAsType(source, R.id.ll_main_page_top_hint, "field 'mLlMainPageTopHint'", LinearLayout.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", ZCMapView.class);
    target.ivWarn = Utils.findRequiredViewAsType(source, R.id.iv_warn, "field 'ivWarn'", ImageView.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    // One view serves both the mRlRefresh field and the click handler, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.rl_refresh, "field 'mRlRefresh' and method 'onClickRefresh'");
    target.mRlRefresh = Utils.castView(view, R.id.rl_refresh, "field 'mRlRefresh'", RelativeLayout.class);
    viewRlRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRefresh();
      }
    });
    target.sdvMapLocation = Utils.findRequiredViewAsType(source, R.id.sdv_map_location, "field 'sdvMapLocation'", ImageView.class);
    target.btUseCar = Utils.findRequiredViewAsType(source, R.id.bt_use_car, "field 'btUseCar'", Button.class);
    target.mBtnCarController = Utils.findRequiredViewAsType(source, R.id.btn_car_controller, "field 'mBtnCarController'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvMainPageTopHint = null;
    target.mLlMainPageTopHint = null;
    target.mMapView = null;
    target.ivWarn = null;
    target.ivRefresh = null;
    target.mRlRefresh = null;
    target.sdvMapLocation = null;
    target.btUseCar = null;
    target.mBtnCarController = null;

    // Detaching the listener stops a late click from calling back into a fragment whose views are
    // gone.
    viewRlRefresh.setOnClickListener(null);
    viewRlRefresh = null;

    this.target = null;
  }
}
