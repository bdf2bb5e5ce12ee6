/*
 * Binds CarControllerActivity's views and wires touch listeners on the unlock and lock images to
 * the activity's onIvUnLockTouch and onIvLockTouch. The binder keeps those two views in its own
 * fields so unbind can detach their listeners after the activity's fields are nulled. unbind may
 * run only once, because a second call finds no target and throws.
 */
package com.quavero.mtchx.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;
import com.quavero.mtchx.ui.view.SpreadAnimationView;

public class CarControllerActivity_ViewBinding<T extends CarControllerActivity> implements Unbinder {
  protected T target;

  /**
   * Held separately because unbind nulls target.iv_unlock and target.ivLock before it removes the
   * listeners.
   */
  private View unlockTouchView;
  private View lockTouchView;

  /**
   * target is final so the anonymous touch listeners can capture it.
   */
  public CarControllerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tv_mileage = Utils.findRequiredViewAsType(source,R.id.tv_mileage,"field 'tv_mileage'",TextView.class);
    target.mTvDriveTime = Utils.findRequiredViewAsType(source,R.id.tv_drive_time,"field 'mTvDriveTime'",TextView.class);
    target.mTvAnticipatedPrice = Utils.findRequiredViewAsType(source, R.id.anticipated_price, "field 'mTvAnticipatedPrice'",TextView.class);
    target.mTvEnduranceMileage = Utils.findRequiredViewAsType(source,R.id.tv_endurance_mileage,"field 'mTvEnduranceMileage'",TextView.class);//续航
    target.iv_car_status = Utils.findRequiredViewAsType(source, R.id.iv_car_status, "field 'iv_car_status'", ImageView.class);
    target.iv_horn = Utils.findRequiredViewAsType(source, R.id.iv_horn, "field 'iv_horn'", ImageView.class);
    // The raw View is looked up first so the same instance can receive the listener and then be
    // cast for the typed field. The message names both the field and the handler method.
    View view = Utils.findRequiredView(source,R.id.iv_unlock,"field 'iv_unlock' and method 'onIvUnLockTouch'");
    target.iv_unlock = Utils.castView(view, R.id.iv_unlock, "field 'iv_unlock'", ImageView.class);
    unlockTouchView = view;
    // The listener returns the activity handler's result, and on Android returning false for
    // ACTION_DOWN stops the rest of that gesture from reaching this listener.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        return target.onIvUnLockTouch(view, motionEvent);
      }
    });
    // The layout id tv_unlock is bound to the field tv_lock_or_unlock.
    target.tv_lock_or_unlock = Utils.findRequiredViewAsType(source,R.id.tv_unlock, "field 'tv_lock_or_unlock'",TextView.class);
    target.mIvSearchBranch = Utils.findRequiredViewAsType(source, R.id.iv_search_branch, "field 'mIvSearchBranch'",ImageView.class);
    target.ll_image_back = Utils.findRequiredViewAsType(source, R.id.ll_image_back, "field 'll_image_back'", LinearLayout.class);
    target.spread_animation_view = Utils.findRequiredViewAsType(source, R.id.spread_animation_view, "field 'spread_animation_view'",SpreadAnimationView.class);
    target.iv_line = Utils.findRequiredViewAsType(source,R.id.iv_line,"field 'iv_line'",ImageView.class);
    target.iv_curve = Utils.findRequiredViewAsType(source, R.id.iv_curve, "field 'iv_curve'", ImageView.class);
    target.tvHintMileage = Utils.findRequiredViewAsType(source, R.id.tv_hint_mileage, "field 'tvHintMileage'", TextView.class);
    target.llHorn = Utils.findRequiredViewAsType(source, R.id.ll_horn, "field 'llHorn'", LinearLayout.class);
    target.llOpen = Utils.findRequiredViewAsType(source, R.id.ll_open, "field 'llOpen'", LinearLayout.class);
    // The same local variable is reused for the lock image, after the unlock view has been saved
    // in unlockTouchView.
    view = Utils.findRequiredView(source, R.id.iv_lock, "field 'ivLock' and method 'onIvLockTouch'");
    target.ivLock = Utils.castView(view, R.id.iv_lock, "field 'ivLock'", ImageView.class);
    lockTouchView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        return target.onIvLockTouch(view, motionEvent);
      }
    });
    target.tvLock = Utils.findRequiredViewAsType(source, R.id.tv_lock, "field 'tvLock'", TextView.class);
    target.llLock = Utils.findRequiredViewAsType(source, R.id.ll_lock, "field 'llLock'", LinearLayout.class);
    target.llFindBranch = Utils.findRequiredViewAsType(source, R.id.ll_find_branch, "field 'llFindBranch'", LinearLayout.class);
    target.ll_report = Utils.findRequiredViewAsType(source, R.id.ll_report, "field 'll_report'", LinearLayout.class);
    target.tvCallLicence = Utils.findRequiredViewAsType(source, R.id.tv_call_licence, "field 'tvCallLicence'", TextView.class);
    target.ll_bluetooth_disable_tip = Utils.findRequiredViewAsType(source, R.id.ll_bluetooth_disable_tip, "field 'll_bluetooth_disable_tip'", LinearLayout.class);
    // The layout id tv_btn_bottom backs the field mReturnCar.
    target.mReturnCar = Utils.findRequiredViewAsType(source, R.id.tv_btn_bottom, "field 'mReturnCar'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so any repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_mileage = null;
    target.mTvDriveTime = null;
    target.mTvAnticipatedPrice = null;
    target.mTvEnduranceMileage = null;
    target.iv_car_status = null;
    target.iv_horn = null;
    target.iv_unlock = null;
    target.tv_lock_or_unlock = null;
    target.mIvSearchBranch = null;
    target.ll_image_back = null;
    target.spread_animation_view = null;
    target.iv_line = null;
    target.iv_curve = null;
    target.tvHintMileage = null;
    target.llHorn = null;
    target.llOpen = null;
    target.ivLock = null;
    target.tvLock = null;
    target.llLock = null;
    target.llFindBranch = null;
    target.ll_report = null;
    target.tvCallLicence = null;
    target.ll_bluetooth_disable_tip = null;
    target.mReturnCar = null;

    // Removing the listeners stops these views from calling into the released activity. It works
    // only because the views were saved in this binder's fields.
    unlockTouchView.setOnTouchListener(null);
    unlockTouchView = null;

    lockTouchView.setOnTouchListener(null);
    lockTouchView = null;

    // Clearing target last makes any later unbind throw.
    this.target = null;
  }
}
