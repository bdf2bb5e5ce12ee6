/*
 * Lists payment records, one row per PayBean, with title, pay time and fee amount, and colors the
 * amount according to getAmount. setData swaps the list and redraws it. The constructor's context
 * supplies the formatted text, and each holder's context supplies the colors.
 */
package com.quavero.mtchx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavero.mtchx.R;
import com.quavero.mtchx.net.result.PayBean;

import java.util.List;

public class RechargeListAdapter extends RecyclerView.Adapter<RechargeListAdapter.ViewHolder> {

    private List<PayBean> data;
    private Context context;

    public RechargeListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0: data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recharge_list, viewGroup, false);
        return new ViewHolder(view, viewGroup.getContext());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        // A null entry is skipped entirely, so a recycled holder keeps the texts of the row it
        // showed before.
        if (data.get(i) != null) {
            holder.tvRechargeType.setText(data.get(i).getTitle());
            holder.tvRechargeTime.setText(data.get(i).getPayTime());
            // Both branches format getTotalFee with add_character, and only the color differs. It
            // is master_color when getAmount equals "p" and text_gray otherwise, including when
            // getAmount is null.
            if ("p".equals(data.get(i).getAmount())) {
                holder.tvRechargeCount.setText(context.getResources().getString(R.string.add_character, data.get(i).getTotalFee()));
                holder.tvRechargeCount.setTextColor(holder.context.getResources().getColor(R.color
                        .master_color));
            }else {
                holder.tvRechargeCount.setText(context.getResources().getString(R.string.add_character, data.get(i).getTotalFee()));
                holder.tvRechargeCount.setTextColor(holder.context.getResources().getColor(R.color
                        .text_gray));
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        @BindView(R.id.tv_recharge_type)
        TextView tvRechargeType;
        @BindView(R.id.tv_recharge_time)
        TextView tvRechargeTime;
        @BindView(R.id.tv_recharge_count)
        TextView tvRechargeCount;
        @BindView(R.id.rl_item)
        RelativeLayout rlItem;
        @BindView(R.id.forward8)
        ImageView forward8;
        @BindView(R.id.type_invoice)
        TextView typeInvoice;

        /**
         * forward8 is hidden once when the holder is built. Binding never shows it, so it stays
         * hidden on every row.
         */
        public ViewHolder(View view, Context context) {
            super(view);
            this.context = context;
            ButterKnife.bind(this, view);
            forward8.setVisibility(View.GONE);
        }
    }


    /**
     * Stores the list reference and redraws all rows. Passing null shows an empty list.
     */
    public void setData(List<PayBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

}
