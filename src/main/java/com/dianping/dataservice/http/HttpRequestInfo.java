package com.dianping.dataservice.http;

import com.dianping.apache.http.a_2;
import com.dianping.dataservice.UrlProvider;

import java.util.List;

/**
 * Read access to the HTTP parts of a request, plus a way to append headers.
 */
public interface HttpRequestInfo extends UrlProvider {

  String method();

  long timeout();

  List<a_2> headers();

  void addHeaders(List<a_2> headers);
}
