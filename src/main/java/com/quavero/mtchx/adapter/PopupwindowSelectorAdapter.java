/*
 * Declares an abstract BaseAdapter base whose row holder has a selector text view and a checked
 * image, both marked for ButterKnife binding by id.
 */
package com.quavero.mtchx.adapter;

import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.quavero.mtchx.R;

public abstract class PopupwindowSelectorAdapter extends BaseAdapter {
    static class ViewHolder {
        @BindView(R.id.tv_popupwindow_selector)
        TextView tv_popupwindow_selector;
        @BindView(R.id.iv_popopwindow_checked)
        ImageView iv_popopwindow_checked;
    }
}
