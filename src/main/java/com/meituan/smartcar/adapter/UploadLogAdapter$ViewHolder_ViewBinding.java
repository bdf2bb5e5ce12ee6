/*
 * Binds the two TextViews of an upload log row to its holder fields on construction and clears
 * them on unbind.
 */
package com.meituan.smartcar.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;

public class UploadLogAdapter$ViewHolder_ViewBinding<T extends UploadLogAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public UploadLogAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the view id is missing from the row.
    target.mTvUploadDate = Utils.findRequiredViewAsType(source, R.id.tv_log_date, "field 'mTvUploadDate'", TextView.class);
    target.mTvUploadStatus = Utils.findRequiredViewAsType(source, R.id.tv_log_status, "field 'mTvUploadStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, since the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvUploadDate = null;
    target.mTvUploadStatus = null;

    this.target = null;
  }
}
