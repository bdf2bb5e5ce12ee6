/*
 * Binds and clears the two TextView fields of a SuggestionsActivity. The constructor finds each
 * view in source by id and casts it to TextView, and unbind nulls both fields and drops the
 * target.
 */
package com.meituan.smartcar.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;

public class SuggestionsActivity_ViewBinding<T extends SuggestionsActivity> implements Unbinder {
    protected T target;

    public SuggestionsActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mTvCallPhone = Utils.findRequiredViewAsType(source, R.id.call_phone, "field 'mTvCallPhone'", TextView.class);
        target.mTvTalkAbout = Utils.findRequiredViewAsType(source, R.id.talk_about, "field 'mTvTalkAbout'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one nulls target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvCallPhone = null;
        target.mTvTalkAbout = null;

        this.target = null;
    }
}
