/*
 * Copies view references from the identity-card layout into fields of an IdCardAuthActivity and
 * clears them again. The constructor finds each view by id under source and assigns it to target.
 * unbind nulls every one of those 18 fields and drops target.
 */
package com.meituan.smartcar.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;

public class IdCardAuthActivity_ViewBinding<T extends IdCardAuthActivity> implements Unbinder {
  protected T target;

  /**
   * ButterKnife.bind in the activity finds this class by its name and passes the activity's window
   * view as source, so it runs after setContentView has inflated the layout.
   */
  public IdCardAuthActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Toolbar views. Each lookup throws if the id is absent or the view has a different class,
    // with the quoted field text naming the field in the error.
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_image_back, "field 'mLinearLayout'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mRlToolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'mRlToolbar'", RelativeLayout.class);

    // Form views. IdCardAuthActivity attaches its click listeners and text watchers to several of
    // these right after binding, so they must be non-null by then.
    target.mIvStep2Left = Utils.findRequiredViewAsType(source, R.id.iv_step2_left, "field 'mIvStep2Left'", ImageView.class);
    target.mIvStep2Right = Utils.findRequiredViewAsType(source, R.id.iv_step2_right, "field 'mIvStep2Right'", ImageView.class);
    target.mIvIdCardFront = Utils.findRequiredViewAsType(source, R.id.iv_id_card_front, "field 'mIvIdCardFront'", ImageView.class);
    target.mIvIdCardBack = Utils.findRequiredViewAsType(source, R.id.iv_id_card_back, "field 'mIvIdCardBack'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mTvIdCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_id_card_number, "field 'mTvIdCardNumber'", TextView.class);
    target.mEtIdCardNumber = Utils.findRequiredViewAsType(source, R.id.et_id_card_number, "field 'mEtIdCardNumber'", EditText.class);
    target.mTvValidity = Utils.findRequiredViewAsType(source, R.id.tv_validity, "field 'mTvValidity'", TextView.class);
    target.mEtStartTime = Utils.findRequiredViewAsType(source, R.id.et_start_time, "field 'mEtStartTime'", EditText.class);
    target.mEtEndTime = Utils.findRequiredViewAsType(source, R.id.et_end_time, "field 'mEtEndTime'", EditText.class);
    target.mDriverProtocol = Utils.findRequiredViewAsType(source, R.id.driver_protocol, "field 'mDriverProtocol'", TextView.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently, because target was cleared the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the activity's view fields are null, so code that still runs after onDestroy
    // cannot use them.
    target.mLinearLayout = null;
    target.mTvTitle = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mRlToolbar = null;

    target.mIvStep2Left = null;
    target.mIvStep2Right = null;
    target.mIvIdCardFront = null;
    target.mIvIdCardBack = null;
    target.mTvName = null;
    target.mEtName = null;
    target.mTvIdCardNumber = null;
    target.mEtIdCardNumber = null;
    target.mTvValidity = null;
    target.mEtStartTime = null;
    target.mEtEndTime = null;
    target.mDriverProtocol = null;
    target.mBtnSubmit = null;

    // Releasing target keeps a lingering binder from holding the destroyed activity.
    this.target = null;
  }
}
