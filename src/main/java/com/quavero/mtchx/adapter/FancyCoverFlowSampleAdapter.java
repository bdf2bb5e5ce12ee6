/*
 * Supplies coupon and promotion cards to a cover-flow widget from a list of privilege entries.
 * getCoverFlowItem inflates or reuses an item view, caching its ViewHolder in the view's tag,
 * sizes it from dimension resources, and then bindCoupon fills it according to the entry's type
 * string. Each type chooses which texts are shown and which bundled ticket image replaces a
 * missing picture URL.
 */
package com.quavero.mtchx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.fancycoverflow.FancyCoverFlow;
import com.garsanex.fancycoverflow.FancyCoverFlowAdapter;
import com.garsanex.utils.Logger;
import com.quavero.mtchx.R;
import com.quavero.mtchx.net.result.PrivilegeBean;
import com.meituan.smartcar.utils.ImageLoader;

import java.util.List;

public class FancyCoverFlowSampleAdapter extends FancyCoverFlowAdapter {

    /**
     * Held by reference, so the caller's later changes to the list are what getCount and getItem
     * read.
     */
    private List<PrivilegeBean.DataBean> items;
    private Context context;

    public FancyCoverFlowSampleAdapter(Context context, List<PrivilegeBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Position doubles as id, so ids change if the list is reordered.
        return i;
    }

