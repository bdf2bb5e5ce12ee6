/*
 * Binds the activity's annotated view fields to views in a layout source, and clears them again
 * later. bind creates an InnerUnbinder whose constructor looks up each required view by resource
 * id and stores it on the target. Each lookup is cast to the expected widget type. unbind later
 * sets those same fields to null and drops the target reference, so it can succeed only once.
 */
package com.meituan.smartcar.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

public class DriveLicenceAuthActivity$$ViewBinder<T extends DriveLicenceAuthActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The lookups run eagerly in the constructor, so every field on the target is filled by the
    // time bind returns.
    return new InnerUnbinder<T>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DriveLicenceAuthActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;
      // The "Required" lookup fails instead of returning null when the id is missing. The quoted
      // field description names the field in that error message.
      target.mTvDriverProtocol = finder.findRequiredViewAsType(source, R.id.driver_protocol, "field 'mTvDriverProtocol'", TextView.class);
      target.mIvDriverLicenseFront = finder.findRequiredViewAsType(source, R.id.iv_driver_license_front, "field 'mIvDriverLicenseFront'", ImageView.class);
      target.mIvDriverLicenseBack = finder.findRequiredViewAsType(source, R.id.iv_driver_license_back, "field 'mIvDriverLicenseBack'", ImageView.class);
      target.mEtDriverLicenseNo = finder.findRequiredViewAsType(source, R.id.et_driver_license_no, "field 'mEtDriverLicenseNo'", EditText.class);
      target.mEtDossierNumber = finder.findRequiredViewAsType(source, R.id.et_dossier_number, "field 'mEtDossierNumber'", EditText.class);
      target.mEtCarType = finder.findRequiredViewAsType(source, R.id.et_car_type, "field 'mEtCarType'", EditText.class);
      target.mEtGetCertificateTime = finder.findRequiredViewAsType(source, R.id.et_get_certificate_time, "field 'mEtGetCertificateTime'", EditText.class);
      target.mEtStartTime = finder.findRequiredViewAsType(source, R.id.et_start_time, "field 'mEtStartTime'", EditText.class);
      target.mEtEndTime = finder.findRequiredViewAsType(source, R.id.et_end_time, "field 'mEtEndTime'", EditText.class);
      target.mBtnSubmit = finder.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
      target.mParentView = finder.findRequiredView(source, R.id.parent, "field 'mParentView'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call throws here, because the first call set target to null at its end.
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

      this.target = null;
    }
  }
}
