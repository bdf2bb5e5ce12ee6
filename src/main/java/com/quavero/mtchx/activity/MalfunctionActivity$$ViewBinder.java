/*
 * Binds twenty view fields of a MalfunctionActivity to views found by id in a given source, and
 * later clears them. bind passes the work to InnerUnbinder, whose constructor looks up each
 * required view through the Finder and stores it on the target. Its unbind sets every one of those
 * fields back to null and drops its own reference to the target, so each binding can be undone
 * only once.
 */
package com.quavero.mtchx.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavero.mtchx.R;
import com.quavero.mtchx.view.MyGridView;

/**
 * All lookups happen inside the InnerUnbinder constructor, so the Unbinder returned here already
 * has every field of the target filled.
 */
public class MalfunctionActivity$$ViewBinder<T extends com.quavero.mtchx.activity.MalfunctionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.quavero.mtchx.activity.MalfunctionActivity> implements Unbinder {
    protected T target;

    /**
     * findRequiredViewAsType fails when the id is missing from the source or the view is not of
     * the given class, and the quoted text names the field in that failure; the three
     * idcardMasking fields are plain View fields, so they use findRequiredView with no class
     * check.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.llImageBack = finder.findRequiredViewAsType(source, R.id.ll_image_back, "field 'llImageBack'", LinearLayout.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.ivRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
      target.tvRight = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
      target.rlToolbar = finder.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
      target.etMalfunctionCarnum = finder.findRequiredViewAsType(source, R.id.et_malfunction_carnum, "field 'etMalfunctionCarnum'", EditText.class);
      target.malfGridView = finder.findRequiredViewAsType(source, R.id.malf_gridView, "field 'malfGridView'", MyGridView.class);
      target.etMalfIntroduction = finder.findRequiredViewAsType(source, R.id.et_malf_introduction, "field 'etMalfIntroduction'", EditText.class);
      target.tvPicnum = finder.findRequiredViewAsType(source, R.id.tv_picnum, "field 'tvPicnum'", TextView.class);
      target.malfunctionPic1 = finder.findRequiredViewAsType(source, R.id.malfunction_pic1, "field 'malfunctionPic1'", SimpleDraweeView.class);
      target.malfunctionPic2 = finder.findRequiredViewAsType(source, R.id.malfunction_pic2, "field 'malfunctionPic2'", SimpleDraweeView.class);
      target.malfunctionPic3 = finder.findRequiredViewAsType(source, R.id.malfunction_pic3, "field 'malfunctionPic3'", SimpleDraweeView.class);
      target.tv_confirm = finder.findRequiredViewAsType(source, R.id.malfunction_confirm, "field 'tv_confirm'", TextView.class);
      target.scollView = finder.findRequiredViewAsType(source, R.id.scoll_view, "field 'scollView'", ScrollView.class);
      target.idcardMasking1 = finder.findRequiredView(source, R.id.idcard_masking, "field 'idcardMasking1'");
      target.idcardMasking2 = finder.findRequiredView(source, R.id.idcard_masking2, "field 'idcardMasking2'");
      target.idcardMasking3 = finder.findRequiredView(source, R.id.idcard_masking3, "field 'idcardMasking3'");
      target.idcardRemainer1 = finder.findRequiredViewAsType(source, R.id.idcard_remainer, "field 'idcardRemainer1'", TextView.class);
      target.idcardRemainer2 = finder.findRequiredViewAsType(source, R.id.idcard_remainer2, "field 'idcardRemainer2'", TextView.class);
      target.idcardRemainer3 = finder.findRequiredViewAsType(source, R.id.idcard_remainer3, "field 'idcardRemainer3'", TextView.class);
    }

    @Override
    public void unbind() {
      // Reading the target into a local and nulling this.target at the end makes a second unbind
      // throw IllegalStateException instead of silently doing nothing.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulls exactly the fields the constructor filled, so the target stops holding the views
      // once it is unbound.
      target.llImageBack = null;
      target.tvTitle = null;
      target.ivRight = null;
      target.tvRight = null;
      target.rlToolbar = null;
      target.etMalfunctionCarnum = null;
      target.malfGridView = null;
      target.etMalfIntroduction = null;
      target.tvPicnum = null;
      target.malfunctionPic1 = null;
      target.malfunctionPic2 = null;
      target.malfunctionPic3 = null;
      target.tv_confirm = null;
      target.scollView = null;
      target.idcardMasking1 = null;
      target.idcardMasking2 = null;
      target.idcardMasking3 = null;
      target.idcardRemainer1 = null;
      target.idcardRemainer2 = null;
      target.idcardRemainer3 = null;

      this.target = null;
    }
  }
}
