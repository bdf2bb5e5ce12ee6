/*
 * Lists traffic violations in a RecyclerView. Each row shows the vehicle number, a coloured
 * status, the vehicle description, order number, date, deducted points and fine. setTrafficBeans
 * swaps the list and redraws. bindViewHolder fills the row and stores its position in the holder.
 * Tapping the row opens TrafficViolationDetailsActivity with the violation at that position,
 * passed as a Parcelable under trafficList.
 */
package com.quavero.mtchx.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavero.mtchx.R;
import com.quavero.mtchx.activity.TrafficViolationDetailsActivity;
import com.quavero.mtchx.net.result.TrafficBean;

import java.util.List;

public class TrafficListAdapter extends RecyclerView.Adapter {
    /**
     * No constructor sets this, so rows stay empty until setTrafficBeans supplies a list.
     */
    private List<TrafficBean> trafficBeans;

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_traffic_list, null);
        return new ViewHolder(itemView, parent.getContext());
    }


    public void bindViewHolder(ViewHolder holder, final int position) {
        // The position is saved first, so the row's click handler opens the violation bound here.
        holder.setPosition(position);
        holder.trafficCarNo.setText(trafficBeans.get(position).getVehNo());
        switch (trafficBeans.get(position).getStatus()) {
            case "Y":
                holder.trafficCarStatu.setText(R.string.str_pay_ok);
                holder.trafficCarStatu.setTextColor(holder.context.getResources().getColor(R.color.other_text));
                break;
            case "N":
                holder.trafficCarStatu.setText(R.string.str_no_pay);
                holder.trafficCarStatu.setTextColor(holder.context.getResources().getColor(R.color.status_red));
                break;
            case "I":
                holder.trafficCarStatu.setText(R.string.str_insearch);
                holder.trafficCarStatu.setTextColor(holder.context.getResources().getColor(R.color.status_blue));
                break;
        }
        // Brand and subtype are joined directly, then come a space, the type name and the type;
        // parts A, B, C and D show as "AB CD".
        holder.trafficCarType.setText(trafficBeans.get(position).getVehicleBrand() + trafficBeans.get(position).getVehicleSubType() + " " + trafficBeans.get(position).getVehicleTypeName() + trafficBeans.get(position).getVehicleType());
        holder.trafficOrderNo.setText(trafficBeans.get(position).getOrderNo());
        holder.trafficOrderTime.setText(trafficBeans.get(position).getDate());
        // Points are shown with a leading minus, so 6 shows as "-6"; the fine is the money string
        // resource followed by the payment.
        holder.trafficOrderScore.setText("-" + trafficBeans.get(position).getPoint());
        holder.trafficOrderFine.setText(holder.context.getResources().getString(R.string.money) + trafficBeans.get(position).getPayment());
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
        // A null list and an empty list both give zero rows.
        return trafficBeans != null && trafficBeans.size() > 0 ? trafficBeans.size() : 0;
    }

    public void setTrafficBeans(List<TrafficBean> trafficBeans) {
        this.trafficBeans = trafficBeans;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.traffic_car_no)
        TextView trafficCarNo;
        @BindView(R.id.traffic_car_statu)
        TextView trafficCarStatu;
        @BindView(R.id.traffic_car_type)
        TextView trafficCarType;
        @BindView(R.id.traffic_order_no)
        TextView trafficOrderNo;
        @BindView(R.id.traffic_order_time)
        TextView trafficOrderTime;
        @BindView(R.id.traffic_order_score)
        TextView trafficOrderScore;
        @BindView(R.id.traffic_order_fine)
        TextView trafficOrderFine;
        @BindView(R.id.traffic_item)
        LinearLayout trafficItem;
        /**
         * Context from the parent view; binding uses it for colour and string resources, and the
         * click handler uses it to start the details screen.
         */
        private Context context;
        private int position;

        public ViewHolder(View view, Context context) {
            super(view);
            this.context = context;
            ButterKnife.bind(this, view);

            trafficItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads trafficBeans at click time with the last bound position, so the extra
                    // matches the row currently shown.
                    Intent intent = new Intent(context, TrafficViolationDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("trafficList", trafficBeans.get(position));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
