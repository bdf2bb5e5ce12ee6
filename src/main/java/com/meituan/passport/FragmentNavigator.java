/*
 * A contract for moving a given activity to another fragment, passing along a phone string.
 */
package com.meituan.passport;

import android.support.v4.app.FragmentActivity;

/**
 * 实现 Fragment 间的跳转逻辑
 */
public interface FragmentNavigator {
    void navigate(FragmentActivity activity, String phone);
}
