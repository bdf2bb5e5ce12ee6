/*
 * ButterKnife view binding for LookPictureActivity: the constructor fills the pager and root
 * layout fields from the inflated source, and unbind nulls them.
 */
package com.quavero.mtchx.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braretix.lookpicture.ImageViewPager;
import com.quavero.mtchx.R;

public class LookPictureActivity_ViewBinding<T extends LookPictureActivity> implements Unbinder {
    protected T target;

    public LookPictureActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.imageViewPager = Utils.findRequiredViewAsType(source, R.id.imageViewPager, "field 'imageViewPager'", ImageViewPager.class);
        target.activityImageViewPager = Utils.findRequiredViewAsType(source, R.id.activity_image_view_pager, "field 'activityImageViewPager'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imageViewPager = null;
        target.activityImageViewPager = null;

        this.target = null;
    }
}
