/*
 * Shared base for the address list screens. onViewCreated inflates the list, installs the adapter
 * from the createAdapter hook and requests the list. The loaded list fills the adapter and then
 * reaches subclasses through onAddressListUpdated. Deleting goes from confirmDelete through a
 * confirmation dialog to requestDelete and then onAddressDeleted. Editing and adding open the edit
 * screen with request codes 0 and 1, and onActivityResult merges the returned address into the
 * adapter.
 */
package com.meituan.passport.addifun.information.address;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.meituan.passport.PassportServiceHolder;
import com.meituan.passport.addifun.R;
import com.meituan.passport.addifun.information.address.adapter.AddressListAdapter;
import com.meituan.passport.addifun.information.address.adapter.EditModeButton;
import com.meituan.passport.addifun.information.address.listener.AddressListener;
import com.meituan.passport.callback.SuccessCallback;
import com.meituan.passport.dialogs.SimpleTipsWithContinueButton;
import com.meituan.passport.binding.ParamConverter;
import com.meituan.passport.pojo.Address;
import com.meituan.passport.pojo.request.BaseRequest2;
import com.meituan.passport.pojo.request.SingleValueRequest;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.service.RequestService;
import com.sankuai.meituan.android.ui.widget.ToastBar;

import java.util.List;

public abstract class BaseAddressListFragment extends Fragment {

    protected AddressListAdapter addressAdapter;
    /**
     * Id of the address being deleted. The delete service reads it through getPendingDeleteId.
     */
    private long pendingDeleteId;
    private RequestService<SingleValueRequest<Long>, Long> deleteService;
    private RequestService<BaseRequest2, List<Address>> listService;
    /**
     * Set by subclasses that show an edit-mode button. It stays null in this base class, so every
     * use checks for null.
     */
    public EditModeButton emptyStateHelper;
    /**
     * True when the view was recreated from saved state. In that case onActivityResult skips the
     * adapter update.
     */
    private boolean restoredState;
    protected View addView;

    /**
     * Callbacks are kept in fields so each lazily created service is registered with the same
     * instance.
     */
    private SuccessCallback<Long> deleteCallback = this::onAddressDeleted;
    private SuccessCallback<List<Address>> listCallback = this::onListLoaded;

