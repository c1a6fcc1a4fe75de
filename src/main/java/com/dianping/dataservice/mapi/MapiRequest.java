/*
 * Holds one request's parts in final public fields that only the constructor sets; url() returns
 * the url field, so code that takes any UrlProvider can read the address without knowing the
 * class.
 */
package com.dianping.dataservice.mapi;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.UrlProvider;

import java.util.List;

/** One MAPI request: url, method, headers, body and timeout (ms). */
public class MapiRequest implements UrlProvider {
    public final String url;
    public final String method;
    public final List<NameValuePair> headers;
    public final byte[] body;
    public final long timeout;

    public MapiRequest(String url, String method, List<NameValuePair> headers, byte[] body, long timeout) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
        this.timeout = timeout;
    }

    @Override
    public String url() {
        return url;
    }
}
