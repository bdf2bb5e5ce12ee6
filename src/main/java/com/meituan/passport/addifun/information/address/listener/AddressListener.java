/*
 * One-method callback; implementers receive the chosen Address object itself rather than its id.
 */
package com.meituan.passport.addifun.information.address.listener;

import com.meituan.passport.pojo.Address;

/**
 * Receives the address a picker or a select-mode list settled on.
 */
public interface AddressListener {

    void onAddressSelected(Address address);
}
