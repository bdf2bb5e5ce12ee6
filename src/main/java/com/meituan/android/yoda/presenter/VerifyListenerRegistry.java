/*
 * Declares registration of activity-result and permission listeners. Membership can be queried
 * only for activity-result listeners, and only permission listeners can be listed.
 */
package com.meituan.android.yoda.presenter;

import com.meituan.android.yoda.listener.ActivityResultListener;
import com.meituan.android.yoda.listener.PermissionCallback;

import java.util.Set;

public interface VerifyListenerRegistry {

    void register(ActivityResultListener listener);

    void register(PermissionCallback listener);

    void unregister(PermissionCallback listener);

    void unregister(ActivityResultListener listener);

    boolean isRegistered(ActivityResultListener listener);

    Set<? extends PermissionCallback> getListeners();
}
