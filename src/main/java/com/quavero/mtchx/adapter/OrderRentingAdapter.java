/*
 * Shows rental orders in a RecyclerView, one row per OrderBean, with vehicle name, plate, creation
 * time, an optional highlighted notice line and a colored status label. setOrders replaces the
 * list and redraws it. onCreateViewHolder inflates a row and onBindViewHolder fills it, first the
 * notice through setHighlightedText and then updateStatus, whose visibility choices override the
 * notice's. A listener given to setOnItemClickListener receives taps on each row's button together
 * with that row's position.
 */
package com.quavero.mtchx.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavero.mtchx.R;
import com.quavero.mtchx.RentalApplication;
import com.quavero.mtchx.net.result.OrderBean;
import com.quavero.mtchx.utils.CommonUtils;
import com.meituan.smartcar.utils.ImageLoader;

import java.util.List;

public class OrderRentingAdapter extends RecyclerView.Adapter<OrderRentingAdapter.ViewHolder> {

    private List<OrderBean> orders;
    @Override
    public int getItemCount() {
        if (orders != null && orders.size() > 0) {
            return orders.size();
        } else{
            return 0;
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_rent, parent, false);
        return new ViewHolder(view,parent.getContext());
    }
    /**
     * Read when a tap happens rather than at bind time, so a listener set after binding still
     * receives taps. While it is null, taps are ignored.
     */
    private ItemClickListener itemClickListener;

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Leaves the holder unchanged when there is no list or the index is past its end.
        if (orders == null || position >= orders.size()) {
            return;
        }

        // The title joins brand and sub-type, a space, then type name and type; parts "A", "B",
        // "C" and "D" give "AB CD".
        holder.orderListType.setText(orders.get(position).getVehicleBrand() +
                orders.get(position).getVehicleSubType() + " " +
                orders.get(position).getVehicleTypeName() +
                orders.get(position).getVehicleType());
        // Rows without a plate show the str_no_carno text, so a recycled row never keeps another
        // order's plate.
        if (!TextUtils.isEmpty(orders.get(position).getVehNo())) {
            holder.orderListCarNo.setText(orders.get(position).getVehNo());
        }else {
            holder.orderListCarNo.setText(holder.context.getString(R.string.str_no_carno));
        }
        holder.orderListShop.setText(orders.get(position).getCreateTime());
        // With no notice text the row is emptied and hidden, so recycled rows show no stale text.
        // updateStatus below may still change its visibility.
        if (!TextUtils.isEmpty(orders.get(position).getIllegalQuery())) {
            setHighlightedText(holder.orderListReturnDay, orders.get(position).getIllegalQuery());
            holder.orderListReturnDay.setVisibility(View.VISIBLE);
        } else {
            holder.orderListReturnDay.setText("");
            holder.orderListReturnDay.setVisibility(View.GONE);
        }
        // Runs after the notice step, so its visibility wins. Status 3 with no notice text gives a
        // visible but empty row, and status 0 hides a row that has text.
        updateStatus(holder, orders.get(position).getStatus());
        ImageLoader.loadImage(holder.orderListLogo, orders.get(position).getVehPic());
        // A new listener is attached on every bind and captures this bind's position, which is the
        // value onItemClick receives.
        holder.itemTypeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * Passes the full text, the part returned by getNumberFromStr, and the assist_color value to
     * updateSearchTextColor, then shows the result. The color comes from the application instance
     * rather than the row's context. If that call throws, the trace is printed and the view keeps
     * whatever text it had.
     */
    private void setHighlightedText(TextView view, String source) {
        if (!TextUtils.isEmpty(source)) {
            String target = CommonUtils.getNumberFromStr(source);
            Context context = RentalApplication.getInstance();
            try {
                view.setText(CommonUtils.updateSearchTextColor(context.getResources().getColor(R.color.assist_color), source, target));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

    }
    /*
    * 订单状态
    * */
    private void updateStatus(ViewHolder holder, int status) {
        // Maps status codes 0 to 7 to a label and a text color, and for most codes also sets the
        // notice row's visibility. Code 5 leaves visibility as the notice step set it. A code
        // outside 0 to 7 changes nothing, so a recycled row keeps the previous order's label and
        // color.
        switch (status) {
            case 0://未付款
                holder.orderListStatus.setText(R.string.status_nopay);
                holder.orderListReturnDay.setVisibility(View.GONE);
                holder.orderListStatus.setTextColor(holder.context.getResources().getColor(R.color.status_red));
                break;
            case 1://已下单
                holder.orderListStatus.setText(R.string.status_order);
                holder.orderListReturnDay.setVisibility(View.GONE);
                holder.orderListStatus.setTextColor(holder.context.getResources().getColor(R.color.status_blue));
                break;
            case 2://用车中
                holder.orderListStatus.setText(R.string.status_use);
                holder.orderListReturnDay.setVisibility(View.GONE);
                holder.orderListStatus.setTextColor(holder.context.getResources().getColor(R.color.status_green));
                break;
            case 3:
                holder.orderListStatus.setText(R.string.status_debt);
                holder.orderListReturnDay.setVisibility(View.VISIBLE);
                holder.orderListStatus.setTextColor(holder.context.getResources().getColor(R.color.status_red));
                break;
            case 4://待查询
                holder.orderListStatus.setText(R.string.status_search);
                holder.orderListReturnDay.setVisibility(View.VISIBLE);
                holder.orderListStatus.setTextColor(holder.context.getResources().getColor(R.color.status_blue));
                break;
            case 5:
                holder.orderListStatus.setText(R.string.status_dealwith);
                holder.orderListStatus.setTextColor(holder.context.getResources().getColor(R.color.status_red));
                break;
            case 6://已结清
                holder.orderListStatus.setText(R.string.status_finish);
                holder.orderListReturnDay.setVisibility(View.GONE);
                holder.orderListStatus.setTextColor(holder.context.getResources().getColor(R.color.other_text));
                break;
            case 7://已取消
                holder.orderListStatus.setText(R.string.status_cancel);
                holder.orderListReturnDay.setVisibility(View.GONE);
                holder.orderListStatus.setTextColor(holder.context.getResources().getColor(R.color.other_text));
                break;
        }
    }


    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }


    /**
     * ButterKnife.bind fills these views in the constructor. context is the parent's and supplies
     * strings and colors during binding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.order_list_logo)
        ImageView orderListLogo;
        @BindView(R.id.order_list_type)
        TextView orderListType;
        @BindView(R.id.order_list_shop)
        TextView orderListShop;
        @BindView(R.id.order_list_carno)
        TextView orderListCarNo;
        @BindView(R.id.order_list_status)
        TextView orderListStatus;
        @BindView(R.id.item_type1)
        LinearLayout itemType1;
        @BindView(R.id.itemtype1_btn)
        LinearLayout itemTypeBtn;
        @BindView(R.id.order_list_return_day)
        TextView orderListReturnDay;
        private Context context;
        public ViewHolder(View itemView,Context context) {
            super(itemView);
            this.context = context;
            ButterKnife.bind(this, itemView);

        }
    }
    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }
    /**
     * Stores the given list itself rather than a copy, so later edits to it reach the adapter,
     * then redraws every row. Passing null empties the view.
     */
    public void setOrders(List<OrderBean> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }
}
