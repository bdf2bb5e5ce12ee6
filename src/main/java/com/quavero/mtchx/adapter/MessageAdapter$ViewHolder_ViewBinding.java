/*
 * Looks up the five message-row views for a MessageAdapter.ViewHolder and clears them on unbind;
 * ButterKnife.bind in the holder's constructor uses it.
 */
package com.quavero.mtchx.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;

public class MessageAdapter$ViewHolder_ViewBinding<T extends MessageAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each required lookup throws if the id is absent from the item layout or the view is not of the
   * expected type.
   */
  public MessageAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvMessageContent = Utils.findRequiredViewAsType(source, R.id.tv_message_content, "field 'mTvMessageContent'", TextView.class);
    target.mTvMessageTitle = Utils.findRequiredViewAsType(source, R.id.tv_message_title, "field 'mTvMessageTitle'", TextView.class);
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_message_root, "field 'mLlRoot'", LinearLayout.class);
    target.mBadge = Utils.findRequiredViewAsType(source, R.id.iv_item_badge, "field 'mBadge'", ImageView.class);
    target.mTvMessageTime = Utils.findRequiredViewAsType(source, R.id.tv_message_time, "field 'mTvMessageTime'", TextView.class);
  }

  @Override
  public void unbind() {
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mTvMessageContent = null;
    target.mTvMessageTitle = null;
    target.mLlRoot = null;
    target.mBadge = null;
    target.mTvMessageTime = null;

    this.target = null;
  }
}
