/*
 * Wires CityListActivity's views and string resources at bind time and undoes the view wiring on
 * unbind. The constructor looks up the close icon and the recycler view and routes close-icon
 * clicks to onClickClose through a debouncing listener. It also copies four strings into the
 * target. unbind nulls the view fields and detaches the listener, and it may run only once.
 */
package com.meituan.smartcar.ui.activity;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavero.mtchx.R;

public class CityListActivity_ViewBinding<T extends CityListActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener after target.mIvClose has been nulled.
     */
    private View closeView;

    public CityListActivity_ViewBinding(final T target, View view) {
        this.target = target;

        View mIvClose = Utils.findRequiredView(view, R.id.iv_close, "field 'mIvClose' and method 'onClickClose'");
        target.mIvClose = Utils.castView(mIvClose, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        closeView = mIvClose;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a burst of
        // taps calls onClickClose once.
        mIvClose.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClickClose();
            }
        });
        target.mCityRecyclerView = Utils.findRequiredViewAsType(view, R.id.city_recycler_view, "field 'mCityRecyclerView'", RecyclerView.class);

        // Strings are read once here; unbind leaves them in place because they hold no view
        // references.
        Resources res = view.getResources();
        target.mCityListTitleStr = res.getString(R.string.city_list_title);
        target.mCurrentLocationCityStr = res.getString(R.string.current_location_city);
        target.mMapSpDefaultCityStr = res.getString(R.string.select_city);
        target.mLocatedFailedStr = res.getString(R.string.located_failed);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mIvClose = null;
        target.mCityRecyclerView = null;

        closeView.setOnClickListener(null);
        closeView = null;
        this.target = null;
    }
}
