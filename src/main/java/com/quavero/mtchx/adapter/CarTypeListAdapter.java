/*
 * Lists car types in a RecyclerView with picture, name, company and two prices, one row per
 * CallMessage.TypeNameBean. setTypes swaps the list and rebinds every row. onCreateViewHolder
 * inflates item_cartype_list, and bindItem fills the Butter Knife-bound views and records the row
 * in the holder. A row tap passes that stored row to the abstract onItemClick and logs it.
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

import com.garsanex.utils.Logger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavero.mtchx.R;
import com.quavero.mtchx.net.result.CallMessage;

import java.util.List;

public abstract class CarTypeListAdapter extends RecyclerView.Adapter {

    private List<CallMessage.TypeNameBean> types;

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
        // With a null root, the layout_ attributes on item_cartype_list's root element are not
        // applied against the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cartype_list, null);
        return new ViewHolder(view, parent.getContext());
    }

    public void bindItem(ViewHolder holder, int position) {
        CallMessage.TypeNameBean bean = types.get(position);
        holder.carPic.setImageURI(bean.getPicUrl());
        holder.carTypeName.setText(bean.getName());
        holder.companyName.setText(bean.getCompanyName());
        // The mileage price goes in locPrice and the time price in timePrice, each prefixed with
        // "¥ "; a mileage money of 2.5 shows "¥ 2.5".
        holder.locPrice.setText("¥ " + bean.getMileageMoney());
        holder.timePrice.setText("¥ " + bean.getTimeMoney());
        // The click listener reads this field. It is updated on each bind, so a recycled holder
        // reports its current row.
        holder.position = position;
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows, so bindItem is never called without data.
        return types != null && types.size() > 0 ? types.size() : 0;
    }

    public void setTypes(List<CallMessage.TypeNameBean> types) {
        this.types = types;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sdv_cartype_pic)
        SimpleDraweeView carPic;
        @BindView(R.id.tv_cartype)
        TextView carTypeName;
        @BindView(R.id.tv_cartype_company)
        TextView companyName;
        @BindView(R.id.tv_location_price)
        TextView locPrice;
        @BindView(R.id.tv_time_price)
        TextView timePrice;

        private Context context;
        private int position;

        public ViewHolder(View view, Context context) {
            super(view);
            this.context = context;
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the row stored by the latest bind, not the adapter position at click
                    // time.
                    onItemClick(position);
                    Logger.log("position:" + position);
                }
            });
        }
    }
}
