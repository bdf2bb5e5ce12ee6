/*
 * Host-side setters for the navigation-bar commands; every argument, flags included, is an int.
 */
package com.meituan.android.mtnb.basicBusiness.action;

public interface NavBarCallback {
    void setNavigationBarHidden(int hidden);

    void setBackgroundColor(int color);

    void setScrollEnabled(int enabled);

    void setBouncesEnabled(int enabled);

    void setStatusBarStyle(int style);

}
