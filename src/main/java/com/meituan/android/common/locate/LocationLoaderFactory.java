/*
 * Factory contract for support-library loaders that deliver device location fixes, with a strategy
 * choosing how the first fix is found.
 */
package com.meituan.android.common.locate;

import android.content.Context;
import android.location.Location;
import android.support.v4.content.Loader;

/**
 * Makes loaders that load the device location.
 */
public interface LocationLoaderFactory {

    enum LoadStrategy {
        /** a fresh cached fix at once, else the next fix */
        normal
    }

    Loader<Location> createLocationLoader(Context context, LoadStrategy strategy);
}
