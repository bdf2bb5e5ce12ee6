/*
 * Lists privilege vehicle offers as car rows with picture, name, company, distance, price and
 * shop, and leaves tap handling to a subclass through onItemClick. setData swaps the list and
 * redraws it. Each bind stores the row index in the holder, and the holder's click listener passes
 * that stored index to onItemClick.
 */
package com.quavero.mtchx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavero.mtchx.R;
import com.quavero.mtchx.net.result.PrivilegeListBean;
import com.meituan.smartcar.utils.ImageLoader;

import java.util.List;

public abstract class PrivilegeAdapter extends RecyclerView.Adapter<PrivilegeAdapter.ViewHolder> {

    /**
     * Binding reads this list without a null check. That is reached only when getItemCount is
     * above zero, which happens only when the list is non-null.
     */
    private List<PrivilegeListBean.PrivilegeData> data;
    private String rentMode = "time_rent";

    @Override
    public int getItemCount() {
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_car_list, null);
        return new ViewHolder(view, viewGroup.getContext());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private int position;
        private Context context;
        @BindView(R.id.sdv_carlist_pictrue)
        ImageView sdvCarlistPictrue;
        @BindView(R.id.tv_carlist_type)
        TextView tvCarlistType;
        @BindView(R.id.tv_carlist_platenumber)
        TextView tvCarlistPlatenumber;
        @BindView(R.id.tv_carlist_company)
        TextView tvCarlistCompany;
        @BindView(R.id.tv_carlist_distance)
        TextView tvCarlistDistance;
        @BindView(R.id.tv_carlist_location)
        TextView tvCarlistLocation;
        @BindView(R.id.tv_carlist_price)
        TextView tvCarlistPrice;
        @BindView(R.id.tv_cell)
        TextView tv_cell;

        /**
         * The getAdapterPosition value taken here is replaced at every bind. The listener reads
         * the field at tap time, so it uses the latest bind. Plate and cell views are hidden once
         * per holder and stay hidden.
         */
        public ViewHolder(View view, Context context) {
            super(view);
            this.context = context;
            position = getAdapterPosition();
            ButterKnife.bind(this, view);
            tvCarlistPlatenumber.setVisibility(View.GONE);
            tv_cell.setVisibility(View.GONE);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onItemClick(position);
                }
            });

        }
    }

    public abstract void onItemClick(int i);

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        PrivilegeListBean.PrivilegeData privilegeData = data.get(i);
        ImageLoader.loadImage(holder.sdvCarlistPictrue, privilegeData.getPicUrl());
        holder.tvCarlistType.setText(privilegeData.getBrandName()
                + privilegeData.getSeriesName() + privilegeData.getVehicleTypeName() + privilegeData.getVehicleType());



        // Outside time_rent mode, the company name may wrap to two lines and ends with an ellipsis
        // when longer. These settings are not reset on later binds.
        if (!"time_rent".equals(rentMode)) {
            holder.tvCarlistPlatenumber.setVisibility(View.GONE);
            holder.tvCarlistCompany.setMaxLines(2);
            holder.tvCarlistCompany.setSingleLine(false);
            holder.tvCarlistCompany.setEllipsize(TextUtils.TruncateAt.END);
        }
        holder.tvCarlistCompany.setText(privilegeData.getCompanyName());
        // Divides by 100, rounds, then divides by 10.0 to keep one decimal; 1234 gives 12, then
        // 1.2km.
        holder.tvCarlistDistance.setText(Math.round(privilegeData.getDis() / 100) / 10.0 + "km");
        holder.tvCarlistPrice.setText("¥" + privilegeData.getPrice());
        holder.tvCarlistLocation.setText(privilegeData.getShopName());
        holder.position = i;
    }

    public void setData(List<PrivilegeListBean.PrivilegeData> data) {
        this.data = data;
        this.rentMode = rentMode;
        notifyDataSetChanged();
    }

}
