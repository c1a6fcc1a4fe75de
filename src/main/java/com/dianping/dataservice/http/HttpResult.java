/*
 * Result that also carries an HTTP status code and the response headers.
 */
package com.dianping.dataservice.http;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.Result;

import java.util.List;

public interface HttpResult extends Result {

  int statusCode();

  List<NameValuePair> headers();
}
