/*
 * Binds and clears the view fields of CarControllerActivity. bind delegates to createUnbinder,
 * whose InnerUnbinder constructor looks up each view by resource id in the given source and casts
 * it to the field's type, and unbind later nulls the same fields. The source must already hold the
 * inflated layout when binding runs, and each binding can be cleared only once.
 */
package com.quavero.mtchx.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;
import com.quavero.mtchx.view.SpreadAnimationView;

@SuppressWarnings("unchecked")
public class CarControllerActivity$$ViewBinder<T extends CarControllerActivity> implements ViewBinder<T> {
  /**
   * All lookups happen inside the InnerUnbinder constructor, so the Unbinder returned here already
   * belongs to a fully bound target.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * Public and non-final, so it can be overridden to supply a different Unbinder; bind always goes
   * through it.
   */
  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target only until unbind, which needs it to clear the fields; afterwards target is
   * null.
   */
  protected static class InnerUnbinder<T extends CarControllerActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup throws, naming the quoted field, when the id is missing from the
      // layout or the view has another type, so every one of these ids must exist. Field names and
      // ids do not always match: tv_unlock fills tv_lock_or_unlock and anticipated_price fills
      // mTvAnticipatedPrice.
      target.tv_mileage = finder.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tv_mileage'", TextView.class);
      target.mTvDriveTime = finder.findRequiredViewAsType(source, R.id.tv_drive_time, "field 'mTvDriveTime'", TextView.class);
      target.mTvAnticipatedPrice = finder.findRequiredViewAsType(source, R.id.anticipated_price, "field 'mTvAnticipatedPrice'", TextView.class);
      target.mTvEnduranceMileage = finder.findRequiredViewAsType(source, R.id.tv_endurance_mileage, "field 'mTvEnduranceMileage'", TextView.class);
      target.iv_car_status = finder.findRequiredViewAsType(source, R.id.iv_car_status, "field 'iv_car_status'", ImageView.class);
      target.iv_horn = finder.findRequiredViewAsType(source, R.id.iv_horn, "field 'iv_horn'", ImageView.class);
      target.iv_unlock = finder.findRequiredViewAsType(source, R.id.iv_unlock, "field 'iv_unlock'", ImageView.class);
      target.tv_lock_or_unlock = finder.findRequiredViewAsType(source, R.id.tv_unlock, "field 'tv_lock_or_unlock'", TextView.class);
      target.iv_search_car = finder.findRequiredViewAsType(source, R.id.iv_search_car, "field 'iv_search_car'", ImageView.class);
      target.iv_return_car = finder.findRequiredViewAsType(source, R.id.iv_return_car, "field 'iv_return_car'", ImageView.class);
      target.ll_image_back = finder.findRequiredViewAsType(source, R.id.ll_image_back, "field 'll_image_back'", LinearLayout.class);
      target.mTvBtnBottom = finder.findRequiredViewAsType(source, R.id.tv_btn_bottom, "field 'mTvBtnBottom'", TextView.class);
      target.spread_animation_view = finder.findRequiredViewAsType(source, R.id.spread_animation_view, "field 'spread_animation_view'", SpreadAnimationView.class);
      target.iv_line = finder.findRequiredViewAsType(source, R.id.iv_line, "field 'iv_line'", ImageView.class);
      target.iv_curve = finder.findRequiredViewAsType(source, R.id.iv_curve, "field 'iv_curve'", ImageView.class);
      target.tvHintMileage = finder.findRequiredViewAsType(source, R.id.tv_hint_mileage, "field 'tvHintMileage'", TextView.class);
      target.llHorn = finder.findRequiredViewAsType(source, R.id.ll_horn, "field 'llHorn'", LinearLayout.class);
      target.llOpen = finder.findRequiredViewAsType(source, R.id.ll_open, "field 'llOpen'", LinearLayout.class);
      target.ivLock = finder.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", ImageView.class);
      target.tvLock = finder.findRequiredViewAsType(source, R.id.tv_lock, "field 'tvLock'", TextView.class);
      target.llLock = finder.findRequiredViewAsType(source, R.id.ll_lock, "field 'llLock'", LinearLayout.class);
      target.llFind = finder.findRequiredViewAsType(source, R.id.ll_find, "field 'llFind'", LinearLayout.class);
      target.ivBluetooth = finder.findRequiredViewAsType(source, R.id.iv_bluetooth, "field 'ivBluetooth'", ImageView.class);
      target.llBluetooth = finder.findRequiredViewAsType(source, R.id.ll_bluetooth, "field 'llBluetooth'", LinearLayout.class);
      target.ll_report = finder.findRequiredViewAsType(source, R.id.ll_report, "field 'll_report'", LinearLayout.class);
      target.tvCallLicence = finder.findRequiredViewAsType(source, R.id.tv_call_licence, "field 'tvCallLicence'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws, so each binding must be unbound
      // exactly once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling each bound field drops the activity's references to its views; this list mirrors
      // the constructor's assignments one to one.
      target.tv_mileage = null;
      target.mTvDriveTime = null;
      target.mTvAnticipatedPrice = null;
      target.mTvEnduranceMileage = null;
      target.iv_car_status = null;
      target.iv_horn = null;
      target.iv_unlock = null;
      target.tv_lock_or_unlock = null;
      target.iv_search_car = null;
      target.iv_return_car = null;
      target.ll_image_back = null;
      target.mTvBtnBottom = null;
      target.spread_animation_view = null;
      target.iv_line = null;
      target.iv_curve = null;
      target.tvHintMileage = null;
      target.llHorn = null;
      target.llOpen = null;
      target.ivLock = null;
      target.tvLock = null;
      target.llLock = null;
      target.llFind = null;
      target.ivBluetooth = null;
      target.llBluetooth = null;
      target.ll_report = null;
      target.tvCallLicence = null;

      // Cleared last so the guard above rejects any later call.
      this.target = null;
    }
  }
}
