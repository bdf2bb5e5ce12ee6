/*
 * ButterKnife binding for NewMenuFragment. The constructor looks up each view of the inflated
 * layout by id and stores it in the fragment field annotated with that id. unbind clears those
 * fields and the binding's own reference to the fragment. A view that is missing or of another
 * type makes its lookup throw, and the quoted field description becomes part of the error message.
 */
package com.quavero.mtchx.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;
import com.quavero.mtchx.ui.view.CircleImageView;

public class NewMenuFragment_ViewBinding<T extends NewMenuFragment> implements Unbinder {
    protected T target;

    public NewMenuFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mIvMyPortrait = Utils.findRequiredViewAsType(source, R.id.iv_my_portrait, "field 'mIvMyPortrait'", CircleImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvIDCertification = Utils.findRequiredViewAsType(source, R.id.tv_ID_certification, "field 'mTvIDCertification'", TextView.class);
        target.mLlOrder = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'mLlOrder'", LinearLayout.class);
        target.mLlPurse = Utils.findRequiredViewAsType(source, R.id.ll_purse, "field 'mLlPurse'", LinearLayout.class);
        target.ll_coupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'll_coupon'", LinearLayout.class);
        target.mLlAuthenticate = Utils.findRequiredViewAsType(source, R.id.ll_authenticate, "field 'mLlAuthenticate'", LinearLayout.class);
        target.mLlViolateRegulations = Utils.findRequiredViewAsType(source, R.id.ll_violate_regulations, "field 'mLlViolateRegulations'", LinearLayout.class);
        target.mLlConnectService = Utils.findRequiredViewAsType(source, R.id.ll_connect_service, "field 'mLlConnectService'", LinearLayout.class);
        target.mLlSetting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'mLlSetting'", LinearLayout.class);
        target.mLlMine = Utils.findRequiredViewAsType(source, R.id.ll_mine, "field 'mLlMine'", LinearLayout.class);
        target.mTvUserGuide = Utils.findRequiredViewAsType(source, R.id.tv_user_guide, "field 'mTvUserGuide'", TextView.class);
        target.mTvShareApp = Utils.findRequiredViewAsType(source, R.id.tv_share_app, "field 'mTvShareApp'", TextView.class);
        target.mTvPrivilege = Utils.findRequiredViewAsType(source, R.id.tv_privilege, "field 'mTvPrivilege'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvMyPortrait = null;
        target.mTvName = null;
        target.mTvIDCertification = null;
        target.mLlOrder = null;
        target.mLlPurse = null;
        target.ll_coupon = null;
        target.mLlAuthenticate = null;
        target.mLlViolateRegulations = null;
        target.mLlConnectService = null;
        target.mLlSetting = null;
        target.mLlMine = null;
        target.mTvUserGuide = null;
        target.mTvShareApp = null;
        target.mTvPrivilege = null;

        this.target = null;
    }
}
