/*
 * Links PictureDisplayHolder to its item layout. It looks up each of the six views by id, stores
 * them in the holder's fields, and attaches listeners to the add and delete views that call the
 * holder's itemClick. unbind reverses all of this and may be called only once.
 */
package com.meituan.smartcar.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;

public class PictureDisplayHolder_ViewBinding<T extends PictureDisplayHolder> implements Unbinder {

    protected T target;

    /**
     * Kept so that unbind can detach the listeners after the holder's fields are cleared.
     */
    private View addClickView;
    private View deleteClickView;

    public PictureDisplayHolder_ViewBinding(T target, View source) {
        this.target = target;

        View view;
        // The description string goes into the exception message if the view is missing from
        // source.
        view = Utils.findRequiredView(source, R.id.iv_add, "field 'mImgAdd' and method 'itemClick'");
        target.mImgAdd = Utils.castView(view, R.id.iv_add, "field 'mImgAdd'", ImageView.class);
        addClickView = view;
        // DebouncingOnClickListener filters out rapid repeated clicks, so a fast double tap on add
        // or delete is handled once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.itemClick(view);
            }
        });

        target.mDisplayImageView = Utils.findRequiredViewAsType(source, R.id.iv_grid, "field 'mDisplayImageView'", RoundAngleImageView.class);

        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'mImgDel' and method 'itemClick'");
        target.mImgDel = Utils.castView(view, R.id.iv_delete, "field 'mImgDel'", ImageView.class);
        deleteClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.itemClick(view);
            }
        });

        target.mRlGrid = Utils.findRequiredViewAsType(source, R.id.rl_grid, "field 'mRlGrid'", RelativeLayout.class);
        target.mLlGrid = Utils.findRequiredViewAsType(source, R.id.ll_gird, "field 'mLlGrid'", LinearLayout.class);
        target.mProGrid = Utils.findRequiredViewAsType(source, R.id.pro_grid, "field 'mProGrid'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call to unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mImgAdd = null;
        target.mDisplayImageView = null;
        target.mImgDel = null;
        target.mRlGrid = null;
        target.mLlGrid = null;
        target.mProGrid = null;

        // Detaching the listeners drops their references to the target holder.
        addClickView.setOnClickListener(null);
        addClickView = null;
        deleteClickView.setOnClickListener(null);
        deleteClickView = null;

        this.target = null;
    }
}
