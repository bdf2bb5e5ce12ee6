/*
 * Binds the views of UserInfoActivity's layout onto its package-visible fields and releases them.
 * ButterKnife.bind in UserInfoActivity.initViews creates it after setContentView. The constructor
 * fills each field from source by resource id with the cast class, and unbind nulls the same ten
 * fields and target, so a second call fails.
 */
package com.quavero.mtchx.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
    protected T target;

    public UserInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id, or a view of another class, makes this lookup fail with a message naming
        // the field, so a layout edit must keep these ids and view classes.
        target.ivUserLogo = Utils.findRequiredViewAsType(source, R.id.iv_user_logo, "field 'ivUserLogo'", ImageView.class);
        target.rlEditLogo = Utils.findRequiredViewAsType(source, R.id.rl_edit_logo, "field 'rlEditLogo'", RelativeLayout.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        target.rlEditNickname = Utils.findRequiredViewAsType(source, R.id.rl_edit_nickname, "field 'rlEditNickname'", RelativeLayout.class);
        target.mReEditPhone = Utils.findRequiredViewAsType(source, R.id.rl_edit_phone, "field 'mReEditPhone'", RelativeLayout.class);
        target.tvRelName = Utils.findRequiredViewAsType(source, R.id.tv_rel_name, "field 'tvRelName'", TextView.class);
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.rlEditAuthencation = Utils.findRequiredViewAsType(source, R.id.rl_edit_authencation, "field 'rlEditAuthencation'", RelativeLayout.class);
        target.tvAuthencationStatu = Utils.findRequiredViewAsType(source, R.id.tv_authencation_statu, "field 'tvAuthencationStatu'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target also serves as the bound flag: after the first unbind it is null, so a repeat
        // call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivUserLogo = null;
        target.rlEditLogo = null;
        target.tvNickname = null;
        target.rlEditNickname = null;
        target.mReEditPhone = null;
        target.tvRelName = null;
        target.tvSex = null;
        target.tvPhone = null;
        target.rlEditAuthencation = null;
        target.tvAuthencationStatu = null;

        this.target = null;
    }
}
