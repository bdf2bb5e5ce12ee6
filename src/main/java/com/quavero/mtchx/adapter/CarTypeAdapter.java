/*
 * Shows up to three car types in a BaseAdapter list, each as a label with an icon above it, and
 * tracks one selected entry. getView reuses rows through a ViewHolder stored as the view's tag. It
 * picks the selected or normal icon and colour by comparing the row position with selectedIndex. A
 * tap stores the new selection, redraws all rows, then calls the abstract onTypeSelected.
 */
package com.quavero.mtchx.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavero.mtchx.R;
import com.quavero.mtchx.net.result.CallMessage;

import java.util.List;

public abstract class CarTypeAdapter extends BaseAdapter {
    private Context context;
    private List<CallMessage.TypeNameBean> types;
    private int selectedIndex;

    /**
     * Indexed by row position, so a row's icon depends on its place in the list, not its data.
     * With maxCount at 3, only the first three entries are ever read.
     */
    private final int[] normalIcons = {
            R.mipmap.ic_easy,
            R.mipmap.ic_cozy,
            R.mipmap.ic_mpv,
            R.mipmap.ic_luxury,
            R.mipmap.ic_sports,
            R.mipmap.ic_suv,
    };
    private final int[] selectedIcons = {
            R.mipmap.ic_easy_sel,
            R.mipmap.ic_cozy_sel,
            R.mipmap.ic_mpv_sel,
            R.mipmap.ic_luxury_sel,
            R.mipmap.ic_sports_sel,
            R.mipmap.ic_suv_sel,
    };

    /**
     * getCount caps the rows here: five types give 3 rows, and two types give 2.
     */
    private int maxCount = 3;

    public abstract void onTypeSelected(int position);

    public CarTypeAdapter(Context context, List<CallMessage.TypeNameBean> types, int selectedIndex) {
        this.context = context;
        this.types = types;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return types.size() > maxCount ? maxCount : types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.adapter_car_type, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_adapter_cartype.setText(types.get(position).getBrandName());
        // Both branches set bounds from the drawable's minimum size because setCompoundDrawables
        // draws a drawable only within bounds already set on it.
        if (selectedIndex == position) {
            Drawable top = context.getResources().getDrawable(selectedIcons[position]);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            holder.tv_adapter_cartype.setTextColor(context.getResources().getColor(R.color.master_color));
            holder.tv_adapter_cartype.setCompoundDrawables(null, top, null, null);
        } else {
            Drawable top = context.getResources().getDrawable(normalIcons[position]);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            holder.tv_adapter_cartype.setTextColor(context.getResources().getColor(R.color.text_color));
            holder.tv_adapter_cartype.setCompoundDrawables(null, top, null, null);
        }

        // A fresh listener is attached on every getView call, so a reused row view reports its
        // current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = position;
                // Redraws before calling the subclass, so the highlight has moved by the time
                // onTypeSelected runs.
                notifyDataSetChanged();
                onTypeSelected(position);
            }
        });
        return view;
    }

    /**
     * Does not notify, so the highlight changes only when the rows are next redrawn.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    static class ViewHolder {
        @BindView(R.id.tv_adapter_cartype)
        TextView tv_adapter_cartype;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
