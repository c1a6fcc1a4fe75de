/*
 * Adds "channel" to the reply only when set; the common status fields come from BaseResult.
 */
package com.dianping.titansmodel;

import org.json.JSONObject;

/** Result of share: the channel the content went to. */
public class ShareResult extends BaseResult {
    public String channel;

    @Override
    protected void writeTo(JSONObject o) throws Exception {
        if (channel != null) {
            o.put("channel", channel);
        }
    }
}
