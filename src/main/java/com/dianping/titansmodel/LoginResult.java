/*
 * Adds type and token to the reply only when set, so an absent key means unknown rather than
 * empty.
 */
package com.dianping.titansmodel;

import org.json.JSONObject;

/** Result of login/logout: the account type and token, when known. */
public class LoginResult extends BaseResult {
    public String type;
    public String token;

    @Override
    protected void writeTo(JSONObject o) throws Exception {
        if (type != null) {
            o.put("type", type);
        }
        if (token != null) {
            o.put("token", token);
        }
    }
}
