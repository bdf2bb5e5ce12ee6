/*
 * ButterKnife view binding for ConfirmReturnCarActivity: the constructor fills the three annotated
 * fields from the inflated layout, and unbind clears them.
 */
package com.quavero.mtchx.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;

public class ConfirmReturnCarActivity_ViewBinding<T extends ConfirmReturnCarActivity> implements Unbinder {
    protected T target;

    public ConfirmReturnCarActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.etRemind = Utils.findRequiredViewAsType(source, R.id.et_remind, "field 'etRemind'", EditText.class);
        target.tvReturn = Utils.findRequiredViewAsType(source, R.id.tv_return, "field 'tvReturn'", TextView.class);
        target.mTakePhotoImageView = Utils.findRequiredViewAsType(source, R.id.iv_return_car_tool_tip, "field 'mTakePhotoImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etRemind = null;
        target.tvReturn = null;
        target.mTakePhotoImageView = null;

        this.target = null;
    }
}
