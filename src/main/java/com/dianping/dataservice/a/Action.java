/*
 * Single-method command interface; implementations run their work in execute().
 */
package com.dianping.dataservice.a;

public interface Action {
	
	void execute();

}
