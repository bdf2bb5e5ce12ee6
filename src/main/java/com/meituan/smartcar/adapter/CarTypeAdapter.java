/*
 * Binds a list of car-type strings into a RecyclerView, one item_car_type row per string, and
 * reports row taps to an optional listener with the row's current adapter position.
 */
package com.meituan.smartcar.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavero.mtchx.R;

import java.util.List;

/**
 * @Desc 车型适配器
 */

public class CarTypeAdapter extends RecyclerView.Adapter<CarTypeAdapter.CarTypeViewHolder> {
    /**
     * Held by reference, not copied, so changes to the caller's list appear only after the caller
     * notifies the adapter; null is allowed and shows as an empty list.
     */
    private List<String> mCarTypeDatas;
    private OnItemCarClickListener mListener;

    public void setOnItemCarClickListener(OnItemCarClickListener listener) {
        this.mListener = listener;
    }

    public CarTypeAdapter(List<String> carType) {
        mCarTypeDatas = carType;
    }

    @Override
    public CarTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_type, parent, false);
        return new CarTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CarTypeViewHolder holder, int position) {
        // The listener field is read when the tap happens, so a listener set after binding still
        // gets the tap; getAdapterPosition() gives the row's position at tap time, which can be
        // NO_POSITION (-1) if the row is being removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.mTvCarType.setText(mCarTypeDatas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached with a null list.
        return mCarTypeDatas == null ? 0 : mCarTypeDatas.size();
    }

    final class CarTypeViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvCarType;

        private CarTypeViewHolder(View itemView) {
            super(itemView);
            mTvCarType = (TextView) itemView.findViewById(R.id.tv_car_type);
        }
    }

    public interface OnItemCarClickListener {
        void onItemClick(View v, int position);
    }
}