    /**
     * List item click hook. It does nothing here and subclasses override it.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    final void onDeleteConfirmed(long id, DialogInterface dialog, int which) {
        requestDelete(id);
    }

    void onAddressDeleted(Long id) {

        // When the last address is removed, the edit-mode button is hidden, edit mode ends and the
        // add view is shown again. The success toast is shown even if there is no adapter.
        AddressListAdapter adapter = getAddressAdapter();
        if (adapter != null) {
            adapter.removeAddress(id);
            if (emptyStateHelper != null && adapter.getCount() == 0) {
                emptyStateHelper.setVisible(false);
                emptyStateHelper.exitEditMode();
                addView.setVisibility(View.VISIBLE);
            }
        }

        new ToastBar(getActivity(), getString(R.string.passport_address_delete_success), -1)
                .show();
    }

    void onListLoaded(List<Address> addresses) {
        // Relies on the adapter existing. onViewCreated creates it before the first request is
        // sent.
        getAddressAdapter().setAddresses(addresses);
        onAddressListUpdated(addresses);
    }

    private Long getPendingDeleteId() {
        return pendingDeleteId;
    }

    protected Address getAddressAt(int position) {
        return getAddressAdapter().getAddress(position);
    }

    protected void requestAddressList() {

        // The service is created and set up only once. Later calls only send the request again
        // with the same parameters.
        if (listService == null) {
            listService = PassportServiceHolder.getInstance().getService(
                    NetWorkServiceType.TYPE_ADDRESS_LIST);
            listService.setContainer(this);
            listService.setSuccessCallBacks(listCallback);
            listService.setParams(new BaseRequest2());
        }

        listService.send();
    }

    private void requestDelete(long id) {

        // The id must be stored before send, because the request reads it from this field.
        pendingDeleteId = id;

        if (deleteService == null) {
            deleteService = PassportServiceHolder.getInstance().getService(
                    NetWorkServiceType.TYPE_DELETE_ADDESS);
            deleteService.setContainer(this);
            deleteService.setSuccessCallBacks(deleteCallback);
            // the id is read when the request is sent, so later deletions reuse this service
            deleteService.setParams(new SingleValueRequest<>(
                    ParamConverter.convert(this::getPendingDeleteId)));
        }

        deleteService.send();

    }

    protected void confirmDelete(long id) {
        // The dialog is shown only while the fragment is added and its activity is not finishing.
        if(getActivity()!=null && !getActivity().isFinishing() && isAdded()){
            SimpleTipsWithContinueButton tip = SimpleTipsWithContinueButton.Builder
                    .create()
                    .setMessage(getString(R.string.passport_address_confirm_delete))
                    .setContinueText(getString(R.string.passport_address_delete))
                    .setCancelText(getString(R.string.passport_cancel))
                    .setContinueListener((dialog, which) -> onDeleteConfirmed(id, dialog, which))
                    .build();

            tip.show(getFragmentManager(), "tips");
        }
    }

    protected void startEditActivity(Address address) {

        // The address is passed as JSON under "address", which the edit screen parses back with
        // Gson. Request code 0 marks a result as an update.
        Intent intent = new Intent("com.meituan.android.intent.action.address_edit_meituan_activity");
        intent.putExtra("address", new Gson().toJson(address));
        startActivityForResult(intent, 0);
    }

    protected void onAddressListUpdated(List<Address> addresses) {}

    protected AddressListAdapter getAddressAdapter() {
        return addressAdapter;
    }

    protected void onAddressPicked(Address address) {
        if (address != null) {
            FragmentActivity activity = getActivity();
            if (activity instanceof AddressListener) {
                ((AddressListener) activity).onAddressSelected(address);
            }
        }
    }

    protected AddressListAdapter createAdapter() {
        return new AddressListAdapter(getContext());
    }

    /**
     * No address extra is passed, so the edit screen opens in add mode. Request code 1 marks a
     * result as a new address.
     */
    protected void startAddAddress() {
        Intent intent = new Intent("com.meituan.android.intent.action.address_edit_meituan_activity");
        startActivityForResult(intent, 1);
    }

    public AppCompatActivity getHostActivity() {
        // The cast assumes the host is an AppCompatActivity, as the address list screen is.
        return (AppCompatActivity) getActivity();
    }

    public ActionBar getHostActionBar() {
        return getHostActivity().getSupportActionBar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            // A RESULT_OK result is expected to carry data with a Serializable "address".
            Address address = (Address) data.getSerializableExtra("address");
            AddressListAdapter adapter = getAddressAdapter();
            if (adapter != null && address != null) {
                if (!restoredState) {
                    if (requestCode == 0) {
                        adapter.updateAddress(address);
                    } else if (requestCode == 1) {
                        adapter.addAddress(address);
                    }
                    // 列表不为空时才允许进入编辑模式
                    if (emptyStateHelper != null) {
                        // The edit-mode button is shown only while the list has entries.
                        if (adapter.getCount() > 0) {
                            emptyStateHelper.setVisible(true);
                        } else {
                            emptyStateHelper.setVisible(false);
                        }
                    }
                }
                // The update toast is shown even when the adapter was left unchanged because of
                // restored state.
                new ToastBar(getActivity(), getString(R.string.passport_address_list_update), -1)
                        .show();

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_address_base_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recorded before the list is set up, so results that arrive after recreation are not
        // merged into the freshly loaded list.
        restoredState = (savedInstanceState != null);
        addView = view.findViewById(R.id.add_address);
        ListView addressListView = (ListView) view.findViewById(R.id.address_listview);
        addressListView.setFooterDividersEnabled(false);
        addressAdapter =createAdapter();
        addressListView.setAdapter(addressAdapter);
        addressListView.setOnItemClickListener(this::onItemClick);

        // The list is requested each time the view is created.
        requestAddressList();
    }

}
