// Stands in for the OPPO push SDK's (mcssdk) registration callback (the vendor's push service can't be had here).
package com.coloros.mcssdk.callback;

/**
 * Declares only onRegister, while the real callback also has onUnRegister and other result
 * methods.
 */
public interface PushCallback {

    void onRegister(int code, String registerId);
}
