/*
 * Connects PrivilegeRentActivity's two view fields to the layout: the constructor finds each view
 * by id and casts it to the field's type. unbind clears both fields and the target, and throws if
 * it is called a second time.
 */
package com.quavero.mtchx.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.quavero.mtchx.R;

public class PrivilegeRentActivity_ViewBinding<T extends PrivilegeRentActivity> implements Unbinder {
  protected T target;

  public PrivilegeRentActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A required lookup fails with an exception if the id is missing or the view has a different
    // type, instead of leaving the field null.
    target.noCarView = Utils.findRequiredViewAsType(source, R.id.ll_no_car, "field 'noCarView'", LinearLayout.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", LRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.noCarView = null;
    target.mRvList = null;

    this.target = null;
  }
}
