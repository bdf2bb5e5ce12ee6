/*
 * Manage mode of the address list. Tapping a row opens the edit screen unless edit mode is on, and
 * the add view opens the edit screen to add an address. An EditModeButton in the host action bar
 * switches edit mode through onStateChanged, which also hides the add view. Delete requests from
 * the adapter go through the base class's confirmation dialog.
 */
package com.meituan.passport.addifun.information.address;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.meituan.passport.addifun.information.address.adapter.AddressListAdapter;
import com.meituan.passport.addifun.information.address.adapter.EditModeButton;
import com.meituan.passport.addifun.information.address.listener.StateTimeListener;
import com.meituan.passport.permission.UiUtils;
import com.meituan.passport.pojo.Address;

import java.util.List;

public class EditModeAddressListFragment extends BaseAddressListFragment
		implements View.OnClickListener, StateTimeListener {

	/**
	 * The edit-mode button is hidden only when the list is empty and not in edit mode, or when
	 * there is no adapter. Otherwise it is shown.
	 */
	private void refreshEditEnabled() {

		if (emptyStateHelper != null) {
			AddressListAdapter adapter = getAddressAdapter();
			if (adapter != null) {
				if (UiUtils.isEmpty(adapter.getAddresses()) && !adapter
						.isEditMode()) {
					emptyStateHelper.setVisible(false);
				} else {
					emptyStateHelper.setVisible(true);
				}
			} else {
				emptyStateHelper.setVisible(false);
			}
		}
	}

	/**
	 * Item 事件监听
	 */

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long
			id) {
		AddressListAdapter adapter = getAddressAdapter();
		// While editing, rows do not open the edit screen.
		if (adapter != null && !adapter.isEditMode()) {
			startEditActivity(getAddressAt(position));
		}
	}



	@Override
	public void onAddressListUpdated(List<Address> addresses) {
		super.onAddressListUpdated(addresses);
		// Only a non-empty list refreshes the button. An empty list leaves its visibility
		// unchanged.
		if (!UiUtils.isEmpty(addresses)) {
			refreshEditEnabled();

		}
	}

	@Override
	public void onStateChanged(boolean isEditMode) {
		AddressListAdapter adapter = getAddressAdapter();
		if (adapter != null) {
			adapter.setEditMode(isEditMode);
			if (isEditMode) {
				addView.setVisibility(View.GONE);
			} else {
				addView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onDeleteRequested(long id) {
		// Negative ids never reach the delete dialog. Zero is still allowed.
		if (id >= 0) {
			confirmDelete(id);
		}
	}

	@Override
	public AddressListAdapter createAdapter() {
		return new AddressListAdapter(getActivity(), this);
	}

	@Override
	public void onClick(View view) {
		startAddAddress();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		addView.setOnClickListener(this);

		// Created after super.onViewCreated has already sent the list request. The base class
		// checks this field for null wherever it uses it.
		emptyStateHelper = new EditModeButton(getContext(), getHostActionBar(), this);
	}

}
