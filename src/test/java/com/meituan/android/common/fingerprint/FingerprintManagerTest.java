/*
 * Checks the fingerprint string that FingerprintManager builds from the application and an
 * MTZCFingerprintInfoProvider. The string must be Base64, without line wrapping, of a UTF-8 JSON
 * object. The test decodes it and compares the fields against the provider's uuid, fixed values,
 * Build properties and the package name.
 */
package com.meituan.android.common.fingerprint;

import android.os.Build;
import android.util.Base64;

import com.meituan.smartcar.component.passport.MTZCFingerprintInfoProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The fingerprint UserCenterConfig stores after a login: built from the device and from the
 * app's MTZCFingerprintInfoProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintManagerTest {

    @Test
    public void fingerprintIsBuiltFromDeviceAndProviderInfo() throws Exception {
        MTZCFingerprintInfoProvider provider = new MTZCFingerprintInfoProvider("0123456789ABCDEF0123456789ABCDEF");
        String fingerprint = new FingerprintManager(RuntimeEnvironment.getApplication(), provider).fingerprint();

        assertFalse(fingerprint.isEmpty());
        JSONObject info = new JSONObject(new String(Base64.decode(fingerprint, Base64.NO_WRAP), "UTF-8"));
        assertEquals("0123456789ABCDEF0123456789ABCDEF", info.getString("uuid"));
        assertEquals("mtzc", info.getString("channel"));
        assertEquals("619328129", info.getString("magicNumber"));
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals(Build.BRAND, info.getString("brand"));
        assertEquals(Build.VERSION.SDK_INT, info.getInt("sdkInt"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), info.getString("packageName"));
        assertTrue(info.has("screen"));
        // serverTime only has to lie within 24 hours of the local clock, so the check holds
        // whichever clock the value comes from.
        assertTrue(Math.abs(info.getLong("serverTime") - System.currentTimeMillis()) < 24L * 3600 * 1000);
        // The provider is given only a uuid, and the pushToken key must then be absent rather than
        // present and empty.
        assertFalse(info.has("pushToken"));
    }
}
