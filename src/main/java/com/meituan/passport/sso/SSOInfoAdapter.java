/*
 * Supplies row views for SSOPopupWindow's account list, one per SSOInfo. setItems replaces the
 * list with a copy and notifies observers. getView inflates a row once, tints its selection mark
 * with the theme color, and fills name, phone number and app icon from the item at that position.
 * The list starts unset, so setItems must run before getCount, getItem or getView.
 */
package com.meituan.passport.sso;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.passport.R;
import com.meituan.passport.permission.UiUtils;

import java.util.ArrayList;
import java.util.List;

class SSOInfoAdapter extends BaseAdapter {
    private Context context;
    private List<SSOInfo> items;

    SSOInfoAdapter(Context context) {
        this.context = context;
    }

    public SSOInfo getItemAt(int position) {
        return this.items.get(position);
    }

    public void setItems(List<SSOInfo> items) {
        if (items != null) {
            // Copying keeps later changes to the caller's list, such as the sublist SSOPopupWindow
            // passes, from altering the rows; null becomes an empty list.
            this.items = new ArrayList<>(items);
        } else {
            this.items = new ArrayList<>();
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item across setItems calls.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.passport_dialog_sso, parent, false);
            // The tint is set only when a row is inflated; recycled rows keep the tint they
            // already have.
            ViewCompat.setBackgroundTintList(convertView.findViewById(R.id.passport_sso_selected), ColorStateList.valueOf(UiUtils.getThemeColor(this.context)));
        }

        String ssoUserName = this.items.get(position).getSSOUserName();
        // The icon is looked up by the item's package name; the rounding call below gets a fifth
        // of its width, e.g. 20 for a 100-pixel icon.
        Bitmap bitmap = UiUtils.getAppIcon(this.context, this.items.get(position).packagename);
        // Rows without a user name show no name, number or icon, so nothing from a recycled row remains.
        if (!TextUtils.isEmpty(ssoUserName)) {
            ((TextView) convertView.findViewById(R.id.passport_sso_name)).setText(ssoUserName);
            ((TextView) convertView.findViewById(R.id.passport_sso_phonenumber)).setText(this.items.get(position).mobile);
            ((ImageView) convertView.findViewById(R.id.passport_sso_icon)).setImageBitmap(UiUtils.getRoundedBitmap(bitmap, bitmap.getWidth() / 5, 0));
        } else {
            ((TextView) convertView.findViewById(R.id.passport_sso_name)).setText("");
            ((TextView) convertView.findViewById(R.id.passport_sso_phonenumber)).setText("");
            ((ImageView) convertView.findViewById(R.id.passport_sso_icon)).setImageBitmap(null);
        }

        return convertView;
    }
}
