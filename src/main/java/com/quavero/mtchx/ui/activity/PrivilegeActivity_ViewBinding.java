/*
 * Connects the carousel, the dot area and the no-network layout of a PrivilegeActivity to its
 * fields, and releases them later. The constructor finds each id under the given root view and
 * assigns it with its type, failing with the quoted field name if a view is missing or of the
 * wrong type. unbind nulls those fields and the target, and a second call throws
 * IllegalStateException.
 */
package com.quavero.mtchx.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsanex.fancycoverflow.FancyCoverFlow;
import com.quavero.mtchx.R;

public class PrivilegeActivity_ViewBinding<T extends PrivilegeActivity> implements Unbinder {
  protected T target;

  public PrivilegeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mFancy = Utils.findRequiredViewAsType(source, R.id.fancycoverflow, "field 'mFancy'", FancyCoverFlow.class);
    target.rl_cricle = Utils.findRequiredViewAsType(source, R.id.rl_cricle, "field 'rl_cricle'", RelativeLayout.class);
    target.ll_no_network = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'll_no_network'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFancy = null;
    target.rl_cricle = null;
    target.ll_no_network = null;

    this.target = null;
  }
}
