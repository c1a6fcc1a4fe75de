/*
 * BaseJsHandler sends every reply, success or fail, through this.
 */
package com.dianping.titans.js;

import org.json.JSONObject;

/** Receives the result of a bridge call for the page. */
public interface JsCallback {
    void jsCallback(JSONObject result);
}
