package com.dianping.dataservice.mapi;

import com.dianping.apache.http.a_2;
import com.dianping.nvnetwork.Request;

import java.util.List;

/**
 * Supplies extra headers to attach to a given request.
 */
public interface RequestHeaderProvider {

	List<a_2> getHeaders(Request request);

}
