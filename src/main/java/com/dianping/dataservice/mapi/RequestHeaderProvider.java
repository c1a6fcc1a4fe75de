/*
 * Returns a list of name-value header pairs for a given network Request.
 */
package com.dianping.dataservice.mapi;

import com.dianping.apache.http.NameValuePair;
import com.dianping.nvnetwork.Request;

import java.util.List;

public interface RequestHeaderProvider {

	List<NameValuePair> getHeaders(Request request);

}
