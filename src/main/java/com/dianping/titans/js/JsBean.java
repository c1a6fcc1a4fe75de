/*
 * A plain holder filled per call; BaseJsHandler reads argsJson for arguments and method for the
 * signature lookup.
 */
package com.dianping.titans.js;

import org.json.JSONObject;

/** One bridge call from a page: method, arguments (text and JSON), callback id and the calling page's url. */
public class JsBean {
    public String method;
    public String args;
    public JSONObject argsJson;
    public String callbackId;
    public String url;
}
