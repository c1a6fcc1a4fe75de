/*
 * Null arguments or a missing "type" leave type null, and the performer's bind receives it as is.
 */
package com.dianping.titansmodel.apimodel;

import org.json.JSONObject;

/** Arguments of the "bind" bridge call (the third-party account type to bind). */
public class BindRequest {
    public String type;

    public static BindRequest from(JSONObject args) {
        BindRequest r = new BindRequest();
        r.type = args == null ? null : args.optString("type", null);
        return r;
    }
}
