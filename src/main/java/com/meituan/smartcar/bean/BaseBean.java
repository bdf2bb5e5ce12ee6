/*
 * A marker type with no methods; implementing it makes a bean Serializable.
 */
package com.meituan.smartcar.bean;

import java.io.Serializable;

public interface BaseBean extends Serializable{
}
