/*
 * Copies the views found under the activity's layout ids into the matching fields of a
 * GuideSelectActivity, and later clears them. bind creates an InnerUnbinder, whose constructor
 * does every lookup in one pass and keeps the target so that unbind can null the same eight
 * fields.
 */
package com.quavero.mtchx.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.MapView;
import com.quavero.mtchx.R;

public class GuideSelectActivity$$ViewBinder<T extends GuideSelectActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends GuideSelectActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails if the id is missing or the view has another type, and its
      // message names the quoted field, so this list must match the @BindView fields in the
      // activity.
      target.guideMap = finder.findRequiredViewAsType(source, R.id.guide_map, "field 'guideMap'", MapView.class);
      target.guideBack = finder.findRequiredViewAsType(source, R.id.guide_back, "field 'guideBack'", ImageView.class);
      target.mTvTakeAddress = finder.findRequiredViewAsType(source, R.id.guide_get_address, "field 'mTvTakeAddress'", TextView.class);
      target.mLlTakeAddress = finder.findRequiredViewAsType(source, R.id.ll_get_address, "field 'mLlTakeAddress'", LinearLayout.class);
      target.mTvReturnAddress = finder.findRequiredViewAsType(source, R.id.guide_send_address, "field 'mTvReturnAddress'", TextView.class);
      target.mLlReturnAddress = finder.findRequiredViewAsType(source, R.id.ll_send_address, "field 'mLlReturnAddress'", LinearLayout.class);
      target.btnToGuide = finder.findRequiredViewAsType(source, R.id.btn_to_guide, "field 'btnToGuide'", Button.class);
      target.toMylocation = finder.findRequiredViewAsType(source, R.id.to_mylocation, "field 'toMylocation'", ImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call finds target already null and throws, so each binding can be cleared
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.guideMap = null;
      target.guideBack = null;
      target.mTvTakeAddress = null;
      target.mLlTakeAddress = null;
      target.mTvReturnAddress = null;
      target.mLlReturnAddress = null;
      target.btnToGuide = null;
      target.toMylocation = null;

      // Dropping the reference marks the binding as cleared, and the unbinder no longer holds the
      // activity.
      this.target = null;
    }
  }
}
