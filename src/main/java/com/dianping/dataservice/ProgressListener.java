/*
 * Result callback that also receives start and progress notifications per request.
 */
package com.dianping.dataservice;

public interface ProgressListener<T extends Keyed, R extends Payload> extends ResultCallback<T, R> {

	void onStart(T request);

	void onProgress(T request, int current, int total);

}
