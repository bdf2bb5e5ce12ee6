/*
 * Assembles an AlertDialog whose custom view is one vertical LinearLayout holding an optional
 * title, an optional scrolling list of text rows and any number of text buttons. Each add method
 * inserts its view into that layout and returns the builder for chaining, and build installs the
 * layout as the dialog's view. The insert indices keep titles first, the list right under them and
 * buttons last, whatever order the add methods are called in. List rows come from ItemAdapter,
 * whose per-row ItemClickListener sends taps back to the caller's DialogInterface listener with
 * the row position.
 */
package com.meituan.android.yoda.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.theme.ThemeManager;
import com.meituan.android.yoda.util.CommonUtils2;

/**
 * Builds a dialog made of an optional title, a list of items and buttons.
 */
public final class DialogBuilder {

    /**
     * Adding 0.5 before the int cast rounds to the nearest whole pixel: 20dp at density 2.625 is
     * 52.5, plus 0.5 is 53.0, cast to 53.
     */
    private static final int itemPadding = (int) (CommonUtils2.dipToPx(20) + 0.5);
    private static final int titleColor = Color.parseColor("#333333");

    private static final int buttonTextColor = Color.parseColor("#717171");

    /**
     * Padding of item in the list
     */
    private static final int itemHorizontalPadding = (int) (CommonUtils2.dipToPx(20) + 0.5);
    private static final int itemVerticalPadding = (int) (CommonUtils2.dipToPx(12) + 0.5);

    private AlertDialog.Builder builder;
    private LinearLayout contentLayout;
    private Context context;
    private TextView titleView;

    /**
     * Private, so instances come from create; the dialog is cancelable and the content layout
     * stacks its children top to bottom.
     */
    private DialogBuilder(Activity context) {
        builder = new AlertDialog.Builder(context).setCancelable(true);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.context = context;
    }

    public static DialogBuilder create(Activity context) {
        return new DialogBuilder(context);
    }

    /**
     * The collected views are attached to the AlertDialog only here, then a dialog is created from
     * the builder.
     */
    public AlertDialog build() {
        builder.setView(contentLayout);
        return builder.create();
    }

    public DialogBuilder addTitle(String title) {
        // Kept in a field because addList checks it to choose its insert index.
        titleView = new AppCompatTextView(context);
        titleView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.f);
        titleView.setTextColor(titleColor);
        contentLayout.addView(titleView, 0);//title at top
        return this;
    }

    /**
     * 传入文案和监听，创建一个按钮
     *
     * @param text     按钮文案
     * @param listener 按钮监听
     * @return Builder
     */
    public DialogBuilder addButton(String text, View.OnClickListener listener) {
        // Inflated with no parent, so the layout's root params are not applied; the explicit
        // params below size the button to its text and align it right.
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.yoda_button_effective_other_confirm, null, false);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.f);
        tv.setTextColor(ThemeManager.getTheme().getButtonTextColor());
        tv.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        tv.setClickable(true);
        tv.setOnClickListener(listener);
        // Index -1 appends, so buttons follow the title and list in the order they were added.
        contentLayout.addView(tv, -1, lp);
        return this;
    }

    public DialogBuilder addList(String[] data, DialogInterface.OnClickListener listener) {
        // A null or empty array adds nothing, and the call still returns the builder.
        if (data != null && data.length > 0) {
            RecyclerView rv = new RecyclerView(context);
            rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            rv.setAdapter(new ItemAdapter(context, data, listener));
            // DividerDecoration draws this line between rows and also reserves its height above
            // and below each row.
            rv.addItemDecoration(new DividerDecoration(Color.parseColor("#DEDEDE"), CommonUtils2.dipToPx(0.3f)));
            rv.setItemAnimator(new DefaultItemAnimator());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Inserted at 0 with no title, or at 1 just under the title, so the list stays above
            // any buttons added before it.
            contentLayout.addView(rv, titleView == null ? 0 : 1, lp);
        }
        return this;
    }

    /**
     * Uses the raw adapter type, so the overrides cast to ItemHolder; row i shows items[i].
     */
    static final class ItemAdapter extends RecyclerView.Adapter {

        private Context context;
        private String[] items;
        private DialogInterface.OnClickListener listener;

        ItemAdapter(Context context, String[] data, DialogInterface.OnClickListener listener) {
            this.context = context;
            this.items = data;
            this.listener = listener;
        }

        /**
         * The DialogInterface argument is passed as null, so listeners get only the row position
         * as which; the clicked view is not forwarded.
         */
        void onItemClick(int position, View v) {
            if (listener != null) {
                listener.onClick(null, position);
            }
        }

        @Override
        public int getItemCount() {
            // Never null here, because addList creates the adapter only for a non-empty array.
            return items.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createItemHolder(viewGroup, i);
        }

        public ItemHolder createItemHolder(ViewGroup parent, int i) {
            // Inflated against the RecyclerView without attaching, so the parent's layout params
            // are generated; the button layout is restyled as left-aligned, single-line,
            // end-ellipsized list text.
            TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.yoda_button_effective_other_confirm, parent, false);
            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tv.setSingleLine();
            tv.setPadding(itemPadding, 0, itemPadding, 0);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.f);
            tv.setTextColor(buttonTextColor);

            // Final padding is 20dp left and right and 12dp top and bottom.
            tv.setPadding(itemHorizontalPadding, itemVerticalPadding, itemHorizontalPadding, itemVerticalPadding);
            return new ItemHolder(tv);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder v, int i) {
            bindItem((ItemHolder) v, i);
        }

        public void bindItem(ItemHolder holder, int position) {
            holder.textView.setText(items[position]);
            // Width is forced to MATCH_PARENT so each row spans the list width; params are created
            // when the view has none.
            ViewGroup.LayoutParams params = holder.textView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            holder.textView.setLayoutParams(params);
            // Set on every bind because holders are recycled: a holder reused for row 3 must
            // report 3, not the row it was first bound to.
            holder.textView.setOnClickListener(ItemClickListener.create(this, position));
        }
    }

    /**
     * Holds the single TextView that forms a row, already typed so bindItem needs no cast.
     */
    private static final class ItemHolder extends RecyclerView.ViewHolder {
        TextView textView;

        ItemHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
