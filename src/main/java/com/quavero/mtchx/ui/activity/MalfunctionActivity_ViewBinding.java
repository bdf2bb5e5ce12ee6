/*
 * Looks up the malfunction screen's views in a given root view, stores them in the target
 * activity's fields, and clears those fields again on unbind. The constructor does every lookup at
 * once, so the layout must already be inflated into the source view. Each lookup throws an
 * IllegalStateException naming the field if its id is absent or the view has another type. unbind
 * may be called once; after that the binding holds no activity.
 */
package com.quavero.mtchx.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;
import com.quavero.mtchx.ui.view.MyGridView;

public class MalfunctionActivity_ViewBinding<T extends MalfunctionActivity> implements Unbinder {
  /**
   * The activity whose fields were filled. unbind sets this to null, and that null is how a
   * repeated unbind is detected.
   */
  protected T target;

  public MalfunctionActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.llImageBack = Utils.findRequiredViewAsType(source, R.id.ll_image_back, "field 'llImageBack'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
    target.etMalfunctionCarnum = Utils.findRequiredViewAsType(source, R.id.et_malfunction_carnum, "field 'etMalfunctionCarnum'", EditText.class);
    target.malfGridView = Utils.findRequiredViewAsType(source, R.id.malf_gridView, "field 'malfGridView'", MyGridView.class);
    target.etMalfIntroduction = Utils.findRequiredViewAsType(source, R.id.et_malf_introduction, "field 'etMalfIntroduction'", EditText.class);
    target.tvPicnum = Utils.findRequiredViewAsType(source, R.id.tv_picnum, "field 'tvPicnum'", TextView.class);
    target.malfunctionPic1 = Utils.findRequiredViewAsType(source, R.id.malfunction_pic1, "field 'malfunctionPic1'", ImageView.class);
    target.malfunctionPic2 = Utils.findRequiredViewAsType(source, R.id.malfunction_pic2, "field 'malfunctionPic2'", ImageView.class);
    target.malfunctionPic3 = Utils.findRequiredViewAsType(source, R.id.malfunction_pic3, "field 'malfunctionPic3'", ImageView.class);
    target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.malfunction_confirm, "field 'tv_confirm'", TextView.class);
    // The three masking views are bound as plain View with no type check, unlike the other fields,
    // so any widget class with these ids is accepted.
    target.idcardMasking1 = Utils.findRequiredView(source, R.id.idcard_masking, "field 'idcardMasking1'");
    target.idcardMasking2 = Utils.findRequiredView(source, R.id.idcard_masking2, "field 'idcardMasking2'");
    target.idcardMasking3 = Utils.findRequiredView(source, R.id.idcard_masking3, "field 'idcardMasking3'");
    target.idcardRemainer1 = Utils.findRequiredViewAsType(source, R.id.idcard_remainer, "field 'idcardRemainer1'", TextView.class);
    target.idcardRemainer2 = Utils.findRequiredViewAsType(source, R.id.idcard_remainer2, "field 'idcardRemainer2'", TextView.class);
    target.idcardRemainer3 = Utils.findRequiredViewAsType(source, R.id.idcard_remainer3, "field 'idcardRemainer3'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field drops the activity's references to the view tree. Reading any of these
    // fields after unbind yields null.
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
    target.idcardMasking1 = null;
    target.idcardMasking2 = null;
    target.idcardMasking3 = null;
    target.idcardRemainer1 = null;
    target.idcardRemainer2 = null;
    target.idcardRemainer3 = null;

    // The target is cleared last, so the null check above marks this binding as spent.
    this.target = null;
  }
}
