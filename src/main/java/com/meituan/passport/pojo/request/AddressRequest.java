/*
 * Builds the parameter map for saving an address, with each field supplied by a ParamConverter.
 * buildParams calls fillParams only after isValid confirms that the seven required converters
 * exist, so fillParams can call get on them directly. fillParams writes no id entry, and
 * defaultAddress is optional.
 */
package com.meituan.passport.pojo.request;

import com.meituan.passport.binding.ParamConverter;

import java.util.Map;

public class AddressRequest extends BaseRequest2 {
    public ParamConverter<Long> id;
    public ParamConverter<String> name;
    public ParamConverter<String> phone;
    public ParamConverter<Long> province;
    public ParamConverter<Long> city;
    public ParamConverter<Long> district;
    public ParamConverter<String> address;
    public ParamConverter<String> zipCode;
    public ParamConverter<Boolean> defaultAddress;

    /**
     * The id and defaultAddress converters are not required; fillParams and release null-check
     * them instead.
     */
    private boolean hasAllRequired() {
        return name != null &&
                phone != null &&
                province != null &&
                city != null &&
                district != null &&
                address != null &&
                zipCode != null;
    }


    @Override
    protected void fillParams(Map<String, Object> params) {
        putIfPresent(params, "name", name.get());
        putIfPresent(params, "phone", phone.get());
        putIfPresent(params, "province", province.get());
        putIfPresent(params, "city", city.get());
        putIfPresent(params, "district", district.get());
        putIfPresent(params, "address", address.get());
        putIfPresent(params, "zipCode", zipCode.get());
        // Skipped entirely when no converter is bound. Like every entry, it is also left out when
        // get returns null.
        if (defaultAddress != null) {
            putIfPresent(params, "defaultAddress", defaultAddress.get());
        }
    }

    @Override
    public boolean isValid() {
        // Checks the base rule first, then the seven required converters.
        return super.isValid() && hasAllRequired();
    }

    @Override
    protected void release() {
        // Assumes the seven required converters are set, as isValid checks, and dereferences them
        // directly; only id and defaultAddress are null-checked.
        super.release();
        name.prepare();
        phone.prepare();
        province.prepare();
        city.prepare();
        district.prepare();
        address.prepare();
        zipCode.prepare();
        if (id != null) {
            id.prepare();
        }
        if (defaultAddress != null) {
            defaultAddress.prepare();
        }
    }
}
