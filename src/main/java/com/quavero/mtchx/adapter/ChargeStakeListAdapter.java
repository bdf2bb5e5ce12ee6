/*
 * Lists charging piles in a RecyclerView; each row shows the pile code, fast or slow charging, and
 * a status text with a matching icon. setStakes replaces the list and redraws every row. The
 * RecyclerView callbacks forward to createItemViewHolder, which inflates the row, and to
 * bindViewHolder, which maps the entry's fields onto the views bound in the holder. An
 * OnItemClickListener interface and field are declared for passing a row view and its adapter
 * position.
 */
package com.quavero.mtchx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavero.mtchx.R;
import com.quavero.mtchx.net.result.ChargeStakeBean;

import java.util.List;

public class ChargeStakeListAdapter extends RecyclerView.Adapter {
    private final Context context;
    private List<ChargeStakeBean> stakes;
    private ChargeStakeListAdapter.OnItemClickListener itemClickListener;

    public ChargeStakeListAdapter(Context context) {
        this.context = context;
    }


    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_charge_stake_list, parent, false);
        return new ViewHolder(itemView, parent.getContext());
    }


    public void bindViewHolder(ChargeStakeListAdapter.ViewHolder holder, final int position) {
        ChargeStakeBean chargeStakeBean = stakes.get(position);
        holder.mTvStakeNum.setText("电桩编号：" + chargeStakeBean.getPilecode());
        // An eletype of 1 shows the fast-charge label; any other value, such as 0 or 2, shows slow
        // charging.
        holder.mTvStakeType.setText(chargeStakeBean.getEletype() == 1 ? "快充" : "慢充");
        // Status codes 0 to 3 each set both the status text and the icon; for example, 2 selects
        // the charging text and ic_stake_charging.
        switch (chargeStakeBean.getStatus()) {
            case 0:
                holder.mTvStakeStatus.setText("不可用");
                holder.mIvStatus.setImageResource(R.mipmap.ic_stake_unknow);
                break;
            case 1:
                holder.mTvStakeStatus.setText("空闲");
                holder.mIvStatus.setImageResource(R.mipmap.ic_stake_free);
                break;
            case 2:
                holder.mTvStakeStatus.setText("充电中");
                holder.mIvStatus.setImageResource(R.mipmap.ic_stake_charging);
                break;
            case 3:
                holder.mIvStatus.setImageResource(R.mipmap.ic_stake_booking);
                holder.mTvStakeStatus.setText("预约中");
                break;
        }
    }

    public void setStakes(List<ChargeStakeBean> stakes) {
        this.stakes = stakes;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both yield zero rows, so bindViewHolder is not called
        // while stakes is null.
        return stakes != null && stakes.size() > 0 ? stakes.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_stake_status)
        TextView mTvStakeStatus;
        @BindView(R.id.tv_stake_num)
        TextView mTvStakeNum;
        @BindView(R.id.tv_stake_type)
        TextView mTvStakeType;
        @BindView(R.id.iv_status)
        ImageView mIvStatus;

        private Context context;

        public ViewHolder(View view, Context context) {
            super(view);
            this.context = context;
            ButterKnife.bind(this, view);
        }

        /**
         * Reports the whole row view and its current adapter position to itemClickListener, and
         * does nothing while no listener is set.
         */
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(itemView, getAdapterPosition());
            }
        }
    }

    /**
     * Callback type held in itemClickListener and called by the holder's onClick.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
