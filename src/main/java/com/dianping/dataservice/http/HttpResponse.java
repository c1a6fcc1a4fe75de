/*
 * A data result from HTTP that adds the status code and the response headers as a list of
 * name-value pairs.
 */
package com.dianping.dataservice.http;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.DataResult;

import java.util.List;

public interface HttpResponse extends DataResult {
	
	/**
	 * 基于Http的返回状态码
	 * @return
	 */
	public int statusCode();
	
	/**
	 * 基于Http的返回头
	 * @return
	 */
	public List<NameValuePair> headers();
	
}
