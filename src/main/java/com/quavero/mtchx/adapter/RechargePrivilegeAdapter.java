/*
 * Abstract base for adapters whose rows show one text view. It supplies only the holder, so
 * subclasses must still provide the item count, holder creation and binding.
 */
package com.quavero.mtchx.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavero.mtchx.R;

public abstract class RechargePrivilegeAdapter extends RecyclerView.Adapter<RechargePrivilegeAdapter.ViewHolder> {


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv)
        TextView mTv;

        protected ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
