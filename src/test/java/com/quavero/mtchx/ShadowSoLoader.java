// Test stand-in for the device's native-library directory, which Robolectric's ApplicationInfo leaves null: SoLoader starts in its test mode.
package com.quavero.mtchx;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SoLoader.class)
public class ShadowSoLoader {

    /**
     * Wherever this shadow applies, every SoLoader.init call runs this body instead, whatever the
     * context and flags, so no library directory is read.
     */
    @Implementation
    protected static void init(Context context, int flags) {
        SoLoader.setInTestMode();
    }
}
