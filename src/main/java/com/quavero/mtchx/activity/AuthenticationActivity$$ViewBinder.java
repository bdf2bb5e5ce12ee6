/*
 * Connects the authentication screen's eleven view fields to their layout views and later releases
 * them. bind returns an InnerUnbinder, whose constructor looks up every id in source and stores
 * the view on the target. unbind sets those same fields back to null and drops its target, so it
 * can succeed only once.
 */
package com.quavero.mtchx.activity;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavero.mtchx.R;

/**
 * Generic over AuthenticationActivity and its subclasses. bind just forwards to createUnbinder,
 * which a subclass can override to supply a different unbinder.
 */
public class AuthenticationActivity$$ViewBinder<T extends AuthenticationActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AuthenticationActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required: a missing id makes the Finder throw, naming the field from the
     * quoted description, so a layout lacking any of these views fails at bind time instead of
     * later. The typed lookups also cast the view to the given class.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.ivUploadIdcard = finder.findRequiredViewAsType(source, R.id.iv_upload_idcard, "field 'ivUploadIdcard'", SimpleDraweeView.class);
      target.idcardMasking = finder.findRequiredView(source, R.id.idcard_masking, "field 'idcardMasking'");
      target.idcardRemainer = finder.findRequiredViewAsType(source, R.id.idcard_remainer, "field 'idcardRemainer'", TextView.class);
      target.ivUploadDriving = finder.findRequiredViewAsType(source, R.id.iv_upload_driving, "field 'ivUploadDriving'", SimpleDraweeView.class);
      target.drivingMasking = finder.findRequiredView(source, R.id.driving_masking, "field 'drivingMasking'");
      target.drivingRemainer = finder.findRequiredViewAsType(source, R.id.driving_remainer, "field 'drivingRemainer'", TextView.class);
      target.btnNext = finder.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
      target.ivUploadIdcard2 = finder.findRequiredViewAsType(source, R.id.iv_upload_idcard2, "field 'ivUploadIdcard2'", SimpleDraweeView.class);
      target.idcardMasking2 = finder.findRequiredView(source, R.id.idcard_masking2, "field 'idcardMasking2'");
      target.idcardRemainer2 = finder.findRequiredViewAsType(source, R.id.idcard_remainer2, "field 'idcardRemainer2'", TextView.class);
      target.llText = finder.findRequiredViewAsType(source, R.id.ll_authentication_text, "field 'llText'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of quietly doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivUploadIdcard = null;
      target.idcardMasking = null;
      target.idcardRemainer = null;
      target.ivUploadDriving = null;
      target.drivingMasking = null;
      target.drivingRemainer = null;
      target.btnNext = null;
      target.ivUploadIdcard2 = null;
      target.idcardMasking2 = null;
      target.idcardRemainer2 = null;
      target.llText = null;

      this.target = null;
    }
  }
}
