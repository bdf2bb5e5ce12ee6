/*
 * Draws one grid cell: either the add button alone, or a photo with a delete button and an overlay
 * while the photo is loading or has failed. Clicks on the add and delete views are sent to the
 * hosting TakePhotoUseCarActivity, which either takes a new photo or removes this item through its
 * adapter. The context passed in must therefore be that activity.
 */
package com.meituan.smartcar.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavero.mtchx.R;
import com.meituan.smartcar.ui.activity.TakePhotoUseCarActivity;
import com.meituan.smartcar.utils.ImageLoader;

public class PictureDisplayHolder extends RecyclerView.ViewHolder {

    /**
     * itemClick casts this to TakePhotoUseCarActivity, so any other context throws
     * ClassCastException when add or delete is tapped.
     */
    private Context context;

    /**
     * Package-private so PictureDisplayHolder_ViewBinding can assign these fields; they stay null
     * until ButterKnife.bind runs in the constructor.
     */
    @BindView(R.id.iv_grid)
    RoundAngleImageView mDisplayImageView;
    @BindView(R.id.iv_add)
    ImageView mImgAdd;
    @BindView(R.id.iv_delete)
    ImageView mImgDel;
    @BindView(R.id.rl_grid)
    RelativeLayout mRlGrid;
    @BindView(R.id.ll_gird)
    LinearLayout mLlGrid;
    @BindView(R.id.pro_grid)
    ProgressBar mProGrid;

    public PictureDisplayHolder(View view, Context context) {
        super(view);
        ButterKnife.bind(this, view);
        this.context = context;
    }

    private void showState(String state, String photoPath){

        // No photo yet: only the add button is shown
        if (photoPath == null){
            mImgAdd.setVisibility(View.VISIBLE);
            mDisplayImageView.setVisibility(View.GONE);
            mImgDel.setVisibility(View.GONE);
            mRlGrid.setVisibility(View.GONE);
            return;
        }

        // A null state with a non-null path throws NullPointerException here, because switching on
        // a String dereferences it.
        switch (state){
            // Failed: the overlay shows the linear layout and hides the progress bar.
            case "fail":
                mRlGrid.setVisibility(View.VISIBLE);
                mLlGrid.setVisibility(View.VISIBLE);
                mProGrid.setVisibility(View.GONE);
                break;
            // Loading: the overlay shows only the progress bar.
            case "loading":
                mRlGrid.setVisibility(View.VISIBLE);
                mLlGrid.setVisibility(View.GONE);
                mProGrid.setVisibility(View.VISIBLE);
                break;
            // Any other state hides the whole overlay.
            default:
                mRlGrid.setVisibility(View.GONE);
                break;
        }

        // Runs for every non-null path once the overlay is chosen, so a photo cell always shows
        // the image and the delete button and never the add button.
        mDisplayImageView.setVisibility(View.VISIBLE);
        mImgDel.setVisibility(View.VISIBLE);
        mImgAdd.setVisibility(View.GONE);
        ImageLoader.loadLocalImage(mDisplayImageView, photoPath);
    }

    public void bind(String state, String photoPath) {
        showState(state, photoPath);
    }

    @OnClick({R.id.iv_add, R.id.iv_delete})
    public void itemClick(View view) {
        // Only the add and delete views reach this method, through the listeners set in
        // PictureDisplayHolder_ViewBinding.
        TakePhotoUseCarActivity activity = (TakePhotoUseCarActivity) context;
        switch (view.getId()) {
            case R.id.iv_add:
                activity.takeDynamicPhoto();
                break;
            case R.id.iv_delete:
                // Removal uses the position getAdapterPosition() returns at click time, so the index follows
                // earlier inserts and removals.
                activity.getPhotoAdapter().removePhoto(getAdapterPosition());
                break;
            default:
                break;
        }
    }
}
