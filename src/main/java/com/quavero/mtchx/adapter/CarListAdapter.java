/*
 * Shows cars in a RecyclerView, one row per CarListData.DataBean, with the row layout chosen by a
 * display mode string. setBeans replaces the list and the mode together and triggers a full
 * rebind. onCreateViewHolder inflates item_car_list into a ViewHolder whose Butter Knife-bound
 * views bindItem then fills. A row tap calls the abstract onItemClick with the position that
 * bindItem last stored in the holder, so a subclass decides what a click does.
 */
package com.quavero.mtchx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavero.mtchx.R;
import com.quavero.mtchx.net.result.CarListData;

import java.util.List;

public abstract class CarListAdapter extends RecyclerView.Adapter {

    /**
     * Null until setBeans runs; getItemCount reports zero then, so bindItem is never reached
     * without data.
     */
    private List<CarListData.DataBean> beans;
    /**
     * "0" selects the branch layout with plate number, hourly or per-minute unit and range. Values
     * "1" to "5" select the shop layout with a longer price period. It stays "0" until setBeans
     * supplies a mode.
     */
    private String displayMode = "0";

    public abstract void onItemClick(int position);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes on item_car_list's root element are not applied
        // against the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_list, null);
        return new ViewHolder(view, parent.getContext());
    }

    public void bindItem(ViewHolder holder, int position) {
        CarListData.DataBean bean = beans.get(position);
        // The click listener built in the constructor reads this field. It is rewritten on every
        // bind, so a recycled holder reports its current row.
        holder.position = position;
        holder.sdvCarlistPictrue.setImageURI(bean.getCarPhotoUrl());
        holder.tvCarlistPrice.setText("¥ " + bean.getPrice());
        holder.tvCarlistType.setText(bean.getCarName() + bean.getVehSeriesName() + " " + bean.getVehType());
        holder.tvCarlistCompany.setText(bean.getCompanyName());
        // A null distance hides the view. Otherwise the value is shown with "米" appended, e.g. 350
        // becomes "350米".
        if (bean.getDistance() != null) {
            holder.tvCarlistDistance.setVisibility(View.VISIBLE);
            holder.tvCarlistDistance.setText(bean.getDistance() + "米");
        } else {
            holder.tvCarlistDistance.setVisibility(View.GONE);
            holder.tvCarlistDistance.setText("未知");
        }

        // Mode "0" shows plate number and branch name. The unit comes from template type: 0 gives
        // " /时" and any other value gives " /分钟". It also shows range, with "未知" when electric is
        // null or empty.
        if ("0".equals(displayMode)) {
            holder.tvCarlistPlatenumber.setVisibility(View.VISIBLE);
            holder.tvCarlistPlatenumber.setText(bean.getVehNo());
            holder.tvCarlistLocation.setText(bean.getBranchName());
            if (bean.getTemplateType() == 0) {
                holder.tvCell.setText(" /时");
            } else {
                holder.tvCell.setText(" /分钟");
            }
            holder.mLlCarDetail.setVisibility(View.VISIBLE);
            String electric = TextUtils.isEmpty(bean.getElectric()) ? "未知" : bean.getElectric();
            holder.tvLeftKm.setText("剩余续航：" + electric);
            holder.tvLeftKm.setVisibility(View.VISIBLE);
        } else {
            holder.mLlCarDetail.setVisibility(View.GONE);
            holder.tvLeftKm.setVisibility(View.GONE);
            holder.tvCarlistPlatenumber.setVisibility(View.GONE);
            holder.tvCarlistLocation.setText(bean.getShopName());
            // Other modes show the shop name and pick a unit from the mode, e.g. "3" gives "/ 季".
            // A mode outside "1" to "5" leaves tvCell with the text it already had. A null mode
            // reaches this switch and throws, so setBeans needs a non-null mode.
            switch (displayMode) {
                case "1":
                    holder.tvCell.setText("/ 天");
                    break;
                case "2":
                    holder.tvCell.setText("/ 月");
                    break;
                case "3":
                    holder.tvCell.setText("/ 季");
                    break;
                case "4":
                    holder.tvCell.setText("/ 半年");
                    break;
                case "5":
                    holder.tvCell.setText("/ 年");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        return beans != null && beans.size() > 0 ? beans.size() : 0;
    }

    public void setBeans(List<CarListData.DataBean> beans, String displayMode) {
        this.beans = beans;
        this.displayMode = displayMode;
        notifyDataSetChanged();
    }

    /**
     * Non-static, so the click listener can call the outer adapter's onItemClick.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sdv_carlist_pictrue)
        SimpleDraweeView sdvCarlistPictrue;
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
        TextView tvCell;
        @BindView(R.id.tv_left_km)
        TextView tvLeftKm;
        @BindView(R.id.ll_car_detail)
        LinearLayout mLlCarDetail;

        private Context context;
        private int position;

        public ViewHolder(View view, Context context) {
            super(view);
            this.context = context;
            // bindItem replaces this value on every bind before the row is shown, and clicks read
            // the replaced value.
            position = getPosition();
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(position);
                }
            });
        }
    }
}
