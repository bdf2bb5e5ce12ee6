/*
 * Shows a list of fee rules in a RecyclerView, one row per entry, with its time period and its
 * price. setFees swaps in the list and asks for a full redraw. The overridden RecyclerView
 * callbacks forward to createItemViewHolder and bindViewHolder, which inflate the row layout and
 * copy the entry's text into the views that ButterKnife binds in the holder.
 */
package com.quavero.mtchx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavero.mtchx.R;
import com.quavero.mtchx.net.result.ChargeFeeBean;

import java.util.List;

public class ChargeRuleFeeAdapter extends RecyclerView.Adapter {
    private final Context context;
    private List<ChargeFeeBean.FeeListBean> fees;

    public ChargeRuleFeeAdapter(Context context) {
        this.context = context;
    }


    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_charge_rule_fee, parent, false);
        return new ViewHolder(itemView, parent.getContext());
    }


    public void bindViewHolder(ViewHolder holder, final int position) {
        // RecyclerView passes a position below getItemCount, and that count is zero while fees is
        // null, so fees is non-null whenever a row is bound.
        ChargeFeeBean.FeeListBean bean = fees.get(position);
        holder.mTvTimePeriod.setText(bean.getOpenTime());
        holder.mTvFee.setText(bean.getPrice());
    }

    public void setFees(List<ChargeFeeBean.FeeListBean> fees) {
        this.fees = fees;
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
        // A null list and an empty list both give zero rows, so after setFees(null) the list shows
        // as empty.
        return fees != null && fees.size() > 0 ? fees.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time_period)
        TextView mTvTimePeriod;
        @BindView(R.id.tv_fee)
        TextView mTvFee;

        private Context context;

        public ViewHolder(View view, Context context) {
            super(view);
            this.context = context;
            ButterKnife.bind(this, view);
        }
    }
}
