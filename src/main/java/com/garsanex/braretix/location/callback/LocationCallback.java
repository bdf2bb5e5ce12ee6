/*
 * LocationHelper calls onLocated with each fix and onLocationError with AMap's non-zero error
 * code.
 */
package com.garsanex.braretix.location.callback;

import com.garsanex.braretix.location.bean.LocationInfo;

public interface LocationCallback {
    void onLocated(LocationInfo locationInfo);

    void onCityChanged(LocationInfo cityInfo);

    void onLocationError(int errorCode);
}
