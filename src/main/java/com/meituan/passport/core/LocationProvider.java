/*
 * Lets the host app supply the current location through a subclass.
 */
package com.meituan.passport.core;

import android.location.Location;

public abstract class LocationProvider {
    public abstract Location getLocation();
}
