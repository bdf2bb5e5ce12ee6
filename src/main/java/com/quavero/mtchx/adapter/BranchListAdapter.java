/*
 * Feeds a ListView with branch search results, binding each branch's name and address into a
 * recycled item_branch_list row. setData swaps the list and sets shop mode, in which the address
 * line is left blank.
 */
package com.quavero.mtchx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavero.mtchx.R;
import com.quavero.mtchx.net.result.FindBranchData;

import java.util.List;

/**
 * 网点搜索结果列表：名称和地址（4S 店只有名称）
 */
public class BranchListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied; it may be null, which shows as an empty list.
     */
    private List<FindBranchData.DataBean> branches;
    /**
     * False until setData sets it.
     */
    private boolean isShop;

    public BranchListAdapter(Context context, List<FindBranchData.DataBean> branches) {
        this.context = context;
        this.branches = branches;
    }

    public void setData(List<FindBranchData.DataBean> branches, boolean isShop) {
        this.branches = branches;
        this.isShop = isShop;
        notifyDataSetChanged();
    }

    public FindBranchData.DataBean getBranchItem(int position) {
        // No null or range check here, so callers must pass a position below getCount.
        return branches.get(position);
    }

    @Override
    public int getCount() {
        return branches == null ? 0 : branches.size();
    }

    @Override
    public Object getItem(int position) {
        return getBranchItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_branch_list, parent, false);
        }
        FindBranchData.DataBean branch = branches.get(position);
        ((TextView) convertView.findViewById(R.id.tv_branch_name)).setText(branch.getBranchName());
        ((TextView) convertView.findViewById(R.id.tv_branch_address)).setText(isShop ? "" : branch.getBranchAddress());
        return convertView;
    }
}
