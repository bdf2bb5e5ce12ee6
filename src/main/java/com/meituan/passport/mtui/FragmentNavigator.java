/*
 * Static helpers that pass a screen tag, and optional extras, to the LoginCallback of a Context
 * that is a ContainerHost.
 */
package com.meituan.passport.mtui;

import android.content.Context;
import android.os.Bundle;

import com.meituan.passport.DefaultPassportConfig;

/**
 * UI导航
 */
public class FragmentNavigator {
    public static void openLogin(Context context) {
        // The verify flag picks mobile login over account-password login.
        if (DefaultPassportConfig.isVerifyEnabled()) {
            navigateTo(context, "MobileLoginFragment");
        } else {
            navigateTo(context, "AccountLoginFragment");
        }
    }

    public static void openDynamicLogin(Context context) {
        navigateTo(context, "DynamicAccountLoginFragment");
    }


    public static void navigateTo(Context context, String tag) {
        // A null Context, or one that is not a ContainerHost, is ignored and nothing navigates.
        if (context == null || !(context instanceof ContainerHost)) {
            return;
        }
        ContainerHost host = (ContainerHost) context;
        host.getFragmentContainer().onResult(tag, null);
    }

    public static void navigateTo(Context context, String tag, Bundle extras) {
        if (context == null || !(context instanceof ContainerHost)) {
            return;
        }
        ContainerHost host = (ContainerHost) context;
        host.getFragmentContainer().onResult(tag, extras);
    }
}
