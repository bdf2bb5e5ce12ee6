/*
 * An empty marker interface; implementing it adds no methods or behavior.
 */
package com.meituan.passport;

public interface PassportMarker {

}
