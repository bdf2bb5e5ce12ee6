/*
 * Declares an interface with no methods, so implementing it adds no behaviour.
 */
package com.meituan.android.mtnb.d;

public interface Marker2 {
}
