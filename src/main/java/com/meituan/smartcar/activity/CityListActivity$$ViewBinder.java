/*
 * Binds a CityListActivity to its layout and resources. bind takes the resources from the source's
 * context and passes them, with the finder and source, to an InnerUnbinder whose constructor fills
 * the activity's fields: the close icon with its click handler, the city RecyclerView and four
 * strings. The unbinder keeps the target and the close view so that unbind can clear the view
 * fields, detach the listener and reject a second call.
 */
package com.meituan.smartcar.activity;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavero.mtchx.R;

@SuppressWarnings("unchecked")
public class CityListActivity$$ViewBinder<T extends CityListActivity> implements ViewBinder<T>  {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The resources are read once here so all four string lookups in the constructor use the
        // same instance.
        Resources res = finder.getContext(source).getResources();
        return new InnerUnbinder(target, finder, source, res);
    }

    protected static class InnerUnbinder<T extends CityListActivity> implements Unbinder {
        protected T target;

        private View ivCloseView;

        protected InnerUnbinder(final T target, Finder finder, Object source, Resources res) {
            this.target = target;

            View view;
            // findRequiredView fails if the id is absent from the layout. The description string
            // names the field and method so that error points at what needed the view.
            view = finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onClickClose'");
            target.mIvClose = (ImageView) finder.castView(view, R.id.iv_close, "field 'mIvClose'");
            // Kept so unbind can remove the click listener after target.mIvClose has been nulled.
            ivCloseView = view;
            // The debounced listener keeps rapid repeat taps from each calling onClickClose.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onClickClose();
                }
            });
            target.mCityRecyclerView = finder.findRequiredViewAsType(source, R.id.city_recycler_view, "field 'mCityRecyclerView'", RecyclerView.class);
            // The strings are resolved once at bind time. unbind leaves them set because they hold
            // no view.
            target.mCityListTitleStr = res.getString(R.string.city_list_title);
            target.mCurrentLocationCityStr = res.getString(R.string.current_location_city);
            target.mMapSpDefaultCityStr = res.getString(R.string.map_sp_defaultcity);
            target.mLocatedFailedStr = res.getString(R.string.located_failed);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // target is nulled at the end of unbind, so it doubles as the already-unbound flag and
            // a second call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mIvClose = null;
            target.mCityRecyclerView = null;

            ivCloseView.setOnClickListener(null);
            ivCloseView = null;

            this.target = null;
        }
    }
}
