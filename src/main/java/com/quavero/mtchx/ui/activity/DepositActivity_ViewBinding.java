/*
 * ButterKnife binding for the deposit screen: the constructor finds each required view by id in
 * source and assigns it to the activity's matching field, checking the type where one is given.
 * unbind later clears those fields.
 */
package com.quavero.mtchx.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavero.mtchx.R;

public class DepositActivity_ViewBinding<T extends DepositActivity> implements Unbinder {
    protected T target;

    public DepositActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mIvCertification = Utils.findRequiredViewAsType(source, R.id.iv_certification, "field 'mIvCertification'", SimpleDraweeView.class);
        target.mMaskingCertification = Utils.findRequiredView(source, R.id.masking_certification, "field 'mMaskingCertification'");
        target.mTvCertification = Utils.findRequiredViewAsType(source, R.id.tv_certification, "field 'mTvCertification'", TextView.class);
        target.mIvWork = Utils.findRequiredViewAsType(source, R.id.iv_work, "field 'mIvWork'", SimpleDraweeView.class);
        target.mMaskingWork = Utils.findRequiredView(source, R.id.masking_work, "field 'mMaskingWork'");
        target.mTvWork = Utils.findRequiredViewAsType(source, R.id.tv_work, "field 'mTvWork'", TextView.class);
        target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws, so each binding can be cleared only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvCertification = null;
        target.mMaskingCertification = null;
        target.mTvCertification = null;
        target.mIvWork = null;
        target.mMaskingWork = null;
        target.mTvWork = null;
        target.mBtnSubmit = null;

        this.target = null;
    }
}
