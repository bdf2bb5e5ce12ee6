/*
 * Contract for objects exposing a single untyped value through getPayload().
 */
package com.dianping.dataservice;

public interface Payload {

    Object getPayload();

}
