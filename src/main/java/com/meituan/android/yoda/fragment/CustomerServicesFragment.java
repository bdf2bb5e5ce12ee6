/*
 * Shows a static customer-services layout with no data, no selection handling and no state to
 * reset, and it reports its class name as the page tag.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.yoda.R;

public final class CustomerServicesFragment extends BaseFragment {
    @Override
    int getPageId() {
        return 2147483646;
    }

    @Override
    String getPageTag() {
        return getClass().getName();
    }

    @Override
    protected int getLayoutMode() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 嵌套Fragment产生时，就不需要setRetainInstance了
        if (getParentFragment() == null) {
            // Android rejects setRetainInstance on a fragment nested inside another fragment. For
            // that reason, only a top-level instance keeps itself across configuration changes
            // such as rotation.
            setRetainInstance(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_customerservices, container, false);
    }

    @Override
    protected void onVisibilityChanged(boolean visibleToUser) {

    }

    @Override
    void resetState() {

    }
}
