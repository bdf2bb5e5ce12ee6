/*
 * Binds a LookPictureActivity's image pager and its surrounding RelativeLayout to their view IDs,
 * and later clears them. bind passes the work to InnerUnbinder, whose constructor looks up both
 * views as soon as it is built. unbind nulls the same two fields and then drops its own target, so
 * it can succeed only once.
 */
package com.quavero.mtchx.activity;

import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.garsanex.braretix.lookpicture.ImageViewPager;
import com.quavero.mtchx.R;

// Generated code from Butter Knife. Do not modify!
public class LookPictureActivity$$ViewBinder<T extends com.quavero.mtchx.activity.LookPictureActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.quavero.mtchx.activity.LookPictureActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails if the ID is not found in source or the view has another
      // type, and the quoted field name goes into that failure message.
      target.imageViewPager = finder.findRequiredViewAsType(source, R.id.imageViewPager, "field 'imageViewPager'", ImageViewPager.class);
      target.activityImageViewPager = finder.findRequiredViewAsType(source, R.id.activity_image_view_pager, "field 'activityImageViewPager'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call ends here, because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imageViewPager = null;
      target.activityImageViewPager = null;

      this.target = null;
    }
  }
}
