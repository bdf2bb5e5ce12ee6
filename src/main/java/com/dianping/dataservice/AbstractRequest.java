/*
 * Base request holding one key string, returned by both key() and toString().
 */
package com.dianping.dataservice;

public abstract class AbstractRequest implements Keyed {
	private String key;

	public AbstractRequest(String key) {
		this.key = key;
	}

    @Override
	public String key() {
		return key;
	}

	@Override
	public String toString() {
		return key;
	}
	
}
