package com.dianping.dataservice;

/**
 * subscribe to this interface and wait for data service call you back
 * @param <T> request type
 * @param <R> response type
 *
 */
public interface ResultCallback<T extends Keyed, R extends Payload> {

	/**
	 * Called with the original request so one callback can serve several requests.
	 */
	void onSuccess(T request, R response);

	/**
	 * Failure still carries a response object, which may hold status or headers.
	 */
	void onFailure(T request, R response);
	
}
