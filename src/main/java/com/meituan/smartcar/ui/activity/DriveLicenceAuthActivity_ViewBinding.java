/*
 * Copies view references from an inflated driver-licence layout into fields of a
 * DriveLicenceAuthActivity, and later clears them. The constructor looks up each view by id under
 * source and stores it on target. unbind nulls the same fields and drops target, so each binding
 * instance can be unbound only once.
 */
package com.meituan.smartcar.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;

public class DriveLicenceAuthActivity_ViewBinding<T extends DriveLicenceAuthActivity> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required. If an id is missing under source, or the found view is not of the
   * requested class, ButterKnife throws, and the quoted field text names the field in the error.
   * The layout must therefore contain all of these views.
   */
  public DriveLicenceAuthActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvDriverProtocol = Utils.findRequiredViewAsType(source, R.id.driver_protocol, "field 'mTvDriverProtocol'", TextView.class);
    target.mIvDriverLicenseFront = Utils.findRequiredViewAsType(source, R.id.iv_driver_license_front, "field 'mIvDriverLicenseFront'", ImageView.class);
    target.mIvDriverLicenseBack = Utils.findRequiredViewAsType(source, R.id.iv_driver_license_back, "field 'mIvDriverLicenseBack'", ImageView.class);
    target.mEtDriverLicenseNo = Utils.findRequiredViewAsType(source, R.id.et_driver_license_no, "field 'mEtDriverLicenseNo'", EditText.class);
    target.mEtDossierNumber = Utils.findRequiredViewAsType(source, R.id.et_dossier_number, "field 'mEtDossierNumber'", EditText.class);
    target.mEtCarType = Utils.findRequiredViewAsType(source, R.id.et_car_type, "field 'mEtCarType'", EditText.class);
    target.mEtGetCertificateTime = Utils.findRequiredViewAsType(source, R.id.et_get_certificate_time, "field 'mEtGetCertificateTime'", EditText.class);
    target.mEtStartTime = Utils.findRequiredViewAsType(source, R.id.et_start_time, "field 'mEtStartTime'", EditText.class);
    target.mEtEndTime = Utils.findRequiredViewAsType(source, R.id.et_end_time, "field 'mEtEndTime'", EditText.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    // This view is fetched without a class check, so the field receives a plain View.
    target.mParentView = Utils.findRequiredView(source, R.id.parent, "field 'mParentView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvDriverProtocol = null;
    target.mIvDriverLicenseFront = null;
    target.mIvDriverLicenseBack = null;
    target.mEtDriverLicenseNo = null;
    target.mEtDossierNumber = null;
    target.mEtCarType = null;
    target.mEtGetCertificateTime = null;
    target.mEtStartTime = null;
    target.mEtEndTime = null;
    target.mBtnSubmit = null;
    target.mParentView = null;

    // Dropping the reference lets the activity be collected even if this binder object is still
    // held.
    this.target = null;
  }
}
