/*
 * Read access to an HTTP request's method, timeout and headers, plus a way to add more headers.
 */
package com.dianping.dataservice.http;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.UrlProvider;

import java.util.List;

public interface HttpRequestInfo extends UrlProvider {

  String method();

  long timeout();

  List<NameValuePair> headers();

  void addHeaders(List<NameValuePair> headers);
}
