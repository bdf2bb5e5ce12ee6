/*
 * ButterKnife view binding for FeeDetailActivity. The constructor looks up each of the nine
 * annotated views in the inflated source view by id and assigns it to the matching field of the
 * target; Utils.findRequiredViewAsType fails with the quoted field name when a view is absent or
 * of the wrong type. unbind nulls the same fields and then drops the target.
 */
package com.quavero.mtchx.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;

public class FeeDetailActivity_ViewBinding<T extends FeeDetailActivity> implements Unbinder {
    protected T target;

    public FeeDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mOrderLogoDetails = Utils.findRequiredViewAsType(source, R.id.order_logo_details, "field 'mOrderLogoDetails'", ImageView.class);
        target.mTvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'mTvBrand'", TextView.class);
        target.mTvFeeSummarize = Utils.findRequiredViewAsType(source, R.id.tv_fee_summarize, "field 'mTvFeeSummarize'", TextView.class);
        target.mTvFeeDay = Utils.findRequiredViewAsType(source, R.id.tv_fee_day, "field 'mTvFeeDay'", TextView.class);
        target.mLlTimeList = Utils.findRequiredViewAsType(source, R.id.ll_time_list, "field 'mLlTimeList'", LinearLayout.class);
        target.tv_milefee = Utils.findRequiredViewAsType(source, R.id.tv_milefee, "field 'tv_milefee'", TextView.class);
        target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
        target.tv_premium = Utils.findRequiredViewAsType(source, R.id.tv_premium, "field 'tv_premium'", TextView.class);
        target.ll_permium = Utils.findRequiredViewAsType(source, R.id.ll_permium, "field 'll_permium'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Rejects a second unbind, because target becomes null at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mOrderLogoDetails = null;
        target.mTvBrand = null;
        target.mTvFeeSummarize = null;
        target.mTvFeeDay = null;
        target.mLlTimeList = null;
        target.tv_milefee = null;
        target.tv_desc = null;
        target.tv_premium = null;
        target.ll_permium = null;

        // Clearing the reference lets the activity be collected and arms the check above.
        this.target = null;
    }
}
