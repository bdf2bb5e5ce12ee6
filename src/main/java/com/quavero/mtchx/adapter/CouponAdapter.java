/*
 * Lists discount coupons in a RecyclerView, showing each coupon's validity range, amount, title
 * and description, and greys out rows whose status is not 1. Each holder records the background
 * and text colours its row had right after inflation, so bindViewHolder can restore them when a
 * recycled row switches back to status 1. bindViewHolder also stores the bound position in the
 * holder. When the adapter was created with source RechargePayActivity, tapping a row posts the
 * coupon at that position on EventBus and finishes DiscountCouponActivity through ActivityStack.
 */
package com.quavero.mtchx.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.braretix.util.ActivityStack;
import com.quavero.mtchx.R;
import com.quavero.mtchx.activity.DiscountCouponActivity;
import com.quavero.mtchx.net.result.CouponListBean;
import com.quavero.mtchx.net.result.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CouponListBean.DataBean> coupons;
    /**
     * Name of the screen that opened the list; each holder compares it with RechargePayActivity to
     * decide whether rows take clicks. It must be non-null, because holders call equals on it.
     */
    private String source;

    public CouponAdapter(Context context, String source) {
        this.source = source;
        this.context = context;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, null);
        return new ViewHolder(itemView, parent.getContext());
    }


    public void bindViewHolder(ViewHolder holder, final int position) {
        // The position is saved before the null check, so the click handler later reads the coupon
        // at the row's latest bound position.
        holder.setPosition(position);

        if (coupons != null) {
            CouponListBean.DataBean dataBean = coupons.get(position);
            // Greyed colours and background are set here for coupons whose status is not 1; for
            // status 1 the holder's original inflated background and colours are restored.
            if (dataBean.getCouponStatus() != 1) {
                holder.rl_coupon_parent.setBackgroundResource(R.mipmap.bg_past_coupon);
                holder.coupinInDate.setTextColor(holder.context.getResources().getColor(R.color.other_text));
                holder.tv_discount_account.setTextColor(holder.context.getResources().getColor(R.color.other_text));
                holder.couponTitle.setTextColor(holder.context.getResources().getColor(R.color.other_text));
                holder.couponContent.setTextColor(holder.context.getResources().getColor(R.color.other_text));
                holder.txt.setTextColor(holder.context.getResources().getColor(R.color.other_text));
            } else {
                holder.rl_coupon_parent.setBackgroundDrawable(holder.defaultBackground);
                holder.coupinInDate.setTextColor(holder.defaultDateColor);
                holder.tv_discount_account.setTextColor(holder.defaultAccountColor);
                holder.couponTitle.setTextColor(holder.defaultTitleColor);
                holder.couponContent.setTextColor(holder.defaultContentColor);
                holder.txt.setTextColor(holder.defaultTxtColor);
            }

            // Start and end dates are joined as "start - end", and the price gets a "¥ " prefix; a
            // price of 10 shows as "¥ 10".
            holder.coupinInDate.setText(dataBean.getStartDate() + " - " + dataBean.getEndDate());
            holder.tv_discount_account.setText("¥ " + dataBean.getCouponPrice());
            holder.couponTitle.setText(dataBean.getEventTitle());
            holder.couponContent.setText(dataBean.getEventDesc());
        }

    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        return coupons != null && coupons.size() > 0 ? coupons.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Replaces the list by reference and redraws every row; holders read the new list on their
     * next bind or click.
     */
    public void setCoupons(List<CouponListBean.DataBean> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt)
        TextView txt;
        @BindView(R.id.coupon_title)
        TextView couponTitle;
        @BindView(R.id.coupon_content)
        TextView couponContent;
        @BindView(R.id.coupin_in_date)
        TextView coupinInDate;
        @BindView(R.id.coupin_rule)
        TextView coupinRule;
        @BindView(R.id.tv_discount_account)
        TextView tv_discount_account;
        @BindView(R.id.rl_coupon_parent)
        RelativeLayout rl_coupon_parent;
        private Context context;
        /**
         * Position of the coupon last bound to this holder; setPosition sets it and the row click
         * handler reads it.
         */
        private int position;
        /**
         * These background and colour states are captured right after binding, before any bind
         * greys them, so status-1 coupons get the layout's own look back.
         */
        private Drawable defaultBackground;
        private ColorStateList defaultDateColor;
        private ColorStateList defaultAccountColor;
        private ColorStateList defaultTitleColor;
        private ColorStateList defaultContentColor;
        private ColorStateList defaultTxtColor;

        public ViewHolder(View view, Context context) {
            super(view);
            this.context = context;
            ButterKnife.bind(this, view);
            defaultBackground = rl_coupon_parent.getBackground();
            defaultDateColor = coupinInDate.getTextColors();
            defaultAccountColor = tv_discount_account.getTextColors();
            defaultTitleColor = couponTitle.getTextColors();
            defaultContentColor = couponContent.getTextColors();
            defaultTxtColor = txt.getTextColors();
            // Coupons are only selectable when the list was opened from the recharge payment screen
            if (source.equals("RechargePayActivity"))
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Looks up the coupon by the stored position in the current list, so it
                        // follows whatever data setCoupons last supplied.
                        CouponListBean.DataBean dataBean = coupons.get(position);
                        // EventBus hands the MessageEvent to the subscribers registered for it,
                        // and the activity is finished only after the post.
                        EventBus.getDefault().post(new MessageEvent("coupon", dataBean));
                        ActivityStack.getInstance().finishActivity(DiscountCouponActivity.class);
                    }
                });
            coupinRule.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        }

        /**
         * bindViewHolder calls this on every bind, before the coupon fields are set.
         */
        public void setPosition(int position) {
            this.position = position;
        }
    }

}
