/*
 * Adds progress reports, given as total and loaded counts, and cancellation to the response
 * callbacks.
 */
package com.dianping.dataservice;

public interface ProgressListener<T extends UrlProvider, R extends Result>
        extends ResponseListener<T, R> {

  void onProgress(T request, int total, int loaded);

  void onCancel(T request);
}
