/*
 * A minimal verification page that returns the layout built by BaseFragment's onCreateView. It
 * reports page type 0, type 0 and its own cid, and does nothing on release or on visibility
 * change.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HistoryBoughtFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getPageType() {
        return 0;
    }

    @Override
    int getType() {
        return 0;
    }

    @Override
    String getCid() {
        return "c_ahqrdmlk";
    }

    @Override
    void release() {

    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser) {

    }
}
