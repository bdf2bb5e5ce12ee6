/*
 * Contract for objects identified by a string returned from key().
 */
package com.dianping.dataservice;

public interface Keyed {

	String key();

}
