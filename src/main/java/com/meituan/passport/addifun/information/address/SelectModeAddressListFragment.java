/*
 * Select-mode variant of BaseAddressListFragment. newInstance stores the preselected id in the
 * arguments, and createAdapter passes it to the adapter to mark its row. A tapped row is marked in
 * the adapter and its address passed to onAddressPicked. The add button gets a
 * SelectModeClickListener, and onLeftClicked starts adding an address.
 */
package com.meituan.passport.addifun.information.address;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.meituan.passport.addifun.information.address.adapter.AddressListAdapter;
import com.meituan.passport.pojo.Address;

/**
 * Select mode of the address list: the row of the preselected id is marked, a tapped row is
 * handed to the host as the chosen address, and the add entry adds one that becomes the
 * selection.
 */
public class SelectModeAddressListFragment extends BaseAddressListFragment {

    public static Fragment newInstance(long selectedId) {
        SelectModeAddressListFragment fragment = new SelectModeAddressListFragment();
        Bundle args = new Bundle();
        args.putLong("id", selectedId);
        fragment.setArguments(args);
        return fragment;
    }

    public Address getSelectedAddress() {
        AddressListAdapter adapter = getAddressAdapter();
        // Null while the base fragment has no adapter yet.
        return adapter == null ? null : adapter.getSelectedAddress();
    }

    void onLeftClicked(View view) {
        startAddAddress();
    }

    @Override
    protected AddressListAdapter createAdapter() {
        AddressListAdapter adapter = new AddressListAdapter(getActivity());
        // Needs the arguments set by newInstance; the id defaults to -1 when absent from them.
        adapter.setInitialAddressId(getArguments().getLong("id", -1));
        return adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is marked in the adapter before the address at the same position is handed on.
        getAddressAdapter().setSelectedIndex(position);
        onAddressPicked(getAddressAt(position));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is attached only after super.onViewCreated has run.
        addView.setOnClickListener(SelectModeClickListener.of(this));
    }
}
