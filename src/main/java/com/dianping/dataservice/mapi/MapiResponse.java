/*
 * An HTTP response that also carries a SimpleMsg message.
 */
package com.dianping.dataservice.mapi;

import com.dianping.dataservice.http.HttpResponse;
import com.dianping.model.SimpleMsg;

public interface MapiResponse extends HttpResponse {
	
	public SimpleMsg message();
	
}
