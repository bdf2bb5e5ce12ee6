/*
 * Lists the request's other verify type groups as buttons. A tap passes that group's index to the
 * listener through startGroup, as onStart(requestCode, index, null). The groups come from
 * otherGroups, so the current group and hidden types are left out, and an empty result leaves the
 * container empty.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.yoda.R;

import java.util.List;

/**
 * The verify type groups the request offers (verify type Integer.MAX_VALUE): the user picks one and goes on with it.
 */
public final class ConfirmListFragment extends BaseFragment {

    public ConfirmListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_confirmlist, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout list = (LinearLayout) view.findViewById(R.id.yoda_confirmlist_container);
        List<Integer> groups = otherGroups();
        for (final int index : groups) {
            TextView item = (TextView) inflater().inflate(R.layout.yoda_button_effective_other_confirm, list, false);
            item.setText(describeGroup(index));
            item.setOnClickListener(v -> startGroup(index));
            list.addView(item);
        }
    }

    private LayoutInflater inflater() {
        // Inflates with the activity's context, so the buttons take the activity's theme.
        return LayoutInflater.from(getActivity());
    }

    @Override
    int getPageId() {
        return Integer.MAX_VALUE;
    }
}
