/*
 * Lists traffic violation summaries, one row per ViolationSummaryBean, with date, plate, vehicle
 * details, points, payment and a status label. setViolations swaps the list and redraws it. Each
 * bind stores the row index in its holder. A tap on the row reads that index at click time, opens
 * TrafficViolationDetailsActivity for the matching entry and reports a click statistic. The
 * activity passed to the constructor formats the detail strings and serves as the context for
 * reporting.
 */
package com.quavero.mtchx.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavero.mtchx.R;
import com.quavero.mtchx.net.result.TrafficBean;
import com.quavero.mtchx.net.result.ViolationSummaryBean;
import com.quavero.mtchx.ui.activity.TrafficViolationActivity;
import com.quavero.mtchx.ui.activity.TrafficViolationDetailsActivity;
import com.meituan.smartcar.utils.StatisticsReporter;

import java.util.List;

public class TrafficViolationAdapter extends RecyclerView.Adapter<TrafficViolationAdapter.ViolationViewHolder> {

    private List<ViolationSummaryBean> violations;
    private TrafficViolationActivity activity;

    public TrafficViolationAdapter(TrafficViolationActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        if (violations != null && violations.size() > 0) {
            return violations.size();
        } else{
            return 0;
        }
    }

    @Override
    public ViolationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_traffic_list, null);
        return new ViolationViewHolder(view, viewGroup.getContext());
    }

    /**
     * Views are looked up once with findViewById. position holds the index from the last bind, and
     * that is the index a tap uses.
     */
    public class ViolationViewHolder extends RecyclerView.ViewHolder {
        private int position;
        private Context context;
        private TextView dateText;
        private TextView statusText;
        private TextView carNoText;
        private TextView baseInfoText;
        private TextView scorePayText;
        private LinearLayout itemLayout;

        public ViolationViewHolder(View view, Context context) {
            super(view);
            this.context = context;
            dateText = (TextView) view.findViewById(R.id.tv_date);
            statusText = (TextView) view.findViewById(R.id.tv_status);
            carNoText = (TextView) view.findViewById(R.id.tv_car_no);
            baseInfoText = (TextView) view.findViewById(R.id.tv_car_base_info);
            scorePayText = (TextView) view.findViewById(R.id.tv_score_pay);
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_traffic_item);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the list at tap time, so after setViolations the stored index refers
                    // to the new list. The size check ignores taps on indexes beyond its end, and
                    // a null entry does nothing.
                    if (view != null && violations != null && position < violations.size()) {
                        // Only the id, order number and status are copied into the bean passed to
                        // the details screen.
                        TrafficBean trafficBean = new TrafficBean();
                        ViolationSummaryBean summaryBean = violations.get(position);
                        if (summaryBean != null) {
                            trafficBean.setViolationId(summaryBean.getViolationId());
                            trafficBean.setOrderNo(summaryBean.getOrderNo());
                            trafficBean.setStatus(summaryBean.getStatus());
                            TrafficViolationDetailsActivity.start(view.getContext(), trafficBean);
                            //累计点击违章列表数量
                            StatisticsReporter.reportModelClick(activity,
                                    "b_zamnbrqb", "c_v23ssro9");
                        }
                    }
                }
            });
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    private void setStatusIcon(TextView view, int resId) {
        if (view != null) {
            Drawable statusDrawable = AppCompatResources.getDrawable(view.getContext(), resId);
            // setCompoundDrawables draws with the drawable's own bounds, so they are first set to
            // its minimum size; a freshly obtained drawable would otherwise have zero-size bounds.
            statusDrawable.setBounds(0, 0, statusDrawable.getMinimumWidth(), statusDrawable.getMinimumHeight());
            // The icon goes to the right of the text, and the other three sides are cleared.
            view.setCompoundDrawables(null, null, statusDrawable, null);
        }

    }

    @Override
    public void onBindViewHolder(ViolationViewHolder holder, int position) {
        // Nothing is bound when the holder, the list or the index is missing, or when the entry is
        // null. The holder then keeps its earlier content.
        if (holder == null || violations == null || position >= violations.size()) {
            return;
        }

        ViolationSummaryBean bean = violations.get(position);
        if (bean == null) {
            return;
        }

        // Stored before the content is filled, so a tap on this row opens this entry.
        holder.setPosition(position);
        holder.carNoText.setText(bean.getVehNo());
        String status = bean.getStatus();
        // Codes I, N and Y each set the text, the color and a matching right arrow. Any other code
        // leaves all three as the recycled row had them.
        if ("I".equals(status)) {//待查询
            holder.statusText.setText(R.string.str_insearch);
            holder.statusText.setTextColor(holder.context.getResources().getColor(R.color.violation_review_status));
            setStatusIcon(holder.statusText, R.drawable.ic_arrow_right_blue);
        } else if ("N".equals(status)) { //未缴款
            holder.statusText.setText(R.string.str_no_pay);
            holder.statusText.setTextColor(holder.context.getResources().getColor(R.color.cFFDB0000));
            setStatusIcon(holder.statusText, R.drawable.ic_arrow_right_red);
        } else if ("Y".equals(status)) { //已缴款
            holder.statusText.setText(R.string.str_pay_ok);
            holder.statusText.setTextColor(holder.context.getResources().getColor(R.color.gray));
            setStatusIcon(holder.statusText, R.drawable.ic_arrow_right_gray);
        }

        // Both lines come from format strings: the first takes brand, color and seat count, and
        // the second takes points and payment.
        holder.baseInfoText.setText(activity.getString(R.string.violation_mix_list,
                bean.getVehBrandName(), bean.getVehColor(), bean.getSeatNum()));
        holder.scorePayText.setText(activity.getString(R.string.violation_pay_score,
                bean.getPoint(), bean.getPayment()));

        holder.dateText.setText(bean.getDate());

    }

    /**
     * Stores the list reference and redraws all rows. Passing null makes the list empty.
     */
    public void setViolations(List<ViolationSummaryBean> violations) {
        this.violations = violations;
        notifyDataSetChanged();
    }

}
