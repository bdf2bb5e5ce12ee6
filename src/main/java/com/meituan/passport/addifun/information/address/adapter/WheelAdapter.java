/*
 * The contract through which a wheel reads its labels, item count and maximum label length.
 */
package com.meituan.passport.addifun.information.address.adapter;

public interface WheelAdapter {

  public int getItemsCount();

  public String getItem(int index);

  public int getMaxLength();
}
