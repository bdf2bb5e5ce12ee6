/*
 * Binds the view fields of a FeeDetailActivity to views found by resource id, and clears them
 * again. bind casts the target and passes it to createUnbinder, which builds an InnerUnbinder.
 * That constructor looks up all fifteen views at once, so each id must be present in the source
 * with the matching type. unbind nulls every field and then the held target, so a second call
 * fails.
 */
package com.quavero.mtchx.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavero.mtchx.R;

public class FeeDetailActivity$$ViewBinder<T extends FeeDetailActivity>
    implements ViewBinder
{

  @Override
  public Unbinder bind(Finder finder, Object target, Object source)
  {
    // Unchecked cast: a target that is not a FeeDetailActivity raises ClassCastException here,
    // before any view is looked up.
    return createUnbinder(finder, (T) (FeeDetailActivity) target, source);
  }

  public Unbinder createUnbinder(Finder finder, T target, Object source) {
    // The returned unbinder is the caller's only handle for clearing these fields later.
    return new InnerUnbinder(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FeeDetailActivity>
    implements Unbinder
  {
    /**
     * Acts as the live-or-cleared flag: non-null while bound, null once unbind has run.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source)
    {
      this.target = target;

      // Each description string names the target field, so a failed lookup reports which field's
      // view was missing or had the wrong type.
      this.target.mOrderLogoDetails = ((SimpleDraweeView)finder.findRequiredViewAsType(source, R.id.order_logo_details, "field 'mOrderLogoDetails'", SimpleDraweeView.class));
      target.mTvBrand = ((TextView)finder.findRequiredViewAsType(source, R.id.tv_brand, "field 'mTvBrand'", TextView.class));
      target.mTvFeeSummarize = ((TextView)finder.findRequiredViewAsType(source, R.id.tv_fee_summarize, "field 'mTvFeeSummarize'", TextView.class));
      target.mTvFee1 = ((TextView)finder.findRequiredViewAsType(source, R.id.tv_fee_1, "field 'mTvFee1'", TextView.class));
      target.mTvFee2 = ((TextView)finder.findRequiredViewAsType(source, R.id.tv_fee_2, "field 'mTvFee2'", TextView.class));
      target.mTvFee3 = ((TextView)finder.findRequiredViewAsType(source, R.id.tv_fee_3, "field 'mTvFee3'", TextView.class));
      target.mTvFee4 = ((TextView)finder.findRequiredViewAsType(source, R.id.tv_fee_4, "field 'mTvFee4'", TextView.class));
      target.mTvFee5 = ((TextView)finder.findRequiredViewAsType(source, R.id.tv_fee_5, "field 'mTvFee5'", TextView.class));
      target.mTvFee6 = ((TextView)finder.findRequiredViewAsType(source, R.id.tv_fee_6, "field 'mTvFee6'", TextView.class));
      target.mTvFee7 = ((TextView)finder.findRequiredViewAsType(source, R.id.tv_fee_7, "field 'mTvFee7'", TextView.class));
      target.mLlTimeList = ((LinearLayout)finder.findRequiredViewAsType(source, R.id.ll_time_list, "field 'mLlTimeList'", LinearLayout.class));
      target.tv_milefee = ((TextView)finder.findRequiredViewAsType(source, R.id.tv_milefee, "field 'tv_milefee'", TextView.class));
      target.tv_desc = ((TextView)finder.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class));
      // The insurance text and its container are bound like the rest; the activity later shows or
      // hides the container depending on the stored insurance amount.
      target.tv_premium=(TextView)finder.findRequiredViewAsType(source, R.id.tv_premium, "field 'tv_premium'", TextView.class);
      target.ll_permium=(LinearLayout)finder.findRequiredViewAsType(source, R.id.ll_permium, "field 'll_permium'", LinearLayout.class);
    }

    @Override
    public void unbind()
    {
      T target = this.target;
      // A repeated unbind trips here because the last step below nulls the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      this.target.mOrderLogoDetails = null;
      this.target.mTvBrand = null;
      this.target.mTvFeeSummarize = null;
      this.target.mTvFee1 = null;
      this.target.mTvFee2 = null;
      this.target.mTvFee3 = null;
      this.target.mTvFee4 = null;
      this.target.mTvFee5 = null;
      this.target.mTvFee6 = null;
      this.target.mTvFee7 = null;
      this.target.mLlTimeList = null;
      this.target.tv_milefee = null;
      this.target.tv_desc = null;
      this.target.tv_premium=null;
      this.target.ll_permium=null;

      // Cleared last, after all fields, so the guard above catches a second call and the unbinder
      // no longer holds the activity.
      this.target = null;
    }
  }
}