    @Override
    public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
        View view;
        ViewHolder holder;
        // A recycled view already carries its holder in its tag, so inflation and view lookup
        // happen only for new views.
        if (reuseableView == null) {
            view = View.inflate(context, R.layout.adapter_fancycoverflow, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = reuseableView;
            holder = (ViewHolder) view.getTag();
        }
        // Size is reapplied on every call from the width and height dimension resources, recycled
        // views included.
        view.setLayoutParams(new FancyCoverFlow.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.fcfs_view_width), context.getResources().getDimensionPixelSize(R.dimen.fcfs_view_high)));
        Logger.debug("--hight--" + context.getResources().getDimensionPixelSize(R.dimen.fcfs_view_high) + ",width:" + context.getResources().getDimensionPixelSize(R.dimen.fcfs_view_width));
        bindCoupon(holder, i);
        return view;
    }

    /**
     * set the coupon
     */
    private void bindCoupon(ViewHolder holder, int i) {
        // Recycled views keep the visibility set by the previous entry (type "8" hides the
        // usage-time line), so both are reset before each bind. A type outside "0" to "8" matches
        // no case and leaves the previous texts and image in place.
        holder.tv_no_coupons.setVisibility(View.INVISIBLE);
        holder.tv_coupons_usetime.setVisibility(View.VISIBLE);
        switch (items.get(i).getType()) {
            case "0":
                holder.tv_no_coupons.setVisibility(View.VISIBLE);
                // The no-coupon text is read from the list's first entry; the detail and price
                // lines are not set for this type.
                holder.tv_no_coupons.setText(items.get(0).getNoCoupon());

                // An empty or null picture URL falls back to a bundled image; this type uses
                // bg_ticket_0.
                if (!TextUtils.isEmpty(items.get(i).getPicUrl())) {
                    ImageLoader.loadRoundImage(holder.sdv_privilege, items.get(i).getPicUrl());
                } else {
                    holder.sdv_privilege.setImageResource(R.mipmap.bg_ticket_0);
                }
                break;
            case "1":
                holder.tv_coupons_detail.setText(items.get(i).getEventTitle() != null ? items.get(i).getEventTitle() : "");
                // Price line is the money string resource followed by the coupon price, so a price
                // of 20 appends "20".
                holder.tv_coupons_price.setText(context.getResources().getString(R.string.money) + items.get(i).getCouponPrice());
                // Start and end time are joined with no separator between them.
                holder.tv_coupons_usetime
                        .setText("" + items.get(i).getStartTime() + "" + items.get(i).getEndTime() + "");

                if (!TextUtils.isEmpty(items.get(i).getPicUrl())) {
                    ImageLoader.loadRoundImage(holder.sdv_privilege, items.get(i).getPicUrl());
                } else {
                    holder.sdv_privilege.setImageResource(R.mipmap.bg_ticket_1);
                }
                break;
            case "2":
                holder.tv_coupons_detail.setText(items.get(i).getEventTitle() != null ? items.get(i).getEventTitle() : "");
                // Type 2 shows the virtual amount as price and joins the real pay and virtual
                // amounts on the second line.
                holder.tv_coupons_price.setText(context.getResources().getString(R.string.money) + items.get(i).getEventVirtualGet());
                holder.tv_coupons_usetime.setText("" + items.get(i).getEventRealpay() + "" + items.get(i).getEventVirtualGet()
                        + "");

                if (!TextUtils.isEmpty(items.get(i).getPicUrl())) {
                    ImageLoader.loadRoundImage(holder.sdv_privilege, items.get(i).getPicUrl());
                } else {
                    holder.sdv_privilege.setImageResource(R.mipmap.bg_ticket_1);
                }
                break;
            case "3":
                holder.tv_coupons_detail.setText(items.get(i).getEventTitle() != null ? items.get(i).getEventTitle() : "");
                holder.tv_coupons_price.setText(context.getResources().getString(R.string.money) + items.get(i).getFirstRentFee());
                // A first-rent hour of 2 gives "2小时之内享受优惠" (discount within 2 hours).
                holder.tv_coupons_usetime
                        .setText("" + items.get(i).getFirstRentHour() + "小时之内享受优惠");

                if (!TextUtils.isEmpty(items.get(i).getPicUrl())) {
                    ImageLoader.loadRoundImage(holder.sdv_privilege, items.get(i).getPicUrl());
                } else {
                    holder.sdv_privilege.setImageResource(R.mipmap.bg_ticket_2);
                }
                break;
            case "4":
                holder.tv_coupons_detail.setText(items.get(i).getEventTitle() != null ? items.get(i).getEventTitle() : "");
                // Type 4 shows the full-rent discount as price and joins the full-rent fee and
                // discount below it.
                holder.tv_coupons_price.setText(context.getResources().getString(R.string.money) + items.get(i).getFullRentDisc());
                holder.tv_coupons_usetime.setText("" + items.get(i).getFullRentFee() + "" + items.get(i).getFullRentDisc() + "");

                if (!TextUtils.isEmpty(items.get(i).getPicUrl())) {
                    ImageLoader.loadRoundImage(holder.sdv_privilege, items.get(i).getPicUrl());
                } else {
                    holder.sdv_privilege.setImageResource(R.mipmap.bg_ticket_1);
                }
                break;
            case "5":
            case "6":
            case "7":
                holder.tv_coupons_detail.setText(items.get(i).getEventTitle() != null ? items.get(i).getEventTitle() : "");
                // Types 5 to 7 clear the price line and share one layout, with bg_ticket_4 as
                // fallback image.
                holder.tv_coupons_price.setText("");
                holder.tv_coupons_usetime
                        .setText("" + items.get(i).getStartTime() + "" + items.get(i).getEndTime() + "");

                if (!TextUtils.isEmpty(items.get(i).getPicUrl())) {
                    ImageLoader.loadRoundImage(holder.sdv_privilege, items.get(i).getPicUrl());
                } else {
                    holder.sdv_privilege.setImageResource(R.mipmap.bg_ticket_4);
                }
                break;
            case "8":
                holder.tv_coupons_detail.setText(items.get(i).getEventTitle() != null ? items.get(i).getEventTitle() : "");
                // Type 8 puts the event description in the price slot and hides the time line,
                // which the reset at the top shows again for the next entry.
                holder.tv_coupons_price.setText(items.get(i).getEventDesc());
                holder.tv_coupons_usetime.setVisibility(View.INVISIBLE);

                if (!TextUtils.isEmpty(items.get(i).getPicUrl())) {
                    ImageLoader.loadRoundImage(holder.sdv_privilege, items.get(i).getPicUrl());
                } else {
                    holder.sdv_privilege.setImageResource(R.mipmap.bg_ticket_3);
                }
                break;
        }


    }

    /**
     * Fields are filled by ButterKnife.bind through the generated binding class, and every id must
     * exist in adapter_fancycoverflow.
     */
    static class ViewHolder {
        @BindView(R.id.sdv_privilege)
        ImageView sdv_privilege;
        @BindView(R.id.tv_coupons_detail)
        TextView tv_coupons_detail;
        @BindView(R.id.tv_coupons_price)
        TextView tv_coupons_price;
        @BindView(R.id.tv_coupons_usetime)
        TextView tv_coupons_usetime;
        @BindView(R.id.tv_no_coupons)
        TextView tv_no_coupons;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
