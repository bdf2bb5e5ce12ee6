// Stand-in for the AMap SDK location source (com.amap.api.maps.LocationSource): the map activates it when its my-location layer is on.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
