/*
 * A callback contract that delivers a typed result with Bundle data and answers a readiness query.
 */
package com.meituan.passport;

import android.os.Bundle;

public interface LoginCallback {

    void onResult(String type, Bundle result);

    boolean checkReady();
}
