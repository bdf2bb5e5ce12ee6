// Stands in for the OPPO push SDK's (mcssdk) registration callback (vendor jar, not served).
package com.coloros.mcssdk.callback;

public interface PushCallback {

    void onRegister(int code, String registerId);
}
