/*
 * Callbacks that receive the request together with its result, on success or on failure.
 */
package com.dianping.dataservice;

public interface ResponseListener<T extends UrlProvider, R extends Result> {

  void onSuccess(T request, R result);

  void onFailure(T request, R result);
}
