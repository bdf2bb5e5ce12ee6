/*
 * Backs a list of saved addresses: it keeps the default address first, fills region names from
 * RegionHelper and can track one selected address. Each notifyDataSetChanged refills names and
 * recomputes the selection from ids, and setAddresses, addAddress, updateAddress, removeAddress,
 * setSelectedIndex and setEditMode all end by calling it. Selection mode is on only when
 * setInitialAddressId gives a non-negative id; rows then show a selection icon instead of an
 * arrow. In edit mode each row shows a delete control that reports the row's address id to the
 * StateTimeListener.
 */
package com.meituan.passport.addifun.information.address.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.passport.addifun.R;
import com.meituan.passport.addifun.information.address.RegionHelper;
import com.meituan.passport.addifun.information.address.listener.StateTimeListener;
import com.meituan.passport.permission.UiUtils;
import com.meituan.passport.pojo.Address;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddressListAdapter extends BaseAdapter {

    static class ViewHolder {
        ImageView defaultIcon;
        TextView defaultLabel;
        TextView nameView;
        TextView phoneView;
        TextView addressView;
        ImageView arrowView;
        LinearLayout deleteView;
        View selectDivider;
        View listDivider;
    }

    private List<Address> addresses;
    /**
     * -1 means unset. An initialAddressId below 0 turns selection mode off, and pendingAddressId
     * holds an id added through addAddress until the next updateSelection consumes it.
     */
    private long initialAddressId = -1;
    private long selectedAddressId = -1;
    private int selectedIndex = -1;
    private long pendingAddressId = -1;
    private boolean editMode = false;
    private LayoutInflater inflater;
    private RegionHelper regionHelper;
    private StateTimeListener listener;

    public AddressListAdapter(Context context) {
        this(context, null);
    }

    public AddressListAdapter(Context context, StateTimeListener listener) {
        this.listener = listener;
        this.regionHelper = RegionHelper.getInstance(context);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void bindView(final int position, View view) {
        final Address address = getAddress(position);
        if (address == null) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            return;
        }

        // Without an initial id, rows use browse layout with an arrow and the list divider.
        // Otherwise the icon shows only on the selected row, and INVISIBLE rather than GONE keeps
        // its space on the other rows.
        if (initialAddressId < 0) {
            viewHolder.defaultIcon.setVisibility(View.GONE);
            viewHolder.arrowView.setVisibility(View.VISIBLE);
            viewHolder.listDivider.setVisibility(View.VISIBLE);
            viewHolder.selectDivider.setVisibility(View.GONE);
        } else {
            viewHolder.defaultIcon.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
            viewHolder.arrowView.setVisibility(View.GONE);
            viewHolder.listDivider.setVisibility(View.GONE);
            viewHolder.selectDivider.setVisibility(View.VISIBLE);
        }

        viewHolder.nameView.setText(address.getName());

        if (address.isDefault()) {
            viewHolder.defaultLabel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.defaultLabel.setVisibility(View.GONE);
        }

        String phone = address.getPhoneNumber();
        if (phone != null) {
            // Mobile numbers are shown through UiUtils.phoneHead and other numbers as stored. A
            // null number leaves the recycled view's previous text in place.
            if (UiUtils.isMobileNO(phone)) {
                viewHolder.phoneView.setText(UiUtils.phoneHead(phone));
            } else {
                viewHolder.phoneView.setText(phone);
            }
        }

        StringBuilder fullAddrBuilder = new StringBuilder();
        if (address.isDefault()) {
            fullAddrBuilder.append(" ");
        }
        fullAddrBuilder.append(address.getProvinceName()).append(" ")
                .append(address.getCityName()).append(" ")
                .append(address.getDistrictName()).append(" ")
                .append(address.getAddress());
        viewHolder.addressView.setText(fullAddrBuilder.toString());

        if (editMode) {
            viewHolder.arrowView.setVisibility(View.GONE);
            viewHolder.deleteView.setVisibility(View.VISIBLE);
            // The click listener captures this row's address, so it is set again on every bind to
            // match the recycled view's current position.
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteRequested(address.getId());
                    }
                }
            });
        } else {
            viewHolder.deleteView.setVisibility(View.GONE);
        }


        // The last row hides both dividers and overrides the mode settings above, so this must run
        // after them.
        if (position == getCount() - 1) {
            viewHolder.listDivider.setVisibility(View.GONE);
            viewHolder.selectDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the first default address with the element at index 0 rather than shifting the others,
     * so [A, B, C*] becomes [C*, B, A]. Only the first default found is moved, and a null or empty
     * list is left as is.
     */
    private void moveDefaultToFirst(List<Address> addrs) {
        if (addrs == null || addrs.size() == 0) {
            return;
        }
        for (int i = 0; i < addrs.size(); i++) {
            if (addrs.get(i).isDefault()) {
                addrs.set(0, addrs.set(i, addrs.get(0)));
                return;
            }
        }
    }

    /**
     * Returns 0 when the id is absent, so a missing selection falls back to the first row.
     */
    private int indexOfId(long id) {
        int index = 0;
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getId() == id) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void fillRegionNames(Address address) {
        address.setProvinceName(regionHelper.getRegionName(address.getProvince()));
        address.setCityName(regionHelper.getRegionName(address.getCity()));
        address.setDistrictName(regionHelper.getRegionName(address.getDistrict()));
    }

    private void fillAllRegionNames() {
        for (Address address : addresses) {
            fillRegionNames(address);
        }
    }

    /**
     * Runs only in selection mode. A freshly added address wins first and is consumed once, then
     * the current selection, then the initial id. Indices are recomputed from ids because sorting,
     * inserting and removing move rows.
     */
    private void updateSelection() {
        if (initialAddressId > -1) {
            if (pendingAddressId > -1) {
                selectedAddressId = pendingAddressId;
                selectedIndex = indexOfId(selectedAddressId);
                pendingAddressId = -1;
            } else {
                if (selectedAddressId > -1) {
                    selectedIndex = indexOfId(selectedAddressId);
                } else {
                    selectedAddressId = initialAddressId;
                    selectedIndex = indexOfId(selectedAddressId);
                }
            }
        }
    }

    /**
     * Throws if index is outside the list. The id is stored too, so updateSelection can find the
     * row again after the list is reordered.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        selectedAddressId = addresses.get(index).getId();
        notifyDataSetChanged();
    }

    /**
     * Removes only the first address with a matching id. If that address was selected, its id is
     * no longer found and the selection falls back to row 0 on notify.
     */
    public void removeAddress(long addressId) {
        Iterator<Address> iterator = addresses.iterator();
        while (iterator.hasNext()) {
            Address address = iterator.next();
            if (address.getId() == addressId) {
                iterator.remove();
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * The new address becomes the pending selection. A new default clears the flag on every
     * existing address, then the address goes to the top and moveDefaultToFirst brings the default
     * to the front.
     */
    public void addAddress(Address address) {
        pendingAddressId = address.getId();
        boolean isDefault = address.isDefault();
        // With no list yet, setAddresses builds one and notifies, and the notify fills the region
        // names.
        if (addresses == null) {
            List<Address> addrs = new ArrayList<Address>();
            addrs.add(address);
            setAddresses(addrs);
        } else {
            if (isDefault) {
                for (Address a : addresses) {
                    a.setDefault(false);
                }
            }
            fillRegionNames(address);
            addresses.add(0, address);
            moveDefaultToFirst(addresses);
            notifyDataSetChanged();
        }
    }

    /**
     * Reorders the caller's list in place before copying it, so the caller's list also ends with
     * the default first. Null clears the list.
     */
    public void setAddresses(List<Address> newAddresses) {
        if (newAddresses == null) {
            addresses = null;
        } else {
            moveDefaultToFirst(newAddresses);
            addresses = new ArrayList<Address>(newAddresses);
        }
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public Address getSelectedAddress() {
        // Needs a valid selectedIndex, set by updateSelection in selection mode or by
        // setSelectedIndex. With index -1, get throws IndexOutOfBoundsException.
        return isEmpty() ? null : addresses.get(selectedIndex);
    }

    public Address getAddress(int position) {
        return (addresses == null) ? null : addresses.get(position);
    }

    /**
     * Does not notify, so it must be set before the list is loaded for updateSelection to use it.
     */
    public void setInitialAddressId(long initialAddressId) {
        this.initialAddressId = initialAddressId;
    }

    /**
     * Replaces the address that has the same id. When its flag changed to default, every other
     * row, before or after the match, has its default cleared; otherwise the loop stops at the
     * match. The list is then reordered so the default comes first.
     */
    public void updateAddress(Address address) {
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getId() == address.getId()) {
                addresses.set(i, address);
                if (!address.isDefaultChanged()) {
                    break;
                }
            } else if (address.isDefaultChanged() && address.isDefault()) {
                addresses.get(i).setDefault(false);
            }
        }
        moveDefaultToFirst(addresses);
        notifyDataSetChanged();
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    @Override
    public int getCount() {
        return (addresses == null) ? 0 : addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return getAddress(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, not address ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled view keeps its ViewHolder in the tag, so the view lookups happen only when a
        // row is first inflated.
        if (view == null) {
            ViewHolder viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.passport_listitem_address_new, parent, false);
            viewHolder.defaultIcon = (ImageView) view.findViewById(R.id.address_list_default_icon);
            viewHolder.defaultLabel = (TextView) view.findViewById(R.id.address_list_default);
            viewHolder.nameView = (TextView) view.findViewById(R.id.address_list_name);
            viewHolder.phoneView = (TextView) view.findViewById(R.id.address_list_phone);
            viewHolder.addressView = (TextView) view.findViewById(R.id.address_list_address);
            viewHolder.arrowView = (ImageView) view.findViewById(R.id.edit_list_arrow);
            viewHolder.deleteView = (LinearLayout) view.findViewById(R.id.address_item_delete);
            viewHolder.selectDivider = view.findViewById(R.id.address_select_divider);
            viewHolder.listDivider = view.findViewById(R.id.address_list_divider);
            view.setTag(viewHolder);
        }
        bindView(position, view);
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // a cleared list has no names or selection to refresh
        if (addresses != null) {
            // Region names are looked up again for every address on each notification, which
            // covers addresses that were replaced or added without names.
            fillAllRegionNames();
            updateSelection();
        }
        super.notifyDataSetChanged();
    }
}
