/*
 * writeTo always puts "fingerprint" in the reply, as an empty string when unset.
 */
package com.dianping.titansmodel;

import org.json.JSONObject;

/** Result of getFingerprint: the device fingerprint. */
public class FingerprintResult extends BaseResult {
    public String fingerprint;

    @Override
    protected void writeTo(JSONObject o) throws Exception {
        o.put("fingerprint", fingerprint == null ? "" : fingerprint);
    }
}
