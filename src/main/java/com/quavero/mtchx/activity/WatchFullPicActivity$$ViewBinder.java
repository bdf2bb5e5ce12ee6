/*
 * Binds WatchFullPicActivity's single panorama field to the required GLPanorama view in the source
 * and clears it on unbind. A second unbind throws because the target has already been dropped.
 */
package com.quavero.mtchx.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;
import com.zph.glpanorama.GLPanorama;

public class WatchFullPicActivity$$ViewBinder<T extends WatchFullPicActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<T>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WatchFullPicActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A missing view, or one of another type, fails during binding rather than at first use.
      target.mGLPanorama = finder.findRequiredViewAsType(source, R.id.mGLPanorama, "field 'mGLPanorama'", GLPanorama.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mGLPanorama = null;

      this.target = null;
    }
  }
}
