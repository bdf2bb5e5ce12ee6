/*
 * Receives a reverse-geocode outcome: either a formatted address or a bare failure.
 */
package com.sankuai.meituan.zcmap.geocode;

public interface GeocodeListener {

    void onError();
    void onAddress(String address);
}
