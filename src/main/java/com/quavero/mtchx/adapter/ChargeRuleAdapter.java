/*
 * Lists charge rules in a RecyclerView, one row per ChargeFeeBean, and each row holds its own
 * nested RecyclerView of fee entries. setFees swaps the outer list and rebinds. Each ViewHolder
 * creates a vertical LinearLayoutManager and a ChargeRuleFeeAdapter once. bindItem sets both fee
 * name labels and hands the bean's fee list to that inner adapter.
 */
package com.quavero.mtchx.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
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

public class ChargeRuleAdapter extends RecyclerView.Adapter {
    private final Context context;
    private List<ChargeFeeBean> fees;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ChargeRuleAdapter(Context context){
        this.context = context;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the row root's layout_ attributes take
        // effect.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_charge_rule, parent, false);
        return new ViewHolder(view, parent.getContext());
    }

    public void bindItem(ViewHolder holder, int position) {
        ChargeFeeBean bean = fees.get(position);
        // Both labels show the same fee name; mTvFeeType1 is made visible only when the bean has
        // fee entries.
        holder.mTvFeeType.setText(bean.getFeeName());
        holder.mTvFeeType1.setText(bean.getFeeName());
        // An empty or null fee list shows the "暂无信息" hint and hides the nested list, so entries
        // from whatever this holder bound before are not shown.
        if(bean.getFeeList() != null && bean.getFeeList().size() > 0){
            holder.feeAdapter.setFees(bean.getFeeList());
            holder.mTvHint.setText("时间段");
            holder.mTvFeeType1.setVisibility(View.VISIBLE);
            holder.mFeeList.setVisibility(View.VISIBLE);
        }else{
            holder.mTvHint.setText("暂无信息");
            holder.mTvFeeType1.setVisibility(View.GONE);
            holder.mFeeList.setVisibility(View.GONE);

        }
    }

    /**
     * A rebind of every row follows, which also pushes each row's fee list into its nested adapter
     * again.
     */
    public void setFees(List<ChargeFeeBean> fees){
        this.fees = fees;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows, so bindItem is never called without data.
        return fees != null && fees.size() > 0 ? fees.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_fee_type)
        TextView mTvFeeType;
        @BindView(R.id.tv_hint)
        TextView mTvHint;
        @BindView(R.id.fee_list)
        RecyclerView mFeeList;
        @BindView(R.id.tv_fee_type1)
        TextView mTvFeeType1;
        private Context context;
        /**
         * One nested adapter per holder, reused across binds; setFees on it replaces the entries
         * the holder's previous row supplied.
         */
        private ChargeRuleFeeAdapter feeAdapter;
        public ViewHolder(View view, Context context) {
            super(view);
            this.context = context;
            ButterKnife.bind(this, view);
            // Vertical and not reversed, so fee entries stack top to bottom in list order.
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            mFeeList.setLayoutManager(manager);
            feeAdapter = new ChargeRuleFeeAdapter(context);
            mFeeList.setAdapter(feeAdapter);
        }
    }
}
