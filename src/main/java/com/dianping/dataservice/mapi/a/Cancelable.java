/*
 * Single-method contract for anything that can be cancelled.
 */
package com.dianping.dataservice.mapi.a;

public interface Cancelable {

    void cancel();

}
