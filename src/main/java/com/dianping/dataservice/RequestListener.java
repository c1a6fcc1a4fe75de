/*
 * Extends ResponseListener with a start callback and progress callbacks carrying current and total
 * counts.
 */
package com.dianping.dataservice;

public interface RequestListener<T extends DataRequest, R extends DataResult> extends ResponseListener<T, R> {
	
	public void onStart(T request);
	
	public void onProgress(T request, int cur, int total);
	
}
