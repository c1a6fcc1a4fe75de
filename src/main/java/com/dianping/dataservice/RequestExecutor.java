/*
 * Contract for running one request and reporting its outcome to a listener.
 */
package com.dianping.dataservice;

public interface RequestExecutor<T extends UrlProvider, R extends Result> {

  void exec(T request, ResponseListener<T, R> listener);
}
