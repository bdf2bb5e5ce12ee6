/*
 * Binds the message list and its no-message layout from the source view into the activity, and
 * clears both on unbind. A missing or mistyped view makes the constructor throw, and a second
 * unbind throws because the target is already null.
 */
package com.quavero.mtchx.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.quavero.mtchx.R;

public class MyMessageActivity_ViewBinding<T extends MyMessageActivity> implements Unbinder {
  protected T target;

  public MyMessageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", LRecyclerView.class);
    target.mRlNoMessage = Utils.findRequiredViewAsType(source, R.id.rl_no_message, "field 'mRlNoMessage'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvList = null;
    target.mRlNoMessage = null;

    this.target = null;
  }
}
