/*
 * Shows a static description layout and hides the soft keyboard each time it becomes visible. It
 * has no data, no page tag and no state to reset.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.util.UiUtils;

public class DescriptionFragment extends BaseFragment {

    @Override
    int getPageId() {
        return 2147483645;
    }

    @Override
    String getPageTag() {
        return null;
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
            // Android rejects retaining a nested fragment, so only a top-level instance survives
            // configuration changes such as rotation.
            setRetainInstance(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_description, container, false);
    }

    @Override
    protected void onVisibilityChanged(boolean visibleToUser) {
        if (visibleToUser) {
            // Clears a keyboard left open by the page shown before this one.
            UiUtils.hideKeyboard(getView());
        }
    }

    @Override
    void resetState() {

    }
}
