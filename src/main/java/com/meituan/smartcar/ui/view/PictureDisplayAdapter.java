/*
 * Feeds a RecyclerView grid with photo entries plus one trailing add slot while fewer than five
 * photos are held. Positions past the end of the list bind as an empty entry with a null path,
 * which the holder shows as the add button. insertPhoto and removePhoto change the shared list in
 * place, then send notifications that match whether the add slot appears or disappears. Item
 * clicks go to an optional ItemClickListener along with the position the view was bound at.
 */
package com.meituan.smartcar.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavero.mtchx.R;
import com.meituan.smartcar.model.response.PhotoPathBean;

import java.util.List;

public class PictureDisplayAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference, not copied, so insertPhoto and removePhoto change the caller's list as
     * well.
     */
    private List<PhotoPathBean> photos;
    /**
     * Stays null until setClickListener is called; while it is null, item clicks do nothing.
     */
    private ItemClickListener clickListener;


    public PictureDisplayAdapter(Context context, List<PhotoPathBean> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * viewType is ignored, so every item, including the add slot, inflates grid_item_view.
     */
    public PictureDisplayHolder createHolder(ViewGroup parent, int viewType) {
        return new PictureDisplayHolder(LayoutInflater.from(context).inflate(R.layout.grid_item_view, parent, false), context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindHolder((PictureDisplayHolder) holder, position);
    }

    public void bindHolder(PictureDisplayHolder holder, @SuppressLint("RecyclerView") int position) {
        // Positions at or past photos.size() are the add slot; for example, three photos give an
        // item count of 4, and position 3 binds ("", null).
        if (position < photos.size()) {
            holder.bind(photos.get(position).getState(), photos.get(position).getPhotoPath());
        } else {
            holder.bind("", null);
        }
        // The listener is set again on each bind, so a recycled view reports the position of its
        // latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // One extra slot for the add button while fewer than five photos are present
        return photos.size() < 5 ? photos.size() + 1 : photos.size();
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces the list reference and redraws every item, because the add slot may appear or
     * vanish.
     */
    public void setPhotos(List<PhotoPathBean> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public List<PhotoPathBean> getPhotos() {
        return photos;
    }

    public int getPhotoCount() {
        return photos.size();
    }

    /**
     * Only redraws the item and leaves the list as it is, for use after a bean at that index has
     * changed.
     */
    public void refreshItem(int index) {
        notifyItemChanged(index);
    }

    public void insertPhoto(int index, PhotoPathBean url) {
        // With four photos there are 5 items (four photos and the add slot); adding a fifth keeps
        // the count at 5, so nothing is actually inserted.
        this.photos.add(index, url);

        // The fifth photo replaces the add slot, so the whole list is refreshed
        if (index == 4) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(index);
        }
    }

    public void removePhoto(int index) {
        // Removing from a full list of five brings back the add slot, so its insertion is
        // announced as well.
        this.photos.remove(index);
        notifyItemRemoved(index);
        // For example, removing one of five photos leaves 4 photos and 5 items again: one removal
        // plus the add slot returning at position 4.
        if (photos.size() == 4) {
            notifyItemInserted(4);
        }
    }


    /**
     * Receives the clicked item view and the position captured when it was last bound.
     */
    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }
}
