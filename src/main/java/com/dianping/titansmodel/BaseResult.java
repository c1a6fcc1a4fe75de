/*
 * Subclasses add their fields by overriding writeTo, which runs after the common fields and may
 * overwrite them.
 */
package com.dianping.titansmodel;

import org.json.JSONObject;

/** Base of the results app performers hand back to a bridge call; turned into the reply JSON. */
public class BaseResult {
    public String status;
    public int errorCode;
    public String errorMsg;

    /** The reply: status/errorCode/errorMsg when set, plus the subclass's fields. */
    public JSONObject toJSONObject() {
        JSONObject o = new JSONObject();
        try {
            // An unset status is left out here, and BaseJsHandler.jsCallback then fills in
            // success.
            if (status != null) {
                o.put("status", status);
            }
            // errorCode 0 means no error and is left out.
            if (errorCode != 0) {
                o.put("errorCode", errorCode);
            }
            if (errorMsg != null) {
                o.put("errorMsg", errorMsg);
            }
            writeTo(o);
        } catch (Exception ignored) {
            // org.json only fails on non-finite numbers, which results do not carry.
        }
        return o;
    }

    /** Adds the subclass's fields to the reply. */
    protected void writeTo(JSONObject o) throws Exception {
    }
}
