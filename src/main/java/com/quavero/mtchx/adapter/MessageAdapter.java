/*
 * Shows a list of messages in a RecyclerView, one item_message row each, with a badge marking
 * unread ones. setMessages swaps the list and refreshes everything; markRead flips one message's
 * status and redraws only its row.
 */
package com.quavero.mtchx.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavero.mtchx.R;
import com.meituan.smartcar.model.response.MessageBean;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {

    private List<MessageBean> messages;

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0, so the adapter can be attached before
        // setMessages is called.
        return messages != null && messages.size() > 0 ? messages.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the RecyclerView's layout params apply to
        // the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        lastHolder = new ViewHolder(view);
        return lastHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    public void bindViewHolder(final ViewHolder holder, final int position) {
        MessageBean messageBean = messages.get(position);

        // A null entry leaves the recycled row showing whatever it held before.
        if (messageBean != null) {
            // Status 0 shows the badge; any other value hides it with INVISIBLE, which keeps its
            // space in the row.
            if (messageBean.getMsgStatus() == 0) {
                holder.mBadge.setVisibility(View.VISIBLE);
            } else {
                holder.mBadge.setVisibility(View.INVISIBLE);
            }
            holder.mLlRoot.setVisibility(View.VISIBLE);
            holder.mTvMessageTitle.setText(messageBean.getMsgTitle());
            holder.mTvMessageContent.setText(messageBean.getMsgContent());
            holder.mTvMessageTime.setText(messageBean.getMsgTime());
        }

    }

    public void markRead(MessageBean messageBean, int position) {
        // The change is made on the bean itself, so the list passed to setMessages sees it, and
        // only that row is rebound.
        messageBean.changeReadStatus();
        notifyItemChanged(position);
    }

    public void setMessages(List<MessageBean> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_message_title)
        TextView mTvMessageTitle;
        @BindView(R.id.tv_message_content)
        TextView mTvMessageContent;
        @BindView(R.id.ll_message_root)
        LinearLayout mLlRoot;
        @BindView(R.id.iv_item_badge)
        ImageView mBadge;
        @BindView(R.id.tv_message_time)
        TextView mTvMessageTime;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


   /**
    * Set on every inflateViewHolder call to the holder just created.
    */
   private ViewHolder lastHolder;
}
