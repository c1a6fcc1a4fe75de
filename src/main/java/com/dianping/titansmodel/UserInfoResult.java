/*
 * userId, token and uuid are always in the reply, as empty strings when unset, so pages can read
 * them without key checks. type appears only when set.
 */
package com.dianping.titansmodel;

import org.json.JSONObject;

/** Result of getUserInfo: the signed-in user's id, token and device uuid. */
public class UserInfoResult extends BaseResult {
    public String userId;
    public String token;
    public String uuid;
    public String type;

    @Override
    protected void writeTo(JSONObject o) throws Exception {
        o.put("userId", userId == null ? "" : userId);
        o.put("token", token == null ? "" : token);
        o.put("uuid", uuid == null ? "" : uuid);
        if (type != null) {
            o.put("type", type);
        }
    }
}
