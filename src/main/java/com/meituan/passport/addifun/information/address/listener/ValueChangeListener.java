/*
 * Called by WheelView.setCurrentItem after its current item changes, with the previous and the new
 * index; never for an unchanged index.
 */
package com.meituan.passport.addifun.information.address.listener;

import com.meituan.passport.addifun.information.address.WheelView;

/**
 * Told when a wheel's current item changes.
 */
public interface ValueChangeListener {

    void onValueChanged(WheelView wheel, int oldValue, int newValue);
}
