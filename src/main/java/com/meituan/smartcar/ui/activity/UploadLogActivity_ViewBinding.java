/*
 * Fills the log screen's list and empty-state fields on the target from the inflated view, and
 * clears them again on unbind().
 */
package com.meituan.smartcar.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.quavero.mtchx.R;

public class UploadLogActivity_ViewBinding<T extends UploadLogActivity> implements Unbinder {
    protected T target;

    public UploadLogActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", LRecyclerView.class);
        target.mRlNoLog = Utils.findRequiredViewAsType(source, R.id.rl_no_log, "field 'mRlNoLog'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind() throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRvList = null;
        target.mRlNoLog = null;

        this.target = null;
    }
}
