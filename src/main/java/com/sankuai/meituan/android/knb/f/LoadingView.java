/*
 * Describes a loading indicator that inflates its view and exposes its ImageView and
 * AnimationDrawable.
 */
package com.sankuai.meituan.android.knb.f;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

public interface LoadingView {
    View createView(LayoutInflater inflater);
    ImageView getImageView();
    AnimationDrawable getAnimation();
}
