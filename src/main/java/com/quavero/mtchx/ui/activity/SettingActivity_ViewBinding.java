/*
 * Fills SettingActivity's eight annotated view fields from a source view and clears them on
 * unbind. Each lookup uses findRequiredViewAsType with the field name as its description, so a
 * missing or wrongly typed view fails at bind time instead of surfacing later as a null field. The
 * evaluate view is not among them, because SettingActivity looks it up itself. unbind nulls every
 * field and then the target, and a second call throws IllegalStateException because the target is
 * already null.
 */
package com.quavero.mtchx.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  /**
   * Non-null between construction and unbind; null marks the bindings as cleared.
   */
  protected T target;

  public SettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvAbout = Utils.findRequiredViewAsType(source, R.id.tv_about, "field 'tvAbout'", TextView.class);
    target.mTvLawService = Utils.findRequiredViewAsType(source, R.id.tv_law_service, "field 'mTvLawService'", TextView.class);
    target.tvVersionUpdate = Utils.findRequiredViewAsType(source, R.id.tv_version_update, "field 'tvVersionUpdate'", TextView.class);
    target.btnExit = Utils.findRequiredViewAsType(source, R.id.btn_exit, "field 'btnExit'", Button.class);
    target.mTvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'mTvCache'", TextView.class);
    target.tvClearCache = Utils.findRequiredViewAsType(source, R.id.tv_clear_cache, "field 'tvClearCache'", TextView.class);
    target.mTvUploadLog = Utils.findRequiredViewAsType(source, R.id.tv_upload_log, "field 'mTvUploadLog'", TextView.class);
    target.mLlUploadLog = Utils.findRequiredViewAsType(source, R.id.ll_upload_log, "field 'mLlUploadLog'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAbout = null;
    target.mTvLawService = null;
    target.tvVersionUpdate = null;
    target.btnExit = null;
    target.mTvCache = null;
    target.tvClearCache = null;
    target.mTvUploadLog = null;
    target.mLlUploadLog = null;

    this.target = null;
  }
}
